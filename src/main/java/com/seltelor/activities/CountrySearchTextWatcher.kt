/*
 * Filters the country list as the user types. After each edit, the search field's text is
 * lowercased with the default locale and passed to the adapter's filter.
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

/**
 * The adapter sits in a Ref.ObjectRef so it can be assigned after this watcher is built. It must
 * be non-null before the first edit, or the !! throws.
 */
class CountrySearchTextWatcher(private val dialogView: View,private val countrysAdapter: Ref.ObjectRef<CountrysAdapter?>): TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        val text = dialogView.findViewById<EditText>(R.id.CountrysSearchView).text.toString().lowercase(Locale.getDefault())
        countrysAdapter.element!!.filter(text)
    }

}
