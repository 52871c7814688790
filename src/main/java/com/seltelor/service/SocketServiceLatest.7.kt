package com.seltelor.service

import android.app.Service
import android.os.Binder
import android.os.Handler
import com.seltelor.model.ConversationsList
import com.seltelor.model.Message
import com.seltelor.room.models.ExternalUsers
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.externalparsers.EmojiParser
import com.seltelor.utils.externalparsers.MentionsParser
import java.util.TimerTask
import org.json.JSONObject

class SocketServiceLatest : Service() {

    private val mHandler = Handler()

    /**
     * Reading either property before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mSessionManage: SessionManagement
    lateinit var mDatabaseHelper: DatabaseHelper

    /**
     * Both null and the literal text "null" become an empty last name.
     */
    private fun getLastNameDisp(lna: String?): String {
        val dummyLN: String
        if (lna == null) {
            dummyLN = ""
        } else {
            if (lna == "null") {
                dummyLN = ""
            } else {
                dummyLN = lna
            }
        }
        return dummyLN
    }

    /**
     * The display name is used only when the local user is the sender and the name is neither
     * empty nor a single space. Every other case falls back to the email, or "" when that is null.
     */
    private fun offnetNameConstruction(et: ExternalUsers, loginId: String, senderId: String): String {
        var localconNam = ""
        if (loginId == senderId) {
            if ((et.external_user_name ?: "") != "" && (et.external_user_name ?: "") != " ") {
                localconNam = et.external_user_name ?: ""
            } else {
                localconNam = et.external_user_email ?: ""
            }
        } else {
            localconNam = et.external_user_email ?: ""
        }
        return localconNam
    }

    /**
     * Lets a client bound to this service get the service instance itself.
     */
    inner class SocketServiceBinder : Binder() {
        val service: SocketServiceLatest
            get() = this@SocketServiceLatest

    }

    inner class TimeDisplay : TimerTask() {
        override fun run() {
            mHandler.post { }
        }
    }

    /**
     * Builds a conversation row from an invitation payload. Any missing key makes getString throw
     * JSONException before anything is inserted.
     */
    private fun insertNewInvitationToConversations(job: JSONObject) {
        var content = ""
        if (job.getString("conversationType") == "group") {
            content = job.getString("content")
            val sender = job.getString("sender")
            val loginId = mSessionManage!!.getString("userId")
            content = parseAndAddNamesToGroupUsers1(content, sender, loginId)
        } else {
            content = job.getString("content")
        }
// create custom list
        val list = ConversationsList()
        list.setConversationId(job.getString("conversationId"))
        // For on-net and off-net, the name shown is always the other party's: receiverName when
        // the local user sent it, otherwise senderName.
        if (job.getString("conversationType") == "on-net" || job.getString("conversationType") == "off-net") {
            if (mSessionManage!!.getString("userId").equals(job.getString("sender"))) {
                list.setConversationFName(job.getString("receiverName")!!)
            } else {
                list.setConversationFName(job.getString("senderName")!!)
            }
            list.setConversationLName("")
            list.setGroupName("")
            list.setConversationInvitation("1")
            list.setConversationMessageType(job.getString("type"))
            list.setConversationType(job.getString("conversationType"))
        } else if (job.getString("conversationType") == "group") {
            list.setConversationFName(job.getString("receiverName"))
            list.setConversationLName("")
            list.setConversationName("")
            list.setConversationMessageType(job.getString("type"))
            list.setGroupName(job.getString("receiverName"))
            list.setConversationInvitation("0")
            list.setConversationGroupId(job.getString("receiver"))
            list.setConversationType(job.getString("conversationType"))
        } else {
            list.setConversationFName(job.getString("senderName"))
            list.setConversationLName("")
            list.setGroupName("")
            list.setConversationName("")
            list.setConversationInvitation("1")
            list.setConversationGroupId("")
            list.setConversationType("off-net")
        }
        list.setConversationPicId("null")
        list.setConversationContent(content)
        list.setConversationEmailId("")
        list.setConversationLastMsgOn(job.getString("postedOn"))
        list.setConversationLastMsgCreatedOn(job.getString("postedOn"))
        // Only an incoming invitation starts with one unread item.
        if (job.getString("sender") != mSessionManage!!.getString("userId")) {
            list.setConversationUnReadCount("1")
        } else {
            list.setConversationUnReadCount("0")
        }
        list.setConversationUnReadMentionsCount("0")
        list.setConversationGroupProfilePicId("0")
        list.setConversationUserIsActive("Inactive")
        list.setConversationUserIsFavorite("0")
        list.setConversationCreatedBy(job.getString("sender"))
        // Ids are swapped for incoming invitations, so receiverId holds the other party and
        // senderId the local user.
        if (mSessionManage!!.getString("userId").equals(job.getString("sender"))) {
            list.setConversationReceiverId(job.getString("receiver"))
            list.setConversationSenderId(job.getString("sender"))
        } else {
            list.setConversationReceiverId(job.getString("sender"))
            list.setConversationSenderId(job.getString("receiver"))
        }
        list.setConversationTypingStatus("false")
        mDatabaseHelper!!.insertConversationsData(list)
    }

