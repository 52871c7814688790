package com.seltelor.room.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room assigns id on insert; connectionUserId is not kept unique.
 */
@Entity
data class ConnectionsToDisplayMentionedNamesRDB
    (
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0,
        var connectionUserId: String,
        var connectionUserFirstName: String,
        var connectionUserLastName: String,
        var connectionUserIsSeltelorUser: String,
)
