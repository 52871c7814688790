/*
 * Declares update callbacks, one per kind of update, each with a default body that only writes a
 * debug log line naming the method under one shared tag. An implementer overrides just the events
 * it handles; a callback it leaves alone can still be called and has no effect beyond logging.
 * Payloads arrive as raw strings, as JSONObject or as fields already pulled out, and the interface
 * keeps no state and needs no call order.
 */
package com.seltelor.interfaces

import android.util.Log
import com.seltelor.model.Message
import org.json.JSONObject

interface SocketMessageAwareInterface {

    companion object {
        /**
         * Shared tag for every default log call below; as a const in the companion, it is also
         * reachable as SocketMessageAwareInterface.TAG.
         */
        const val TAG = "SocketAwareInterface"
    }

    /**
     * This overload takes only the raw payload, while the seven-argument overload below also gets
     * the extracted fields. Both log identical text, so the log alone cannot tell them apart.
     */
    public fun updateUserChatDataFromService(payload: String){
        Log.d(TAG, "updateUserChatDataFromService")
    }

    public fun updateUserChatDataFromService(conversid: String, contentt: String, postedOn: String, senderid: String,
                                             msgId: String, type: String, payload: String){

        Log.d(TAG, "updateUserChatDataFromService")
    }

    public fun updateInvitationEmailFromService(obj: String){
        Log.d(TAG, "updateInvitationEmailFromService")
    }

    public fun updateFavouriteDataFromService(payload: String){
        Log.d(TAG, "updateFavouriteDataFromService")
    }

    public fun updateUserPresenceDataFromService(uiddd: String, presence: String){
        Log.d(TAG, "updateUserPresenceDataFromService")
    }

    public fun updateInvitationRejectFromService(conversationid: String){
        Log.d(TAG, "updateInvitationRejectFromService")
    }

    public fun updateResetUnreadCountDataFromService(conversationid: String, payload: JSONObject){
        Log.d(TAG, "updateResetUnreadCountDataFromService")
    }

    public fun updateInvitationRequestFromServiceWithConversationId(conversationid: String){
        Log.d(TAG, "updateInvitationRequestFromServiceWithConversationId")
    }

    public fun updateInvitationAcceptFromService(conversid: String, postedOn: String){
        Log.d(TAG, "updateInvitationAcceptFromService")
    }

    /**
     * Status arrives as a plain string, so any parsing of it is left to an override.
     */
    public fun updateTypingStatusFromServiceWithTypingStatus(conversationid: String, status: String){
        Log.d(TAG, "updateTypingStatusFromServiceWithTypingStatus")
    }

    public fun updateDndNotificationFromService(job: JSONObject) {
        Log.d(TAG, "updateDndNotificationFromService")
    }

    public fun updateTypingStatusFromService(obj: JSONObject, va: Int){
        Log.d(TAG, "updateTypingStatusFromService")
    }

    public fun updateInvitationRequestFromService(job: JSONObject){
        Log.d(TAG, "updateInvitationRequestFromService")
    }

    public fun updateConversationsWhenGroupDeleted(conversid: String) {
        Log.d(TAG, "updateConversationsWhenGroupDeleted")
    }

    public fun updateGroupNameChanges(job: JSONObject) {
        Log.d(TAG, "updateGroupNameChanges")
    }

    public fun updateGroupSettingsStatus(payload: JSONObject) {
        Log.d(TAG, "updateGroupSettingsStatus")
    }

    public fun updateGlobalLogoutSettings(job: JSONObject) {
        Log.d(TAG, "updateGlobalLogoutSettings")
    }

    public fun updateConversations(job: JSONObject){
        Log.d(TAG, "updateConversations")
    }

    public fun updateGroupAvatarStatus(globalGpConId: String, groupAvatar: String){
        Log.d(TAG, "updateGroupAvatarStatus")
    }

    /**
     * message is nullable here and in the next four callbacks; the defaults never read it, so an
     * override must handle null itself.
     */
    public fun updateDeletemessageStatusInCoversation(converseId: String, contentpostedOn: String,
                                                      msgIdDelete:String, message: Message?, type: String){
        Log.d(TAG, "updateDeletemessageStatusInCoversation")
    }

    public fun updateEditedmessageCoversation(converseId: String, contentMsg: String,
                                              contentpostedOn: String, mid: String, message: Message?){
        Log.d(TAG, "updateEditedmessageCoversation")
    }

    public fun updateLikesStatus(type: String, converseId:String, msgId: String, sendid: String, message:Message?){
        Log.d(TAG, "updateLikesStatus")
    }

    public fun updateReactions(type: String, converseId:String, msgId: String, sendid: String, message:Message?){
        Log.d(TAG, "updateReactions")
    }

    public fun updateReadUnReadStatus(payload: JSONObject, message: Message?){
        Log.d(TAG, "updateReadUnReadStatus")
    }

    /**
     * The default starts and checks nothing; only an override gives this call an effect beyond the
     * log line.
     */
    public fun checkAndRunSocketService() {
        Log.d(TAG, "checkAndRunSocketService")
    }

    public fun updateTypingStatusToUI() {
        Log.d(TAG, "updateTypingStatusToUI")
    }

    public fun updateUnreadCount() {
        Log.d(TAG, "updateUnreadCount")
    }

    /**
     * The default ignores job; an override receives the JSONObject as is and does its own parsing.
     */
    public fun userProfileUpdate(job: JSONObject) {
        Log.d(TAG, "userProfileUpdate")
    }
}
