/*
 * Describes an external user by id, name, type and email; every field is nullable and defaults to
 * null.
 */
package com.seltelor.room.models

data class ExternalUsers(
    var id: Long = 0,
    var external_user_id: String? = null,
    var external_user_name: String? = null,
    var external_user_type: String? = null,
    var external_user_email: String? = null
)
