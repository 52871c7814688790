/*
 * Holds one conversation row: identity, names, last-message details, counters and status flags.
 * All of these are public fields that also have paired getters and setters. Apart from the boxed
 * Long id, every field is a String, so counts, ids and times must be parsed by the reader and may
 * be null. Nothing here checks or converts values, and the class has no serialization annotations,
 * so whatever fills it decides which fields are set.
 */
package com.seltelor.model;

public class ConversationsRoom {

    /**
     * Boxed Long, so it can be null until assigned; unboxing a null id into a long throws
     * NullPointerException.
     */
    public Long id;

    /**
     * This conversation id is text and separate from the numeric id above; nothing here keeps the
     * two in sync.
     */
    public String mConversationId;

    public String mConversationName;

    public String mConversationPicId;

    /**
     * Content text, stored without trimming or length limits.
     */
    public String mConversationContent;

    public String mConversationType;

    public String mConversationEmailId;

    /**
     * Time of the last message, kept as text with no format enforced. Sorting by it compares
     * strings, which orders correctly only if every value shares one fixed-width format.
     */
    public String mConversationLastMsgOn;

    public String mGroupName;

    /**
     * First and last name are separate from mConversationName and mGroupName; nothing here derives
     * one from the others.
     */
    public String mConversationFName;

    public String mConversationLName;

    /**
     * Unread and mention counts are strings. Parse them with Integer.parseInt and guard against
     * null or empty values, which throw NumberFormatException.
     */
    public String mConversationUnReadCount;

    public String mConversationUnReadMentionsCount;

    /**
     * The group picture id is a separate field from mConversationPicId.
     */
    public String mConversationGroupProfilePicId;

    /**
     * The flag fields (Invitation, UserIsActive, UserIsFavorite, IsSuspended, IsSeltelorUser) are
     * text, not booleans. Compare their string value and allow for null.
     */
    public String mConversationInvitation;


    public String mConversationUserIsActive;

    public String mConversationUserIsFavorite;


    /**
     * Receiver, sender and creator ids are separate strings, with no link enforced between them.
     */
    public String mConversationReceiverId;

    public String mConversationSenderId;

    public String mConversationCreatedBy;

    /**
     * Typing status as received, held as text.
     */
    public String mConversationTypingStatus;


    /**
     * Id and type of the latest message, both as text.
     */
    public String mConversationMessageId;


    public String mConversationMessageType;


    public String mConversationIsSeltelorUser;


    /**
     * Group id, kept independently of mConversationId.
     */
    public String mConversationGroupId;


    /**
     * Modification and last-read times are text like mConversationLastMsgOn, so the same parsing
     * and ordering cautions apply.
     */
    public String mConversationMsgModifiedOn;


    public String mConversationIsSuspended;


    public String mConversationIsLastReadOn;



