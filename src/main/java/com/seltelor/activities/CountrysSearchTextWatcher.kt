/*
 * Filters the country list after every edit. It reads the search field from dialogView, lowercases
 * the text with the default locale and passes it to the adapter held in the shared Ref.
 */
package com.seltelor.activities

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.seltelor.R
import com.seltelor.adapter.CountrysAdapter
import java.util.Locale
import kotlin.jvm.internal.Ref

class CountrysSearchTextWatcher(
    private val dialogView: View,
    private val countrysAdapter: Ref.ObjectRef<CountrysAdapter?>
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun afterTextChanged(editable: Editable) {
        val text = dialogView.findViewById<EditText>(R.id.CountrysSearchView)
        val filter = text.text.toString()
        // The Ref must hold an adapter before the first edit, or the !! throws.
        countrysAdapter.element!!.filter(filter.lowercase(Locale.getDefault()))
    }
}
