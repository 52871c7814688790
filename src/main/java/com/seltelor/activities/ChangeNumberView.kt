/*
 * Lets a signed-in user replace the phone number on their Cognito user-pool account. The flag and
 * dial code start from the session's countryCodeRefId, and a country dialog can change what is
 * shown. Pressing done or the edit control validates the typed number. If the number passes,
 * loadUserAttributes sends the session countryCode plus the input as phone_number. A successful
 * update passes the number to SeltelorModel.changeNumberAPI, and updateNoTask later opens
 * VerifyView with the full number and user. Both back paths return to AccountView and finish this
 * activity.
 */
package com.seltelor.activities

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler
import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.adapter.CountrysAdapter
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.aws.AppHelper
import com.seltelor.constants.Constants
import com.seltelor.room.models.Country
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData

import java.util.Locale

import kotlinx.android.synthetic.main.activity_change_number_view.*

import org.json.JSONObject

/**
 * Needs the intent extras "user" and "number". Without "user", getUser receives null, and without
 * "number" the same-number check never matches.
 */
class ChangeNumberView : AwareBaseActivity() {

    private lateinit var seltelorModel: SeltelorModel
    private var mProgressText = ""
    private lateinit var mDBHelper: DatabaseHelper
    private lateinit var mSessionManage: SessionManagement
    private lateinit var countryViewModel: CountryViewModel
    /**
     * Pool user name read from the "user" extra. It is used for getUser and forwarded to
     * VerifyView.
     */
    private var currentUser: String? = ""
    /**
     * Previous full number from the "number" extra. It is compared with the session countryCode
     * joined to the trimmed input.
     */
    private var mobilenumber: String? = ""
    private lateinit var utils: Utils

    /**
     * Writes isGlobalLogout as "no" before calling callSignOut(0), so the flag is stored before
     * sign-out runs.
     */
    override fun updateGlobalLogoutSettings(payload: JSONObject) {
        super.updateGlobalLogoutSettings(payload)
        mSessionManage.putString("isGlobalLogout", "no")
        utils.callSignOut(0)
    }

    /**
     * utils and mSessionManage are created before loadMobileFlagLayout because its listeners use
     * them. countryViewModel is assigned later, which works because those listeners only read it
     * when a click happens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_number_view)
        utils = Utils(this)
        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        mDBHelper = DatabaseHelper(this)
        seltelorModel = SeltelorModel(this, this, Constants.RequestFrom.COMPOSE_PAGE)
        loadMobileFlagLayout()
        currentUser = intent.getStringExtra("user")
        mobilenumber = intent.getStringExtra("number")
        countryViewModel = ViewModelProviders.of(this).get(CountryViewModel::class.java)
        var countryCodeRefId = mSessionManage.getString("countryCodeRefId")
        // The observer runs on every emission of the stored country row and overwrites the flag
        // image and dial code text each time.
        countryViewModel.getCountryById(countryCodeRefId).observe(this, Observer {
            Glide.with(this).load(it.countryFlagImageUrl).into(flag_image_id)
            change_country_code_text.text = it.countryDialCode
        })

        change_number_back_touch_id.setOnClickListener {
            var intentObj = Intent(this, AccountView::class.java)
            startActivity(intentObj)
            finish()
        }
    }

    private fun loadMobileFlagLayout() {
        // Returns false so the keyboard still performs its default handling after validation runs.
        mobile_numebr_field_id.setOnEditorActionListener { view, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loadChangeNumberButtonFunction()
            }
            false
        }

        flag_layout_id.setOnClickListener {
            // Each click on the flag layout registers a new observer tied to this activity. Every
            // list emission it receives calls loadCountries, which builds and shows a new dialog.
            countryViewModel.getAllCountries().observe(this@ChangeNumberView, Observer {
                loadCountries(it)
            })
        }

        change_number_edit_field.setOnClickListener {
            loadChangeNumberButtonFunction()
        }
    }

    /**
     * Checks run in order: empty input first, then length, then the same-number test. The prefix
     * is the session countryCode, not the dial code text shown on screen. For example, with
     * countryCode "+1", input "5551234567" and previous "+15551234567", the third alert is shown.
     */
    private fun loadChangeNumberButtonFunction() {
        val mobileNumber = mobile_numebr_field_id.text!!.toString().trim()
        val numberWithCode = mSessionManage.getString("countryCode") +
                mobile_numebr_field_id.text!!.toString().trim()
        if (mobileNumber.isEmpty()) {
            ValidateData.showCustomValidationAlertWithFocusField(
                mobile_numebr_field_id,
                this,
                "Mobile number is required."
            );
        } else if (mobileNumber.length < 10 || mobileNumber.length > 10) {
            ValidateData.showCustomValidationAlertWithFocusField(
                mobile_numebr_field_id,
                this,
                "Please enter a valid mobile number."
            );
        } else if (mobilenumber == numberWithCode) {
            ValidateData.showCustomValidationAlertWithFocusField(
                mobile_numebr_field_id,
                this,
                "Given number is same as previous."
            );
        } else {
            loadUserAttributes()
        }
    }

