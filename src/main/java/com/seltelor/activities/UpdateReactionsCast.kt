/*
 * Casts an RxBus item to UpdateReactions; null or any other type makes it throw.
 */
package com.seltelor.activities

import com.seltelor.utils.rxbus.RxBus

import rx.functions.Func1

object UpdateReactionsCast : Func1<Any?, RxBus.UpdateReactions> {
    override fun call(o: Any?): RxBus.UpdateReactions {
        return o as RxBus.UpdateReactions
    }
}
