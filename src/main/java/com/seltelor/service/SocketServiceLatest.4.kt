package com.seltelor.service

import android.app.Service
import com.seltelor.constants.Constants
import com.seltelor.getDatabase
import com.seltelor.getEventBus
import com.seltelor.model.Message
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.room.models.ExternalUsers
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.rxbus.RxBus
import java.util.Timer
import java.util.TimerTask
import org.json.JSONArray
import org.json.JSONObject

class SocketServiceLatest : Service() {
    private lateinit var mSessionManage: SessionManagement
    private lateinit var mDatabaseHelper: DatabaseHelper
    private lateinit var timer: Timer
    private lateinit var timerTask: TimerTask

    private fun updateLikeStatus(type: String?, cId: String, mId: String,
                                 sId: String?): Message? {
        // Non-numeric ids throw NumberFormatException, which is caught here, so the caller gets
        // null just as for a missing message.
        try {
            val msgDetailsALl: Message? = mDatabaseHelper.getMessageDetailsByMessageId(cId.toInt(), mId.toInt())
            if (msgDetailsALl != null) {
                val msgOneDetails: Message = msgDetailsALl
                val initialMessageId = msgOneDetails.initialMessageId
                val metric = msgOneDetails.metric
                val likes = metric.likes
                val count = likes.count
                // Any type other than LIKE counts as an unlike, so the count drops by one; 3 with
                // LIKE becomes 4, with anything else 2.
                likes.count = if (type.equals(SocketTopics.LIKE.name)) {
                    // Only the logged-in user's own action changes their liked flag; other senders
                    // change just the count.
                    if (sId.equals(mSessionManage.getString("userId"))) {
                        likes.loggedInUserLikedorNot = 1
                    }
                    count + 1
                } else {
                    if (sId.equals(mSessionManage.getString("userId"))) {
                        likes.loggedInUserLikedorNot = 0
                    }
                    count - 1
                }
                metric.likes = likes
                msgOneDetails.metric = metric
                mDatabaseHelper.insertMessage(msgOneDetails, mId.toInt(), initialMessageId)
                return msgOneDetails
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    private fun updateFlagStatus(type: String?, cId: String, mId: String,
                                 sId: String?): Message? {
        try {
            val msgDetailsALl: Message? = mDatabaseHelper.getMessageDetailsByMessageId(cId.toInt(), mId.toInt())
            if (msgDetailsALl != null) {
                val msgOneDetails: Message = msgDetailsALl
                val initialMessageId = msgOneDetails.initialMessageId
                val metric = msgOneDetails.metric
                val flags = metric.flags
                val count = flags.count
                // Same rule as likes: only FLAG adds one, any other type subtracts one.
                flags.count = if (type.equals(SocketTopics.FLAG.name)) {
                    if (sId.equals(mSessionManage.getString("userId"))) {
                        flags.loggedInUserLikedorNot = 1
                    }
                    count + 1
                } else {
                    if (sId.equals(mSessionManage.getString("userId"))) {
                        flags.loggedInUserLikedorNot = 0
                    }
                    count - 1
                }
                metric.flags = flags
                msgOneDetails.metric = metric
                mDatabaseHelper.insertMessage(msgOneDetails, mId.toInt(), initialMessageId)
                return msgOneDetails
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    private fun updateGroupMsgsActions(jsonObject: JSONObject, data: String, actionType: String) {

        // The conversation row is written before the message, and both before listeners are told;
        // a missing key throws after the writes are already done.
        insertOrUpdateRecordInConversation(data)
        insertRecordInDb(data)
        getEventBus(this)
            .send(
                RxBus.UpdateUserChatDataFromService(
                    jsonObject.getString("conversationId"),
                    jsonObject.getString("content"),
                    jsonObject.getString("postedOn"),
                    jsonObject.getString("sender"),
                    jsonObject.getString("messageId"),
                    jsonObject.getString("type"),
                    data
                )
            )
    }


    private fun callSocketDisconnectMethod(data: Int) {
        try {
            println("(((((((((((( &&&&& IFFFFFFFFFFFFF &&&&& )))))))")


            // CHAT subscriptions are read with the same index as the main list, so each main
            // subscription is paired with the CHAT entry at its position.
            for (i in 0 until Constants.subscriptionsList.size) {
                Constants.subscriptionsList[i].unsubscribe()
                if(Constants.subscriptionsListCHAT.size > 0) {
                    Constants.subscriptionsListCHAT[i].unsubscribe()
                }
            }
            if(Constants.subscriptionsListFAVOURITE.size > 0) {
                Constants.subscriptionsListFAVOURITE[0].unsubscribe()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            println("(((((((((((( &&&&& IFFFFFFFFFFFF 1111111 &&&&& )))))))")
            Constants.subscriptionsList.clear()
            Constants.subscriptionsListFAVOURITE.clear()
            Constants.subscriptionsListCHAT.clear()
            Constants.subscribedMapsList.clear()
            Constants.subscribedMapsListCHAT.clear()
            Constants.subscribedMapsListFAVOURITE.clear()

            // Only 1 drops the STOMP client; any other value unsubscribes but leaves the
            // connection as it is.
            if(data == 1){
                if (null != Constants.mStompClient) {
                    if (Constants.mStompClient.isConnected) {
                        Constants.mStompClient.disconnect()
                        Constants.mStompClient = null
                    }
                }else{
                    Constants.mStompClient = null
                }
            }
        }
    }

    /**
     * Returns 0 when no row has this external user id, telling the caller to insert; -1 means
     * update.
     */
    private fun insertOrUpdate(externalUsers: ExternalUsers): Int {
        val data = getDatabase(this).getExternalUsersDAO().getExternalUserDetailsById(externalUsers.external_user_id)
        if (data == null) {
            //person object is not present in database, you want to insert in this case
            return 0
        }
        return -1
    }

    /**
     * Same contract as insertOrUpdate, keyed by conversation, message and file id together.
     */
    private fun insertOrUpdateAttachment(attachmentsDetails: AttachmentsDetails): Int {
         getDatabase(this).getAttachmentsDAO().getAttachmentByMsgIdAndConversationIdFileId(
             attachmentsDetails.conversationId,
             attachmentsDetails.messageId,
             attachmentsDetails.fileId
        )?: return 0
        return -1
    }

    private fun getAndStoreExternalUsers(jsonObject: JSONObject) {
        try {
            if (!jsonObject.has("userIDMap")) return
            val data = jsonObject.getString("userIDMap")
            // JSONObject.getString turns a JSON null into the text "null", so that is checked
            // here.
            if (data == "null") return
            val externalUsersArray = JSONArray(data)
            val length = externalUsersArray.length()
            if (length <= 0) return
            // An error on one entry ends the loop, so later users in the array are not stored.
            for (index in 0 until length) {
                val item = externalUsersArray.getJSONObject(index)
                val externalUsers = ExternalUsers()
                // Fields missing from an entry keep the defaults of ExternalUsers.
                if (item.has("name")) externalUsers.external_user_name = item.getString("name")
                if (item.has("id")) externalUsers.external_user_id = item.getString("id")
                if (item.has("type")) externalUsers.external_user_type = item.getString("type")
                if (item.has("email")) externalUsers.external_user_email = item.getString("email")
                if (insertOrUpdate(externalUsers) == 0) getDatabase(this).getExternalUsersDAO().insert(
                    externalUsers
                )
                else getDatabase(this).getExternalUsersDAO().update(externalUsers)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun deleteConversationFromDB(conveId: String, sId: String) {
        try {
            mDatabaseHelper.deleteConversation(conveId)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    private fun startTypingStatusTimer() {
        // A cancelled Timer cannot schedule again, so each start builds a new one.
        stopTypingStatusTimer()
        timer = Timer()
        initializeTimerTask()
        // The task cancels the timer on its first run, so it fires once, six seconds after the
        // last start.
        timer.schedule(timerTask, 6000, 6000)
    }

    fun stopTypingStatusTimer() {
        if (this::timer.isInitialized) {
            timer.cancel()
        }
    }

    private fun initializeTimerTask() {
        if (this::timerTask.isInitialized) {
            timerTask.cancel()
        }
        // A TimerTask cannot be scheduled twice, so a fresh one is made each time.
        timerTask = object : TimerTask() {
            override fun run() {
                stopTypingStatusTimer()
            }
        }
    }


    private fun updateReadUnreadStatusToDb(conversationId: String, msgId: String, content: String){
        val data = mDatabaseHelper.getMessageDetailsByMessageId(conversationId.toInt(), msgId.toInt())
        if(data!=null){
            // Empty content leaves the record untouched; otherwise it must parse as an integer,
            // for example "1" gives read 1 and manual 0.
            if(content.length > 0){
                data.metric.read.loggedInUserReadorNot = content.toInt()
                // a read state of 0 marks the message as manually set to unread
                data.metric.read.manual = if(content.toInt() == 0) 1 else 0
                mDatabaseHelper.insertMessage(data, data.lastMessageID, data.initialMessageId)
            }
        }
    }

}
