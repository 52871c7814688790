/*
 * Maps a contact-information JSON object into Java objects for Gson. The result is one name
 * section and four lists of email, phone, address and link entries, with each entry held by its
 * own inner class. The @SerializedName annotations tie each field to a JSON key, so renaming a
 * Java field is harmless but changing a key string breaks parsing. Every nested type is a
 * non-static inner class, so each instance refers to an enclosing ContactInfoDetails. Because all
 * of them are Serializable, Java serialization of an entry also writes that enclosing object.
 */
package com.seltelor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Contact Informaton Details
 */

public class ContactInfoDetails implements Serializable {

    @Expose
    @SerializedName("name")
    public NameSession mNameSession;


    /**
     * Each list stays null when the JSON lacks its key, so check for null before iterating rather
     * than assuming an empty list.
     */
    @Expose
    @SerializedName("emails")
    public List<EmailsSession> mEmailsSection;

    @Expose
    @SerializedName("phones")
    public List<PhonesSession> mPhonesSection;

    @Expose
    @SerializedName("addresses")
    public List<AddressSession> mAddressSection;

    @Expose
    @SerializedName("links")
    public List<LinksSession> mLinksSection;


    public NameSession getmNameSession() {
        return mNameSession;
    }

    public void setmNameSession(NameSession mNameSession) {
        this.mNameSession = mNameSession;
    }

    public List<EmailsSession> getmEmailsSection() {
        return mEmailsSection;
    }

    public void setmEmailsSection(List<EmailsSession> mEmailsSection) {
        this.mEmailsSection = mEmailsSection;
    }

    public List<PhonesSession> getmPhonesSection() {
        return mPhonesSection;
    }

    public void setmPhonesSection(List<PhonesSession> mPhonesSection) {
        this.mPhonesSection = mPhonesSection;
    }

    public List<AddressSession> getmAddressSection() {
        return mAddressSection;
    }

    public void setmAddressSection(List<AddressSession> mAddressSection) {
        this.mAddressSection = mAddressSection;
    }

    public List<LinksSession> getmLinksSection() {
        return mLinksSection;
    }

    public void setmLinksSection(List<LinksSession> mLinksSection) {
        this.mLinksSection = mLinksSection;
    }

    /**
     * Prints only the name section. NameSession.toString falls back to Object's version, so the
     * result shows that object's class name and hash code instead of any name field.
     */
    @Override
    public String toString() {
        return "ContactInfo{" +
                "mNameSection=" + mNameSession +
                '}';
    }



    /**
     * Holds the name parts. The JSON key privacy appears in several sections and is mapped to a
     * separate field in each class.
     */
    public class NameSession implements Serializable {

        @Expose
        @SerializedName("firstName")
        private String mFirstName;

        @Expose
        @SerializedName("middleName")
        private String mMiddleName;

        @Expose
        @SerializedName("prefix")
        private String mPrefix;

        @Expose
        @SerializedName("suffix")
        private String mSuffix;


        @Expose
        @SerializedName("lastName")
        private String mLastName;

        @Expose
        @SerializedName("fullName")
        private String mFullName;


        @Expose
        @SerializedName("privacy")
        private String mPrivacy;

        /**
         * Empty no-argument constructor; for an inner class the compiler still adds the enclosing
         * instance as a hidden parameter.
         */
        public NameSession() {

        }


        @Override
        public String toString() {
            return super.toString();
        }

        public String getmFullName() {
            return mFullName;
        }

        public void setmFullName(String mFullName) {
            this.mFullName = mFullName;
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


        public String getmPrefix() {
            return mPrefix;
        }

        public void setmPrefix(String mPrefix) {
            this.mPrefix = mPrefix;
        }

        public String getmSuffix() {
            return mSuffix;
        }

        public void setmSuffix(String mSuffix) {
            this.mSuffix = mSuffix;
        }

        public String getmMiddleName() {
            return mMiddleName;
        }

        public void setmMiddleName(String mMiddleName) {
            this.mMiddleName = mMiddleName;
        }

        public String getmPrivacy() {
            return mPrivacy;
        }

        public void setmPrivacy(String mPrivacy) {
            this.mPrivacy = mPrivacy;
        }
    }

    /**
     * One email entry. The JSON keys type, privacy and id are shared with the phone and link
     * entries but land in differently named fields in each class.
     */
    public class EmailsSession implements Serializable {

        @Expose
        @SerializedName("email")
        private String mEmail;

        @Expose
        @SerializedName("type")
        private String mEmailType;


        @Expose
        @SerializedName("privacy")
        private String mEmailPrivacy;

        @Expose
        @SerializedName("id")
        private String mEmailUniqueId;

        public EmailsSession() {

        }

        public String getmEmailUniqueId() {
            return mEmailUniqueId;
        }

        public void setmEmailUniqueId(String mEmailUniqueId) {
            this.mEmailUniqueId = mEmailUniqueId;
        }

        public String getmEmailType() {
            return mEmailType;
        }

        public void setmEmailType(String mEmailType) {
            this.mEmailType = mEmailType;
        }

