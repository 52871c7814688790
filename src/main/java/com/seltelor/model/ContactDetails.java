/*
 * Carries a contact and the conversation tied to it as eight String properties, set and read
 * through accessors with no validation or defaults.
 */
package com.seltelor.model;

/**
 * Contact Details Model which contains the details of the contact
 */

public class ContactDetails {

    /**
     * These fields start with a capital letter, so the setters assign them without this., and each
     * parameter name differs only in case. Renaming a field to match its parameter would make that
     * assignment set the parameter to itself.
     */
    private String ConversationId;
    private String EmilID;
    private String ConversationType;
    private String FirstName;
    private String LastName;
    private String FullName;
    private String Id;
    /**
     * Unlike the other fields, this one starts in lower case and its setter uses this.; its value
     * is text, not a boolean.
     */
    private String isSeltelorUser;

    public String getConversationId() {
        return ConversationId;
    }

    public void setConversationId(String conversationId) {
        ConversationId = conversationId;
    }

    public String getEmilID() {
        return EmilID;
    }

    public void setEmilID(String emilID) {
        EmilID = emilID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getConversationType() {
        return ConversationType;
    }

    public void setConversationType(String conversationType) {
        ConversationType = conversationType;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIsSeltelorUser() {
        return isSeltelorUser;
    }

    public void setIsSeltelorUser(String isSeltelorUser) {
        this.isSeltelorUser = isSeltelorUser;
    }
}
