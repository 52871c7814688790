@file:JvmName("ActivityChangeNumberViewKt")

package kotlinx.android.synthetic.main.activity_change_number_view

import com.seltelor.R

// The views of layout activity_change_number_view that the code reaches by id, as the retired Kotlin Android Extensions gave them.
val android.app.Activity.change_number_back_touch_id: android.view.View get() = findViewById(R.id.change_number_back_touch_id)
val android.app.Activity.flag_layout_id: android.widget.LinearLayout get() = findViewById(R.id.flag_layout_id)
val android.app.Activity.flag_image_id: android.widget.ImageView get() = findViewById(R.id.flag_image_id)
val android.app.Activity.change_country_code_text: android.widget.TextView get() = findViewById(R.id.change_country_code_text)
val android.app.Activity.mobile_numebr_field_id: com.google.android.material.textfield.TextInputEditText get() = findViewById(R.id.mobile_numebr_field_id)
val android.app.Activity.change_number_edit_field: android.widget.Button get() = findViewById(R.id.change_number_edit_field)
