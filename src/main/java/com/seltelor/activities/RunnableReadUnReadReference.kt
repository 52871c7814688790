/*
 * Mutable property reference bound to one activity instance, giving Kotlin reflection get and set
 * access to its runnableReadUnRead property.
 */
package com.seltelor.activities

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Reference to the activity's runnableReadUnRead property
internal class RunnableReadUnReadReference(activity: ConversationDetailActivityNew) : MutablePropertyReference0(activity) {
    override fun get() = (receiver as ConversationDetailActivityNew).runnableReadUnRead

    /**
     * The cast accepts null, which clears the runnable. A non-Runnable value throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDetailActivityNew).runnableReadUnRead = value as Runnable?
    }

    override val name: String
        get() = "runnableReadUnRead"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ConversationDetailActivityNew::class.java)

    /**
     * JVM getter signature: takes no arguments and returns a Runnable.
     */
    override fun getSignature(): String = "getRunnableReadUnRead()Ljava/lang/Runnable;"
}
