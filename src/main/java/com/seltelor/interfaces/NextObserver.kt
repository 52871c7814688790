/*
 * Lets an RxJava Observer implement only onNext, because the subscribe, error and completion
 * callbacks default to doing nothing.
 */
package com.seltelor.interfaces

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

interface NextObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T)

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
