/*
 * Declares Room data-access operations on the composedetails_roomdb table: varargs insert and
 * update that abort on a conflict, a delete of every row, a full read and two single-row lookups.
 */
package com.seltelor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.seltelor.room.models.ComposeDetails;

import java.util.List;

@Dao
public interface ContactsForComposeUsersDAO {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(ComposeDetails... composeDetails);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(ComposeDetails... composeDetails);

    @Query("DELETE FROM composedetails_roomdb")
    void delete();

    @Query("SELECT * FROM composedetails_roomdb")
    List<ComposeDetails> getAllContactDetailsForCompose();

    /**
     * The method returns null when no compose_id matches, and the :contactId placeholder is bound
     * from the parameter.
     */
    @Query("SELECT * FROM composedetails_roomdb WHERE compose_id = :contactId")
    ComposeDetails getComposeContactById(String contactId);

    @Query("SELECT * FROM composedetails_roomdb WHERE compose_email_id = :contactEmail")
    ComposeDetails getComposeContactByEmailId(String contactEmail);

}
