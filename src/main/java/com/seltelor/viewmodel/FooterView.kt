package com.seltelor.viewmodel

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.seltelor.R
import com.seltelor.utils.DatabaseHelper

/**
 * Builds the bottom bar of the three main screens in code: the tabs footer_option_message_view,
 * footer_option_contacts_view and footer_option_settings_view (the screens set their clicks), and
 * the total unread count on the messaging tab.
 */
class FooterView(private val context: Activity) {

    private var unreadCountText: TextView? = null

    /**
     * The bar has a generated id, so a screen can pin it in a ConstraintSet. selected is the
     * highlighted tab: 0 messaging, 1 contacts, 2 settings.
     */
    fun getBottomNavigationView(selected: Int): View {
        val footer = LinearLayout(context)
        footer.id = View.generateViewId()
        footer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        footer.setBackgroundColor(Color.WHITE)
        val tabs = listOf(
            Triple(R.id.footer_option_message_view, "Messaging", intArrayOf(R.drawable.messaging_normal, R.drawable.messaging_highlight)),
            Triple(R.id.footer_option_contacts_view, "Contacts", intArrayOf(R.drawable.contact_normal, R.drawable.contact_highlight)),
            Triple(R.id.footer_option_settings_view, "Settings", intArrayOf(R.drawable.setting_normal, R.drawable.setting_highlight))
        )
        tabs.forEachIndexed { index, (id, title, icons) ->
            val isSelected = index == selected
            val tab = FrameLayout(context)
            tab.id = id
            tab.isClickable = true
            val text = TextView(context)
            text.text = title
            text.gravity = Gravity.CENTER
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            text.setTextColor(context.resources.getColor(if (isSelected) R.color.footer_highlight_text_color else R.color.footer_normal_text_color, null))
            text.setCompoundDrawablesWithIntrinsicBounds(0, icons[if (isSelected) 1 else 0], 0, 0)
            tab.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (index == 0) {
                val count = TextView(context)
                count.setTextColor(Color.WHITE)
                count.setBackgroundColor(Color.RED)
                count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                count.visibility = View.GONE
                tab.addView(count, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
                unreadCountText = count
            }
            footer.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return footer
    }

    /** Shows the sum of the conversations' unread counts on the messaging tab, or hides it at 0. */
    fun displayUnreadCountOnFooterView(dbHelper: DatabaseHelper) {
        val count = dbHelper.totalUnreadCount()
        unreadCountText?.text = count.toString()
        unreadCountText?.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
