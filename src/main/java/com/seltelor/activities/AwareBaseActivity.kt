/*
 * Delivers socket-service events from the app-wide RxBus to an activity while it is in the
 * foreground. On resume, it subscribes to the shared bus once per event type. Each subscription
 * keeps only events of its class, casts them, and passes their fields to the matching
 * SocketMessageAwareInterface method. All of these subscriptions live in one
 * CompositeSubscription, and pause clears it, so an event posted while the activity is paused
 * never reaches these handlers. Because resume and pause are paired, every visible period builds a
 * fresh set of subscriptions, and no handler from an earlier period stays attached.
 */
package com.seltelor.activities

import androidx.appcompat.app.AppCompatActivity
import com.seltelor.interfaces.SocketMessageAwareInterface
import com.seltelor.utils.rxbus.RxBus
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Abstract base for socket-aware screens. The interface methods called by the handlers below are
 * not defined here, so their behaviour comes from a concrete subclass or from the interface
 * itself. A subclass that overrides onResume or onPause must still call super, or it will not
 * register or release the bus subscriptions.
 */
abstract class AwareBaseActivity : AppCompatActivity(), SocketMessageAwareInterface {

    /**
     * Holds every bus subscription made in onResume so that onPause can release all of them in one
     * call. It is created once per activity instance and reused across resume/pause cycles. That
     * reuse works only because onPause calls clear rather than unsubscribe.
     */
    private val socketSubscriptions = CompositeSubscription()

    /**
     * Every entry follows the same pattern: filter with `is`, then cast with `as`. Since the
     * filter runs before the map, the cast only sees instances of that class and cannot throw. An
     * event whose class matches none of these entries is ignored by this activity. Calling
     * onResume twice without an onPause between would add a second handler per type, and each
     * event would then be handled twice.
     */
    override fun onResume() {
        // The superclass call comes first, as Android requires for lifecycle overrides; skipping
        // it makes the framework throw. Subscribing after it means handlers attach only once the
        // activity has finished resuming.
        super.onResume()
        // The observeOn result is not used, so each handler runs on the thread that posts the event
        socketSubscriptions.addAll(
                RxBus.bus.filter { it is RxBus.UpdateTypingStatusFromService }
                        .map { eventType -> eventType as RxBus.UpdateTypingStatusFromService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateTypingStatusFromService(m.obj, m.va)
                        },

                RxBus.bus.filter { it is RxBus.UpdateInvitationRequestFromServiceWithConversationId }
                        .map { eventType -> eventType as RxBus.UpdateInvitationRequestFromServiceWithConversationId }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateInvitationRequestFromServiceWithConversationId(m.conversationid)
                        },

                RxBus.bus.filter { it is RxBus.UpdateUnreadCount }
                        .map { eventType -> eventType as RxBus.UpdateUnreadCount }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateUnreadCount()
                        },