    /**
     * Accessors return and store the same references the public fields hold, so writing a field
     * directly and calling its setter have the same effect.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getmConversationId() {
        return mConversationId;
    }

    public void setmConversationId(String mConversationId) {
        this.mConversationId = mConversationId;
    }

    public String getmConversationName() {
        return mConversationName;
    }

    public void setmConversationName(String mConversationName) {
        this.mConversationName = mConversationName;
    }

    public String getmConversationType() {
        return mConversationType;
    }

    public void setmConversationType(String mConversationType) {
        this.mConversationType = mConversationType;
    }

    public String getmConversationPicId() {
        return mConversationPicId;
    }

    public void setmConversationPicId(String mConversationPicId) {
        this.mConversationPicId = mConversationPicId;
    }

    public String getmConversationContent() {
        return mConversationContent;
    }

    public void setmConversationContent(String mConversationContent) {
        this.mConversationContent = mConversationContent;
    }

    public String getmConversationEmailId() {
        return mConversationEmailId;
    }

    public void setmConversationEmailId(String mConversationEmailId) {
        this.mConversationEmailId = mConversationEmailId;
    }

    public String getmConversationLastMsgOn() {
        return mConversationLastMsgOn;
    }

    public void setmConversationLastMsgOn(String mConversationLastMsgOn) {
        this.mConversationLastMsgOn = mConversationLastMsgOn;
    }

    public String getmGroupName() {
        return mGroupName;
    }

    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public String getmConversationFName() {
        return mConversationFName;
    }

    public void setmConversationFName(String mConversationFName) {
        this.mConversationFName = mConversationFName;
    }

    public String getmConversationLName() {
        return mConversationLName;
    }

    public void setmConversationLName(String mConversationLName) {
        this.mConversationLName = mConversationLName;
    }

    public String getmConversationUnReadCount() {
        return mConversationUnReadCount;
    }

    public void setmConversationUnReadCount(String mConversationUnReadCount) {
        this.mConversationUnReadCount = mConversationUnReadCount;
    }

    public String getmConversationUnReadMentionsCount() {
        return mConversationUnReadMentionsCount;
    }

    public void setmConversationUnReadMentionsCount(String mConversationUnReadMentionsCount) {
        this.mConversationUnReadMentionsCount = mConversationUnReadMentionsCount;
    }

    public String getmConversationGroupProfilePicId() {
        return mConversationGroupProfilePicId;
    }

    public void setmConversationGroupProfilePicId(String mConversationGroupProfilePicId) {
        this.mConversationGroupProfilePicId = mConversationGroupProfilePicId;
    }

    public String getmConversationInvitation() {
        return mConversationInvitation;
    }

    public void setmConversationInvitation(String mConversationInvitation) {
        this.mConversationInvitation = mConversationInvitation;
    }

    public String getmConversationUserIsActive() {
        return mConversationUserIsActive;
    }

    public void setmConversationUserIsActive(String mConversationUserIsActive) {
        this.mConversationUserIsActive = mConversationUserIsActive;
    }

    public String getmConversationUserIsFavorite() {
        return mConversationUserIsFavorite;
    }

    public void setmConversationUserIsFavorite(String mConversationUserIsFavorite) {
        this.mConversationUserIsFavorite = mConversationUserIsFavorite;
    }

    public String getmConversationReceiverId() {
        return mConversationReceiverId;
    }

    public void setmConversationReceiverId(String mConversationReceiverId) {
        this.mConversationReceiverId = mConversationReceiverId;
    }

    public String getmConversationSenderId() {
        return mConversationSenderId;
    }

    public void setmConversationSenderId(String mConversationSenderId) {
        this.mConversationSenderId = mConversationSenderId;
    }

    public String getmConversationCreatedBy() {
        return mConversationCreatedBy;
    }

    public void setmConversationCreatedBy(String mConversationCreatedBy) {
        this.mConversationCreatedBy = mConversationCreatedBy;
    }

    public String getmConversationTypingStatus() {
        return mConversationTypingStatus;
    }

    public void setmConversationTypingStatus(String mConversationTypingStatus) {
        this.mConversationTypingStatus = mConversationTypingStatus;
    }

    public String getmConversationMessageId() {
        return mConversationMessageId;
    }

    public void setmConversationMessageId(String mConversationMessageId) {
        this.mConversationMessageId = mConversationMessageId;
    }

    public String getmConversationMessageType() {
        return mConversationMessageType;
    }

    public void setmConversationMessageType(String mConversationMessageType) {
        this.mConversationMessageType = mConversationMessageType;
    }

    public String getmConversationIsSeltelorUser() {
        return mConversationIsSeltelorUser;
    }

    public void setmConversationIsSeltelorUser(String mConversationIsSeltelorUser) {
        this.mConversationIsSeltelorUser = mConversationIsSeltelorUser;
    }

    public String getmConversationGroupId() {
        return mConversationGroupId;
    }

    public void setmConversationGroupId(String mConversationGroupId) {
        this.mConversationGroupId = mConversationGroupId;
    }

    public String getmConversationMsgModifiedOn() {
        return mConversationMsgModifiedOn;
    }

    public void setmConversationMsgModifiedOn(String mConversationMsgModifiedOn) {
        this.mConversationMsgModifiedOn = mConversationMsgModifiedOn;
    }

    public String getmConversationIsSuspended() {
        return mConversationIsSuspended;
    }

    public void setmConversationIsSuspended(String mConversationIsSuspended) {
        this.mConversationIsSuspended = mConversationIsSuspended;
    }

    public String getmConversationIsLastReadOn() {
        return mConversationIsLastReadOn;
    }

    public void setmConversationIsLastReadOn(String mConversationIsLastReadOn) {
        this.mConversationIsLastReadOn = mConversationIsLastReadOn;
    }
}
