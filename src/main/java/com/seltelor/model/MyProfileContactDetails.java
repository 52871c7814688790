/*
 * Holds a profile's contact data as Gson reads it from JSON: one name object and lists of emails,
 * phones, addresses and links, each bound to its JSON key through @SerializedName. The held values
 * are typed with the nested classes of ContactInfoDetails, not with the inner classes declared
 * below; those have the same names but are separate types. Every getter and setter only reads or
 * writes its field, with no checks or copies, and the fields are public as well. Java
 * serialization of this object also needs the ContactInfoDetails types it holds to be
 * Serializable.
 */
package com.seltelor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyProfileContactDetails implements Serializable {

    /**
     * Bound to the JSON key name. Gson leaves it null when that key is absent, so callers must
     * check before reading name parts.
     */
    @SerializedName("name")
    @Expose
    public ContactInfoDetails.NameSession mNameSession;

    /**
     * Each list keeps the order of its JSON array. It is null, not empty, when the key is missing,
     * so iterating without a null check can throw.
     */
    @SerializedName("emails")
    @Expose
    public List<ContactInfoDetails.EmailsSession> mEmailsSection;

    @SerializedName("phones")
    @Expose
    public List<ContactInfoDetails.PhonesSession> mPhonesSection;

    @SerializedName("addresses")
    @Expose
    public List<ContactInfoDetails.AddressSession> mAddressSection;

    @SerializedName("links")
    @Expose
    public List<ContactInfoDetails.LinksSession> mLinksSection;

    /**
     * Returns the field itself. Because the field is public, code can also read or replace it
     * directly without these accessors.
     */
    public ContactInfoDetails.NameSession getmNameSession() {
        return mNameSession;
    }

    public void setmNameSession(ContactInfoDetails.NameSession mNameSession) {
        this.mNameSession = mNameSession;
    }

    /**
     * Hands back the same list object held here, so adding to or removing from it changes this
     * profile's data.
     */
    public List<ContactInfoDetails.EmailsSession> getmEmailsSection() {
        return mEmailsSection;
    }

    public void setmEmailsSection(List<ContactInfoDetails.EmailsSession> mEmailsSection) {
        this.mEmailsSection = mEmailsSection;
    }

    public List<ContactInfoDetails.PhonesSession> getmPhonesSection() {
        return mPhonesSection;
    }

    public void setmPhonesSection(List<ContactInfoDetails.PhonesSession> mPhonesSection) {
        this.mPhonesSection = mPhonesSection;
    }

    public List<ContactInfoDetails.AddressSession> getmAddressSection() {
        return mAddressSection;
    }

    public void setmAddressSection(List<ContactInfoDetails.AddressSession> mAddressSection) {
        this.mAddressSection = mAddressSection;
    }

    public List<ContactInfoDetails.LinksSession> getmLinksSection() {
        return mLinksSection;
    }

    public void setmLinksSection(List<ContactInfoDetails.LinksSession> mLinksSection) {
        this.mLinksSection = mLinksSection;
    }

    @Override
    public String toString() {
        // The text is labelled ContactInfo and covers only the name object. The four lists are
        // left out, so log output shows no emails, phones, addresses or links.
        return "ContactInfo{" +
                "mNameSection=" + mNameSession +
                '}';
    }

    /**
     * Non-static inner class, so each instance holds a hidden reference to an enclosing
     * MyProfileContactDetails, and Java serialization writes that enclosing object along with it.
     * The mNameSession field above is typed with ContactInfoDetails.NameSession, not with this
     * class.
     */
    public class NameSession implements Serializable {

        @SerializedName("firstName")
        @Expose
        private String mFirstName;

        @SerializedName("lastName")
        @Expose
        private String mLastName;

        @SerializedName("prefix")
        @Expose
        private String mPrefix;

        @SerializedName("suffix")
        @Expose
        private String mSuffix;

        @SerializedName("middleName")
        @Expose
        private String mMiddleName;

        /**
         * fullName is a separate JSON value. Nothing here builds it from prefix, first, middle,
         * last and suffix, so changing one part leaves it as it was.
         */
        @SerializedName("fullName")
        @Expose
        private String mFullName;

        /**
         * Privacy is held as free text. No set of allowed values is checked here.
         */
        @SerializedName("privacy")
        @Expose
        private String mPrivacy;

        /**
         * Same result as Object.toString: the class name and a hash code. Logs of this object
         * therefore show none of its name parts.
         */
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
     * Email entry with a type, an address and a privacy value. The JSON key privacy is stored in
     * mEmailPrivacy, so the Java field can be renamed as long as the annotation stays.
     */
    public class EmailsSession implements Serializable {
        @SerializedName("type")
        @Expose
        private String mEmailType;

        @SerializedName("email")
        @Expose
        private String mEmail;

        @SerializedName("privacy")
        @Expose
        private String mEmailPrivacy;

        @Override
        public String toString() {
            // Unlike the other inner classes, this one prints every field. A null value appears as
            // the text null.
            return "EmailsSection{" +
                    "mEmailType=" + mEmailType +
                    ", mEmail=" + mEmail +
                    ", mEmailPrivacy=" + mEmailPrivacy +
                    '}';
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
    }

    //PhonesSession

    public class PhonesSession implements Serializable {
        /**
         * Phone entry. The number is read from phoneNumber and kept apart from phoneCode and
         * countryCodeRefId, and nothing here joins them into one dialable string.
         */
        @SerializedName("type")
        @Expose
        private String mType;

        @SerializedName("phoneNumber")
        @Expose
        private String mNumber;

        @SerializedName("privacy")
        @Expose
        private String mPrivacy;

        /**
         * phoneCode and countryCodeRefId are independent strings. Setting one does not update the
         * other.
         */
        @SerializedName("phoneCode")
        @Expose
        private String mPhoneCode;


        @SerializedName("countryCodeRefId")
        @Expose
        private String mCountryCodeRefId;

        /**
         * Same as Object.toString, so none of the phone fields appear in logs.
         */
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

    //AddressSession

    public class AddressSession implements Serializable {
        /**
         * Address entry split into a type and up to three free-text lines. Gson ignores JSON keys
         * other than these four when reading, so any other address data is dropped.
         */
        @SerializedName("type")
        @Expose
        private String mType;

        @SerializedName("addressLine1")
        @Expose
        private String mAddressLine1;

        @SerializedName("addressLine2")
        @Expose
        private String mAddressLine2;

        @SerializedName("addressLine3")
        @Expose
        private String mAddressLine3;

        /**
         * Default Object text only; no address line is printed.
         */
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

    //LinksSession

    public class LinksSession implements Serializable {
        /**
         * Link entry holding a type and the link text as received. No format check is applied to
         * either value.
         */
        @SerializedName("type")
        @Expose
        private String mType;

        @SerializedName("link")
        @Expose
        private String mLink;

        /**
         * Default Object text only; neither the type nor the link is printed.
         */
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

        public String getmLink() {
            return mLink;
        }

        public void setmLink(String mLink) {
            this.mLink = mLink;
        }
    }
}
