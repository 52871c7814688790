/*
 * Returns true only for UpdateGlobalLogoutSettings instances; null and other types give false.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateGlobalLogoutSettingsFilter : Func1<Any?, Boolean> {
    override fun call(o: Any?): Boolean {
        return o is RxBus.UpdateGlobalLogoutSettings
    }
}
