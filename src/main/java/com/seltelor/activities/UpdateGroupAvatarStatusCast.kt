/*
 * Casts an RxBus item to UpdateGroupAvatarStatus; null or any other type makes the cast throw.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateGroupAvatarStatusCast : Func1<Any?, RxBus.UpdateGroupAvatarStatus> {
    override fun call(o: Any?): RxBus.UpdateGroupAvatarStatus {
        return o as RxBus.UpdateGroupAvatarStatus
    }
}
