/*
 * Shows the signed-in user's profile picture, or their initials when no picture id is stored, and
 * lets them replace it. The session store is the shared state: onViewCreated reads names and the
 * picture id from it, uploadImage reads the user id, and a finished upload writes the new picture
 * id back before loadProfilePic redraws. Replacing the picture follows a fixed chain. A permission
 * check comes first, then a camera-or-gallery choice, then ImagePickerActivity started for a
 * result, then an UploadFile task whose blocking upload runs off the main thread.
 */
package com.seltelor.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.seltelor.R
import com.seltelor.activities.ImagePickerActivity
import com.seltelor.constants.Constants
import com.seltelor.getClient
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.work.isNotNullForSeltelor
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.squareup.picasso.Picasso
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.UnknownHostException
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import org.json.JSONException

class MyProfileFragment : Fragment() {

    /**
     * Created in onCreate, so it is ready before onViewCreated and every later handler reads from
     * it.
     */
    private lateinit var mSessionManage: SessionManagement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSessionManage = SessionManagement(requireActivity(), Utils.SHARED_PREF)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.my_profile_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val firstname = mSessionManage.getString("firstName")
        val lastname = mSessionManage.getString("lastName")

        var firstLetter = ""
        var secondLetter = ""

        // Each initial is the name's first character upper-cased in the default locale, e.g.
        // "anna" and "lee" give "AL"; a name that fails the check contributes nothing, so both
        // missing gives an empty label.
        if (firstname.isNotNullForSeltelor()) {
            val firstnameLetter = firstname?.substring(0, 1)
            firstLetter = firstnameLetter!!.uppercase(Locale.getDefault())
        }

        if (lastname.isNotNullForSeltelor()) {
            val lastnameLetter = lastname?.substring(0, 1)
            secondLetter = lastnameLetter!!.uppercase(Locale.getDefault())
        }

        val profileLetters = "$firstLetter$secondLetter"

        requireView().findViewById<TextView>(R.id.MyProfileLettersText).text = profileLetters


        // Only starts the permission flow; the picker opens after permissions are granted.
        requireView().findViewById<Button>(R.id.ProfileUploadBtn).setOnClickListener {
            onProfileImageClick()
        }

