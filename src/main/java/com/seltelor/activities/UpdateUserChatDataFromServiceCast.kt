/*
 * Casts an RxBus item to UpdateUserChatDataFromService; null or any other type makes the cast
 * throw.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateUserChatDataFromServiceCast : Func1<Any?, RxBus.UpdateUserChatDataFromService> {
    override fun call(o: Any?): RxBus.UpdateUserChatDataFromService {
        return o as RxBus.UpdateUserChatDataFromService
    }
}
