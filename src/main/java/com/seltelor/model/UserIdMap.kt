package com.seltelor.model

import java.io.Serializable

/**
 * One user named by a message's "userIDMap" list.
 */
data class UserIdMap(var id: String? = null, var name: String? = null, var type: String? = null, var email: String? = null) : Serializable
