/*
 * Editor-action listener for the country search field in a dialog: each action strips spaces and
 * control characters from both ends of the field's text and puts the cursor after the last
 * character.
 */
package com.seltelor.activities

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.seltelor.R

internal class CountrySearchEditorActionListener(private val dialogView: View) : TextView.OnEditorActionListener {
    public override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var CountrysSearchView: EditText? = dialogView.findViewById<EditText>(R.id.CountrysSearchView)
        CountrysSearchView!!.setText(
            dialogView.findViewById<EditText>(R.id.CountrysSearchView).getText().toString().trim { it <= ' ' }
        )
        CountrysSearchView = dialogView.findViewById<EditText>(R.id.CountrysSearchView)
        // The selection uses the trimmed length, so "  fr " becomes "fr" with the cursor at 2, the
        // end of the new text.
        CountrysSearchView!!.setSelection(
            dialogView.findViewById<EditText>(R.id.CountrysSearchView)
                .getText()
                .toString()
                .trim { it <= ' ' }
                .length
        )
        // Returning false leaves the action unconsumed, so its default handling still runs.
        return false
    }
}
