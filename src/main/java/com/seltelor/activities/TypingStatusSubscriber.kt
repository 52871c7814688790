/*
 * RxJava subscriber for a typing-status send. It logs completion at debug level and errors with
 * their stack trace, and ignores emitted items.
 */
package com.seltelor.activities

import android.util.Log
import rx.Subscriber

class TypingStatusSubscriber : Subscriber<Any>() {

    override fun onCompleted() {
        Log.d("JOHN DOE TYPING", "Sent data!")
    }

    override fun onError(e: Throwable) {
        Log.e("JOHN DOE", "Encountered error while sending data!", e)
    }

    override fun onNext(seltelorData: Any) {

    }
}
