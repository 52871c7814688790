/*
 * Renders ComposeDetailsTemp tokens in a token-completion text field and builds new tokens from
 * raw completion text. The library calls getViewForObject to inflate each token's view, which also
 * records a computed display name against the token's email in Constants.globalUsersListMap.
 * defaultObject turns typed text into a token, reading a numeric prefix before '@' as drawableId.
 */
package com.seltelor.model

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.work.isNotNullForSeltelor
import com.tokenautocomplete.TokenCompleteTextView

/**
 * This is the completion view you use to select a contact
 */

class ContactsCompletionView : TokenCompleteTextView<ComposeDetailsTemp> {


    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }


    override fun getViewForObject(contact: ComposeDetailsTemp): View {
        val l = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view =
            l.inflate(R.layout.item_autocomplete_contact, parent as ViewGroup, false)
        var name = ""
        var firstName = contact.fristName
        var lastName = contact.lastName


        // Names that fail isNotNullForSeltelor are blanked before being joined into name.
        if (!isNotNullForSeltelor(firstName)) {
            firstName = ""
        }
        if (!isNotNullForSeltelor(lastName)) {
            lastName = ""
        }
        // First name "Ann" with no last name gives "Ann " with a trailing space. With neither
        // name, the email is used, or an empty string if the email is null too.
        if (isNotNullForSeltelor(firstName) || isNotNullForSeltelor(lastName)) {
            name = "$firstName $lastName"
        } else {
            name = contact.emilID ?: ""
        }
        // This is stored on every call, before the id check, so it also runs for tokens whose
        // label ends up being fullName.
        Constants.globalUsersListMap.put(contact.emilID,name)

        try {
            // Tokens without an id ignore name and are labelled from fullName, falling back to
            // emilID.
            if (contact.id == null) {
                (view.findViewById(R.id.token_text) as TokenTextView).setTextColor(getContext().resources.getColor(R.color.date_color,null))
                if (isNotNullForSeltelor(contact.fullName)) {

                    (view.findViewById(R.id.token_text) as TokenTextView).text = contact.fullName
                }else{
                    (view.findViewById(R.id.token_text) as TokenTextView).text = contact.emilID

                }
            } else {
                if (contact.isSeltelorUser == "1") {
                    (view.findViewById(R.id.token_text) as TokenTextView).setTextColor(getContext().resources.getColor(R.color.splash_bg_code,null))

                } else {
                    (view.findViewById(R.id.token_text) as TokenTextView).setTextColor(getContext().resources.getColor(R.color.date_color,null))

                }
                (view.findViewById(R.id.token_text) as TokenTextView).text = name
            }
        } catch (e: Exception) {
            // Any failure while styling, such as a failed cast of token_text, is printed, and the
            // view is still returned.
            e.printStackTrace()
        }

        return view
    }

    override fun defaultObject(completionText: String): ComposeDetailsTemp {
        try {
            // For example, "12@mail" has index 2, so drawableId is 12 and emilID is the whole text
            // with its spaces kept.
            val index = completionText.indexOf('@', 0, false)
            Log.e("TAG", "INDEX::" + index)
            if (index == -1) {

                // With no '@', spaces are stripped, so "a b" becomes "ab".
                return ComposeDetailsTemp(0, completionText.replace(" ", ""))
            } else {
                val subString = completionText.substring(0, index)
                // A non-numeric prefix, such as "bob" in "bob@mail", throws here and falls through
                // to the catch.
                val resourceID = Integer.parseInt(subString)
                return ComposeDetailsTemp(resourceID, completionText)
            }
        } catch (
            e: Exception
        ) {
            e.printStackTrace()
            // The fallback gives drawableId 0 and the text with spaces removed.
            return ComposeDetailsTemp(0, completionText.replace(" ", ""))

        }

    }
}
