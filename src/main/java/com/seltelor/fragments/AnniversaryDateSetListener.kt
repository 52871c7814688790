/*
 * Receives the date chosen in the anniversary picker and forwards it to the owning fragment.
 */
package com.seltelor.fragments

import android.app.DatePickerDialog
import android.widget.DatePicker

/**
 * Lsitener for anniversary date...
 *
 * */

class AnniversaryDateSetListener internal constructor(private val listener: AnniversaryClickListener) :
    DatePickerDialog.OnDateSetListener {

    override fun onDateSet(
        view: DatePicker?,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        // The arguments go month first, then day and year, and month stays zero-based as
        // DatePicker reports it.
        listener.fragment.parseDateToddMMyyyy(month, dayOfMonth, year)
    }
}
