/*
 * Holds one attachment's file details as plain strings, each defaulting to empty, so any field can
 * be left out when constructing it.
 */
package com.seltelor.model

data class ComposeAttachment (

    var fileId : String = "",
    var fileName : String = "",
    var randomFileName : String = "",
    var fileType : String = "",
    var fileSize : String = "",
    var displaySize : String = "",
    var fileWidthHeight : String = "",
    var fileResizedWidthHeight : String = ""
)