                RxBus.bus.filter { it is RxBus.UpdateGroupSettingsStatus }
                        .map { eventType -> eventType as RxBus.UpdateGroupSettingsStatus }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateGroupSettingsStatus(m.json)
                        },

                RxBus.bus.filter { it is RxBus.UpdateLikesStatus }
                        .map { eventType -> eventType as RxBus.UpdateLikesStatus }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateLikesStatus(m.type, m.converseId, m.msgId, m.sendid, m.message)
                        },

                RxBus.bus.filter { it is RxBus.UpdateTypingStatusFromServiceWithTypingStatus }
                        .map { eventType -> eventType as RxBus.UpdateTypingStatusFromServiceWithTypingStatus }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateTypingStatusFromServiceWithTypingStatus(m.conversationid, m.status)
                        },

                RxBus.bus.filter { it is RxBus.CheckAndRunSocketService }
                        .map { eventType -> eventType as RxBus.CheckAndRunSocketService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            checkAndRunSocketService()
                        },

                RxBus.bus.filter { it is RxBus.UpdateTypingStatusToUI }
                        .map { eventType -> eventType as RxBus.UpdateTypingStatusToUI }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateTypingStatusToUI()
                        },

                RxBus.bus.filter { it is RxBus.UpdateConversationsWhenGroupDeleted }
                        .map { eventType -> eventType as RxBus.UpdateConversationsWhenGroupDeleted }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateConversationsWhenGroupDeleted(m.converseIdGroupDelete)
                        },

                RxBus.bus.filter { it is RxBus.UpdateDeleteMessageStatusInConversation }
                        .map { eventType -> eventType as RxBus.UpdateDeleteMessageStatusInConversation }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateDeletemessageStatusInCoversation(m.converseId, m.contentpostedOn, m.msgIdDelete, m.message, m.type)
                        },

                RxBus.bus.filter { it is RxBus.UpdateGroupNameChanges }
                        .map { eventType -> eventType as RxBus.UpdateGroupNameChanges }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateGroupNameChanges(m.job)
                        },

                RxBus.bus.filter { it is RxBus.UpdateInvitationEmailFromService }
                        .map { eventType -> eventType as RxBus.UpdateInvitationEmailFromService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateInvitationEmailFromService(m.obj)
                        },

                RxBus.bus.filter { it is RxBus.UpdateEditedMessageConversation }
                        .map { eventType -> eventType as RxBus.UpdateEditedMessageConversation }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateEditedmessageCoversation(m.converseId, m.contentMsg, m.contentpostedOn, m.mid, m.message)
                        },

                RxBus.bus.filter { it is RxBus.UpdateInvitationAcceptFromService }
                        .map { eventType -> eventType as RxBus.UpdateInvitationAcceptFromService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateInvitationAcceptFromService(m.conversid, m.postedOn)
                        },

                RxBus.bus.filter { it is RxBus.UserProfileUpdate }
                        .map { eventType -> eventType as RxBus.UserProfileUpdate }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            userProfileUpdate(m.job)
                        },

                RxBus.bus.filter { it is RxBus.UpdateInvitationRejectFromService }
                        .map { eventType -> eventType as RxBus.UpdateInvitationRejectFromService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateInvitationRejectFromService(m.conversationid)
                        },

                RxBus.bus.filter { it is RxBus.UpdateInvitationRequestFromService }
                        .map { eventType -> eventType as RxBus.UpdateInvitationRequestFromService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateInvitationRequestFromService(m.job)
                        },

                RxBus.bus.filter { it is RxBus.UpdateResetUnreadCountDataFromService }
                        .map { eventType -> eventType as RxBus.UpdateResetUnreadCountDataFromService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateResetUnreadCountDataFromService(m.conversationid, m.payload)
                        },

                RxBus.bus.filter { it is RxBus.UpdateFavouriteDataFromService }
                        .map { eventType -> eventType as RxBus.UpdateFavouriteDataFromService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateFavouriteDataFromService(m.payload)
                        },

                RxBus.bus.filter { it is RxBus.UpdateUserPresenceDataFromService }
                        .map { eventType -> eventType as RxBus.UpdateUserPresenceDataFromService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateUserPresenceDataFromService(m.uiddd, m.presence)
                        },

                RxBus.bus.filter { it is RxBus.UpdateGroupAvatarStatus }
                        .map { eventType -> eventType as RxBus.UpdateGroupAvatarStatus }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateGroupAvatarStatus(m.globalGpConId, m.groupAvatar)
                        },

                RxBus.bus.filter { it is RxBus.UpdateUserChatDataFromService }
                        .map { eventType -> eventType as RxBus.UpdateUserChatDataFromService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            if (m.conversid != null) {
                                // This is the detailed overload, used when the event carries a
                                // conversation id. When conversid is set, the publisher must also
                                // fill contentt, postedOn, senderid, msgId, type and globalObject.
                                // For example, an event with conversid set but msgId null throws
                                // at m.msgId!!, and updateUserChatDataFromService is never called.
                                updateUserChatDataFromService(
                                        m.conversid!!,
                                        m.contentt!!,
                                        m.postedOn!!,
                                        m.senderid!!,
                                        m.msgId!!,
                                        m.type!!,
                                        m.globalObject!!
                                )
                            } else {
                                // With no conversation id, only the global object is forwarded,
                                // and the subclass works out the rest from it. globalObject must
                                // still be non-null here, because the !! throws on null before the
                                // call is made.
                                updateUserChatDataFromService(m.globalObject!!)
                            }
                        },

                RxBus.bus.filter { it is RxBus.UpdateReadUnReadStatus }
                        .map { eventType -> eventType as RxBus.UpdateReadUnReadStatus }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateReadUnReadStatus(m.payload, m.message)
                        },

                RxBus.bus.filter { it is RxBus.UpdateDndNotificationFromService }
                        .map { eventType -> eventType as RxBus.UpdateDndNotificationFromService }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateDndNotificationFromService(m.payload)
                        },

                RxBus.bus.filter { it is RxBus.UpdateGlobalLogoutSettings }
                        .map { eventType -> eventType as RxBus.UpdateGlobalLogoutSettings }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateGlobalLogoutSettings(m.payload)
                        },

                RxBus.bus.filter { it is RxBus.UpdateConversations }
                        .map { eventType -> eventType as RxBus.UpdateConversations }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateConversations(m.payload)
                        },

                RxBus.bus.filter { it is RxBus.UpdateReactions }
                        .map { eventType -> eventType as RxBus.UpdateReactions }
                        .apply { observeOn(Schedulers.io()) }
                        .subscribe { m ->
                            updateReactions(m.type, m.converseId, m.msgId, m.sendid, m.message)
                        }

        )
    }

    /**
     * Releases the bus subscriptions as soon as the activity leaves the foreground. This stops
     * handlers from running against a paused or finishing screen, and it stops the bus from
     * holding the activity through the handler lambdas.
     */
    override fun onPause() {
        // The superclass call runs before the subscriptions are cleared. This is safe because
        // clearing does not depend on the activity's state.
        super.onPause()
        // clear() unsubscribes and removes every member but leaves the composite usable, so the
        // next onResume can add new subscriptions to it. If unsubscribe() were used instead, the
        // composite would be marked unsubscribed, and every later addAll would unsubscribe its
        // arguments immediately, so no events would arrive after the first pause.
        socketSubscriptions.clear()
    }
}
