package com.seltelor.fragments

/**
 * Resets the text selection flag after a family item was chosen..
 *
 * */

internal class FamilyResetRunnable(private val listener: FamilyItemClickListener) : Runnable {
    /**
     * Clears the flag one second after FamilyItemClickListener set it.
     */
    override fun run() {
        listener.fragment.isTextSelected = false
    }
}
