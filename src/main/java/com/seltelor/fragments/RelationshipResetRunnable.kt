package com.seltelor.fragments

/**
 * Search Item On click reset..
 *
 * */

internal class RelationshipResetRunnable(private val listener: RelationshipItemClickListener) :
    Runnable {
    /**
     * Clears isTextSelected on the fragment of the listener it was built with.
     */
    override fun run() {
        listener.fragment.isTextSelected = false
    }
}
