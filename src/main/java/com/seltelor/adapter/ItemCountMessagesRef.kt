/*
 * Mutable property reference bound to one adapter: get and set cast the stored receiver back to
 * the adapter and read or replace its messages list.
 */
package com.seltelor.adapter

import com.seltelor.model.Message
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class ItemCountMessagesRef(obj: ConversationMessagesAdapter) :
    MutablePropertyReference0(obj) {

    override fun get(): Any? =
        (this.receiver as ConversationMessagesAdapter).messages

    /**
     * Throws ClassCastException if value is not a List; the element type is not checked.
     */
    override fun set(value: Any?) {
        (this.receiver as ConversationMessagesAdapter).messages = (value as List<Message>)
    }

    override val name: String get() = "messages"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(
            ConversationMessagesAdapter::class.java
        )

    override fun getSignature(): String =
        "getMessages()Ljava/util/List;"

}
