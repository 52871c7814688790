/*
 * Casts an RxBus item to UpdateReadUnReadStatus; null or any other type makes the cast throw.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateReadUnReadStatusCast : Func1<Any?, RxBus.UpdateReadUnReadStatus> {
    override fun call(o: Any?): RxBus.UpdateReadUnReadStatus {
        return o as RxBus.UpdateReadUnReadStatus
    }
}
