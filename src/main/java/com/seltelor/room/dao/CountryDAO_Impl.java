/*
 * Implements CountryDAO over the `countries` table. Two statement adapters are built once in the
 * constructor and bind a Country's eight fields: one for inserts, one for updates keyed by id.
 * Each write runs its whole batch in one transaction. Each read binds its argument into a pooled
 * RoomSQLiteQuery, runs it through DBUtil.query and maps rows to Country objects by column name.
 * The blocking reads release their statement right after the query. The LiveData and Observable
 * reads keep the statement for every re-run after a change to `countries` and release it only in
 * their callable's finalize.
 */
package com.seltelor.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltelor.room.models.Country;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDAO_Impl implements CountryDAO {
  // Shared by both adapters and every query; all reads and writes of this class go through this
  // one database.
  private final RoomDatabase __db;

  // Built once and reused by every insert call; its SQL text comes from createQuery and its
  // parameters from bind below.
  private final EntityInsertionAdapter<Country> __insertionAdapterOfCountry;

  // Used only by update(); no method here deletes through it.
  private final EntityDeletionOrUpdateAdapter<Country> __updateAdapterOfCountry;

  public CountryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, while any other id is stored as given. For
        // example, id 0 inserts NULL into `id` and id 5 inserts 5. SQLite fills a NULL key with a
        // new rowid when `id` is the integer primary key. OR ABORT makes a row that breaks a
        // constraint throw instead of being skipped.
        return "INSERT OR ABORT INTO `countries` (`id`,`countryName`,`countryId`,`countryDialCode`,`countryFlagImage`,`countryFlagImageUrl`,`countryShortCode`,`countryIconName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        // Parameter 1 is the id, which the nullif in the SQL reads; a zero here is what lets the
        // database choose the key.
        stmt.bindLong(1, value.getId());
        // Each nullable field picks between bindNull and its typed bind, so a missing value is
        // stored as SQL NULL rather than as text.
        if (value.getCountryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryName());
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountryId());
        }
        if (value.getCountryDialCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountryDialCode());
        }
        if (value.getCountryFlagImage() == null) {
          stmt.bindNull(5);
        } else {
          // The flag image is the one binary field and is stored as a BLOB, unlike the flag URL in
          // parameter 6.
          stmt.bindBlob(5, value.getCountryFlagImage());
        }
        if (value.getCountryFlagImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountryFlagImageUrl());
        }
        if (value.getCountryShortCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountryShortCode());
        }
        if (value.getCountryIconName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountryIconName());
        }
      }
    };
    this.__updateAdapterOfCountry = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: once as the first SET value and once as the WHERE key. A row is
        // therefore found by the object's id and its id is rewritten with the same value. For
        // example, a Country with id 7 updates the row where id = 7. If no such row exists,
        // nothing changes and the statement does not fail.
        return "UPDATE OR ABORT `countries` SET `id` = ?,`countryName` = ?,`countryId` = ?,`countryDialCode` = ?,`countryFlagImage` = ?,`countryFlagImageUrl` = ?,`countryShortCode` = ?,`countryIconName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        // Parameters 1 to 8 follow the same column order as the insert adapter, so both binds must
        // change together if a column is added.
        stmt.bindLong(1, value.getId());
        if (value.getCountryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryName());
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountryId());
        }
        if (value.getCountryDialCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountryDialCode());
        }
        if (value.getCountryFlagImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getCountryFlagImage());
        }
        if (value.getCountryFlagImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountryFlagImageUrl());
        }
        if (value.getCountryShortCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountryShortCode());
        }
        if (value.getCountryIconName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountryIconName());
        }
        // Parameter 9 feeds the WHERE clause; binding it to anything other than the value in
        // parameter 1 would rewrite the key of the matched row.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public void insert(Country... countries) {
    // Throws when called inside a suspending transaction, where this blocking transaction is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole array. If any row aborts on a constraint, the exception
    // skips setTransactionSuccessful, and endTransaction then rolls back the rows already
    // inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountry.insert(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Country... countries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per element inside the one transaction; the count of changed rows it
      // returns is not used here, so the caller cannot tell how many rows matched.
      __updateAdapterOfCountry.handleMultiple(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<byte[]> getCountryFlagImage(String countryUid) {
    // Only the flag column is selected, so the cursor has a single column and the blob is read at
    // index 0.
    final String _sql = "SELECT countryFlagImage FROM countries WHERE countryId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL. In SQL `countryId = NULL` is never true, so a null id matches no
    // row.
    if (countryUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryUid);
    }
    // The callable runs again each time `countries` is reported changed, so subscribers receive
    // the current image. The `false` flag means the query is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"countries"}, new Callable<byte[]>() {
      @Override
      public byte[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          byte[] _result = null;
          // Only the first matching row is read. The result stays null when no row matches or when
          // its flag column is NULL.
          if(_cursor.moveToFirst()) {
            _result = _cursor.getBlob(0);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same statement serves every re-run, so it cannot be released after each query and is
        // released only when this callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Country> getCountryById(String countryId) {
    // Same lookup as countryById, but delivered as LiveData that refreshes when the table changes.
    final String _sql = "SELECT * FROM countries WHERE countryId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryId);
    }
    // The LiveData re-queries after each change to `countries` and holds the new Country, or null
    // when no row has this countryId.
    return __db.getInvalidationTracker().createLiveData(new String[]{"countries"}, false, new Callable<Country>() {
      @Override
      public Country call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name on every run, so the mapping does not depend on the
          // column order of SELECT *; a missing column throws rather than being read from the
          // wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfCountryDialCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryDialCode");
          final int _cursorIndexOfCountryFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFlagImage");
          final int _cursorIndexOfCountryFlagImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFlagImageUrl");
          final int _cursorIndexOfCountryShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryShortCode");
          final int _cursorIndexOfCountryIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryIconName");
          final Country _result;
          // Only the first row is mapped. Without ORDER BY, SQLite decides which of several rows
          // sharing a countryId comes first.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCountryName;
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            final String _tmpCountryId;
            _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
            final String _tmpCountryDialCode;
            _tmpCountryDialCode = _cursor.getString(_cursorIndexOfCountryDialCode);
            final byte[] _tmpCountryFlagImage;
            _tmpCountryFlagImage = _cursor.getBlob(_cursorIndexOfCountryFlagImage);
            final String _tmpCountryFlagImageUrl;
            _tmpCountryFlagImageUrl = _cursor.getString(_cursorIndexOfCountryFlagImageUrl);
            final String _tmpCountryShortCode;
            _tmpCountryShortCode = _cursor.getString(_cursorIndexOfCountryShortCode);
            final String _tmpCountryIconName;
            _tmpCountryIconName = _cursor.getString(_cursorIndexOfCountryIconName);
            // Argument order is id, name, countryId, dial code, flag bytes, flag URL, short code,
            // icon name, the same order the insert and update adapters bind.
            _result = new Country(_tmpId,_tmpCountryName,_tmpCountryId,_tmpCountryDialCode,_tmpCountryFlagImage,_tmpCountryFlagImageUrl,_tmpCountryShortCode,_tmpCountryIconName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Country countryById(String countryUid) {
    // Runs the same query as getCountryById once, on the calling thread, and returns the row
    // directly instead of observing it.
    final String _sql = "SELECT * FROM countries WHERE countryId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryUid);
    }
    // Checked before the query, as in the writes, so this blocking read is not issued from inside
    // a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfCountryDialCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryDialCode");
      final int _cursorIndexOfCountryFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFlagImage");
      final int _cursorIndexOfCountryFlagImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFlagImageUrl");
      final int _cursorIndexOfCountryShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryShortCode");
      final int _cursorIndexOfCountryIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryIconName");
      final Country _result;
      // With no matching row, or a null argument, the method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        final String _tmpCountryId;
        _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        final String _tmpCountryDialCode;
        _tmpCountryDialCode = _cursor.getString(_cursorIndexOfCountryDialCode);
        final byte[] _tmpCountryFlagImage;
        _tmpCountryFlagImage = _cursor.getBlob(_cursorIndexOfCountryFlagImage);
        final String _tmpCountryFlagImageUrl;
        _tmpCountryFlagImageUrl = _cursor.getString(_cursorIndexOfCountryFlagImageUrl);
        final String _tmpCountryShortCode;
        _tmpCountryShortCode = _cursor.getString(_cursorIndexOfCountryShortCode);
        final String _tmpCountryIconName;
        _tmpCountryIconName = _cursor.getString(_cursorIndexOfCountryIconName);
        _result = new Country(_tmpId,_tmpCountryName,_tmpCountryId,_tmpCountryDialCode,_tmpCountryFlagImage,_tmpCountryFlagImageUrl,_tmpCountryShortCode,_tmpCountryIconName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after use because this statement serves one query only, unlike the observed
      // reads that keep theirs until finalize.
      _statement.release();
    }
  }

  @Override
  public LiveData<Country> getCountryByName(String countryName) {
    // Matches the whole name with `=`, so a partial name finds no row and the LiveData holds null.
    final String _sql = "SELECT * FROM countries WHERE countryName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryName);
    }
    // Refreshes on every change to `countries`, like getCountryById, but keyed by name.
    return __db.getInvalidationTracker().createLiveData(new String[]{"countries"}, false, new Callable<Country>() {
      @Override
      public Country call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfCountryDialCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryDialCode");
          final int _cursorIndexOfCountryFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFlagImage");
          final int _cursorIndexOfCountryFlagImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFlagImageUrl");
          final int _cursorIndexOfCountryShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryShortCode");
          final int _cursorIndexOfCountryIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryIconName");
          final Country _result;
          // Only the first row is mapped; if several countries share this name, the others are
          // ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCountryName;
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            final String _tmpCountryId;
            _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
            final String _tmpCountryDialCode;
            _tmpCountryDialCode = _cursor.getString(_cursorIndexOfCountryDialCode);
            final byte[] _tmpCountryFlagImage;
            _tmpCountryFlagImage = _cursor.getBlob(_cursorIndexOfCountryFlagImage);
            final String _tmpCountryFlagImageUrl;
            _tmpCountryFlagImageUrl = _cursor.getString(_cursorIndexOfCountryFlagImageUrl);
            final String _tmpCountryShortCode;
            _tmpCountryShortCode = _cursor.getString(_cursorIndexOfCountryShortCode);
            final String _tmpCountryIconName;
            _tmpCountryIconName = _cursor.getString(_cursorIndexOfCountryIconName);
            _result = new Country(_tmpId,_tmpCountryName,_tmpCountryId,_tmpCountryDialCode,_tmpCountryFlagImage,_tmpCountryFlagImageUrl,_tmpCountryShortCode,_tmpCountryIconName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Country>> getGetAllCountries() {
    final String _sql = "SELECT * FROM countries";
    // The statement has zero arguments because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the whole table again after each change to `countries`, so observers always get a
    // complete list, never a diff.
    return __db.getInvalidationTracker().createLiveData(new String[]{"countries"}, false, new Callable<List<Country>>() {
      @Override
      public List<Country> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfCountryDialCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryDialCode");
          final int _cursorIndexOfCountryFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFlagImage");
          final int _cursorIndexOfCountryFlagImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFlagImageUrl");
          final int _cursorIndexOfCountryShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryShortCode");
          final int _cursorIndexOfCountryIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryIconName");
          // The list is sized to the row count up front. An empty table yields an empty list,
          // never null.
          final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
          // Starting before the first row, moveToNext visits every row exactly once, the first row
          // included.
          while(_cursor.moveToNext()) {
            final Country _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCountryName;
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            final String _tmpCountryId;
            _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
            final String _tmpCountryDialCode;
            _tmpCountryDialCode = _cursor.getString(_cursorIndexOfCountryDialCode);
            final byte[] _tmpCountryFlagImage;
            _tmpCountryFlagImage = _cursor.getBlob(_cursorIndexOfCountryFlagImage);
            final String _tmpCountryFlagImageUrl;
            _tmpCountryFlagImageUrl = _cursor.getString(_cursorIndexOfCountryFlagImageUrl);
            final String _tmpCountryShortCode;
            _tmpCountryShortCode = _cursor.getString(_cursorIndexOfCountryShortCode);
            final String _tmpCountryIconName;
            _tmpCountryIconName = _cursor.getString(_cursorIndexOfCountryIconName);
            _item = new Country(_tmpId,_tmpCountryName,_tmpCountryId,_tmpCountryDialCode,_tmpCountryFlagImage,_tmpCountryFlagImageUrl,_tmpCountryShortCode,_tmpCountryIconName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getGetAllCountries. It returns the table as it stands at call time and
  // is not refreshed by later changes.
  @Override
  public List<Country> getAllCountries() {
    final String _sql = "SELECT * FROM countries";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the other blocking calls: this read must not run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfCountryDialCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryDialCode");
      final int _cursorIndexOfCountryFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFlagImage");
      final int _cursorIndexOfCountryFlagImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "countryFlagImageUrl");
      final int _cursorIndexOfCountryShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryShortCode");
      final int _cursorIndexOfCountryIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryIconName");
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Country _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        final String _tmpCountryId;
        _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        final String _tmpCountryDialCode;
        _tmpCountryDialCode = _cursor.getString(_cursorIndexOfCountryDialCode);
        final byte[] _tmpCountryFlagImage;
        _tmpCountryFlagImage = _cursor.getBlob(_cursorIndexOfCountryFlagImage);
        final String _tmpCountryFlagImageUrl;
        _tmpCountryFlagImageUrl = _cursor.getString(_cursorIndexOfCountryFlagImageUrl);
        final String _tmpCountryShortCode;
        _tmpCountryShortCode = _cursor.getString(_cursorIndexOfCountryShortCode);
        final String _tmpCountryIconName;
        _tmpCountryIconName = _cursor.getString(_cursorIndexOfCountryIconName);
        _item = new Country(_tmpId,_tmpCountryName,_tmpCountryId,_tmpCountryDialCode,_tmpCountryFlagImage,_tmpCountryFlagImageUrl,_tmpCountryShortCode,_tmpCountryIconName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement served a single query, so it goes back to the pool as soon as the cursor is
      // closed.
      _statement.release();
    }
  }
}
