/*
 * Stores and reads rows of the ringtones_roomdb table through the RoomDatabase given to the
 * constructor. The constructor builds a reusable insert adapter and a shared delete statement
 * once. Inserts and the table-wide delete run in a transaction that commits only when the
 * statement finishes without an exception. The two read methods borrow a pooled query, map each
 * row by column name into a RingTonesRoomDB, and close the cursor and release the query in finally
 * blocks. Unlike the external users class, it has no update method, and its inserts do not replace
 * existing rows.
 */
package com.seltelor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltelor.room.models.RingTonesRoomDB;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RingTonesRoomDBDAO_Impl implements RingTonesRoomDBDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RingTonesRoomDB> __insertionAdapterOfRingTonesRoomDB;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RingTonesRoomDBDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRingTonesRoomDB = new EntityInsertionAdapter<RingTonesRoomDB>(__db) {
      @Override
      public String createQuery() {
        // OR FAIL makes a constraint conflict throw instead of replacing the row. An id of 0 is
        // sent as NULL through nullif, the same way as the external users insert.
        return "INSERT OR FAIL INTO `ringtones_roomdb` (`id`,`ringtone_id`,`ringtone_display_name`,`ringtone_path_name`,`ringtone_type`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RingTonesRoomDB value) {
        // Placeholders 1 to 5 follow the column list above, and null Strings go in as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getRingtoneId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRingtoneId());
        }
        if (value.getRingtoneDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRingtoneDisplayName());
        }
        if (value.getRingtonePathName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRingtonePathName());
        }
        if (value.getRingtoneType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRingtoneType());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ringtones_roomdb";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RingTonesRoomDB... ringTonesRoomDB) {
    // Fails fast if the caller is inside a suspending transaction, before any transaction is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If one entity hits a conflict, the exception skips setTransactionSuccessful, and
      // endTransaction rolls back every entity inserted earlier in this call. Example: inserting
      // A, B and C where B conflicts leaves none of the three stored.
      __insertionAdapterOfRingTonesRoomDB.insert(ringTonesRoomDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is handed back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Removes every ringtone row in one statement; the count of deleted rows is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<RingTonesRoomDB> getRingtones() {
    final String _sql = "SELECT * FROM ringtones_roomdb";
    // A pooled holder with no bind arguments, released after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name before reading, and a missing column throws rather than
      // mapping the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRingtoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone_id");
      final int _cursorIndexOfRingtoneDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone_display_name");
      final int _cursorIndexOfRingtonePathName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone_path_name");
      final int _cursorIndexOfRingtoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone_type");
      // An empty table gives an empty list rather than null; the capacity comes from the row
      // count.
      final List<RingTonesRoomDB> _result = new ArrayList<RingTonesRoomDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RingTonesRoomDB _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpRingtone_id;
        _tmpRingtone_id = _cursor.getString(_cursorIndexOfRingtoneId);
        final String _tmpRingtone_display_name;
        _tmpRingtone_display_name = _cursor.getString(_cursorIndexOfRingtoneDisplayName);
        final String _tmpRingtone_path_name;
        _tmpRingtone_path_name = _cursor.getString(_cursorIndexOfRingtonePathName);
        final String _tmpRingtone_type;
        _tmpRingtone_type = _cursor.getString(_cursorIndexOfRingtoneType);
        _item = new RingTonesRoomDB(_tmpId,_tmpRingtone_id,_tmpRingtone_display_name,_tmpRingtone_path_name,_tmpRingtone_type);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RingTonesRoomDB getMatchedRingTone(String rtId) {
    final String _sql = "SELECT * from ringtones_roomdb WHERE ringtone_id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null rtId binds SQL NULL, which the equality test never matches, so the result is null.
    if (rtId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rtId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRingtoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone_id");
      final int _cursorIndexOfRingtoneDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone_display_name");
      final int _cursorIndexOfRingtonePathName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone_path_name");
      final int _cursorIndexOfRingtoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone_type");
      final RingTonesRoomDB _result;
      // Reads only the first row. Rows sharing a ringtone_id would return whichever one the
      // database yields first, since there is no ORDER BY. No row means null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpRingtone_id;
        _tmpRingtone_id = _cursor.getString(_cursorIndexOfRingtoneId);
        final String _tmpRingtone_display_name;
        _tmpRingtone_display_name = _cursor.getString(_cursorIndexOfRingtoneDisplayName);
        final String _tmpRingtone_path_name;
        _tmpRingtone_path_name = _cursor.getString(_cursorIndexOfRingtonePathName);
        final String _tmpRingtone_type;
        _tmpRingtone_type = _cursor.getString(_cursorIndexOfRingtoneType);
        _result = new RingTonesRoomDB(_tmpId,_tmpRingtone_id,_tmpRingtone_display_name,_tmpRingtone_path_name,_tmpRingtone_type);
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
