/*
 * Shows a read-only view of a profile's basic information, taken from the model passed to the
 * constructor. Once the layout is inflated, onViewCreated first chooses between a no-data message
 * and the scroll view. It then runs one loader per section in a fixed order. Each loader reads one
 * field of basicInfo, fills text views and makes its section visible. List fields get one inflated
 * row per entry, while birthday and birth year share one row whose parts are switched by
 * visibleGoneBirthdayYearViews.
 */
package com.seltelor.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.seltelor.R
import com.seltelor.model.MyProfileDataModel
import com.seltelor.work.isNotNullForSeltelor

class BasicInfoFragment(private val profileDataModel: MyProfileDataModel) : Fragment() {

    /**
     * The cast makes inflation fail with a ClassCastException if the layout's root is anything
     * other than a ConstraintLayout. The view is not attached here because the fragment manager
     * attaches the returned view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.basic_info_fragment, container, false) as ConstraintLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The no-data message appears only when neither birthday nor birth year passes
        // isNotNullForSeltelor and all six other fields are null or empty. Any single present
        // value shows the scroll view instead, and both else branches do the same thing.
        try {
            if (!isNotNullForSeltelor(profileDataModel.basicInfo.birthday.value) && !isNotNullForSeltelor(profileDataModel.basicInfo.birthyear.value)) {
                // Hometown, religion and politics are tested here only for null or empty. A value
                // of " " or "null" therefore counts as data and shows the scroll view, even though
                // the hometown and politics loaders below will not display it.
                if (profileDataModel.basicInfo.languages.isNullOrEmpty() && profileDataModel.basicInfo.homeTown.value.isNullOrEmpty() && profileDataModel.basicInfo.placesLived.isNullOrEmpty() && profileDataModel.basicInfo.religion.value.isNullOrEmpty() && profileDataModel.basicInfo.politics.value.isNullOrEmpty() && profileDataModel.basicInfo.quotes.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.basic_info_no_data_text_id).visibility = View.VISIBLE
                    requireView().findViewById<ScrollView>(R.id.basic_info_scrollview_id).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.basic_info_no_data_text_id).visibility = View.GONE
                    requireView().findViewById<ScrollView>(R.id.basic_info_scrollview_id).visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.basic_info_no_data_text_id).visibility = View.GONE
                requireView().findViewById<ScrollView>(R.id.basic_info_scrollview_id).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var basicInfoModel : MyProfileDataModel.BasicInfo = profileDataModel.basicInfo

        // The loaders depend on requireView() returning the view tree inflated above, so they have
        // to run in onViewCreated or later.
        loadBirthdayLayout()
        languagesLayout()
        loadHometownLayout()
        loadPlacesLivedLayout()
        loadReligionLayout()
        loadPoliticsLayout()
        loadFavouriteQuoteLayout()
    }

    private fun loadBirthdayLayout() {
        checkAndDisplayBirthYearValues()
    }
    /**
     * This section is only ever made visible, never hidden. With an empty list nothing changes, so
     * the section keeps whatever visibility the layout gives it. For three languages, three rows
     * are appended in list order.
     */
    private fun languagesLayout() {
        if (profileDataModel.basicInfo.languages.isNotEmpty()) {
            //set visibility visible for languages
            requireView().findViewById<LinearLayout>(R.id.languages_view_layout_id).visibility =
                View.VISIBLE

            //load languges loop layout
            for (pos in profileDataModel.basicInfo.languages.indices) {
                // Passing the row container as parent with attachToRoot false lets the row's
                // layout parameters be resolved against that LinearLayout without adding the row.
                // The addView below does the adding, so dropping either step would lose the row or
                // its layout parameters.
                var languagesLoopLayout = layoutInflater.inflate(
                    R.layout.view_basic_info_languages_loop_layout,
                    requireView().findViewById<LinearLayout>(R.id.languages_view_layout_id)
                        .findViewById<LinearLayout>(R.id.view_basic_info_languages_layout_id),
                    false
                )
                requireView().findViewById<LinearLayout>(R.id.languages_view_layout_id)
                    .findViewById<LinearLayout>(R.id.view_basic_info_languages_layout_id)
                    .addView(languagesLoopLayout)

                languagesLoopLayout.findViewById<TextView>(R.id.user_languages_id).text =
                    profileDataModel.basicInfo.languages[pos].value
            }
        }
    }

