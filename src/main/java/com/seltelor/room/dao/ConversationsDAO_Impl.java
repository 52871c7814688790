/*
 * Stores conversation records in the conversations_room table of a Room database and reads them
 * back. The constructor builds three reusable write helpers: an insert adapter, an update adapter
 * and a delete-by-conversation statement. Each helper binds entity fields to positional
 * placeholders. The insert, update and delete methods run their helper inside a database
 * transaction, so a failure part-way through leaves the table as it was. The two read methods
 * build a new ConversationsRoom per cursor row, mapping columns by name, and close the cursor and
 * release the pooled query in a finally block. All five public methods first assert that they are
 * not running inside a suspending transaction.
 */
package com.seltelor.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltelor.model.ConversationsRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConversationsDAO against a single RoomDatabase. The adapters and statement are
 * created once in the constructor and reused by every call, so an instance should be shared rather
 * than rebuilt per operation. Entity fields are mapped to columns by fixed placeholder position on
 * write and by column name on read; both mappings must change together when a column is added.
 */
@SuppressWarnings("unchecked")
public final class ConversationsDAO_Impl implements ConversationsDAO {
  /**
   * Database that owns every transaction, statement and query used here; all helpers below are
   * built from it.
   */
  private final RoomDatabase __db;

  /**
   * Turns a ConversationsRoom into one INSERT execution. Its SQL and bind order are defined
   * together in the constructor.
   */
  private final EntityInsertionAdapter<ConversationsRoom> __insertionAdapterOfConversationsRoom;

