/*
 * Builds an editable screen for six lists of profile likes (interests, hobbies, fan-of entries,
 * vacation spots, favorite foods and favorite movies) from the lists in the MyProfileDataModel
 * passed to the constructor. onViewCreated runs one load method per category. Each load method
 * inflates one row per stored entry into that category's LinearLayout, tags the row with the entry
 * id, fills its EditText and shows its privacy icon and label through setPrivacyImagesText. Blank
 * rows come from the matching loadEmpty method and carry tag 0, and every category keeps at least
 * one row because removing the last one adds a blank row. Removing a stored row sets
 * Utils.likesInfoDeleteClick and goes through checkTagValueAndCallDeleteAPI, callDeleteApi and
 * run, which send an asynchronous OkHttp request built from the user id and access token held in
 * SessionManagement.
 */
package com.seltelor.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.model.MyProfileDataModel
import com.seltelor.utils.ConnectionDetector
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The profile model only seeds the rows. Edits to text or privacy stay in the row views, because
 * no method here writes back into profileDataModel.
 */
class LikesInfoEditFragment(private val profileDataModel: MyProfileDataModel) : Fragment() {

    /**
     * Session store that callDeleteApi reads for the user id and run reads for the access token.
     * It is lateinit, so onCreate must set it before any delete click reaches those methods.
     */
    private lateinit var mSessionManage: SessionManagement


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! throws if the fragment has no host here. The session is opened on the
        // preferences file named by Utils.SHARED_PREF.
        mSessionManage = SessionManagement(activity!!,Utils.SHARED_PREF)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.links_info_edit_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rows are built here rather than in onCreateView because every load method finds its
        // containers through requireView(), which throws until onCreateView has returned the view.
        // The six categories share no state, so their order only decides which section is filled
        // first.
        super.onViewCreated(view, savedInstanceState)
// Interests
        loadinterestsLayout()
        loadHobbiesLayout()
        loadFanLayout()
        loadVacationSpotLayout()
        loadFoodLayout()
        loadMovieLayout()

    }

    /**
     * Fills InterestsLinearLayout from likes.interests and wires the add button. An empty list
     * produces a single blank row instead, so the section is never left without a field.
     */
    private fun loadinterestsLayout()
    {
        if (profileDataModel.likes.interests.isNotEmpty())
        {
            for (i in 0 until profileDataModel.likes.interests.size)
            {
                // Inflating against root_layout with attachToRoot false gives the row layout
                // params from that parent without attaching it. The row is attached to
                // InterestsLinearLayout only at the end of this loop body, after its listeners and
                // privacy display are set.
                val interestsSuperVIew = layoutInflater.inflate(
                    R.layout.interests_dynamic_hidden_edittext,
                    requireView().findViewById(R.id.root_layout),
                    false
                ) as LinearLayout

                // The entry's id is kept as the row tag, and checkTagValueAndCallDeleteAPI reads
                // it back on removal. For example, an interest with id 12 yields a row tagged 12,
                // while tag 0 marks a row with no stored entry.
                interestsSuperVIew.tag = profileDataModel.likes.interests.get(i).id

                interestsSuperVIew.findViewById<EditText>(R.id.interests_hidden_edit_text_id).setText(profileDataModel.likes.interests.get(i).value)


                val interestsRemoveImageAPI =  interestsSuperVIew.findViewById<ImageView>(R.id.interests_remove_image)
                // Removing a stored row first sets the shared Utils.likesInfoDeleteClick flag,
                // then asks the server to delete the entry, then drops the row from the screen.
                // The row goes whether or not a request was sent or succeeded.
                interestsRemoveImageAPI.setOnClickListener {
                    Utils.likesInfoDeleteClick = true
                    checkTagValueAndCallDeleteAPI(interestsSuperVIew,"interests")
                    requireView().findViewById<LinearLayout>(R.id.InterestsLinearLayout).removeView(interestsSuperVIew)

                    // If that was the last row, a blank row replaces it so the user still has a
                    // field. With two interests, removing both leaves one blank row.
                    if(requireView().findViewById<LinearLayout>(R.id.InterestsLinearLayout).childCount==0)
                    {
                        loadEmptyInterestsLayout()
                    }
                }

                // Lowercasing with the default locale matches how setPrivacyImagesText lowercases
                // its string resources, so a stored value that differs only in case still picks
                // the same icon. A value matching none of the known options falls through to
                // public.
                var privacyinterestVaklue : String  = profileDataModel.likes.interests.get(i).privacy
                privacyinterestVaklue = privacyinterestVaklue.lowercase(Locale.getDefault())

                val interestsPrivacyImage =   interestsSuperVIew.findViewById<ImageView>(R.id.interests_privacy_id)

                val interestsPrivacyTextView =  interestsSuperVIew.findViewById<TextView>(R.id.privacy_interest_text_id)


                setPrivacyImagesText(privacyinterestVaklue,interestsPrivacyImage,interestsPrivacyTextView)


                // The icon and label are looked up inside this row again when tapped and handed to
                // the dialog, so a choice there rewrites only this row's display.
                interestsSuperVIew.findViewById<View>(R.id.interests_privacy_click_view_id).setOnClickListener {
                    val interestsPrivacyImageAPI =    interestsSuperVIew.findViewById<ImageView>(R.id.interests_privacy_id)
                   val interestsPrivacyTextViewAPI =   interestsSuperVIew.findViewById<TextView>(R.id.privacy_interest_text_id)
                    loadPrivacyOptions(interestsPrivacyImageAPI,interestsPrivacyTextViewAPI)

                }

                requireView().findViewById<LinearLayout>(R.id.InterestsLinearLayout).addView(interestsSuperVIew)
            }
        }
        else
        {
            loadEmptyInterestsLayout()
        }

// Add another interest
        val AddInterestsImageUIClick = requireView().findViewById<LinearLayout>(R.id.AddInterestsLinearLayout)
        // Each tap appends one more blank row. There is no limit, so several blank rows can pile
        // up.
        AddInterestsImageUIClick.setOnClickListener {
             loadEmptyInterestsLayout()
        }



    }

    /**
     * Calls callDeleteApi only for rows backed by a stored entry, meaning any tag other than 0.
     * Blank rows from the loadEmpty methods are tagged 0 and never reach the server, and the tag
     * is cast to Int before the call.
     */
    private fun checkTagValueAndCallDeleteAPI(tagValueLayout: LinearLayout, categoryValue: String)
    {
        // Kotlin's != on the Any? tag goes through equals, so a tag holding a boxed 0 counts as
        // blank. A stored entry whose id is 0 would therefore be removed from the screen without a
        // server request.
        if(tagValueLayout.tag != 0)
        {
           val tagValue =  tagValueLayout.tag
            callDeleteApi(tagValue as Int,categoryValue)
        }
    }

    /**
     * Appends one blank interest row tagged 0. No text or privacy is set here, so the icon and
     * label stay as the row layout defines them until the user picks an option.
     */
    private fun loadEmptyInterestsLayout()
    {// Add another interest
        val interestsSuperVIew = layoutInflater.inflate(
            R.layout.interests_dynamic_hidden_edittext,
            requireView().findViewById(R.id.root_layout),
            false
        ) as LinearLayout

        interestsSuperVIew.tag = 0
        val interestsRemoveImageAPI =  interestsSuperVIew.findViewById<ImageView>(R.id.interests_remove_image)
        // Removing a blank row neither sets Utils.likesInfoDeleteClick nor contacts the server. It
        // only detaches the row and, if the section became empty, adds a fresh blank one.
        interestsRemoveImageAPI.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.InterestsLinearLayout).removeView(interestsSuperVIew)
            if(requireView().findViewById<LinearLayout>(R.id.InterestsLinearLayout).childCount==0)
            {
                // This call adds one new row and returns. It does not loop, since that row is only
                // removed by a later tap.
                loadEmptyInterestsLayout()
            }
        }

        interestsSuperVIew.findViewById<View>(R.id.interests_privacy_click_view_id).setOnClickListener {
            val interestsPrivacyImageAPI =    interestsSuperVIew.findViewById<ImageView>(R.id.interests_privacy_id)
            val interestsPrivacyTextViewAPI =   interestsSuperVIew.findViewById<TextView>(R.id.privacy_interest_text_id)
            loadPrivacyOptions(interestsPrivacyImageAPI,interestsPrivacyTextViewAPI)
        }
        requireView().findViewById<LinearLayout>(R.id.InterestsLinearLayout).addView(interestsSuperVIew)
    }

    // Hobbies
    private fun loadHobbiesLayout()
    {
        // Same flow as the interests section, reading likes.hobbies into HobbiesLinearLayout with
        // the hobbies row layout and ids.
        if (profileDataModel.likes.hobbies.isNotEmpty())
        {
            for (i in 0 until profileDataModel.likes.hobbies.size)
            {

                val hobbiesSuperVIew = layoutInflater.inflate(
                    R.layout.hobbies_dynamic_hibben_edittext,
                    requireView().findViewById(R.id.root_layout),
                    false
                ) as LinearLayout

                // The tag holds the hobby's id, which is read back when the row's remove button is
                // tapped.
                hobbiesSuperVIew.tag = profileDataModel.likes.hobbies.get(i).id

                hobbiesSuperVIew.findViewById<EditText>(R.id.hobbies_hidden_edit_text_id).setText(profileDataModel.likes.hobbies.get(i).value)

               val   hobbiesRemoveImage=  hobbiesSuperVIew.findViewById<ImageView>(R.id.hobbies_remove_image)
                hobbiesRemoveImage.setOnClickListener {

                    Utils.likesInfoDeleteClick = true
                    // This string becomes the category query parameter of the URL built in
                    // callDeleteApi.
                    checkTagValueAndCallDeleteAPI(hobbiesSuperVIew,"hobbies")

                    requireView().findViewById<LinearLayout>(R.id.HobbiesLinearLayout).removeView(hobbiesSuperVIew)

                    if(requireView().findViewById<LinearLayout>(R.id.HobbiesLinearLayout).childCount==0)
                    {
                        loadEmptyHobbiesLayout()
                    }
                }

                var privacyhobbiesValue : String  = profileDataModel.likes.hobbies.get(i).privacy
                privacyhobbiesValue = privacyhobbiesValue.lowercase(Locale.getDefault())

                val hobbiesPrivacyImage =   hobbiesSuperVIew.findViewById<ImageView>(R.id.hobbies_privacy_id)

                val hobbiesPrivacyTextView =  hobbiesSuperVIew.findViewById<TextView>(R.id.privacy_hobbies_text_id)


                setPrivacyImagesText(privacyhobbiesValue,hobbiesPrivacyImage,hobbiesPrivacyTextView)


                hobbiesSuperVIew.findViewById<View>(R.id.hobbies_privacy_click_view_id).setOnClickListener {
                    val hobbiesPrivacyImageAPI =    hobbiesSuperVIew.findViewById<ImageView>(R.id.hobbies_privacy_id)
                    val hobbiesPrivacyTextViewUI =   hobbiesSuperVIew.findViewById<TextView>(R.id.privacy_hobbies_text_id)
                    loadPrivacyOptions(hobbiesPrivacyImageAPI,hobbiesPrivacyTextViewUI)

                }
                requireView().findViewById<LinearLayout>(R.id.HobbiesLinearLayout).addView(hobbiesSuperVIew)
            }
        }
        else
        {
            loadEmptyHobbiesLayout()
        }
// Add hobbies

        requireView().findViewById<LinearLayout>(R.id.AddHobbiesLayout).setOnClickListener {
            loadEmptyHobbiesLayout()
        }
    }

    /**
     * Blank hobby row, tagged 0 and built like loadEmptyInterestsLayout from the hobbies layout
     * and ids. Its removal only touches the screen.
     */
    private fun loadEmptyHobbiesLayout()
    {
        val hobbiesSuperVIew = layoutInflater.inflate(
            R.layout.hobbies_dynamic_hibben_edittext,
            requireView().findViewById(R.id.root_layout),
            false
        ) as LinearLayout

        hobbiesSuperVIew.tag = 0
        val hobbiesRemoveImageAPI =  hobbiesSuperVIew.findViewById<ImageView>(R.id.hobbies_remove_image)
        hobbiesRemoveImageAPI.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.HobbiesLinearLayout).removeView(hobbiesSuperVIew)

            if(requireView().findViewById<LinearLayout>(R.id.HobbiesLinearLayout).childCount==0)
            {
                loadEmptyHobbiesLayout()
            }
        }
        hobbiesSuperVIew.findViewById<View>(R.id.hobbies_privacy_click_view_id).setOnClickListener {
            val hobbiesPrivacyImageAPI =    hobbiesSuperVIew.findViewById<ImageView>(R.id.hobbies_privacy_id)
            val hobbiesPrivacyTextViewAPI =   hobbiesSuperVIew.findViewById<TextView>(R.id.privacy_hobbies_text_id)
            loadPrivacyOptions(hobbiesPrivacyImageAPI,hobbiesPrivacyTextViewAPI)
        }

        requireView().findViewById<LinearLayout>(R.id.HobbiesLinearLayout).addView(hobbiesSuperVIew)
    }

    /**
     * Fan-of section, built the same way from likes.fanOf into FanOfLinearLayout. Deletes are sent
     * with the category fanOf.
     */
    private fun loadFanLayout()
    {
        if (profileDataModel.likes.fanOf.isNotEmpty())
        {
            for (i in 0 until profileDataModel.likes.fanOf.size)
            {

                val fanSuperVIew = layoutInflater.inflate(
                    R.layout.fan_dynamic_hidden_edittext,
                    requireView().findViewById(R.id.root_layout),
                    false
                ) as LinearLayout

                // Fan-of entry id as the tag, used by checkTagValueAndCallDeleteAPI. Rows are
                // appended in list order, so the screen keeps the order of likes.fanOf.
                fanSuperVIew.tag = profileDataModel.likes.fanOf.get(i).id

                fanSuperVIew.findViewById<EditText>(R.id.fan_hidden_edit_text_id).setText(profileDataModel.likes.fanOf.get(i).value)


                val fanRemoveImage=  fanSuperVIew.findViewById<ImageView>(R.id.fan_remove_image)
                fanRemoveImage.setOnClickListener {
                    Utils.likesInfoDeleteClick = true
                    checkTagValueAndCallDeleteAPI(fanSuperVIew,"fanOf")

                    requireView().findViewById<LinearLayout>(R.id.FanOfLinearLayout).removeView(fanSuperVIew)
                    if(requireView().findViewById<LinearLayout>(R.id.FanOfLinearLayout).childCount==0)
                    {
                        loadEmptyFanLayout()
                    }
                }

                var privacyfanValue : String  = profileDataModel.likes.fanOf.get(i).privacy
                privacyfanValue = privacyfanValue.lowercase(Locale.getDefault())

                val fanPrivacyImage =   fanSuperVIew.findViewById<ImageView>(R.id.fan_privacy_id)

                val fanPrivacyTextView =  fanSuperVIew.findViewById<TextView>(R.id.privacy_fan_text_id)


                setPrivacyImagesText(privacyfanValue,fanPrivacyImage,fanPrivacyTextView)


                fanSuperVIew.findViewById<View>(R.id.fan_privacy_click_view_id).setOnClickListener {
                    val fanPrivacyImageUI =    fanSuperVIew.findViewById<ImageView>(R.id.fan_privacy_id)
                    val fanPrivacyTextViewUIObj =   fanSuperVIew.findViewById<TextView>(R.id.privacy_fan_text_id)
                    loadPrivacyOptions(fanPrivacyImageUI,fanPrivacyTextViewUIObj)

                }
                requireView().findViewById<LinearLayout>(R.id.FanOfLinearLayout).addView(fanSuperVIew)
            }
        }
        else
        {
            loadEmptyFanLayout()
        }
// Add Fans
        requireView().findViewById<LinearLayout>(R.id.AddFanOfLinearLayout).setOnClickListener {
            loadEmptyFanLayout()
        }
    }

    /**
     * Adds a blank fan-of row tagged 0. Its remove button only detaches it and keeps at least one
     * row in FanOfLinearLayout.
     */
    private fun loadEmptyFanLayout()
    {
        val fanSuperVIew = layoutInflater.inflate(
            R.layout.fan_dynamic_hidden_edittext,
            requireView().findViewById(R.id.root_layout),
            false
        ) as LinearLayout

        fanSuperVIew.tag = 0
        val fanRemoveImage=  fanSuperVIew.findViewById<ImageView>(R.id.fan_remove_image)
        fanRemoveImage.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.FanOfLinearLayout).removeView(fanSuperVIew)
            if(requireView().findViewById<LinearLayout>(R.id.FanOfLinearLayout).childCount==0)
            {
                loadEmptyFanLayout()
            }
        }
        fanSuperVIew.findViewById<View>(R.id.fan_privacy_click_view_id).setOnClickListener {
            val fanPrivacyImageUI =    fanSuperVIew.findViewById<ImageView>(R.id.fan_privacy_id)
            val fanPrivacyTextViewUIObj =   fanSuperVIew.findViewById<TextView>(R.id.privacy_fan_text_id)
            loadPrivacyOptions(fanPrivacyImageUI,fanPrivacyTextViewUIObj)
        }

        requireView().findViewById<LinearLayout>(R.id.FanOfLinearLayout).addView(fanSuperVIew)
    }

    /**
     * Vacation-spot section, built from likes.vacationSpots into VacationSpotLinearLayout. Deletes
     * are sent with the category vacationSpots.
     */
    private fun loadVacationSpotLayout()
    {
        if (profileDataModel.likes.vacationSpots.isNotEmpty())
        {
            for (i in 0 until profileDataModel.likes.vacationSpots.size)
            {
                val vacationSpotSuperVIew = layoutInflater.inflate(
                    R.layout.vacation_spot_dynamic_hidden_edittext,
                    requireView().findViewById(R.id.root_layout),
                    false
                ) as LinearLayout

                vacationSpotSuperVIew.tag = profileDataModel.likes.vacationSpots.get(i).id

                vacationSpotSuperVIew.findViewById<EditText>(R.id.vacationspot_hidden_edit_text_id).setText(profileDataModel.likes.vacationSpots.get(i).value)


              val vacationspotRemoveImage=  vacationSpotSuperVIew.findViewById<ImageView>(R.id.vacationspot_remove_image)
                vacationspotRemoveImage.setOnClickListener {
                    Utils.likesInfoDeleteClick = true
                    // The delete request is queued before the row is detached, but nothing waits
                    // for it. The row disappears at once, even offline, when no request goes out
                    // at all.
                    checkTagValueAndCallDeleteAPI(vacationSpotSuperVIew,"vacationSpots")
                    requireView().findViewById<LinearLayout>(R.id.VacationSpotLinearLayout).removeView(vacationSpotSuperVIew)
                    if(requireView().findViewById<LinearLayout>(R.id.VacationSpotLinearLayout).childCount==0)
                    {
                        loadEmptyVacationSpotLayout()
                    }
                }

                var privacyVacationspotValue : String  = profileDataModel.likes.vacationSpots.get(i).privacy
                privacyVacationspotValue = privacyVacationspotValue.lowercase(Locale.getDefault())

               val vacationSpotPrivacyImage =   vacationSpotSuperVIew.findViewById<ImageView>(R.id.vacationspot_privacy_id)

               val vacationSpotPrivacyTextView =  vacationSpotSuperVIew.findViewById<TextView>(R.id.privacy_vacationspot_text_id)


                setPrivacyImagesText(privacyVacationspotValue,vacationSpotPrivacyImage,vacationSpotPrivacyTextView)


                vacationSpotSuperVIew.findViewById<View>(R.id.vacationspot_privacy_click_view_id).setOnClickListener {
                    val vacationSpotPrivacyImageUI =    vacationSpotSuperVIew.findViewById<ImageView>(R.id.vacationspot_privacy_id)
                    val vacationspotPrivacyTextViewUIId =   vacationSpotSuperVIew.findViewById<TextView>(R.id.privacy_vacationspot_text_id)
                    loadPrivacyOptions(vacationSpotPrivacyImageUI,vacationspotPrivacyTextViewUIId)

                }
                requireView().findViewById<LinearLayout>(R.id.VacationSpotLinearLayout).addView(vacationSpotSuperVIew)
            }
        }
        else
        {
            loadEmptyVacationSpotLayout()
        }

        // Add vacation Spots
        requireView().findViewById<LinearLayout>(R.id.AddVacationSpotLinearLayout).setOnClickListener {
            loadEmptyVacationSpotLayout()
        }
    }

    /**
     * Blank vacation-spot row tagged 0, the counterpart of the blank rows in the other sections.
     */
    private fun loadEmptyVacationSpotLayout()
    {
        val vacationSpotSuperVIew = layoutInflater.inflate(
            R.layout.vacation_spot_dynamic_hidden_edittext,
            requireView().findViewById(R.id.root_layout),
            false
        ) as LinearLayout


        vacationSpotSuperVIew.tag = 0
       val vacationspotRemoveImage=  vacationSpotSuperVIew.findViewById<ImageView>(R.id.vacationspot_remove_image)
        vacationspotRemoveImage.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.VacationSpotLinearLayout).removeView(vacationSpotSuperVIew)
            if(requireView().findViewById<LinearLayout>(R.id.VacationSpotLinearLayout).childCount==0)
            {
                loadEmptyVacationSpotLayout()
            }
        }
        vacationSpotSuperVIew.findViewById<View>(R.id.vacationspot_privacy_click_view_id).setOnClickListener {
            val vacationSpotPrivacyImageUI =    vacationSpotSuperVIew.findViewById<ImageView>(R.id.vacationspot_privacy_id)
            val vacationspotPrivacyTextViewUIId =   vacationSpotSuperVIew.findViewById<TextView>(R.id.privacy_vacationspot_text_id)
            loadPrivacyOptions(vacationSpotPrivacyImageUI,vacationspotPrivacyTextViewUIId)
        }

        requireView().findViewById<LinearLayout>(R.id.VacationSpotLinearLayout).addView(vacationSpotSuperVIew)
    }

    /**
     * Favorite-food section, built from likes.favoriteFoods into FavoriteLinearLayout. Deletes are
     * sent with the category favoriteFoods.
     */
    private fun loadFoodLayout()
    {
        if (profileDataModel.likes.favoriteFoods.isNotEmpty())
        {
            for (i in 0 until profileDataModel.likes.favoriteFoods.size)
            {
                val fooodSuperVIew = layoutInflater.inflate(
                    R.layout.foods_dynamic_hidden_edittext,
                    requireView().findViewById(R.id.root_layout),
                    false
                ) as LinearLayout

                fooodSuperVIew.tag = profileDataModel.likes.favoriteFoods.get(i).id

                fooodSuperVIew.findViewById<EditText>(R.id.food_hidden_edit_text_id).setText(profileDataModel.likes.favoriteFoods.get(i).value)


               val foodRemoveImage=  fooodSuperVIew.findViewById<ImageView>(R.id.food_remove_image)
                foodRemoveImage.setOnClickListener {
                    Utils.likesInfoDeleteClick = true
                    checkTagValueAndCallDeleteAPI(fooodSuperVIew,"favoriteFoods")
                    requireView().findViewById<LinearLayout>(R.id.FavoriteLinearLayout).removeView(fooodSuperVIew)
                    if(requireView().findViewById<LinearLayout>(R.id.FavoriteLinearLayout).childCount==0)
                    {
                        loadEmptyFoodLayoutLayout()
                    }
                }

                var privacyFoodValue : String  = profileDataModel.likes.favoriteFoods.get(i).privacy
                privacyFoodValue = privacyFoodValue.lowercase(Locale.getDefault())

                val foodPrivacyImage =   fooodSuperVIew.findViewById<ImageView>(R.id.food_privacy_id)

                val foodPrivacyTextView =  fooodSuperVIew.findViewById<TextView>(R.id.privacy_foods_text_id)


                // The icon is chosen from the lowercased privacy string. For example, a stored
                // privacy matching none of the acquaintance, friends or only-me strings shows the
                // global icon and the public label.
                setPrivacyImagesText(privacyFoodValue,foodPrivacyImage,foodPrivacyTextView)


                fooodSuperVIew.findViewById<View>(R.id.food_privacy_click_view_id).setOnClickListener {
                    val foodPrivacyImageObj =    fooodSuperVIew.findViewById<ImageView>(R.id.food_privacy_id)
                    val foodPrivacyTextViewObj =   fooodSuperVIew.findViewById<TextView>(R.id.privacy_foods_text_id)
                    loadPrivacyOptions(foodPrivacyImageObj,foodPrivacyTextViewObj)

                }
                requireView().findViewById<LinearLayout>(R.id.FavoriteLinearLayout).addView(fooodSuperVIew)
            }
        }
        else
        {
            loadEmptyFoodLayoutLayout()
        }

        // Same add behavior as the other sections: every tap appends one more blank food row.
        requireView().findViewById<LinearLayout>(R.id.AddFavoriteFoodLinearLayout).setOnClickListener {

            loadEmptyFoodLayoutLayout()
        }
    }

    /**
     * Blank favorite-food row tagged 0. Removing it never calls the server.
     */
    private fun loadEmptyFoodLayoutLayout()
    {
        val fooodSuperVIew = layoutInflater.inflate(
            R.layout.foods_dynamic_hidden_edittext,
            requireView().findViewById(R.id.root_layout),
            false
        ) as LinearLayout

        fooodSuperVIew.tag = 0
        val foodRemoveImage=  fooodSuperVIew.findViewById<ImageView>(R.id.food_remove_image)
        foodRemoveImage.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.FavoriteLinearLayout).removeView(fooodSuperVIew)
            if(requireView().findViewById<LinearLayout>(R.id.FavoriteLinearLayout).childCount==0)
            {
                loadEmptyFoodLayoutLayout()
            }
        }

        fooodSuperVIew.findViewById<View>(R.id.food_privacy_click_view_id).setOnClickListener {
            val foodPrivacyImageObj =    fooodSuperVIew.findViewById<ImageView>(R.id.food_privacy_id)
            val foodPrivacyTextViewObj =   fooodSuperVIew.findViewById<TextView>(R.id.privacy_foods_text_id)
            loadPrivacyOptions(foodPrivacyImageObj,foodPrivacyTextViewObj)
        }

        requireView().findViewById<LinearLayout>(R.id.FavoriteLinearLayout).addView(fooodSuperVIew)
    }

    /**
     * Favorite-movie section, built from likes.favoriteMovies into FavoriteMoviesLinearLayout.
     * Deletes are sent with the category favoriteMovies.
     */
    private fun loadMovieLayout()
    {
        if (profileDataModel.likes.favoriteMovies.isNotEmpty())
        {
            for (i in 0 until profileDataModel.likes.favoriteMovies.size)
            {
                val moviesSuperView = layoutInflater.inflate(
                    R.layout.movies_dynamic_hidden_edittext,
                    requireView().findViewById(R.id.root_layout),
                    false
                ) as LinearLayout

                // Movie entry id as the row tag. Tag 0 is reserved for blank rows by
                // checkTagValueAndCallDeleteAPI.
                moviesSuperView.tag = profileDataModel.likes.favoriteMovies.get(i).id

                moviesSuperView.findViewById<EditText>(R.id.movie_hidden_edit_text_id).setText(profileDataModel.likes.favoriteMovies.get(i).value)


               val movieRemoveImage =  moviesSuperView.findViewById<ImageView>(R.id.movie_remove_image)
                movieRemoveImage.setOnClickListener {
                    Utils.likesInfoDeleteClick = true
                    checkTagValueAndCallDeleteAPI(moviesSuperView,"favoriteMovies")
                    requireView().findViewById<LinearLayout>(R.id.FavoriteMoviesLinearLayout).removeView(moviesSuperView)
                    if(requireView().findViewById<LinearLayout>(R.id.FavoriteMoviesLinearLayout).childCount==0)
                    {
                        loadEmptyMovieLayout()
                    }
                }

                // Lowercased for the exact comparison made in setPrivacyImagesText.
                var privacymovieValue : String  = profileDataModel.likes.favoriteMovies.get(i).privacy
                privacymovieValue = privacymovieValue.lowercase(Locale.getDefault())

               val movieImage =   moviesSuperView.findViewById<ImageView>(R.id.movie_privacy_id)

               val moviesTextView =  moviesSuperView.findViewById<TextView>(R.id.privacy_movies_text_id)


                setPrivacyImagesText(privacymovieValue,movieImage,moviesTextView)


                moviesSuperView.findViewById<View>(R.id.movie_privacy_click_view_id).setOnClickListener {
                    val moviePrivacyImage=    moviesSuperView.findViewById<ImageView>(R.id.movie_privacy_id)
                    val movieprivacyTextView =   moviesSuperView.findViewById<TextView>(R.id.privacy_movies_text_id)
                    loadPrivacyOptions(moviePrivacyImage,movieprivacyTextView)

                }
                requireView().findViewById<LinearLayout>(R.id.FavoriteMoviesLinearLayout).addView(moviesSuperView)
            }
        }
        else
        {
            loadEmptyMovieLayout()
        }

        requireView().findViewById<LinearLayout>(R.id.AddFavoriteMoviesLinearLayout).setOnClickListener {
           loadEmptyMovieLayout()
        }

    }

    /**
     * Blank movie row tagged 0. This is the last of the six blank-row builders, and all of them
     * share the same remove and privacy wiring.
     */
    private fun loadEmptyMovieLayout()
    {
        val movieSuperView = layoutInflater.inflate(
            R.layout.movies_dynamic_hidden_edittext,
            requireView().findViewById(R.id.root_layout),
            false
        ) as LinearLayout

        movieSuperView.tag = 0
        val movieRemoveImage =  movieSuperView.findViewById<ImageView>(R.id.movie_remove_image)
        movieRemoveImage.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.FavoriteMoviesLinearLayout).removeView(movieSuperView)
            if(requireView().findViewById<LinearLayout>(R.id.FavoriteMoviesLinearLayout).childCount==0)
            {
                loadEmptyMovieLayout()
            }
        }

        movieSuperView.findViewById<View>(R.id.movie_privacy_click_view_id).setOnClickListener {
            val moviePrivacyImage=    movieSuperView.findViewById<ImageView>(R.id.movie_privacy_id)
            val movieprivacyTextView =   movieSuperView.findViewById<TextView>(R.id.privacy_movies_text_id)
            loadPrivacyOptions(moviePrivacyImage,movieprivacyTextView)
        }

        requireView().findViewById<LinearLayout>(R.id.FavoriteMoviesLinearLayout).addView(movieSuperView)
    }

    /**
     * Shows a titleless, cancelable dialog with four privacy choices. Each choice lowercases its
     * string resource, passes it to setPrivacyImagesText for this row's icon and label, and
     * dismisses the dialog. Cancelling leaves the row unchanged, and a new Dialog is built on
     * every tap.
     */
    private fun loadPrivacyOptions(finalImage: ImageView, textView: TextView) {
        // activity!! throws if the fragment is detached when the privacy view is tapped.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.likes_options_list)
        dialog.setCancelable(true)
        dialog.findViewById<LinearLayout>(R.id.PublicPrivacyLayout).setOnClickListener {

            // Lowercasing yields exactly the form setPrivacyImagesText compares against. The
            // public value matches none of its three tests, so it lands in the final else branch.
            val visibilityPublicOption =
                resources.getString(R.string.likes_privacy_option_public).lowercase(Locale.getDefault())
            setPrivacyImagesText(visibilityPublicOption, finalImage, textView)
            dialog.dismiss()

        }
        // Acquaintance choice. Its lowercased string matches the first test in
        // setPrivacyImagesText and shows shake_hand_gray.
        dialog.findViewById<LinearLayout>(R.id.AcquaintancePrivacyLayout).setOnClickListener {
            val visibilityNotPublicOption =
                resources.getString(R.string.likes_privacy_option_acquaintance)
                    .lowercase(Locale.getDefault())
            setPrivacyImagesText(visibilityNotPublicOption, finalImage, textView)
            dialog.dismiss()
        }
        // Only-me choice, which matches the third test and shows lock_icon.
        dialog.findViewById<LinearLayout>(R.id.OnlyMePrivacyLayout).setOnClickListener {
            val visibilityNotPublicOption =
                resources.getString(R.string.likes_privacy_option_only_me).lowercase(Locale.getDefault())
            setPrivacyImagesText(visibilityNotPublicOption, finalImage, textView)
            dialog.dismiss()
        }
        // Friends choice, which matches the second test and shows friends_gray.
        dialog.findViewById<LinearLayout>(R.id.FriendsPrivacyLayout).setOnClickListener {
            val visibilityFriendsOption =
                resources.getString(R.string.likes_privacy_option_friends).lowercase(Locale.getDefault())
            setPrivacyImagesText(visibilityFriendsOption, finalImage, textView)
            dialog.dismiss()
        }

        dialog.show()
    }


    /**
     * Builds the path for deleting one entry from the stored user id, the row tag and the
     * category. For example, user id "42", tag 7 and category hobbies give
     * /user/42/contact-info/7?category=hobbies&uniqueKey=undefined.
     */
    fun callDeleteApi(tagValint: Int, categoryVal: String) {
        // parseInt turns the stored id string into an int, so both "42" and "042" put 42 in the
        // path.
        val constructedUrl = "/user/" + Integer.parseInt(mSessionManage.getString("userId")) + "/contact-info/"+tagValint+"?category=$categoryVal"+"&uniqueKey=undefined"

        // run is called only when ConnectionDetector reports a connection, so offline removals
        // send nothing and are not retried later. Exceptions thrown while checking or while
        // building and queuing the request are printed and swallowed, and the caller removes the
        // row either way.
        try {
            // check for Internet status
            if (ConnectionDetector(activity as Context?).isConnectingToInternet()) {
                run(constructedUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Prefixes the path with Constants.mServerUrl_Users. It then builds a new OkHttpClient for
     * this one call, with 60-second connect, write and read timeouts, and queues a GET that
     * carries the stored access token in the Authorization header.
     */
    fun run(constructedUrl: String) {
        val finalUrl: String = Constants.mServerUrl_Users + constructedUrl
        val accessToken = mSessionManage.getString("accessToken")

        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

        client.retryOnConnectionFailure

        val request: Request = Request.Builder()
            .url(finalUrl)
            .get()
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", accessToken)
            .build()
        // enqueue returns at once and runs these callbacks on an OkHttp worker thread, so they
        // touch no views. A failure is only printed, and the outcome never reaches the screen or
        // Utils.likesInfoDeleteClick.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                // Closing the response without reading the body releases the connection. The
                // status code is not examined, so a server-side error looks the same as success
                // here.
                response.close()
            }
        })
    }
    /**
     * Maps a lowercased privacy value to an icon and label by testing the lowercased acquaintance,
     * friends and only-me strings in that order. Anything else, including an empty string or a
     * value with extra spaces, gets the global icon and the public label. The label is always
     * written from the resource, lowercased, and never copied from privacyValue.
     */
    private fun setPrivacyImagesText(
        privacyValue: String,
        interestsPrivacyId: ImageView,
        privacyInterestTextId: TextView
    ) {
        if (privacyValue == resources.getString(R.string.likes_privacy_option_acquaintance)
                .lowercase(Locale.getDefault())
        ) {
            interestsPrivacyId.setImageResource(R.drawable.shake_hand_gray)
            privacyInterestTextId.text = resources.getString(R.string.likes_privacy_option_acquaintance)
              .lowercase(Locale.getDefault())
        } else {
            if (privacyValue == resources.getString(R.string.likes_privacy_option_friends)
                    .lowercase(Locale.getDefault())
            ) {
                interestsPrivacyId.setImageResource(R.drawable.friends_gray)
                privacyInterestTextId.text = resources.getString(R.string.likes_privacy_option_friends)
                    .lowercase(Locale.getDefault())
            } else {
                if (privacyValue == resources.getString(R.string.likes_privacy_option_only_me)
                        .lowercase(Locale.getDefault())
                ) {
                    interestsPrivacyId.setImageResource(R.drawable.lock_icon)
                    privacyInterestTextId.text = resources.getString(R.string.likes_privacy_option_only_me)
                        .lowercase(Locale.getDefault())
                } else {
                    interestsPrivacyId.setImageResource(R.drawable.global)
                    privacyInterestTextId.text = resources.getString(R.string.likes_privacy_option_public)
                        .lowercase(Locale.getDefault())
                }
            }
        }
    }
}
