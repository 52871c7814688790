/*
 * Mutable property reference bound to one adapter instance; get and set forward to its messages
 * list, while name, owner and getter signature describe that property to Kotlin reflection.
 */
package com.seltelor.adapter

import com.seltelor.model.Message
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class ItemIdMessagesRef(obj: ConversationMessagesAdapter) :
    MutablePropertyReference0(obj) {

    override fun get(): Any? =
        (this.receiver as ConversationMessagesAdapter).messages

    override fun set(value: Any?) {
        (this.receiver as ConversationMessagesAdapter).messages = (value as List<Message>)
    }

    override val name: String get() = "messages"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(
            ConversationMessagesAdapter::class.java
        )

    /**
     * JVM descriptor of the getter: it takes no arguments and returns java.util.List.
     */
    override fun getSignature(): String =
        "getMessages()Ljava/util/List;"
}
