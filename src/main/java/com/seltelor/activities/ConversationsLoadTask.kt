package com.seltelor.activities

import android.os.AsyncTask
import com.seltelor.model.ConversationsList
import com.seltelor.utils.DatabaseHelper

/**
 * Reads the stored conversations off the main thread, then shows the list or the empty text.
 */
internal class ConversationsLoadTask(val dashboard: DashboardView) : AsyncTask<Void, Void, Unit>() {
    var conversList1: List<ConversationsList> = emptyList()

    override fun doInBackground(vararg params: Void?) {
        conversList1 = DatabaseHelper(dashboard).getConversationsListBySuspending()
    }

    override fun onPostExecute(result: Unit?) {
        dashboard.runOnUiThread(if (conversList1.isEmpty()) NoConversationsRunnable(this) else ConversationsVisibilityRunnable(this))
    }
}
