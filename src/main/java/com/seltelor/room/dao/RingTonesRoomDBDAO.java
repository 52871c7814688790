/*
 * Declares the ringtone table operations that RingTonesRoomDBDAO_Impl carries out: read all rows,
 * look one up by ringtone_id, insert entities that fail on conflict, and delete every row.
 */
package com.seltelor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.seltelor.room.models.RingTonesRoomDB;

import java.util.List;

@Dao
public interface RingTonesRoomDBDAO {
    @Query("SELECT * FROM ringtones_roomdb")
    List<RingTonesRoomDB> getRingtones();

    @Query("SELECT * from ringtones_roomdb WHERE ringtone_id= :rtId")
    RingTonesRoomDB getMatchedRingTone(String rtId);

    @Insert(onConflict = OnConflictStrategy.FAIL)
    void insert(RingTonesRoomDB... ringTonesRoomDB);

    @Query("DELETE FROM ringtones_roomdb")
    void delete();

}
