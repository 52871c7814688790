/*
 * Bound, mutable property reference to the timerTask field of one SocketServiceLatest instance,
 * built on Kotlin's reflection types. get and set read and write that field on the receiver, while
 * name, signature and owner describe the property to the reflection runtime.
 */
package com.seltelor.service

import java.util.TimerTask

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound reference to [SocketServiceLatest.timerTask]. */
internal class TimerTaskPropertyReference(receiver: SocketServiceLatest) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as SocketServiceLatest).timerTask
    }

    /**
     * Any value that is not a TimerTask, null included, fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as SocketServiceLatest).timerTask = value as TimerTask
    }

    override val name: String get() {
        return "timerTask"
    }

    /**
     * JVM descriptor of a getter that takes no arguments and returns java.util.TimerTask.
     */
    override fun getSignature(): String {
        return "getTimerTask()Ljava/util/TimerTask;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(SocketServiceLatest::class.java)
    }
}
