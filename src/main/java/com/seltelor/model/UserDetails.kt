/*
 * Holds a user's profile as strings that all default to empty, so no arguments are required.
 */
package com.seltelor.model

/**
 * Only id is fixed after construction.
 */
data class UserDetails
    (
        val id: String = "",
        var cognitoId: String = "",
        var mobile: String = "",
        var emailId: String = "",
        var firstName: String = "",
        var lastName: String = "",
        var countryCode: String = "",
        var isVerified: String = ""
)
