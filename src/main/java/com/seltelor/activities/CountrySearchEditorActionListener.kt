/*
 * When the country search field fires an editor action, its text is trimmed and the cursor is
 * moved to the end.
 */
package com.seltelor.activities

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.seltelor.R

class CountrySearchEditorActionListener(private val dialogView: View) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The predicate it <= ' ' drops every character with a code up to space at both ends, so "
        // India\t" becomes "India".
        dialogView.findViewById<EditText>(R.id.CountrysSearchView).setText(dialogView.findViewById<EditText>(R.id.CountrysSearchView).text.toString().trim { it <= ' ' })
        // The cursor goes after the trimmed text, which is position 5 in that example.
        dialogView.findViewById<EditText>(R.id.CountrysSearchView).setSelection(dialogView.findViewById<EditText>(R.id.CountrysSearchView).text.toString().trim { it <= ' ' }.length)
        // Returning false leaves the action unconsumed, so its default handling still runs.
        return false
    }
}
