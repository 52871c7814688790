/*
 * Bound, mutable property reference to the timer field of one SocketServiceLatest instance, built
 * on Kotlin's reflection types. get and set read and write that field on the receiver, while name,
 * signature and owner describe the property to the reflection runtime.
 */
package com.seltelor.service

import java.util.Timer

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound reference to [SocketServiceLatest.timer]. */
internal class TimerPropertyReference(receiver: SocketServiceLatest) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as SocketServiceLatest).timer
    }

    /**
     * Any value that is not a Timer, null included, fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as SocketServiceLatest).timer = value as Timer
    }

    override val name: String get() {
        return "timer"
    }

    /**
     * JVM descriptor of a getter that takes no arguments and returns java.util.Timer.
     */
    override fun getSignature(): String {
        return "getTimer()Ljava/util/Timer;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(SocketServiceLatest::class.java)
    }
}
