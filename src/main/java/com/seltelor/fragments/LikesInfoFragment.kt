/*
 * Shows a profile's six likes categories as plain text rows. onCreateView inflates the layout and
 * builds the Utils helper. onViewCreated then chooses between a "no data" message and the scroll
 * view, hides each category section whose list is empty, and calls one loader per category. Each
 * loader passes its container and list to loopAndAddValues with a code from 1 to 6, and that code
 * picks the same list again when each row's text is set. mUtils must be built before any loader
 * runs, because every row takes its layout params and typeface from it.
 */
package com.seltelor.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.seltelor.R
import com.seltelor.model.MyProfileDataModel
import com.seltelor.utils.Utils

/**
 * The profile data arrives through the constructor and is only read here, never changed.
 */
class LikesInfoFragment(private val profileDataModel: MyProfileDataModel) : Fragment() {
    private lateinit var mUtils: Utils
    /**
     * Reassigned for every view that loopAndAddValues creates, so it only ever holds the most
     * recent params object.
     */
    private lateinit var mLayoutParams: RelativeLayout.LayoutParams

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // activity!! throws if the fragment is not attached. Creating Utils here guarantees it
        // exists before onViewCreated starts building rows.
        mUtils = Utils(activity!!)
        return inflater.inflate(
            R.layout.likes_info_fragment, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The message is shown only when all six lists are empty. In that case the scroll view is
        // hidden as well.
        if (profileDataModel.likes.interests.size == 0 && profileDataModel.likes.hobbies.size == 0 && profileDataModel.likes.fanOf.size == 0
            && profileDataModel.likes.vacationSpots.size == 0 && profileDataModel.likes.favoriteFoods.size == 0 && profileDataModel.likes.favoriteMovies.size == 0
        ) {
            requireView().findViewById<TextView>(R.id.likes_info_no_data_text_id).visibility = View.VISIBLE
            requireView().findViewById<ScrollView>(R.id.likes_info_scrollview_id).visibility = View.GONE

        } else {
            // The scroll view is left as the layout defines it in this branch; only the message is
            // hidden.
            requireView().findViewById<TextView>(R.id.likes_info_no_data_text_id).visibility = View.GONE
        }

        // Each section's visibility depends only on its own list. For example, hobbies with 0
        // entries is hidden even when interests has entries.
        requireView().findViewById<LinearLayout>(R.id.interest_layout_id).apply {
            checkAndHandleLayouts(profileDataModel.likes.interests.size,this)
        }

        requireView().findViewById<LinearLayout>(R.id.hobbies_layout_id).apply {
            checkAndHandleLayouts(profileDataModel.likes.hobbies.size,this)
        }

        requireView().findViewById<LinearLayout>(R.id.fanof_layout_id).apply {
            checkAndHandleLayouts(profileDataModel.likes.fanOf.size,this)
        }

        requireView().findViewById<LinearLayout>(R.id.vacationsport_layout_id).apply {
            checkAndHandleLayouts(profileDataModel.likes.vacationSpots.size,this)
        }

        requireView().findViewById<LinearLayout>(R.id.favourite_foods_layout_id).apply {
            checkAndHandleLayouts(profileDataModel.likes.favoriteFoods.size,this)
        }

        requireView().findViewById<LinearLayout>(R.id.favourite_movies_layout_id).apply {
            checkAndHandleLayouts(profileDataModel.likes.favoriteMovies.size,this)
        }

        // The loaders also run for empty lists, but an empty list adds no rows, so hidden sections
        // stay empty.
        loadInterestlayout()
        loadHobbieslayout()
        loadFanOfLayout()
        loadVacationSportLayout()
        loadFavouriteFoodLayout()
        loadFavouriteMoviesLayout()
    }

    private fun loadInterestlayout() {
        loopAndAddValues(
            requireView().findViewById<LinearLayout>(R.id.view_interestsLinearLayout_id),
            profileDataModel.likes.interests, 1
        )

    }

    private fun loadHobbieslayout() {
        loopAndAddValues(
            requireView().findViewById<LinearLayout>(R.id.view_hobbiesLinearLayout_id),
            profileDataModel.likes.hobbies, 2
        )
    }

    private fun loadFanOfLayout() {
        loopAndAddValues(
            requireView().findViewById<LinearLayout>(R.id.view_FanOfLinearLayout_id),
            profileDataModel.likes.fanOf, 3
        )
    }

    private fun loadVacationSportLayout() {
        loopAndAddValues(
            requireView().findViewById<LinearLayout>(R.id.view_VacationSpotLinearLayout_id),
            profileDataModel.likes.vacationSpots, 4
        )
    }

    private fun loadFavouriteFoodLayout() {
        loopAndAddValues(
            requireView().findViewById<LinearLayout>(R.id.view_FavouriteFoodsLinearLayout_id),
            profileDataModel.likes.favoriteFoods, 5
        )
    }

    private fun loadFavouriteMoviesLayout() {
        loopAndAddValues(
            requireView().findViewById<LinearLayout>(R.id.view_FavouriteMoviesLinearLayout_id),
            profileDataModel.likes.favoriteMovies, 6
        )
    }



    // Adds one text row per entry; value selects which likes list supplies the text
    private fun loopAndAddValues(
        mInnerLinearLayout: LinearLayout?,
        mInterestValueArray: List<*>,
        value: Int
    ) {
        // The loop uses indices of the passed list, but the text comes from the list chosen by
        // value, so both must name the same category. For example, hobbies with 3 entries and
        // value 2 adds three RelativeLayouts, each holding a TextView with hobbies[0], hobbies[1]
        // and hobbies[2].
        for (item in mInterestValueArray.indices) {
            val layout = RelativeLayout(activity)
            mLayoutParams = mUtils.setViewMatchBoth()
            layout.layoutParams = mLayoutParams
            // The !! throws if the container id was not found in the inflated view.
            mInnerLinearLayout!!.addView(layout)

            val listOfInterests = TextView(activity)
            mLayoutParams = mUtils.setViewWrapBoth()

            // Offsets each row's text by 10 on the left only; the other three margins are zero.
            mUtils.setLayoutMargins(mLayoutParams, 10, 0, 0, 0)
            listOfInterests.setTextColor(activity!!.getColor(R.color.date_color))
            listOfInterests.typeface = mUtils.mRobotoRegular
            listOfInterests.layoutParams = mLayoutParams
            layout.addView(listOfInterests)
            // A value outside 1 to 6 matches no branch, so the TextView is still added but stays
            // empty.
            when (value) {
                1 -> {
                    listOfInterests.text = profileDataModel.likes.interests[item].value
                }
                2 -> {
                    listOfInterests.text = profileDataModel.likes.hobbies[item].value
                }
                3 -> {
                    listOfInterests.text = profileDataModel.likes.fanOf[item].value
                }
                4 -> {
                    listOfInterests.text = profileDataModel.likes.vacationSpots[item].value
                }
                5 -> {
                    listOfInterests.text = profileDataModel.likes.favoriteFoods[item].value
                }
                6 -> {
                    listOfInterests.text = profileDataModel.likes.favoriteMovies[item].value
                }
            }

        }
    }
    private fun checkAndHandleLayouts(
        size: Int,
        interestLayoutId: LinearLayout
    ) {
        // GONE removes the section from layout space entirely, rather than just making it
        // invisible.
        if (size == 0) {
            interestLayoutId.visibility = View.GONE
        } else {
            interestLayoutId.visibility = View.VISIBLE
        }
    }
}
