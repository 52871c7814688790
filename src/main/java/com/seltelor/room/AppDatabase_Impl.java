/*
 * Implements the app's Room database on SQLite: it creates ten entity tables and validates their
 * shape, empties them on request, and supplies one lazily built DAO per data area. Room gets the
 * open helper from createOpenHelper. Its callback builds every table plus room_master_table on
 * first creation, drops them on destructive migration, and compares each live table with the
 * expected columns when Room asks for validation. onOpen records the open connection and prepares
 * the invalidation tracker, whose table list must name the same ten tables used everywhere else in
 * this class. The eight DAO getters share this instance's monitor so each DAO is built at most
 * once, and clearAllTables deletes all rows in one transaction before checkpointing and compacting
 * the file.
 */
package com.seltelor.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.seltelor.room.dao.AttachmentsDAO;
import com.seltelor.room.dao.AttachmentsDAO_Impl;
import com.seltelor.room.dao.ConnectionsUsersDAO;
import com.seltelor.room.dao.ConnectionsUsersDAO_Impl;
import com.seltelor.room.dao.ContactsForComposeUsersDAO;
import com.seltelor.room.dao.ContactsForComposeUsersDAO_Impl;
import com.seltelor.room.dao.ConversationsDAO;
import com.seltelor.room.dao.ConversationsDAO_Impl;
import com.seltelor.room.dao.CountryDAO;
import com.seltelor.room.dao.CountryDAO_Impl;
import com.seltelor.room.dao.EmojiMapDAO;
import com.seltelor.room.dao.EmojiMapDAO_Impl;
import com.seltelor.room.dao.ExternalUsersDAO;
import com.seltelor.room.dao.ExternalUsersDAO_Impl;
import com.seltelor.room.dao.RingTonesRoomDBDAO;
import com.seltelor.room.dao.RingTonesRoomDBDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database behind AppDatabase. Adding or renaming an entity table means keeping five
 * places in step: the CREATE and DROP lists, the validation block, the invalidation tracker's
 * table names and the DELETE list in clearAllTables. The schema version and the identity hash
 * strings must also change with them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached ringtone DAO. It stays null until getRingtoneDAO first runs. It is volatile so that a
  // thread taking the unlocked fast path in the getter sees a fully constructed object, not a
  // half-published one.
  private volatile RingTonesRoomDBDAO _ringTonesRoomDBDAO;

  // Cached connections DAO, filled once by getConnectionUsersDAO under this instance's lock and
  // read without the lock afterwards, which is why it is volatile.
  private volatile ConnectionsUsersDAO _connectionsUsersDAO;

  // Cached compose-contacts DAO, created on the first getContactComposeDAO call and reused for the
  // life of this database instance.
  private volatile ContactsForComposeUsersDAO _contactsForComposeUsersDAO;

  // Cached attachments DAO, built lazily by getAttachmentsDAO. It is volatile for the same
  // double-checked publication reason as the other DAO fields.
  private volatile AttachmentsDAO _attachmentsDAO;

  // Cached external-users DAO, null until getExternalUsersDAO first runs.
  private volatile ExternalUsersDAO _externalUsersDAO;

  // Cached conversations DAO, created once by getConversationsDAO and shared by every caller
  // afterwards.
  private volatile ConversationsDAO _conversationsDAO;

  // Cached country DAO, built lazily by getCountriesDAO under this instance's monitor.
  private volatile CountryDAO _countryDAO;

  // Cached emoji map DAO, null until getEmojiMapDAO first runs.
  private volatile EmojiMapDAO _emojiMapDAO;

  // Builds the SupportSQLiteOpenHelper that Room uses for every connection. It wraps the schema
  // logic below in a RoomOpenHelper callback, copies the context and database name from the
  // builder's configuration, and lets the configured factory produce the concrete helper. Nothing
  // is opened here. The callback methods run later, when a readable or writable database is first
  // requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) declares schema version 2. When an existing file reports a lower version, Room
    // runs the registered migrations or, if allowed, a destructive migration through dropAllTables
    // followed by createAllTables. Raising this number without a matching migration path therefore
    // either fails or wipes data, depending on the builder settings.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs on a brand-new file and after a destructive drop. Every id column is INTEGER PRIMARY
      // KEY AUTOINCREMENT, so it aliases the rowid. SQLite records the highest id ever used in
      // sqlite_sequence and never hands out a smaller one again, even after rows are deleted. The
      // statements use IF NOT EXISTS, so repeating them on a file that already has the table
      // leaves it untouched rather than failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every ringtone column is NOT NULL, so inserting a row with any null field raises a
        // constraint error from SQLite instead of storing a gap.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ringtones_roomdb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ringtone_id` TEXT NOT NULL, `ringtone_display_name` TEXT NOT NULL, `ringtone_path_name` TEXT NOT NULL, `ringtone_type` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `connections_roomdb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_user_id` TEXT NOT NULL, `connection_user_first_name` TEXT NOT NULL, `connection_user_last_name` TEXT NOT NULL, `connections_user_isillumy_user` TEXT NOT NULL)");
        // Of the eighteen compose columns, only compose_email lacks NOT NULL. The validation map
        // below mirrors this by passing false for that column alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `composedetails_roomdb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `compose_email_id` TEXT NOT NULL, `compose_first_name` TEXT NOT NULL, `compose_conversation_type` TEXT NOT NULL, `compose_last_name` TEXT NOT NULL, `compose_full_name` TEXT NOT NULL, `compose_id` TEXT NOT NULL, `compose_email` TEXT, `compose_cognito_id` TEXT NOT NULL, `compose_prefix` TEXT NOT NULL, `compose_conversation_id` TEXT NOT NULL, `compose_mobile` TEXT NOT NULL, `compose_countrycode_ref_id` TEXT NOT NULL, `compose_suffix` TEXT NOT NULL, `compose_country_code` TEXT NOT NULL, `compose_profile_picture` TEXT NOT NULL, `compose_middele_name` TEXT NOT NULL, `compose_is_illumyuser` TEXT NOT NULL)");
        // Attachment metadata is stored entirely as TEXT, including size and dimension columns.
        // Any numeric handling must therefore happen in the code that reads the rows, not in SQL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_id` TEXT NOT NULL, `file_name` TEXT NOT NULL, `file_type` TEXT NOT NULL, `file_random_name` TEXT NOT NULL, `file_bytes` TEXT NOT NULL, `file_is_deleted` TEXT NOT NULL, `file_actual_width_height` TEXT NOT NULL, `file_cropped_width_height` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `message_id` TEXT NOT NULL)");
        // Apart from the key, every external-user column is nullable, unlike most other tables
        // here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `external_users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `external_user_id` TEXT, `external_user_name` TEXT, `external_user_type` TEXT, `external_user_email` TEXT)");
        // All twenty-seven value columns in conversations_room are nullable TEXT. Compare the
        // conversations table further down, whose columns are almost all NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversations_room` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversation_id` TEXT, `conversation_name` TEXT, `conversation_type` TEXT, `conversation_pic_id` TEXT, `conversation_content` TEXT, `conversation_emailId` TEXT, `conversation_lastMessageOn` TEXT, `conversation_GroupName` TEXT, `conversation_firstName` TEXT, `conversation_lastName` TEXT, `conversation_unreadCount` TEXT, `conversation_unreadMentinosCount` TEXT, `conversation_groupPicId` TEXT, `conversation_invitation` TEXT, `conversation_userIsActive` TEXT, `conversation_userIsFavourite` TEXT, `conversation_receiverId` TEXT, `conversation_senderId` TEXT, `conversation_createdBy` TEXT, `conversation_typingStatus` TEXT, `conversation_messageId` TEXT, `conversation_messageType` TEXT, `conversation_isSeltelorUser` TEXT, `conversation_groupId` TEXT, `conversation_messageModifiedOn` TEXT, `conversation_isSuspended` TEXT, `conversation_lastReadOn` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emojis` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emoji_key` TEXT NOT NULL, `emoji_value` TEXT NOT NULL)");
        // Message rows mix INTEGER columns (ids, counts and the isLUser fields) with TEXT columns.
        // Validation checks the declared affinity per column, so changing a column between INTEGER
        // and TEXT is a schema change that needs a version bump and migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversationId` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `senderId` INTEGER NOT NULL, `senderName` TEXT NOT NULL, `content` TEXT NOT NULL, `messageType` TEXT NOT NULL, `createdOn` TEXT NOT NULL, `modifiedOn` TEXT NOT NULL, `modifiedBy` TEXT NOT NULL, `likesCount` INTEGER NOT NULL, `isLUserLiked` INTEGER NOT NULL, `flagsCount` INTEGER NOT NULL, `isLUserFlagged` INTEGER NOT NULL, `lastMessageId` INTEGER NOT NULL, `initialMessageId` INTEGER NOT NULL, `isUnreadTagDisplay` TEXT NOT NULL, `isGroupStackDisplay` TEXT NOT NULL, `readStatus` INTEGER NOT NULL, `isLUserRead` INTEGER NOT NULL, `forwardReplyDetails` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL)");
        // Holds NOT NULL columns close to those of conversations_room under camelCase names, plus
        // an INTEGER conversationUniqueId. It has no message-modified column. The two tables are
        // separate, and writes to one do not touch the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversationUniqueId` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, `conversationName` TEXT NOT NULL, `conversationType` TEXT NOT NULL, `conversationPicId` TEXT NOT NULL, `conversationContent` TEXT NOT NULL, `conversationEmailId` TEXT NOT NULL, `conversationLastMsgOn` TEXT NOT NULL, `conversationGroupName` TEXT NOT NULL, `conversationFirstName` TEXT NOT NULL, `conversationLastName` TEXT NOT NULL, `conversationUnreadCount` TEXT NOT NULL, `conversationUnreadMentionsCount` TEXT NOT NULL, `conversationGroupPicId` TEXT NOT NULL, `conversationInvitation` TEXT NOT NULL, `conversationUserIsActive` TEXT NOT NULL, `conversationReceiverId` TEXT NOT NULL, `conversationUserIsFavourite` TEXT NOT NULL, `conversationSenderId` TEXT NOT NULL, `conversationCreatedBy` TEXT NOT NULL, `conversationTypingStatus` TEXT NOT NULL, `conversationMessageId` TEXT NOT NULL, `conversationIsSeltelorUser` TEXT NOT NULL, `conversationGroupId` TEXT NOT NULL, `conversationIsSuspended` TEXT NOT NULL, `conversationIsLastReadOn` TEXT NOT NULL, `conversationMessageType` TEXT NOT NULL)");
        // countryFlagImage is the only BLOB column in the schema and the only nullable column in
        // this table. The flag can be absent while the URL and other text fields are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `countryName` TEXT NOT NULL, `countryId` TEXT NOT NULL, `countryDialCode` TEXT NOT NULL, `countryFlagImage` BLOB, `countryFlagImageUrl` TEXT NOT NULL, `countryShortCode` TEXT NOT NULL, `countryIconName` TEXT NOT NULL)");
        // room_master_table sits outside the entity list. It is not dropped by dropAllTables,
        // deleted by clearAllTables or watched by the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 together with INSERT OR REPLACE keeps exactly one row, which is
        // overwritten on each rebuild. The stored hash text equals the first string passed to
        // RoomOpenHelper below. Room compares the stored value with that string when opening, so
        // the two must always be edited together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '410a73acfbc30a5656b7cc9f966f97ac')");
      }

      // Used for destructive migration. It drops the ten entity tables and then tells listeners.
      // Data is lost without any copy. DROP ... IF EXISTS lets it run against a file where some
      // tables were never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ringtones_roomdb`");
        _db.execSQL("DROP TABLE IF EXISTS `connections_roomdb`");
        _db.execSQL("DROP TABLE IF EXISTS `composedetails_roomdb`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment_details`");
        _db.execSQL("DROP TABLE IF EXISTS `external_users`");
        _db.execSQL("DROP TABLE IF EXISTS `conversations_room`");
        _db.execSQL("DROP TABLE IF EXISTS `emojis`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation_details`");
        _db.execSQL("DROP TABLE IF EXISTS `conversations`");
        _db.execSQL("DROP TABLE IF EXISTS `countries`");
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added. The loop runs only after all drops have finished, so listeners see an empty
        // schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables has built the schema, so any registered onCreate callback can
      // insert seed rows into the new tables. It does no SQL of its own.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called each time the file is opened, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before anything else so that code which goes through this
        // RoomDatabase, including the callbacks invoked below, uses this connection.
        mDatabase = _db;
        // Prepares change tracking on this connection before user callbacks run, so writes those
        // callbacks make can be noticed by observers of the ten tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. It removes any full-text-search content sync triggers so that
      // table rewrites during migration do not fire them. This schema declares no FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected shape of each entity table with what the file actually contains. It
      // checks table by table and returns at the first mismatch, so later tables are never
      // examined when an earlier one fails. Room treats an invalid result as a fatal schema error.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity of each column map equals that table's column count: 5 here, and
        // 18, 11, 28, 22, 28 and 8 for the larger tables below.
        final HashMap<String, TableInfo.Column> _columnsRingtonesRoomdb = new HashMap<String, TableInfo.Column>(5);
        // The Column arguments are the name, the declared type, the not-null flag, the position in
        // the primary key (1 for the sole key column and 0 for all others), the default value
        // (null, as none is declared) and the origin marker. For example, ringtone_id reads as
        // TEXT, not null, and not part of the key.
        _columnsRingtonesRoomdb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingtonesRoomdb.put("ringtone_id", new TableInfo.Column("ringtone_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingtonesRoomdb.put("ringtone_display_name", new TableInfo.Column("ringtone_display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingtonesRoomdb.put("ringtone_path_name", new TableInfo.Column("ringtone_path_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingtonesRoomdb.put("ringtone_type", new TableInfo.Column("ringtone_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets declare that the table has no foreign keys and no indices. These values form
        // part of the expected TableInfo.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRingtonesRoomdb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRingtonesRoomdb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRingtonesRoomdb = new TableInfo("ringtones_roomdb", _columnsRingtonesRoomdb, _foreignKeysRingtonesRoomdb, _indicesRingtonesRoomdb);
        // Reads the live definition of the table from the open file. If the table is missing, it
        // reads back with no columns and cannot equal the expected info.
        final TableInfo _existingRingtonesRoomdb = TableInfo.read(_db, "ringtones_roomdb");
        // A difference in any column's name, type, nullability or key position, or in the foreign
        // keys, makes equals fail.
        if (! _infoRingtonesRoomdb.equals(_existingRingtonesRoomdb)) {
          // The failure message names the table and the model class, then prints the expected and
          // found descriptions, so the differing column can be located from the log text alone.
          return new RoomOpenHelper.ValidationResult(false, "ringtones_roomdb(com.seltelor.room.models.RingTonesRoomDB).\n"
                  + " Expected:\n" + _infoRingtonesRoomdb + "\n"
                  + " Found:\n" + _existingRingtonesRoomdb);
        }
        // Five columns, all NOT NULL, matching the CREATE statement exactly. Any added column must
        // appear both here and in createAllTables, or validation reports a mismatch.
        final HashMap<String, TableInfo.Column> _columnsConnectionsRoomdb = new HashMap<String, TableInfo.Column>(5);
        _columnsConnectionsRoomdb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionsRoomdb.put("connection_user_id", new TableInfo.Column("connection_user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionsRoomdb.put("connection_user_first_name", new TableInfo.Column("connection_user_first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionsRoomdb.put("connection_user_last_name", new TableInfo.Column("connection_user_last_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionsRoomdb.put("connections_user_isillumy_user", new TableInfo.Column("connections_user_isillumy_user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConnectionsRoomdb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConnectionsRoomdb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConnectionsRoomdb = new TableInfo("connections_roomdb", _columnsConnectionsRoomdb, _foreignKeysConnectionsRoomdb, _indicesConnectionsRoomdb);
        final TableInfo _existingConnectionsRoomdb = TableInfo.read(_db, "connections_roomdb");
        if (! _infoConnectionsRoomdb.equals(_existingConnectionsRoomdb)) {
          return new RoomOpenHelper.ValidationResult(false, "connections_roomdb(com.seltelor.room.models.ConnectionsToDisplayMentionedNamesRDB).\n"
                  + " Expected:\n" + _infoConnectionsRoomdb + "\n"
                  + " Found:\n" + _existingConnectionsRoomdb);
        }
        // Eighteen entries, one per column in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsComposedetailsRoomdb = new HashMap<String, TableInfo.Column>(18);
        _columnsComposedetailsRoomdb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_email_id", new TableInfo.Column("compose_email_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_first_name", new TableInfo.Column("compose_first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_conversation_type", new TableInfo.Column("compose_conversation_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_last_name", new TableInfo.Column("compose_last_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_full_name", new TableInfo.Column("compose_full_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_id", new TableInfo.Column("compose_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The false flag makes compose_email the only column in this table allowed to hold null,
        // matching its CREATE definition.
        _columnsComposedetailsRoomdb.put("compose_email", new TableInfo.Column("compose_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_cognito_id", new TableInfo.Column("compose_cognito_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_prefix", new TableInfo.Column("compose_prefix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_conversation_id", new TableInfo.Column("compose_conversation_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_mobile", new TableInfo.Column("compose_mobile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_countrycode_ref_id", new TableInfo.Column("compose_countrycode_ref_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_suffix", new TableInfo.Column("compose_suffix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_country_code", new TableInfo.Column("compose_country_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_profile_picture", new TableInfo.Column("compose_profile_picture", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_middele_name", new TableInfo.Column("compose_middele_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposedetailsRoomdb.put("compose_is_illumyuser", new TableInfo.Column("compose_is_illumyuser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComposedetailsRoomdb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComposedetailsRoomdb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComposedetailsRoomdb = new TableInfo("composedetails_roomdb", _columnsComposedetailsRoomdb, _foreignKeysComposedetailsRoomdb, _indicesComposedetailsRoomdb);
        final TableInfo _existingComposedetailsRoomdb = TableInfo.read(_db, "composedetails_roomdb");
        if (! _infoComposedetailsRoomdb.equals(_existingComposedetailsRoomdb)) {
          return new RoomOpenHelper.ValidationResult(false, "composedetails_roomdb(com.seltelor.room.models.ComposeDetails).\n"
                  + " Expected:\n" + _infoComposedetailsRoomdb + "\n"
                  + " Found:\n" + _existingComposedetailsRoomdb);
        }
        // Eleven NOT NULL TEXT columns plus the key. All message and conversation references here
        // are stored as text.
        final HashMap<String, TableInfo.Column> _columnsAttachmentDetails = new HashMap<String, TableInfo.Column>(11);
        _columnsAttachmentDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDetails.put("file_id", new TableInfo.Column("file_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDetails.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDetails.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDetails.put("file_random_name", new TableInfo.Column("file_random_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDetails.put("file_bytes", new TableInfo.Column("file_bytes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDetails.put("file_is_deleted", new TableInfo.Column("file_is_deleted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDetails.put("file_actual_width_height", new TableInfo.Column("file_actual_width_height", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDetails.put("file_cropped_width_height", new TableInfo.Column("file_cropped_width_height", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDetails.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDetails.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachmentDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachmentDetails = new TableInfo("attachment_details", _columnsAttachmentDetails, _foreignKeysAttachmentDetails, _indicesAttachmentDetails);
        final TableInfo _existingAttachmentDetails = TableInfo.read(_db, "attachment_details");
        if (! _infoAttachmentDetails.equals(_existingAttachmentDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment_details(com.seltelor.room.models.AttachmentsDetails).\n"
                  + " Expected:\n" + _infoAttachmentDetails + "\n"
                  + " Found:\n" + _existingAttachmentDetails);
        }
        // The value columns pass false for not-null, mirroring the nullable definitions in the
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsExternalUsers = new HashMap<String, TableInfo.Column>(5);
        _columnsExternalUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternalUsers.put("external_user_id", new TableInfo.Column("external_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternalUsers.put("external_user_name", new TableInfo.Column("external_user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternalUsers.put("external_user_type", new TableInfo.Column("external_user_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternalUsers.put("external_user_email", new TableInfo.Column("external_user_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExternalUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExternalUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExternalUsers = new TableInfo("external_users", _columnsExternalUsers, _foreignKeysExternalUsers, _indicesExternalUsers);
        final TableInfo _existingExternalUsers = TableInfo.read(_db, "external_users");
        if (! _infoExternalUsers.equals(_existingExternalUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "external_users(com.seltelor.room.models.ExternalUsers).\n"
                  + " Expected:\n" + _infoExternalUsers + "\n"
                  + " Found:\n" + _existingExternalUsers);
        }
        // This map lists conversation_messageType before conversation_isSeltelorUser, an order that
        // differs from the CREATE statement. Since lookup is by name, the difference has no
        // effect.
        final HashMap<String, TableInfo.Column> _columnsConversationsRoom = new HashMap<String, TableInfo.Column>(28);
        // As in every table, id is the only column with a primary key position of 1. All other
        // columns here pass false for not-null.
        _columnsConversationsRoom.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_name", new TableInfo.Column("conversation_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_type", new TableInfo.Column("conversation_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_pic_id", new TableInfo.Column("conversation_pic_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_content", new TableInfo.Column("conversation_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_emailId", new TableInfo.Column("conversation_emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_lastMessageOn", new TableInfo.Column("conversation_lastMessageOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_GroupName", new TableInfo.Column("conversation_GroupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_firstName", new TableInfo.Column("conversation_firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_lastName", new TableInfo.Column("conversation_lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_unreadCount", new TableInfo.Column("conversation_unreadCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_unreadMentinosCount", new TableInfo.Column("conversation_unreadMentinosCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_groupPicId", new TableInfo.Column("conversation_groupPicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_invitation", new TableInfo.Column("conversation_invitation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_userIsActive", new TableInfo.Column("conversation_userIsActive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_userIsFavourite", new TableInfo.Column("conversation_userIsFavourite", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_receiverId", new TableInfo.Column("conversation_receiverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_senderId", new TableInfo.Column("conversation_senderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_createdBy", new TableInfo.Column("conversation_createdBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_typingStatus", new TableInfo.Column("conversation_typingStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_messageId", new TableInfo.Column("conversation_messageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_messageType", new TableInfo.Column("conversation_messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_isSeltelorUser", new TableInfo.Column("conversation_isSeltelorUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_groupId", new TableInfo.Column("conversation_groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_messageModifiedOn", new TableInfo.Column("conversation_messageModifiedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_isSuspended", new TableInfo.Column("conversation_isSuspended", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationsRoom.put("conversation_lastReadOn", new TableInfo.Column("conversation_lastReadOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationsRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationsRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationsRoom = new TableInfo("conversations_room", _columnsConversationsRoom, _foreignKeysConversationsRoom, _indicesConversationsRoom);
        final TableInfo _existingConversationsRoom = TableInfo.read(_db, "conversations_room");
        if (! _infoConversationsRoom.equals(_existingConversationsRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "conversations_room(com.seltelor.model.ConversationsRoom).\n"
                  + " Expected:\n" + _infoConversationsRoom + "\n"
                  + " Found:\n" + _existingConversationsRoom);
        }
        // Three columns: the key plus two required text values.
        final HashMap<String, TableInfo.Column> _columnsEmojis = new HashMap<String, TableInfo.Column>(3);
        _columnsEmojis.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmojis.put("emoji_key", new TableInfo.Column("emoji_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmojis.put("emoji_value", new TableInfo.Column("emoji_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmojis = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmojis = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmojis = new TableInfo("emojis", _columnsEmojis, _foreignKeysEmojis, _indicesEmojis);
        final TableInfo _existingEmojis = TableInfo.read(_db, "emojis");
        if (! _infoEmojis.equals(_existingEmojis)) {
          return new RoomOpenHelper.ValidationResult(false, "emojis(com.seltelor.room.models.EmojiMap).\n"
                  + " Expected:\n" + _infoEmojis + "\n"
                  + " Found:\n" + _existingEmojis);
        }
        // Twenty-two columns. Validation compares the INTEGER or TEXT affinity of each against the
        // file, so these types must stay aligned with the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsConversationDetails = new HashMap<String, TableInfo.Column>(22);
        _columnsConversationDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("conversationId", new TableInfo.Column("conversationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("senderId", new TableInfo.Column("senderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("senderName", new TableInfo.Column("senderName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("messageType", new TableInfo.Column("messageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("createdOn", new TableInfo.Column("createdOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("modifiedOn", new TableInfo.Column("modifiedOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("modifiedBy", new TableInfo.Column("modifiedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("isLUserLiked", new TableInfo.Column("isLUserLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("flagsCount", new TableInfo.Column("flagsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("isLUserFlagged", new TableInfo.Column("isLUserFlagged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("lastMessageId", new TableInfo.Column("lastMessageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("initialMessageId", new TableInfo.Column("initialMessageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("isUnreadTagDisplay", new TableInfo.Column("isUnreadTagDisplay", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("isGroupStackDisplay", new TableInfo.Column("isGroupStackDisplay", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("readStatus", new TableInfo.Column("readStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("isLUserRead", new TableInfo.Column("isLUserRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("forwardReplyDetails", new TableInfo.Column("forwardReplyDetails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationDetails.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationDetails = new TableInfo("conversation_details", _columnsConversationDetails, _foreignKeysConversationDetails, _indicesConversationDetails);
        final TableInfo _existingConversationDetails = TableInfo.read(_db, "conversation_details");
        if (! _infoConversationDetails.equals(_existingConversationDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_details(com.seltelor.room.models.ConversationDetails).\n"
                  + " Expected:\n" + _infoConversationDetails + "\n"
                  + " Found:\n" + _existingConversationDetails);
        }
        // Twenty-eight required columns, including conversationUniqueId as the only INTEGER
        // besides the key.
        final HashMap<String, TableInfo.Column> _columnsConversations = new HashMap<String, TableInfo.Column>(28);
        _columnsConversations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationUniqueId", new TableInfo.Column("conversationUniqueId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationName", new TableInfo.Column("conversationName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationType", new TableInfo.Column("conversationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationPicId", new TableInfo.Column("conversationPicId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationContent", new TableInfo.Column("conversationContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationEmailId", new TableInfo.Column("conversationEmailId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationLastMsgOn", new TableInfo.Column("conversationLastMsgOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationGroupName", new TableInfo.Column("conversationGroupName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationFirstName", new TableInfo.Column("conversationFirstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationLastName", new TableInfo.Column("conversationLastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationUnreadCount", new TableInfo.Column("conversationUnreadCount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationUnreadMentionsCount", new TableInfo.Column("conversationUnreadMentionsCount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationGroupPicId", new TableInfo.Column("conversationGroupPicId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationInvitation", new TableInfo.Column("conversationInvitation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationUserIsActive", new TableInfo.Column("conversationUserIsActive", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationReceiverId", new TableInfo.Column("conversationReceiverId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationUserIsFavourite", new TableInfo.Column("conversationUserIsFavourite", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationSenderId", new TableInfo.Column("conversationSenderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationCreatedBy", new TableInfo.Column("conversationCreatedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationTypingStatus", new TableInfo.Column("conversationTypingStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationMessageId", new TableInfo.Column("conversationMessageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationIsSeltelorUser", new TableInfo.Column("conversationIsSeltelorUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationGroupId", new TableInfo.Column("conversationGroupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationIsSuspended", new TableInfo.Column("conversationIsSuspended", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationIsLastReadOn", new TableInfo.Column("conversationIsLastReadOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversationMessageType", new TableInfo.Column("conversationMessageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversations = new TableInfo("conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        final TableInfo _existingConversations = TableInfo.read(_db, "conversations");
        if (! _infoConversations.equals(_existingConversations)) {
          return new RoomOpenHelper.ValidationResult(false, "conversations(com.seltelor.room.models.Conversations).\n"
                  + " Expected:\n" + _infoConversations + "\n"
                  + " Found:\n" + _existingConversations);
        }
        // Eight columns. countryFlagImage is declared BLOB and nullable, and all others are
        // required.
        final HashMap<String, TableInfo.Column> _columnsCountries = new HashMap<String, TableInfo.Column>(8);
        _columnsCountries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("countryName", new TableInfo.Column("countryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("countryDialCode", new TableInfo.Column("countryDialCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The false flag here is the single nullable entry for this table, matching the BLOB
        // column in its CREATE statement.
        _columnsCountries.put("countryFlagImage", new TableInfo.Column("countryFlagImage", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("countryFlagImageUrl", new TableInfo.Column("countryFlagImageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("countryShortCode", new TableInfo.Column("countryShortCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("countryIconName", new TableInfo.Column("countryIconName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountries = new TableInfo("countries", _columnsCountries, _foreignKeysCountries, _indicesCountries);
        final TableInfo _existingCountries = TableInfo.read(_db, "countries");
        if (! _infoCountries.equals(_existingCountries)) {
          return new RoomOpenHelper.ValidationResult(false, "countries(com.seltelor.room.models.Country).\n"
                  + " Expected:\n" + _infoCountries + "\n"
                  + " Found:\n" + _existingCountries);
        }
        // Reached only when all ten tables matched their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs restoring after migration, so this hook is intentionally empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "410a73acfbc30a5656b7cc9f966f97ac", "6c49c41559abcece6e32b217930f0ab3");
    // The configuration carries the builder's context, database name and the callback above. A
    // null name gives an in-memory database with Room's default factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so the concrete SQLite helper class is chosen there, not
    // here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that lets observers learn when tables change. No shadow tables are mapped
  // because the schema has no FTS tables, and no view-to-table dependencies exist because it
  // declares no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These ten names must match the created tables exactly. A table left off this list would
    // never notify observers of its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ringtones_roomdb","connections_roomdb","composedetails_roomdb","attachment_details","external_users","conversations_room","emojis","conversation_details","conversations","countries");
  }

  // Removes every row from all ten entity tables but keeps the schema and room_master_table.
  // Because the tables use AUTOINCREMENT and sqlite_sequence is not cleared, new rows continue
  // from the old highest id. For example, after clearing a table whose top id was 57, the next
  // insert gets 58.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    // Fetching the writable database opens the file first if it is still closed, which may run
    // creation or migration before any rows are deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten deletes share one transaction, so observers and readers see either every table
      // emptied or none of them.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ringtones_roomdb`");
      _db.execSQL("DELETE FROM `connections_roomdb`");
      _db.execSQL("DELETE FROM `composedetails_roomdb`");
      _db.execSQL("DELETE FROM `attachment_details`");
      _db.execSQL("DELETE FROM `external_users`");
      _db.execSQL("DELETE FROM `conversations_room`");
      _db.execSQL("DELETE FROM `emojis`");
      _db.execSQL("DELETE FROM `conversation_details`");
      _db.execSQL("DELETE FROM `conversations`");
      _db.execSQL("DELETE FROM `countries`");
      // Marks the transaction for commit. If any DELETE throws before this point, endTransaction
      // rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE fails, so the transaction is always closed and the connection is
      // not left holding it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller wrapped clearAllTables in an
      // outer transaction, the connection is still in one here, and the compaction step is
      // skipped.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file to release the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. The unlocked read returns quickly once the DAO exists. Otherwise
  // the thread locks this database and checks again, so two racing threads still produce a single
  // instance. The DAO receives this database so that its queries use this database's connection
  // and tracker.
  @Override
  public RingTonesRoomDBDAO getRingtoneDAO() {
    // Fast path: a non-null value was published through the volatile field, so it is safe to
    // return it without locking.
    if (_ringTonesRoomDBDAO != null) {
      return _ringTonesRoomDBDAO;
    } else {
      synchronized(this) {
        // The second check is required because another thread may have built the DAO while this
        // one waited for the lock.
        if(_ringTonesRoomDBDAO == null) {
          _ringTonesRoomDBDAO = new RingTonesRoomDBDAO_Impl(this);
        }
        return _ringTonesRoomDBDAO;
      }
    }
  }

  // Same double-checked pattern, guarded by the same monitor as every other getter. Creating
  // different DAOs at the same time serializes briefly, but never blocks once each is built.
  @Override
  public ConnectionsUsersDAO getConnectionUsersDAO() {
    if (_connectionsUsersDAO != null) {
      return _connectionsUsersDAO;
    } else {
      synchronized(this) {
        if(_connectionsUsersDAO == null) {
          _connectionsUsersDAO = new ConnectionsUsersDAO_Impl(this);
        }
        return _connectionsUsersDAO;
      }
    }
  }

  // Lazily builds the compose-contacts DAO once and returns the same object on every later call.
  @Override
  public ContactsForComposeUsersDAO getContactComposeDAO() {
    if (_contactsForComposeUsersDAO != null) {
      return _contactsForComposeUsersDAO;
    } else {
      synchronized(this) {
        if(_contactsForComposeUsersDAO == null) {
          _contactsForComposeUsersDAO = new ContactsForComposeUsersDAO_Impl(this);
        }
        return _contactsForComposeUsersDAO;
      }
    }
  }

  // Returns the single attachments DAO for this database, creating it under the lock on first use.
  @Override
  public AttachmentsDAO getAttachmentsDAO() {
    if (_attachmentsDAO != null) {
      return _attachmentsDAO;
    } else {
      synchronized(this) {
        if(_attachmentsDAO == null) {
          _attachmentsDAO = new AttachmentsDAO_Impl(this);
        }
        return _attachmentsDAO;
      }
    }
  }

  // Lazily creates the external-users DAO and reuses it afterwards.
  @Override
  public ExternalUsersDAO getExternalUsersDAO() {
    if (_externalUsersDAO != null) {
      return _externalUsersDAO;
    } else {
      synchronized(this) {
        if(_externalUsersDAO == null) {
          _externalUsersDAO = new ExternalUsersDAO_Impl(this);
        }
        return _externalUsersDAO;
      }
    }
  }

  // Returns the shared conversations DAO, built on first request under this instance's monitor.
  @Override
  public ConversationsDAO getConversationsDAO() {
    if (_conversationsDAO != null) {
      return _conversationsDAO;
    } else {
      synchronized(this) {
        if(_conversationsDAO == null) {
          _conversationsDAO = new ConversationsDAO_Impl(this);
        }
        return _conversationsDAO;
      }
    }
  }

  // Lazily creates the country DAO once per database instance.
  @Override
  public CountryDAO getCountriesDAO() {
    if (_countryDAO != null) {
      return _countryDAO;
    } else {
      synchronized(this) {
        if(_countryDAO == null) {
          _countryDAO = new CountryDAO_Impl(this);
        }
        return _countryDAO;
      }
    }
  }

  // Returns the emoji map DAO, creating it under the lock on the first call and reusing it after
  // that.
  @Override
  public EmojiMapDAO getEmojiMapDAO() {
    if (_emojiMapDAO != null) {
      return _emojiMapDAO;
    } else {
      synchronized(this) {
        if(_emojiMapDAO == null) {
          _emojiMapDAO = new EmojiMapDAO_Impl(this);
        }
        return _emojiMapDAO;
      }
    }
  }
}
