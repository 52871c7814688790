/*
 * Opens a date picker dialog set to the given year, month and day, and hands the chosen date to an
 * AnniversaryDateSetListener.
 */
package com.seltelor.fragments

import android.app.DatePickerDialog
import android.view.View

class AnniversaryClickListener(
    val fragment: RelationshipInfoEditFragment, private val year: Int,
    private val month: Int, private val dayOfMonth: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The fragment must be attached to an activity, or the !! throws.
        val datePickerDialog = DatePickerDialog(
            fragment.activity!!, AnniversaryDateSetListener(
                this
            ),
            year, month, dayOfMonth
        )
        // Caps selectable dates at the current moment, so no future date can be picked.
        datePickerDialog.datePicker.maxDate =
            System.currentTimeMillis()
        datePickerDialog.show()

    }

}
