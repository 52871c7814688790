/*
 * An in-process event bus: send pushes any object into one shared PublishSubject, and subscribe
 * returns a stream of only the events of the requested class. The nested classes are the event
 * types, each carrying the fields a listener reads, often a raw JSONObject or id strings. Because
 * the subject lives in the companion object, every RxBus instance shares it. A PublishSubject
 * delivers only events sent after a listener subscribes, so listeners must subscribe before the
 * matching send.
 */
package com.seltelor.utils.rxbus

import com.seltelor.model.Message
import org.json.JSONObject
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class RxBus {
    class CheckAndRunSocketService()

    companion object {
        /**
         * Every subscribe and send call, from any RxBus instance, goes through this one subject.
         */
        val bus: PublishSubject<Any> = PublishSubject.create()!!
    }

    /**
     * Reified T makes the `is T` check work at runtime. For example,
     * subscribe<UpdateUnreadCount>() passes UpdateUnreadCount objects and silently drops every
     * other event type.
     */
    inline fun <reified T> subscribe(): Observable<T> {
        // The cast cannot fail, because filter has already checked the type.
        val observable = bus.filter { it is T }.map { it as T }
        // observeOn returns a new Observable; the one returned here keeps the sender's thread
        observable.observeOn(Schedulers.io())
        return observable
    }

    class UpdateUnreadCount()

    /**
     * Data classes compare by their fields, while plain classes such as UpdateUnreadCount compare
     * by identity. Subscribers select events by class alone.
     */
    data class UpdateConversations(var payload: JSONObject)

    data class UpdateDndNotificationFromService(var payload: JSONObject)

    data class UpdateReadUnReadStatus(var payload: JSONObject, var message: Message?)

    data class UpdateConversationsWhenGroupDeleted(var converseIdGroupDelete: String)

    data class UpdateDeleteMessageStatusInConversation(
        var converseId: String,
        var contentMsg: String,
        var contentpostedOn: String,
        var msgIdDelete: String,
        var message: Message?,
        var type: String
    )

    data class UpdateGroupNameChanges(var job: JSONObject)

    data class UpdateLikesStatus(
        var type: String,
        var converseId: String,
        var msgId: String,
        var sendid: String,
        var message: Message?
    )

    data class UpdateReactions(
        var type: String,
        var converseId: String,
        var msgId: String,
        var sendid: String,
        var message: Message?
    )

    data class UpdateEditedMessageConversation(
        var converseId: String,
        var contentMsg: String,
        var contentpostedOn: String,
        var mid: String,
        var message: Message?
    )

    data class UpdateTypingStatusFromService(var obj: JSONObject, var va: Int)

    data class UpdateTypingStatusFromServiceWithTypingStatus(var conversationid: String, var status: String)

    data class UpdateInvitationAcceptFromService(var conversid: String, var postedOn: String)

    data class UserProfileUpdate(var job: JSONObject)

    data class UpdateInvitationRequestFromService(var job: JSONObject)

    data class UpdateInvitationRejectFromService(var conversationid: String)

    data class UpdateInvitationRequestFromServiceWithConversationId(var conversationid: String)

    data class UpdateResetUnreadCountDataFromService(var conversationid: String, var payload: JSONObject)

    data class UpdateFavouriteDataFromService(var payload: String)

    data class UpdateInvitationEmailFromService(var obj: String)

    data class UpdateUserPresenceDataFromService(var uiddd: String, var presence: String)

    data class UpdateUserChatDataFromService(var conversid: String?, var contentt: String?, var postedOn: String?, var senderid: String?, var msgId: String?, var type: String?, var globalObject: String?)

    data class UpdateGroupAvatarStatus(var globalGpConId: String, var groupAvatar: String)

    /**
     * The flag carries the new connection state, so one type covers both connect and disconnect.
     */
    class StompClientConnectionChange(var connected: Boolean)

    class UpdateTypingStatusToUI()

    data class UpdateGlobalLogoutSettings(var payload: JSONObject)

    class UpdateGroupSettingsStatus(var json: JSONObject)

    /**
     * There is no buffering: an event sent while no subscriber exists for its type is lost.
     */
    fun send(o: Any) {
        bus.onNext(o)
    }

}
