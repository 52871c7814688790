/*
 * Holds one process-wide NotificationCompat.Builder that any caller can set and later read back
 * through instance. The private constructor leaves instance as the only way to reach the holder.
 */
package com.seltelor.utils

import androidx.core.app.NotificationCompat

class ReplyNotificationBuilderInstance private constructor() {

    internal var builder:NotificationCompat.Builder? = null

    fun setBuilder(builder: NotificationCompat.Builder) {
        this.builder = builder
    }

    fun getBuilder(): NotificationCompat.Builder? {
        return builder
    }

    private object HOLDER {
       val INSTANCE = ReplyNotificationBuilderInstance()
    }
    companion object{
        val instance: ReplyNotificationBuilderInstance by lazy {
            HOLDER.INSTANCE
        }
    }
}
