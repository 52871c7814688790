/*
 * Casts an RxBus item to UpdateGroupSettingsStatus; null or any other type makes the cast throw.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateGroupSettingsStatusCast : Func1<Any?, RxBus.UpdateGroupSettingsStatus> {
    override fun call(o: Any?): RxBus.UpdateGroupSettingsStatus {
        return o as RxBus.UpdateGroupSettingsStatus
    }
}
