/*
 * Logs the outcome of EmojiCompat setup under the SELTELOR tag, passing the throwable on failure.
 */
package com.seltelor.activities

import android.util.Log
import androidx.emoji.text.EmojiCompat

class EmojiCompatInitCallback internal constructor() : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        Log.i("SELTELOR", "EmojiCompat initialized")
    }

    override fun onFailed(throwable: Throwable?) {
        Log.e("SELTELOR", "EmojiCompat initialization failed", throwable)
    }
}
