/*
 * Defines the Room row for the Conversations table, one record per conversation with its names,
 * picture ids, last-message details, counters and status flags. Each property is stored in the
 * column named in its annotation, and a row can only be built by supplying every column.
 */
package com.seltelor.room.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id defaults to 0, which Room treats as unset on insert and replaces with a generated key;
 * being a var, it can take that key afterwards. All other properties are non-null with no
 * defaults, so Room makes them NOT NULL columns. Counts and flags are stored as text, so readers
 * must parse them. Neither conversationUniqueId nor conversationId has an index or a uniqueness
 * rule, so duplicates are allowed. Renaming a column changes the table schema.
 */
@Entity(tableName = "Conversations")
data class Conversations(
    @PrimaryKey(autoGenerate = true)
    var id:Long=0,
    @ColumnInfo(name = "conversationUniqueId")
    val conversationUniqueId:Int,
    @ColumnInfo(name = "conversationId")
    val conversationId:String,
    @ColumnInfo(name = "conversationName")
    val conversationName:String,
    @ColumnInfo(name = "conversationType")
    val conversationType:String,
    @ColumnInfo(name = "conversationPicId")
    val conversationPicId:String,
    @ColumnInfo(name = "conversationContent")
    val conversationContent:String,
    @ColumnInfo(name = "conversationEmailId")
    val conversationEmailId:String,
    @ColumnInfo(name = "conversationLastMsgOn")
    val conversationLastMsgOn:String,
    @ColumnInfo(name = "conversationGroupName")
    val conversationGroupName:String,
    @ColumnInfo(name = "conversationFirstName")
    val conversationFirstName:String,
    @ColumnInfo(name = "conversationLastName")
    val conversationLastName:String,
    @ColumnInfo(name = "conversationUnreadCount")
    val conversationUnreadCount:String,
    @ColumnInfo(name = "conversationUnreadMentionsCount")
    val conversationUnreadMentionsCount:String,
    @ColumnInfo(name = "conversationGroupPicId")
    val conversationGroupPicId:String,
    @ColumnInfo(name = "conversationInvitation")
    val conversationInvitation:String,
    @ColumnInfo(name = "conversationUserIsActive")
    val conversationUserIsActive:String,
    @ColumnInfo(name = "conversationReceiverId")
    val conversationReceiverId:String,
    @ColumnInfo(name = "conversationUserIsFavourite")
    val conversationUserIsFavourite:String,
    @ColumnInfo(name = "conversationSenderId")
    val conversationSenderId:String,
    @ColumnInfo(name = "conversationCreatedBy")
    val conversationCreatedBy:String,
    @ColumnInfo(name = "conversationTypingStatus")
    val conversationTypingStatus:String,
    @ColumnInfo(name = "conversationMessageId")
    val conversationMessageId:String,
    @ColumnInfo(name = "conversationIsSeltelorUser")
    val conversationIsSeltelorUser:String,
    @ColumnInfo(name = "conversationGroupId")
    val conversationGroupId:String,
    @ColumnInfo(name = "conversationIsSuspended")
    val conversationIsSuspended:String,
    @ColumnInfo(name = "conversationIsLastReadOn")
    val conversationIsLastReadOn:String,
    @ColumnInfo(name = "conversationMessageType")
    val conversationMessageType:String
)
