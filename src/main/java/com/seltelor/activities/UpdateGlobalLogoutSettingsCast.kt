/*
 * Casts an RxBus item to UpdateGlobalLogoutSettings; null or any other type makes the cast throw.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateGlobalLogoutSettingsCast : Func1<Any?, RxBus.UpdateGlobalLogoutSettings> {
    override fun call(o: Any?): RxBus.UpdateGlobalLogoutSettings {
        return o as RxBus.UpdateGlobalLogoutSettings
    }
}
