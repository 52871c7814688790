package com.seltelor.model

import com.google.gson.annotations.SerializedName

/**
 * JSON "id" and "isSeltelorUser" fill userId and isillumyUser; accessToken alone must be passed when
 * constructing.
 */
data class CognitoUserDetailsModel (
    @SerializedName("id")    var userId : Int=0,
    var cognitoId : String="",
    var mobile : String="",
    var emailId : String="",
    var firstName : String="",
    var lastName : String="",
    var countryCode : String="",
    @SerializedName("isSeltelorUser")   var isillumyUser : String="",
    var profilePicture : String="",
    var countryCodeRefId : String="",
    var accessToken : String,
    var purchasedNumber :String=""
)