  /**
   * Turns a ConversationsRoom into one UPDATE execution keyed by the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationsRoom> __updateAdapterOfConversationsRoom;

  /**
   * Compiled DELETE statement reused across calls. deleteConversation must acquire it before
   * binding and release it afterwards so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  /**
   * Wires the three write helpers to the given database. Nothing is executed here; the SQL is only
   * supplied for later compilation.
   */
  public ConversationsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert helper: createQuery supplies the SQL and bind fills its 28 placeholders from one
    // entity per row.
    this.__insertionAdapterOfConversationsRoom = new EntityInsertionAdapter<ConversationsRoom>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes placeholder order. For example, the ninth column,
        // conversation_GroupName, receives whatever bind puts at index 9, which is mGroupName. OR
        // ABORT makes a constraint violation fail the statement with an exception instead of
        // silently replacing or skipping the row.
        return "INSERT OR ABORT INTO `conversations_room` (`id`,`conversation_id`,`conversation_name`,`conversation_type`,`conversation_pic_id`,`conversation_content`,`conversation_emailId`,`conversation_lastMessageOn`,`conversation_GroupName`,`conversation_firstName`,`conversation_lastName`,`conversation_unreadCount`,`conversation_unreadMentinosCount`,`conversation_groupPicId`,`conversation_invitation`,`conversation_userIsActive`,`conversation_userIsFavourite`,`conversation_receiverId`,`conversation_senderId`,`conversation_createdBy`,`conversation_typingStatus`,`conversation_messageId`,`conversation_messageType`,`conversation_isSeltelorUser`,`conversation_groupId`,`conversation_messageModifiedOn`,`conversation_isSuspended`,`conversation_lastReadOn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds every field in column order, from index 1 up to index 28. A Java null becomes SQL
      // NULL. A non-null id is bound as a long and every other field as text. This holds even for
      // fields such as the unread counts, so those columns hold strings, and readers must parse
      // them if they need numbers.
      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationsRoom value) {
        // id is a boxed Long. Calling bindLong on a null would throw, so null must take the
        // bindNull branch.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.mConversationId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mConversationId);
        }
        if (value.mConversationName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mConversationName);
        }
        if (value.mConversationType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mConversationType);
        }
        if (value.mConversationPicId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mConversationPicId);
        }
        if (value.mConversationContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mConversationContent);
        }
        if (value.mConversationEmailId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mConversationEmailId);
        }
        if (value.mConversationLastMsgOn == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mConversationLastMsgOn);
        }
        if (value.mGroupName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mGroupName);
        }
        if (value.mConversationFName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.mConversationFName);
        }
        if (value.mConversationLName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mConversationLName);
        }
        if (value.mConversationUnReadCount == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.mConversationUnReadCount);
        }
        if (value.mConversationUnReadMentionsCount == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mConversationUnReadMentionsCount);
        }
        if (value.mConversationGroupProfilePicId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.mConversationGroupProfilePicId);
        }
        if (value.mConversationInvitation == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.mConversationInvitation);
        }
        if (value.mConversationUserIsActive == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.mConversationUserIsActive);
        }
        if (value.mConversationUserIsFavorite == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.mConversationUserIsFavorite);
        }
        if (value.mConversationReceiverId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.mConversationReceiverId);
        }
        if (value.mConversationSenderId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.mConversationSenderId);
        }
        if (value.mConversationCreatedBy == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.mConversationCreatedBy);
        }
        if (value.mConversationTypingStatus == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.mConversationTypingStatus);
        }
        if (value.mConversationMessageId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.mConversationMessageId);
        }
        if (value.mConversationMessageType == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.mConversationMessageType);
        }
        if (value.mConversationIsSeltelorUser == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.mConversationIsSeltelorUser);
        }
        if (value.mConversationGroupId == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.mConversationGroupId);
        }
        if (value.mConversationMsgModifiedOn == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.mConversationMsgModifiedOn);
        }
        if (value.mConversationIsSuspended == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.mConversationIsSuspended);
        }
        if (value.mConversationIsLastReadOn == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.mConversationIsLastReadOn);
        }
      }
    };
    // Update helper. It sets all 28 columns from the entity, then adds a 29th placeholder for the
    // WHERE clause, so each entity rewrites the one row whose id matches its own.
    this.__updateAdapterOfConversationsRoom = new EntityDeletionOrUpdateAdapter<ConversationsRoom>(__db) {
      @Override
      public String createQuery() {
        // The WHERE placeholder is bound to the same id as the first SET placeholder. With an
        // entity whose id is 42, the statement becomes SET id = 42, ... WHERE id = 42, so the key
        // itself is left unchanged and every other column is overwritten. This includes
        // overwriting columns with NULL wherever the entity field is null.
        return "UPDATE OR ABORT `conversations_room` SET `id` = ?,`conversation_id` = ?,`conversation_name` = ?,`conversation_type` = ?,`conversation_pic_id` = ?,`conversation_content` = ?,`conversation_emailId` = ?,`conversation_lastMessageOn` = ?,`conversation_GroupName` = ?,`conversation_firstName` = ?,`conversation_lastName` = ?,`conversation_unreadCount` = ?,`conversation_unreadMentinosCount` = ?,`conversation_groupPicId` = ?,`conversation_invitation` = ?,`conversation_userIsActive` = ?,`conversation_userIsFavourite` = ?,`conversation_receiverId` = ?,`conversation_senderId` = ?,`conversation_createdBy` = ?,`conversation_typingStatus` = ?,`conversation_messageId` = ?,`conversation_messageType` = ?,`conversation_isSeltelorUser` = ?,`conversation_groupId` = ?,`conversation_messageModifiedOn` = ?,`conversation_isSuspended` = ?,`conversation_lastReadOn` = ? WHERE `id` = ?";
      }

      // Indexes 1 to 28 mirror the insert binding exactly. Only index 29, the key for the WHERE
      // clause, is extra.
      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationsRoom value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.mConversationId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mConversationId);
        }
        if (value.mConversationName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mConversationName);
        }
        if (value.mConversationType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mConversationType);
        }
        if (value.mConversationPicId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mConversationPicId);
        }
        if (value.mConversationContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mConversationContent);
        }
        if (value.mConversationEmailId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mConversationEmailId);
        }
        if (value.mConversationLastMsgOn == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mConversationLastMsgOn);
        }
        if (value.mGroupName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mGroupName);
        }
        if (value.mConversationFName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.mConversationFName);
        }
        if (value.mConversationLName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mConversationLName);
        }
        if (value.mConversationUnReadCount == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.mConversationUnReadCount);
        }
        if (value.mConversationUnReadMentionsCount == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mConversationUnReadMentionsCount);
        }
        if (value.mConversationGroupProfilePicId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.mConversationGroupProfilePicId);
        }
        if (value.mConversationInvitation == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.mConversationInvitation);
        }
        if (value.mConversationUserIsActive == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.mConversationUserIsActive);
        }
        if (value.mConversationUserIsFavorite == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.mConversationUserIsFavorite);
        }
        if (value.mConversationReceiverId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.mConversationReceiverId);
        }
        if (value.mConversationSenderId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.mConversationSenderId);
        }
        if (value.mConversationCreatedBy == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.mConversationCreatedBy);
        }
        if (value.mConversationTypingStatus == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.mConversationTypingStatus);
        }
        if (value.mConversationMessageId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.mConversationMessageId);
        }
        if (value.mConversationMessageType == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.mConversationMessageType);
        }
        if (value.mConversationIsSeltelorUser == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.mConversationIsSeltelorUser);
        }
        if (value.mConversationGroupId == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.mConversationGroupId);
        }
        if (value.mConversationMsgModifiedOn == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.mConversationMsgModifiedOn);
        }
        if (value.mConversationIsSuspended == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.mConversationIsSuspended);
        }
        if (value.mConversationIsLastReadOn == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.mConversationIsLastReadOn);
        }
        // Binds the WHERE key. If id is null, the clause reads id = NULL, which is never true in
        // SQL, so that entity updates no row and raises no error.
        if (value.id == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.id);
        }
      }
    };
    // Deletes by conversation_id rather than by the id key. Every row sharing that conversation id
    // is removed, not just one.
    this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM conversations_room WHERE conversation_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts all given entities in one transaction. If any row fails under OR ABORT, the exception
   * skips setTransactionSuccessful, and endTransaction then rolls back the rows already inserted
   * in this call. An empty argument list simply commits an empty transaction.
   */
  @Override
  public void insert(final ConversationsRoom... conversationsRoom) {
    // Checked before the transaction opens, so a call made from a suspending transaction fails
    // before any row is written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationsRoom.insert(conversationsRoom);
      // Marks the work to be committed. It is reached only if every insert succeeded, and the
      // commit happens in endTransaction below.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on exception alike. Without a preceding setTransactionSuccessful it
      // rolls back, and it must be called once for each beginTransaction.
      __db.endTransaction();
    }
  }

  /**
   * Updates each given entity by id inside one transaction. handleMultiple executes the UPDATE
   * once per entity, and a failure on any of them rolls back the ones already applied in this
   * call. Entities whose id matches no row change nothing.
   */
  @Override
  public void update(final ConversationsRoom... conversationsRoom) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConversationsRoom.handleMultiple(conversationsRoom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose conversation_id equals the argument. A null argument binds NULL, which
   * matches no row, so nothing is deleted.
   */
  @Override
  public void deleteConversation(final String conversationId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. If another caller already holds it, the helper supplies
    // a separate one, and release in the finally block hands it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversation.acquire();
    // Placeholder positions start at 1, not 0, in SQLite binding.
    int _argIndex = 1;
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    // The value is bound before the transaction opens. Only the execution itself runs inside it,
    // so a failed delete rolls back cleanly.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and in the finally block, so the statement is returned
      // even when the delete throws. Skipping it would leave the shared statement marked as in
      // use.
      __preparedStmtOfDeleteConversation.release(_stmt);
    }
  }

  /**
   * Reads the whole table into a list, one ConversationsRoom per row, in the order SQLite returns
   * them. There is no ORDER BY, so callers must not rely on a particular order. An empty table
   * yields an empty list, never null.
   */
  @Override
  public List<ConversationsRoom> getAllConversations() {
    final String _sql = "SELECT * FROM conversations_room";
    // Gets a pooled query object with zero bind arguments. It is given back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no copy of the cursor, and null means the query cannot be
    // cancelled. The cursor is read directly and closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop, and throws if the table
      // lacks that column. A renamed column therefore fails here rather than silently reading the
      // wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMConversationName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_name");
      final int _cursorIndexOfMConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfMConversationPicId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_pic_id");
      final int _cursorIndexOfMConversationContent = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_content");
      final int _cursorIndexOfMConversationEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_emailId");
      final int _cursorIndexOfMConversationLastMsgOn = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_lastMessageOn");
      final int _cursorIndexOfMGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_GroupName");
      final int _cursorIndexOfMConversationFName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_firstName");
      final int _cursorIndexOfMConversationLName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_lastName");
      final int _cursorIndexOfMConversationUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unreadCount");
      final int _cursorIndexOfMConversationUnReadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unreadMentinosCount");
      final int _cursorIndexOfMConversationGroupProfilePicId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_groupPicId");
      final int _cursorIndexOfMConversationInvitation = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_invitation");
      final int _cursorIndexOfMConversationUserIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_userIsActive");
      final int _cursorIndexOfMConversationUserIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_userIsFavourite");
      final int _cursorIndexOfMConversationReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_receiverId");
      final int _cursorIndexOfMConversationSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_senderId");
      final int _cursorIndexOfMConversationCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_createdBy");
      final int _cursorIndexOfMConversationTypingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_typingStatus");
      final int _cursorIndexOfMConversationMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_messageId");
      final int _cursorIndexOfMConversationMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_messageType");
      final int _cursorIndexOfMConversationIsSeltelorUser = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_isSeltelorUser");
      final int _cursorIndexOfMConversationGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_groupId");
      final int _cursorIndexOfMConversationMsgModifiedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_messageModifiedOn");
      final int _cursorIndexOfMConversationIsSuspended = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_isSuspended");
      final int _cursorIndexOfMConversationIsLastReadOn = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_lastReadOn");
      // Sized to the row count up front, so adding the rows does not grow the list.
      final List<ConversationsRoom> _result = new ArrayList<ConversationsRoom>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row, including the first,
      // and ends after the last.
      while (_cursor.moveToNext()) {
        final ConversationsRoom _item;
        _item = new ConversationsRoom();
        // getLong on a NULL column would yield 0, so the null check keeps a missing id as null
        // instead of turning it into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        // For text columns, getString returns null on SQL NULL, so these fields need no separate
        // null check.
        _item.mConversationId = _cursor.getString(_cursorIndexOfMConversationId);
        _item.mConversationName = _cursor.getString(_cursorIndexOfMConversationName);
        _item.mConversationType = _cursor.getString(_cursorIndexOfMConversationType);
        _item.mConversationPicId = _cursor.getString(_cursorIndexOfMConversationPicId);
        _item.mConversationContent = _cursor.getString(_cursorIndexOfMConversationContent);
        _item.mConversationEmailId = _cursor.getString(_cursorIndexOfMConversationEmailId);
        _item.mConversationLastMsgOn = _cursor.getString(_cursorIndexOfMConversationLastMsgOn);
        _item.mGroupName = _cursor.getString(_cursorIndexOfMGroupName);
        _item.mConversationFName = _cursor.getString(_cursorIndexOfMConversationFName);
        _item.mConversationLName = _cursor.getString(_cursorIndexOfMConversationLName);
        _item.mConversationUnReadCount = _cursor.getString(_cursorIndexOfMConversationUnReadCount);
        _item.mConversationUnReadMentionsCount = _cursor.getString(_cursorIndexOfMConversationUnReadMentionsCount);
        _item.mConversationGroupProfilePicId = _cursor.getString(_cursorIndexOfMConversationGroupProfilePicId);
        _item.mConversationInvitation = _cursor.getString(_cursorIndexOfMConversationInvitation);
        _item.mConversationUserIsActive = _cursor.getString(_cursorIndexOfMConversationUserIsActive);
        _item.mConversationUserIsFavorite = _cursor.getString(_cursorIndexOfMConversationUserIsFavorite);
        _item.mConversationReceiverId = _cursor.getString(_cursorIndexOfMConversationReceiverId);
        _item.mConversationSenderId = _cursor.getString(_cursorIndexOfMConversationSenderId);
        _item.mConversationCreatedBy = _cursor.getString(_cursorIndexOfMConversationCreatedBy);
        _item.mConversationTypingStatus = _cursor.getString(_cursorIndexOfMConversationTypingStatus);
        _item.mConversationMessageId = _cursor.getString(_cursorIndexOfMConversationMessageId);
        _item.mConversationMessageType = _cursor.getString(_cursorIndexOfMConversationMessageType);
        _item.mConversationIsSeltelorUser = _cursor.getString(_cursorIndexOfMConversationIsSeltelorUser);
        _item.mConversationGroupId = _cursor.getString(_cursorIndexOfMConversationGroupId);
        _item.mConversationMsgModifiedOn = _cursor.getString(_cursorIndexOfMConversationMsgModifiedOn);
        _item.mConversationIsSuspended = _cursor.getString(_cursorIndexOfMConversationIsSuspended);
        _item.mConversationIsLastReadOn = _cursor.getString(_cursorIndexOfMConversationIsLastReadOn);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both releases run even if reading throws. The cursor is closed first, then the pooled
      // query is returned for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose conversation_id matches, or null when none does. If several rows
   * share the id, only the first one in cursor order is returned and the rest are ignored.
   */
  @Override
  public ConversationsRoom getConversationDetailsByConversationId(final String conversationId) {
    final String _sql = "SELECT * FROM conversations_room WHERE conversation_id= ?";
    // Pooled query with exactly one bind argument, for the single placeholder in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Since conversation_id = NULL is never true, the query finds no row and
    // the method returns null.
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    // Checked after binding but before the query runs, so the cursor is never opened inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same by-name lookup as in getAllConversations. Both methods must stay in step with the
      // table's column names.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMConversationName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_name");
      final int _cursorIndexOfMConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_type");
      final int _cursorIndexOfMConversationPicId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_pic_id");
      final int _cursorIndexOfMConversationContent = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_content");
      final int _cursorIndexOfMConversationEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_emailId");
      final int _cursorIndexOfMConversationLastMsgOn = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_lastMessageOn");
      final int _cursorIndexOfMGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_GroupName");
      final int _cursorIndexOfMConversationFName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_firstName");
      final int _cursorIndexOfMConversationLName = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_lastName");
      final int _cursorIndexOfMConversationUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unreadCount");
      final int _cursorIndexOfMConversationUnReadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_unreadMentinosCount");
      final int _cursorIndexOfMConversationGroupProfilePicId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_groupPicId");
      final int _cursorIndexOfMConversationInvitation = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_invitation");
      final int _cursorIndexOfMConversationUserIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_userIsActive");
      final int _cursorIndexOfMConversationUserIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_userIsFavourite");
      final int _cursorIndexOfMConversationReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_receiverId");
      final int _cursorIndexOfMConversationSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_senderId");
      final int _cursorIndexOfMConversationCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_createdBy");
      final int _cursorIndexOfMConversationTypingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_typingStatus");
      final int _cursorIndexOfMConversationMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_messageId");
      final int _cursorIndexOfMConversationMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_messageType");
      final int _cursorIndexOfMConversationIsSeltelorUser = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_isSeltelorUser");
      final int _cursorIndexOfMConversationGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_groupId");
      final int _cursorIndexOfMConversationMsgModifiedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_messageModifiedOn");
      final int _cursorIndexOfMConversationIsSuspended = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_isSuspended");
      final int _cursorIndexOfMConversationIsLastReadOn = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_lastReadOn");
      final ConversationsRoom _result;
      // moveToFirst returns false for an empty cursor, and that is the only path to a null result.
      if(_cursor.moveToFirst()) {
        _result = new ConversationsRoom();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          // As in getAllConversations, id is read only when the column is not NULL, so a missing
          // key stays null rather than becoming 0.
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.mConversationId = _cursor.getString(_cursorIndexOfMConversationId);
        _result.mConversationName = _cursor.getString(_cursorIndexOfMConversationName);
        _result.mConversationType = _cursor.getString(_cursorIndexOfMConversationType);
        _result.mConversationPicId = _cursor.getString(_cursorIndexOfMConversationPicId);
        _result.mConversationContent = _cursor.getString(_cursorIndexOfMConversationContent);
        _result.mConversationEmailId = _cursor.getString(_cursorIndexOfMConversationEmailId);
        _result.mConversationLastMsgOn = _cursor.getString(_cursorIndexOfMConversationLastMsgOn);
        _result.mGroupName = _cursor.getString(_cursorIndexOfMGroupName);
        _result.mConversationFName = _cursor.getString(_cursorIndexOfMConversationFName);
        _result.mConversationLName = _cursor.getString(_cursorIndexOfMConversationLName);
        _result.mConversationUnReadCount = _cursor.getString(_cursorIndexOfMConversationUnReadCount);
        _result.mConversationUnReadMentionsCount = _cursor.getString(_cursorIndexOfMConversationUnReadMentionsCount);
        _result.mConversationGroupProfilePicId = _cursor.getString(_cursorIndexOfMConversationGroupProfilePicId);
        _result.mConversationInvitation = _cursor.getString(_cursorIndexOfMConversationInvitation);
        _result.mConversationUserIsActive = _cursor.getString(_cursorIndexOfMConversationUserIsActive);
        _result.mConversationUserIsFavorite = _cursor.getString(_cursorIndexOfMConversationUserIsFavorite);
        _result.mConversationReceiverId = _cursor.getString(_cursorIndexOfMConversationReceiverId);
        _result.mConversationSenderId = _cursor.getString(_cursorIndexOfMConversationSenderId);
        _result.mConversationCreatedBy = _cursor.getString(_cursorIndexOfMConversationCreatedBy);
        _result.mConversationTypingStatus = _cursor.getString(_cursorIndexOfMConversationTypingStatus);
        _result.mConversationMessageId = _cursor.getString(_cursorIndexOfMConversationMessageId);
        _result.mConversationMessageType = _cursor.getString(_cursorIndexOfMConversationMessageType);
        _result.mConversationIsSeltelorUser = _cursor.getString(_cursorIndexOfMConversationIsSeltelorUser);
        _result.mConversationGroupId = _cursor.getString(_cursorIndexOfMConversationGroupId);
        _result.mConversationMsgModifiedOn = _cursor.getString(_cursorIndexOfMConversationMsgModifiedOn);
        _result.mConversationIsSuspended = _cursor.getString(_cursorIndexOfMConversationIsSuspended);
        _result.mConversationIsLastReadOn = _cursor.getString(_cursorIndexOfMConversationIsLastReadOn);
      } else {
        // No matching row: the caller gets null rather than an empty entity, and must check for
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when the method
      // returns null or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
