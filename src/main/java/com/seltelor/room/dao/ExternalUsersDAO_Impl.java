/*
 * Stores and reads rows of the external_users table through the RoomDatabase passed to the
 * constructor. The constructor builds three reusable statement holders once: an insert adapter, an
 * update adapter and a shared delete statement. The write methods run these holders inside a
 * transaction that commits only if no exception is thrown. The three read methods each borrow a
 * pooled query, read columns by name into new ExternalUsers objects, and release the cursor and
 * query in finally blocks. Every public method first checks that it is not running inside a
 * suspending transaction before touching the database.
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

import com.seltelor.room.models.ExternalUsers;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ExternalUsersDAO_Impl implements ExternalUsersDAO {
  /**
   * The database that every adapter and query in this class works against. It also supplies the
   * transaction calls used by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Prepares and binds the insert statement; it is built once in the constructor and reused by
   * every insert call.
   */
  private final EntityInsertionAdapter<ExternalUsers> __insertionAdapterOfExternalUsers;

  /**
   * Binds each entity into the UPDATE below. The entity's id is bound twice, once as the new value
   * and once as the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<ExternalUsers> __updateAdapterOfExternalUsers;

  /**
   * Holds the table-wide DELETE. It is acquired and released around each delete call so the
   * compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ExternalUsersDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExternalUsers = new EntityInsertionAdapter<ExternalUsers>(__db) {
      @Override
      public String createQuery() {
        // nullif writes an id of 0 as NULL instead of storing 0, so an entity with id 0 gets no
        // literal 0 key. OR REPLACE makes a key conflict replace the existing row.
        return "INSERT OR REPLACE INTO `external_users` (`id`,`external_user_id`,`external_user_name`,`external_user_type`,`external_user_email`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExternalUsers value) {
        stmt.bindLong(1, value.getId());
        if (value.getExternal_user_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExternal_user_id());
        }
        if (value.getExternal_user_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExternal_user_name());
        }
        if (value.getExternal_user_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExternal_user_type());
        }
        if (value.getExternal_user_email() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExternal_user_email());
        }
      }
    };
    this.__updateAdapterOfExternalUsers = new EntityDeletionOrUpdateAdapter<ExternalUsers>(__db) {
      @Override
      public String createQuery() {
        // ABORT makes a constraint violation throw and undo this statement's change. A row is
        // matched only by id, so an entity whose id is in no row changes nothing and raises no
        // error.
        return "UPDATE OR ABORT `external_users` SET `id` = ?,`external_user_id` = ?,`external_user_name` = ?,`external_user_type` = ?,`external_user_email` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExternalUsers value) {
        stmt.bindLong(1, value.getId());
        if (value.getExternal_user_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExternal_user_id());
        }
        if (value.getExternal_user_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExternal_user_name());
        }
        if (value.getExternal_user_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExternal_user_type());
        }
        if (value.getExternal_user_email() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExternal_user_email());
        }
        // The sixth placeholder is the WHERE key. It has the same value as placeholder 1, so the
        // id column is rewritten to itself. Example: an entity with id 7 updates only the row
        // whose id is 7.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of external_users is removed.
        final String _query = "DELETE FROM external_users";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ExternalUsers... externalUsers) {
    // Fails fast if the caller is inside a suspending transaction, before a transaction is opened
    // here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An error throws before setTransactionSuccessful, so endTransaction rolls back every
      // entity in this call, not just the failing one.
      __insertionAdapterOfExternalUsers.insert(externalUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ExternalUsers... externalUsers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity, and the per-row change counts are not returned to the
      // caller. All entities share this transaction, so one failure undoes the earlier updates in
      // the same call.
      __updateAdapterOfExternalUsers.handleMultiple(externalUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends.
    // This hands it back to the holder for reuse even when the delete throws.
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
  public List<ExternalUsers> getAllExternalUsers() {
    final String _sql = "SELECT * FROM external_users";
    // Borrows a pooled query holder sized for zero bind arguments. It must be released after the
    // cursor is closed, as the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. Passing false asks for the cursor as is rather than a
    // copy, and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExternalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_id");
      final int _cursorIndexOfExternalUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_name");
      final int _cursorIndexOfExternalUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_type");
      final int _cursorIndexOfExternalUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_email");
      // The list is sized from the row count so it does not grow while rows are added. An empty
      // table returns an empty list, not null.
      final List<ExternalUsers> _result = new ArrayList<ExternalUsers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExternalUsers _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpExternal_user_id;
        _tmpExternal_user_id = _cursor.getString(_cursorIndexOfExternalUserId);
        final String _tmpExternal_user_name;
        _tmpExternal_user_name = _cursor.getString(_cursorIndexOfExternalUserName);
        final String _tmpExternal_user_type;
        _tmpExternal_user_type = _cursor.getString(_cursorIndexOfExternalUserType);
        final String _tmpExternal_user_email;
        _tmpExternal_user_email = _cursor.getString(_cursorIndexOfExternalUserEmail);
        _item = new ExternalUsers(_tmpId,_tmpExternal_user_id,_tmpExternal_user_name,_tmpExternal_user_type,_tmpExternal_user_email);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ExternalUsers getExternalUserDetailsById(String userId) {
    final String _sql = "SELECT * FROM external_users WHERE external_user_id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Because external_user_id = NULL is never true in SQL, a null
    // argument yields null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExternalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_id");
      final int _cursorIndexOfExternalUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_name");
      final int _cursorIndexOfExternalUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_type");
      final int _cursorIndexOfExternalUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_email");
      final ExternalUsers _result;
      // Only the first matching row is read. If several rows share this external_user_id, which
      // one comes first is not fixed, because the query has no ORDER BY. No match returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpExternal_user_id;
        _tmpExternal_user_id = _cursor.getString(_cursorIndexOfExternalUserId);
        final String _tmpExternal_user_name;
        _tmpExternal_user_name = _cursor.getString(_cursorIndexOfExternalUserName);
        final String _tmpExternal_user_type;
        _tmpExternal_user_type = _cursor.getString(_cursorIndexOfExternalUserType);
        final String _tmpExternal_user_email;
        _tmpExternal_user_email = _cursor.getString(_cursorIndexOfExternalUserEmail);
        _result = new ExternalUsers(_tmpId,_tmpExternal_user_id,_tmpExternal_user_name,_tmpExternal_user_type,_tmpExternal_user_email);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ExternalUsers getExternalUserDetailsByEmailId(String userEmailId) {
    // This is the same single-row lookup as the id query, keyed on external_user_email. A null
    // email likewise matches no row and returns null.
    final String _sql = "SELECT * FROM external_users WHERE external_user_email= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userEmailId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userEmailId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExternalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_id");
      final int _cursorIndexOfExternalUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_name");
      final int _cursorIndexOfExternalUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_type");
      final int _cursorIndexOfExternalUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "external_user_email");
      final ExternalUsers _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpExternal_user_id;
        _tmpExternal_user_id = _cursor.getString(_cursorIndexOfExternalUserId);
        final String _tmpExternal_user_name;
        _tmpExternal_user_name = _cursor.getString(_cursorIndexOfExternalUserName);
        final String _tmpExternal_user_type;
        _tmpExternal_user_type = _cursor.getString(_cursorIndexOfExternalUserType);
        final String _tmpExternal_user_email;
        _tmpExternal_user_email = _cursor.getString(_cursorIndexOfExternalUserEmail);
        _result = new ExternalUsers(_tmpId,_tmpExternal_user_id,_tmpExternal_user_name,_tmpExternal_user_type,_tmpExternal_user_email);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
