/*
 * Sends a user's answer to a chat notification, either a typed inline reply or an accept/decline
 * choice, and then stops itself. onStartCommand loads the conversation named by the intent,
 * captures the reply text or the ACCEPT flag, and goes on to prepareMessage only when
 * checkForToken passes; handleTokenRefreshed calls the same prepareMessage. prepareMessage reads
 * the user id from the session and sends through the NotificationAble methods. These read
 * notificationData, so every lateinit field and the user ids must be set first, and
 * onMessageSendComplete ends the service.
 */
package com.seltelor.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.RemoteInput
import com.seltelor.interfaces.NotificationAble
import com.seltelor.interfaces.NotificationData
import com.seltelor.interfaces.TokenAwareInterface
import com.seltelor.model.ConversationsList
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.work.isNotNullForSeltelor
import rx.subscriptions.CompositeSubscription

class NotificationResponseService : Service(), NotificationAble, TokenAwareInterface {
    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var conversationId: String
    private lateinit var conversation: ConversationsList
    private lateinit var groupName: String
    private var accept: Boolean = false
    private var replyMessage: String? = null
    private var userId: String? = null
    private var loginId: Int? = null
    private val sessionManager by lazy { SessionManagement(this, Utils.SHARED_PREF) }
    override val subscriptions: CompositeSubscription = CompositeSubscription()

    /**
     * Built on each read from fields set in onStartCommand and prepareMessage, so reading it
     * earlier throws on the uninitialised lateinit fields or the null ids. A missing reply falls
     * back to an empty body.
     */
    override val notificationData: NotificationData get() {
        return NotificationData(conversation.conversationType,
            "CHAT",
            replyMessage ?: "",
            groupName,
            conversationId,
            loginId!!,
            userId!!,
            getUserName(),
            conversation.conversationReceiverId,
            Utils.findConversationName(conversation))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any Rx subscriptions still running when the service is torn down.
        subscriptions.clear()
    }

    override fun onBind(intent: Intent?): IBinder {
        TODO("not implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        databaseHelper = DatabaseHelper(this)

        // A missing extra becomes the text "null" rather than a null reference, so the check below
        // sees that text.
        conversationId = intent?.extras?.getString("ConversationId").toString()
        if (conversationId.isNotNullForSeltelor()) {

            // first() throws if the database has no row for this id.
            conversation = databaseHelper.getConversationDetailsByConversationId(conversationId).first()

            groupName = conversation.groupName ?: ""

            val remoteInput = RemoteInput.getResultsFromIntent(intent)
            if (remoteInput != null && remoteInput.containsKey("Reply")) {
                val results = RemoteInput.getResultsFromIntent(intent)
                val charSequence = results!!.getCharSequence("Reply")
                // Drops leading and trailing characters at or below the space code, so "  ok\n" is
                // sent as "ok".
                replyMessage = charSequence!!.toString().trim { it <= ' ' }
            } else {
                // Without inline reply text this is treated as an accept or decline action, and a
                // missing ACCEPT extra reads as false.
                accept = intent!!.extras!!.getBoolean("ACCEPT")
            }
            if (checkForToken(this))
                prepareMessage()
        }
        // Not restarted after a kill: a restart brings no intent, so there would be nothing to send.
        return START_NOT_STICKY
    }

    private fun prepareMessage() {
        userId = session.getString("userId")
        // toInt throws if the stored id is not numeric.
        loginId = userId!!.toInt()
        // A non-null replyMessage, even an empty one after trimming, is sent as a chat message.
        // Otherwise only the accept flag is sent.
        if (replyMessage != null)
            sendMessage(replyMessage!!, this, "seltelor-message")
        else
            sendResponse(accept, this)
    }

    override fun handleTokenRefreshed() {
        prepareMessage()
    }

    override val session: SessionManagement get() {
        return sessionManager
    }

    override fun onMessageSendComplete(success: Boolean) {
        // The reply was its only work, so the service stops once the send ends either way.
        stopSelf()
    }

}
