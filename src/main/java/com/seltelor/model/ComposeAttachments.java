/*
 * Holds the metadata of one attached file as a plain bean that is filled and read only through its
 * paired getters and setters. Every field is a String, including sizes, dimensions, flags and
 * timestamps, so any numeric or boolean use needs parsing by the caller. No field has a default
 * and nothing is checked on set, so callers must allow for null. The class carries no
 * serialization annotations and does not implement Serializable.
 */
package com.seltelor.model;

/**
 * Properties of Files of an Attachment
 */

public class ComposeAttachments {
    /**
     * Stays null until its setter is called, as does every other field here.
     */
    private String fileId;
    private String fileName;
    /**
     * Size is kept as text, so a null or non-numeric value will fail a Long or Integer parse.
     */
    private String fileSize;
    /**
     * The deleted and shared flags are strings, not booleans; compare their text and treat null as
     * unset.
     */
    private String fileIsDeleted;
    private String fileIsShared;
    private String fileRandomName;
    private String fileUploadedUserId;
    /**
     * Upload and modification times are stored as given, with no format enforced here.
     */
    private String fileUploadedOn;
    private String fileModifiedOn;
    private String fileModifiedBy;
    private String fileSharedWithId;
    private String fileType;
    private String fileDocumentId;
    /**
     * Original and aspect width and height are four separate strings. Parse each before computing
     * a ratio, and allow for a missing or zero height.
     */
    private String fileOriginalWidth;
    private String fileOriginalHeight;
    private String fileAspectWidth;
    private String fileAspectHeight;
    /**
     * The setter stores this text without checking its form.
     */
    private String fileUrl;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileIsDeleted() {
        return fileIsDeleted;
    }

    public void setFileIsDeleted(String fileIsDeleted) {
        this.fileIsDeleted = fileIsDeleted;
    }

    public String getFileIsShared() {
        return fileIsShared;
    }

    public void setFileIsShared(String fileIsShared) {
        this.fileIsShared = fileIsShared;
    }

    public String getFileRandomName() {
        return fileRandomName;
    }

    public void setFileRandomName(String fileRandomName) {
        this.fileRandomName = fileRandomName;
    }

    public String getFileUploadedUserId() {
        return fileUploadedUserId;
    }

    public void setFileUploadedUserId(String fileUploadedUserId) {
        this.fileUploadedUserId = fileUploadedUserId;
    }

    public String getFileUploadedOn() {
        return fileUploadedOn;
    }

    public void setFileUploadedOn(String fileUploadedOn) {
        this.fileUploadedOn = fileUploadedOn;
    }

    public String getFileModifiedOn() {
        return fileModifiedOn;
    }

    public void setFileModifiedOn(String fileModifiedOn) {
        this.fileModifiedOn = fileModifiedOn;
    }

    public String getFileModifiedBy() {
        return fileModifiedBy;
    }

    public void setFileModifiedBy(String fileModifiedBy) {
        this.fileModifiedBy = fileModifiedBy;
    }

    public String getFileSharedWithId() {
        return fileSharedWithId;
    }

    public void setFileSharedWithId(String fileSharedWithId) {
        this.fileSharedWithId = fileSharedWithId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileDocumentId() {
        return fileDocumentId;
    }

    public void setFileDocumentId(String fileDocumentId) {
        this.fileDocumentId = fileDocumentId;
    }

    public String getFileOriginalWidth() {
        return fileOriginalWidth;
    }

    public void setFileOriginalWidth(String fileOriginalWidth) {
        this.fileOriginalWidth = fileOriginalWidth;
    }

    public String getFileOriginalHeight() {
        return fileOriginalHeight;
    }

    public void setFileOriginalHeight(String fileOriginalHeight) {
        this.fileOriginalHeight = fileOriginalHeight;
    }

    public String getFileAspectWidth() {
        return fileAspectWidth;
    }

    public void setFileAspectWidth(String fileAspectWidth) {
        this.fileAspectWidth = fileAspectWidth;
    }

    public String getFileAspectHeight() {
        return fileAspectHeight;
    }

    public void setFileAspectHeight(String fileAspectHeight) {
        this.fileAspectHeight = fileAspectHeight;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
