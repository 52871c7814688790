/*
 * Click listener for one option row in a picker dialog on the new-contact screen. The row's text
 * goes into the target TextView, tagged with its index, and the email argument then picks the
 * follow-up: in the more-fields mode it reveals the matching optional section and drops the option
 * from the view's moreOptionsList, and in the year or month mode it checks the day field against
 * the month's length. The dialog is dismissed last in every case.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.seltelor.R


internal class LoadTypeOptionsClickListener(
    private val dialogView: View,
    private val dialog: Dialog,
    private val index: Int,
    private val contactView: XMLNewContactView,
    private val email: String?,
    private val mobileHeader: List<*>,
    private val textView: TextView,
    private val mCompanyLayoutId: ConstraintLayout?,
    private val mJobTitleId: ConstraintLayout?,
    private val mBirthdayId: ConstraintLayout?,
    private val mAnniversaryId: ConstraintLayout?,
    private val mNickNameId: ConstraintLayout?,
    private val mNotesId: ConstraintLayout?,
    private val moreMainLayout: View?,
    private val mPluseImage: ImageView?,
    private val mMoreFieldText: TextView?,
    private val monthField: EditText?,
    private val yearField: EditText?,
    private val dayField: EditText?
) : View.OnClickListener {
    public override fun onClick(v: View) {
        textView.setText(dialogView.findViewById<TextView>(R.id.state_privilege_text).getText().toString())
        // Stores the picked row's index as the tag next to its text.
        textView.setTag(index)
        // Each title check compares the text just set with a string resource; only the first match
        // is revealed, and a text matching no title shows nothing but is still removed below.
        if (this.email==dialogView.getResources().getString(R.string.add_basic_contact_morefields)) {
            if (textView.getText()==dialogView.getResources().getString(R.string.add_basic_company_layout_title)) {
                mCompanyLayoutId!!.setVisibility(View.VISIBLE)
            } else if (textView.getText()==dialogView.getResources()
                    .getString(R.string.add_basic_job_title_layout_title)) {
                mJobTitleId!!.setVisibility(View.VISIBLE)
            } else if (textView.getText()==dialogView.getResources()
                    .getString(R.string.add_basic_birthday_layout_title)) {
                mBirthdayId!!.setVisibility(View.VISIBLE)
            } else if (textView.getText()==dialogView.getResources()
                    .getString(R.string.add_basic_anniversary_layout_title)) {
                mAnniversaryId!!.setVisibility(View.VISIBLE)
            } else if (textView.getText()==dialogView.getResources()
                    .getString(R.string.add_basic_nick_name_layout_title)) {
                mNickNameId!!.setVisibility(View.VISIBLE)
            } else if (textView.getText()==dialogView.getResources()
                    .getString(R.string.add_basic_notes_layout_title)) {
                mNotesId!!.setVisibility(View.VISIBLE)
            }
            // Removes the chosen entry from the view's moreOptionsList; index must be a valid
            // position in mobileHeader or get throws.
            contactView.moreOptionsList.remove(mobileHeader.get(index))
            // When the last option is gone, the more area, its plus image and its text are hidden,
            // so these three views must be non-null at that point.
            if (contactView.moreOptionsList.size==0) {
                moreMainLayout!!.setVisibility(View.GONE)
                mPluseImage!!.setVisibility(View.GONE)
                mMoreFieldText!!.setVisibility(View.GONE)
            }
        }
        if ((this.email==dialogView.getResources().getString(R.string.add_basic_contact_years))
            || (this.email==dialogView.getResources().getString(R.string.add_basic_contact_monthdata))
        ) {
            // The day field is checked against the day count returned for the chosen month and
            // year; month, year and day fields must all be non-null here or the casts throw.
            val maxDaysInMonth: Int =
                contactView.getMaxDaysInAMonth(monthField as EditText, yearField as EditText)
            contactView.checkDaysInMonthAndClear(dayField as EditText, maxDaysInMonth)
        }
        dialog.dismiss()
    }
}
