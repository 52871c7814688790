/*
 * Reads and writes the composedetails_roomdb table as ComposeDetails objects through a
 * RoomDatabase. The constructor prepares three reusable statements: an insert and an update that
 * bind the same eighteen columns from a ComposeDetails in the same order, and a delete of the
 * whole table. Each write method runs its statement inside one transaction per call, so a failure
 * part-way leaves the table as it was before that call. Each of the three read methods opens a
 * cursor on a SELECT, finds each column by name, and builds ComposeDetails objects in constructor
 * order. Each read closes its cursor and releases its query in a finally block, and every method
 * runs synchronously on the calling thread.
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

import com.seltelor.room.models.ComposeDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for composedetails_roomdb, in the form of the other generated DAOs.
 */
@SuppressWarnings("unchecked")
public final class ContactsForComposeUsersDAO_Impl implements ContactsForComposeUsersDAO {
  /**
   * The database that every statement and query below runs against; it also supplies the begin,
   * success and end calls that bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert, binding one ComposeDetails per row.
   */
  private final EntityInsertionAdapter<ComposeDetails> __insertionAdapterOfComposeDetails;

  /**
   * Runs the UPDATE below once per entity, matching each row by its id.
   */
  private final EntityDeletionOrUpdateAdapter<ComposeDetails> __updateAdapterOfComposeDetails;

