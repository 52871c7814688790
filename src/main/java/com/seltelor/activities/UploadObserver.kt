package com.seltelor.activities

import androidx.lifecycle.Observer
import androidx.work.WorkInfo

import com.seltelor.utils.Progress

import org.json.JSONArray

internal class UploadObserver<T>(public val contactView: XMLNewContactView) : Observer<WorkInfo?> {
    /**
     * Progress is hidden once the work reaches a finished state. Only SUCCEEDED parses "uploadResponse" as a JSON
     * array and loads the picture.
     */
    public override fun onChanged(t: WorkInfo?) {
        if ((t==null) || t!!.getState().isFinished()) Progress.hideDialog()
        if ((t!=null) && (t!!.getState()==WorkInfo.State.SUCCEEDED)) {
            val uuid: JSONArray = JSONArray(t!!.getOutputData().getString("uploadResponse"))
            contactView.runOnUiThread(UploadResponseRunnable(uuid, this))
        }
    }
}
