/*
 * Implements EmojiMapDAO over the `emojis` table. An insertion adapter built once in the
 * constructor binds each EmojiMap's id, key and value, and insert writes a whole batch inside one
 * transaction. getAllEmojis reads every row on the calling thread, maps it to an EmojiMap and then
 * releases its pooled statement.
 */
package com.seltelor.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltelor.room.models.EmojiMap;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmojiMapDAO_Impl implements EmojiMapDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EmojiMap> __insertionAdapterOfEmojiMap;

  public EmojiMapDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmojiMap = new EntityInsertionAdapter<EmojiMap>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL and stores any other id as given. OR ABORT makes a row
        // that breaks a constraint throw.
        return "INSERT OR ABORT INTO `emojis` (`id`,`emoji_key`,`emoji_value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmojiMap value) {
        stmt.bindLong(1, value.getId());
        // A null key or value is stored as SQL NULL instead of being passed to bindString.
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
      }
    };
  }

  @Override
  public void insert(EmojiMap... emojiMaps) {
    __db.assertNotSuspendingTransaction();
    // Any row that aborts throws before setTransactionSuccessful, so endTransaction rolls back the
    // whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmojiMap.insert(emojiMaps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EmojiMap> getAllEmojis() {
    final String _sql = "SELECT * FROM emojis";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called inside a suspending transaction, since this read blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The key and value come from columns named emoji_key and emoji_value, not from columns
      // named after the getters.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_value");
      // Sized to the row count; an empty table gives an empty list.
      final List<EmojiMap> _result = new ArrayList<EmojiMap>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EmojiMap _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item = new EmojiMap(_tmpId,_tmpKey,_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released once the cursor is closed, since this statement serves only this one query.
      _statement.release();
    }
  }
}
