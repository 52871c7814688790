/*
 * Shows the relationship part of a profile from the MyProfileDataModel given to the constructor: a
 * relationship-status row, an anniversary line and one row per family member. onViewCreated first
 * decides whether the "no data" text is visible. It then calls the three load methods, and each
 * one unhides its own section only when its data is present. The status row and every family row
 * get their avatar from checkAndDisplayImage, which either loads a picture with Picasso or falls
 * back to displayDefaultAvatar to show initials. Every lookup goes through requireView(), so the
 * load methods can only run once the view exists, which is from onViewCreated onward.
 */
package com.seltelor.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.model.MyProfileDataModel
import com.seltelor.work.isNotNullForSeltelor
import com.squareup.picasso.Picasso
import java.util.Locale

class RelationshipInfoFragment(
    private val profileDataModel: MyProfileDataModel
) : Fragment() {

    companion object {
        /**
         * Compared with the status text in checkAndDisplayImage; when the two are equal, a default
         * user drawable replaces both the picture and the initials.
         */
        const val SINGLESTRING = "Single"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.relationship_info_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "no data" text is visible only when there is no status (id 0), the family list is
        // null or empty, and either the anniversary id is 0 or its value is empty. For example,
        // status id 0 with anniversary id 3, value "" and an empty family list shows the text. Any
        // non-zero status id hides it.
        if (profileDataModel.relationships.relationshipStatus.id == 0) {
            //无  关系  状态
            if (profileDataModel.relationships.anniversary.id != 0) {
                //有  周年
                if (!profileDataModel.relationships.anniversary.value.isNullOrEmpty()) {
                    //有周年  有值

                    requireView().findViewById<TextView>(R.id.relationship_info_no_data_text_id).visibility =
                        View.GONE
                    // This path loads the same three sections as the end of the method and then
                    // returns, so the loads run once on either path.
                    loadRelationShipLayout()
                    loadAnniversaryLayout()
                    loadFamilyLayout()
                    return
                } else {
                    //有周年  无值
                    if (profileDataModel.relationships.family.isNullOrEmpty()) {
                        //无家庭信息
                        requireView().findViewById<TextView>(R.id.relationship_info_no_data_text_id).visibility =
                            View.VISIBLE
                    } else {
                        //有家庭信息
                        requireView().findViewById<TextView>(R.id.relationship_info_no_data_text_id).visibility =
                            View.GONE
                    }


                }
            } else {
                //无  周年
                if (profileDataModel.relationships.family.isNullOrEmpty()) {
                    //无家庭信息
                    requireView().findViewById<TextView>(R.id.relationship_info_no_data_text_id).visibility =
                        View.VISIBLE
                } else {
                    //有家庭信息
                    requireView().findViewById<TextView>(R.id.relationship_info_no_data_text_id).visibility =
                        View.GONE
                }
            }
        } else {
            //有  关系  状态
            requireView().findViewById<TextView>(R.id.relationship_info_no_data_text_id).visibility =
                View.GONE
        }

        // Each load method checks its own data, so sections without data are left untouched here.
        loadRelationShipLayout()
        loadAnniversaryLayout()
        loadFamilyLayout()
    }

    /**
     * Runs only for a non-zero status id. It inflates one status row, appends it to the status
     * container, and then fills in its avatar and text.
     */
    private fun loadRelationShipLayout() {
        if (profileDataModel.relationships.relationshipStatus.id != 0) {
            //有关系  状态数据
            requireView().findViewById<LinearLayout>(R.id.relationship_layout_id).visibility =
                View.VISIBLE
            val relationshipStatusLayout =
                layoutInflater.inflate(
                    R.layout.view_relationship_status_loop_layout,
                    requireView().findViewById(R.id.view_relationship_status_layout_id),
                    false
                )
            requireView().findViewById<LinearLayout>(R.id.view_relationship_status_layout_id)
                .addView(relationshipStatusLayout)

            val relationShipImageUrl =
                profileDataModel.relationships.relationshipStatus.relationProfilePicture
            val relationShipData =
                profileDataModel.relationships.relationshipStatus.relationFullName

            val resationshipStatusCardviewId=relationshipStatusLayout.findViewById<View>(R.id.resationship_status_cardview_id)
            val resationshipStatusImageId=relationshipStatusLayout.findViewById<ImageView>(R.id.resationship_status_image_id)
            val mletterstext1Id=relationshipStatusLayout.findViewById<TextView>(R.id.mLettersText1_id)

            // The status text goes in as the last argument, so a status of exactly "Single" makes
            // the avatar the default user image.
            checkAndDisplayImage(relationShipImageUrl,relationShipData,resationshipStatusCardviewId,resationshipStatusImageId,mletterstext1Id,
                profileDataModel.relationships.relationshipStatus.relationshipStatus)

            // Chooses text lines by which values are present. Name and status put the name on line
            // one and the status on line two. A name with a status of exactly "" shows only line
            // one. A status without a name goes on line three.
            if (!profileDataModel.relationships.relationshipStatus.relationshipStatus.isNullOrEmpty() && !profileDataModel.relationships.relationshipStatus.relationFullName.isNullOrEmpty()) {
                // name and status: name in the first line, status in the second
                relationshipStatusLayout.findViewById<TextView>(R.id.resationship_status_name_value_one_id).visibility =
                    View.VISIBLE
                relationshipStatusLayout.findViewById<TextView>(R.id.resationship_status_name_value_two_id).visibility =
                    View.VISIBLE
                relationshipStatusLayout.findViewById<TextView>(R.id.resationship_status_name_value_one_id).text =
                    profileDataModel.relationships.relationshipStatus.relationFullName
                relationshipStatusLayout.findViewById<TextView>(R.id.resationship_status_name_value_two_id).text =
                    profileDataModel.relationships.relationshipStatus.relationshipStatus
            } else if (!profileDataModel.relationships.relationshipStatus.relationFullName.isNullOrEmpty() && profileDataModel.relationships.relationshipStatus.relationshipStatus == "") {
                    relationshipStatusLayout.findViewById<TextView>(R.id.resationship_status_name_value_one_id).visibility =
                        View.VISIBLE
                    relationshipStatusLayout.findViewById<TextView>(R.id.resationship_status_name_value_one_id).visibility =
                        View.VISIBLE
                    relationshipStatusLayout.findViewById<TextView>(R.id.resationship_status_name_value_one_id).text =
                        profileDataModel.relationships.relationshipStatus.relationFullName
            } else if (!profileDataModel.relationships.relationshipStatus.relationshipStatus.isNullOrEmpty() && profileDataModel.relationships.relationshipStatus.relationFullName.isNullOrEmpty()) {
                // status only: shown in the third line
                relationshipStatusLayout.findViewById<View>(R.id.resationship_status_cardview_id)
                    .setBackgroundResource(R.drawable.cardview_round_conners_white)
                // The name is empty here, so checkAndDisplayImage had no initials to show. If
                // there was no usable picture, displayDefaultAvatar hid the image view, and this
                // line shows it again over the white background set just above.
                relationshipStatusLayout.findViewById<ImageView>(R.id.resationship_status_image_id).visibility =
                    View.VISIBLE
                relationshipStatusLayout.findViewById<TextView>(R.id.resationship_status_name_value_three_id).visibility =
                    View.VISIBLE
                relationshipStatusLayout.findViewById<TextView>(R.id.resationship_status_name_value_three_id).text =
                    profileDataModel.relationships.relationshipStatus.relationshipStatus
            }

        }
    }
    /**
     * Plain null test, used before the picture value is turned into a string.
     */
    fun notNull(notNull: Any?) = notNull != null
    /**
     * Builds initials from the name by splitting on single spaces, after trailing empty parts are
     * dropped. Exactly two parts give the first letter of each: "jane doe" becomes "JD". Any other
     * count gives the first character of the whole string: "Mary Ann Lee" becomes "M", and "Jane "
     * splits to ["Jane"] and becomes "J". Because trailing empty parts are removed, the second
     * part is never empty when there are exactly two, so the substring call on it has a character
     * to take.
     */
    private fun checkAndDisplayImage(relationProfilePicture: Any?, relationFullName: String?, resationshipStatusCardviewId: View, resationshipStatusImageId: ImageView, mletterstext1Id: TextView, relationStatusName: String) {
        var fullNameTemp: String? = relationFullName
        if (!fullNameTemp.isNullOrEmpty()) {
            val fullNameData = fullNameTemp.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (fullNameData.size == 2) {
                //获取  1，2  大写字母
                val firstNameStringChar = fullNameData[0].take(1).uppercase(Locale.getDefault())
                val lastNameStringChar = fullNameData[1].substring(0, 1).uppercase(Locale.getDefault())
                //INDEX 0开始的
                fullNameTemp = firstNameStringChar + lastNameStringChar
            } else {

                //获取 首字母
                fullNameTemp = fullNameTemp.substring(0, 1).uppercase(Locale.getDefault())

            }
        }
        // Family rows pass "" here, so only the status row can reach the "Single" branch below.
        if(relationStatusName!= SINGLESTRING ) {
            if (notNull(relationProfilePicture)) {
                // The picture loads only when the isNotNullForSeltelor check passes. Otherwise, like a
                // null picture, the initials avatar is shown.
                if (relationProfilePicture.toString().isNotNullForSeltelor()) {
                    resationshipStatusImageId.visibility = View.VISIBLE
                    mletterstext1Id.visibility = View.GONE
                    resationshipStatusCardviewId.setBackgroundResource(R.drawable.carview_round_corners_normal)
                    resationshipStatusImageId.clipToOutline = true
                    // The URL comes from formatting a string resource with
                    // Constants.mDisplayProfilePicUrl, the segment "80/" and the picture value.
                    // The resource's pattern decides how these parts are joined.
                    Picasso.get().load(
                        getString(
                            R.string.add_basic_contact_select_title_string_fun,
                            Constants.mDisplayProfilePicUrl,
                            "80/",
                            relationProfilePicture.toString()
                        )
                    ).into(
                        resationshipStatusImageId
                    )
                } else {
                    //null 头像  字母
                    displayDefaultAvatar(
                        resationshipStatusCardviewId,
                        resationshipStatusImageId,
                        mletterstext1Id,
                        fullNameTemp
                    )
                }
            } else {
                //null 头像  字母
                displayDefaultAvatar(
                    resationshipStatusCardviewId,
                    resationshipStatusImageId,
                    mletterstext1Id,
                    fullNameTemp
                )
            }
        }
        else{
            // The "Single" case ignores the picture and the name and always shows the bundled
            // user_default image with the letters hidden.
            resationshipStatusCardviewId.setBackgroundResource(R.drawable.carview_round_corners_normal)
            resationshipStatusImageId.visibility = View.VISIBLE
            resationshipStatusImageId.clipToOutline=true
            resationshipStatusImageId.setImageResource(R.drawable.user_default)
            mletterstext1Id.visibility = View.GONE
        }
    }
    /**
     * Checks only that the value is not empty. Unlike onViewCreated, it does not look at the
     * anniversary id.
     */
    private fun loadAnniversaryLayout() {
        if (!profileDataModel.relationships.anniversary.value.isNullOrEmpty()) {
            //有 周年信息

            requireView().findViewById<LinearLayout>(R.id.anniversary_view_layout_id).visibility =
                View.VISIBLE
            // The text view is looked up inside the nested anniversary container rather than from
            // the root.
            requireView().findViewById<LinearLayout>(R.id.view_relationship_anniversary_layout_id)
                .findViewById<TextView>(R.id.relationship_anniversary_string_text_id).text =
                profileDataModel.relationships.anniversary.value
        }
    }

    /**
     * Inflates one row per family entry and appends the rows in list order. Each row's avatar,
     * name and relation type come from the entry at the same index.
     */
    private fun loadFamilyLayout() {
        if (!profileDataModel.relationships.family.isNullOrEmpty()) {
            //有 家庭信息

            requireView().findViewById<LinearLayout>(R.id.family_layout_id).visibility =
                View.VISIBLE
            val linearLayout: LinearLayout =
                requireView().findViewById<LinearLayout>(R.id.family_layout_id)
                    .findViewById(R.id.view_relationship_family_layout_id)

            for (family in 0 until profileDataModel.relationships.family.size) {

                val relationshipStatusLayout =
                    layoutInflater.inflate(
                        R.layout.view_relationship_family_loop_layout,
                        linearLayout,
                        false
                    )

                linearLayout.addView(relationshipStatusLayout)


               val relationProfilePicture= profileDataModel.relationships.family[family].relationProfilePicture
               val relationFullName=profileDataModel.relationships.family[family].relationFullName

                val resationshipStatusCardviewId=relationshipStatusLayout.findViewById<View>(R.id.resationship_family_status_cardview_id)
                val resationshipStatusImageId=relationshipStatusLayout.findViewById<ImageView>(R.id.resationship_family_status_image_id)
                val mletterstext1Id=relationshipStatusLayout.findViewById<TextView>(R.id.mLettersText1_family_id)

                // The empty status string keeps family rows out of the "Single" default-image
                // branch, so they always get a picture or initials.
                checkAndDisplayImage(relationProfilePicture, relationFullName, resationshipStatusCardviewId, resationshipStatusImageId, mletterstext1Id, "")
                // The name is set even when it is null or empty. In that case the avatar's letters
                // text, set through displayDefaultAvatar, is blank as well.
                relationshipStatusLayout.findViewById<TextView>(R.id.resationship_family_status_name_value_one_id).text=profileDataModel.relationships.family[family].relationFullName
                relationshipStatusLayout.findViewById<TextView>(R.id.resationship_family_status_name_value_two_id).text=profileDataModel.relationships.family[family].relationType

            }


        }
    }

    /**
     * The initials avatar hides the image view, shows the letters view and switches the card to
     * the rounded-corners background. The text can be null or empty when no name was given.
     */
    private fun displayDefaultAvatar(
        resationshipStatusCardviewId: View,
        resationshipStatusImageId: ImageView,
        mletterstext1Id: TextView,
        fullNameTemp: String?
    ) {
        resationshipStatusCardviewId.setBackgroundResource(R.drawable.carview_round_corners)
        resationshipStatusImageId.visibility = View.GONE
        mletterstext1Id.visibility = View.VISIBLE
        mletterstext1Id.text = fullNameTemp
    }
}
