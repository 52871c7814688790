/*
 * Casts an RxBus item to UpdateConversations; null or any other type makes the cast throw.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateConversationsCast : Func1<Any?, RxBus.UpdateConversations> {
    override fun call(o: Any?): RxBus.UpdateConversations {
        return o as RxBus.UpdateConversations
    }
}
