/*
 * Holds one user's sign-up details as a mutable data class, every field a string with a default.
 */
package com.seltelor.model

/**
 * Date fields default to a single space rather than empty, and countryCode "+1" defaults alongside
 * countryCodeRefId "235".
 */
data class SignUpUserSaveModel(
    var firstName: String = "",
    var lastName: String = "",
    var emailId: String = "",
    var cognitoId: String = "",
    var countryCode: String = "+1",
    var mobile: String = "",
    var dob: String = " ",
    var year: String = " ",
    var month: String = " ",
    var date: String = " ",
    var created_by: String = "",
    var isSeltelorUser: String = "1",
    var countryCodeRefId: String = "235",
    var userName: String = "",
    var password: String = "",
    var deviceId: String = "",
    var signUpToken: String = ""){

}
