/*
 * Builds the side menu's content view from values kept in the session: it inflates a layout, fills
 * in the user's name, email, initials and an optional purchased phone number, and gives a vertical
 * RecyclerView a list of five menu icons through RMenuAdapter. getSideMenuLayout must run before
 * displayImage, because displayImage uses the image and initials views that getSideMenuLayout
 * looks up. displayImage can be called again later to switch between the remote profile picture
 * and the initials badge.
 */
package com.seltelor.viewmodel

import android.app.Activity
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltelor.R
import com.seltelor.adapter.RMenuAdapter
import com.seltelor.constants.Constants
import com.seltelor.utils.SessionManagement
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Locale

class SideMenuView(private val context: Activity, private val mSessionManage: SessionManagement) {

    /**
     * These lateinit fields are set only inside getSideMenuLayout, so reading any of them before
     * that call throws UninitializedPropertyAccessException.
     */
    lateinit var layout: View
    lateinit var nameMailLayout: View
    lateinit var recyclerView: RecyclerView
    lateinit var userEmail: TextView
    lateinit var userImage: ImageView
    private lateinit var lettersText: TextView
    private lateinit var lettersBgView: View


    fun getSideMenuLayout():ConstraintLayout{

        val firstName = mSessionManage.getString("firstName")
        val lastName= mSessionManage.getString("lastName")

        // Initials shown when there is no profile picture
        var firstNameFirstLetter=""
        var lastNameFirstLetter =""
        // The session can hold the literal text "null" for a missing name, so both that and an
        // empty value leave the initial blank. For example, "anna" gives "A", uppercased with the
        // default locale.
        if(firstName!="null"&&firstName!="") {
            firstNameFirstLetter = firstName.substring(0, 1).uppercase(Locale.getDefault())
        }
        if(lastName!="null"&&lastName!="") {
            lastNameFirstLetter = lastName.substring(0, 1).uppercase(Locale.getDefault())
        }
        // The layout is inflated with no parent, so the caller must attach the returned
        // ConstraintLayout itself.
        val parentView = context.layoutInflater.inflate(R.layout.side_menu_layout, null) as ConstraintLayout
        layout = parentView.findViewById(R.id.main_temp__transparent_bg)!!
        nameMailLayout = parentView.findViewById(R.id.header_view_bg)
        recyclerView = parentView.findViewById(R.id.side_menu_recycle_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val userName = parentView.findViewById<TextView>(R.id.text_user_name)
        // The first and last name fill the same format resource, and a stored "null" becomes empty
        // text.
        userName.text = context.resources.getString(R.string.off_net_user_name_append,if(firstName=="null") "" else firstName,if(lastName=="null") "" else lastName)
        val emailId=parentView.findViewById<TextView>(R.id.text_user_email)
        emailId.text=mSessionManage.getString("emailId")
        val letters=parentView.findViewById<TextView>(R.id.text_letters)
        // The same format resource joins the two initials, so "Anna" and "Berg" give the letters A
        // and B.
        letters.text=context.resources.getString(R.string.off_net_user_name_append,firstNameFirstLetter,lastNameFirstLetter)
        val purchasedNumber=mSessionManage.getString("purchasedNumber")
        // The number row is made visible only when the stored number is non-empty and is not the
        // "No Data found" marker. Otherwise it keeps the visibility set in the layout.
        if(!purchasedNumber.isNullOrEmpty() && mSessionManage.getString("purchasedNumber")!="No Data found"){
            val userPstnNumber=parentView.findViewById<TextView>(R.id.text_user_pstn_number)
            userPstnNumber.visibility=View.VISIBLE
            val userPstnNumberText=parentView.findViewById<TextView>(R.id.text_user_pstn_number)
            val formatPhoneNumber=PhoneNumberUtils.formatNumber(mSessionManage.getString("purchasedNumber"));
            userPstnNumberText.text=formatPhoneNumber
        }
        // The order of this list sets the order of the five menu rows.
        val menuIconList = ArrayList<Int>();
        menuIconList.add(R.drawable.icon_seltelor_app_message_purple)
        menuIconList.add(R.drawable.icon_seltelor_app_contacts_purple)
        menuIconList.add(R.drawable.icon_seltelor_contact_image_purple)
        menuIconList.add(R.drawable.icon_seltelor_setting_image_purple)
        menuIconList.add(R.drawable.icon_seltelor_sign_out_image_purple)
        val adapter = RMenuAdapter(context, menuIconList)
        val recyclerView = parentView.findViewById<RecyclerView>(R.id.side_menu_recycle_view)!!
        recyclerView.adapter=adapter
        userEmail=parentView.findViewById(R.id.text_user_email)
        userImage=parentView.findViewById(R.id.iv_user_image)
        // Clipping to the outline lets the view's background shape trim the loaded picture.
        userImage.clipToOutline=true
        lettersText=parentView.findViewById(R.id.text_letters)
        lettersBgView=parentView.findViewById(R.id.view_letters_bg)
        // This call comes last because it needs userImage, lettersText and lettersBgView, which
        // are assigned just above.
        displayImage()

        return parentView
    }



    fun displayImage(){
        val imageId=mSessionManage.getString("profilePicId")
        // A picture is loaded only when the stored id is neither "null" nor "0". The URL is
        // formatted from Constants.mDisplayProfilePicUrl, "200/" and the id, and user_default
        // shows while the picture loads.
        if(imageId != "null" && imageId !="0"){
            userImage.visibility=View.VISIBLE
            lettersText.visibility=View.GONE
            lettersBgView.setBackgroundResource(0)
            Picasso.get().load(context.getString(R.string.add_basic_contact_select_title_string_fun, Constants.mDisplayProfilePicUrl,"200/",mSessionManage.getString("profilePicId"))).placeholder(R.drawable.user_default).into(userImage)
        }
        else{
            // With no picture, the initials show on a rounded background. The image is set
            // INVISIBLE rather than GONE, so it still takes up its layout space.
            lettersBgView.setBackgroundResource(R.drawable.carview_round_corners)
            userImage.visibility=View.INVISIBLE
            lettersText.visibility=View.VISIBLE
        }
    }
}
