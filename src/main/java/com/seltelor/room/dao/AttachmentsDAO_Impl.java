/*
 * Runs the attachment_details queries declared by AttachmentsDAO against one RoomDatabase. Writes
 * go either through the two entity adapters or through three reusable statements built once in the
 * constructor. Each write checks it is not inside a suspending transaction, binds its arguments,
 * executes inside a transaction it begins and ends itself, and then releases any statement it
 * acquired. Reads bind arguments into a pooled RoomSQLiteQuery, resolve column positions by name,
 * and turn each cursor row into an AttachmentsDetails through its eleven-argument constructor.
 * They close the cursor and release the query in finally blocks. Every method shares the single
 * __db instance.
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

import com.seltelor.room.models.AttachmentsDetails;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentsDAO_Impl implements AttachmentsDAO {
  // Database every statement and transaction in this class runs against; the adapters and shared
  // statements below are tied to it in the constructor.
  private final RoomDatabase __db;

  // Writes whole AttachmentsDetails objects through INSERT OR ABORT; used only by insert.
  private final EntityInsertionAdapter<AttachmentsDetails> __insertionAdapterOfAttachmentsDetails;

  // Overwrites every column of the row whose id matches an object's id; used only by update.
  private final EntityDeletionOrUpdateAdapter<AttachmentsDetails> __updateAdapterOfAttachmentsDetails;

  // Reusable statement that sets file_is_deleted for one conversation, message and file id; used
  // only by updateAttachmentIsDeleteStatus.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAttachmentIsDeleteStatus;

  // Reusable statement that empties the table; used only by delete.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reusable statement that deletes one conversation, message and file id combination; used only
  // by deleteFileByFileId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFileByFileId;

  // Builds the two adapters and three shared statements once, so every call on this instance
  // reuses them instead of creating its own.
  public AttachmentsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachmentsDetails = new EntityInsertionAdapter<AttachmentsDetails>(__db) {
      @Override
      public String createQuery() {
        // The column list order must match bind positions 1 to 11 below. nullif(?, 0) turns a
        // bound id of 0 into NULL while any other id, such as 42, is inserted unchanged; OR ABORT
        // makes a constraint violation fail the statement with an exception.
        return "INSERT OR ABORT INTO `attachment_details` (`id`,`file_id`,`file_name`,`file_type`,`file_random_name`,`file_bytes`,`file_is_deleted`,`file_actual_width_height`,`file_cropped_width_height`,`conversation_id`,`message_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentsDetails value) {
        // The id is bound as a number with no null check; every other field is a String that may
        // be null, and bindString does not accept null, so each one is bound as SQL NULL in that
        // case.
        stmt.bindLong(1, value.getId());
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileId());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileType());
        }
        if (value.getFileRandomName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileRandomName());
        }
        if (value.getFileBytes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileBytes());
        }
        if (value.getFileIsDeleted() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileIsDeleted());
        }
        if (value.getFileActualWidthHeight() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileActualWidthHeight());
        }
        if (value.getFileCroppedWidthHeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileCroppedWidthHeight());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConversationId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMessageId());
        }
      }
    };
    this.__updateAdapterOfAttachmentsDetails = new EntityDeletionOrUpdateAdapter<AttachmentsDetails>(__db) {
      @Override
      public String createQuery() {
        // SET lists all eleven columns and the twelfth placeholder is the WHERE key: for an object
        // with id 7 the whole of row 7 is rewritten, so a field left null on the object clears
        // that column, and an object whose id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `attachment_details` SET `id` = ?,`file_id` = ?,`file_name` = ?,`file_type` = ?,`file_random_name` = ?,`file_bytes` = ?,`file_is_deleted` = ?,`file_actual_width_height` = ?,`file_cropped_width_height` = ?,`conversation_id` = ?,`message_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentsDetails value) {
        stmt.bindLong(1, value.getId());
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileId());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileType());
        }
        if (value.getFileRandomName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileRandomName());
        }
        if (value.getFileBytes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileBytes());
        }
        if (value.getFileIsDeleted() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileIsDeleted());
        }
        if (value.getFileActualWidthHeight() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileActualWidthHeight());
        }
        if (value.getFileCroppedWidthHeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileCroppedWidthHeight());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConversationId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMessageId());
        }
        // Position 12 binds the id again as the WHERE key, so SET id receives the same value and
        // the row keeps its key.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfUpdateAttachmentIsDeleteStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run file_is_deleted, conversation_id, message_id, file_id, which is not
        // the Java parameter order of updateAttachmentIsDeleteStatus; its bind indices follow this
        // SQL.
        final String _query = "UPDATE attachment_details SET file_is_deleted= ? WHERE conversation_id= ? AND message_id= ? AND file_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no placeholders, so delete acquires and executes it without binding anything.
        final String _query = "DELETE FROM attachment_details";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFileByFileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run conversation_id, message_id, file_id, the reverse of the parameter
        // order of deleteFileByFileId.
        final String _query = "DELETE  FROM attachment_details WHERE conversation_id= ? AND message_id= ? AND file_id= ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(AttachmentsDetails... attachmentsDetails) {
    // Throws if the calling thread is inside a suspending transaction, which this blocking method
    // must not run in.
    __db.assertNotSuspendingTransaction();
    // All objects go in one transaction: if the third of five objects violates a constraint,
    // insert throws, setTransactionSuccessful is skipped, and endTransaction rolls back the first
    // two as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachmentsDetails.insert(attachmentsDetails);
      // Marks the transaction for commit only after every object was written. endTransaction in
      // finally commits or rolls back, and it must run even when insert throws so that the
      // transaction is not left open.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(AttachmentsDetails... attachmentsDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per object inside this transaction and returns an
      // affected-row count that is discarded. Objects with no matching id are therefore skipped
      // silently, and a constraint violation rolls back the whole batch.
      __updateAdapterOfAttachmentsDetails.handleMultiple(attachmentsDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAttachmentIsDeleteStatus(String conId, String msgId, String fileIsDeleted,
      String fileId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The release in finally returns it even when
    // execution throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttachmentIsDeleteStatus.acquire();
    int _argIndex = 1;
    // Indices follow the SQL placeholders rather than the parameter list, so fileIsDeleted, the
    // third parameter, goes to position 1. A null key binds NULL, and because column = NULL is
    // never true in SQL, the update then touches no row. A null fileIsDeleted instead writes NULL
    // into the matching rows.
    if (fileIsDeleted == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileIsDeleted);
    }
    _argIndex = 2;
    if (conId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conId);
    }
    _argIndex = 3;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    _argIndex = 4;
    if (fileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileId);
    }
    // Only the execution is wrapped in the transaction, after all binding is done; the number of
    // rows changed is discarded, so zero matches is not reported to the caller.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAttachmentIsDeleteStatus.release(_stmt);
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Removes every row of the table in one statement; the table itself and its schema stay.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteFileByFileId(String fileId, String msgId, String conId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFileByFileId.acquire();
    // conId, the last parameter, is bound first because conversation_id is the first placeholder:
    // deleteFileByFileId("f1", "m1", "c1") deletes where conversation_id='c1', message_id='m1' and
    // file_id='f1'. A null for any of the three matches no row.
    int _argIndex = 1;
    if (conId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conId);
    }
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    _argIndex = 3;
    if (fileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFileByFileId.release(_stmt);
    }
  }

  @Override
  public List<AttachmentsDetails> getAllAttachments() {
    final String _sql = "SELECT * FROM attachment_details";
    // Takes a pooled query object with zero argument slots; the count passed must equal the
    // placeholders in _sql, and here there are none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor without copying it first and null passes no cancellation signal;
    // the read runs without an explicit transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row; a
      // missing column throws here instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileRandomName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_random_name");
      final int _cursorIndexOfFileBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "file_bytes");
      final int _cursorIndexOfFileIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "file_is_deleted");
      final int _cursorIndexOfFileActualWidthHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "file_actual_width_height");
      final int _cursorIndexOfFileCroppedWidthHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "file_cropped_width_height");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      // getCount sizes the list up front; an empty table yields an empty list, never null.
      final List<AttachmentsDetails> _result = new ArrayList<AttachmentsDetails>(_cursor.getCount());
      // Each row becomes one AttachmentsDetails, in whatever order the cursor returns them, since
      // the query has no ORDER BY.
      while(_cursor.moveToNext()) {
        final AttachmentsDetails _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileId;
        // Each text column is checked with isNull first so a SQL NULL reaches the constructor as a
        // Java null.
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        final String _tmpFileRandomName;
        if (_cursor.isNull(_cursorIndexOfFileRandomName)) {
          _tmpFileRandomName = null;
        } else {
          _tmpFileRandomName = _cursor.getString(_cursorIndexOfFileRandomName);
        }
        final String _tmpFileBytes;
        if (_cursor.isNull(_cursorIndexOfFileBytes)) {
          _tmpFileBytes = null;
        } else {
          _tmpFileBytes = _cursor.getString(_cursorIndexOfFileBytes);
        }
        final String _tmpFileIsDeleted;
        if (_cursor.isNull(_cursorIndexOfFileIsDeleted)) {
          _tmpFileIsDeleted = null;
        } else {
          _tmpFileIsDeleted = _cursor.getString(_cursorIndexOfFileIsDeleted);
        }
        final String _tmpFileActualWidthHeight;
        if (_cursor.isNull(_cursorIndexOfFileActualWidthHeight)) {
          _tmpFileActualWidthHeight = null;
        } else {
          _tmpFileActualWidthHeight = _cursor.getString(_cursorIndexOfFileActualWidthHeight);
        }
        final String _tmpFileCroppedWidthHeight;
        if (_cursor.isNull(_cursorIndexOfFileCroppedWidthHeight)) {
          _tmpFileCroppedWidthHeight = null;
        } else {
          _tmpFileCroppedWidthHeight = _cursor.getString(_cursorIndexOfFileCroppedWidthHeight);
        }
        final String _tmpConversationId;
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpConversationId = null;
        } else {
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        // Argument order must match the AttachmentsDetails constructor; swapping two String
        // arguments would still compile but would put values into the wrong fields.
        _item = new AttachmentsDetails(_tmpId,_tmpFileId,_tmpFileName,_tmpFileType,_tmpFileRandomName,_tmpFileBytes,_tmpFileIsDeleted,_tmpFileActualWidthHeight,_tmpFileCroppedWidthHeight,_tmpConversationId,_tmpMessageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both sit in finally, so a throw from a column
      // lookup or a row read still frees the cursor and returns the query to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AttachmentsDetails> getAttachmentsByMsgIdAndConversationId(String conId,
      String msgId) {
    // 'is_deleted_0' is written into the SQL rather than bound, so rows whose file_is_deleted is
    // NULL or holds any other text are left out.
    final String _sql = "SELECT * FROM attachment_details WHERE conversation_id= ? AND message_id= ? AND file_is_deleted='is_deleted_0'";
    // Two argument slots, matching the two ? placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null conId or msgId binds NULL, and conversation_id = NULL is never true, so in that case
    // the result is an empty list.
    if (conId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conId);
    }
    _argIndex = 2;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Rows are read and mapped exactly as in getAllAttachments; only the SQL filter differs.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileRandomName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_random_name");
      final int _cursorIndexOfFileBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "file_bytes");
      final int _cursorIndexOfFileIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "file_is_deleted");
      final int _cursorIndexOfFileActualWidthHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "file_actual_width_height");
      final int _cursorIndexOfFileCroppedWidthHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "file_cropped_width_height");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final List<AttachmentsDetails> _result = new ArrayList<AttachmentsDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttachmentsDetails _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        final String _tmpFileRandomName;
        if (_cursor.isNull(_cursorIndexOfFileRandomName)) {
          _tmpFileRandomName = null;
        } else {
          _tmpFileRandomName = _cursor.getString(_cursorIndexOfFileRandomName);
        }
        final String _tmpFileBytes;
        if (_cursor.isNull(_cursorIndexOfFileBytes)) {
          _tmpFileBytes = null;
        } else {
          _tmpFileBytes = _cursor.getString(_cursorIndexOfFileBytes);
        }
        final String _tmpFileIsDeleted;
        if (_cursor.isNull(_cursorIndexOfFileIsDeleted)) {
          _tmpFileIsDeleted = null;
        } else {
          _tmpFileIsDeleted = _cursor.getString(_cursorIndexOfFileIsDeleted);
        }
        final String _tmpFileActualWidthHeight;
        if (_cursor.isNull(_cursorIndexOfFileActualWidthHeight)) {
          _tmpFileActualWidthHeight = null;
        } else {
          _tmpFileActualWidthHeight = _cursor.getString(_cursorIndexOfFileActualWidthHeight);
        }
        final String _tmpFileCroppedWidthHeight;
        if (_cursor.isNull(_cursorIndexOfFileCroppedWidthHeight)) {
          _tmpFileCroppedWidthHeight = null;
        } else {
          _tmpFileCroppedWidthHeight = _cursor.getString(_cursorIndexOfFileCroppedWidthHeight);
        }
        final String _tmpConversationId;
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpConversationId = null;
        } else {
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _item = new AttachmentsDetails(_tmpId,_tmpFileId,_tmpFileName,_tmpFileType,_tmpFileRandomName,_tmpFileBytes,_tmpFileIsDeleted,_tmpFileActualWidthHeight,_tmpFileCroppedWidthHeight,_tmpConversationId,_tmpMessageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AttachmentsDetails getAttachmentByMsgIdAndConversationIdFileId(String conId, String msgId,
      String fileId) {
    final String _sql = "SELECT * FROM attachment_details WHERE conversation_id= ? AND message_id= ? AND file_id= ?";
    // Three argument slots for conversation_id, message_id and file_id, bound at positions 1 to 3
    // in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (conId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conId);
    }
    _argIndex = 2;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    _argIndex = 3;
    if (fileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileRandomName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_random_name");
      final int _cursorIndexOfFileBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "file_bytes");
      final int _cursorIndexOfFileIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "file_is_deleted");
      final int _cursorIndexOfFileActualWidthHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "file_actual_width_height");
      final int _cursorIndexOfFileCroppedWidthHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "file_cropped_width_height");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final AttachmentsDetails _result;
      // Only the first row is mapped. No match gives null. If several rows share the same three
      // ids the rest are ignored, and with no ORDER BY the query does not fix which row comes
      // first.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        final String _tmpFileRandomName;
        if (_cursor.isNull(_cursorIndexOfFileRandomName)) {
          _tmpFileRandomName = null;
        } else {
          _tmpFileRandomName = _cursor.getString(_cursorIndexOfFileRandomName);
        }
        final String _tmpFileBytes;
        if (_cursor.isNull(_cursorIndexOfFileBytes)) {
          _tmpFileBytes = null;
        } else {
          _tmpFileBytes = _cursor.getString(_cursorIndexOfFileBytes);
        }
        final String _tmpFileIsDeleted;
        if (_cursor.isNull(_cursorIndexOfFileIsDeleted)) {
          _tmpFileIsDeleted = null;
        } else {
          _tmpFileIsDeleted = _cursor.getString(_cursorIndexOfFileIsDeleted);
        }
        final String _tmpFileActualWidthHeight;
        if (_cursor.isNull(_cursorIndexOfFileActualWidthHeight)) {
          _tmpFileActualWidthHeight = null;
        } else {
          _tmpFileActualWidthHeight = _cursor.getString(_cursorIndexOfFileActualWidthHeight);
        }
        final String _tmpFileCroppedWidthHeight;
        if (_cursor.isNull(_cursorIndexOfFileCroppedWidthHeight)) {
          _tmpFileCroppedWidthHeight = null;
        } else {
          _tmpFileCroppedWidthHeight = _cursor.getString(_cursorIndexOfFileCroppedWidthHeight);
        }
        final String _tmpConversationId;
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpConversationId = null;
        } else {
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _result = new AttachmentsDetails(_tmpId,_tmpFileId,_tmpFileName,_tmpFileType,_tmpFileRandomName,_tmpFileBytes,_tmpFileIsDeleted,_tmpFileActualWidthHeight,_tmpFileCroppedWidthHeight,_tmpConversationId,_tmpMessageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether a row was found or not, so the cursor and the pooled query are freed on the
      // null path as well.
      _cursor.close();
      _statement.release();
    }
  }
}
