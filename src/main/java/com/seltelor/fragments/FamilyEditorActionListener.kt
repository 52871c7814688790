/*
 * On any editor action in the family name field, strips whitespace and control characters from
 * both ends of the text and moves the cursor to the end.
 */
package com.seltelor.fragments

import android.view.KeyEvent
import android.widget.AutoCompleteTextView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.seltelor.R

/**
 * Space onEditorActionListener..
 *
 * */

internal class FamilyEditorActionListener(private val familyView: ConstraintLayout) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // trim { it <= ' ' } removes every char up to space, such as tabs and newlines, at both
        // ends.
        familyView.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setText(
            familyView.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).text.toString()
                .trim { it <= ' ' }
        )
        familyView.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setSelection(
            familyView.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).text.toString()
                .trim { it <= ' ' }.length
        )
        // Returning false leaves the action unconsumed, so the default handling still runs.
        return false
    }

}
