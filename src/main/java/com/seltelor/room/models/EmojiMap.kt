/*
 * Pairs a string key with a string value, plus a numeric id that defaults to 0.
 */
package com.seltelor.room.models

data class EmojiMap(
    var id: Long = 0,
    var key: String,
    var value: String
)
