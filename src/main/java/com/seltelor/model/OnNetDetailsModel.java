/*
 * Holds a contact's connection data as Gson maps it from JSON: connected date, degree level,
 * mutual contact and contact counts, contact type, favourite and contact flags, and a nested
 * ContactData object. Every value except the nested object is a String as received. Dates and
 * counts therefore need parsing before use, and flags are compared as text.
 */
package com.seltelor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnNetDetailsModel implements Serializable {

    /**
     * The date is kept as the received string. No format is enforced or parsed here.
     */
    @SerializedName("connectedDate")
    @Expose
    private String mConnectedDate;

    @SerializedName("degreeLevel")
    @Expose
    private String mDegreeLevel;

    @SerializedName("mutualContacts")
    @Expose
    private String mMutualContacts;

    /**
     * Counts are text, so arithmetic needs a parse that copes with null when the key is absent.
     */
    @SerializedName("contactsCount")
    @Expose
    private String mContactsCount;

    @SerializedName("contactType")
    @Expose
    private String mContactType;

    /**
     * The JSON key here is spelled isFavourite, unlike isFavorite in OffNetDetailsModel. A payload
     * using the other spelling leaves this field null.
     */
    @SerializedName("isFavourite")
    @Expose
    private String mIsFavourite;

    @SerializedName("isContact")
    @Expose
    private String mIsContact;


    // Contact Data
    @SerializedName("contactData")
    @Expose
    private ContactData mContactData;

    public String getmDegreeLevel() {
        return mDegreeLevel;
    }

    public void setmDegreeLevel(String mDegreeLevel) {
        this.mDegreeLevel = mDegreeLevel;
    }

    public String getmMutualContacts() {
        return mMutualContacts;
    }

    public void setmMutualContacts(String mMutualContacts) {
        this.mMutualContacts = mMutualContacts;
    }

    public String getmContactsCount() {
        return mContactsCount;
    }

    public void setmContactsCount(String mContactsCount) {
        this.mContactsCount = mContactsCount;
    }

    public String getmContactType() {
        return mContactType;
    }

    public void setmContactType(String mContactType) {
        this.mContactType = mContactType;
    }

    public String getmIsFavourite() {
        return mIsFavourite;
    }

    public void setmIsFavourite(String mIsFavourite) {
        this.mIsFavourite = mIsFavourite;
    }

    public String getmIsContact() {
        return mIsContact;
    }

    public void setmIsContact(String mIsContact) {
        this.mIsContact = mIsContact;
    }

    public ContactData getmContactData() {
        return mContactData;
    }

    public void setmContactData(ContactData mContactData) {
        this.mContactData = mContactData;
    }

    @Override
    public String toString() {
        // Prints every field except mContactType. mContactData prints through its own toString.
        return "OnNetDetailsModel{" +
                "mConnectedDate=" + mConnectedDate +
                ", mDegreeLevel=" + mDegreeLevel +
                ", mMutualContacts=" + mMutualContacts +
                ", mContactsCount=" + mContactsCount +
                ", mIsFavourite=" + mIsFavourite +
                ", mIsContact=" + mIsContact +
                ", mContactData=" + mContactData +
                '}';
    }

    public String getmConnectedDate() {
        return mConnectedDate;
    }

    public void setmConnectedDate(String mConnectedDate) {
        this.mConnectedDate = mConnectedDate;
    }
}