    /**
     * The mentions parser returns "content_-_flag". Part 0 is the content and part 1 the mention
     * flag. A result without the separator throws IndexOutOfBoundsException, and any flag other
     * than "true" counts as false.
     */
    private fun inserUpdateEmailMessageToConversation(obj: String) {
        val `object` = JSONObject(obj)
        var mentionsCont = MentionsParser.getContentAfterMentionsParsingForMentionsCount(`object`.getString("content"), this, mSessionManage!!.getString("userId"))
        var mentionsCount: Boolean? = mentionsCont.split("_-_")[1].toBoolean()
        mentionsCont = mentionsCont.split("_-_")[0]
        val mentionsSplitPositions = EmojiParser.getContentAfterOnlyEmojiParsing(mentionsCont)

        mDatabaseHelper!!.updateUserInvitationEmailStatus(
                `object`.getString("conversationId"),
                `object`.getString("messageId"), mentionsSplitPositions, `object`.getString("postedOn"),
                mSessionManage!!.getString("userId"),
                `object`.getString("sender"), mentionsCount!!)
    }

    /**
     * Toggles one reaction for the sender and saves the message again. Returns the updated
     * message, or null when no stored message matches; non-numeric ids throw
     * NumberFormatException.
     */
    private fun updateReactionsToMessage(job: JSONObject): Message? {
        val rec = mDatabaseHelper!!.getMessageDetailsByMessageId(
                job.getString("conversationId").toInt(), job.getString("messageId").toInt())
        if (rec != null) {
            val metricData = rec!!.getMetric()
            val reactions = rec!!.getMetric().reactions
            // The first reaction on a message starts a fresh list with count 1 and the sender as
            // its only user.
            if (reactions.isEmpty()) {
                val usrLst = Message.Metric.UserList(job.getString("sender"), job.getString("postedOn"))
                val list2 = java.util.ArrayList<Message.Metric.UserList>()
                val list3 = java.util.ArrayList<Message.Metric.Reactions>()
                list2.add(usrLst)
                list3.add(Message.Metric.Reactions(
                        1,
                        job.getString("content"),
                        job.getString("postedOn"),
                        list2
                ))
                metricData!!.setReactions(list3)
                rec!!.setMetric(metricData)
                mDatabaseHelper!!.insertMessage(rec, job.getString("messageId").toInt(), rec!!.getInitialMessageId())
                return rec
            }
            // The cast throws ClassCastException unless the stored reactions are an ArrayList at
            // runtime.
            val list = reactions as java.util.ArrayList<Message.Metric.Reactions>
            var rf = false
            var k = false
            var ik = 0
            var rfc = 0

            // rfc ends at the last entry whose unicode matches the incoming content; ik is the
            // sender's position in a matching entry's user list.
            for (i in 0 until list.size) {
                if (list[i].getUnicode() == job.getString("content")) {
                    rfc = i
                    val len = list[i].getUserList().size
                    rf = true
                    for (j in 0 until len) {
                        if (list[i].getUserList()[j].getUserId() == job.getString("sender")) {
                            k = true
                            ik = j
                            break
                        }
                    }
                }
            }
            // The same sender sending the same reaction again undoes it. For example, count 3 with
            // users [a, b, c] and b sending again gives count 2 with users [a, c].
            if (rf && k) {
                val llt = list[rfc].getUserList() as java.util.ArrayList<Message.Metric.UserList>
                // The decision uses the user list size, not the stored count; removing the last
                // user drops the whole reaction entry.
                if (llt.size > 1) {
                    // if in a rf area and k area, and len>1, do this -->( for unreact on +1)
                    val lt = list[rfc].getCount() - 1
                    llt.removeAt(ik)
                    list[rfc] = Message.Metric.Reactions(
                            lt,
                            list[rfc].getUnicode(),
                            list[rfc].getActionOn(),
                            llt
                    )
                } else {
                    // if in a rf area and k area, and len<=1, do this -->( for unreact on +1)
                    list.removeAt(rfc)
                }
            } else if (rf) {
                // no in a k but rf area, do this -->( for react on +1 )
                val lt = list[rfc].getCount() + 1
                val llt = list[rfc].getUserList() as java.util.ArrayList<Message.Metric.UserList>
                llt.add(Message.Metric.UserList(job.getString("sender"), job.getString("postedOn")))
                list[rfc] = Message.Metric.Reactions(
                        lt,
                        list[rfc].getUnicode(),
                        list[rfc].getActionOn(),
                        llt
                )
            } else {
                // do this, -->( for new react on +1)
                val llt = java.util.ArrayList<Message.Metric.UserList>()
                llt.add(
                        Message.Metric.UserList(
                                job.getString("sender"),
                                job.getString("postedOn")
                        )
                )
                val nlt = Message.Metric.Reactions(
                        1,
                        job.getString("content"),
                        job.getString("postedOn"),
                        llt
                )
                if (!list.contains(nlt)) {
                    list.add(nlt)
                }
            }
            metricData!!.setReactions(list)
            rec!!.setMetric(metricData)
            mDatabaseHelper!!.insertMessage(rec, job.getString("messageId").toInt(), rec!!.getInitialMessageId())
            return rec
        }
        return null
    }

}
