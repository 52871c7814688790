package com.seltelor.room.dao;

import com.seltelor.room.models.ComposeDetails;

import java.util.List;

/**
 * Stored compose contacts, with single-row lookups by contact id or by email.
 */
public interface ContactsForComposeUsersDAO {

    void insert(ComposeDetails... composeDetails);

    void update(ComposeDetails... composeDetails);

    void delete();

    List<ComposeDetails> getAllContactDetailsForCompose();

    ComposeDetails getComposeContactById(String contactId);

    ComposeDetails getComposeContactByEmailId(String contactEmail);

}
