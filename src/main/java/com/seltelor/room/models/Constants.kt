/*
 * Holds the table name used for stored attachment details.
 */
package com.seltelor.room.models

object Constants {
    const val ATTACHMENTS_TABLE = "attachment_details"
}
