/*
 * Casts an RxBus item to UpdateUnreadCount; null or any other type makes the cast throw.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateUnreadCountCast : Func1<Any?, RxBus.UpdateUnreadCount> {
    override fun call(o: Any?): RxBus.UpdateUnreadCount {
        return o as RxBus.UpdateUnreadCount
    }
}
