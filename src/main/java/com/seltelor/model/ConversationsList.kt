/*
 * Holds one conversation entry as mutable string fields that default to empty, with alias
 * properties that read and write those same fields through property references. Equality and
 * hashing use only conversationId, so hashed collections treat entries with the same id as one,
 * even when other fields differ.
 */
package com.seltelor.model

data class ConversationsList(
    var conversationId: String = "",
    var conversationName: String? = "",
    var conversationType: String = "",
    var conversationPicId: String? = "",
    var conversationContent: String? = "",
    var conversationEmailId: String? = "",
    var conversationLastMsgOn: String? = "",
    var groupName: String? = "",
    var conversationFName: String? = "",
    var conversationLName: String? = "",
    var conversationUnReadCount: String = "",
    var conversationUnReadMentionsCount: String? = "",
    var conversationGroupProfilePicId: String? = "",
    var conversationInvitation: String? = "",
    var conversationUserIsActive: String = "",
    var conversationUserIsFavorite: String = "",
    var conversationReceiverId: String = "",
    var conversationSenderId: String? = "",
    var conversationCreatedBy: String? = "",
    var conversationTypingStatus: String? = "",
    var conversationMessageId: String? = "",
    var conversationMessageType: String? = "",
    var conversationIsSeltelorUser: String = "",
    var conversationGroupId: String = "",
    var conversationIsLastReadOn: String? = "",
    var conversationLastMsgSenderId:String = "",
    var conversationLastMsgCreatedOn:String = ""
) {
    // The conversations response's names: the first five are stored under the fields above.
    var conversationPresence by this::conversationUserIsActive
    var invitationStatus by this::conversationInvitation
    var created_at by this::conversationLastMsgOn
    var isSeltelorUser by this::conversationIsSeltelorUser
    /**
     * Parses the stored string, so "1" gives 1 and an empty or non-numeric value gives 0; setting
     * 2 stores "2".
     */
    var conversationIsFavourite: Int
        get() = conversationUserIsFavorite.toIntOrNull() ?: 0
        set(value) { conversationUserIsFavorite = value.toString() }
    /**
     * Body properties are not constructor parameters, so copy() resets them to "" and toString()
     * omits them.
     */
    var conversationUrl = ""
    var conversationGroupType = ""
    var conversationGlobalId = ""
    var conversationIsmute = ""

    // Two conversations are the same when their ids match.
    override fun equals(other: Any?): Boolean {
        return if (other is ConversationsList) {
            // conversationId is mutable, so changing it while the object sits in a HashSet or map
            // breaks lookups.
            this.conversationId == other.conversationId
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return conversationId.hashCode()
    }
}
