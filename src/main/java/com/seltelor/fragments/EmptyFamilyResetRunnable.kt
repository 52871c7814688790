/*
 * Clears the fragment's isTextSelected flag when the delayed post runs.
 */
package com.seltelor.fragments

/**
 * OnClick Reset ..
 *
 * */

internal class EmptyFamilyResetRunnable(private val listener: EmptyFamilyItemClickListener) : Runnable {
    override fun run() {
        listener.fragment.isTextSelected = false
    }
}
