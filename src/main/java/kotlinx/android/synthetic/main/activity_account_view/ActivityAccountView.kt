/*
 * Names the compiled class ActivityAccountViewKt, so Java code reads these views through its
 * static getters, passing the activity. Each property runs findViewById on every read and keeps
 * nothing, so it returns whatever view carries that id in the activity's current content.
 */
@file:JvmName("ActivityAccountViewKt")

package kotlinx.android.synthetic.main.activity_account_view

import com.seltelor.R

// The views of layout activity_account_view that the code reaches by id, as the retired Kotlin Android Extensions gave them.
val android.app.Activity.BackTouchImageAccount: android.view.View get() = findViewById(R.id.BackTouchImageAccount)
/**
 * The declared type acts as the cast. A view of another class under this id throws
 * ClassCastException on read, and an id absent from the current layout throws
 * NullPointerException, because the properties are non-null.
 */
val android.app.Activity.illumyaccount_email_text_id: android.widget.TextView get() = findViewById(R.id.illumyaccount_email_text_id)
val android.app.Activity.mobile_number_text_id: android.widget.TextView get() = findViewById(R.id.mobile_number_text_id)
val android.app.Activity.verification_image_id: android.widget.ImageView get() = findViewById(R.id.verification_image_id)
val android.app.Activity.verify_layout_change_button_id: android.widget.Button get() = findViewById(R.id.verify_layout_change_button_id)
val android.app.Activity.not_verified_layout_id: android.widget.LinearLayout get() = findViewById(R.id.not_verified_layout_id)
val android.app.Activity.click_to_verify_button_id: android.widget.Button get() = findViewById(R.id.click_to_verify_button_id)
val android.app.Activity.change_number_button_id: android.widget.Button get() = findViewById(R.id.change_number_button_id)
/**
 * The three password fields, current, new and confirm, each come with an eye image, an eye hide
 * image and a touch view under matching ids.
 */
val android.app.Activity.current_password_field_id: com.google.android.material.textfield.TextInputEditText get() = findViewById(R.id.current_password_field_id)
val android.app.Activity.current_passowrd_eye_image_id: android.widget.ImageView get() = findViewById(R.id.current_passowrd_eye_image_id)
val android.app.Activity.current_passowrd_eye_hide_image_id: android.widget.ImageView get() = findViewById(R.id.current_passowrd_eye_hide_image_id)
val android.app.Activity.EyeTouchTempViewCP: android.view.View get() = findViewById(R.id.EyeTouchTempViewCP)
val android.app.Activity.new_password_field_id: com.google.android.material.textfield.TextInputEditText get() = findViewById(R.id.new_password_field_id)
val android.app.Activity.new_passowrd_eye_image_id: android.widget.ImageView get() = findViewById(R.id.new_passowrd_eye_image_id)
val android.app.Activity.new_passowrd_eye_hide_image_id: android.widget.ImageView get() = findViewById(R.id.new_passowrd_eye_hide_image_id)
val android.app.Activity.EyeTouchTempViewNP: android.view.View get() = findViewById(R.id.EyeTouchTempViewNP)
val android.app.Activity.confirm_password_field_id: com.google.android.material.textfield.TextInputEditText get() = findViewById(R.id.confirm_password_field_id)
val android.app.Activity.confirm_passowrd_eye_image_id: android.widget.ImageView get() = findViewById(R.id.confirm_passowrd_eye_image_id)
val android.app.Activity.confirm_passowrd_eye_hide_image_id: android.widget.ImageView get() = findViewById(R.id.confirm_passowrd_eye_hide_image_id)
val android.app.Activity.EyeTouchTempViewCNP: android.view.View get() = findViewById(R.id.EyeTouchTempViewCNP)
/**
 * Each read repeats the view-tree search, so code that touches a view often can hold it in a
 * local.
 */
val android.app.Activity.save_password_btn_id: android.widget.Button get() = findViewById(R.id.save_password_btn_id)
val android.app.Activity.forgot_password_text_id: android.widget.TextView get() = findViewById(R.id.forgot_password_text_id)
