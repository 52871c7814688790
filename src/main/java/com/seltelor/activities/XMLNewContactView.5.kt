package com.seltelor.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.seltelor.R
import com.seltelor.adapter.CountrysAdapter
import com.seltelor.constants.Constants
import com.seltelor.getWorkerConstraints
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.room.models.Country
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.work.GroupDeleteActionsWorker
import com.seltelor.work.UserPicActionsWorker
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.squareup.picasso.Picasso
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class XMLNewContactView : AppCompatActivity(), TextWatcher {
    private lateinit var sessionManage : SessionManagement

    private var countriesJSONObj: JSONObject? = null
    private lateinit var jsonArrayFields: JSONArray
    private lateinit var offnetUserDataModelObject: OffnetUserDataModel

    companion object {
        private const val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 100
        private const val REQUEST_IMAGE_CAPTURE = 0
        private const val REQUEST_GALLERY_IMAGE = 1
    }

    /**
     * selectionType 1 fills dial code and short code. Type 2 fills the country name and icon, then
     * rebuilds the address fields for that country.
     */
    private fun setupCountries(flagImage: ImageView, selectionType: Int, countriesList: List<Country>, countryText: TextView, addressDynamicLinearLayout: LinearLayout) {
        var adapter: CountrysAdapter? = null
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
                val dialog: AlertDialog
        val builder = AlertDialog.Builder(this, R.style.CustomAlertDialog
        )
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView: View = LayoutInflater.from(this).inflate(
            R.layout.layout_countries_dialog_fragment,
            viewGroup,
            false
        )
        // A factor of 1.0 sizes the dialog to the full visible window frame, excluding system
        // bars.
        dialogView!!.minimumWidth = (r.width() * 1.0f).toInt()
        dialogView!!.minimumHeight = (r.height() * 1.0f).toInt()
        builder.setView(dialogView)
        dialog = builder.create()!!
        dialog.setCancelable(true)

        dialogView!!.findViewById<View>(R.id.CountryBackTouchView)
            .setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<EditText>(R.id.CountrysSearchView).setOnEditorActionListener { _, actionId, _ ->
            // hide the keyboard when the search action is pressed
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(dialogView.windowToken, 0)
                // Returning true consumes the search action, so the keyboard is hidden and the
                // action goes no further.
                true
            } else {
                false
            }
        }
        dialogView.findViewById<EditText>(R.id.CountrysSearchView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // filter the country list by the typed text
                adapter?.filter?.filter(s)
            }
        })

        val countriesListView = dialogView.findViewById<ListView>(R.id.CountrysListView)
        countriesListView.setEmptyView(dialogView.findViewById(R.id.EmptyText))

        dialogView.findViewById<ListView>(R.id.CountrysListView).onItemClickListener = AdapterView.OnItemClickListener {
            _, _, position, _ ->
            dialog.dismiss()
            // Choosing any country enables the cancel control.
            findViewById<TextView>(R.id.cancel_id).isEnabled = true
            when (selectionType) {
                1 -> {
                    getFlagImageAndAssign(countriesList.get(position).countryId, flagImage, countriesList.get(position)!!.countryDialCode, countriesList.get(position).countryShortCode, selectionType,countriesList.get(position).countryFlagImageUrl)
                    countryText.text = countriesList.get(position).countryDialCode
                }
                2 -> {
                    getFlagImageAndAssign(countriesList.get(position).countryId, flagImage, countriesList.get(position).countryName, countriesList.get(position).countryIconName, selectionType,countriesList.get(position).countryFlagImageUrl)
                    countryText.text = countriesList.get(position).countryName
                    // Address fields are added only if the country JSON has an entry keyed by the
                    // exact country name. A malformed entry is logged and otherwise ignored.
                    if(countriesJSONObj!=null) {
                        if (countriesJSONObj!!.has(countriesList.get(position).countryName)) {
                            try{
                                val jsonObject:JSONObject = countriesJSONObj!!.getJSONObject(countriesList.get(position).countryName)
                                addFieldsBasedonCountry(jsonObject,null,addressDynamicLinearLayout)
                            }catch (e:JSONException){
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        if (adapter != null) {
            adapter = null
        }
            adapter = CountrysAdapter(this@XMLNewContactView, countriesList as MutableList<Country>, selectionType)


        countriesListView.adapter = adapter
        dialog!!.show()
    }

    private fun onProfileImageClick() {

        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.CAMERA, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                // The two checks are independent. If permissions are only partly denied and none
                // permanently, neither the picker nor the settings dialog appears.
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        showImagePickerOptions()
                    }

                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continuing without a rationale lets the system permission prompt appear
                    // again.
                    token.continuePermissionRequest()
                }
            }).check()
    }

    private fun showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(this,
            object :ImagePickerActivity.PickerOptionListener {
                override fun onTakeCameraSelected() {
                    launchCameraIntent()
                }
                override fun onChooseGallerySelected() {
                    launchGalleryIntent()
                }
            })
    }

    private fun launchCameraIntent() {
        launchImageCaptureView(REQUEST_IMAGE_CAPTURE)
    }

    private fun launchGalleryIntent() {
        launchImageCaptureView(REQUEST_GALLERY_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 100 and RESULT_OK starts the upload. Results for any
        // other code are only passed to super.
        if (requestCode === REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS && resultCode === Activity.RESULT_OK) {
            //Getting the Image Uri from Bundle
            Progress.showProgress(this@XMLNewContactView, resources.getString(R.string.loading_message))

            val inputData: Data =
                workDataOf("token" to sessionManage.getString("accessToken"),
                    "userId" to sessionManage.getString("userId"),
                    "add" to "add",
                    "path" to data?.getParcelableExtra<Uri>("path")?.path)

            val myWorker = UserPicActionsWorker.getRequest(this,inputData)
            WorkManager.getInstance(this).enqueue(myWorker)
            WorkManager.getInstance(this).getWorkInfoByIdLiveData(myWorker.id)
                .observe(this, Observer<WorkInfo> { info ->
                    if (info != null && info.state ==  WorkInfo.State.SUCCEEDED) {
                        val inData = info.outputData.getString("rcProfilePic")
                        // A numeric ID that went through a Double arrives as e.g. "123.0" and
                        // becomes "123". Every ".0" in the string is removed. If the output key is
                        // absent, toString() yields "null", which loadProfilePic skips.
                        val userId = inData.toString().replace(".0","")

                        loadProfilePic(userId)
                        Progress.hideProgress()
                    }else{
                        Progress.hideProgress()
                    }
                })
        }
    }


    private fun loadDeleteImage() {
        val inputData: Data =
            workDataOf("token" to sessionManage.getString("accessToken"),
                      "orginType" to "mobile",
                       "contactType" to "offnet",
                       "offnetUserId" to offnetUserDataModelObject.id.toString(),
                       "userId" to sessionManage.getString("userId"),
                       "profilePicture" to offnetUserDataModelObject.profilePicture.toString().replace(".0",""),
                       "add" to "delete")
        Progress.showProgress(this@XMLNewContactView, resources.getString(R.string.loading_message))
        val myWorker = UserPicActionsWorker.getRequest(this,inputData)
        WorkManager.getInstance(this).enqueue(myWorker)
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(myWorker.id)
            .observe(this, Observer<WorkInfo> { _ ->
                Progress.hideProgress()
            })
    }


    private fun loadGroupDeleteAPI(jsonObject:JSONObject) {
        val inputData: Data =
            workDataOf("token" to sessionManage.getString("accessToken"),
                "keyId" to jsonArrayFields.toString(),
                "offnetUserId" to offnetUserDataModelObject.id.toString(),
                "userId" to sessionManage.getString("userId"),
                "add" to "groupDeleteApi")

        // The basic contact data is saved only after this worker reaches SUCCEEDED. A failed or
        // cancelled group delete leaves it unsaved.
        val myWorker = OneTimeWorkRequestBuilder<GroupDeleteActionsWorker>()
            .addTag(GroupDeleteActionsWorker.tag)
            .setConstraints(getWorkerConstraints(this))
            .setInputData(inputData)
            .build()

        WorkManager.getInstance(this).enqueue(myWorker)
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(myWorker.id)
            .observe(this, object:Observer<WorkInfo> {
                override fun onChanged(info: WorkInfo?) {
                    if (info != null && info.state ==  WorkInfo.State.SUCCEEDED) {
                        // Add Basic data
                        addEditBasicContactWorker(jsonObject)
                    }
                }
            })
    }

    fun loadProfilePic(currentPicId: String) {
        // Switching to the UI thread lets this be called from an observer or any other thread.
        runOnUiThread {
            // "null" covers the text form of a missing picture ID, and "" covers an empty one.
            // Either case leaves the card and image untouched.
            if (currentPicId != "null" && currentPicId != "") {
                findViewById<CardView>(R.id.card_view_layout).setCardBackgroundColor(
                    resources.getColor(R.color.card_background_color, null))
                findViewById<ImageView>(R.id.profile_image).visibility = View.VISIBLE
                // For ID "42" the URL is the base URL followed by "/200/42".
                val picUrl = Constants.mDisplayProfilePicUrl+"/200/"+ currentPicId
                Picasso.get().load(picUrl).into(findViewById<ImageView>(R.id.profile_image))
                // currentPicId must be a plain integer string at this point, or toInt() throws
                // NumberFormatException.
                findViewById<ImageView>(R.id.profile_image).tag = currentPicId.toInt()
                displayCameraDeleteOptions()
            }
        }

    }


    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.dialog_permission_title))
        builder.setMessage(getString(R.string.dialog_permission_message))
        builder.setPositiveButton(getString(R.string.go_to_settings)) { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(
            getString(android.R.string.cancel))
        { dialog, _ -> dialog.cancel() }
        builder.show()
    }
    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Request code 101 has no branch in onActivityResult, so returning from settings triggers
        // nothing here.
        startActivityForResult(intent,101)
    }


}
