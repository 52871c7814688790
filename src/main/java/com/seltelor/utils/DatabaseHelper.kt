package com.seltelor.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.reflect.TypeToken
import com.seltelor.getDatabase
import com.seltelor.getGson
import com.seltelor.model.ConversationsList
import com.seltelor.model.Message
import com.seltelor.room.models.AttachmentsDetails

class DatabaseHelper(private val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    private val TABLE_CONVERSATIONS = "conversations"
    private val TABLE_CONVERSATION_DETAILS = "ConversationDetails"

    private val KEY_CD_ID = "id"
    private val KEY_CD_CONVERSATION_ID = "conversationId"
    private val KEY_CD_MESSAGE_ID = "messageId"
    private val KEY_CD_SENDER_ID = "senderId"
    private val KEY_CD_SENDER_NAME = "senderName"
    private val KEY_CD_CONTENT = "content"
    private val KEY_CD_MESSAGE_TYPE = "messageType"
    private val KEY_CD_CREATED_ON = "createdOn"
    private val KEY_CD_MODIFIED_ON = "modifiedOn"
    private val KEY_CD_MODIFIED_BY = "modifiedBy"
    private val KEY_CD_LIKES_COUNT = "likesCount"
    private val KEY_CD_IS_LUSER_LIKED = "isLUserLiked"
    private val KEY_CD_FLAGS_COUNT = "flagsCount"
    private val KEY_CD_IS_LUSER_FLAGGED = "isLUserFlagged"
    private val KEY_CD_LAST_MESSAGE_ID = "lastMessageId"
    private val KEY_CD_INITIAL_MESSAGE_ID = "initialMessageId"
    private val KEY_CD_IS_DELETED = "isDeleted"
    private val KEY_CD_IS_UNREADTAG_DISPLAY = "isUnreadTagDisplay"
    private val KEY_CD_IS_GROUPSTACK_DISPLAY = "isGroupStackDisplay"
    private val KEY_CD_READ_STATUS = "readStatus"
    private val KEY_CD_IS_LOGIN_USER_READ = "isLUserRead"
    private val KEY_CD_REPLY_FORWARD_MESSAGE_DETAILS = "forwardReplyDetails"
    private val KEY_CD_SUBJECT = "subject"
    private val KEY_CD_TO_USERS = "toUsers"
    private val KEY_CD_CC_USERS = "ccUsers"
    private val KEY_CD_REACTIONS = "reactions"

    private val CREATE_STATEMENT_FOR_TABLE_CONVERSATION_DETAILS = "CREATE TABLE IF NOT EXISTS " + TABLE_CONVERSATION_DETAILS + " (" +
            KEY_CD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_CD_CONVERSATION_ID + " INTEGER," +
            KEY_CD_MESSAGE_ID + " INTEGER," +
            KEY_CD_SENDER_ID + " INTEGER," +
            KEY_CD_SENDER_NAME + " TEXT," +
            KEY_CD_CONTENT + " TEXT," +
            KEY_CD_MESSAGE_TYPE + " TEXT," +
            KEY_CD_CREATED_ON + " TEXT," +
            KEY_CD_MODIFIED_ON + " TEXT," +
            KEY_CD_MODIFIED_BY + " TEXT," +
            KEY_CD_LIKES_COUNT + " INTEGER," +
            KEY_CD_IS_LUSER_LIKED + " INTEGER," +
            KEY_CD_FLAGS_COUNT + " INTEGER," +
            KEY_CD_IS_LUSER_FLAGGED + " INTEGER," +
            KEY_CD_LAST_MESSAGE_ID + " INTEGER," +
            KEY_CD_INITIAL_MESSAGE_ID + " INTEGER," +
            KEY_CD_IS_UNREADTAG_DISPLAY + " VARCHAR," +
            KEY_CD_IS_GROUPSTACK_DISPLAY + " VARCHAR," +
            KEY_CD_READ_STATUS + " INTEGER," +
            KEY_CD_IS_LOGIN_USER_READ + " INTEGER," +
            KEY_CD_REPLY_FORWARD_MESSAGE_DETAILS + " VARCHAR," +
            KEY_CD_SUBJECT + " VARCHAR," +
            KEY_CD_TO_USERS + " VARCHAR," +
            KEY_CD_CC_USERS + " VARCHAR," +
            KEY_CD_REACTIONS + " VARCHAR," +
            KEY_CD_IS_DELETED + " INTEGER)"

    private val KEY_CONVERSATION_UNIQUE_ID = "conversationUniqueId"
    private val KEY_CONVERSATION_ID = "conversationId"
    private val KEY_CONVERSATION_NAME = "conversationName"
    private val KEY_CONVERSATION_TYPE = "conversationType"
    private val KEY_CONVERSATION_PIC_ID = "conversationPicId"
    private val KEY_CONVERSATION_CONTENT = "conversationContent"
    private val KEY_CONVERSATION_EMAILID = "conversationEmailId"
    private val KEY_CONVERSATION_LASTMSGON = "conversationLastMsgOn"
    private val KEY_CONVERSATION_GROUPNAME = "conversationGroupName"
    private val KEY_CONVERSATION_FIRSTNAME = "conversationFirstName"
    private val KEY_CONVERSATION_LASTNAME = "conversationLastName"
    private val KEY_CONVERSATION_UNREADCOUNT = "conversationUnreadCount"
    private val KEY_CONVERSATION_UNREADMENTIONSCOUNT = "conversationUnreadMentionsCount"
    private val KEY_CONVERSATION_GROUPPICID = "conversationGroupPicId"
    private val KEY_CONVERSATION_INVITATION = "conversationInvitation"
    private val KEY_CONVERSATION_USERISACTIVE = "conversationUserIsActive"
    private val KEY_CONVERSATION_USERISFAVOURITE = "conversationUserIsFavourite"
    private val KEY_CONVERSATION_RECEIVER_ID = "conversationReceiverId"
    private val KEY_CONVERSATION_SENDER_ID = "conversationSenderId"
    private val KEY_CONVERSATION_CREADTED_BY = "conversationCreatedBy"
    private val KEY_CONVERSATION_TYPING_STATUS = "conversationTypingStatus"
    private val KEY_CONVERSATION_MESSAGE_ID = "conversationMessageId"
    private val KEY_CONVERSATION_ISILLUMYUSER = "conversationIsSeltelorUser"
    private val KEY_CONVERSATION_GROUP_ID = "conversationGroupId"
    private val KEY_CONVERSATION_MESSAGE_TYPE = "conversationMessageType"
    private val KEY_CONVERSATION_IS_SUSPENDED = "conversationIsSuspended"
    private val KEY_CONVERSATION_MESSAGE_LAST_READ_ON = "conversationIsLastReadOn"
    private val KEY_CONVERSATION_LAST_MSG_SENDER_ID = "conversationLastMsgSenderId"
    private val KEY_CONVERSATION_LAST_MSG_CREATED_ON = "conversationLastMsgCreatedOn"

    private val CREATE_TABLE_CONVERSATIONS = "CREATE TABLE " + TABLE_CONVERSATIONS + "(" + KEY_CONVERSATION_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CONVERSATION_ID + " VARCHAR," + KEY_CONVERSATION_NAME + " VARCHAR," + KEY_CONVERSATION_TYPE + " VARCHAR," + KEY_CONVERSATION_PIC_ID + " VARCHAR," + KEY_CONVERSATION_CONTENT + " VARCHAR," + KEY_CONVERSATION_EMAILID + " VARCHAR," + KEY_CONVERSATION_LASTMSGON + " VARCHAR," +
            KEY_CONVERSATION_GROUPNAME + " VARCHAR," + KEY_CONVERSATION_FIRSTNAME + " VARCHAR," + KEY_CONVERSATION_LASTNAME + " VARCHAR," + KEY_CONVERSATION_UNREADCOUNT + " VARCHAR," + KEY_CONVERSATION_UNREADMENTIONSCOUNT + " VARCHAR," + KEY_CONVERSATION_GROUPPICID + " VARCHAR," + KEY_CONVERSATION_INVITATION + " VARCHAR," + KEY_CONVERSATION_USERISACTIVE + " VARCHAR," + KEY_CONVERSATION_USERISFAVOURITE + " VARCHAR," + KEY_CONVERSATION_RECEIVER_ID + " VARCHAR," +
            KEY_CONVERSATION_SENDER_ID + " VARCHAR," + KEY_CONVERSATION_CREADTED_BY + " VARCHAR," + KEY_CONVERSATION_TYPING_STATUS + " VARCHAR," + KEY_CONVERSATION_MESSAGE_ID + " VARCHAR," + KEY_CONVERSATION_ISILLUMYUSER + " VARCHAR," + KEY_CONVERSATION_GROUP_ID + " VARCHAR," + KEY_CONVERSATION_IS_SUSPENDED + " VARCHAR," + KEY_CONVERSATION_MESSAGE_LAST_READ_ON + " VARCHAR," + KEY_CONVERSATION_LAST_MSG_SENDER_ID + " VARCHAR," + KEY_CONVERSATION_LAST_MSG_CREATED_ON + " VARCHAR," + KEY_CONVERSATION_MESSAGE_TYPE + " VARCHAR)"

    /*-------Get All Conversations-------*/
    fun getConversationsList(): List<ConversationsList> {
        val conversationList: MutableList<ConversationsList> = ArrayList()
        val selectQuery = "SELECT  * FROM $TABLE_CONVERSATIONS ORDER BY $KEY_CONVERSATION_LASTMSGON DESC"
        val db = this.readableDatabase
        val c = db.rawQuery(selectQuery, null)

        if (c.moveToFirst()) {
            do {
                conversationList.add(conversationListFromCursor(c))
            } while (c.moveToNext())
        }
        c.close()
        db.close()
        return conversationList
    }

    /*-------Get All Conversation List filter by suspending-------*/
    fun getConversationsListBySuspending(): List<ConversationsList> {
        val conversationList: MutableList<ConversationsList> = ArrayList()
        val selectQuery = "SELECT  * FROM " + TABLE_CONVERSATIONS + " WHERE " + KEY_CONVERSATION_IS_SUSPENDED + "='false'" + " ORDER BY " + KEY_CONVERSATION_LASTMSGON + " DESC"
        val db = this.readableDatabase
        val c = db.rawQuery(selectQuery, null)

        if (c.moveToFirst()) {
            do {
                conversationList.add(conversationListFromCursor(c))
            } while (c.moveToNext())
        }
        c.close()
        db.close()
        return conversationList
    }

    override fun onCreate(db: SQLiteDatabase) {
        try {
            db.execSQL(CREATE_STATEMENT_FOR_TABLE_CONVERSATION_DETAILS)
            db.execSQL(CREATE_TABLE_CONVERSATIONS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATION_DETAILS)
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATIONS)
        onCreate(db)
    }

    /*------Insert All Conversation Details------*/
    fun insertMessage(message: Message, lastMessageId: Int, initialMessageId: Int): Long {
        var row_id = 0L
        try {
            val values = ContentValues()
            values.put(KEY_CD_CONVERSATION_ID, message.conversationId)
            values.put(KEY_CD_MESSAGE_ID, message.id)
            values.put(KEY_CD_SENDER_ID, message.senderId)
            values.put(KEY_CD_SENDER_NAME, message.senderName)
            values.put(KEY_CD_CONTENT, message.content)
            values.put(KEY_CD_MESSAGE_TYPE, message.messageType)
            values.put(KEY_CD_CREATED_ON, message.createdOn)
            values.put(KEY_CD_LIKES_COUNT, message.metric.likes.count)
            values.put(KEY_CD_IS_LUSER_LIKED, message.metric.likes.isLoggedInUserLikedorNot)
            values.put(KEY_CD_FLAGS_COUNT, message.metric.flags.count)
            values.put(KEY_CD_IS_LUSER_FLAGGED, message.metric.flags.isLoggedInUserLikedorNot)
            values.put(KEY_CD_LAST_MESSAGE_ID, lastMessageId)
            values.put(KEY_CD_INITIAL_MESSAGE_ID, initialMessageId)
            values.put(KEY_CD_IS_DELETED, message.isDeleted)
            values.put(KEY_CD_MODIFIED_ON, message.modifiedOn)
            values.put(KEY_CD_MODIFIED_BY, message.modifiedBy)
            values.put(KEY_CD_READ_STATUS, message.metric.read.isManual)
            values.put(KEY_CD_IS_LOGIN_USER_READ, message.metric.read.isLoggedInUserReadorNot)
            values.put(KEY_CD_REPLY_FORWARD_MESSAGE_DETAILS, message.forwardReplyDetails)
            values.put(KEY_CD_SUBJECT, message.subject)
            values.put(KEY_CD_TO_USERS, message.toUsers)
            values.put(KEY_CD_CC_USERS, message.ccUsers)
            values.put(KEY_CD_REACTIONS, getGson(context).toJson(message.metric.reactions))
            if (checkIsMessageAlreadyInserted(message.conversationId, message.id)) {
                val db = writableDatabase
                row_id = if (message.messageType == SocketTopics.OFFNETEMAIL.name) {
                    val valuesUlikeUnread = ContentValues()
                    valuesUlikeUnread.put(KEY_CD_MESSAGE_TYPE, message.messageType)
                    valuesUlikeUnread.put(KEY_CD_LIKES_COUNT, message.metric.likes.count)
                    valuesUlikeUnread.put(KEY_CD_IS_LUSER_LIKED, message.metric.likes.isLoggedInUserLikedorNot)
                    valuesUlikeUnread.put(KEY_CD_FLAGS_COUNT, message.metric.flags.count)
                    valuesUlikeUnread.put(KEY_CD_IS_LUSER_FLAGGED, message.metric.flags.isLoggedInUserLikedorNot)
                    valuesUlikeUnread.put(KEY_CD_LAST_MESSAGE_ID, lastMessageId)
                    valuesUlikeUnread.put(KEY_CD_CONTENT, message.content)
                    valuesUlikeUnread.put(KEY_CD_INITIAL_MESSAGE_ID, initialMessageId)
                    valuesUlikeUnread.put(KEY_CD_READ_STATUS, message.metric.read.isManual)
                    valuesUlikeUnread.put(KEY_CD_IS_LOGIN_USER_READ, message.metric.read.isLoggedInUserReadorNot)
                    valuesUlikeUnread.put(KEY_CD_REACTIONS, getGson(context).toJson(message.metric.reactions))
                    db.update(TABLE_CONVERSATION_DETAILS, valuesUlikeUnread, "$KEY_CD_CONVERSATION_ID = ? AND $KEY_CD_MESSAGE_ID = ?", arrayOf(message.conversationId.toString(), message.id.toString())).toLong()
                } else {
                    db.update(TABLE_CONVERSATION_DETAILS, values, "$KEY_CD_CONVERSATION_ID = ? AND $KEY_CD_MESSAGE_ID = ?", arrayOf(message.conversationId.toString(), message.id.toString())).toLong()
                }
            } else {
                values.put(KEY_CD_IS_UNREADTAG_DISPLAY, "")
                values.put(KEY_CD_IS_GROUPSTACK_DISPLAY, message.mIsGroupStackEligible)
                val db = writableDatabase
                row_id = db.insert(TABLE_CONVERSATION_DETAILS, null, values)
            }
            values.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return row_id
    }

    fun checkIsMessageAlreadyInserted(conversationId: Int, messageId: Int): Boolean {
        var isAlreadyInserted = false
        try {
            val selectQuery = "SELECT $KEY_CD_MESSAGE_ID FROM $TABLE_CONVERSATION_DETAILS WHERE $KEY_CD_CONVERSATION_ID = $conversationId AND $KEY_CD_MESSAGE_ID = $messageId"
            val db = this.readableDatabase
            val c = db.rawQuery(selectQuery, null)
            if (c != null) {
                c.moveToFirst()
                isAlreadyInserted = c.count > 0
                c.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isAlreadyInserted
    }

    /*------Get All Thread Details According to Conversation Id------*/
    fun fetchAllMessagesOfConversation(conversationId: Int): List<Message> {
        val conversationList: MutableList<Message> = ArrayList()
        try {
            val selectQuery = "SELECT  * FROM " + TABLE_CONVERSATION_DETAILS + " WHERE " + KEY_CD_CONVERSATION_ID + " = " + conversationId + " ORDER BY " + KEY_CD_CREATED_ON
            val db = this.readableDatabase
            val c1 = db.rawQuery(selectQuery, null)
            if (c1.moveToFirst()) {
                do {
                    val att_msgdetailssave_count = c1.getInt(c1.getColumnIndex(KEY_CD_MESSAGE_ID))
                    val attachmentsArray: List<AttachmentsDetails> = getDatabase(context).attachmentsDAO.getAttachmentsByMsgIdAndConversationId(conversationId.toString(), att_msgdetailssave_count.toString())
                    conversationList.add(Message().apply {
                        this.conversationId = c1.getInt(c1.getColumnIndex(KEY_CD_CONVERSATION_ID))
                        this.id = c1.getInt(c1.getColumnIndex(KEY_CD_MESSAGE_ID))
                        this.senderId = c1.getInt(c1.getColumnIndex(KEY_CD_SENDER_ID))
                        this.senderName = c1.getString(c1.getColumnIndex(KEY_CD_SENDER_NAME))
                        this.content = c1.getString(c1.getColumnIndex(KEY_CD_CONTENT))
                        this.messageType = c1.getString(c1.getColumnIndex(KEY_CD_MESSAGE_TYPE))
                        this.createdOn = c1.getString(c1.getColumnIndex(KEY_CD_CREATED_ON))
                        this.modifiedOn = c1.getString(c1.getColumnIndex(KEY_CD_MODIFIED_ON))
                        this.modifiedBy = c1.getString(c1.getColumnIndex(KEY_CD_MODIFIED_BY))
                        this.isDeleted = c1.getInt(c1.getColumnIndex(KEY_CD_IS_DELETED))
                        this.lastMessageID = c1.getInt(c1.getColumnIndex(KEY_CD_LAST_MESSAGE_ID))
                        this.initialMessageId = c1.getInt(c1.getColumnIndex(KEY_CD_INITIAL_MESSAGE_ID))
                        this.displayUnreadMsgTag = c1.getString(c1.getColumnIndex(KEY_CD_IS_UNREADTAG_DISPLAY))
                        this.mIsGroupStackEligible = c1.getString(c1.getColumnIndex(KEY_CD_IS_GROUPSTACK_DISPLAY))
                        this.attachmentsDetailsList = attachmentsArray
                        this.forwardReplyDetails = c1.getString(c1.getColumnIndex(KEY_CD_REPLY_FORWARD_MESSAGE_DETAILS))
                        this.subject = c1.getString(c1.getColumnIndex(KEY_CD_SUBJECT))
                        this.toUsers = c1.getString(c1.getColumnIndex(KEY_CD_TO_USERS))
                        this.ccUsers = c1.getString(c1.getColumnIndex(KEY_CD_CC_USERS))
                        this.metric = Message.Metric().apply {
                            this.likes = Message.Metric.Likes().apply {
                                this.count = c1.getInt(c1.getColumnIndex(KEY_CD_LIKES_COUNT))
                                this.isLoggedInUserLikedorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LUSER_LIKED))
                            }
                            this.flags = Message.Metric.Flags().apply {
                                this.count = c1.getInt(c1.getColumnIndex(KEY_CD_FLAGS_COUNT))
                                this.isLoggedInUserLikedorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LUSER_FLAGGED))
                            }
                            this.read = Message.Metric.Read().apply {
                                this.isLoggedInUserReadorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LOGIN_USER_READ))
                                this.isManual = c1.getInt(c1.getColumnIndex(KEY_CD_READ_STATUS))
                            }
                            this.reactions = getGson(context).fromJson(c1.getString(c1.getColumnIndex(KEY_CD_REACTIONS)), FetchAllMessagesOfConversationSavedReactions().type)

                        }

                    })
                } while (c1.moveToNext())
            }
            c1.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return conversationList
    }

    /*------Get Thread Details By Conversation Id and Message id-----*/
    fun getMessageDetailsByMessageId(conversationId: Int, messageId: Int): Message? {
        var item: Message? = null
        try {
            val selectQuery = "SELECT  * FROM " + TABLE_CONVERSATION_DETAILS + " WHERE " + KEY_CD_CONVERSATION_ID + " = " + conversationId + " AND " + KEY_CD_MESSAGE_ID + " = " + messageId
            val db = this.readableDatabase
            val c1 = db.rawQuery(selectQuery, null)
            if (c1.moveToFirst()) {
                do {
                    val att_msgdetailssave_count = c1.getInt(c1.getColumnIndex(KEY_CD_MESSAGE_ID))
                    val attachmentsArray: List<AttachmentsDetails> = getDatabase(context).attachmentsDAO.getAttachmentsByMsgIdAndConversationId(conversationId.toString(), att_msgdetailssave_count.toString())
                    item = Message().apply {
                        this.conversationId = c1.getInt(c1.getColumnIndex(KEY_CD_CONVERSATION_ID))
                        this.id = c1.getInt(c1.getColumnIndex(KEY_CD_MESSAGE_ID))
                        this.senderId = c1.getInt(c1.getColumnIndex(KEY_CD_SENDER_ID))
                        this.senderName = c1.getString(c1.getColumnIndex(KEY_CD_SENDER_NAME))
                        this.content = c1.getString(c1.getColumnIndex(KEY_CD_CONTENT))
                        this.messageType = c1.getString(c1.getColumnIndex(KEY_CD_MESSAGE_TYPE))
                        this.createdOn = c1.getString(c1.getColumnIndex(KEY_CD_CREATED_ON))
                        this.isDeleted = c1.getInt(c1.getColumnIndex(KEY_CD_IS_DELETED))
                        this.lastMessageID = c1.getInt(c1.getColumnIndex(KEY_CD_LAST_MESSAGE_ID))
                        this.initialMessageId = c1.getInt(c1.getColumnIndex(KEY_CD_INITIAL_MESSAGE_ID))
                        this.modifiedBy = c1.getString(c1.getColumnIndex(KEY_CD_MODIFIED_BY))
                        this.modifiedOn = c1.getString(c1.getColumnIndex(KEY_CD_MODIFIED_ON))
                        this.isDeleted = c1.getInt(c1.getColumnIndex(KEY_CD_IS_DELETED))
                        this.displayUnreadMsgTag = c1.getString(c1.getColumnIndex(KEY_CD_IS_UNREADTAG_DISPLAY))
                        this.mIsGroupStackEligible = c1.getString(c1.getColumnIndex(KEY_CD_IS_GROUPSTACK_DISPLAY))
                        this.attachmentsDetailsList = attachmentsArray
                        this.forwardReplyDetails = c1.getString(c1.getColumnIndex(KEY_CD_REPLY_FORWARD_MESSAGE_DETAILS))
                        this.subject = c1.getString(c1.getColumnIndex(KEY_CD_SUBJECT))
                        this.toUsers = c1.getString(c1.getColumnIndex(KEY_CD_TO_USERS))
                        this.ccUsers = c1.getString(c1.getColumnIndex(KEY_CD_CC_USERS))
                        this.metric = Message.Metric().apply {
                            this.likes = Message.Metric.Likes().apply {
                                this.count = c1.getInt(c1.getColumnIndex(KEY_CD_LIKES_COUNT))
                                this.isLoggedInUserLikedorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LUSER_LIKED))
                            }
                            this.flags = Message.Metric.Flags().apply {
                                this.count = c1.getInt(c1.getColumnIndex(KEY_CD_FLAGS_COUNT))
                                this.isLoggedInUserLikedorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LUSER_FLAGGED))
                            }
                            this.read = Message.Metric.Read().apply {
                                this.isLoggedInUserReadorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LOGIN_USER_READ))
                                this.isManual = c1.getInt(c1.getColumnIndex(KEY_CD_READ_STATUS))
                            }
                            this.reactions = getGson(context).fromJson(c1.getString(c1.getColumnIndex(KEY_CD_REACTIONS)), GetMessageDetailsByMessageIdSavedReactions().type)
                        }
                    }
                } while (c1.moveToNext())
            }
            c1.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            return item
        }
    }

    /*-------Delete the Thread Details according to Conversation Id and Message Id-----*/
    fun deleteMessage(conversationId: Int, messageId: Int): Int {
        var deleteMessageConditionCheck = 0
        try {
            val whereClause = "$KEY_CD_CONVERSATION_ID = ? AND $KEY_CD_MESSAGE_ID = ? "
            val whereArgs = arrayOf(conversationId.toString(), messageId.toString())
            val db = this.writableDatabase
            deleteMessageConditionCheck = db.delete(TABLE_CONVERSATION_DETAILS, whereClause, whereArgs)
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deleteMessageConditionCheck
    }

    /*-------Delete the All Conversation Details-----*/
    fun deleteAllMessages(): Int {
        return try {
            val db = this.writableDatabase
            db.execSQL("DELETE FROM $TABLE_CONVERSATION_DETAILS")
            db.close()
            0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /*-------Insert or update the Conversation Details-------*/
    fun insertConversationsData(conversationsList: ConversationsList) {
        val isChangedLastMsgFlag: Int

        val values = ContentValues()
        // Putting data in Values it is namevaluepair for table. Key for values will be table variables
        values.put(KEY_CONVERSATION_ID, conversationsList.conversationId)
        values.put(KEY_CONVERSATION_NAME, conversationsList.conversationName)
        values.put(KEY_CONVERSATION_TYPE, conversationsList.conversationType)
        values.put(KEY_CONVERSATION_PIC_ID, conversationsList.conversationPicId)
        values.put(KEY_CONVERSATION_CONTENT, conversationsList.conversationContent)
        values.put(KEY_CONVERSATION_EMAILID, conversationsList.conversationEmailId)
        values.put(KEY_CONVERSATION_LASTMSGON, conversationsList.conversationLastMsgOn)
        values.put(KEY_CONVERSATION_GROUPNAME, conversationsList.groupName)
        values.put(KEY_CONVERSATION_FIRSTNAME, conversationsList.conversationFName)
        values.put(KEY_CONVERSATION_LASTNAME, conversationsList.conversationLName)
        values.put(KEY_CONVERSATION_UNREADCOUNT, conversationsList.conversationUnReadCount)
        values.put(KEY_CONVERSATION_UNREADMENTIONSCOUNT, conversationsList.conversationUnReadMentionsCount)
        values.put(KEY_CONVERSATION_GROUPPICID, conversationsList.conversationGroupProfilePicId)
        values.put(KEY_CONVERSATION_INVITATION, conversationsList.conversationInvitation)
        values.put(KEY_CONVERSATION_USERISACTIVE, conversationsList.conversationUserIsActive)
        values.put(KEY_CONVERSATION_USERISFAVOURITE, conversationsList.conversationUserIsFavorite)
        values.put(KEY_CONVERSATION_RECEIVER_ID, conversationsList.conversationReceiverId)
        values.put(KEY_CONVERSATION_SENDER_ID, conversationsList.conversationSenderId)
        values.put(KEY_CONVERSATION_CREADTED_BY, conversationsList.conversationCreatedBy)
        values.put(KEY_CONVERSATION_TYPING_STATUS, conversationsList.conversationTypingStatus)
        values.put(KEY_CONVERSATION_MESSAGE_ID, conversationsList.conversationMessageId)
        values.put(KEY_CONVERSATION_ISILLUMYUSER, conversationsList.conversationIsSeltelorUser)
        values.put(KEY_CONVERSATION_GROUP_ID, conversationsList.conversationGroupId)
        values.put(KEY_CONVERSATION_MESSAGE_TYPE, conversationsList.conversationMessageType)
        values.put(KEY_CONVERSATION_MESSAGE_LAST_READ_ON, conversationsList.conversationIsLastReadOn)
        values.put(KEY_CONVERSATION_LAST_MSG_SENDER_ID, conversationsList.conversationLastMsgSenderId)
        values.put(KEY_CONVERSATION_LAST_MSG_CREATED_ON, conversationsList.conversationLastMsgCreatedOn)
        synchronized(this) {
            isChangedLastMsgFlag = checkConversationExistsOrNot(conversationsList.conversationId)
        }
        val db = this.writableDatabase
        synchronized(this) {
            if (isChangedLastMsgFlag > 0) {
                db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conversationsList.conversationId))
            } else {
                values.put(KEY_CONVERSATION_IS_SUSPENDED, "false")
                db.insert(TABLE_CONVERSATIONS, null, values)
            }
        }
        values.clear()
    }

    fun checkConversationExistsOrNot(conversationId: String): Int {
        var isChangedLastMsgFlag = 0
        val selectQuery = "SELECT  * FROM " + TABLE_CONVERSATIONS + " WHERE " + KEY_CONVERSATION_ID + "=?"
        val db = writableDatabase
        val c1 = db.rawQuery(selectQuery, arrayOf(conversationId))
        if (c1.moveToFirst()) {
            do {
                isChangedLastMsgFlag = c1.getInt(0)
            } while (c1.moveToNext())
        }
        c1.close()
        return isChangedLastMsgFlag
    }

    /*-----Update the Suspended Status----*/
    fun updateSuspendedFlagStatus(flagStatus: String, conversationId: String) {
        val db = this.writableDatabase
        try {
            val values = ContentValues()
            values.put(KEY_CONVERSATION_IS_SUSPENDED, flagStatus)
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conversationId))

            values.clear()
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*-----Hide every conversation until the server lists it again----*/
    fun getSuspendConversationsList() {
        val values = ContentValues()
        values.put(KEY_CONVERSATION_IS_SUSPENDED, "true")
        this.writableDatabase.update(TABLE_CONVERSATIONS, values, null, null)
    }

    /*-----Store the conversations that the server lists, and show them; a stored one keeps its last message----*/
    fun updateConversationsList(conversationsList: ArrayList<ConversationsList>) {
        for (conversation in conversationsList) {
            if (checkConversationExistsOrNot(conversation.conversationId) == 0) {
                insertConversationsData(conversation)
                continue
            }
            val values = ContentValues()
            values.put(KEY_CONVERSATION_NAME, conversation.conversationName)
            values.put(KEY_CONVERSATION_TYPE, conversation.conversationType)
            values.put(KEY_CONVERSATION_PIC_ID, conversation.conversationPicId)
            values.put(KEY_CONVERSATION_RECEIVER_ID, conversation.conversationReceiverId)
            values.put(KEY_CONVERSATION_USERISACTIVE, conversation.conversationUserIsActive)
            values.put(KEY_CONVERSATION_USERISFAVOURITE, conversation.conversationUserIsFavorite)
            values.put(KEY_CONVERSATION_INVITATION, conversation.conversationInvitation)
            values.put(KEY_CONVERSATION_ISILLUMYUSER, conversation.conversationIsSeltelorUser)
            values.put(KEY_CONVERSATION_IS_SUSPENDED, "false")
            this.writableDatabase.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conversation.conversationId))
        }
    }

    /*--Update the User unread Message Count--*/
    fun updateUserUnreadCountStatus(conversationId: String, senderId: String, loginId: String) {
        val db = this.writableDatabase
        try {
            val unreadCount: Int
            val unReadCount = getExistingUnreadCount(conversationId)
            val unreadMentionsCount = getExistingUnreadCountMentions(conversationId)
            val values = ContentValues()
            unreadCount = if (unReadCount > 0) {
                unReadCount - 1
            } else {
                0
            }
            var unReadMentionsCount = unreadMentionsCount
            unReadMentionsCount = if (unreadMentionsCount > 0) {
                unreadMentionsCount - 1
            } else {
                0
            }
            values.put(KEY_CONVERSATION_UNREADCOUNT, unreadCount)
            values.put(KEY_CONVERSATION_UNREADMENTIONSCOUNT, unReadMentionsCount)
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conversationId))
            values.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateUserUnreadCountStatusInc(conversationId: String) {
        val db = this.writableDatabase
        try {
            val unReadCount = getExistingUnreadCount(conversationId)
            println("+***** EXISTING RESET UNREAD COUNT IS INC ****$unReadCount+")
            val unreadCount: Int
            val values = ContentValues()
            unreadCount = if (unReadCount != -1) unReadCount + 1 else 1
            values.put(KEY_CONVERSATION_UNREADCOUNT, unreadCount)
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conversationId))
            values.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*--Update the User Presence Status--*/
    fun updateUserPresenceStatus(presenceStatus: String, userId: String) {
        val db = this.writableDatabase
        try {
            val values = ContentValues()
            values.put(KEY_CONVERSATION_USERISACTIVE, presenceStatus)
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_RECEIVER_ID = ?", arrayOf(userId))
            values.clear()
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateUserChatFromSocket(converseId: String, msgContent: String, msgPostedOn: String, senderId: String, msgId: String, loginId: String, msgType: String, isMentionAvailable: Boolean, avatarId: String) {
        try {
            var prevUnreadCount: Int
            val unReadCount = getExistingUnreadCount(converseId)
            val unreadMentionsCount = getExistingUnreadCountMentions(converseId)
            val db = this.writableDatabase
            val values = ContentValues()
            values.put(KEY_CONVERSATION_CONTENT, msgContent)
            values.put(KEY_CONVERSATION_SENDER_ID, senderId)
            values.put(KEY_CONVERSATION_MESSAGE_ID, msgId)
            values.put(KEY_CONVERSATION_MESSAGE_TYPE, msgType)
            values.put(KEY_CONVERSATION_IS_SUSPENDED, "false")
            values.put(KEY_CONVERSATION_LAST_MSG_CREATED_ON, msgPostedOn)
            if (msgContent == "Removed group avatar") {
                values.put(KEY_CONVERSATION_GROUPPICID, "")
            } else if (avatarId != "") {
                values.put(KEY_CONVERSATION_GROUPPICID, avatarId)
            }
            if (isMentionAvailable && senderId != loginId) {
                if (unreadMentionsCount != -1) {
                    prevUnreadCount = unreadMentionsCount + 1
                    values.put(KEY_CONVERSATION_UNREADMENTIONSCOUNT, prevUnreadCount.toString())
                }
            }
            if (senderId != loginId) {
                values.put(KEY_CONVERSATION_LASTMSGON, msgPostedOn)
                if (unReadCount != -1) {
                    prevUnreadCount = unReadCount + 1
                    values.put(KEY_CONVERSATION_UNREADCOUNT, prevUnreadCount.toString())
                } else {
                    prevUnreadCount = 1
                    values.put(KEY_CONVERSATION_UNREADCOUNT, prevUnreadCount.toString())
                }
            }
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(converseId))
            values.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getExistingUnreadCount(conversationId: String): Int {
        var unReadCount = -1
        try {
            val selectQuery = "SELECT DISTINCT $KEY_CONVERSATION_UNREADCOUNT FROM $TABLE_CONVERSATIONS WHERE $KEY_CONVERSATION_ID=?"
            val db = this.readableDatabase
            val c1 = db.rawQuery(selectQuery, arrayOf(conversationId))
            if (c1.moveToFirst()) {
                do {
                    unReadCount = c1.getString(c1.getColumnIndex(KEY_CONVERSATION_UNREADCOUNT)).toInt()
                } while (c1.moveToNext())
            }
            c1.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return unReadCount
    }

    private fun getExistingUnreadCountMentions(conversationId: String): Int {
        var unReadCountMentions = -1
        try {
            val selectQuery = "SELECT DISTINCT $KEY_CONVERSATION_UNREADMENTIONSCOUNT FROM $TABLE_CONVERSATIONS WHERE $KEY_CONVERSATION_ID=?"
            val db = this.readableDatabase
            val c1 = db.rawQuery(selectQuery, arrayOf(conversationId))
            if (c1.moveToFirst()) {
                do {
                    unReadCountMentions = c1.getString(c1.getColumnIndex(KEY_CONVERSATION_UNREADMENTIONSCOUNT)).toInt()
                } while (c1.moveToNext())
            }
            c1.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return unReadCountMentions
    }

    /*-----Update the User Favourite Status---*/
    fun updateUserFavouriteStatus(conversationId: String, favid: String) {
        try {
            val db = this.writableDatabase
            try {
                val values = ContentValues()
                values.put(KEY_CONVERSATION_USERISFAVOURITE, favid)
                db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conversationId))
                values.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*------Delete the Conversation Details according to Conversation Id------*/
    fun deleteConversation(conversationId: String): Int {
        var res = 0
        try {
            val whereClause = "$KEY_CONVERSATION_ID = ?"
            val whereArgs = arrayOf(conversationId)
            val db = this.writableDatabase
            res = db.delete(TABLE_CONVERSATIONS, whereClause, whereArgs)
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    fun updateUserAcceptInvitationStatus(conversationId: String, postedOn: String) {
        val db = this.writableDatabase
        try {
            val values = ContentValues()
            values.put(KEY_CONVERSATION_LAST_MSG_CREATED_ON, postedOn)
            values.put(KEY_CONVERSATION_INVITATION, "0")
            values.put(KEY_CONVERSATION_UNREADCOUNT, "1")
            values.put(KEY_CONVERSATION_CONTENT, "Was added to your Contacts.")
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conversationId))
            values.clear()
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateUserInvitationEmailStatus(conversationId: String, msgId: String, content: String, postedOn: String, logInId: String, senderId: String, isMentions: Boolean) {
        try {
            var iUnReadCount: Int
            val unReadCount = getExistingUnreadCount(conversationId)
            val unreadCountMentions = getExistingUnreadCountMentions(conversationId)
            val db = this.writableDatabase
            val values = ContentValues()
            values.put(KEY_CONVERSATION_ID, conversationId)
            values.put(KEY_CONVERSATION_MESSAGE_ID, msgId)
            values.put(KEY_CONVERSATION_CONTENT, content)
            values.put(KEY_CONVERSATION_LAST_MSG_CREATED_ON, postedOn)
            if (isMentions && senderId != logInId) {
                if (unreadCountMentions != -1) {
                    iUnReadCount = unreadCountMentions + 1
                    values.put(KEY_CONVERSATION_UNREADMENTIONSCOUNT, iUnReadCount.toString())
                }
            }
            if (senderId != logInId) {
                values.put(KEY_CONVERSATION_LASTMSGON, postedOn)
                if (unReadCount != -1) {
                    iUnReadCount = unReadCount + 1
                    values.put(KEY_CONVERSATION_UNREADCOUNT, iUnReadCount.toString())
                }
            }
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conversationId))
            values.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateUsertypingStatus(conversationId: String, typeStatus: String, senderName: String) {
        val db = this.writableDatabase
        try {
            val values = ContentValues()
            values.put(KEY_CONVERSATION_TYPING_STATUS, typeStatus)
            values.put(KEY_CONVERSATION_FIRSTNAME, senderName)
            values.put(KEY_CONVERSATION_LASTNAME, "")
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conversationId))
            values.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateEditMessage(conversationId: String, editedContent: String, msgId: String) {
        val db = this.writableDatabase
        try {
            val values = ContentValues()
            values.put(KEY_CONVERSATION_CONTENT, editedContent)
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ? AND $KEY_CONVERSATION_MESSAGE_ID = ?", arrayOf(conversationId, msgId))
            values.clear()
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateDeleteMessage(conversationId: String, editedContent: String, msgId: String) {
        val db = this.writableDatabase
        try {
            val values = ContentValues()
            values.put(KEY_CONVERSATION_CONTENT, editedContent)
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ? AND $KEY_CONVERSATION_MESSAGE_ID = ?", arrayOf(conversationId, msgId))
            values.clear()
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteAllConversations(): Int {
        val res = 0
        try {
            val db = this.writableDatabase
            db.execSQL("DELETE FROM $TABLE_CONVERSATIONS")
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    fun getConversationDetailsByConversationId(conversationId: String): List<ConversationsList> {
        val conversationList: MutableList<ConversationsList> = ArrayList()
        try {
            val selectQuery = "SELECT  * FROM " + TABLE_CONVERSATIONS + " WHERE " + KEY_CONVERSATION_ID + " = ?"
            val db = this.readableDatabase
            val c1 = db.rawQuery(selectQuery, arrayOf(conversationId))
            if (c1.moveToFirst()) {
                do {
                    conversationList.add(
                        conversationListFromCursor(c1)
                    )
                } while (c1.moveToNext())
            }
            c1.close()
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return conversationList
    }

    private fun conversationListFromCursor(cursor: Cursor): ConversationsList {
        return ConversationsList(
            cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_ID)),
            cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_NAME)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_TYPE)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_PIC_ID)),
            cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_CONTENT)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_EMAILID)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_LASTMSGON)), cursor.getString(
                cursor.getColumnIndex(KEY_CONVERSATION_GROUPNAME)
            ), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_FIRSTNAME)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_LASTNAME)),
            cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_UNREADCOUNT)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_UNREADMENTIONSCOUNT)), cursor.getString(
                cursor.getColumnIndex(KEY_CONVERSATION_GROUPPICID)
            ), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_INVITATION)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_USERISACTIVE)), cursor.getString(
                cursor.getColumnIndex(KEY_CONVERSATION_USERISFAVOURITE)
            ),
            cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_RECEIVER_ID)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_SENDER_ID)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_CREADTED_BY)),
            cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_TYPING_STATUS)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_MESSAGE_ID)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_MESSAGE_TYPE)),
            cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_ISILLUMYUSER)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_GROUP_ID)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_MESSAGE_LAST_READ_ON)),
            cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_LAST_MSG_SENDER_ID)), cursor.getString(cursor.getColumnIndex(KEY_CONVERSATION_LAST_MSG_CREATED_ON))
        )
    }

    fun totalUnreadCount(): Int {
        var count = 0
        try {
            val selectQuery = "SELECT $KEY_CONVERSATION_UNREADCOUNT FROM $TABLE_CONVERSATIONS"
            val db = this.readableDatabase
            val c1 = db.rawQuery(selectQuery, null)
            if (c1.moveToFirst()) {
                do {
                    val unRead = c1.getString(c1.getColumnIndex(KEY_CONVERSATION_UNREADCOUNT))?.toIntOrNull() ?: 0
                    count += unRead
                } while (c1.moveToNext())
            }
            c1.close()
            db.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return count
    }

    fun checkIsConversationIdAlreadyExistsOrNot(conversationId: Int): Boolean {
        var isAlreadyInserted = false
        try {
            val selectQuery = "SELECT $KEY_CD_CONVERSATION_ID FROM $TABLE_CONVERSATION_DETAILS WHERE $KEY_CD_CONVERSATION_ID = $conversationId"
            val db = this.readableDatabase
            val c = db.rawQuery(selectQuery, null)
            if (c != null) {
                c.moveToFirst()
                if (c.count > 0) {
                    isAlreadyInserted = true
                }
                c.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isAlreadyInserted
    }

    fun deleteConversationMessageByConversationId(conversationId: Int): Int {
        var deleteConversationCheck = 0
        try {
            val whereClause = "$KEY_CD_CONVERSATION_ID = ? "
            val whereArgs = arrayOf(conversationId.toString())
            val db = this.writableDatabase
            deleteConversationCheck = db.delete(TABLE_CONVERSATION_DETAILS, whereClause, whereArgs)
            db.close() // Closing database connection
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deleteConversationCheck
    }

    /*-----Update the Group Avatar-----*/
    fun updateGroupPicId(conversationId: String, groupPicId: String) {
        val db = this.writableDatabase
        try {
            val values = ContentValues()
            values.put(KEY_CONVERSATION_GROUPPICID, groupPicId)
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conversationId))
            values.clear()
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*----Update the Group Name------*/
    fun updateGroupNameChanges(conId: String, receiverName: String, postOn: String, cont: String, logId: String, senId: String) {
        try {
            val unReadCount = getExistingUnreadCount(conId)
            val db = this.writableDatabase
            val values = ContentValues()
            values.put(KEY_CONVERSATION_GROUPNAME, receiverName)
            values.put(KEY_CONVERSATION_LAST_MSG_CREATED_ON, postOn)
            values.put(KEY_CONVERSATION_CONTENT, cont)
            if (senId != logId) {
                values.put(KEY_CONVERSATION_LASTMSGON, postOn)
                if (unReadCount != -1) {
                    val iUnReadCount = unReadCount + 1
                    values.put(KEY_CONVERSATION_UNREADCOUNT, iUnReadCount.toString())
                }
            }
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conId))
            values.clear()
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*----Update New Message Tag According To Conversation Id------*/
    fun updateUnreadMsgTagForConversation(conversationId: String) {
        val db = this.writableDatabase
        try {
            val values = ContentValues()
            values.put(KEY_CD_IS_UNREADTAG_DISPLAY, "false")
            db.update(TABLE_CONVERSATION_DETAILS, values, "$KEY_CD_CONVERSATION_ID = ?", arrayOf(conversationId))
            values.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkNewMessgeTagExistsOrNotFOrConversation(conversationId: String): Boolean {
        var isunReadMsgTagExists = false
        try {
            val selectQuery = "SELECT $KEY_CD_CONVERSATION_ID FROM $TABLE_CONVERSATION_DETAILS WHERE $KEY_CD_IS_UNREADTAG_DISPLAY = 'true'"
            val db = this.readableDatabase
            val c = db.rawQuery(selectQuery, null)
            if (c != null) {
                c.moveToFirst()
                if (c.count > 0) {
                    isunReadMsgTagExists = true
                }
                c.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isunReadMsgTagExists
    }

    fun fectchMessageByMessageId(conversationId: Int, messageId: Int): List<Message> {
        val conversationList: MutableList<Message> = ArrayList()
        try {
            val selectQuery = "SELECT  * FROM " + TABLE_CONVERSATION_DETAILS + " WHERE " + KEY_CD_CONVERSATION_ID + " = " + conversationId + " AND " + KEY_CD_MESSAGE_ID + " = " + messageId
            val db = this.readableDatabase
            val c1 = db.rawQuery(selectQuery, null)
            if (c1.moveToFirst()) {
                do {
                    conversationList.add(Message().apply {
                        this.conversationId = c1.getInt(c1.getColumnIndex(KEY_CD_CONVERSATION_ID))
                        this.id = c1.getInt(c1.getColumnIndex(KEY_CD_MESSAGE_ID))
                        this.senderId = c1.getInt(c1.getColumnIndex(KEY_CD_SENDER_ID))
                        this.senderName = c1.getString(c1.getColumnIndex(KEY_CD_SENDER_NAME))
                        this.content = c1.getString(c1.getColumnIndex(KEY_CD_CONTENT))
                        this.messageType = c1.getString(c1.getColumnIndex(KEY_CD_MESSAGE_TYPE))
                        this.createdOn = c1.getString(c1.getColumnIndex(KEY_CD_CREATED_ON))
                        this.modifiedOn = c1.getString(c1.getColumnIndex(KEY_CD_MODIFIED_ON))
                        this.modifiedBy = c1.getString(c1.getColumnIndex(KEY_CD_MODIFIED_BY))
                        this.isDeleted = c1.getInt(c1.getColumnIndex(KEY_CD_IS_DELETED))
                        this.lastMessageID = c1.getInt(c1.getColumnIndex(KEY_CD_LAST_MESSAGE_ID))
                        this.initialMessageId = c1.getInt(c1.getColumnIndex(KEY_CD_INITIAL_MESSAGE_ID))
                        this.displayUnreadMsgTag = c1.getString(c1.getColumnIndex(KEY_CD_IS_UNREADTAG_DISPLAY))
                        this.mIsGroupStackEligible = c1.getString(c1.getColumnIndex(KEY_CD_IS_GROUPSTACK_DISPLAY))
                        this.forwardReplyDetails = c1.getString(c1.getColumnIndex(KEY_CD_REPLY_FORWARD_MESSAGE_DETAILS))
                        this.subject = c1.getString(c1.getColumnIndex(KEY_CD_SUBJECT))
                        this.toUsers = c1.getString(c1.getColumnIndex(KEY_CD_TO_USERS))
                        this.ccUsers = c1.getString(c1.getColumnIndex(KEY_CD_CC_USERS))
                        this.metric = Message.Metric().apply {
                            this.likes = Message.Metric.Likes().apply {
                                this.count = c1.getInt(c1.getColumnIndex(KEY_CD_LIKES_COUNT))
                                this.isLoggedInUserLikedorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LUSER_LIKED))
                            }
                            this.flags = Message.Metric.Flags().apply {
                                this.count = c1.getInt(c1.getColumnIndex(KEY_CD_FLAGS_COUNT))
                                this.isLoggedInUserLikedorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LUSER_FLAGGED))
                            }
                            this.read = Message.Metric.Read().apply {
                                this.isLoggedInUserReadorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LOGIN_USER_READ))
                                this.isManual = c1.getInt(c1.getColumnIndex(KEY_CD_READ_STATUS))
                            }
                        }
                    })
                } while (c1.moveToNext())
            }
            c1.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return conversationList
    }

    fun updateLastReadOn(conversationId: String, msgId: String, lastReadOn: String) {
        val db = this.writableDatabase
        try {
            val values = ContentValues()
            values.put(KEY_CONVERSATION_MESSAGE_LAST_READ_ON, lastReadOn)
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ? AND $KEY_CONVERSATION_MESSAGE_ID = ?", arrayOf(conversationId, msgId))
            values.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getColumnIndexByConversationAndMsgId(conversationId: String, msgId: Int): Int {
        var index = -1
        try {
            val selectQuery = "SELECT  id  FROM " + TABLE_CONVERSATION_DETAILS + " WHERE " + KEY_CD_CONVERSATION_ID + " = ? AND " + KEY_CD_MESSAGE_ID + " = " + msgId
            val db = this.readableDatabase
            val c1 = db.rawQuery(selectQuery, arrayOf(conversationId))
            if (c1.moveToFirst()) {
                index = c1.getInt(c1.getColumnIndex(KEY_CD_ID))
            }
            c1.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return index
    }

    fun updateGroupStacking(conversationId: String, msgId: Int) {
        val db = this.writableDatabase
        try {
            val values = ContentValues()
            values.put(KEY_CD_IS_GROUPSTACK_DISPLAY, "0")
            db.update(TABLE_CONVERSATION_DETAILS, values, "$KEY_CD_CONVERSATION_ID = ? AND $KEY_CD_MESSAGE_ID = ?", arrayOf(conversationId, msgId.toString()))
            values.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getMessageDetailsByMessageIndexId(conversationId: Int, messageIndexId: Int): Message {
        val item = Message()
        try {
            val selectQuery = "SELECT  * FROM " + TABLE_CONVERSATION_DETAILS + " WHERE " + KEY_CD_CONVERSATION_ID + " = " + conversationId + " AND " + KEY_CD_ID + " > " + messageIndexId + " AND " + KEY_CD_ID + " > 0 LIMIT 1"
            val db = this.readableDatabase
            val c1 = db.rawQuery(selectQuery, null)
            if (c1.moveToFirst()) {
                do {
                    item.conversationId = c1.getInt(c1.getColumnIndex(KEY_CD_CONVERSATION_ID))
                    item.id = c1.getInt(c1.getColumnIndex(KEY_CD_MESSAGE_ID))
                    item.senderId = c1.getInt(c1.getColumnIndex(KEY_CD_SENDER_ID))
                    item.senderName = c1.getString(c1.getColumnIndex(KEY_CD_SENDER_NAME))
                    item.content = c1.getString(c1.getColumnIndex(KEY_CD_CONTENT))
                    item.messageType = c1.getString(c1.getColumnIndex(KEY_CD_MESSAGE_TYPE))
                    item.createdOn = c1.getString(c1.getColumnIndex(KEY_CD_CREATED_ON))
                    item.isDeleted = c1.getInt(c1.getColumnIndex(KEY_CD_IS_DELETED))
                    item.lastMessageID = c1.getInt(c1.getColumnIndex(KEY_CD_LAST_MESSAGE_ID))
                    item.initialMessageId = c1.getInt(c1.getColumnIndex(KEY_CD_INITIAL_MESSAGE_ID))
                    item.modifiedBy = c1.getString(c1.getColumnIndex(KEY_CD_MODIFIED_BY))
                    item.modifiedOn = c1.getString(c1.getColumnIndex(KEY_CD_MODIFIED_ON))
                    item.displayUnreadMsgTag = c1.getString(c1.getColumnIndex(KEY_CD_IS_UNREADTAG_DISPLAY))
                    item.mIsGroupStackEligible = c1.getString(c1.getColumnIndex(KEY_CD_IS_GROUPSTACK_DISPLAY))
                    item.forwardReplyDetails = c1.getString(c1.getColumnIndex(KEY_CD_REPLY_FORWARD_MESSAGE_DETAILS))
                    item.subject = c1.getString(c1.getColumnIndex(KEY_CD_SUBJECT))
                    item.toUsers = c1.getString(c1.getColumnIndex(KEY_CD_TO_USERS))
                    item.ccUsers = c1.getString(c1.getColumnIndex(KEY_CD_CC_USERS))
                    item.metric = Message.Metric().apply {
                        this.likes = Message.Metric.Likes().apply {
                            this.count = c1.getInt(c1.getColumnIndex(KEY_CD_LIKES_COUNT))
                            this.isLoggedInUserLikedorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LUSER_LIKED))
                        }
                        this.flags = Message.Metric.Flags().apply {
                            this.count = c1.getInt(c1.getColumnIndex(KEY_CD_FLAGS_COUNT))
                            this.isLoggedInUserLikedorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LUSER_FLAGGED))
                        }
                        this.read = Message.Metric.Read().apply {
                            this.isLoggedInUserReadorNot = c1.getInt(c1.getColumnIndex(KEY_CD_IS_LOGIN_USER_READ))
                            this.isManual = c1.getInt(c1.getColumnIndex(KEY_CD_READ_STATUS))
                        }
                    }
                } while (c1.moveToNext())
            }
            c1.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return item
    }

    fun updateConversationLastMessageOn(conId: String, postOn: String) {
        try {
            val db = this.writableDatabase
            val values = ContentValues()
            values.put(KEY_CONVERSATION_LASTMSGON, postOn)
            db.update(TABLE_CONVERSATIONS, values, "$KEY_CONVERSATION_ID = ?", arrayOf(conId))
            values.clear()
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var DATABASE_VERSION = 6
        private var DATABASE_NAME = "seltelor"
    }
}
