/*
 * Declares the Room database that ties ten entity tables together and hands out the DAOs through
 * which the rest of the app reads and writes them. Room generates the concrete subclass and every
 * DAO implementation, so callers get an instance from a Room builder and then go through these
 * properties.
 */
package com.seltelor.room

import androidx.room.Database
import androidx.room.RoomDatabase

import com.seltelor.model.ConversationsRoom
import com.seltelor.room.dao.AttachmentsDAO
import com.seltelor.room.dao.ConnectionsUsersDAO
import com.seltelor.room.dao.ContactsForComposeUsersDAO
import com.seltelor.room.dao.ConversationsDAO
import com.seltelor.room.dao.CountryDAO
import com.seltelor.room.dao.EmojiMapDAO
import com.seltelor.room.dao.ExternalUsersDAO
import com.seltelor.room.dao.RingTonesRoomDBDAO
import com.seltelor.room.models.*

@Database(entities = [Country::class, RingTonesRoomDB::class, ConnectionsToDisplayMentionedNamesRDB::class, ComposeDetails::class, AttachmentsDetails::class,
    ExternalUsers::class, ConversationsRoom::class, EmojiMap::class, ConversationDetails::class, Conversations::class], version = 2, exportSchema = false)
/**
 * Schema version is 2 and exportSchema is false, so Room writes no schema JSON file; any change to
 * a listed entity calls for a version change.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract val ringtoneDAO : RingTonesRoomDBDAO
    abstract val countriesDAO : CountryDAO
    abstract val conversationsDAO : ConversationsDAO
    abstract val attachmentsDAO : AttachmentsDAO
    abstract val connectionUsersDAO : ConnectionsUsersDAO
    abstract val externalUsersDAO : ExternalUsersDAO
    abstract val emojiMapDAO : EmojiMapDAO
    abstract val contactComposeDAO : ContactsForComposeUsersDAO

}
