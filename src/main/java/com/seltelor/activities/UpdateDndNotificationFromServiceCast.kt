/*
 * Casts an RxBus item to UpdateDndNotificationFromService; null or any other type makes the cast
 * throw.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateDndNotificationFromServiceCast : Func1<Any?, RxBus.UpdateDndNotificationFromService> {
    override fun call(o: Any?): RxBus.UpdateDndNotificationFromService {
        return o as RxBus.UpdateDndNotificationFromService
    }
}
