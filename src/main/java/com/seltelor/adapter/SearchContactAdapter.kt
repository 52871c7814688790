package com.seltelor.adapter

import android.app.Activity
import com.seltelor.model.ContactsName
import com.seltelor.utils.getFormattedHtmlContent
import java.util.Locale

/**
 * The contact search results. Like CountrysAdapter, the filter works on the list it was given,
 * so the screen's list holds the rows shown; an empty text restores every contact.
 */
class SearchContactAdapter(activity: Activity, list: MutableList<ContactsName>) : ContactsAdapter(activity, list) {

    private var allContacts: List<ContactsName> = list.toList()
    private var shown: List<ContactsName> = allContacts

    fun getFilter(text: String) {
        // A list changed since the last filter, other than emptied, is a reload: it becomes the
        // full set.
        if (list != shown && list.isNotEmpty()) {
            allContacts = list.toList()
        }
        val query = text.trim().lowercase(Locale.getDefault())
        list.clear()
        list.addAll(allContacts.filter { it.contactName.getFormattedHtmlContent().toString().lowercase(Locale.getDefault()).contains(query) })
        shown = list.toList()
        notifyDataSetChanged()
    }
}
