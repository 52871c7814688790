/*
 * Applies the adapter filter to mGlobalSearchStr, then opens the autocomplete view's drop-down
 * list.
 */
package com.seltelor.activities

class SearchFilterRunnable(private val task: NewMessageView.GetSearcResultsTask) : Runnable {
    override fun run() {
        val mFiltered = task.newMessageView.filterAdapter!!
        mFiltered.getFilter()
            .filter(task.newMessageView.mGlobalSearchStr)
        task.userAutoCompleteTextView.showDropDown()
    }
}
