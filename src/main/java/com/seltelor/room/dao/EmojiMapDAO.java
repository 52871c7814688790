/*
 * Declares the data access for the `emojis` table: adding rows in batches and reading every row
 * back.
 */
package com.seltelor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.seltelor.room.models.EmojiMap;

import java.util.List;

@Dao
public interface EmojiMapDAO {

    @Insert
    void insert(EmojiMap... emojiMaps);

    @Query("SELECT * FROM emojis")
    List<EmojiMap> getAllEmojis();

}
