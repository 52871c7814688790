/*
 * Renders the education part of a profile from the MyProfileDataModel handed to the constructor;
 * the fragment only reads that model. After the layout is inflated, onViewCreated chooses between
 * a no-data message and the scroll view, then three loaders each walk one list of
 * profileDataModel.education (college, highSchool, volunteerWork). Each loader inflates one row
 * per entry and appends it to its section's container. Text fields are filled and shown only for
 * non-empty values, paired values are combined through a format string resource with " - " between
 * them, and images load through Picasso with a bundled drawable as the fallback.
 */
package com.seltelor.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.model.MyProfileDataModel
import com.squareup.picasso.Picasso

/**
 * Education info in my profile
 */
class EducationInfoFragment(private val profileDataModel: MyProfileDataModel) : Fragment() {
    /**
     * attachToRoot is false because the fragment machinery attaches the returned view itself; the
     * cast throws ClassCastException if the layout's root is not a ConstraintLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.edution_info_fragment, container, false) as ConstraintLayout
    }

    /**
     * Runs once the view from onCreateView exists, which every requireView call below depends on;
     * requireView throws IllegalStateException when there is no view. Each call works on a freshly
     * inflated layout, so rows added earlier are not duplicated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // All three rendered lists must be empty to get the no-data state. That state shows the message and
        // hides the whole scroll view; otherwise only the message is hidden.
        if (profileDataModel.education.college.isEmpty() && profileDataModel.education.highSchool.isEmpty() && profileDataModel.education.volunteerWork.isEmpty())
            displayHideLayouts()
        else
            requireView().findViewById<TextView>(R.id.education_info_no_data_text_id).visibility = View.GONE

        // Each loader checks its own list first, so in the no-data state all three return without
        // adding anything.
        loadCollegeLayout()
        loadSchoolLayout()
        loadVolunteerWorkLayout()
    }

    /**
     *
     *College layout display
     */

