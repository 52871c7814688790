/*
 * Five callbacks that an implementing class supplies; the interface itself holds no behaviour.
 */
package com.seltelor.adapter

interface ConversationMessagesAdapterListener {
    fun openUserNetworkPage(senderId: Long?)
    fun openMessageRelatedUpgradePlanCardFragment()
    fun switchToConversationTabForInviteEmail()
    fun goToPreviousScreen()
    fun refreshContacts()
}
