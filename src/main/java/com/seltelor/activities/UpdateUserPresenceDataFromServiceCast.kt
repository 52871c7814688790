/*
 * Casts an RxBus item to UpdateUserPresenceDataFromService; null or any other type makes the cast
 * throw.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateUserPresenceDataFromServiceCast : Func1<Any?, RxBus.UpdateUserPresenceDataFromService> {
    override fun call(o: Any?): RxBus.UpdateUserPresenceDataFromService {
        return o as RxBus.UpdateUserPresenceDataFromService
    }
}
