/*
 * Click listener for a row in a state-picking dialog: it copies the row's state_privilege_text
 * into the target EditText when one is given, then dismisses the dialog.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.seltelor.R

import java.util.ArrayList

internal class LoadScrollStateClickListener(
    private val dialogView: View,
    private val dialog: Dialog,
    private val index: Int,
    private val contactView: XMLNewContactView,
    private val selectText: EditText?,
    private val statesArray: ArrayList<*>?
) : View.OnClickListener {
    public override fun onClick(v: View) {
        // With a null selectText the click only closes the dialog.
        if (selectText!=null) {
            val textView: TextView =
                dialogView.findViewById(R.id.state_privilege_text)
            selectText!!.setText(textView.getText().toString())
        }
        dialog.dismiss()
    }
}