        // The initials are already set above, so they are ready if the stored id leads to
        // displayLetters.
        loadProfilePic()

    }


    private fun loadProfilePic() {
        try {
            requireActivity().runOnUiThread {
                // The stored id picks the view: empty, null, the literal "No Data found", the
                // literal "null" or a numeric zero show the initials; anything else loads the
                // image. A non-numeric id makes toInt throw; on the main thread runOnUiThread runs
                // the block at once, so the catch below receives it.
                val imagePath = mSessionManage.getString("profilePicId")
                if (imagePath.isNullOrEmpty() || imagePath == "No Data found") {
                    displayLetters()
                } else if (imagePath == "null" || imagePath.toInt() == 0) {
                    displayLetters()
                } else {
                    requireView().findViewById<CardView>(R.id.ProfileCardView)
                        .setCardBackgroundColor(Color.parseColor("#EFEFEF"))
                    val MyProfilePic = requireView().findViewById<ImageView>(R.id.MyProfilePic)
                    MyProfilePic.visibility = View.VISIBLE
                    val myProfileLettersText =
                        requireView().findViewById<TextView>(R.id.MyProfileLettersText)
                    myProfileLettersText.visibility = View.GONE
                    // For a stored id "42" this loads the display base URL followed by "/500/42".
                    val mDisplayPath =
                        Constants.mDisplayProfilePicUrl + "/500/" + mSessionManage.getString("profilePicId")
                    Picasso.get().load(mDisplayPath).into(MyProfilePic)


                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirror of the image branch above: hides the picture view and shows the initials text,
     * restyling the card.
     */
    private fun displayLetters() {
        requireView().findViewById<CardView>(R.id.ProfileCardView)
            .setCardBackgroundColor(Color.parseColor("#e0ecf9"))
        requireView().findViewById<CardView>(R.id.ProfileCardView)
            .setBackgroundResource(R.drawable.carview_round_corners)
        val MyProfilePic = requireView().findViewById<ImageView>(R.id.MyProfilePic)
        MyProfilePic.visibility = View.GONE
        val myProfileLettersText =
            requireView().findViewById<TextView>(R.id.MyProfileLettersText)
        myProfileLettersText.visibility = View.VISIBLE
    }

    /**
     * Both checks below are independent: all granted opens the picker, and any permanent denial
     * offers the settings dialog. A plain denial that is not permanent does neither.
     */
    private fun onProfileImageClick() {
        Dexter.withActivity(activity).withPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted()) {
                    showImagePickerOptions()
                }

                if (report.isAnyPermissionPermanentlyDenied) {
                    showSettingsDialog()
                }
            }

            override fun onPermissionRationaleShouldBeShown(
                permissions: List<PermissionRequest>, token: PermissionToken
            ) {
                // Continues straight to the system prompt without showing any explanation first.
                token.continuePermissionRequest()
            }
        }).check()
    }

    private fun showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(activity,
            object : ImagePickerActivity.PickerOptionListener {
                override fun onTakeCameraSelected() {
                    launchCameraIntent()
                }

                override fun onChooseGallerySelected() {
                    launchGalleryIntent()
                }
            })
    }

    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.dialog_permission_title))
        builder.setMessage(getString(R.string.dialog_permission_message))
        builder.setPositiveButton(getString(R.string.go_to_settings)) { dialog, _ ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(getString(android.R.string.cancel)) { dialog, _ -> dialog.cancel() }
        builder.show()
    }

    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        // Request code 101 is not handled in onActivityResult, so returning from settings triggers
        // nothing here.
        startActivityForResult(intent, 101)
    }

    private fun launchCameraIntent() {
        val intent = Intent(activity, ImagePickerActivity::class.java)
        imageCaptureStrings(intent, 0)
    }

    private fun launchGalleryIntent() {
        val intent = Intent(activity, ImagePickerActivity::class.java)
        imageCaptureStrings(intent, 1)
    }

    /**
     * Option 0 asks the picker for the camera and 1 for the gallery; the remaining extras request
     * a locked 1:1 crop no larger than 500 by 500.
     */
    private fun imageCaptureStrings(intent: Intent, requestGalleryImage: Int) {
        intent.putExtra("image_picker_option", requestGalleryImage)
        intent.putExtra("lock_aspect_ratio", true)
        intent.putExtra("aspect_ratio_x", 1)
        intent.putExtra("aspect_ratio_Y", 1)
        intent.putExtra("set_bitmap_max_width_height", true)
        intent.putExtra("max_width", 500)
        intent.putExtra("max_height", 500)
        startActivityForResult(intent, REQUEST_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful picker result is handled; data is assumed present then, and its "path"
        // Uri's file path is uploaded in the background.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                val uri: Uri? = data!!.getParcelableExtra("path")
                try {
                    UploadFile(uri?.path).execute()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Blocking network call, so it runs from UploadFile.doInBackground and not on the main thread.
     * It returns the parsed response array, or null after logging any failure.
     */
    fun uploadImage(sourceImageFile: String?): JSONArray? {
        try {
            val fileMediaType = "image/png".toMediaTypeOrNull()
            val sourceFile = File(sourceImageFile!!)
            // Takes the text after the last slash; with no slash, lastIndexOf gives -1, so the
            // whole string is kept.
            var sourcefileName = sourceImageFile.substring(sourceImageFile.lastIndexOf("/") + 1)
            // Only the sent file name changes, e.g. "photo.jpg" becomes "photo.png"; the file
            // bytes are uploaded as they are, labelled image/png.
            if (sourcefileName.endsWith(".jpg") || sourcefileName.endsWith(".jpeg") || sourcefileName.endsWith(
                    ".JPG"
                ) || sourcefileName.endsWith(".JPEG")
            ) {
                sourcefileName = sourcefileName.replace(".jpg", ".png")
                sourcefileName = sourcefileName.replace(".jpeg", ".png")
                sourcefileName = sourcefileName.replace(".JPG", ".png")
                sourcefileName = sourcefileName.replace(".JPEG", ".png")
            }
            val client = this.requireContext().getClient()
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("files", sourcefileName, sourceFile.asRequestBody(fileMediaType))
                .addFormDataPart("uploadedBy", mSessionManage.getString("userId"))
                .addFormDataPart("type", "profilepicture").addFormDataPart("coordinates", "").build()

            val request =
                Request.Builder().url(Constants.UPLOAD_PIC_URL).post(body).build()
            val upload = client.newCall(request).execute()
            // A response that is not a JSON array makes JSONArray throw, and the catch below turns
            // that into a null return.
            val result = upload.body!!.string()
            Log.e("TAG", "Error: $result")
            return JSONArray(result)
        } catch (e: UnknownHostException) {
            Log.e("TAG", "Error: " + e.localizedMessage)
        } catch (e: UnsupportedEncodingException) {
            Log.e("TAG", "Error: " + e.localizedMessage)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("TAG", "Other Error: " + e.message)
        }
        return null
    }

    /**
     * Shows a progress dialog, runs uploadImage in the background, then on the main thread hides
     * the dialog. It stores the returned id and redraws the picture.
     */
    inner class UploadFile(private val photoPath: String?) :
        AsyncTask<Any, String, String>() {
        private var fileName: String? = ""
        /**
         * Written in doInBackground and read in onPostExecute, which runs after it, so no locking
         * is used.
         */
        internal var job: JSONArray? = null

        override fun onPreExecute() {
            Progress.showProgress(activity, "Uploading..Please wait..")
        }

        override fun doInBackground(vararg params: Any): String? {

            try {
                job = uploadImage(photoPath)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return fileName
        }

        override fun onPostExecute(s: String) {
            Progress.hideDialog()
            if (job != null) {
                try {
                    // Expects the first element to carry "id"; an empty array or a missing key
                    // throws, leaving the stored id and the picture unchanged.
                    val id = job!!.getJSONObject(0).getString("id")
                    mSessionManage.putString("profilePicId", id);
                    loadProfilePic()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

    }

    companion object {
        /**
         * Tags picker results so onActivityResult can tell them from the settings screen's 101.
         */
        const val REQUEST_IMAGE = 100
    }
}
