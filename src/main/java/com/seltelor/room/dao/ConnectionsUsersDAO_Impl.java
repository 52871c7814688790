/*
 * Stores and reads connection rows in the connections_roomdb table through one Room database
 * handle. The constructor builds three reusable statement helpers (insertion, update and
 * delete-all), all bound to the database passed in. insert, update and delete each run their
 * helper inside a transaction. The two queries map each cursor row onto a
 * ConnectionsToDisplayMentionedNamesRDB by column name. Every write and read first asserts that it
 * is not running inside a suspending transaction.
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

import com.seltelor.room.models.ConnectionsToDisplayMentionedNamesRDB;

import java.util.ArrayList;
import java.util.List;

public final class ConnectionsUsersDAO_Impl implements ConnectionsUsersDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConnectionsToDisplayMentionedNamesRDB> __insertionAdapterOfConnectionsToDisplayMentionedNamesRDB;

  private final EntityDeletionOrUpdateAdapter<ConnectionsToDisplayMentionedNamesRDB> __updateAdapterOfConnectionsToDisplayMentionedNamesRDB;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ConnectionsUsersDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConnectionsToDisplayMentionedNamesRDB = new EntityInsertionAdapter<ConnectionsToDisplayMentionedNamesRDB>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an entity whose id is 0 into a NULL id value instead of 0, while any
        // other id, for example 7, is stored as 7. OR ABORT makes a conflicting row throw.
        return "INSERT OR ABORT INTO `connections_roomdb` (`id`,`connection_user_id`,`connection_user_first_name`,`connection_user_last_name`,`connections_user_isillumy_user`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          ConnectionsToDisplayMentionedNamesRDB value) {
        // Parameter indexes follow the column list of the query: 1 id, 2 user id, 3 first name, 4
        // last name, 5 the connections_user_isillumy_user text. bindString does not take null, so
        // each text field is checked and bound with bindNull instead.
        stmt.bindLong(1, value.getId());
        if (value.getConnectionUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConnectionUserId());
        }
        if (value.getConnectionUserFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConnectionUserFirstName());
        }
        if (value.getConnectionUserLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConnectionUserLastName());
        }
        if (value.getConnectionUserIsSeltelorUser() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConnectionUserIsSeltelorUser());
        }
      }
    };
    this.__updateAdapterOfConnectionsToDisplayMentionedNamesRDB = new EntityDeletionOrUpdateAdapter<ConnectionsToDisplayMentionedNamesRDB>(__db) {
      @Override
      public String createQuery() {
        // The id is set to its own value and also matched by WHERE, so an update can never move a
        // row to a new id. An entity whose id has no row changes nothing.
        return "UPDATE OR ABORT `connections_roomdb` SET `id` = ?,`connection_user_id` = ?,`connection_user_first_name` = ?,`connection_user_last_name` = ?,`connections_user_isillumy_user` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          ConnectionsToDisplayMentionedNamesRDB value) {
        stmt.bindLong(1, value.getId());
        if (value.getConnectionUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConnectionUserId());
        }
        if (value.getConnectionUserFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConnectionUserFirstName());
        }
        if (value.getConnectionUserLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConnectionUserLastName());
        }
        if (value.getConnectionUserIsSeltelorUser() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConnectionUserIsSeltelorUser());
        }
        // Parameter 6 feeds the WHERE clause and is read from the same getter as parameter 1.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in connections_roomdb is removed.
        final String _query = "DELETE FROM connections_roomdb";
        return _query;
      }
    };
  }

  @Override
  public void insert(ConnectionsToDisplayMentionedNamesRDB... connections) {
    // All varargs are written in one transaction. If any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back the whole call. For example, inserting three
    // entities where the second conflicts leaves none of them stored.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConnectionsToDisplayMentionedNamesRDB.insert(connections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ConnectionsToDisplayMentionedNamesRDB... connectionsToDisplayMentionedNamesRDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per entity, and the affected-row count it returns is
      // discarded here.
      __updateAdapterOfConnectionsToDisplayMentionedNamesRDB.handleMultiple(connectionsToDisplayMentionedNamesRDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // endTransaction in finally, so it goes back even when the delete throws.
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
  public List<ConnectionsToDisplayMentionedNamesRDB> getConnections() {
    final String _sql = "SELECT * FROM connections_roomdb";
    // The query takes no bind arguments, so it is acquired with a count of 0 and released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws
      // instead of silently reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConnectionUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_user_id");
      final int _cursorIndexOfConnectionUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_user_first_name");
      final int _cursorIndexOfConnectionUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_user_last_name");
      final int _cursorIndexOfConnectionUserIsSeltelorUser = CursorUtil.getColumnIndexOrThrow(_cursor, "connections_user_isillumy_user");
      // The list is sized from the cursor count. An empty table yields an empty list, never null.
      final List<ConnectionsToDisplayMentionedNamesRDB> _result = new ArrayList<ConnectionsToDisplayMentionedNamesRDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConnectionsToDisplayMentionedNamesRDB _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpConnectionUserId;
        // getString returns null for a NULL column, so fields stored through bindNull come back as
        // null.
        _tmpConnectionUserId = _cursor.getString(_cursorIndexOfConnectionUserId);
        final String _tmpConnectionUserFirstName;
        _tmpConnectionUserFirstName = _cursor.getString(_cursorIndexOfConnectionUserFirstName);
        final String _tmpConnectionUserLastName;
        _tmpConnectionUserLastName = _cursor.getString(_cursorIndexOfConnectionUserLastName);
        final String _tmpConnectionUserIsSeltelorUser;
        _tmpConnectionUserIsSeltelorUser = _cursor.getString(_cursorIndexOfConnectionUserIsSeltelorUser);
        _item = new ConnectionsToDisplayMentionedNamesRDB(_tmpId,_tmpConnectionUserId,_tmpConnectionUserFirstName,_tmpConnectionUserLastName,_tmpConnectionUserIsSeltelorUser);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if building an item throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConnectionsToDisplayMentionedNamesRDB getConnectionById(String userId) {
    final String _sql = "SELECT * from connections_roomdb WHERE connection_user_id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId is bound as NULL, but connection_user_id = NULL is never true in SQL. Such a
    // lookup therefore finds no row and returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConnectionUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_user_id");
      final int _cursorIndexOfConnectionUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_user_first_name");
      final int _cursorIndexOfConnectionUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_user_last_name");
      final int _cursorIndexOfConnectionUserIsSeltelorUser = CursorUtil.getColumnIndexOrThrow(_cursor, "connections_user_isillumy_user");
      final ConnectionsToDisplayMentionedNamesRDB _result;
      // Only the first matching row is read. With duplicate user ids the query has no ORDER BY, so
      // which row is returned is not fixed.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpConnectionUserId;
        _tmpConnectionUserId = _cursor.getString(_cursorIndexOfConnectionUserId);
        final String _tmpConnectionUserFirstName;
        _tmpConnectionUserFirstName = _cursor.getString(_cursorIndexOfConnectionUserFirstName);
        final String _tmpConnectionUserLastName;
        _tmpConnectionUserLastName = _cursor.getString(_cursorIndexOfConnectionUserLastName);
        final String _tmpConnectionUserIsSeltelorUser;
        _tmpConnectionUserIsSeltelorUser = _cursor.getString(_cursorIndexOfConnectionUserIsSeltelorUser);
        _result = new ConnectionsToDisplayMentionedNamesRDB(_tmpId,_tmpConnectionUserId,_tmpConnectionUserFirstName,_tmpConnectionUserLastName,_tmpConnectionUserIsSeltelorUser);
      } else {
        // When nothing matches, the method returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