    /**
     * Builds a country picker dialog whose minimum size equals the window's visible display frame.
     * The search field filters the adapter, and a row click dismisses the dialog and shows the
     * chosen country.
     */
    private fun loadCountries(countrysList: List<Country>) {
        var countrysAdapter: CountrysAdapter? = null
        val r = Rect()
        val window = this.window
        window.decorView.getWindowVisibleDisplayFrame(r)
        val promptsView = (this)
            .findViewById<View>(android.R.id.content) as ViewGroup
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(
            R.layout.layout_countries_dialog_fragment,
            promptsView, false
        )
        view.minimumWidth = (r.width() * 1f).toInt()
        view.minimumHeight = (r.height() * 1f).toInt()
        val builder = AlertDialog.Builder(this, R.style.CustomAlertDialog)
        builder.setView(view)
        val alertDialog = builder.create()
        alertDialog.setCancelable(true)

        view.findViewById<View>(R.id.CountryBackTouchView)
            .setOnClickListener { alertDialog.dismiss() }

        // On any editor action, strips leading and trailing characters at or below a space and
        // moves the cursor to the end. Returning false keeps the default action.
        view.findViewById<EditText>(R.id.CountrysSearchView).setOnEditorActionListener { v, actionId, event
            ->
            view.findViewById<EditText>(R.id.CountrysSearchView)
                .setText(
                    view.findViewById<EditText>(R.id.CountrysSearchView).text.toString()
                        .trim { it <= ' ' })
            view.findViewById<EditText>(R.id.CountrysSearchView)
                .setSelection(
                    view.findViewById<EditText>(R.id.CountrysSearchView).text.toString()
                        .trim { it <= ' ' }.length
                )
            false
        }
        view.findViewById<EditText>(R.id.CountrysSearchView)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(arg0: Editable) {
                    var text: String = view.findViewById<EditText>(R.id.CountrysSearchView).text.toString()
                        .lowercase(Locale.getDefault())
                    // The !! cannot fail here, because the adapter is assigned before the dialog
                    // is shown and typing is only possible after that.
                    countrysAdapter!!.filter(text)
                }

                override fun beforeTextChanged(
                    arg0: CharSequence,
                    arg1: Int,
                    arg2: Int,
                    arg3: Int
                ) {
                }

                override fun onTextChanged(
                    cs: CharSequence,
                    arg1: Int,
                    arg2: Int,
                    arg3: Int
                ) {
                }
            })
        view.findViewById<ListView>(R.id.CountrysListView)
            .setEmptyView(view.findViewById<TextView>(R.id.EmptyText))

        // Updates only the flag image and dial code text. The session countryCode and
        // countryCodeRefId used for the request stay unchanged.
        view.findViewById<ListView>(R.id.CountrysListView)
            .setOnItemClickListener { parent, view, position, id ->
                alertDialog.dismiss()
                Glide.with(this).load(countrysList[position].countryFlagImageUrl)
                    .into(flag_image_id)
                change_country_code_text.text = countrysList[position].countryDialCode
            }

        if (countrysAdapter != null) {
            countrysAdapter = null
        }
        // selectionType comes from the companion object. The list is cast to MutableList for the
        // adapter constructor.
        countrysAdapter = CountrysAdapter(
            this,
            countrysList as MutableList<Country>, selectionType
        )
        view.findViewById<ListView>(R.id.CountrysListView).setAdapter(countrysAdapter)
        alertDialog.show()
    }

    /**
     * Shows a progress dialog that stays open until onFailure or updateNoTask hides it. The update
     * itself runs in the background through the pool user named by currentUser.
     */
    private fun loadUserAttributes() {
        mProgressText = ""
        Progress.showProgress(this, "Please wait..")

        val userAttributes = CognitoUserAttributes()
        val mobnumber =
            mSessionManage.getString("countryCode") + mobile_numebr_field_id.text!!.toString().trim()
        // The attribute value is the session countryCode followed by the trimmed input, for
        // example "+1" and "5551234567" giving "+15551234567".
        userAttributes.addAttribute("phone_number", mobnumber)

        // Update the user attributes
        AppHelper.getPool().getUser(currentUser).updateAttributesInBackground(
            userAttributes, updateAttributesHandler
        )
    }

    //region ------------------- Handler callback interface for update attributes
    private val updateAttributesHandler: UpdateAttributesHandler = object : UpdateAttributesHandler {
        // Sends the number without the country code, plus the session countryCode and
        // countryCodeRefId, to changeNumberAPI. The progress dialog is left showing.
        override fun onSuccess(attributesVerificationList: List<CognitoUserCodeDeliveryDetails>) {
            // Update successful
            val codeObject = JSONObject()
            codeObject.put("mobile", mobile_numebr_field_id.text.toString().trim())
            codeObject.put("countryCode", mSessionManage.getString("countryCode"))
            codeObject.put("countryCodeRefId", mSessionManage.getString("countryCodeRefId"))

            seltelorModel.changeNumberAPI(codeObject)
        }

        // Hiding the dialog and showing the alert are UI work, so both are posted to the main
        // thread. The input field gets focus for another attempt.
        override fun onFailure(exception: Exception) {
            exception.printStackTrace()
            runOnUiThread {
                Progress.hideDialog()
                ValidateData.showCustomValidationAlertWithFocusField(
                    mobile_numebr_field_id,
                    this@ChangeNumberView,
                    "Unable to update mobile number. Please try again."
                )
            }
        }
    }
    //endregion

    fun updateNoTask() {
        // Posting to runOnUiThread lets this be called from any thread. Any exception is printed
        // and swallowed, which leaves this activity open.
        runOnUiThread {
            try {
                Progress.hideDialog()
                val intent = Intent(this, VerifyView::class.java)
                val mobnumber =
                    mSessionManage.getString("countryCode") + mobile_numebr_field_id.text!!.toString().trim()

                // VerifyView receives the full number under "mobilenumber" and the user name under
                // "user". The full number is rebuilt from the session countryCode and the current
                // input.
                intent.putExtra("mobilenumber", mobnumber)
                intent.putExtra("user", currentUser)
                startActivity(intent)
                finish()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


    /**
     * Replaces the default back behaviour by starting AccountView and finishing this activity, the
     * same as the back touch view.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, AccountView::class.java))
        finish()
    }

    /**
     * selectionType is shared by all instances and is only passed to CountrysAdapter in this
     * activity.
     */
    companion object {
        private  var selectionType =
            1
    }

}
