/*
 * Token-autocomplete adapter for compose contacts. Each row shows a display name and the email id,
 * and keepObject decides which contacts stay visible for the typed text. The display name is the
 * first and last name joined by a space, falling back to the email id when that is blank.
 */
package com.seltelor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.seltelor.R
import com.seltelor.activities.NewMessageView
import com.seltelor.model.ComposeDetailsTemp
import com.seltelor.work.isNotNullForSeltelor
import com.tokenautocomplete.FilteredArrayAdapter
import java.util.Locale

@Suppress("PrivatePropertyName")
class FilterAdapter(newMessageView: NewMessageView, resource: Int, objects: MutableList<ComposeDetailsTemp>) : FilteredArrayAdapter<ComposeDetailsTemp>(newMessageView, resource, objects) {

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var view: View? = view
        if (view == null) {
            view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_contact, viewGroup, false)
        }

        val p = getItem(i)

        var userName: String? = getUserFullName(if (p!!.fristName != null) p.fristName!! else "",
                if (p.lastName != null) p.lastName!! else "")

        // When both names are missing the result is " ", which is blank, so the email id is shown
        // instead.
        if (userName!!.isBlank()) {
            userName = p.emilID
        }
        view!!.findViewById<TextView>(R.id.contactName).text = userName
        view.findViewById<TextView>(R.id.contactMobile).text = p.emilID

        // Contacts flagged "1" get the primary dark color; every other value gets the date color.
        if (p.isSeltelorUser == "1") {
            (view.findViewById<View>(R.id.contactName) as TextView).setTextColor(context.resources.getColor(R.color.colorPrimaryDark,null))
        } else {
            (view.findViewById<View>(R.id.contactName) as TextView).setTextColor(context.resources.getColor(R.color.date_color,null))
        }

        return view
    }

    override fun keepObject(person: ComposeDetailsTemp, _mask: String): Boolean {
        // Matches case-insensitively on the first name, the email id or the last name; a null
        // field counts as no match.
        val mask = _mask.toLowerCase(Locale.getDefault())
        return (person.fristName?.toLowerCase(Locale.getDefault())?.contains(mask) == true
                || person.emilID?.toLowerCase(Locale.getDefault())?.contains(mask) == true
                || person.lastName?.toLowerCase(Locale.getDefault())?.contains(mask) == true)
    }

    // Set Full Name
    private fun getUserFullName(_firstName: String?, _lastName: String?): String {
        val frstname = if (_firstName.isNotNullForSeltelor()) _firstName else ""
        val lastname = if (_lastName.isNotNullForSeltelor()) _lastName else ""
        return "$frstname $lastname"
    }
}
