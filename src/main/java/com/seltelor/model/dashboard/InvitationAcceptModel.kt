/*
 * Pairs a user's id and name with a contact's id, name and type, all required and read-only.
 */
package com.seltelor.model.dashboard

data class InvitationAcceptModel(
    val userId: String,
    val userName: String,
    val contactId: String,
    val contactName: String,
    val contactType: String
)