    private fun loadCollegeLayout() {


        // The section container is made visible only when the list has entries; otherwise it keeps
        // the visibility it was inflated with.
        if (profileDataModel.education.college.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.college_layout_id).visibility =
                View.VISIBLE
            val size: Int = profileDataModel.education.college.size
            for (i in 0 until size) {
                // Inflating against the container with attachToRoot false gives the row
                // LayoutParams from that parent without attaching it, so the explicit addView
                // below attaches it exactly once.
                val parentView = layoutInflater.inflate(
                    R.layout.view_education_college_loop_layout,
                    requireView().findViewById(R.id.view_education_college_layout_id),
                    false
                )
                requireView().findViewById<LinearLayout>(R.id.view_education_college_layout_id)
                    .addView(parentView)


                // Values of "", the literal "null" and "0" all count as no image. For example,
                // value7 "0" shows college_icon, while any other value goes into a URL built from
                // Constants.mDisplayProfilePicUrl, "200/" and value7 as the three format
                // arguments.
                if (profileDataModel.education.college[i].value7 != "" && profileDataModel.education.college[i].value7 != "null" && profileDataModel.education.college[i].value7 != "0") {
                    Picasso
                        .get()
                        .load(
                            getString(
                                R.string.add_basic_contact_select_title_string_fun,
                                Constants.mDisplayProfilePicUrl,
                                "200/",
                                profileDataModel.education.college[i].value7
                            )
                        )
                        .into(parentView.findViewById<ImageView>(R.id.college_image_id))
                } else
                    parentView.findViewById<ImageView>(R.id.college_image_id)
                        .setImageResource(R.drawable.college_icon)


                // When value1 is empty, the TextView is left as the row layout defined it.
                if (profileDataModel.education.college[i].value1 != "") {
                    parentView.findViewById<TextView>(R.id.college_name_value_one_id).text =
                        profileDataModel.education.college[i].value1
                    parentView.findViewById<TextView>(R.id.college_name_value_one_id).visibility =
                        View.VISIBLE
                }


                // Four cases on value5 and value2: both set gives the formatted "value5 - value2"
                // form; only value5 gives value5; only value2 gives value2. For example, value5
                // "A" and value2 "" shows "A". When both are empty, the field is neither filled
                // nor made visible.
                if (profileDataModel.education.college[i].value5 != "" && profileDataModel.education.college[i].value2 != "") {
                    parentView.findViewById<TextView>(R.id.college_name_value_two_id).visibility =
                        View.VISIBLE
                    parentView.findViewById<TextView>(R.id.college_name_value_two_id).text =
                        getString(
                            R.string.add_basic_contact_select_title_string_fun,
                            profileDataModel.education.college[i].value5 ,
                            " - ",
                            profileDataModel.education.college[i].value2
                        )
                } else if (profileDataModel.education.college[i].value5 != "" && profileDataModel.education.college[i].value2 == "") {
                    parentView.findViewById<TextView>(R.id.college_name_value_two_id).visibility =
                        View.VISIBLE
                    parentView.findViewById<TextView>(R.id.college_name_value_two_id).text =
                        profileDataModel.education.college[i].value5 
                } else if (profileDataModel.education.college[i].value5 == "" && profileDataModel.education.college[i].value2 != "") {
                    parentView.findViewById<TextView>(R.id.college_name_value_two_id).visibility =
                        View.VISIBLE
                    parentView.findViewById<TextView>(R.id.college_name_value_two_id).text =
                        profileDataModel.education.college[i].value2
                }

                // Same pattern for value3 and value4, in that order. Both set gives "value3 -
                // value4", value4 empty gives value3 alone, and value3 empty gives value4 alone.
                // When both are empty, no branch matches and the field stays as inflated.
                if (profileDataModel.education.college[i].value3 != "" && profileDataModel.education.college[i].value4 != "" && profileDataModel.education.college[i].value4.isNotEmpty()) {
                    parentView.findViewById<TextView>(R.id.college_name_value_three_id).visibility =
                        View.VISIBLE
                    parentView.findViewById<TextView>(R.id.college_name_value_three_id).text =
                        getString(
                            R.string.add_basic_contact_select_title_string_fun,
                            profileDataModel.education.college[i].value3 ,
                            " - ",
                            profileDataModel.education.college[i].value4
                        )
                } else if (profileDataModel.education.college[i].value4 == "" && profileDataModel.education.college[i].value3 != "") {
                    parentView.findViewById<TextView>(R.id.college_name_value_three_id).visibility =
                        View.VISIBLE
                    parentView.findViewById<TextView>(R.id.college_name_value_three_id).text =
                        profileDataModel.education.college[i].value3 
                } else if (profileDataModel.education.college[i].value3 == "" && (profileDataModel.education.college[i].value4 != "" || profileDataModel.education.college[i].value4.isNotEmpty())) {
                    parentView.findViewById<TextView>(R.id.college_name_value_three_id).visibility =
                        View.VISIBLE
                    parentView.findViewById<TextView>(R.id.college_name_value_three_id).text =
                        profileDataModel.education.college[i].value4
                }


            }
        }
    }


    /**
     *
     *School layout display
     */

    private fun loadSchoolLayout() {


        // Mirrors loadCollegeLayout, but uses the school row layout and container and school_icon
        // as the fallback image.
        if (profileDataModel.education.highSchool.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.school_layout_id).visibility =
                View.VISIBLE
            val size: Int = profileDataModel.education.highSchool.size
            for (i in 0 until size) {
                val parentView = layoutInflater.inflate(
                    R.layout.view_education_school_loop_layput,
                    requireView().findViewById(R.id.view_education_school_layout_id),
                    false
                )
                requireView().findViewById<LinearLayout>(R.id.view_education_school_layout_id)
                    .addView(parentView)




                // The no-image rule is the same as for college rows: "", "null" and "0" fall back
                // to school_icon; anything else is combined with the profile picture base and
                // "200/".
                if (profileDataModel.education.highSchool[i].value7 != "" && profileDataModel.education.highSchool[i].value7 != "null" && profileDataModel.education.highSchool[i].value7 != "0") {
                    Picasso
                        .get()
                        .load(
                            getString(
                                R.string.add_basic_contact_select_title_string_fun,
                                Constants.mDisplayProfilePicUrl,
                                "200/",
                                profileDataModel.education.highSchool[i].value7
                            )
                        )
                        .into(parentView.findViewById<ImageView>(R.id.school_image_id))
                } else
                    parentView.findViewById<ImageView>(R.id.school_image_id)
                        .setImageResource(R.drawable.school_icon)




                if (profileDataModel.education.highSchool[i].value1 != "") {
                    parentView.findViewById<TextView>(R.id.school_name_value_one_id).text =
                        profileDataModel.education.highSchool[i].value1
                    parentView.findViewById<TextView>(R.id.school_name_value_one_id).visibility =
                        View.VISIBLE
                }


                // Unlike college rows, the second field of a school row shows value2 alone and is
                // not paired with another value.
                if (profileDataModel.education.highSchool[i].value2 != "") {
                    parentView.findViewById<TextView>(R.id.school_name_value_two_id)
                        .visibility =
                        View.VISIBLE
                    parentView.findViewById<TextView>(R.id.school_name_value_two_id).text =
                        profileDataModel.education.highSchool[i].value2 
                }



                // Same three-way choice as the college third field: both values are joined,
                // otherwise whichever of value3 or value4 is non-empty is shown, and nothing is
                // set when both are empty.
                if (profileDataModel.education.highSchool[i].value3 != "" && profileDataModel.education.highSchool[i].value4 != "") {
                    parentView.findViewById<TextView>(R.id.school_name_value_three_id)
                        .visibility =
                        View.VISIBLE
                    parentView.findViewById<TextView>(R.id.school_name_value_three_id).text =
                        getString(
                            R.string.add_basic_contact_select_title_string_fun,
                            profileDataModel.education.highSchool[i].value3 ,
                            " - ",
                            profileDataModel.education.highSchool[i].value4
                        )
                } else if (profileDataModel.education.highSchool[i].value4 == "" && profileDataModel.education.highSchool[i].value3 != "") {
                    parentView.findViewById<TextView>(R.id.school_name_value_three_id).visibility =
                        View.VISIBLE
                    parentView.findViewById<TextView>(R.id.school_name_value_three_id).text =
                        profileDataModel.education.highSchool[i].value3
                } else if (profileDataModel.education.highSchool[i].value3 == "" && (profileDataModel.education.highSchool[i].value4 != "" || profileDataModel.education.highSchool[i].value4.isNotEmpty())) {
                    parentView.findViewById<TextView>(R.id.school_name_value_three_id).visibility =
                        View.VISIBLE
                    parentView.findViewById<TextView>(R.id.school_name_value_three_id).text =
                        profileDataModel.education.highSchool[i].value4
                }


            } //Loop
        }//If
    }

    /**
     *
     * volunteer work layout display
     */

    private fun loadVolunteerWorkLayout() {

        // Unlike the other two sections, visibility here is decided per entry, so a list made only
        // of blank values adds no rows and never shows the section.
        if (profileDataModel.education.volunteerWork.isNotEmpty()) {
            val size: Int = profileDataModel.education.volunteerWork.size
            for (i in 0 until size) {


                // Skips entries whose value is exactly "", a single space or the literal "null"; a
                // value of two spaces still passes and gets a row.
                if (profileDataModel.education.volunteerWork[i].value != "" &&
                    profileDataModel.education.volunteerWork[i].value != " " && profileDataModel.education.volunteerWork[i].value != "null") {
                    // Setting visibility inside the loop repeats for every qualifying entry, which
                    // has the same effect as setting it once.
                    requireView().findViewById<LinearLayout>(R.id.volunteer_work_layout_id).visibility =
                        View.VISIBLE
                    val parentView = layoutInflater.inflate(
                        R.layout.view_education_volunteer_work_loop_layout,
                        requireView().findViewById(R.id.view_education_volunteer_work_layout_id),
                        false
                    )
                    requireView().findViewById<LinearLayout>(R.id.view_education_volunteer_work_layout_id)
                        .addView(parentView)
                    // Each row holds only the entry's value, written into
                    // volunteer_work_languages_id.
                    parentView.findViewById<TextView>(R.id.volunteer_work_languages_id).text =
                        profileDataModel.education.volunteerWork[i].value 
                }


            }//Loop
        }
    }

    /**
     *Hide some layouts, if data not available
     *
     */

    private fun displayHideLayouts() {
        // Showing the message and hiding the whole scroll view together means any section
        // containers inside it stay hidden, whatever their own visibility.
        requireView().findViewById<TextView>(R.id.education_info_no_data_text_id).visibility =
            View.VISIBLE
        requireView().findViewById<ScrollView>(R.id.education_info_scrollview_id).visibility =
            View.GONE

    }


}
