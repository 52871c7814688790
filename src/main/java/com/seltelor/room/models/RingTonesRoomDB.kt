/*
 * Describes a ringtone by string id, display name, path name and type, plus a numeric id
 * defaulting to 0.
 */
package com.seltelor.room.models

data class RingTonesRoomDB(
        var id: Long = 0,
        var ringtoneId: String,
        var ringtoneDisplayName: String,
        var ringtonePathName: String,
        var ringtoneType: String)
