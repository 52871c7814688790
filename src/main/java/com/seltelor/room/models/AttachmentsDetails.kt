/*
 * Defines one row of the attachments table, linking a stored file to its conversation and message.
 */
package com.seltelor.room.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id default of 0 lets Room generate the key on insert, and the deletion flag and size fields
 * fall back to fixed text defaults.
 */
@Entity(tableName = Constants.ATTACHMENTS_TABLE)
data class AttachmentsDetails (
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var fileId : String,
    var fileName : String,
    var fileType: String,
    var fileRandomName : String,
    var fileBytes : String,
    var fileIsDeleted : String = "is_deleted_0",
    var fileActualWidthHeight : String = "0X0",
    var fileCroppedWidthHeight : String = "0X0",
    var conversationId : String,
    var messageId : String
)
