/*
 * Holds one contact's details as Gson maps them from JSON. These are the mobile number and email
 * with their types and privilege types, names, country code and its reference id, creator,
 * picture, a favourite flag and a nested ContactInfoDetails. Every value, the flag included, is
 * kept as a String exactly as received, and each accessor only reads or writes its field. The
 * class is Serializable, which also requires the nested ContactInfoDetails to be Serializable
 * whenever it is set.
 */
package com.seltelor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OffNetDetailsModel implements Serializable {

    @SerializedName("mobile")
    @Expose
    private String mMobileNumber;

    @SerializedName("emailId")
    @Expose
    private String mEmailId;

    @SerializedName("firstName")
    @Expose
    private String mFirstName;

    @SerializedName("lastName")
    @Expose
    private String mLastName;

    /**
     * countryCode and countryCodeRefId arrive as two independent strings. Setting one does not
     * update the other.
     */
    @SerializedName("countryCode")
    @Expose
    private String mCountryCode;

    @SerializedName("mobilePrivilegeType")
    @Expose
    private String mMobilePrivilegeType;

    @SerializedName("emailPrivilegeType")
    @Expose
    private String mEmailPrivilegeType;

    @SerializedName("countryCodeRefId")
    @Expose
    private String mCountryCodeRefId;

    @SerializedName("createdBy")
    @Expose
    private String mCreatedBy;

    @SerializedName("profilePicture")
    @Expose
    private String mProfilePicture;

    @SerializedName("mobileType")
    @Expose
    private String mMobileType;

    @SerializedName("emailType")
    @Expose
    private String mEmailType;

    /**
     * Kept as text, so callers compare strings rather than test a boolean. Gson turns a JSON
     * number or boolean in this slot into its text form.
     */
    @SerializedName("isFavorite")
    @Expose
    private String mIsFavorite;

    /**
     * Nested object under contactInfo, null when the key is absent. The getter returns this same
     * object, so changes made through it show up here.
     */
    @SerializedName("contactInfo")
    @Expose
    private ContactInfoDetails mContactInfoDetails;

    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getmEmailId() {
        return mEmailId;
    }

    public void setmEmailId(String mEmailId) {
        this.mEmailId = mEmailId;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public void setmFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getmLastName() {
        return mLastName;
    }

    public void setmLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getmCountryCode() {
        return mCountryCode;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    public String getmMobilePrivilegeType() {
        return mMobilePrivilegeType;
    }

    public void setmMobilePrivilegeType(String mMobilePrivilegeType) {
        this.mMobilePrivilegeType = mMobilePrivilegeType;
    }

    public String getmEmailPrivilegeType() {
        return mEmailPrivilegeType;
    }

    public void setmEmailPrivilegeType(String mEmailPrivilegeType) {
        this.mEmailPrivilegeType = mEmailPrivilegeType;
    }

    public String getmCreatedBy() {
        return mCreatedBy;
    }

    public void setmCreatedBy(String mCreatedBy) {
        this.mCreatedBy = mCreatedBy;
    }

    public String getmProfilePicture() {
        return mProfilePicture;
    }

    public void setmProfilePicture(String mProfilePicture) {
        this.mProfilePicture = mProfilePicture;
    }

    public String getmMobileType() {
        return mMobileType;
    }

    public void setmMobileType(String mMobileType) {
        this.mMobileType = mMobileType;
    }

    public String getmEmailType() {
        return mEmailType;
    }

    public void setmEmailType(String mEmailType) {
        this.mEmailType = mEmailType;
    }

    @Override
    public String toString() {
        // Lists every field except countryCodeRefId. Nulls print as null, and contactInfo prints
        // through its own toString.
        return "OffNetDetailsModel{" +
                "mobile=" + mMobileNumber +
                ", emailId=" + mEmailId +
                ", mFirstName=" + mFirstName +
                ", mLastName=" + mLastName +
                ", countryCode=" + mCountryCode +
                ", mobilePrivilegeType=" + mMobilePrivilegeType +
                ", emailPrivilegeType=" + mEmailPrivilegeType +
                " ,createdBy=" + mCreatedBy +
                ", profilePicture=" + mProfilePicture +
                ", mobileType=" + mMobileType +
                ", emailType=" + mEmailType +
                ", isFavorite=" + mIsFavorite +
                ", contactInfo=" + mContactInfoDetails +
                '}';
    }

    public ContactInfoDetails getmContactInfoDetails() {
        return mContactInfoDetails;
    }

    public void setmContactInfoDetails(ContactInfoDetails mContactInfoDetails) {
        this.mContactInfoDetails = mContactInfoDetails;
    }

    public String getmIsFavorite() {
        return mIsFavorite;
    }

    public void setmIsFavorite(String mIsFavorite) {
        this.mIsFavorite = mIsFavorite;
    }

    /**
     * The only accessor for countryCodeRefId. Because toString omits it, log output never shows
     * this value.
     */
    public String getmCountryCodeRefId() {
        return mCountryCodeRefId;
    }

    public void setmCountryCodeRefId(String mCountryCodeRefId) {
        this.mCountryCodeRefId = mCountryCodeRefId;
    }
}
