package com.seltelor.service

import android.app.Service
import com.seltelor.constants.Constants
import com.seltelor.database
import com.seltelor.eventBus
import com.seltelor.model.ConversationsList
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.externalparsers.MentionsParser
import com.seltelor.utils.rxbus.RxBus
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import rx.schedulers.Schedulers
import ua.naiksoftware.stomp.client.StompMessage

class SocketServiceLatest : Service() {
    /**
     * Written from the handlers of several conversations, which may run on different threads,
     * hence the concurrent map. The key is the conversation id and the value is the JSON of the
     * first typing event seen since the last "false".
     */
    private val typingStatusMap = ConcurrentHashMap<String, String>()
    private lateinit var mSessionManage: SessionManagement

    // Subscribes once to the chat topic of every conversation and routes each
    // incoming message by its type to the database and the event bus.
    fun callChatConversationsSubscriptions(onNetConversations1: List<ConversationsList>) {
        // Read once per call and captured by every handler created in this call. Typing events are
        // compared against this value, while the flag branch reads the user id again for each
        // message.
        val loginUserId = mSessionManage.getString("userId")
        // Without a client, nothing is subscribed and nothing is marked, so a later call can still
        // subscribe every conversation.
        if (Constants.mStompClient != null) {
            try {
                // An empty list subscribes nothing.
                if (onNetConversations1.isNotEmpty()) {

                    for (i in onNetConversations1.indices) {
                        val conversationId = onNetConversations1[i].conversationId
                        // The map is the only guard against subscribing to the same conversation
                        // twice. It is marked only after the subscription has been created, so a
                        // conversation whose subscribe call throws stays unmarked and is retried
                        // on the next call.
                        if (Constants.subscribedMapsListCHAT[conversationId] == null) {
                            if (Constants.mStompClient != null) {
                                // For conversation id "42" this gives "/topic/message/42".
                                val topic = "/topic/message/%s".format(conversationId)
                                // subscribeOn(io) and observeOn(newThread) keep the database
                                // writes below off the main thread. observeOn hands each
                                // subscription its own worker, so messages of one conversation are
                                // handled in order. Messages of different conversations can be
                                // handled at the same time.
                                val subscribe = Constants.mStompClient.topic(topic)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.newThread())
                                    .subscribe { topicMessage: StompMessage ->
                                        try {

                                            val payload = topicMessage.payload
                                            val job = JSONObject(payload)
                                            val type = job.getString("type")
                                            // Chat, reply, forward and
                                            // call-ended/rejected/cancelled events are all stored
                                            // as conversation messages and raise the unread count.
                                            if (type == SocketTopics.CHAT.name || type == SocketTopics.CHAT_REPLY.name || type == SocketTopics.CHAT_FORWARD.name || type == SocketTopics.VOICECALLCANCELLED.name || type == SocketTopics.VOICECALLREJECTED.name || type == SocketTopics.VOICECALLENDED.name || type == SocketTopics.VIDEOCALLCANCELLED.name || type == SocketTopics.VIDEOCALLREJECTED.name || type == SocketTopics.VIDEOCALLENDED.name) {
                                                try {
                                                    // Every field is read before anything is stored. A
                                                    // payload missing any of them therefore writes
                                                    // nothing and sends no event.
                                                    val conversationIdMsg = job.getString(
                                                        "conversationId"
                                                    )
                                                    val content =
                                                        job.getString("content")
                                                    val postedOn =
                                                        job.getString("postedOn")
                                                    val sender = job.getString("sender")
                                                    val messageId =
                                                        job.getString("messageId")
                                                    // Order matters: users are stored first, then the
                                                    // conversation and the message, and only then are
                                                    // the events sent. Listeners reacting to the events
                                                    // then find the data already in the database.
                                                    getAndStoreExternalUsers(job)
                                                    insertOrUpdateRecordInConversation(payload)
                                                    insertRecordInDb(payload)
                                                    eventBus.send(
                                                        RxBus.UpdateUserChatDataFromService(
                                                            conversationIdMsg,
                                                            content,
                                                            postedOn,
                                                            sender,
                                                            messageId,
                                                            type,
                                                            topicMessage.payload
                                                        )
                                                    )
                                                    eventBus
                                                        .send(RxBus.UpdateUnreadCount())
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.INVITATIONACCEPT.name) {
                                                try {
                                                    val conversationId = job.getString(
                                                        "conversationId"
                                                    )
                                                    val postedOn =
                                                        job.getString("postedOn")
                                                    eventBus.send(
                                                        RxBus.UpdateInvitationAcceptFromService(
                                                            conversationId, postedOn
                                                        )
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.TYPING.name) {
                                                try {
                                                    val conversationIdTyping = job.getString(
                                                        "conversationId"
                                                    )
                                                    val content =
                                                        job.getString("content")
                                                    val sender = job.getString("sender")
                                                    // Echoes of the current user's own typing are
                                                    // ignored.
                                                    if (loginUserId != sender) {

                                                        // 1 while the sender is typing, 0 once it stopped
                                                        var isTyping = 0
                                                        // Only the exact string "false" counts as stopped;
                                                        // any other content counts as typing.
                                                        if (content == "false") {
                                                            if (typingStatusMap[conversationIdTyping] != null) {
                                                                typingStatusMap.remove(
                                                                    conversationIdTyping
                                                                )
                                                            }
                                                        } else {
                                                            isTyping = 1
                                                            // The first payload is kept and later typing events
                                                            // do not overwrite it. The timer is still restarted
                                                            // on every non-"false" event.
                                                            if (typingStatusMap[conversationIdTyping] == null) {
                                                                typingStatusMap[conversationIdTyping] =
                                                                    job.toString()
                                                            }
                                                            startTypingStatusTimer()
                                                        }
                                                        // "senderName" is read only here. If it is missing,
                                                        // the map and timer have already been updated but no
                                                        // database write or event follows.
                                                        mDatabaseHelper.updateUsertypingStatus(
                                                            conversationIdTyping,
                                                            content,
                                                            job.getString("senderName")
                                                        )
                                                        // Two events are sent: one carrying the raw content
                                                        // string and one carrying the parsed 0/1 flag
                                                        // together with the whole payload.
                                                        eventBus.send(
                                                            RxBus.UpdateTypingStatusFromServiceWithTypingStatus(
                                                                conversationIdTyping,
                                                                content
                                                            )
                                                        )
                                                        eventBus.send(
                                                            RxBus.UpdateTypingStatusFromService(
                                                                job, isTyping
                                                            )
                                                        )
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.INVITATIONREJECT.name) {
                                                try {
                                                    val conversationId = job.getString(
                                                        "conversationId"
                                                    )
                                                    // The conversation row is removed before listeners
                                                    // are told.
                                                    mDatabaseHelper.deleteConversation(
                                                        job.getString(
                                                            "conversationId"
                                                        )
                                                    )
                                                    eventBus.send(
                                                        RxBus.UpdateInvitationRejectFromService(
                                                            conversationId
                                                        )
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.EDITMESSAGE.name) {
                                                try {
                                                    val conversationIdEdit = job.getString(
                                                        "conversationId"
                                                    )
                                                    val content =
                                                        job.getString("content")
                                                    val postedOn =
                                                        job.getString("postedOn")
                                                    val messageId =
                                                        job.getString("messageId")
                                                    val sender = job.getString("sender")

                                                    // Mentions are resolved before the content is split
                                                    // or stored.
                                                    val parsedContent =
                                                        MentionsParser.getContentAfterMentionsParsing(
                                                            content, this
                                                        )
                                                    getAndStoreExternalUsers(job)
                                                    // Text before the first "*_*" is what
                                                    // updateEditMessage stores. For "hello*_*x", "hello"
                                                    // is stored there, while updateEditedMessageToDB and
                                                    // the event get the full "hello*_*x". Without a
                                                    // separator, the whole parsed content is used.
                                                    val getMessage =
                                                        parsedContent.split("*_*").toTypedArray()
                                                    var message = parsedContent
                                                    if (getMessage.isNotEmpty() && getMessage.size > 1) {
                                                        message = getMessage[0]
                                                    }
                                                    mDatabaseHelper.updateEditMessage(
                                                        conversationIdEdit,
                                                        message,
                                                        messageId
                                                    )
                                                    val msgObject = updateEditedMessageToDB(
                                                        conversationIdEdit,
                                                        parsedContent,
                                                        postedOn,
                                                        messageId,
                                                        sender,
                                                        type
                                                    )
                                                    eventBus.send(
                                                        RxBus.UpdateEditedMessageConversation(
                                                            conversationIdEdit, parsedContent,
                                                            postedOn, messageId, msgObject
                                                        )
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.DELETEMESSAGE.name) {
                                                try {
                                                    val conversationId = job.getString(
                                                        "conversationId"
                                                    )
                                                    val content =
                                                        job.getString("content")
                                                    val postedOn =
                                                        job.getString("postedOn")
                                                    val messageId =
                                                        job.getString("messageId")

                                                    // The type is read again from the payload here, so
                                                    // listeners receive "DELETEMESSAGE".
                                                    val msgObject = deleteMessageFromDB(
                                                        conversationId, messageId
                                                    )
                                                    eventBus.send(
                                                        RxBus.UpdateDeleteMessageStatusInConversation(
                                                            conversationId, content,
                                                            postedOn, messageId, msgObject, job.getString("type")
                                                        )
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.EMAIL.name) {
                                                try {
                                                    // An email is stored like a chat message. It then
                                                    // raises three events: the chat data with type
                                                    // "EMAIL", the unread count, and the email
                                                    // invitation.
                                                    inserUpdateEmailMessageToConversation(payload)
                                                    insertRecordInDb(payload)
                                                    eventBus.send(
                                                        RxBus.UpdateUserChatDataFromService(
                                                            job.getString("conversationId"),
                                                            job.getString("content"),
                                                            job.getString("postedOn"),
                                                            job.getString("sender"),
                                                            job.getString("messageId"),
                                                            "EMAIL",
                                                            payload
                                                        )
                                                    )
                                                    eventBus
                                                        .send(RxBus.UpdateUnreadCount())
                                                    eventBus
                                                        .send(RxBus.UpdateInvitationEmailFromService(payload))
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.LIKE.name || type == SocketTopics.DISLIKE.name || type == SocketTopics.FLAG.name || type == SocketTopics.UNFLAG.name) {
                                                try {

                                                    val conversationIdLike = job.getString(
                                                        "conversationId"
                                                    )
                                                    val sender = job.getString("sender")
                                                    val messageId =
                                                        job.getString("messageId")
                                                    // Flag and unflag are applied only when the current
                                                    // user sent them; likes and dislikes from any sender
                                                    // are applied.
                                                    if (type == SocketTopics.FLAG.name || type == SocketTopics.UNFLAG.name) {
                                                        if (sender == mSessionManage.getString(
                                                                "userId"
                                                            )
                                                        ) {
                                                            val msgModel = updateFlagStatus(
                                                                type, conversationIdLike,
                                                                messageId, sender
                                                            )
                                                            eventBus
                                                                .send(
                                                                    RxBus.UpdateLikesStatus(
                                                                        type, conversationIdLike,
                                                                        messageId, sender, msgModel
                                                                    )
                                                                )
                                                        }
                                                    } else {
                                                        // If updateLikeStatus returns null, the !! below
                                                        // throws. The catch below then handles it and no
                                                        // event is sent.
                                                        val msgObject = updateLikeStatus(
                                                            type,
                                                            conversationIdLike,
                                                            messageId,
                                                            sender
                                                        )
                                                        eventBus.send(
                                                            RxBus.UpdateLikesStatus(
                                                                type,
                                                                conversationIdLike,
                                                                messageId,
                                                                sender,
                                                                msgObject!!
                                                            )
                                                        )
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else if (type == SocketTopics.USERADDED.name) {
                                                getAndStoreExternalUsers(job)
                                                updateGroupMsgsActions(job, payload, "add")
                                            } else if (type == SocketTopics.GROUPLEFT.name || type == SocketTopics.USERREMOVED.name) {
                                                updateGroupMsgsActions(job, payload, "remove")
                                            } else if (type == SocketTopics.OFFNETEMAIL.name || type == SocketTopics.GROUPADDREQUEST.name) {
                                                // The payload and message id are left in the
                                                // globalObj and globalMsgId fields before the task
                                                // starts; the task is given only a number.
                                                globalObj = topicMessage.payload
                                                globalMsgId =
                                                    job.getString("messageId")
                                                SettingsTask(this).execute(2)
                                            } else if (type == "UPDATE-GROUP-SETTINGS") {
                                                // For this type, "sender" holds the value put into
                                                // groupId.
                                                groupId = job.getString("sender")
                                                globalGpConId =
                                                    job.getString("conversationId")
                                                SettingsTask(this).execute(1)
                                            } else if (type == SocketTopics.AVTARADDED.name) {
                                                // No inner try here. A missing field is handled by
                                                // the outer catch and stores nothing.
                                                val conversationIdAv = job.getString(
                                                    "conversationId"
                                                )
                                                val content =
                                                    job.getString("content")
                                                val postedOn =
                                                    job.getString("postedOn")
                                                val sender = job.getString("sender")
                                                val messageId =
                                                    job.getString("messageId")
                                                insertRecordInDb(payload)
                                                // Sent with type "CHAT" so listeners handle it like
                                                // a chat message. No unread-count event follows.
                                                eventBus.send(
                                                    RxBus.UpdateUserChatDataFromService(
                                                        conversationIdAv,
                                                        content,
                                                        postedOn,
                                                        sender,
                                                        messageId,
                                                        "CHAT",
                                                        topicMessage.payload
                                                    )
                                                )
                                            } else if (type == SocketTopics.GROUPNAMECHANGED.name) {
                                                mDatabaseHelper.updateGroupNameChanges(
                                                    job.getString("conversationId"),
                                                    job.getString("receiverName"),
                                                    job.getString("postedOn"),
                                                    job.getString("content"),
                                                    mSessionManage.getString("userId"),
                                                    job.getString("sender")
                                                )
                                                insertRecordInDb(payload)
                                                eventBus.send(
                                                    RxBus.UpdateGroupNameChanges(
                                                        JSONObject(
                                                            topicMessage.payload
                                                        )
                                                    )
                                                )
                                            } else if (type == SocketTopics.DELETEFILE.name) {
                                                val conversationIdFile = job.getString(
                                                    "conversationId"
                                                )
                                                val content =
                                                    job.getString("content")
                                                val postedOn =
                                                    job.getString("postedOn")
                                                val messageId =
                                                    job.getString("messageId")
                                                val sender = job.getString("sender")
                                                // The content field is passed as the file id, scoped
                                                // to the message and the conversation.
                                                database
                                                    .getAttachmentsDAO()
                                                    .deleteFileByFileId(
                                                        content,
                                                        messageId,
                                                        conversationIdFile
                                                    )

                                                // After the attachment is removed, the message's
                                                // modified data is updated from postedOn and sender.
                                                // The returned object goes to listeners.
                                                val msgObject = updateModifiedOnandByToDB(
                                                    conversationIdFile, postedOn,
                                                    messageId, sender
                                                )
                                                eventBus.send(
                                                    RxBus.UpdateDeleteMessageStatusInConversation(
                                                        conversationIdFile, content, postedOn,
                                                        messageId, msgObject, job.getString("type")
                                                    )
                                                )

                                            } else if (type == SocketTopics.GROUPDELETED.name) {
                                                val conversationId = job.getString(
                                                    "conversationId"
                                                )
                                                val sender = job.getString("sender")
                                                // The conversation is removed from the database
                                                // before listeners are told.
                                                deleteConversationFromDB(conversationId, sender)
                                                eventBus.send(
                                                    RxBus.UpdateConversationsWhenGroupDeleted(
                                                        conversationId
                                                    )
                                                )
                                            } else if (type == SocketTopics.OWNERREMOVED.name || type == SocketTopics.OWNERADDED.name) {
                                                getAndStoreExternalUsers(job)
                                                updateGroupMsgsActions(job, payload, "add")
                                            } else if (type == SocketTopics.ADDREACTION.name) {
                                                // If updateReactionsToMessage returns null, the !!
                                                // below throws into the outer catch and no event is
                                                // sent.
                                                val msgObject = updateReactionsToMessage(job)
                                                eventBus
                                                    .send(
                                                        RxBus.UpdateReactions(
                                                            type,
                                                            job.getString("conversationId"),
                                                            job.getString("messageId"),
                                                            job.getString("sender"),
                                                            msgObject!!
                                                        )
                                                    )
                                            }
                                        } catch (e: Exception) {
                                            // This catch stops a malformed payload, such as
                                            // invalid JSON or a missing "type", from reaching
                                            // RxJava as an error. No onError handler is given, so
                                            // an escaping exception would end the subscription.
                                            // With the catch, that single message is dropped and
                                            // the topic keeps delivering.
                                            e.printStackTrace()
                                        }
                                    }
                                // Kept in the shared list next to the map entry for this
                                // conversation.
                                Constants.subscriptionsListCHAT.add(subscribe)
                                // Only null and non-null matter here; the "yes" value is never
                                // compared.
                                Constants.subscribedMapsListCHAT[conversationId] = "yes"
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception here ends the loop early, so later conversations are not subscribed
                // on this call. They stay unmarked in subscribedMapsListCHAT and are picked up by
                // a later call.
                e.printStackTrace()
            }
        }
    }
}
