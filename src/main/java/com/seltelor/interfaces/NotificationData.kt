/*
 * A data class with ten fields, all used by equals, hashCode and copy; the first seven can be
 * reassigned.
 */
package com.seltelor.interfaces

data class NotificationData (
     var conversationType: String,
    var type: String,
    var content: String,
    var title: String,
    var conversationId: String,
    var loginId: Int,
     var userId: String,
         val userName: String,
        val receiver: String,
        val receiverName: String)
