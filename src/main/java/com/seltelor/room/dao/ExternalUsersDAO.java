/*
 * Declares the data access for the `external_users` table: batch insert and update, deleting every
 * row, looking up one user by external_chatme_id or external_email_id, and reading all rows.
 */
package com.seltelor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.seltelor.room.models.ExternalUsers;

import java.util.List;

@Dao
public interface ExternalUsersDAO {

    /**
     * On a conflict over a unique key, REPLACE deletes the existing row and writes the new one in
     * its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ExternalUsers... externalUsers);

    @Update
    void update(ExternalUsers... externalUsers);

    /**
     * Has no WHERE clause, so it empties the whole table.
     */
    @Query("DELETE FROM external_users")
    void delete();

    @Query("SELECT * FROM external_users WHERE external_chatme_id = :externalId")
    ExternalUsers getExternalUserDetailsById(String externalId);

    @Query("SELECT * FROM external_users WHERE external_email_id = :externalEmailId")
    ExternalUsers getExternalUserDetailsByEmailId(String externalEmailId);

    @Query("SELECT * FROM external_users")
    List<ExternalUsers> getAllExternalUsers();


}