  /**
   * One DELETE statement shared across calls; delete() borrows it with acquire and must hand it
   * back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Stores the database and builds the three statement holders from their createQuery text; the
   * DAO methods below then use them against __db.
   */
  public ContactsForComposeUsersDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert lists all eighteen columns. A row that breaks a constraint, such as a key already
    // present, makes the statement abort, and insert() below then rolls back the whole call.
    this.__insertionAdapterOfComposeDetails = new EntityInsertionAdapter<ComposeDetails>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into SQL NULL, so an entity built with id 0 is not
        // written with 0 as its key. For example, id 0 goes in as NULL and id 7 goes in as 7;
        // every other placeholder takes its value as bound.
        return "INSERT OR ABORT INTO `composedetails_roomdb` (`id`,`compose_email_id`,`compose_first_name`,`compose_conversation_type`,`compose_last_name`,`compose_full_name`,`compose_id`,`compose_email`,`compose_cognito_id`,`compose_prefix`,`compose_conversation_id`,`compose_mobile`,`compose_countrycode_ref_id`,`compose_suffix`,`compose_country_code`,`compose_profile_picture`,`compose_middele_name`,`compose_is_illumyuser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 18 in the order the column list above names them, so a column
      // added or moved there must be moved here too.
      @Override
      public void bind(SupportSQLiteStatement stmt, ComposeDetails value) {
        // The id is a primitive long and cannot be null, so it is bound directly; a value of 0
        // here is what nullif above turns into NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable String field is bound with bindNull when absent and with bindString
        // otherwise, so a null field is stored as SQL NULL.
        if (value.getEmailId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmailId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getConversationType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConversationType());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFullName());
        }
        // compose_id is the column that getComposeContactById searches, which is separate from the
        // row's id bound as placeholder 1.
        if (value.getComposeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getComposeId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmail());
        }
        if (value.getCognitoId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCognitoId());
        }
        if (value.getPrefix() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPrefix());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getConversationId());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMobile());
        }
        if (value.getCountryCodeRefId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountryCodeRefId());
        }
        if (value.getSuffix() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSuffix());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCountryCode());
        }
        if (value.getProfilePicture() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProfilePicture());
        }
        if (value.getMiddleName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMiddleName());
        }
        // isSeltelorUser is a String and is bound as text, like the other fields, into the
        // compose_is_illumyuser column.
        if (value.isSeltelorUser() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.isSeltelorUser());
        }
      }
    };
    // The update is keyed on id: all eighteen columns, id included, are overwritten from the
    // entity, and only the row whose id equals the entity's id is changed.
    this.__updateAdapterOfComposeDetails = new EntityDeletionOrUpdateAdapter<ComposeDetails>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites id with the same value the WHERE matches on, so a row's key does not
        // change. For example, an entity with id 5 binds 5 to placeholders 1 and 19 and rewrites
        // only the row with id 5. An entity whose id has no row updates nothing and raises no
        // error.
        return "UPDATE OR ABORT `composedetails_roomdb` SET `id` = ?,`compose_email_id` = ?,`compose_first_name` = ?,`compose_conversation_type` = ?,`compose_last_name` = ?,`compose_full_name` = ?,`compose_id` = ?,`compose_email` = ?,`compose_cognito_id` = ?,`compose_prefix` = ?,`compose_conversation_id` = ?,`compose_mobile` = ?,`compose_countrycode_ref_id` = ?,`compose_suffix` = ?,`compose_country_code` = ?,`compose_profile_picture` = ?,`compose_middele_name` = ?,`compose_is_illumyuser` = ? WHERE `id` = ?";
      }

      // Binds the same eighteen values as the insert adapter in the same order, then binds the
      // WHERE id as placeholder 19.
      @Override
      public void bind(SupportSQLiteStatement stmt, ComposeDetails value) {
        stmt.bindLong(1, value.getId());
        if (value.getEmailId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmailId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getConversationType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConversationType());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFullName());
        }
        if (value.getComposeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getComposeId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmail());
        }
        if (value.getCognitoId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCognitoId());
        }
        if (value.getPrefix() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPrefix());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getConversationId());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMobile());
        }
        if (value.getCountryCodeRefId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountryCodeRefId());
        }
        if (value.getSuffix() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSuffix());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCountryCode());
        }
        if (value.getProfilePicture() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProfilePicture());
        }
        if (value.getMiddleName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMiddleName());
        }
        if (value.isSeltelorUser() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.isSeltelorUser());
        }
        // Placeholder 19 is the WHERE id; binding any value other than getId() here would rewrite
        // a different row from the one the entity describes.
        stmt.bindLong(19, value.getId());
      }
    };
    // Clears the table: the statement has no WHERE, so every row is removed regardless of its id
    // or conversation.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM composedetails_roomdb";
        return _query;
      }
    };
  }

  /**
   * Writes all the given entities in one transaction. If any insert aborts, endTransaction runs
   * without setTransactionSuccessful and none of them are kept. With no arguments, the transaction
   * commits with no rows added.
   */
  @Override
  public void insert(final ComposeDetails... composeDetails) {
    // Room's guard, run before any database work, against calling this blocking method from within
    // a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfComposeDetails.insert(composeDetails);
      // Reached only after every entity has been inserted; an exception skips this line, so the
      // finally block's endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, which commits or rolls back according to whether the line
      // above was reached.
      __db.endTransaction();
    }
  }

  /**
   * Updates each entity in turn inside one transaction, so either all the given rows change or, if
   * an update aborts, none do.
   */
  @Override
  public void update(final ComposeDetails... composeDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the UPDATE once per entity; the count of changed rows it
      // returns is discarded here.
      __updateAdapterOfComposeDetails.handleMultiple(composeDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row in one transaction.
   */
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared DELETE statement before the transaction opens. The finally block hands it
    // back even when the delete throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is not used, so a call on an already empty table looks the same
      // to the caller as one that removed rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns every row of the table as a ComposeDetails, in whatever order SQLite reads them
   * because the query has no ORDER BY; an empty table gives an empty list, never null.
   */
  @Override
  public List<ComposeDetails> getAllContactDetailsForCompose() {
    final String _sql = "SELECT * FROM composedetails_roomdb";
    // The query takes no arguments, hence 0; the statement comes from Room's pool and goes back
    // through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor as SQLite returns it, without copying it, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the result has no column of that name, so the names here must match the table exactly.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_email_id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_first_name");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_conversation_type");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_last_name");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_full_name");
      final int _cursorIndexOfComposeId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_email");
      final int _cursorIndexOfCognitoId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_cognito_id");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_prefix");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_conversation_id");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_mobile");
      final int _cursorIndexOfCountryCodeRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_countrycode_ref_id");
      final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_suffix");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_country_code");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_profile_picture");
      final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_middele_name");
      final int _cursorIndexOfSeltelorUser = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_is_illumyuser");
      // Sized to the row count up front, so the list does not grow while rows are added.
      final List<ComposeDetails> _result = new ArrayList<ComposeDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        // getString gives null for a NULL column, so a field that bind wrote with bindNull reads
        // back as null.
        final String _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        final String _tmpComposeId = _cursor.getString(_cursorIndexOfComposeId);
        final String _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpCognitoId = _cursor.getString(_cursorIndexOfCognitoId);
        final String _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
        final String _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        final String _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        final String _tmpCountryCodeRefId = _cursor.getString(_cursorIndexOfCountryCodeRefId);
        final String _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
        final String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final String _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
        final String _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
        final String _tmpSeltelorUser = _cursor.getString(_cursorIndexOfSeltelorUser);
        // The arguments follow the ComposeDetails constructor's order, which matches the INSERT
        // column order above; swapping two of these String arguments would still compile but would
        // read the two fields crossed.
        _result.add(new ComposeDetails(_tmpId,_tmpEmailId,_tmpFirstName,_tmpConversationType,_tmpLastName,_tmpFullName,_tmpComposeId,_tmpEmail,_tmpCognitoId,_tmpPrefix,_tmpConversationId,_tmpMobile,_tmpCountryCodeRefId,_tmpSuffix,_tmpCountryCode,_tmpProfilePicture,_tmpMiddleName,_tmpSeltelorUser));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one contact by compose_id, not by the row's id column, and returns null when no row
   * matches.
   */
  @Override
  public ComposeDetails getComposeContactById(final String contactId) {
    final String _sql = "SELECT * FROM composedetails_roomdb WHERE compose_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null contactId is bound as SQL NULL, and compose_id = NULL is never true in SQL, so such a
    // call returns null.
    if (contactId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, contactId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_email_id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_first_name");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_conversation_type");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_last_name");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_full_name");
      final int _cursorIndexOfComposeId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_email");
      final int _cursorIndexOfCognitoId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_cognito_id");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_prefix");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_conversation_id");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_mobile");
      final int _cursorIndexOfCountryCodeRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_countrycode_ref_id");
      final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_suffix");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_country_code");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_profile_picture");
      final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_middele_name");
      final int _cursorIndexOfSeltelorUser = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_is_illumyuser");
      final ComposeDetails _result;
      // Only the first row is read; if several rows share this compose_id, which one comes back
      // depends on SQLite's order, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        final String _tmpComposeId = _cursor.getString(_cursorIndexOfComposeId);
        final String _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpCognitoId = _cursor.getString(_cursorIndexOfCognitoId);
        final String _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
        final String _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        final String _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        final String _tmpCountryCodeRefId = _cursor.getString(_cursorIndexOfCountryCodeRefId);
        final String _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
        final String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final String _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
        final String _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
        final String _tmpSeltelorUser = _cursor.getString(_cursorIndexOfSeltelorUser);
        _result = new ComposeDetails(_tmpId,_tmpEmailId,_tmpFirstName,_tmpConversationType,_tmpLastName,_tmpFullName,_tmpComposeId,_tmpEmail,_tmpCognitoId,_tmpPrefix,_tmpConversationId,_tmpMobile,_tmpCountryCodeRefId,_tmpSuffix,_tmpCountryCode,_tmpProfilePicture,_tmpMiddleName,_tmpSeltelorUser);
      } else {
        // An empty result gives null rather than an exception, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as getComposeContactById, but on compose_email_id; the separate compose_email
   * column is not searched.
   */
  @Override
  public ComposeDetails getComposeContactByEmailId(final String contactEmail) {
    final String _sql = "SELECT * FROM composedetails_roomdb WHERE compose_email_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As in getComposeContactById, a null email binds NULL and so matches no row.
    if (contactEmail == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, contactEmail);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_email_id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_first_name");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_conversation_type");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_last_name");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_full_name");
      final int _cursorIndexOfComposeId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_email");
      final int _cursorIndexOfCognitoId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_cognito_id");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_prefix");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_conversation_id");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_mobile");
      final int _cursorIndexOfCountryCodeRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_countrycode_ref_id");
      final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_suffix");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_country_code");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_profile_picture");
      final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_middele_name");
      final int _cursorIndexOfSeltelorUser = CursorUtil.getColumnIndexOrThrow(_cursor, "compose_is_illumyuser");
      final ComposeDetails _result;
      // When several rows share an email id, only the first row SQLite returns is used.
      if(_cursor.moveToFirst()) {
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpConversationType = _cursor.getString(_cursorIndexOfConversationType);
        final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        final String _tmpComposeId = _cursor.getString(_cursorIndexOfComposeId);
        final String _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpCognitoId = _cursor.getString(_cursorIndexOfCognitoId);
        final String _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
        final String _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        final String _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        final String _tmpCountryCodeRefId = _cursor.getString(_cursorIndexOfCountryCodeRefId);
        final String _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
        final String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final String _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
        final String _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
        final String _tmpSeltelorUser = _cursor.getString(_cursorIndexOfSeltelorUser);
        _result = new ComposeDetails(_tmpId,_tmpEmailId,_tmpFirstName,_tmpConversationType,_tmpLastName,_tmpFullName,_tmpComposeId,_tmpEmail,_tmpCognitoId,_tmpPrefix,_tmpConversationId,_tmpMobile,_tmpCountryCodeRefId,_tmpSuffix,_tmpCountryCode,_tmpProfilePicture,_tmpMiddleName,_tmpSeltelorUser);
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