        public String getmEmail() {
            return mEmail;
        }

        public void setmEmail(String mEmail) {
            this.mEmail = mEmail;
        }

        public String getmEmailPrivacy() {
            return mEmailPrivacy;
        }

        public void setmEmailPrivacy(String mEmailPrivacy) {
            this.mEmailPrivacy = mEmailPrivacy;
        }

        /**
         * Unlike most sibling classes, this builds its text from all four fields; a null field
         * prints as the word null.
         */
        @Override
        public String toString() {
            return "EmailsSection{" +
                    "mEmailUniqueId=" + mEmailUniqueId +
                    "mEmailType=" + mEmailType +
                    ", mEmail=" + mEmail +
                    ", mEmailPrivacy=" + mEmailPrivacy +
                    '}';
        }
    }

    /**
     * One phone entry. phoneCode and countryCodeRefId arrive as separate strings, and nothing here
     * joins them with the number.
     */
    public class PhonesSession implements Serializable {

        @Expose
        @SerializedName("phoneNumber")
        private String mNumber;

        @Expose
        @SerializedName("type")
        private String mType;

        @Expose
        @SerializedName("privacy")
        private String mPrivacy;

        @Expose
        @SerializedName("id")
        private String mUniqueId;

        @Expose
        @SerializedName("phoneCode")
        private String mPhoneCode;

        @Expose
        @SerializedName("countryCodeRefId")
        private String mCountryCodeRefId;

        public PhonesSession() {

        }


        /**
         * Like the name and address classes, this returns Object's default text, so phone numbers
         * do not appear in the output.
         */
        @Override
        public String toString() {
            return super.toString();
        }


        public String getmUniqueId() {
            return mUniqueId;
        }

        public void setmUniqueId(String mUniqueId) {
            this.mUniqueId = mUniqueId;
        }

        public String getmType() {
            return mType;
        }

        public void setmType(String mType) {
            this.mType = mType;
        }

        public String getmNumber() {
            return mNumber;
        }

        public void setmNumber(String mNumber) {
            this.mNumber = mNumber;
        }

        public String getmPrivacy() {
            return mPrivacy;
        }

        public void setmPrivacy(String mPrivacy) {
            this.mPrivacy = mPrivacy;
        }

        public String getmPhoneCode() {
            return mPhoneCode;
        }

        public void setmPhoneCode(String mPhoneCode) {
            this.mPhoneCode = mPhoneCode;
        }

        public String getmCountryCodeRefId() {
            return mCountryCodeRefId;
        }

        public void setmCountryCodeRefId(String mCountryCodeRefId) {
            this.mCountryCodeRefId = mCountryCodeRefId;
        }
    }

    /**
     * Address entries have three line fields and a type but, unlike the other entries, no id or
     * privacy key.
     */
    public class AddressSession implements Serializable {

        @Expose
        @SerializedName("addressLine1")
        private String mAddressLine1;

        @Expose
        @SerializedName("addressLine2")
        private String mAddressLine2;

        @Expose
        @SerializedName("addressLine3")
        private String mAddressLine3;

        @Expose
        @SerializedName("type")
        private String mType;

        public AddressSession() {

        }

        @Override
        public String toString() {
            return super.toString();
        }


        public String getmType() {
            return mType;
        }

        public void setmType(String mType) {
            this.mType = mType;
        }

        public String getmAddressLine1() {
            return mAddressLine1;
        }

        public void setmAddressLine1(String mAddressLine1) {
            this.mAddressLine1 = mAddressLine1;
        }

        public String getmAddressLine2() {
            return mAddressLine2;
        }

        public void setmAddressLine2(String mAddressLine2) {
            this.mAddressLine2 = mAddressLine2;
        }

        public String getmAddressLine3() {
            return mAddressLine3;
        }

        public void setmAddressLine3(String mAddressLine3) {
            this.mAddressLine3 = mAddressLine3;
        }
    }

    /**
     * One link entry with its link text, type, privacy and id, all kept as received.
     */
    public class LinksSession implements Serializable {

        @Expose
        @SerializedName("link")
        private String mLink;

        @Expose
        @SerializedName("type")
        private String mType;

        @Expose
        @SerializedName("privacy")
        private String mLinkPrivacy;

        @Expose
        @SerializedName("id")
        private String mLinkUniqueId;

        public LinksSession() {

        }

        public String getmLinkUniqueId() {
            return mLinkUniqueId;
        }

        public void setmLinkUniqueId(String mLinkUniqueId) {
            this.mLinkUniqueId = mLinkUniqueId;
        }

        public String getmLinkPrivacy() {
            return mLinkPrivacy;
        }

        public void setmLinkPrivacy(String mLinkPrivacy) {
            this.mLinkPrivacy = mLinkPrivacy;
        }

        public String getmType() {
            return mType;
        }

        public void setmType(String mType) {
            this.mType = mType;
        }

        public String getmLink() {
            return mLink;
        }

        public void setmLink(String mLink) {
            this.mLink = mLink;
        }


        @Override
        public String toString() {
            return super.toString();
        }
    }

}
