/*
 * Holds the details of one message in a conversation as a mutable data class: ids, sender,
 * content, timestamps kept as strings, like and flag counts, and read and delete state.
 */
package com.seltelor.room.models

/**
 * Only id has a default, 0, so every other property must be passed when constructing; generated
 * equals and copy cover every property, including id.
 */
data class ConversationDetails(
    var id: Long = 0,
    var conversationId: Int,
    var messageId: Int,
    var senderId: Int,
    var senderName: String,
    var content: String,
    var messageType: String,
    var createdOn: String,
    var modifiedOn: String,
    var modifiedBy: String,
    var likesCount: Int,
    var isLUserLiked: Int,
    var flagsCount: Int,
    var isLUserFlagged: Int,
    var lastMessageId: Int,
    var initialMessageId: Int,
    var isUnreadTagDisplay: String,
    var isGroupStackDisplay: String,
    var readStatus: Int,
    var isLUserRead: Int,
    var forwardReplyDetails: String,
    var isDeleted: Int

)
