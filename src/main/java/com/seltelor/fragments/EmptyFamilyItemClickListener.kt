/*
 * Handles a pick from the family suggestion list. It builds a display name from the chosen
 * RelationStatusDetails and stores it with its initial on the fragment. It writes the name and id
 * into the autocomplete field, tags the status card with the picture reference and asks the
 * fragment to show the image. isTextSelected is raised during the update, and a posted Runnable
 * lowers it one second later. Any exception is printed, and the steps after it are skipped.
 */
package com.seltelor.fragments

import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.seltelor.R
import com.seltelor.model.RelationStatusDetails

class EmptyFamilyItemClickListener(
    val fragment: RelationshipInfoEditFragment,
    private val familySuperView: ConstraintLayout
) : AdapterView.OnItemClickListener {

    override fun onItemClick(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        try {

            val comment = adapterView.getItemAtPosition(position) as RelationStatusDetails
            var firstName = comment.firstName
            var lastName = comment.lastName
            // A null value, an empty value or the literal text "null" all count as a missing name
            // part.
            if (firstName == null || firstName == "null" || firstName == "") {
                firstName = ""
            }

            if (lastName == null || lastName == "null" || lastName == "") {
                lastName = ""
            }
            // With no name at all, the email id is shown instead.
            if (firstName == "" && lastName == "") {
                fragment.familyFullName = comment.emilID
            } else {
                // trimStart drops the leading space left when only a last name exists, so " Smith"
                // becomes "Smith"; a 35-char name is cut to 30 chars plus "...", 33 in all.
                fragment.familyFullName = "$firstName $lastName".trimStart()
                if (fragment.familyFullName.length > 30) {
                    fragment.familyFullName =
                        fragment.familyFullName.substring(0, 30) + "..."
                }
            }
            if (fragment.familyFullName.isNotEmpty()) {
                // fname1 is the first character upper-cased in the default locale, or empty when
                // the name is the text "null".
                fragment.fname1 =
                    if (fragment.familyFullName != "null") fragment.familyFullName.substring(0, 1)
                        .toUpperCase() else ""
            }

            fragment.isTextSelected = true

            familySuperView.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag =
                comment.id
            familySuperView.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setText(
                fragment.familyFullName
            )
            familySuperView.findViewById<CardView>(R.id.resationship_family_status_cardview_id).tag =
                comment.profilePicture
            val profilePicture = comment.profilePicture
            fragment.checkAndDisplayFamilyImages(
                profilePicture,
                fragment.familyFullName,
                familySuperView
            )
            fragment.mGlobalSearchStr = ""
            val runnable: Runnable =
                EmptyFamilyResetRunnable(
                    this
                )
            // Handler() binds to the looper of the calling thread, which for a click callback is
            // the main thread.
            Handler().postDelayed(runnable, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
