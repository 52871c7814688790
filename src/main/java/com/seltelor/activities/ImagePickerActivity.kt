/*
 * Starts either the camera, which writes into a fixed cache file through FileProvider, or the
 * gallery picker in onCreate, and handles the reply in onActivityResult. That reply is decoded,
 * passed through fitToExtras for the optional crop and downscale, written as a JPEG at quality 90
 * to a new cache file, and returned; every outcome then finishes the activity. The camera path
 * depends on cameraFile being the same file when the capture is written and when it is read back.
 * showImagePickerOptions only asks the user and reports the choice to a PickerOptionListener; it
 * does not start this activity itself.
 */
package com.seltelor.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a picture with the camera (image_picker_option 0) or picks one from the gallery (1), crops
 * it to the aspect ratio and scales it down to the largest size the extras ask for, and returns the
 * saved file's Uri under "path".
 */
class ImagePickerActivity : AppCompatActivity() {

    /**
     * Receives the choice from showImagePickerOptions: list item 0 calls onTakeCameraSelected, and
     * any other item calls onChooseGallerySelected.
     */
    interface PickerOptionListener {
        fun onTakeCameraSelected()
        fun onChooseGallerySelected()
    }

    /**
     * The same name is used on every capture, so each picture overwrites the last one; lazy defers
     * reading externalCacheDir until the first use.
     */
    private val cameraFile by lazy { File(externalCacheDir, "picker_camera.jpg") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated picker is already waiting for the camera or gallery.
        if (savedInstanceState != null) return
        // Any other value, including a missing extra (-1), takes the gallery branch.
        if (intent.getIntExtra("image_picker_option", -1) == 0) {
            val output = FileProvider.getUriForFile(this, "com.seltelor.provider", cameraFile)
            val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
            // Without the write grant, the camera app could not write into the content Uri given
            // as EXTRA_OUTPUT.
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(capture, REQUEST_IMAGE_CAPTURE)
        } else {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For a capture the image is read back from cameraFile, not from data; for a pick it is
        // the Uri returned in data, which may be null.
        val source = if (requestCode == REQUEST_IMAGE_CAPTURE) Uri.fromFile(cameraFile) else data?.data
        if (resultCode == RESULT_OK && source != null) {
            try {
                // The timestamp gives each result its own file, so an earlier result is not
                // overwritten by a later pick.
                val file = File(externalCacheDir, "picked_${System.currentTimeMillis()}.jpg")
                // A failure in decode, crop, scale or write lands in the catch below and becomes
                // RESULT_CANCELED.
                FileOutputStream(file).use { fitToExtras(decode(source)).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                setResult(RESULT_OK, Intent().putExtra("path", Uri.fromFile(file)))
            } catch (e: Exception) {
                e.printStackTrace()
                setResult(RESULT_CANCELED)
            }
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    /**
     * A null stream fails on !!, and a stream that does not decode throws
     * IllegalArgumentException; the caller catches both.
     */
    private fun decode(source: Uri): Bitmap =
        contentResolver.openInputStream(source)!!.use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("not an image: $source")

    /** Centre crop to aspect_ratio_x : aspect_ratio_Y, then scale down within max_width x max_height. */
    private fun fitToExtras(image: Bitmap): Bitmap {
        var bitmap = image
        if (intent.getBooleanExtra("lock_aspect_ratio", false)) {
            // With aspect_ratio_x 16 and aspect_ratio_Y 9 on a 1000x1000 image: ratio 1.777, width
            // min(1000, 1777) = 1000, height min(1000, 562) = 562, crop origin (0, 219).
            val ratio = intent.getIntExtra("aspect_ratio_x", 1).toFloat() / intent.getIntExtra("aspect_ratio_Y", 1)
            val width = minOf(bitmap.width, (bitmap.height * ratio).toInt())
            val height = minOf(bitmap.height, (bitmap.width / ratio).toInt())
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        }
        if (intent.getBooleanExtra("set_bitmap_max_width_height", false)) {
            // The scale is capped at 1, so the image is never enlarged: 4000x3000 with max
            // 1000x1000 gives min(1, 0.25, 0.333) = 0.25, so 1000x750.
            val scale = minOf(1f, intent.getIntExtra("max_width", bitmap.width).toFloat() / bitmap.width,
                intent.getIntExtra("max_height", bitmap.height).toFloat() / bitmap.height)
            // maxOf(1, …) keeps both sides at least one pixel after rounding down.
            bitmap = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        }
        return bitmap
    }

    companion object {
        /**
         * onActivityResult only tests for REQUEST_IMAGE_CAPTURE; any other code is handled as a
         * gallery pick.
         */
        private const val REQUEST_IMAGE_CAPTURE = 0
        private const val REQUEST_GALLERY_IMAGE = 1

        /** Asks whether to take a picture or choose one from the gallery. */
        @JvmStatic
        fun showImagePickerOptions(context: Context?, listener: PickerOptionListener) {
            AlertDialog.Builder(context)
                .setTitle("Set a picture")
                .setItems(arrayOf("Take a picture", "Choose from gallery")) { _, which ->
                    if (which == 0) listener.onTakeCameraSelected() else listener.onChooseGallerySelected()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
