/*
 * Declares the Room queries for the attachment_details table: lookups by conversation, message and
 * file id, an update of the file_is_deleted column, inserts and updates that abort on conflict,
 * and deletes of one file or every row.
 */
package com.seltelor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.seltelor.room.models.AttachmentsDetails;

import java.util.List;

@Dao
public interface AttachmentsDAO {

    @Query("SELECT * FROM attachment_details")
    public List<AttachmentsDetails> getAllAttachments();

    @Query("SELECT * FROM attachment_details WHERE conversation_id= :conId AND message_id= :msgId AND file_id= :fileId")
    public AttachmentsDetails getAttachmentByMsgIdAndConversationIdFileId(String conId, String msgId, String fileId);

    /**
     * The literal 'is_deleted_0' is part of the SQL, so only rows whose file_is_deleted holds
     * exactly that text come back.
     */
    @Query("SELECT * FROM attachment_details WHERE conversation_id= :conId AND message_id= :msgId AND file_is_deleted='is_deleted_0'")
    public List<AttachmentsDetails> getAttachmentsByMsgIdAndConversationId(String conId, String msgId);

    @Query("UPDATE attachment_details SET file_is_deleted= :fileIsDeleted WHERE conversation_id= :conId AND message_id= :msgId AND file_id= :fileId")
    public void updateAttachmentIsDeleteStatus(String conId, String msgId, String fileIsDeleted, String fileId);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insert(AttachmentsDetails... attachmentsDetails);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public void update(AttachmentsDetails... attachmentsDetails);

    @Query("DELETE FROM attachment_details")
    public void delete();

    /**
     * Takes fileId first and conId last, unlike the other methods; the named parameters still bind
     * each value to its own column.
     */
    @Query("DELETE  FROM attachment_details WHERE conversation_id= :conId AND message_id= :msgId AND file_id= :fileId")
    public void deleteFileByFileId(String fileId, String msgId, String conId);

}
