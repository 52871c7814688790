package com.seltelor.service

import android.annotation.SuppressLint
import android.app.Service
import com.seltelor.getEventBus
import com.seltelor.constants.Constants
import com.seltelor.model.Message
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.rxbus.RxBus
import org.json.JSONObject
import rx.functions.Action1
import rx.schedulers.Schedulers
import ua.naiksoftware.stomp.LifecycleEvent
import ua.naiksoftware.stomp.Stomp
import ua.naiksoftware.stomp.client.StompMessage

// This file shows part 3 of 8 of the SocketServiceLatest class. This part sets up the
// presence and favourite topic subscriptions and holds the helpers that update messages in the database.
// Members used here but declared in other parts:
//   private fun callSocketDisconnectMethod(value: Int)
//   private fun getAndStoreExternalUsers(jsonObject: JSONObject)
//   private fun updateReadUnreadStatusToDb(conversationId: String, msgId: String, content: String)
//   private fun insertNewInvitationToConversations(job: JSONObject)
@SuppressLint("Registered")
class SocketServiceLatest : Service() {


    private lateinit var mDatabaseHelper: DatabaseHelper
    private lateinit var mSessionManage: SessionManagement


    fun connectStomp() {
        try {
            // Each call replaces the shared client in Constants, so every subscription helper
            // below works on whichever client was connected last.
            Constants.mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, Constants.mSocketsUrl)
            // This is called with 0 here, before connecting, and with 1 from the ERROR and CLOSED
            // lifecycle events below.
            callSocketDisconnectMethod(0)
            /** SOCKET HEART BEAT**/
            Constants.mStompClient.setHeartbeat(2000)
            // The heartbeat is set before connect() so that it applies to this connection.
            Constants.mStompClient.connect()

            // In RxJava 1, retry(5000L) is a count, not a delay: the lifecycle stream is
            // resubscribed up to 5000 times after an error. OPENED and other events are ignored.
            Constants.mStompClient.lifecycle()
                    .retry(5000L)
                    .subscribe(Action1<LifecycleEvent> { lifecycleEvent ->
                        when (lifecycleEvent.type) {
                            LifecycleEvent.Type.ERROR -> {
                                lifecycleEvent.exception.printStackTrace()
                                callSocketDisconnectMethod(1)
                            }
                            LifecycleEvent.Type.CLOSED -> {
                                callSocketDisconnectMethod(1)
                            }
                            else -> {
                            }
                        }
                    })

        } catch (e: Exception) {
            // A failure while building or connecting is only logged, so a caller cannot tell that
            // the client was not connected.
            e.printStackTrace()
        }

    }


    @SuppressLint("CheckResult")
    fun callConversationSubscription(onNetConversations1: List<String>, onNetConversationsIds1: List<String>) {
        try {
            if (Constants.mStompClient != null) {
                with(Constants.mStompClient) {
                    if (onNetConversations1.isNotEmpty()) {

                        for (u in onNetConversations1.indices) {
                            // The subscribedMapsList entry keyed by user id stops a second
                            // presence subscription for the same user when this is called again.
                            if (Constants.subscribedMapsList.get(onNetConversations1[u]) == null) {
                                if (Constants.mStompClient != null) {
                                    val subscription = Constants.mStompClient.topic(
                                            String.format("/topic/user/%s/presence",
                                                    onNetConversations1.get(u))).subscribeOn(Schedulers.io()).observeOn(
                                            Schedulers.newThread()).subscribe(
                                            Action1<StompMessage> { message ->
                                                val payload = message.payload

                                                try {

                                                    // A malformed or unexpected payload throws here and
                                                    // is logged by the catch below. Only that message is
                                                    // dropped and the subscription stays active.
                                                    val jsonObject = JSONObject(payload)

                                                    val type = jsonObject.getString("type")

                                                    // Only these three presence types are forwarded.
                                                    // Other types are ignored.
                                                    if(type=="login" || type=="logout" ||type=="Away" ){

                                                        val fromId = jsonObject.getString("userId")
                                                        val statusPresence  = jsonObject.getString("statusPresence")
                                                        // Presence events about the logged-in user are not
                                                        // forwarded.
                                                        if (fromId != mSessionManage.getString("userId")) {
                                                            getEventBus(this@SocketServiceLatest)
                                                                    .send(RxBus.UpdateUserPresenceDataFromService(fromId,statusPresence))
                                                        }
                                                    }



                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            })
                                    // The user is marked only after topic().subscribe() returned,
                                    // so a failed subscribe can be retried on the next call.
                                    Constants.subscribedMapsList.put(onNetConversations1.get(u), "yes")
                                    Constants.subscriptionsList.add(subscription)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    @SuppressLint("CheckResult")
    fun callFavouriteSubscription() {
        // This id is read once at subscription time. The handler compares against it rather than
        // the current session, except the SAVEFAVORITE check.
        val loginUserId = mSessionManage.getString("userId")
        // At most one notify subscription exists per logged-in user id.
        if (Constants.subscribedMapsListFAVOURITE.get(loginUserId) == null) {
            val productId = String.format(
                    "/topic/notify/user/%s", loginUserId)

            if (Constants.mStompClient != null) {
                val subscription = Constants.mStompClient.topic(productId)
                        .subscribe(Action1<StompMessage> { topicMessage ->
                            val payload = topicMessage.payload
                            val json: JSONObject
                            try {
                                json = JSONObject(payload)
                                val type = json.getString("type")
                                if (type == SocketTopics.SAVEFAVORITE.name) {
                                    // The favourite is written to the database only for the user's
                                    // own changes, but the event below is sent for any sender.
                                    if (json.getString("sender") == mSessionManage.getString("userId")) {
                                        mDatabaseHelper.updateUserFavouriteStatus(json.getString("conversationId"), json.getString("content"))
                                    }
                                    getEventBus(this@SocketServiceLatest)
                                            .send(RxBus.UpdateFavouriteDataFromService(topicMessage.payload))
                                } else if (type == SocketTopics.RESETUNREADMESSAGE.name) { // Reset unread count
                                    try {
                                        val userId = json.getString("sender")
                                        val conversationId = json.getString("conversationId")
                                        val msgId = json.getString("messageId")
                                        val ctx = this@SocketServiceLatest
                                        val mContent = json.getString("content")
                                        ctx.updateReadUnreadStatusToDb(conversationId, msgId, mContent)

                                        mDatabaseHelper.updateUserUnreadCountStatus(conversationId, userId, loginUserId)


                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UpdateResetUnreadCountDataFromService(conversationId, json))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                } else if (type == SocketTopics.INVITATIONREJECT.name) { // Invitation REJECT notification
                                    mDatabaseHelper.deleteConversation(json.getString("conversationId"))
                                    getEventBus(this@SocketServiceLatest)
                                            .send(RxBus.UpdateInvitationRejectFromService(json.getString("conversationId")))
                                } else if (type == SocketTopics.INVITATION.name) { // Invitation notification
                                    val conversationIdJson = json.getString("conversationId")
                                    getAndStoreExternalUsers(json)
                                    // External users are stored even when conversationId is empty.
                                    // The invitation itself is inserted and announced only when it
                                    // is non-empty.
                                    if (conversationIdJson != "") {
                                        insertNewInvitationToConversations(json)
                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UpdateInvitationRequestFromService(json))
                                    }

                                } else if (type == SocketTopics.DNDSETTINGS.name) { // Status notification
                                    // Silent and dnd Notification
                                    val senderId = json.getString("sender")
                                    val mSettingSender = json.getString("content")
                                    // The content field is itself a JSON string holding dnd,
                                    // dndFrom and dndTo.
                                    val jContent = JSONObject(mSettingSender)
                                    val dndSettings = jContent.getString("dnd")
                                    // The settings are saved for any sender, one key at a time. If
                                    // dndFrom or dndTo is missing, the earlier keys are already
                                    // written when the exception is thrown.
                                    mSessionManage.putString("dnd", dndSettings)
                                    val dndFrom = jContent.getString("dndFrom")
                                    mSessionManage.putString("dndFrom", dndFrom)
                                    val dndTo = jContent.getString("dndTo")
                                    mSessionManage.putString("dndTo", dndTo)
                                    // Check sender is currently loggedinId or Not
                                    if (senderId == loginUserId) {
                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UpdateDndNotificationFromService(json))
                                    }
                                } else if (type == SocketTopics.PROFILEPICTUREUPDATE.name) { // UpdateProfile Picture

                                    val modifiedByID = json.getString("sender")
                                    val profilePicId = json.getString("content")
                                    // Profile picture changes made by other users are ignored.
                                    if (modifiedByID == loginUserId) {
                                        mSessionManage.putString("profilePicId",
                                                profilePicId)
                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UserProfileUpdate(json))
                                    }
                                } else if (type == SocketTopics.MARKUNREADMESSAGE.name) { // MarkUnread notification
                                    val database = mDatabaseHelper

                                    // Both ids must be numeric strings. Otherwise parseInt throws
                                    // and the whole notification is skipped.
                                    val msg = database.getMessageDetailsByMessageId(Integer.parseInt(
                                            json.getString("conversationId")), Integer.parseInt(
                                            json.getString("messageId")))

                                    // "1" means marked unread and increments the count. Any other
                                    // value resets the count and flags the message as read by the
                                    // logged-in user.
                                    if (json.getString("content") == "1") {
                                        database.updateUserUnreadCountStatusInc(json.getString("conversationId"))
                                    } else {
                                        database.updateUserUnreadCountStatus(json.getString("conversationId"), "", "")
                                        if (msg == null) throw NullPointerException()
                                        msg.metric.read.loggedInUserReadorNot = 1
                                    }
                                    // The count has already been changed at this point. A missing
                                    // message then aborts before the message is saved or the event
                                    // is sent.
                                    if (msg == null) throw NullPointerException()
                                    // content must be numeric here as well. For example, "1"
                                    // stores manual = 1.
                                    msg.metric.read.manual = Integer.parseInt(json.getString("content"))
                                    mDatabaseHelper.insertMessage(msg, msg.lastMessageID, msg.initialMessageId)


                                    getEventBus(this@SocketServiceLatest)
                                            .send(RxBus.UpdateReadUnReadStatus(json, msg))
                                } else if (type == SocketTopics.GLOBALLOGOUT.name) { // Global logout notification

                                    // Empty content logs out every session of the user. Otherwise
                                    // only the session whose access token matches is logged out.
                                    if ((json.getString("sender") == loginUserId) && (json.getString("content") == "" || json.getString("content") == mSessionManage.getString("accessTokenLogin"))) {
                                        mSessionManage.putString("isGlobalLogout", "yes")
                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UpdateGlobalLogoutSettings(json))
                                    }

                                } else if (type == SocketTopics.UPDATECONVERSATIONLIST.name) { // Conversation list update
                                    val conversationExistOrNot = mDatabaseHelper.checkConversationExistsOrNot(json.getString("conversationId"))
                                    // Updates for conversations not stored locally are dropped.
                                    if (conversationExistOrNot > 0) {
                                        mDatabaseHelper.updateConversationLastMessageOn(json.getString("conversationId"), json.getString("postedOn"))
                                        getEventBus(this@SocketServiceLatest)
                                                .send(RxBus.UpdateConversations(json))
                                    }

                                }


                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        })
                Constants.subscriptionsListFAVOURITE.add(subscription)
                Constants.subscribedMapsListFAVOURITE.put(loginUserId, "yes")
            }
        }
    }


    /**
     * Returns the message as it was before deletion. Returns null if it was not found or an id is
     * not numeric.
     */
    private fun deleteMessageFromDB(conversationId: String, msgId: String): Message? {
        var mAllMessage: Message? = null
        try {
            val database = mDatabaseHelper
            mAllMessage = database.getMessageDetailsByMessageId(Integer.parseInt(conversationId), Integer.parseInt(msgId))
            if(mAllMessage != null) {
                // When the deleted message is not group-stack eligible and the row at its index
                // has the same sender and is eligible, that row's stacking is updated.
                if (mAllMessage.mIsGroupStackEligible == "0") {
                    // A stacking failure is logged and does not prevent the deletion.
                    try {
                        val msgIdIndex =
                                mDatabaseHelper.getColumnIndexByConversationAndMsgId(conversationId, mAllMessage.id)
                        if (msgIdIndex > 0) {
                            val prevMessage = mDatabaseHelper.getMessageDetailsByMessageIndexId(
                                    Integer.parseInt(conversationId), msgIdIndex)
                            if (prevMessage != null) {
                                if (mAllMessage.senderId == prevMessage.senderId && prevMessage.mIsGroupStackEligible == "1")
                                    mDatabaseHelper.updateGroupStacking(conversationId, prevMessage.id)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // The message is deleted first. The placeholder text is then written for the same
                // message id.
                mDatabaseHelper.deleteMessage(Integer.parseInt(conversationId), Integer.parseInt(msgId))
                val toDbMessage = "This message was deleted."
                mDatabaseHelper.updateDeleteMessage(conversationId, toDbMessage, msgId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mAllMessage
    }

    /**
     * Updates the content and modification details of a stored message
     * when the type is EDITMESSAGE.
     * @param editedContent
     * @param editedConversId
     * @param editedPostOn
     */

    private fun updateEditedMessageToDB(editedConversId: String, editedContent: String?,
                                editedPostOn: String, msgId: String, sId: String, type: String):Message? {
        var msg: Message? = null
        try {
            val database = mDatabaseHelper
            // Both ids must be numeric strings. Otherwise the catch returns null.
            msg = database.getMessageDetailsByMessageId(Integer.parseInt(editedConversId), Integer.parseInt(msgId))
            if (msg != null) {
                // For any other type, the fetched message is returned unchanged and nothing is
                // written.
                if (type == SocketTopics.EDITMESSAGE.name) {
                    // The initial message id is read before the fields are changed and is passed
                    // back on insert.
                    val initMsgId = msg.initialMessageId
                    // A null content throws before any field is changed. The message is then
                    // returned unmodified and not saved.
                    msg.content = editedContent ?: throw NullPointerException()
                    msg.modifiedOn = editedPostOn
                    msg.modifiedBy = sId
                    mDatabaseHelper.insertMessage(msg, Integer.parseInt(msgId), initMsgId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return msg
    }

    /**
     * Updates only modifiedOn and modifiedBy. Returns null when the message is not found or an id
     * is not numeric.
     */
    private fun updateModifiedOnandByToDB(editedConversId: String, editedPostOn: String, msgId: String, sId: String):Message? {
        var msg: Message? = null
        try {
            val database = mDatabaseHelper
            msg = database.getMessageDetailsByMessageId(Integer.parseInt(editedConversId), Integer.parseInt(msgId))
            if (msg != null) {
                val initMsgID = msg.initialMessageId
                msg.modifiedOn = editedPostOn
                msg.modifiedBy = sId
                mDatabaseHelper.insertMessage(msg, Integer.parseInt(msgId), initMsgID)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return msg
    }
}
