package com.seltelor.room.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id, email, conversationType and conversationId have defaults, and only email may be null,
 * so every other field must be passed.
 */
@Entity
data class ComposeDetails
(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var emailId: String,
    var firstName: String,
    var conversationType: String = "",
    var lastName: String,
    var fullName: String,
    var composeId: String,
    var email: String?=null,
    var cognitoId: String,
    var prefix: String,
    var conversationId: String = "",
    var mobile: String,
    var countryCodeRefId: String,
    var suffix: String,
    var countryCode: String,
    var profilePicture: String,
    var middleName: String,
    var isSeltelorUser: String,
)
