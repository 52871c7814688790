package com.seltelor.adapter

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.seltelor.R
import com.seltelor.model.ContactsName
import com.seltelor.utils.getFormattedHtmlContent
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

/**
 * The contact list, already sorted by sortLetter: one item_contact row per contact (its label
 * may hold <b>) and a header for each section letter.
 */
open class ContactsAdapter(private val activity: Activity, protected val list: MutableList<ContactsName>) : BaseAdapter(), StickyListHeadersAdapter {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?: activity.layoutInflater.inflate(R.layout.item_contact, parent, false)
        val contact = list[position]
        val name = row.findViewById<TextView>(R.id.contactName)
        name.text = contact.contactName.getFormattedHtmlContent()
        // The same colours as the compose screen's contact rows.
        val color = if (contact.contactIsSeltelorUser == "1") R.color.colorPrimaryDark else R.color.date_color
        name.setTextColor(activity.resources.getColor(color, null))
        row.findViewById<TextView>(R.id.contactMobile).text = contact.contactEmailId
        return row
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        val header = convertView as TextView? ?: TextView(activity).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(40, 12, 40, 12)
            setBackgroundColor(Color.parseColor("#eeeeee"))
        }
        header.text = list[position].sortLetter
        return header
    }

    override fun getHeaderId(position: Int): Long = list[position].sortLetter.firstOrNull()?.code?.toLong() ?: 0L

    /** The first row of the section letter, or -1 when no contact has it. */
    fun getPositionForSection(section: Char): Int = list.indexOfFirst { it.sortLetter.firstOrNull() == section }
}
