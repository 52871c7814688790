/*
 * Builds an editor for a profile's basic information: birthday, birth year, languages, home town,
 * places lived, religion, politics and favorite quotes. The model passed to the constructor is
 * read into the views in onViewCreated and is then changed in place. Text watchers write the
 * single-value fields back to it, and privacy dialogs write privacy for the keyed fields.
 * Languages, places lived and quotes are rows inside LinearLayouts, and each row's tag holds its
 * server id, or 0 for a row added on screen. Removing a tagged row sends an asynchronous request
 * built from session data that onCreate must set up first.
 */
package com.seltelor.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.model.MyProfileDataModel
import com.seltelor.utils.ConnectionDetector
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.work.isNotNullForSeltelor
import java.io.IOException
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor's model is kept and changed in place, so any holder of the same reference sees
 * the edits. basicInfo and the sub-objects it uses (birthday, birthyear, homeTown, religion,
 * politics) are dereferenced with !!, so they must be non-null before the view is created.
 */
class BasicInfoEditFragment(private val profileDataModel: MyProfileDataModel): Fragment() {
    /**
     * Parsed from the session's "userId" string in onCreate. callDeleteApi reads the session again
     * rather than this field.
     */
    private var loginUserId : Int = 0
    private var mUtils: Utils? = null
    /**
     * Set in onCreate. callDeleteApi and run both read it, so neither may run before onCreate.
     */
    private lateinit var mSessionManage: SessionManagement
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws unless the fragment has a host activity at this point.
        mUtils = Utils(activity!!)
        mSessionManage = SessionManagement(activity!!, Utils.SHARED_PREF)
        val loginUserIdString = mSessionManage.getString("userId")
        // toInt throws NumberFormatException on an empty or non-numeric stored id, which stops the
        // fragment from being created.
        loginUserId = loginUserIdString.toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.basic_info_edit_fragment, container, false)
    }

    /**
     * Every loader looks up views through requireView, so they can only run once the layout from
     * onCreateView exists. Each loader appends rows to its container rather than replacing them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBirthDaylayout()
        loadBirthYearLayout()
        loadLanguagesLayout()
        loadHomeTownLayout()
        loadPlacessLived()
        loadReligionLayout()
        loadPoliticLayout()
        loadFavoriteLayout()
    }

    /**
     * The birthday value is stored as month and day separated by a space. The month and day
     * pickers only change the text views, and nothing in this file copies those picks into the
     * model.
     */
    private fun loadBirthDaylayout()
    {
        // The raw privacy string is passed without lowercasing; setPrivacyImages compares without
        // case. Passing null as the text view means only the icon changes.
        if (!profileDataModel.basicInfo!!.birthday!!.privacy.isNullOrEmpty()) {
            setPrivacyImages(
                profileDataModel.basicInfo!!.birthday!!.privacy,
                requireView().findViewById(R.id.birthday_privacy_id),
                null
            )
        }
        requireView().findViewById<View>(R.id.birth_month_click_id).setOnClickListener {
            loadtypeOptions(requireView().findViewById(R.id.birth_month_text_id),"monthData")
        }
        requireView().findViewById<View>(R.id.birth_day_click_id).setOnClickListener {
            loadtypeOptions(requireView().findViewById(R.id.birth_day_text_id),"day")
        }
        if (!profileDataModel.basicInfo!!.birthday!!.value.isNullOrEmpty()) {
            var birthDayString = profileDataModel.basicInfo!!.birthday!!.value
            // Trailing empty tokens are dropped, so "March 5 " gives ["March", "5"]. A double
            // space inside the value keeps an empty middle token: "March  5" gives three tokens,
            // which matches neither branch, so nothing is shown.
            val birthDayArray = birthDayString!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            try {
                if (birthDayArray.size == 1) {
                    // A lone token counts as a day only when it is exactly two characters. "05"
                    // fills the day field, but "5" lands in the month field.
                    if (birthDayArray[0].length == 2) {
                        requireView().findViewById<TextView>(R.id.birth_day_text_id)
                            .text = birthDayArray[0]
                    } else {
                        requireView().findViewById<TextView>(R.id.birth_month_text_id)
                            .text = birthDayArray[0]
                    }
                } else if (birthDayArray.size == 2) {
                    requireView().findViewById<TextView>(R.id.birth_month_text_id)
                        .text = birthDayArray[0]
                    requireView().findViewById<TextView>(R.id.birth_day_text_id)
                        .text = birthDayArray[1]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The privacy tap handler is attached only when a birthday value exists. With an empty
            // value, tapping the icon does nothing.
            requireView().findViewById<ImageView>(R.id.birthday_privacy_id).setOnClickListener {
                loadPrivacyOptions(requireView().findViewById(R.id.birthday_privacy_id), requireView().findViewById(R.id.birth_day_privacy_text_id),"birthday")
            }
        }
    }

    /**
     * Follows the birthday pattern with one year field. The "birthYear" key must match the
     * case-sensitive branch in setGenderBirthdaymonthyearStrings for the privacy choice to reach
     * the model.
     */
    private fun loadBirthYearLayout()
    {
        if (!profileDataModel.basicInfo!!.birthyear!!.privacy.isNullOrEmpty()) {
            setPrivacyImages(
                profileDataModel.basicInfo!!.birthyear!!.privacy,
                requireView().findViewById(R.id.birthyear_privacy_id),
                null
            )
        }
        requireView().findViewById<View>(R.id.birth_year_click_id).setOnClickListener {
            loadtypeOptions(requireView().findViewById(R.id.birth_year_text_id),"years")
        }
        if (!profileDataModel.basicInfo!!.birthyear!!.value.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.birth_year_text_id).text =
                profileDataModel.basicInfo!!.birthyear!!.value
            // As with the birthday, the privacy handler is attached only when a year is already
            // stored.
            requireView().findViewById<ImageView>(R.id.birthyear_privacy_id).setOnClickListener {
                loadPrivacyOptions(requireView().findViewById(R.id.birthyear_privacy_id), requireView().findViewById(R.id.birth_year_privacy_text_id),"birthYear")
            }
        }
    }

    /**
     * Adds one row per stored language, or a single blank row when there are none, so the
     * container always starts with at least one row. The add button appends a blank row each time
     * it is tapped.
     */
    private fun loadLanguagesLayout() {
        if(profileDataModel.basicInfo!!.languages.isNotEmpty()) {
            for (eachRowCount in 0 until profileDataModel.basicInfo!!.languages.size) {
                val basicInfoSuperVIew  = layoutInflater.inflate(
                    R.layout.languages_dynamic_hidden_edittext,
                    null
                ) as ConstraintLayout
                // checkTagValueAndCallDeleteAPI casts this tag back with "as Int", so the stored
                // id must be an Int for removal to work.
                basicInfoSuperVIew!!.tag = profileDataModel.basicInfo!!.languages[eachRowCount]!!.id
                basicInfoSuperVIew.findViewById<EditText>(R.id.languages_hidden_edit_text_id)
                    .setText(profileDataModel.basicInfo!!.languages[eachRowCount]!!.value)
                basicInfoSuperVIew.findViewById<EditText>(R.id.languages_hidden_edit_text_id)
                    .isEnabled = true
                // The asset is read and parsed again for every row. It must be an object whose
                // "Languages" array holds strings. A null read fails at the !! on the next line.
                val mLanguageList = loadJSONFromAsset()
                val jsonObject = JSONObject(mLanguageList!!)
                val statesArray = jsonObject.getJSONArray("Languages")
                basicInfoSuperVIew.findViewById<View>(R.id.language_click_view_id)
                    .setOnClickListener {
                        loadScrollState(
                            statesArray,
                            basicInfoSuperVIew.findViewById(R.id.languages_hidden_edit_text_id)
                        )
                    }

                basicInfoSuperVIew.findViewById<ImageView>(R.id.languages_remove_image)
                    .setOnClickListener {
                        // Sets a process-wide flag on Utils before the delete request goes out.
                        Utils.basicInfoDeleteClick = true
                        // The request is queued asynchronously, so the row disappears from the
                        // screen right away, whatever the server answers.
                        checkTagValueAndCallDeleteAPI(
                            basicInfoSuperVIew,
                            "languages"
                        )
                        requireView().findViewById<LinearLayout>(R.id.edit_basic_info_languages_layout_id)
                            .removeView(basicInfoSuperVIew)
                        // When the last row is removed, a blank row replaces it, so the list is
                        // never shown empty.
                        if(requireView().findViewById<LinearLayout>(R.id.edit_basic_info_languages_layout_id).childCount == 0)
                        {
                            loadEmptyLanguageLayout()
                        }
                    }
                // privacy!! means every stored language needs a non-null privacy value. The row's
                // text view shows it lowercased.
                setPrivacyImages(
                    profileDataModel.basicInfo!!.languages[eachRowCount]!!.privacy!!.lowercase(
                        Locale.getDefault()
                    ),
                    basicInfoSuperVIew.findViewById(R.id.languages_privacy_id),
                    basicInfoSuperVIew.findViewById(R.id.privacy_languages_text_id)
                )
                basicInfoSuperVIew.findViewById<View>(R.id.languages_privacy_click_view_id)
                    .setOnClickListener {
                        // The empty key matches no branch in setGenderBirthdaymonthyearStrings. A
                        // row's privacy choice therefore only changes the row's icon and text, not
                        // the model.
                        loadPrivacyOptions(
                            basicInfoSuperVIew.findViewById(R.id.languages_privacy_id),
                            basicInfoSuperVIew.findViewById(R.id.privacy_languages_text_id),
                            ""
                        )
                    }
                requireView().findViewById<LinearLayout>(R.id.edit_basic_info_languages_layout_id)
                    .addView(basicInfoSuperVIew)
            }
        }
        else
        {
            loadEmptyLanguageLayout()
        }
        requireView().findViewById<View>(R.id.mAddLanguagesLinearLayout).setOnClickListener {
            loadEmptyLanguageLayout()
        }
    }

    /**
     * Adds an unsaved language row. Its remove handler neither sets the delete flag nor sends a
     * request, and its privacy icon keeps whatever the layout defines.
     */
    private fun loadEmptyLanguageLayout()
    {
        val basicInfoSuperVIew  = layoutInflater.inflate(
            R.layout.languages_dynamic_hidden_edittext,
            null
        ) as ConstraintLayout
        // Tag 0 is the marker that checkTagValueAndCallDeleteAPI uses to skip the server call.
        basicInfoSuperVIew!!.tag = 0
        basicInfoSuperVIew.findViewById<EditText>(R.id.languages_hidden_edit_text_id).isEnabled = true
        val mStateList = loadJSONFromAsset()

        val jsonObject = JSONObject(mStateList!!)
        val statesArray = jsonObject.getJSONArray("Languages")
        basicInfoSuperVIew.findViewById<View>(R.id.language_click_view_id).setOnClickListener {
            loadScrollState(
                statesArray,
                basicInfoSuperVIew.findViewById(R.id.languages_hidden_edit_text_id)
            )
        }

        basicInfoSuperVIew.findViewById<ImageView>(R.id.languages_remove_image)
            .setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.edit_basic_info_languages_layout_id)
                    .removeView(basicInfoSuperVIew)
                if(requireView().findViewById<LinearLayout>(R.id.edit_basic_info_languages_layout_id).childCount == 0)
                {
                    loadEmptyLanguageLayout()
                }
            }
        basicInfoSuperVIew.findViewById<View>(R.id.languages_privacy_click_view_id)
            .setOnClickListener {
                loadPrivacyOptions(
                    basicInfoSuperVIew.findViewById(R.id.languages_privacy_id),
                    basicInfoSuperVIew.findViewById(R.id.privacy_languages_text_id),
                    ""
                )
            }
        requireView().findViewById<LinearLayout>(R.id.edit_basic_info_languages_layout_id)
            .addView(basicInfoSuperVIew)
    }

    /**
     * Fills the home town field, then keeps the model in sync as the user types.
     */
    private fun loadHomeTownLayout()
    {
        if (!profileDataModel.basicInfo!!.homeTown!!.value.isNullOrEmpty()) {
            val homeTownEditText =
                requireView().findViewById<EditText>(R.id.edit_basic_info_home_town_edit_text_id)
            homeTownEditText.setText(profileDataModel.basicInfo!!.homeTown!!.value)
        }
        // The watcher is added after setText, so the initial fill does not fire it.
        requireView().findViewById<EditText>(R.id.edit_basic_info_home_town_edit_text_id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Writes the untrimmed text, so typed leading or trailing spaces reach the model.
                // Only the load-time copy below is trimmed.
                profileDataModel.basicInfo!!.homeTown!!.value = s.toString()
            }
        })
        requireView().findViewById<View>(R.id.edit_basic_info_home_town_privacy_click_view_id).setOnClickListener{
            // The "hometown" key routes the chosen privacy into homeTown in the model.
            loadPrivacyOptions(requireView().findViewById(R.id.edit_basic_info_home_town_privacy_id),requireView().findViewById(R.id.edit_basic_info_home_town_privacy_text_id),"hometown")
        }
        if (!profileDataModel.basicInfo!!.homeTown!!.privacy.isNullOrEmpty()) {
            setPrivacyImages(
                profileDataModel.basicInfo!!.homeTown!!.privacy!!.lowercase(Locale.getDefault()),
                requireView().findViewById(R.id.edit_basic_info_home_town_privacy_id),
                null
            )
        }
        // Replaces the model value with the trimmed field text at load time. For example, a stored
        // " abc " becomes "abc" even if the user edits nothing.
        profileDataModel.basicInfo!!.homeTown!!.value =
            requireView().findViewById<EditText>(R.id.edit_basic_info_home_town_edit_text_id)
                .text.toString().trim()
    }

    /**
     * Same row scheme as languages, but these rows have no picker and no watcher. Their typed text
     * is not written to the model here.
     */
    private fun loadPlacessLived()
    {
        if(profileDataModel.basicInfo!!.placesLived.isNotEmpty()) {
            for (eachRowCount in 0 until profileDataModel.basicInfo!!.placesLived.size) {
                val newView  = layoutInflater.inflate(
                    R.layout.placeslibed_dyamic_hidden_edittext,
                    null
                ) as ConstraintLayout
                // As with language rows, the id must be an Int so the later cast in
                // checkTagValueAndCallDeleteAPI succeeds.
                newView!!.tag = profileDataModel.basicInfo!!.placesLived[eachRowCount]!!.id
                newView.findViewById<EditText>(R.id.placeslived_hidden_edit_text_id)
                    .setText(profileDataModel.basicInfo!!.placesLived[eachRowCount]!!.value)
                newView.findViewById<ImageView>(R.id.placeslived_remove_image)
                    .setOnClickListener {
                        Utils.basicInfoDeleteClick = true
                        // Category "placesLived" becomes the category query value in the delete
                        // URL.
                        checkTagValueAndCallDeleteAPI(
                            newView,
                            "placesLived"
                        )
                        requireView().findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id)
                            .removeView(newView)
                        // Keeps at least one row in the container once its last row is removed.
                        if(requireView().findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id).childCount == 0)
                        {
                            loadEmptyPlacesLivedLayout()
                        }
                    }
                setPrivacyImages(
                    profileDataModel.basicInfo!!.placesLived[eachRowCount]!!.privacy!!.lowercase(
                        Locale.getDefault()
                    ),
                    newView.findViewById(R.id.placeslived_privacy_id),
                    newView.findViewById(R.id.privacy_placeslived_text_id)
                )
                newView.findViewById<View>(R.id.placeslived_privacy_click_view_id)
                    .setOnClickListener {
                        loadPrivacyOptions(
                            newView.findViewById(R.id.placeslived_privacy_id),
                            newView.findViewById(R.id.privacy_placeslived_text_id),
                            ""
                        )
                    }
                requireView().findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id)
                    .addView(newView)
            }
        }
        else
        {
            loadEmptyPlacesLivedLayout()
        }
        requireView().findViewById<View>(R.id.mAddPlaceslivedLinearLayout).setOnClickListener {
            loadEmptyPlacesLivedLayout()
        }
    }

    /**
     * Inflates with the container as parent but attachToRoot false, so the row gets LinearLayout
     * layout params and is then attached by addView below. The other row builders inflate with a
     * null parent.
     */
    private fun loadEmptyPlacesLivedLayout()
    {
        val newView = layoutInflater.inflate(
            R.layout.placeslibed_dyamic_hidden_edittext,requireView().findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id),false)
        // Tag 0 marks the row as unsaved, so removing it sends nothing to the server.
        newView!!.tag = 0
        newView.findViewById<ImageView>(R.id.placeslived_remove_image)
            .setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id)
                    .removeView(newView)
                if(requireView().findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id).childCount == 0)
                {
                    loadEmptyPlacesLivedLayout()
                }
            }
        newView.findViewById<View>(R.id.placeslived_privacy_click_view_id)
            .setOnClickListener {
                loadPrivacyOptions(
                    newView.findViewById(R.id.placeslived_privacy_id),
                    newView.findViewById(R.id.privacy_placeslived_text_id),
                    ""
                )
            }
        requireView().findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id)
            .addView(newView)
    }

    /**
     * Same pattern as home town, for religion: fill, watch, privacy with the "religion" key, then
     * write the trimmed value back.
     */
    private fun loadReligionLayout()
    {
        if (!profileDataModel.basicInfo!!.religion!!.value.isNullOrEmpty()) {
            val homeTownEditText =
                requireView().findViewById<EditText>(R.id.edit_basic_info_religion_edit_text_id)
            homeTownEditText.setText(profileDataModel.basicInfo!!.religion!!.value)
        }
        requireView().findViewById<EditText>(R.id.edit_basic_info_religion_edit_text_id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Untrimmed like the home town watcher; only the load-time value below is trimmed.
                profileDataModel.basicInfo!!.religion!!.value = s.toString()
            }
        })
        requireView().findViewById<View>(R.id.edit_basic_info_religion_privacy_click_view_id).setOnClickListener{
            loadPrivacyOptions(requireView().findViewById(R.id.edit_basic_info_religion_privacy_id),requireView().findViewById(R.id.edit_basic_info_religion_privacy_text_id),"religion")
        }
        if (!profileDataModel.basicInfo!!.religion!!.privacy.isNullOrEmpty()) {
            setPrivacyImages(
                profileDataModel.basicInfo!!.religion!!.privacy!!.lowercase(Locale.getDefault()),
                requireView().findViewById(R.id.edit_basic_info_religion_privacy_id),
                null
            )
        }
        profileDataModel.basicInfo!!.religion!!.value =
            requireView().findViewById<EditText>(R.id.edit_basic_info_religion_edit_text_id)
                .text.toString().trim()
    }

    /**
     * Same pattern as home town, for politics, with the "politics" privacy key.
     */
    private fun loadPoliticLayout()
    {
        if (!profileDataModel.basicInfo!!.politics!!.value.isNullOrEmpty()) {
            val homeTownEditText =
                requireView().findViewById<EditText>(R.id.edit_basic_info_politics_edit_text_id)
            homeTownEditText.setText(profileDataModel.basicInfo!!.politics!!.value)
        }
        requireView().findViewById<EditText>(R.id.edit_basic_info_politics_edit_text_id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Untrimmed typed text goes to the model, as in the other watchers.
                profileDataModel.basicInfo!!.politics!!.value = s.toString()
            }
        })
        requireView().findViewById<View>(R.id.edit_basic_info_politics_privacy_click_view_id).setOnClickListener{
            loadPrivacyOptions(requireView().findViewById(R.id.edit_basic_info_politics_privacy_id),requireView().findViewById(R.id.edit_basic_info_politics_privacy_text_id),"politics")
        }
        if (!profileDataModel.basicInfo!!.politics!!.privacy.isNullOrEmpty()) {
            setPrivacyImages(
                profileDataModel.basicInfo!!.politics!!.privacy!!.lowercase(Locale.getDefault()),
                requireView().findViewById(R.id.edit_basic_info_politics_privacy_id),
                null
            )
        }
        profileDataModel.basicInfo!!.politics!!.value =
            requireView().findViewById<EditText>(R.id.edit_basic_info_politics_edit_text_id)
                .text.toString().trim()
    }

    /**
     * Same row scheme as languages for favorite quotes, with "quotes" as the delete category. As
     * with places lived, typed text is not written to the model.
     */
    private fun loadFavoriteLayout()
    {
        if(profileDataModel.basicInfo!!.quotes.isNotEmpty()) {
            for (eachRowCount in 0 until  profileDataModel.basicInfo!!.quotes.size) {
                val newView = layoutInflater.inflate(
                    R.layout.favorite_dynamic_hidden_layout,
                    null
                ) as ConstraintLayout
                // The id must be an Int for the delete path's cast.
                newView!!.tag =  profileDataModel.basicInfo!!.quotes[eachRowCount]!!.id
                newView.findViewById<EditText>(R.id.favorite_hidden_edit_text_id)
                    .setText( profileDataModel.basicInfo!!.quotes[eachRowCount]!!.value)
                newView.findViewById<ImageView>(R.id.favorite_remove_image)
                    .setOnClickListener {
                        Utils.basicInfoDeleteClick = true
                        checkTagValueAndCallDeleteAPI(
                            newView,
                            "quotes"
                        )
                        requireView().findViewById<LinearLayout>(R.id.edit_basic_info_favorite_layout_id)
                            .removeView(newView)
                        if(requireView().findViewById<LinearLayout>(R.id.edit_basic_info_favorite_layout_id).childCount == 0)
                        {
                            loadEmptyFavoriteLayout()
                        }
                    }
                // privacy!! means every stored quote needs a non-null privacy value.
                setPrivacyImages(
                     profileDataModel.basicInfo!!.quotes[eachRowCount]!!.privacy!!.lowercase(
                        Locale.getDefault()
                    ),
                    newView.findViewById(R.id.favorite_privacy_id),
                    newView.findViewById(R.id.privacy_favorite_text_id)
                )
                newView.findViewById<View>(R.id.favorite_privacy_click_view_id)
                    .setOnClickListener {
                        loadPrivacyOptions(
                            newView.findViewById(R.id.favorite_privacy_id),
                            newView.findViewById(R.id.privacy_favorite_text_id),
                            ""
                        )
                    }
                requireView().findViewById<LinearLayout>(R.id.edit_basic_info_favorite_layout_id)
                    .addView(newView)
            }
        }
        else
        {
            loadEmptyFavoriteLayout()
        }
        requireView().findViewById<View>(R.id.mAddFavoriteLinearLayout).setOnClickListener {
            loadEmptyFavoriteLayout()
        }
    }

    /**
     * Blank quote row with tag 0. Its remove handler only touches the view and never calls the
     * server.
     */
    private fun loadEmptyFavoriteLayout()
    {
        val newView = layoutInflater.inflate(
            R.layout.favorite_dynamic_hidden_layout,
            null
        ) as ConstraintLayout
        newView!!.tag = 0
        newView.findViewById<ImageView>(R.id.favorite_remove_image)
            .setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.edit_basic_info_favorite_layout_id)
                    .removeView(newView)
                if(requireView().findViewById<LinearLayout>(R.id.edit_basic_info_favorite_layout_id).childCount == 0)
                {
                    loadEmptyFavoriteLayout()
                }
            }
        newView.findViewById<View>(R.id.favorite_privacy_click_view_id)
            .setOnClickListener {
                loadPrivacyOptions(
                    newView.findViewById(R.id.favorite_privacy_id),
                    newView.findViewById(R.id.privacy_favorite_text_id),
                    ""
                )
            }
        requireView().findViewById<LinearLayout>(R.id.edit_basic_info_favorite_layout_id)
            .addView(newView)
    }

    // Rows added locally carry tag 0 and have nothing to delete on the server.
    private fun checkTagValueAndCallDeleteAPI(tagValueLayout : ConstraintLayout, categoryValue : String)
    {
        // tag is Any?, so != 0 compares it with a boxed Int by equality, and the 0 set on blank
        // rows is skipped. A null tag would pass this check and then fail the cast below.
        if(tagValueLayout.tag!=0)
            callDeleteApi(tagValueLayout.tag as Int,categoryValue)
    }

    /**
     * Builds the delete path from the session user id, the row id and the category. For user 42,
     * id 7 and "languages" it gives
     * "/user/42/contact-info/7?category=languages&uniqueKey=undefined". Category and key are
     * appended without URL encoding. When no connection is detected nothing is sent and nothing is
     * reported, but the caller still removes the row.
     */
    private fun callDeleteApi(tagValint: Int, categoryVal: String) {

        // Sent as the uniqueKey query value on every request.
        var uniqueKeyValue = "undefined"

        // Reads and parses the session id again; a non-numeric value throws here and is caught
        // below.
        val constructedUrl = ("/user/" + mSessionManage.getString("userId").toInt()
                + "/contact-info/" + tagValint + "?category=" + categoryVal
                + "&uniqueKey=" + uniqueKeyValue)
        try {
            val cd = ConnectionDetector(activity)
            val isInternetPresent: Boolean = cd.isConnectingToInternet()
            if (isInternetPresent) {
                run(constructedUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    internal fun run(constructedUrl: String) {
        val client = OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .build()
        client.retryOnConnectionFailure

        // Full address is the configured users base URL followed by the built path.
        // Request.Builder.url throws IllegalArgumentException if the result is not a valid HTTP
        // URL.
        val REQUEST_SERVICE_URL = Constants.mServerUrl_Users + constructedUrl
        val accessTokenValue = mSessionManage.getString("accessToken")
        val builder = Request.Builder()
            .url(REQUEST_SERVICE_URL)
            .get()
            .addHeader("Content-Type", "application/json")
        val request: Request =
            builder.addHeader("Authorization", accessTokenValue).build()
        client.newCall(request)
            .enqueue(object : Callback {
                // A failure is only printed; the row is already gone from the screen and is not
                // restored.
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                }

                override fun onResponse(call: Call, response: Response) {
                    // Neither status nor body is inspected; closing the response releases its
                    // connection.
                    response.close()
                }
            })
    }

    private fun setPrivacyImages(
        privacyValue: String?,
        mNamePrivacyImage: ImageView?,
        mEmailPrivacyText: TextView?
    ) {
        // Only when isNotNullForSeltelor(privacyValue) is true is the value matched to an icon. The
        // match ignores case. Every unmatched value, including the public option, falls back to
        // the globe icon. The image is dereferenced with !! on all paths, so a view must always be
        // passed.
        if (isNotNullForSeltelor(privacyValue)) {
            val onlyme = resources.getString(R.string.likes_privacy_option_only_me)
            val acquaintance = resources.getString(R.string.likes_privacy_option_acquaintance)
            val friends = resources.getString(R.string.likes_privacy_option_friends)
            if (privacyValue?.lowercase(Locale.getDefault()) == onlyme.lowercase(Locale.getDefault())) {
                mNamePrivacyImage!!.setImageResource(R.drawable.lock_icon)

            } else if (privacyValue?.lowercase(Locale.getDefault()) == acquaintance.lowercase(Locale.getDefault())) {
                mNamePrivacyImage!!.setImageResource(R.drawable.shake_hand_gray)
            } else if (privacyValue?.lowercase(Locale.getDefault()) == friends.lowercase(Locale.getDefault())) {
                mNamePrivacyImage!!.setImageResource(R.drawable.friends_gray)

            } else {
                mNamePrivacyImage!!.setImageResource(R.drawable.global)

            }
            // Single-value fields pass null here and get only the icon. Row views also show the
            // value lowercased, so "Friends" is shown as "friends".
            if (mEmailPrivacyText != null)
                mEmailPrivacyText.text = privacyValue?.lowercase(Locale.getDefault())
        } else {
            mNamePrivacyImage!!.setImageResource(R.drawable.global)

        }
    }

    /**
     * Opens a four-option dialog. Each option writes the lowercased choice to the model through
     * the key, updates the icon and text, then closes. Only the keys handled in
     * setGenderBirthdaymonthyearStrings change the model; the empty key that rows pass changes
     * only the views.
     */
    private fun loadPrivacyOptions(finalImage : ImageView, textView : TextView, email : String) {

        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.likes_options_list)
        dialog.setCancelable(true)
        dialog.findViewById<LinearLayout>(R.id.PublicPrivacyLayout).setOnClickListener {
            // The model is updated before the views so that both reflect the same lowercased
            // choice.
            setGenderBirthdaymonthyearStrings(
                email,
                resources.getString(R.string.likes_privacy_option_public)
                    .lowercase(Locale.getDefault())
            )
            setPrivacyImages(
                resources.getString(R.string.likes_privacy_option_public)
                    .lowercase(Locale.getDefault()),
                finalImage,
                textView
            )
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.AcquaintancePrivacyLayout).setOnClickListener {
            setGenderBirthdaymonthyearStrings(
                email,
                resources.getString(R.string.likes_privacy_option_acquaintance)
                    .lowercase(Locale.getDefault())
            )
            setPrivacyImages(
                resources.getString(R.string.likes_privacy_option_acquaintance)
                    .lowercase(Locale.getDefault()),
                finalImage,
                textView
            )
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.FriendsPrivacyLayout).setOnClickListener {
            setGenderBirthdaymonthyearStrings(
                email,
                resources.getString(R.string.likes_privacy_option_friends)
                    .lowercase(Locale.getDefault())
            )
            setPrivacyImages(
                resources.getString(R.string.likes_privacy_option_friends)
                    .lowercase(Locale.getDefault()),
                finalImage,
                textView
            )
            dialog.dismiss()
        }
        // The only-me option is hidden only for the key "email". Every caller in this file passes
        // another key, so it stays visible here.
        if(email == "email")
        {
            dialog.findViewById<LinearLayout>(R.id.OnlyMePrivacyLayout).visibility = View.GONE
        }
        else
        {
            dialog.findViewById<LinearLayout>(R.id.OnlyMePrivacyLayout).visibility = View.VISIBLE
        }
        dialog.findViewById<LinearLayout>(R.id.OnlyMePrivacyLayout).setOnClickListener {
            setGenderBirthdaymonthyearStrings(
                email,
                resources.getString(R.string.likes_privacy_option_only_me)
                    .lowercase(Locale.getDefault())
            )
            setPrivacyImages(
                resources.getString(R.string.likes_privacy_option_only_me)
                    .lowercase(Locale.getDefault()),
                finalImage,
                textView
            )
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Maps a key to the privacy field it updates. An empty or unknown key changes nothing. Keys
     * are case-sensitive, so "birthYear" works but "birthyear" would not.
     */
    private fun setGenderBirthdaymonthyearStrings(email: String, value: String) {
        when (email) {
            "gender" -> {
                // The blank assignment is overwritten at once; the net result is that the field
                // holds value. The same applies to every branch below.
                profileDataModel.basicInfo!!.gender!!.privacy = ""
                profileDataModel.basicInfo!!.gender!!.privacy = value
            }
            "birthYear" -> {
                profileDataModel.basicInfo!!.birthyear!!.privacy = ""
                profileDataModel.basicInfo!!.birthyear!!.privacy = value
            }
            "religion" -> {
                profileDataModel.basicInfo!!.religion!!.privacy = ""
                profileDataModel.basicInfo!!.religion!!.privacy = value
            }
            "hometown" -> {
                profileDataModel.basicInfo!!.homeTown!!.privacy = ""
                profileDataModel.basicInfo!!.homeTown!!.privacy = value
            }
            "politics" -> {
                profileDataModel.basicInfo!!.politics!!.privacy = ""
                profileDataModel.basicInfo!!.politics!!.privacy = value
            }
            "birthday" -> {
                profileDataModel.basicInfo!!.birthday!!.privacy = ""
                profileDataModel.basicInfo!!.birthday!!.privacy = value
            }
        }
    }

    /**
     * Reads languages.json from the assets into one buffer and decodes it as UTF-8. Returns null
     * on IOException, and callers then fail at their !!.
     */
    private fun loadJSONFromAsset(): String? {
        var json: String? = null
        val charset: Charset = Charsets.UTF_8
        try {
            val myUsersJsonFile = activity!!.assets.open("languages.json")
            // The buffer is sized from available(), and one read call fills it.
            val size = myUsersJsonFile.available()
            val buffer = ByteArray(size)
            myUsersJsonFile.read(buffer)
            myUsersJsonFile.close()
            json = String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * Builds the option list for a picker key, then shows one tappable row per option. A tap
     * writes the chosen text into the given view only.
     */
    private fun loadtypeOptions(textView: TextView, email: String) {
        val stringArrayOptions : List<String>?
        when (email) {
            "monthData" -> {
                stringArrayOptions = resources.getStringArray(R.array.monthData).toList()

            }
            "day" -> {
                val arraylist = ArrayList<String>()
                for (i in 1..31) {
                    arraylist.add(i.toString())
                }
                stringArrayOptions = arraylist
            }
            "years" -> {
                val arraylist = ArrayList<String>()
                val calendar = Calendar.getInstance()
                var currentYear = calendar.get(Calendar.YEAR)
                // Inclusive and ascending, so there are currentYear minus 1919 entries and the
                // oldest year comes first.
                for (i in 1920..currentYear) {
                    arraylist.add(i.toString())
                }
                stringArrayOptions = arraylist
            }
            "languagesPrivilage" -> {
                stringArrayOptions = resources.getStringArray(R.array.languages_privilage_array).toList()
            }
            else -> {
                // An unknown key leaves the list null, and the !! in the loop below throws after
                // the dialog is built but before it is shown.
                stringArrayOptions = null
            }
        }
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Both layouts must contain scrollable_privilage_types_layout, because the loop below adds
        // rows to it whichever layout is used.
        if(email == "languagesPrivilage")
            dialog.setContentView(R.layout.language_privilage_layout)
        else
            dialog.setContentView(R.layout.basic_info_date_select_layout)
        dialog.setCancelable(true)
        for (eachRowCount in stringArrayOptions!!) {
            // An option whose text is exactly "seltelor" is never shown.
            if (eachRowCount != "seltelor") {
                // Inflates with the scroll container as parent so the row gets its layout params,
                // then attaches it with addView.
                val view  = dialog.layoutInflater.inflate(
                        R.layout.state_privilage_types_layout,
                        dialog.findViewById(R.id.scrollable_privilage_types_layout),
                        false
                )
                dialog.findViewById<LinearLayout>(R.id.scrollable_privilage_types_layout)
                    .addView(view)
                view.findViewById<TextView>(R.id.state_privilege_text).text = eachRowCount
                view.findViewById<View>(R.id.state_privilege_bg_view)
                    .setOnClickListener {
                        // Only the text view changes; the birthday and birth year pickers do not
                        // update the model.
                        textView.text = eachRowCount
                        dialog.dismiss()
                    }
            }
        }
        dialog.show()
    }

    /**
     * Lists every entry of the JSON array as a tappable row. A tap copies the entry into the given
     * EditText and closes the dialog.
     */
    private fun loadScrollState(
        statesArray: JSONArray,
        selectText: EditText
    ) {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.basic_info_select_language_layout)
        dialog.setCancelable(true)
        for (eachRowCount in 0 until statesArray.length()) {
            val view  = dialog.layoutInflater.inflate(
                    R.layout.state_privilage_types_layout,
                    dialog.findViewById<LinearLayout>(R.id.scrollable_states_layout),
                    false
                )
                dialog.findViewById<LinearLayout>(R.id.scrollable_states_layout)
                    .addView(view)

                // The cast needs every array element to be a string; a number element would throw
                // ClassCastException here.
                view.findViewById<TextView>(R.id.state_privilege_text).text =
                    statesArray.get(eachRowCount) as CharSequence?
                view.findViewById<View>(R.id.state_privilege_bg_view)
                    .setOnClickListener {
                        // getString converts the element to text, so the selection path does not
                        // depend on the element type.
                        selectText.setText(statesArray.getString(eachRowCount))
                        dialog.dismiss()
                    }
        }
        dialog.show()
    }

}
