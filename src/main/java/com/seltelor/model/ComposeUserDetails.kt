/*
 * Holds a recipient's user id, email, user type and name, each defaulting to an empty string.
 */
package com.seltelor.model

public data class ComposeUserDetails(val userId: String = "", var email: String = "",var userType: String = "",var receipientName: String = "")
