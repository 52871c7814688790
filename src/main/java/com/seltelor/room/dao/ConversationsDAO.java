/*
 * Room data access for the conversations_room table: insert and update of one or more rows, delete
 * and lookup by conversation_id, and a read of every row.
 */
package com.seltelor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.seltelor.model.ConversationsRoom;

import java.util.List;

@Dao
public interface ConversationsDAO {

    /**
     * With ABORT, a row that conflicts with an existing one makes the call throw and roll back, so
     * none of the rows passed in that call are inserted.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(ConversationsRoom... conversationsRoom);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(ConversationsRoom... conversationsRoom);

    @Query("DELETE FROM conversations_room WHERE conversation_id = :conversationId")
    void deleteConversation(String conversationId);

    @Query("SELECT * FROM conversations_room")
    List<ConversationsRoom> getAllConversations();

    @Query("SELECT * FROM conversations_room WHERE conversation_id= :conversationId")
    ConversationsRoom getConversationDetailsByConversationId(String conversationId);

}
