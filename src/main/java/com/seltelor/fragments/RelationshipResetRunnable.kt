package com.seltelor.fragments

/**
 * Search Item On click reset..
 *
 * */

internal class RelationshipResetRunnable(private val fragment: RelationshipInfoEditFragment) :
    Runnable {
    /**
     * Clears isTextSelected on the fragment it was built with.
     */
    override fun run() {
        fragment.isTextSelected = false
    }
}
