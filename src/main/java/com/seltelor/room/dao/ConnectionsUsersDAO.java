/*
 * Declares Room access to the connections_users table: list every row, look one up by its id
 * column, insert or update rows with conflicts aborting the call, and empty the table.
 */
package com.seltelor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.seltelor.room.models.ConnectionsToDisplayMentionedNamesRDB;

import java.util.List;

@Dao
public interface ConnectionsUsersDAO {

    @Query("SELECT * FROM connections_users")
    public List<ConnectionsToDisplayMentionedNamesRDB> getConnections();

    /**
     * Returns a single object, so a lookup with an id that matches nothing gives null.
     */
    @Query("SELECT * FROM connections_users WHERE id= :userId")
    public ConnectionsToDisplayMentionedNamesRDB getConnectionById(String userId);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insert(ConnectionsToDisplayMentionedNamesRDB... connectionsToDisplayMentionedNamesRDB);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public void update(ConnectionsToDisplayMentionedNamesRDB... connectionsToDisplayMentionedNamesRDB);

    @Query("DELETE FROM connections_users")
    public void delete();
}