    private fun loadHometownLayout() {
        // Hometown is shown only when it is not null, not empty, not a single space and not the
        // literal string "null". For any of those values the section is left as the layout defines
        // it.
        if (!profileDataModel.basicInfo.homeTown.value.isNullOrEmpty() && profileDataModel.basicInfo.homeTown.value != " " && profileDataModel.basicInfo.homeTown.value != "null") {
            //set visibility visible for hometown
            requireView().findViewById<LinearLayout>(R.id.hometown_view_layout_id).visibility =
                View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.hometown_view_layout_id)
                .findViewById<TextView>(R.id.basic_info_hometown_string_text_id).text =
                profileDataModel.basicInfo.homeTown.value
        }
    }
    private fun loadPlacesLivedLayout() {
        if (profileDataModel.basicInfo.placesLived.isNotEmpty()) {
            //set visibility visible for places lived
            requireView().findViewById<LinearLayout>(R.id.places_lived_layout_id).visibility =
                View.VISIBLE

            //load places lived loop layout
            for (pos in profileDataModel.basicInfo.placesLived.indices) {
                var placesLivedsLoopLayout = layoutInflater.inflate(
                    R.layout.view_basic_info_places_lived_loop_layout,
                    requireView().findViewById<LinearLayout>(R.id.places_lived_layout_id)
                        .findViewById<LinearLayout>(R.id.view_basic_info_places_lived_layout_id),
                    false
                )
                requireView().findViewById<LinearLayout>(R.id.places_lived_layout_id)
                    .findViewById<LinearLayout>(R.id.view_basic_info_places_lived_layout_id)
                    .addView(placesLivedsLoopLayout)

                placesLivedsLoopLayout.findViewById<TextView>(R.id.places_lived_languages_id).text =
                    profileDataModel.basicInfo.placesLived[pos].value
            }
        }
    }
    /**
     * Religion is checked only for null or empty, so a single space or the string "null" is
     * displayed as text, unlike hometown and politics.
     */
    private fun loadReligionLayout() {
        if (!profileDataModel.basicInfo.religion.value.isNullOrEmpty()) {
            //set visibility visible for religion
            requireView().findViewById<LinearLayout>(R.id.religion_view_layout_id).visibility =
                View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.religion_view_layout_id)
                .findViewById<TextView>(R.id.basic_info_religion_string_text_id).text =
                profileDataModel.basicInfo.religion.value
        }
    }
    /**
     * Uses the same filter as hometown: null, empty, " " and "null" leave the section untouched.
     */
    private fun loadPoliticsLayout() {
        if (!profileDataModel.basicInfo.politics.value.isNullOrEmpty() && profileDataModel.basicInfo.politics.value != " " && profileDataModel.basicInfo.politics.value != "null") {
            //set visibility visible for politics
            requireView().findViewById<LinearLayout>(R.id.politics_view_layout_id).visibility =
                View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.politics_view_layout_id)
                .findViewById<TextView>(R.id.basic_info_politics_string_text_id).text =
                profileDataModel.basicInfo.politics.value
        }
    }
    /**
     * Builds one quote row per entry, in the same way as languages and places lived.
     */
    private fun loadFavouriteQuoteLayout() {
        if (profileDataModel.basicInfo.quotes.isNotEmpty()) {
            //set visibility visible for favorite quote
            requireView().findViewById<LinearLayout>(R.id.favorite_quote_layout_id).visibility =
                View.VISIBLE

            //load favorite quote loop layout
            for (pos in profileDataModel.basicInfo.quotes.indices) {
                var favQuotesLoopLayout = layoutInflater.inflate(
                    R.layout.view_basic_info_favorite_quote_loop_layout,
                    requireView().findViewById<LinearLayout>(R.id.favorite_quote_layout_id)
                        .findViewById<LinearLayout>(R.id.view_basic_info_favorite_quote_layout_id),
                    false
                )
                requireView().findViewById<LinearLayout>(R.id.favorite_quote_layout_id)
                    .findViewById<LinearLayout>(R.id.view_basic_info_favorite_quote_layout_id)
                    .addView(favQuotesLoopLayout)

                favQuotesLoopLayout.findViewById<TextView>(R.id.favorite_quote_languages_id).text =
                    profileDataModel.basicInfo.quotes[pos].value
            }
        }
    }
    /**
     * Both text views are filled before any visibility is decided, so even a hidden part holds the
     * current value. Example: with birthday "12 May" and birth year " ", the first inner test
     * fails on the year and the second passes. That gives row visible, day visible, year gone and
     * divider visible. If both values are " ", or a lone non-empty value is " ", no branch calls
     * the helper and the visibilities stay as the layout sets them.
     */
    private fun checkAndDisplayBirthYearValues() {
        requireView().findViewById<LinearLayout>(R.id.birth_day_view_layout_id)
            .findViewById<FrameLayout>(R.id.birth_day_fragment_id).findViewById<TextView>(R.id.basic_info_birthday_string_text_id).text =
            profileDataModel.basicInfo.birthday.value
        requireView().findViewById<LinearLayout>(R.id.birth_day_view_layout_id)
            .findViewById<FrameLayout>(R.id.birth_year_fragment_id).findViewById<TextView>(R.id.basic_info_birthyear_string_text_id).text =
            profileDataModel.basicInfo.birthyear.value

        if (!profileDataModel.basicInfo.birthyear.value.isNullOrEmpty() && !profileDataModel.basicInfo.birthday.value.isNullOrEmpty()) {
            if (profileDataModel.basicInfo.birthyear.value != " " && profileDataModel.basicInfo.birthday.value != " ") {
                visibleGoneBirthdayYearViews(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE)
            } else if (profileDataModel.basicInfo.birthday.value != " ") {
                visibleGoneBirthdayYearViews(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE)
            } else if (profileDataModel.basicInfo.birthyear.value != " ") {
                visibleGoneBirthdayYearViews(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE)
            }
        } else if (!profileDataModel.basicInfo.birthday.value.isNullOrEmpty()) {
            if (profileDataModel.basicInfo.birthday.value != " ") {
                visibleGoneBirthdayYearViews(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE)
            }
        } else if (!profileDataModel.basicInfo.birthyear.value.isNullOrEmpty()) {
            if (profileDataModel.basicInfo.birthyear.value != " ") {
                visibleGoneBirthdayYearViews(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE)
            }
        } else {
            // The whole birthday row is hidden only when both values are null or empty. This is
            // the only place a loader hides an entire section.
            requireView().findViewById<LinearLayout>(R.id.birth_day_view_layout_id).visibility = View.GONE
        }
    }
    /**
     * The arguments apply, in order, to the outer birthday row, the birthday frame, the birth-year
     * frame and the divider. Every caller passes VISIBLE for the row and the divider, so only the
     * two frames vary. The divider is looked up across the whole fragment view, not inside the
     * birthday row.
     */
    private fun visibleGoneBirthdayYearViews(linearLayout: Int, birthDayLayout: Int, birthYearLayout: Int, viewVisibility: Int) {
        requireView().findViewById<LinearLayout>(R.id.birth_day_view_layout_id).visibility =
            linearLayout
        requireView().findViewById<LinearLayout>(R.id.birth_day_view_layout_id)
            .findViewById<FrameLayout>(R.id.birth_day_fragment_id).visibility = birthDayLayout
        requireView().findViewById<LinearLayout>(R.id.birth_day_view_layout_id)
            .findViewById<FrameLayout>(R.id.birth_year_fragment_id).visibility = birthYearLayout
        requireView().findViewById<View>(R.id.basic_info_birthday_layout_divider_id).visibility =
            viewVisibility

    }
}
