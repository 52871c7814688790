/*
 * Observer that, for each emitted Country, uses Glide, bound to the signup activity, to load that
 * country's flag image URL into the edit-number dialog's flag view.
 */
package com.seltelor.activities

import android.app.Dialog
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.room.models.Country

internal class SignupEditNumberFlagObserver<T>(private val dialog: Dialog, private val signupView: SignupView) :
    Observer<Country> {

    override fun onChanged(country: Country) {
        Glide.with(signupView)
            .load(country.countryFlagImageUrl)
            .into(dialog.findViewById<ImageView>(R.id.edit_number_flag_image_view))
    }

}
