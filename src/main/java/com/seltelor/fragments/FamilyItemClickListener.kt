/*
 * Handles a pick from the family suggestion list in the edit layout. It builds a display name from
 * the chosen RelationStatusDetails and saves it with its upper-cased initial on the fragment. It
 * puts the name and id into the autocomplete field with the cursor at the end and tags the edit
 * image with the picture reference. isTextSelected stays true for one second until
 * FamilyResetRunnable clears it. Exceptions are printed, and the later steps are left undone.
 */
package com.seltelor.fragments

import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.seltelor.R
import com.seltelor.model.RelationStatusDetails

import java.util.Locale

/**
 * Double auto complete item click lisener..
 *
 * */
class FamilyItemClickListener(
    val fragment: RelationshipInfoEditFragment,
    private val familyView: ConstraintLayout
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        try {
            val comment = parent.getItemAtPosition(position) as RelationStatusDetails
            var firstName = comment.firstName
            var lastName = comment.lastName
            // A null value, an empty value or the literal "null" counts as a missing part.
            if (firstName == null || firstName == "null" || firstName == "") {
                firstName = ""
            }

            if (lastName == null || lastName == "null" || lastName == "") {
                lastName = ""
            }
            // No trimStart is applied here, so a lone last name keeps its leading space, for
            // example " Smith"; names over 30 chars become 30 chars plus "...".
            if (firstName == "" && lastName == "") {
                fragment.familyFullName = comment.emilID
            } else {
                fragment.familyFullName = "$firstName $lastName"
                if (fragment.familyFullName.length > 30) {
                    fragment.familyFullName =
                        fragment.familyFullName.substring(0, 30) + "..."
                }
            }
            if (fragment.familyFullName.isNotEmpty()) {
                // The initial is upper-cased in the default locale, and a name equal to "null"
                // gets an empty initial.
                fragment.fname1 =
                    if (fragment.familyFullName != "null") fragment.familyFullName.substring(
                        0,
                        1
                    )
                        .toUpperCase(Locale.getDefault()) else ""
            }

            fragment.isTextSelected = true

            familyView.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag =
                comment.id
            familyView.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setText(fragment.familyFullName)
            familyView.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id).tag =
                comment.profilePicture

            // The cursor is placed after the text that setText just wrote.
            familyView.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setSelection(
                familyView.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).text.length
            )

            // Resets the tag of the fragment's own status image to 0 before the family picture is
            // shown; requireView throws without a view, and the catch below then stops the rest.
            fragment.requireView()
                    .findViewById<ImageView>(R.id.resationship_edit_status_image_id).tag = 0
                val profilePicture = comment.profilePicture
                fragment.checkAndDisplayFamilyImages(
                    profilePicture,
                    fragment.familyFullName,
                    familyView
                )
            fragment.mGlobalSearchStr = ""
            val runnable: Runnable = FamilyResetRunnable(this)
            // The flag stays raised for 1000 ms on the calling thread's looper.
            Handler().postDelayed(runnable, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
