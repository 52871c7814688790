/*
 * Filters the family adapter by the fragment's current search string, then opens the task's
 * autocomplete drop-down.
 */
package com.seltelor.fragments

/**
 * Search results filter Runnable..
 *
 * */

internal class SearchResultsFilterRunnable(
    private val task: RelationshipInfoEditFragment.GetSearcResultsTask,
) :
    Runnable {
    override fun run() {
        // The !! throws if relationFamilyAdapter is still null.
        task.fragment.relationFamilyAdapter!!.filter.filter(
            task.fragment.mGlobalSearchStr
        )
        task.localAutoText.showDropDown()
    }
}
