/*
 * Click listener that opens the country picker through signupView.loadCountries. It passes the
 * dialog's flag image and country-code text so the chosen country can be shown in those views.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seltelor.R

internal class SignupEditNumberFlagClickListener(private val dialog: Dialog, private val signupView: SignupView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        signupView.loadCountries(
            dialog.findViewById<ImageView>(R.id.edit_number_flag_image_view),
            dialog.findViewById<TextView>(R.id.edit_number_country_code)
        )
    }
}
