/*
 * Turns a list of RelationStatusDetails into list rows that show a display name, an email,
 * initials or a profile picture loaded with Picasso, and a name colour. The constructor keeps the
 * full list in arraylist, and dataList holds the rows currently shown. getCount, getItem and
 * getView all read dataList. The filter from getFilter builds a prefix-matched subset of
 * arraylist, and publishResults swaps that subset into dataList and refreshes the view. A null
 * list passed to the constructor throws at once through the !! in the superclass call.
 */
package com.seltelor.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.model.RelationStatusDetails
import com.squareup.picasso.Picasso
import java.util.Locale

class RelationFamilyAdapter(
    private val context: FragmentActivity,
    resource: Int,
    private var dataList: List<RelationStatusDetails>?
) : ArrayAdapter<RelationStatusDetails>(context, resource, dataList!!) {
    /**
     * The unfiltered list. Filtering always searches this, so clearing the query brings every row
     * back.
     */
    private var arraylist: List<RelationStatusDetails>
    private var filter: Filter? = null
    /**
     * Counts dataList, so the row count follows the latest filter result rather than the list
     * ArrayAdapter was built with.
     */
    override fun getCount(): Int {
        return dataList!!.size
    }

    // The row at a position of the current, possibly filtered, list, as getView shows it.
    override fun getItem(position: Int): RelationStatusDetails? {
        return dataList!![position]
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Reuses a recycled row when one is given, otherwise inflates a new one. Because rows are
        // reused, the branches below set each view's visibility both ways.
        if (convertView == null) convertView =
            context!!.layoutInflater.inflate(R.layout.relationship_status_filter_layout, parent, false)
        var firstname: String? = dataList!![position].firstName
        var lastname: String? = dataList!![position].lastName
        var f1 = ""
        var l1 = ""
        var emailname: String? = dataList!![position].emilID
        var e1 = ""
        val userfullname: String?
        // The literal text "null" is treated like a missing value
        if (!firstname.isNullOrEmpty()) {
            if (firstname != "null") {
                // The initial is the first letter, uppercased in the device locale, so "anna"
                // gives "A".
                f1 = firstname.substring(0, 1).uppercase(
                    Locale.getDefault()
                )
            } else {
                firstname = ""
            }
        }
        if (!lastname.isNullOrEmpty()) {
            if (lastname != "null") {
                l1 = lastname.substring(0, 1).uppercase(
                    Locale.getDefault()
                )
            } else {
                lastname = ""
            }
        }
        if (!emailname.isNullOrEmpty()) {
            if (emailname != "null") {
                e1 =
                    emailname.substring(0, 1).uppercase(
                        Locale.getDefault()
                    )
            } else {
                emailname = ""
            }
        }
        // When both names ended up as "" after the "null" check, the email becomes the display
        // name and its first letter the initial. For example, "bob@x" shows "bob@x" with initial
        // "B".
        if (firstname.equals("") && lastname.equals("")){
            f1 = emailname!!.substring(0, 1).uppercase(
                Locale.getDefault()
            )
            userfullname = emailname
        }else{
            userfullname = "$firstname $lastname"
        }
        (convertView!!.findViewById<View>(R.id.name) as TextView).text = userfullname
        (convertView.findViewById<View>(R.id.email) as TextView).text = dataList!![position].emilID
        (convertView.findViewById<View>(R.id.emailname) as TextView).setText(dataList!![position].emilID)
        // The row view carries the entry id as its tag.
        convertView.tag = dataList!![position].id
        // Reached when neither name gave an initial and the email fallback above was not taken.
        // Only the email initial and the emailname view are shown, and the name and email views
        // are hidden.
        if (f1.equals("") && l1.equals("")) {
            (convertView.findViewById<View>(R.id.mLettersText1_id) as TextView).text =e1
            (convertView.findViewById<View>(R.id.emailname) as TextView).setVisibility(
                View.VISIBLE
            )
            (convertView.findViewById<View>(R.id.name) as TextView).setVisibility(
                View.GONE
            )
            (convertView.findViewById<View>(R.id.email) as TextView).setVisibility(
                View.GONE
            )
        }else{
            (convertView.findViewById<View>(R.id.mLettersText1_id) as TextView).text =
                context.getString(
                    R.string.off_net_user_contact_two_strings_append,
                    f1,
                    l1
                )
            (convertView.findViewById<View>(R.id.emailname) as TextView).setVisibility(
                View.GONE
            )
            (convertView.findViewById<View>(R.id.name) as TextView).setVisibility(
                View.VISIBLE
            )
            (convertView.findViewById<View>(R.id.email) as TextView).setVisibility(
                View.VISIBLE
            )
        }
        val profilePic = dataList!![position].profilePicture
        // A picture value other than "", "null" or "0" counts as present. The picture then
        // replaces the initials and the emailname view.
        if (profilePic != "" && profilePic!= "null" && profilePic!= "0") {
            convertView.findViewById<View>(R.id.mRelationshipPic_id).setVisibility(View.VISIBLE)
            convertView.findViewById<View>(R.id.mLettersText1_id).setVisibility(View.GONE)
            (convertView.findViewById<View>(R.id.emailname) as TextView).setVisibility(
                View.GONE
            )
            // The image address comes from a string resource filled with
            // Constants.mDisplayProfilePicUrl, the segment "80/" and the picture value.
            Picasso.get().load(
                context.getString(
                    R.string.add_basic_contact_select_title_string_fun,
                    Constants.mDisplayProfilePicUrl,
                    "80/",
                    profilePic
                )
            )
                .into(convertView.findViewById<View>(R.id.mRelationshipPic_id) as ImageView)
        } else {
            (convertView.findViewById<View>(R.id.relationship_cardview_id) as CardView).setCardBackgroundColor(
                context.getColor(
                    R.color.card_back_ground_color_for_text
                )
            )
            (convertView.findViewById<View>(R.id.relationship_cardview_id) as CardView).setBackgroundResource(
                R.drawable.carview_round_corners
            )
            // Without a picture, the card gets the text background colour and shape, and the
            // initials are shown instead.
            convertView.findViewById<View>(R.id.mRelationshipPic_id).setVisibility(View.GONE)
            convertView.findViewById<View>(R.id.mLettersText1_id).setVisibility(View.VISIBLE)
        }
        // An isSeltelorUser of "1" colours the name with colorPrimaryDark, and any other non-null
        // value uses date_color. A null value leaves the colour as the row already had it.
        if (dataList!![position].isSeltelorUser != null) {
            if (dataList!![position].isSeltelorUser == "1") (convertView.findViewById<View>(R.id.name) as TextView).setTextColor(
                context.getColor(
                    R.color.colorPrimaryDark
                )
            ) else (convertView.findViewById<View>(R.id.name) as TextView).setTextColor(
                context.getColor(
                    R.color.date_color
                )
            )
        }
        return convertView
    }

    /**
     * Creates the filter on first use and returns the same instance afterwards.
     */
    override fun getFilter(): Filter {
        if (filter == null) {
            filter = filterFunction()
        }
        return filter!!
    }

    // Matches entries whose full name starts with the typed text
    private inner class filterFunction : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val results = FilterResults()
            // A null or empty query returns the whole arraylist.
            if (charSequence == null || charSequence.isEmpty()) {
                results.values = arraylist
                results.count = arraylist.size
            } else {
                val filterList = ArrayList<RelationStatusDetails>()
                for (s in arraylist) {
                    // Both sides are uppercased, so the match ignores case. For example, "jo"
                    // matches "John Smith" but not "Mary Jones".
                    if (s.fullName
                            .uppercase(Locale.getDefault())
                            .startsWith(charSequence.toString().uppercase(Locale.getDefault()))
                    )
                        filterList.add(s)
                }
                results.values = filterList
                results.count = filterList.size
            }
            return results
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
            // A result with zero entries leaves dataList unchanged, so a query with no matches
            // keeps the previous rows on screen. The same holds for an empty arraylist.
            if (filterResults.count == 0) notifyDataSetChanged() else {
                dataList = filterResults.values as ArrayList<RelationStatusDetails>
                notifyDataSetChanged()
            }
        }
    }

    init {
        // Both fields start as the constructor's list, and later only dataList is replaced by
        // filter results.
        arraylist = dataList!!
    }
}
