/*
 * RxJava subscriber with empty callbacks, so results, completion and errors of the subscribed call
 * are all ignored.
 */
package com.seltelor.activities

import rx.Subscriber

class ResetUnreadCountSubscriber : Subscriber<Any>() {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {

    }

    override fun onNext(seltelorData: Any) {

    }
}
