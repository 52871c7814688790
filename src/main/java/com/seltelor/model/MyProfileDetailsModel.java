/*
 * Holds one user profile as Gson reads it from JSON. The top-level class carries flat account
 * fields such as name parts, mobile, email, status flags and an access token. It also links to
 * nested objects for likes, relationships, education, basicInfo and contactInfo. Each nested
 * object holds single entries or lists of small entry classes, and every one of those entry
 * classes has a privacy key next to its data. Each field gets its JSON key only from
 * @SerializedName, so the names of getters and setters play no part in parsing. Apart from the
 * top-level toString, every method is a plain getter that returns the stored reference or a plain
 * setter that overwrites it, so whatever Gson or a caller stored last is what every reader sees.
 */
package com.seltelor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyProfileDetailsModel implements Serializable{

    /**
     * Gson fills this field from the key mobile, not from the field name. Renaming the field
     * leaves parsing as it is, but editing the annotation text changes which key is read. The
     * country code is kept in countryCode and countryCodeRefId. Nothing in this class joins those
     * to the number, so any full dialable form is built by the caller.
     */
    @Expose
    @SerializedName("mobile")
    private  String mMobileNumber;

    /**
     * Read from emailId. It sits beside emailType and emailPrivilegeType, but each of the three is
     * filled on its own, by Gson or by a setter, and no code here checks that they agree.
     */
    @Expose
    @SerializedName("emailId")
    private  String mEmailId;

    /**
     * Stored exactly as sent, with no parsing or resolving here. A missing key leaves null, so
     * code that loads the picture has to handle null as well as an empty string.
     */
    @Expose
    @SerializedName("profilePicture")
    private String mProfilePicture;

    /**
     * The name arrives as five separate keys, prefix, firstName, middleName, lastName and suffix,
     * plus a ready-made fullName. No method here builds fullName from the parts or splits it back.
     */
    @Expose
    @SerializedName("prefix")
    private  String mPrefix;

    @Expose
    @SerializedName("firstName")
    private String mFirstName;

    @Expose
    @SerializedName("middleName")
    private  String mMiddleName;

    @Expose
    @SerializedName("lastName")
    private  String mLastName;

    @Expose
    @SerializedName("suffix")
    private  String mSuffix;

    /**
     * namePrivilegeType, mobilePrivilegeType and emailPrivilegeType are strings stored per item
     * and never read by this class. Any rule about who may see a name, number or email is applied
     * by the caller.
     */
    @Expose
    @SerializedName("namePrivilegeType")
    private String mNamePrivilegeType;

    /**
     * countryCodeRefId and countryCode are filled independently. A response may carry one without
     * the other, which leaves the other null.
     */
    @Expose
    @SerializedName("countryCodeRefId")
    private String mCountryCodeRefId;

    @Expose
    @SerializedName("fullName")
    private String mFullName;

    /**
     * isFavorite, isSeltelorUser, isVerified, isActive and isDeleted are Strings, not booleans.
     * Gson's String adapter also accepts JSON booleans and numbers and stores their text, so true
     * arrives as "true" and 1 as "1". Callers must compare against the exact text the server
     * sends. A missing key leaves null, not false.
     */
    @Expose
    @SerializedName("isFavorite")
    private String mIsFavorite;

    @Expose
    @SerializedName("isSeltelorUser")
    private String mIsSeltelorUser;

    /**
     * The likes object maps to MyProfileLikesInfo. When the key is missing or holds JSON null,
     * this field stays null, so a reader must test it before reaching any of its lists. If the key
     * holds a string or an array instead of an object, Gson throws a JsonSyntaxException and the
     * whole profile fails to parse.
     */
    @Expose
    @SerializedName("likes")
    private MyProfileLikesInfo mMyProfileLikesInfoDetails;

    /**
     * Read from the key modifiedBy. The field name differs from the key, which has no effect on
     * parsing because Gson goes by the annotation. The same holds for mCongnitoID below, read from
     * cognitoId.
     */
    @Expose
    @SerializedName("modifiedBy")
    private String mModifedBy;

    @Expose
    @SerializedName("countryCode")
    private  String mCountryCode;

    @Expose
    @SerializedName("emailType")
    private String mEmailType;

    @Expose
    @SerializedName("cognitoId")
    private String mCongnitoID;

    @Expose
    @SerializedName("isVerified")
    private String mIsVerified;

    @Expose
    @SerializedName("isActive")
    private String mIsActive;

    @Expose
    @SerializedName("isDeleted")
    private String mIsDeleted;

    /**
     * Read from accessToken and held as a plain String with an ordinary getter and setter. The
     * top-level toString does not include it.
     */
    @Expose
    @SerializedName("accessToken")
    private String mAccesstoken;

    /**
     * relationships maps to MyProfileRelationshipsInfo. It follows the same null rule as likes: an
     * absent or null key leaves this field null.
     */
    @Expose
    @SerializedName("relationships")
    private MyProfileRelationshipsInfo mMyProfileRelationshipsInfoDetails;
/**
 * recentEmojis is a single String, not a list. If the server sends it as a JSON array, Gson cannot
 * read an array into a String, and parsing of the whole profile throws.
 */
@Expose
    @SerializedName("recentEmojis")
    private String mRecentEmojis;

    /**
     * The user's own id comes from the top-level key id. Several entry classes further down also
     * read a key named id. Gson matches the keys inside each JSON object against that object's own
     * class only, so those ids never land here.
     */
    @Expose
    @SerializedName("id")
    private String mUserID;

    /**
     * userName is a key of its own, separate from the name parts and fullName, and it is stored
     * with no link to them.
     */
    @Expose
    @SerializedName("userName")
    private String mUserName;

    @Expose
    @SerializedName("mobilePrivilegeType")
    private String mMobilePrivilegeType;

    @Expose
    @SerializedName("emailPrivilegeType")
    private String mEmailPrivilegeType;

    /**
     * createdBy and modifiedBy are plain strings. No setter in this class updates them as a side
     * effect.
     */
    @Expose
    @SerializedName("createdBy")
    private String mCreatedBy;

    @Expose
    @SerializedName("mobileType")
    private String mMobileType;

    /**
     * education maps to MyProfileEducationInfo, which only groups four lists. A null here means no
     * education object was sent.
     */
    @Expose
    @SerializedName("education")
    private MyProfileEducationInfo mMyProfileEducationInfoDetails;

    /**
     * This field and its accessors drop the leading m used elsewhere, so the getter is
     * getMyProfileBasicInfoDetails. The key basicInfo still decides what is read.
     */
    @Expose
    @SerializedName("basicInfo")
    private MyProfileBasicInfo myProfileBasicInfoDetails;

    /**
     * contactInfo maps to MyProfileContactDetails. Its accessors appear after toString, and like
     * the other nested objects, the field is null when the key is absent.
     */
    @Expose
    @SerializedName("contactInfo")
    private MyProfileContactDetails myProfileContactDetails;

    /**
     * Returns the value read from the key id, or null when neither Gson nor setmUserID has stored
     * one.
     */
    public String getmUserID() {
        return mUserID;
    }

    /**
     * Stores the argument unchanged. Null and empty strings are accepted, and no other field is
     * touched.
     */
    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public String getmMiddleName() {
        return mMiddleName;
    }

    public void setmMiddleName(String mMiddleName) {
        this.mMiddleName = mMiddleName;
    }

    /**
     * Returns fullName as sent. It is never recomputed from prefix, first, middle, last and
     * suffix.
     */
    public String getmFullName() {
        return mFullName;
    }

    /**
     * Replaces fullName only. If first name is later set to Ann and last name to Lee, fullName
     * still holds its earlier text until this setter runs again.
     */
    public void setmFullName(String mFullName) {
        this.mFullName = mFullName;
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

    public String getmNamePrivilegeType() {
        return mNamePrivilegeType;
    }

    public void setmNamePrivilegeType(String mNamePrivilegeType) {
        this.mNamePrivilegeType = mNamePrivilegeType;
    }

    public String getmCountryCodeRefId() {
        return mCountryCodeRefId;
    }

    public void setmCountryCodeRefId(String mCountryCodeRefId) {
        this.mCountryCodeRefId = mCountryCodeRefId;
    }

    /**
     * Returns the isSeltelorUser text as stored. Boolean.parseBoolean on it gives true only for
     * the text true in any letter case, so the text 1 and null both come out false.
     */
    public String getmIsSeltelorUser() {
        return mIsSeltelorUser;
    }

    public void setmIsSeltelorUser(String mIsSeltelorUser) {
        this.mIsSeltelorUser = mIsSeltelorUser;
    }

    /**
     * Returns the modifiedBy text, or null when the key was not sent.
     */
    public String getmModifedBy() {
        return mModifedBy;
    }

    public void setmModifedBy(String mModifedBy) {
        this.mModifedBy = mModifedBy;
    }

    /**
     * Returns the value read from cognitoId. Callers must use this getter's exact spelling.
     */
    public String getmCongnitoID() {
        return mCongnitoID;
    }

    public void setmCongnitoID(String mCongnitoID) {
        this.mCongnitoID = mCongnitoID;
    }

    /**
     * Returns the isVerified text. A JSON true arrives as the four letters true, so a test against
     * the text Y or 1 sees false for it.
     */
    public String getmIsVerified() {
        return mIsVerified;
    }

    public void setmIsVerified(String mIsVerified) {
        this.mIsVerified = mIsVerified;
    }

    public String getmIsActive() {
        return mIsActive;
    }

    public void setmIsActive(String mIsActive) {
        this.mIsActive = mIsActive;
    }

    /**
     * The deleted flag is only returned as text. Nothing here acts on it, and every other field of
     * the profile stays readable whatever it holds.
     */
    public String getmIsDeleted() {
        return mIsDeleted;
    }

    public void setmIsDeleted(String mIsDeleted) {
        this.mIsDeleted = mIsDeleted;
    }

    /**
     * Returns the stored token text unchanged. No trimming, decoding or expiry check happens here.
     */
    public String getmAccesstoken() {
        return mAccesstoken;
    }

    /**
     * Overwrites the token with the argument, including null. The previous value is not kept
     * anywhere in this object.
     */
    public void setmAccesstoken(String mAccesstoken) {
        this.mAccesstoken = mAccesstoken;
    }

    /**
     * Returns the raw recentEmojis text. Splitting it into separate items is left to the caller.
     */
    public String getmRecentEmojis() {
        return mRecentEmojis;
    }

    public void setmRecentEmojis(String mRecentEmojis) {
        this.mRecentEmojis = mRecentEmojis;
    }

    /**
     * Returns userName as sent. It has no tie to fullName or the name parts.
     */
    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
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

    /**
     * Returns the createdBy text, or null when the key was absent.
     */
    public String getmCreatedBy() {
        return mCreatedBy;
    }

    public void setmCreatedBy(String mCreatedBy) {
        this.mCreatedBy = mCreatedBy;
    }

    /**
     * Returns the picture string exactly as stored, which may be null or empty.
     */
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

    /**
     * Returns the favorite flag as text. For example, "true".equals(getmIsFavorite()) is false
     * both when the key was absent and when the server sent 1, because the field then holds null
     * or the text 1.
     */
    public String getmIsFavorite() {
        return mIsFavorite;
    }

    public void setmIsFavorite(String mIsFavorite) {
        this.mIsFavorite = mIsFavorite;
    }

    /**
     * Returns the likes object itself, not a copy. A caller that edits one of its lists changes
     * this profile as well. Returns null when likes was not sent.
     */
    public MyProfileLikesInfo getmMyProfileLikesInfoDetails() {
        return mMyProfileLikesInfoDetails;
    }

    /**
     * Replaces the whole likes object. Lists held by the old object drop out of this profile
     * rather than being merged into the new one.
     */
    public void setmMyProfileLikesInfoDetails(MyProfileLikesInfo mMyProfileLikesInfoDetails) {
        this.mMyProfileLikesInfoDetails = mMyProfileLikesInfoDetails;
    }

    /**
     * Returns the relationships object by reference, or null when the key was absent.
     */
    public MyProfileRelationshipsInfo getmMyProfileRelationshipsInfoDetails() {
        return mMyProfileRelationshipsInfoDetails;
    }

    public void setmMyProfileRelationshipsInfoDetails(MyProfileRelationshipsInfo mMyProfileRelationshipsInfoDetails) {
        this.mMyProfileRelationshipsInfoDetails = mMyProfileRelationshipsInfoDetails;
    }

    /**
     * Returns the education object by reference. Its lists are the same instances every other
     * reader of this profile sees.
     */
    public MyProfileEducationInfo getmMyProfileEducationInfoDetails() {
        return mMyProfileEducationInfoDetails;
    }

    public void setmMyProfileEducationInfoDetails(MyProfileEducationInfo mMyProfileEducationInfoDetails) {
        this.mMyProfileEducationInfoDetails = mMyProfileEducationInfoDetails;
    }

    /**
     * Returns the basicInfo object. Its fields are public, so they can also be read and written
     * directly without its getters.
     */
    public MyProfileBasicInfo getMyProfileBasicInfoDetails() {
        return myProfileBasicInfoDetails;
    }

    /**
     * Replaces basicInfo as a whole. Gender, birthday and the rest move with it, since they live
     * inside that object.
     */
    public void setMyProfileBasicInfoDetails(MyProfileBasicInfo myProfileBasicInfoDetails) {
        this.myProfileBasicInfoDetails = myProfileBasicInfoDetails;
    }

    /**
     * Returns the number text as stored, without any country code. That part is held in
     * countryCode.
     */
    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getmEmailId() {
        return mEmailId;
    }

    /**
     * Returns emailId unchanged. No format check is made when it is parsed or set.
     */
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

    /**
     * Returns countryCode as sent. It is independent of countryCodeRefId.
     */
    public String getmCountryCode() {
        return mCountryCode;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    /**
     * Builds a short summary from five fields only: mobile, emailId, first name, last name and
     * countryCode. The labels mix JSON key names such as mobile with field names such as
     * mFirstName. All other fields, including the nested objects and accessToken, are left out of
     * the text.
     */
    @Override
    public String toString() {
        // String concatenation prints a null field as the word null. With mobile 5550100, emailId
        // null, first name Ann, last name Lee and countryCode null, the result is
        // MyProfileDetailsModel{mobile=5550100, emailId=null, mFirstName=Ann, mLastName=Lee,
        // countryCode=null}.
        return "MyProfileDetailsModel{" +
                "mobile=" + mMobileNumber +
                ", emailId=" + mEmailId +
                ", mFirstName=" + mFirstName +
                ", mLastName=" + mLastName +
                ", countryCode=" + mCountryCode +
                '}';
    }

    /**
     * Returns the contactInfo object as stored, or null when it was not sent.
     */
    public MyProfileContactDetails getMyProfileContactDetails() {
        return myProfileContactDetails;
    }

    /**
     * Replaces the contactInfo reference. Nothing else in the profile is updated to match.
     */
    public void setMyProfileContactDetails(MyProfileContactDetails myProfileContactDetails) {
        this.myProfileContactDetails = myProfileContactDetails;
    }

    /**
     * basicInfo groups gender, birthday, birthyear, religion, politics and home town as single
     * entries, and quotes, places lived and languages as lists. The class is non-static, so code
     * outside Gson must create it through an enclosing profile, as in profile.new
     * MyProfileBasicInfo(). Its fields are public and also have getters and setters, so direct
     * writes and setter calls change the same storage.
     */
    public class MyProfileBasicInfo implements Serializable{

        /**
         * gender is a single object with value and privacy. It is null when the key is absent.
         */
        @Expose
        @SerializedName("gender")
        public  MyProfileGenderInfo mMyProfileGenderInfo;

        /**
         * Getters and fields are interleaved in this class. Gson matches keys by field annotation,
         * so the order of declarations has no effect on which key fills which field.
         */
        public MyProfileGenderInfo getmMyProfileGenderInfo() {
            return mMyProfileGenderInfo;
        }

        public void setmMyProfileGenderInfo(MyProfileGenderInfo mMyProfileGenderInfo) {
            this.mMyProfileGenderInfo = mMyProfileGenderInfo;
        }

        /**
         * quotes is a list. Gson fills a List field with an ArrayList, gives an empty list for [],
         * and leaves null when the key is missing, so readers must handle both null and empty.
         */
        @Expose
        @SerializedName("quotes")
        public  List<MyProfileQuotesSession> mMyProfileQuotesSessionList;

        /**
         * religion and politics are single objects, not lists, and each has id, value and privacy.
         */
        @Expose
        @SerializedName("religion")
        public MyProfileReligionInfo mMyProfileReligionInfo;

        @Expose
        @SerializedName("politics")
        public MyProfilePoliticsInfo mMyProfilePoliticsInfo;

        /**
         * placesLived is a list, while homeTown just below is a single object of the same id,
         * value and privacy shape.
         */
        @Expose
        @SerializedName("placesLived")
        public List<MyProfilePlacesLivedSession> mMyProfilePlacesLivedSessionList;

        @Expose
        @SerializedName("homeTown")
        public MyProfileHomeTownInfo mMyProfileHomeTownInfo;

        /**
         * languages is a list whose entries add a type key to the usual id, value and privacy.
         */
        @Expose
        @SerializedName("languages")
        public List<MyProfileLanguagesSession> mMyProfileLanguagesSessionList;

        /**
         * birthyear and birthday are separate objects, each with only value and privacy. Nothing
         * here checks that the year agrees with the birthday.
         */
        @Expose
        @SerializedName("birthyear")
        public MyProfileBirthyearInfo mMyProfileBirthyearInfo;

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * profile. The same holds for each list getter in these classes.
         */
        public List<MyProfileQuotesSession> getmMyProfileQuotesSessionList() {
            return mMyProfileQuotesSessionList;
        }

        /**
         * Stores the caller's list reference without copying, so later changes the caller makes to
         * that list show up here. For Java serialization of the profile to succeed, the list
         * passed in must be of a serializable class such as ArrayList.
         */
        public void setmMyProfileQuotesSessionList(List<MyProfileQuotesSession> mMyProfileQuotesSessionList) {
            this.mMyProfileQuotesSessionList = mMyProfileQuotesSessionList;
        }

        public MyProfileReligionInfo getmMyProfileReligionInfo() {
            return mMyProfileReligionInfo;
        }

        public void setmMyProfileReligionInfo(MyProfileReligionInfo mMyProfileReligionInfo) {
            this.mMyProfileReligionInfo = mMyProfileReligionInfo;
        }

        public MyProfilePoliticsInfo getmMyProfilePoliticsInfo() {
            return mMyProfilePoliticsInfo;
        }

        public void setmMyProfilePoliticsInfo(MyProfilePoliticsInfo mMyProfilePoliticsInfo) {
            this.mMyProfilePoliticsInfo = mMyProfilePoliticsInfo;
        }

        public List<MyProfilePlacesLivedSession> getmMyProfilePlacesLivedSessionList() {
            return mMyProfilePlacesLivedSessionList;
        }

        public void setmMyProfilePlacesLivedSessionList(List<MyProfilePlacesLivedSession> mMyProfilePlacesLivedSessionList) {
            this.mMyProfilePlacesLivedSessionList = mMyProfilePlacesLivedSessionList;
        }

        public MyProfileHomeTownInfo getmMyProfileHomeTownInfo() {
            return mMyProfileHomeTownInfo;
        }

        public void setmMyProfileHomeTownInfo(MyProfileHomeTownInfo mMyProfileHomeTownInfo) {
            this.mMyProfileHomeTownInfo = mMyProfileHomeTownInfo;
        }

        public List<MyProfileLanguagesSession> getmMyProfileLanguagesSessionList() {
            return mMyProfileLanguagesSessionList;
        }

        public void setmMyProfileLanguagesSessionList(List<MyProfileLanguagesSession> mMyProfileLanguagesSessionList) {
            this.mMyProfileLanguagesSessionList = mMyProfileLanguagesSessionList;
        }

        public MyProfileBirthyearInfo getmMyProfileBirthyearInfo() {
            return mMyProfileBirthyearInfo;
        }

        public void setmMyProfileBirthyearInfo(MyProfileBirthyearInfo mMyProfileBirthyearInfo) {
            this.mMyProfileBirthyearInfo = mMyProfileBirthyearInfo;
        }



        /**
         * birthday is declared after the getters of the other fields but is mapped the same way as
         * they are.
         */
        @Expose
        @SerializedName("birthday")
        public MyProfileBirthdayInfo mMyProfileBirthdayInfo;

        public MyProfileBirthdayInfo getmMyProfileBirthdayInfo() {
            return mMyProfileBirthdayInfo;
        }

        public void setmMyProfileBirthdayInfo(MyProfileBirthdayInfo mMyProfileBirthdayInfo) {
            this.mMyProfileBirthdayInfo = mMyProfileBirthdayInfo;
        }
    }

    /**
     * education holds four independent lists: college, volunteerWork, awards and highSchool. No
     * entry in one list refers to another here. Like the other inner classes, this one is
     * non-static, so outside Gson it is created through an enclosing profile.
     */
    public class MyProfileEducationInfo implements Serializable{

        /**
         * college entries use the keys value1 to value7 plus uniqueKey. highSchool entries use the
         * same keys but a separate class, so code cannot pass one where the other is expected.
         */
        @Expose
        @SerializedName("college")
        public  List<MyProfileCollegeSession> mMyProfileCollegeSessionList;

        @Expose
        @SerializedName("volunteerWork")
        public  List<MyProfileVolunteerWorkSession> mMyProfileVolunteerWorkSessionList;

        @Expose
        @SerializedName("awards")
        public List<MyProfileAwardsSession> mMyProfileAwardsSessionList;

        @Expose
        @SerializedName("highSchool")
        public List<MyProfileHighSchoolSession> mMyProfileHighSchoolSessionList;

        /**
         * The accessors here are listed in a different order from the fields. Each one pairs with
         * its field by name only.
         */
        public List<MyProfileAwardsSession> getmMyProfileAwardsSessionList() {
            return mMyProfileAwardsSessionList;
        }

        public void setmMyProfileAwardsSessionList(List<MyProfileAwardsSession> mMyProfileAwardsSessionList) {
            this.mMyProfileAwardsSessionList = mMyProfileAwardsSessionList;
        }

        public List<MyProfileVolunteerWorkSession> getmMyProfileVolunteerWorkSessionList() {
            return mMyProfileVolunteerWorkSessionList;
        }

        public void setmMyProfileVolunteerWorkSessionList(List<MyProfileVolunteerWorkSession> mMyProfileVolunteerWorkSessionList) {
            this.mMyProfileVolunteerWorkSessionList = mMyProfileVolunteerWorkSessionList;
        }

        public List<MyProfileHighSchoolSession> getmMyProfileHighSchoolSessionList() {
            return mMyProfileHighSchoolSessionList;
        }

        public void setmMyProfileHighSchoolSessionList(List<MyProfileHighSchoolSession> mMyProfileHighSchoolSessionList) {
            this.mMyProfileHighSchoolSessionList = mMyProfileHighSchoolSessionList;
        }

        public List<MyProfileCollegeSession> getmMyProfileCollegeSessionList() {
            return mMyProfileCollegeSessionList;
        }

        public void setmMyProfileCollegeSessionList(List<MyProfileCollegeSession> mMyProfileCollegeSessionList) {
            this.mMyProfileCollegeSessionList = mMyProfileCollegeSessionList;
        }
    }

    /**
     * relationships holds relationshipStatus and anniversary as single objects and family as a
     * list. The key relationshipStatus is used twice in the nesting: once here for the whole
     * status object, and again inside that object for the status text. So the text sits at
     * relationships, then relationshipStatus, then relationshipStatus again.
     */
    public class MyProfileRelationshipsInfo implements Serializable{

        @Expose
        @SerializedName("relationshipStatus")
        public MyProfileRelationStatusInfo mMyProfileRelationStatusInfo;

        @Expose
        @SerializedName("anniversary")
        public MyProfileAnniversaryInfo mMyProfileAnniversaryInfo;

        /**
         * family is a list. As with the other lists, a missing key leaves null and [] gives an
         * empty list.
         */
        @Expose
        @SerializedName("family")
        public List<MyProfileFamilySession> mMyProfileFamilySessionList;

        /**
         * Returns the live family list. Removing an entry through it removes that entry from this
         * profile.
         */
        public List<MyProfileFamilySession> getmMyProfileFamilySessionList() {
            return mMyProfileFamilySessionList;
        }

        public void setmMyProfileFamilySessionList(List<MyProfileFamilySession> mMyProfileFamilySessionList) {
            this.mMyProfileFamilySessionList = mMyProfileFamilySessionList;
        }

        /**
         * Returns the anniversary object, or null when the key was not sent.
         */
        public MyProfileAnniversaryInfo getmMyProfileAnniversaryInfo() {
            return mMyProfileAnniversaryInfo;
        }

        public void setmMyProfileAnniversaryInfo(MyProfileAnniversaryInfo mMyProfileAnniversaryInfo) {
            this.mMyProfileAnniversaryInfo = mMyProfileAnniversaryInfo;
        }

        /**
         * Returns the status object, not its text. The text is reached through
         * getmMyProfileRelationshipStatus on the result.
         */
        public MyProfileRelationStatusInfo getmMyProfileRelationStatusInfo() {
            return mMyProfileRelationStatusInfo;
        }

        public void setmMyProfileRelationStatusInfo(MyProfileRelationStatusInfo mMyProfileRelationStatusInfo) {
            this.mMyProfileRelationStatusInfo = mMyProfileRelationStatusInfo;
        }
    }

    /**
     * likes holds six lists, one per key: favoriteMovies, favoriteFoods, vacationSpots, fanOf,
     * hobbies and interests. Each key is read independently, so any mix of them may be null, empty
     * or filled.
     */
    public class MyProfileLikesInfo implements Serializable{

        @Expose
        @SerializedName("favoriteMovies")
        public List<MyProfileFavoriteMoviesSession> mMyProfileFavoriteMoviesSessionList;

        @Expose
        @SerializedName("favoriteFoods")
        public List<MyProfileFavoriteFoodSession> mMyProfileFavoriteFoodSessionList;

        @Expose
        @SerializedName("vacationSpots")
        public List<MyProfileVacationSpotsSession> mMyProfileVacationSpotsSessionList;

        /**
         * The key fanOf fills this list. The capital letters in the Java names play no part in
         * matching.
         */
        @Expose
        @SerializedName("fanOf")
        public  List<MyProfileFanOFSession> mMyProfileFanOFSessionList;

        @Expose
        @SerializedName("hobbies")
        public  List<MyProfileHobbiesSession> mMyProfileHobbiesSessionList;

        @Expose
        @SerializedName("interests")
        public List<MyProfileInterestsSession> mMyProfileInterestsSessionList;

        /**
         * Returns the movie entries by reference, or null when favoriteMovies was not sent.
         */
        public List<MyProfileFavoriteMoviesSession> getmMyProfileFavoriteMoviesSessionList() {
            return mMyProfileFavoriteMoviesSessionList;
        }

        public void setmMyProfileFavoriteMoviesSessionList(List<MyProfileFavoriteMoviesSession> mMyProfileFavoriteMoviesSessionList) {
            this.mMyProfileFavoriteMoviesSessionList = mMyProfileFavoriteMoviesSessionList;
        }

        public List<MyProfileFavoriteFoodSession> getmMyProfileFavoriteFoodSessionList() {
            return mMyProfileFavoriteFoodSessionList;
        }

        public void setmMyProfileFavoriteFoodSessionList(List<MyProfileFavoriteFoodSession> mMyProfileFavoriteFoodSessionList) {
            this.mMyProfileFavoriteFoodSessionList = mMyProfileFavoriteFoodSessionList;
        }

        public List<MyProfileVacationSpotsSession> getmMyProfileVacationSpotsSessionList() {
            return mMyProfileVacationSpotsSessionList;
        }

        public void setmMyProfileVacationSpotsSessionList(List<MyProfileVacationSpotsSession> mMyProfileVacationSpotsSessionList) {
            this.mMyProfileVacationSpotsSessionList = mMyProfileVacationSpotsSessionList;
        }

        public List<MyProfileFanOFSession> getmMyProfileFanOFSessionList() {
            return mMyProfileFanOFSessionList;
        }

        public void setmMyProfileFanOFSessionList(List<MyProfileFanOFSession> mMyProfileFanOFSessionList) {
            this.mMyProfileFanOFSessionList = mMyProfileFanOFSessionList;
        }

        public List<MyProfileInterestsSession> getmMyProfileInterestsSessionList() {
            return mMyProfileInterestsSessionList;
        }

        public void setmMyProfileInterestsSessionList(List<MyProfileInterestsSession> mMyProfileInterestsSessionList) {
            this.mMyProfileInterestsSessionList = mMyProfileInterestsSessionList;
        }

        public List<MyProfileHobbiesSession> getmMyProfileHobbiesSessionList() {
            return mMyProfileHobbiesSessionList;
        }

        public void setmMyProfileHobbiesSessionList(List<MyProfileHobbiesSession> mMyProfileHobbiesSessionList) {
            this.mMyProfileHobbiesSessionList = mMyProfileHobbiesSessionList;
        }
    }

    /**
     * gender carries only value and privacy, with no id. Birthday and birthyear share that shape,
     * while the other entry classes here also have an id. Its fields are private and are reached
     * through the getters and setters.
     */
    public class MyProfileGenderInfo implements Serializable{

        @Expose
        @SerializedName("value")
        private String mMyProfileValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfilePrivacy;

        /**
         * Returns the gender value text unchanged. No set of allowed values is enforced here.
         */
        public String getmMyProfileValue() {
            return mMyProfileValue;
        }

        public void setmMyProfileValue(String mMyProfileValue) {
            this.mMyProfileValue = mMyProfileValue;
        }

        /**
         * Returns the privacy text for gender. This class never interprets it.
         */
        public String getmMyProfilePrivacy() {
            return mMyProfilePrivacy;
        }

        public void setmMyProfilePrivacy(String mMyProfilePrivacy) {
            this.mMyProfilePrivacy = mMyProfilePrivacy;
        }

        /**
         * This and every other inner toString defer to Object, which gives the class name, '@' and
         * the hex hash code, for example
         * "com.seltelor.model.MyProfileDetailsModel$MyProfileGenderInfo@" followed by hex digits. No
         * field values appear, so logging one of these shows nothing about its contents.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One favoriteMovies entry, with id, value and privacy. The food, vacation spot, fan-of,
     * hobby, interest, volunteer work, award, quote, politics, religion, place lived, home town
     * and anniversary classes have the same three keys. They share no supertype besides
     * Serializable, though, so code that handles all of them must treat each type separately.
     */
    public class MyProfileFavoriteMoviesSession implements Serializable{

        /**
         * The accessors come before the fields they read. Java allows this, and Gson matches by
         * annotation, not by position.
         */
        public String getmMyProfileFavoriteMoviesID() {
            return mMyProfileFavoriteMoviesID;
        }

        public void setmMyProfileFavoriteMoviesID(String mMyProfileFavoriteMoviesID) {
            this.mMyProfileFavoriteMoviesID = mMyProfileFavoriteMoviesID;
        }

        public String getmMyProfileFavoriteMoviesValue() {
            return mMyProfileFavoriteMoviesValue;
        }

        public void setmMyProfileFavoriteMoviesValue(String mMyProfileFavoriteMoviesValue) {
            this.mMyProfileFavoriteMoviesValue = mMyProfileFavoriteMoviesValue;
        }

        public String getmMyProfileFavoriteMoviesPrivacy() {
            return mMyProfileFavoriteMoviesPrivacy;
        }

        public void setmMyProfileFavoriteMoviesPrivacy(String mMyProfileFavoriteMoviesPrivacy) {
            this.mMyProfileFavoriteMoviesPrivacy = mMyProfileFavoriteMoviesPrivacy;
        }

        /**
         * The key id here belongs to this entry object, so it does not collide with the
         * profile-level id.
         */
        @Expose
        @SerializedName("id")
        private String mMyProfileFavoriteMoviesID;

        @Expose
        @SerializedName("value")
        private String mMyProfileFavoriteMoviesValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileFavoriteMoviesPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One entry from favoriteFoods, with the same id, value and privacy keys as a movie entry.
     */
    public class MyProfileFavoriteFoodSession implements Serializable{

        public String getmMyProfileFavoriteFoodID() {
            return mMyProfileFavoriteFoodID;
        }

        public void setmMyProfileFavoriteFoodID(String mMyProfileFavoriteFoodID) {
            this.mMyProfileFavoriteFoodID = mMyProfileFavoriteFoodID;
        }

        public String getmMyProfileFavoriteFoodValue() {
            return mMyProfileFavoriteFoodValue;
        }

        public void setmMyProfileFavoriteFoodValue(String mMyProfileFavoriteFoodValue) {
            this.mMyProfileFavoriteFoodValue = mMyProfileFavoriteFoodValue;
        }

        public String getmMyProfileFavoriteFoodPrivacy() {
            return mMyProfileFavoriteFoodPrivacy;
        }

        public void setmMyProfileFavoriteFoodPrivacy(String mMyProfileFavoriteFoodPrivacy) {
            this.mMyProfileFavoriteFoodPrivacy = mMyProfileFavoriteFoodPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileFavoriteFoodID;

        @Expose
        @SerializedName("value")
        private String mMyProfileFavoriteFoodValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileFavoriteFoodPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One entry from vacationSpots. The keys inside each entry are simply id, value and privacy,
     * whatever the Java names say.
     */
    public class MyProfileVacationSpotsSession implements Serializable{

        public String getmMyProfileVacationSportID() {
            return mMyProfileVacationSportID;
        }

        public void setmMyProfileVacationSportID(String mMyProfileVacationSportID) {
            this.mMyProfileVacationSportID = mMyProfileVacationSportID;
        }

        public String getmMyProfileVacationSportValue() {
            return mMyProfileVacationSportValue;
        }

        public void setmMyProfileVacationSportValue(String mMyProfileVacationSportValue) {
            this.mMyProfileVacationSportValue = mMyProfileVacationSportValue;
        }

        public String getmMyProfileVacationSportPrivacy() {
            return mMyProfileVacationSportPrivacy;
        }

        public void setmMyProfileVacationSportPrivacy(String mMyProfileVacationSportPrivacy) {
            this.mMyProfileVacationSportPrivacy = mMyProfileVacationSportPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileVacationSportID;

        @Expose
        @SerializedName("value")
        private String mMyProfileVacationSportValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileVacationSportPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One entry from the fanOf list, holding id, value and privacy.
     */
    public class MyProfileFanOFSession implements Serializable{

        public String getmMyProfileFanOFID() {
            return mMyProfileFanOFID;
        }

        public void setmMyProfileFanOFID(String mMyProfileFanOFID) {
            this.mMyProfileFanOFID = mMyProfileFanOFID;
        }

        public String getmMyProfileFanOFValue() {
            return mMyProfileFanOFValue;
        }

        public void setmMyProfileFanOFValue(String mMyProfileFanOFValue) {
            this.mMyProfileFanOFValue = mMyProfileFanOFValue;
        }

        public String getmMyProfileFanOFPrivacy() {
            return mMyProfileFanOFPrivacy;
        }

        public void setmMyProfileFanOFPrivacy(String mMyProfileFanOFPrivacy) {
            this.mMyProfileFanOFPrivacy = mMyProfileFanOFPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileFanOFID;

        @Expose
        @SerializedName("value")
        private String mMyProfileFanOFValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileFanOFPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One entry from hobbies. A hobby with a null value is kept as is, since nothing here filters
     * entries.
     */
    public class MyProfileHobbiesSession implements Serializable{

        public String getmMyProfileHobbiesID() {
            return mMyProfileHobbiesID;
        }

        public void setmMyProfileHobbiesID(String mMyProfileHobbiesID) {
            this.mMyProfileHobbiesID = mMyProfileHobbiesID;
        }

        public String getmMyProfileHobbiesValue() {
            return mMyProfileHobbiesValue;
        }

        public void setmMyProfileHobbiesValue(String mMyProfileHobbiesValue) {
            this.mMyProfileHobbiesValue = mMyProfileHobbiesValue;
        }

        public String getmMyProfileHobbiesPrivacy() {
            return mMyProfileHobbiesPrivacy;
        }

        public void setmMyProfileHobbiesPrivacy(String mMyProfileHobbiesPrivacy) {
            this.mMyProfileHobbiesPrivacy = mMyProfileHobbiesPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileHobbiesID;

        @Expose
        @SerializedName("value")
        private String mMyProfileHobbiesValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileHobbiesPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One entry from interests, with the same three keys as the other likes entries.
     */
    public class MyProfileInterestsSession implements Serializable{

        public String getmMyProfileInterestsID() {
            return mMyProfileInterestsID;
        }

        public void setmMyProfileInterestsID(String mMyProfileInterestsID) {
            this.mMyProfileInterestsID = mMyProfileInterestsID;
        }

        public String getmMyProfileInterestsValue() {
            return mMyProfileInterestsValue;
        }

        public void setmMyProfileInterestsValue(String mMyProfileInterestsValue) {
            this.mMyProfileInterestsValue = mMyProfileInterestsValue;
        }

        public String getmMyProfileInterestsPrivacy() {
            return mMyProfileInterestsPrivacy;
        }

        public void setmMyProfileInterestsPrivacy(String mMyProfileInterestsPrivacy) {
            this.mMyProfileInterestsPrivacy = mMyProfileInterestsPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileInterestsID;

        @Expose
        @SerializedName("value")
        private String mMyProfileInterestsValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileInterestsPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One family entry with seven keys: id, relationWith, relationType, privacy, relationFullName,
     * relationProfilePicture and relationUserType. Each is an independent string. Nothing here
     * looks up or refreshes the name or picture from relationWith, so they hold whatever the
     * response carried.
     */
    public class MyProfileFamilySession implements Serializable{

        public String getmMyProfileFamilyID() {
            return mMyProfileFamilyID;
        }

        public void setmMyProfileFamilyID(String mMyProfileFamilyID) {
            this.mMyProfileFamilyID = mMyProfileFamilyID;
        }

        /**
         * Returns relationWith as sent. It is the only link this entry holds to the related
         * record.
         */
        public String getmMyProfileFamilyrelationWith() {
            return mMyProfileFamilyrelationWith;
        }

        public void setmMyProfileFamilyrelationWith(String mMyProfileFamilyrelationWith) {
            this.mMyProfileFamilyrelationWith = mMyProfileFamilyrelationWith;
        }

        public String getmMyProfileFamilyrelationType() {
            return mMyProfileFamilyrelationType;
        }

        public void setmMyProfileFamilyrelationType(String mMyProfileFamilyrelationType) {
            this.mMyProfileFamilyrelationType = mMyProfileFamilyrelationType;
        }

        public String getmMyProfileFamilyprivacy() {
            return mMyProfileFamilyprivacy;
        }

        public void setmMyProfileFamilyprivacy(String mMyProfileFamilyprivacy) {
            this.mMyProfileFamilyprivacy = mMyProfileFamilyprivacy;
        }

        public String getmMyProfileFamilyrelationFullName() {
            return mMyProfileFamilyrelationFullName;
        }

        public void setmMyProfileFamilyrelationFullName(String mMyProfileFamilyrelationFullName) {
            this.mMyProfileFamilyrelationFullName = mMyProfileFamilyrelationFullName;
        }

        public String getmMyProfileFamilyrelationProfilePicture() {
            return mMyProfileFamilyrelationProfilePicture;
        }

        public void setmMyProfileFamilyrelationProfilePicture(String mMyProfileFamilyrelationProfilePicture) {
            this.mMyProfileFamilyrelationProfilePicture = mMyProfileFamilyrelationProfilePicture;
        }

        public String getmMyProfileFamilyrelationUserType() {
            return mMyProfileFamilyrelationUserType;
        }

        public void setmMyProfileFamilyrelationUserType(String mMyProfileFamilyrelationUserType) {
            this.mMyProfileFamilyrelationUserType = mMyProfileFamilyrelationUserType;
        }

        /**
         * The key id names this family entry, separate from the relationWith value.
         */
        @Expose
        @SerializedName("id")
        private String mMyProfileFamilyID;

        @Expose
        @SerializedName("relationWith")
        private String mMyProfileFamilyrelationWith;

        @Expose
        @SerializedName("relationType")
        private String mMyProfileFamilyrelationType;

        /**
         * This privacy field's name uses a lower-case p, but the key read is still privacy.
         */
        @Expose
        @SerializedName("privacy")
        private String mMyProfileFamilyprivacy;

        @Expose
        @SerializedName("relationFullName")
        private String mMyProfileFamilyrelationFullName;

        @Expose
        @SerializedName("relationProfilePicture")
        private String mMyProfileFamilyrelationProfilePicture;

        @Expose
        @SerializedName("relationUserType")
        private String mMyProfileFamilyrelationUserType;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * anniversary is a single object. Its value is kept as text, with no date parsing or format
     * check here.
     */
    public class MyProfileAnniversaryInfo implements Serializable{

        public String getmMyProfileAnniversaryID() {
            return mMyProfileAnniversaryID;
        }

        public void setmMyProfileAnniversaryID(String mMyProfileAnniversaryID) {
            this.mMyProfileAnniversaryID = mMyProfileAnniversaryID;
        }

        public String getmMyProfileAnniversaryValue() {
            return mMyProfileAnniversaryValue;
        }

        public void setmMyProfileAnniversaryValue(String mMyProfileAnniversaryValue) {
            this.mMyProfileAnniversaryValue = mMyProfileAnniversaryValue;
        }

        public String getmMyProfileAnniversaryPrivacy() {
            return mMyProfileAnniversaryPrivacy;
        }

        public void setmMyProfileAnniversaryPrivacy(String mMyProfileAnniversaryPrivacy) {
            this.mMyProfileAnniversaryPrivacy = mMyProfileAnniversaryPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileAnniversaryID;

        @Expose
        @SerializedName("value")
        private String mMyProfileAnniversaryValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileAnniversaryPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * The status entry shares the relationFullName, relationProfilePicture and relationUserType
     * keys with family entries, and adds relationshipWith and relationshipStatus. Gson rejects a
     * class that maps two fields to the same key, so a new field here must not reuse any of these
     * seven key names.
     */
    public class MyProfileRelationStatusInfo implements Serializable{

        /**
         * Returns the entry id read from the key id inside the status object.
         */
        public String getmMyProfileRelationshipID() {
            return mMyProfileRelationshipID;
        }

        public void setmMyProfileRelationshipID(String mMyProfileRelationshipID) {
            this.mMyProfileRelationshipID = mMyProfileRelationshipID;
        }

        public String getmMyProfileRelationshipStatus() {
            return mMyProfileRelationshipStatus;
        }

        public void setmMyProfileRelationshipStatus(String mMyProfileRelationshipStatus) {
            this.mMyProfileRelationshipStatus = mMyProfileRelationshipStatus;
        }

        public String getmMyProfileRelationshipWith() {
            return mMyProfileRelationshipWith;
        }

        public void setmMyProfileRelationshipWith(String mMyProfileRelationshipWith) {
            this.mMyProfileRelationshipWith = mMyProfileRelationshipWith;
        }

        public String getmMyProfileRelationPrivacy() {
            return mMyProfileRelationPrivacy;
        }

        public void setmMyProfileRelationPrivacy(String mMyProfileRelationPrivacy) {
            this.mMyProfileRelationPrivacy = mMyProfileRelationPrivacy;
        }

        public String getmMyProfileRelationFullName() {
            return mMyProfileRelationFullName;
        }

        public void setmMyProfileRelationFullName(String mMyProfileRelationFullName) {
            this.mMyProfileRelationFullName = mMyProfileRelationFullName;
        }

        /**
         * The getter name writes Myprofile with a lower-case p, so callers must use this exact
         * spelling.
         */
        public String getmMyprofileRelationProfilePicture() {
            return mMyprofileRelationProfilePicture;
        }

        public void setmMyprofileRelationProfilePicture(String mMyprofileRelationProfilePicture) {
            this.mMyprofileRelationProfilePicture = mMyprofileRelationProfilePicture;
        }

        public String getmMyProfileRelationUserType() {
            return mMyProfileRelationUserType;
        }

        public void setmMyProfileRelationUserType(String mMyProfileRelationUserType) {
            this.mMyProfileRelationUserType = mMyProfileRelationUserType;
        }

        /**
         * Fields are declared in a different order from the accessors above, and pairing is by
         * name. Java serialization also matches fields by name, not by order.
         */
        @Expose
        @SerializedName("relationshipWith")
        private String mMyProfileRelationshipWith;

        @Expose
        @SerializedName("relationshipStatus")
        private String mMyProfileRelationshipStatus;

        @Expose
        @SerializedName("id")
        private String mMyProfileRelationshipID;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileRelationPrivacy;

        @Expose
        @SerializedName("relationFullName")
        private String mMyProfileRelationFullName;

        @Expose
        @SerializedName("relationProfilePicture")
        private String mMyprofileRelationProfilePicture;

        @Expose
        @SerializedName("relationUserType")
        private String mMyProfileRelationUserType;

        @Override
        public String toString() {

            return super.toString();
        }
    }

    /**
     * One college entry. Its numbered values value1 to value7 are kept as separate strings, with
     * no meaning assigned in this class, alongside id, privacy and uniqueKey. Both id and
     * uniqueKey are kept, and they are never compared here.
     */
    public class MyProfileCollegeSession implements Serializable{

        public String getmMyProfileCollegeID() {
            return mMyProfileCollegeID;
        }

        public void setmMyProfileCollegeID(String mMyProfileCollegeID) {
            this.mMyProfileCollegeID = mMyProfileCollegeID;
        }

        /**
         * Returns the text read from value1, or null when that key was absent from this entry.
         */
        public String getmMyProfileCollegeValue1() {
            return mMyProfileCollegeValue1;
        }

        public void setmMyProfileCollegeValue1(String mMyProfileCollegeValue1) {
            this.mMyProfileCollegeValue1 = mMyProfileCollegeValue1;
        }

        public String getmMyProfileCollegeValue2() {
            return mMyProfileCollegeValue2;
        }

        public void setmMyProfileCollegeValue2(String mMyProfileCollegeValue2) {
            this.mMyProfileCollegeValue2 = mMyProfileCollegeValue2;
        }

        public String getmMyProfileCollegeValue3() {
            return mMyProfileCollegeValue3;
        }

        public void setmMyProfileCollegeValue3(String mMyProfileCollegeValue3) {
            this.mMyProfileCollegeValue3 = mMyProfileCollegeValue3;
        }

        public String getmMyProfileCollegeValue4() {
            return mMyProfileCollegeValue4;
        }

        public void setmMyProfileCollegeValue4(String mMyProfileCollegeValue4) {
            this.mMyProfileCollegeValue4 = mMyProfileCollegeValue4;
        }

        public String getmMyProfileCollegeValue5() {
            return mMyProfileCollegeValue5;
        }

        public void setmMyProfileCollegeValue5(String mMyProfileCollegeValue5) {
            this.mMyProfileCollegeValue5 = mMyProfileCollegeValue5;
        }

        public String getmMyProfileCollegeValue6() {
            return mMyProfileCollegeValue6;
        }

        public void setmMyProfileCollegeValue6(String mMyProfileCollegeValue6) {
            this.mMyProfileCollegeValue6 = mMyProfileCollegeValue6;
        }

        public String getmMyProfileCollegeValue7() {
            return mMyProfileCollegeValue7;
        }

        public void setmMyProfileCollegeValue7(String mMyProfileCollegeValue7) {
            this.mMyProfileCollegeValue7 = mMyProfileCollegeValue7;
        }

        public String getmMyProfileCollegePrivacy() {
            return mMyProfileCollegePrivacy;
        }

        public void setmMyProfileCollegePrivacy(String mMyProfileCollegePrivacy) {
            this.mMyProfileCollegePrivacy = mMyProfileCollegePrivacy;
        }

        /**
         * Returns uniqueKey exactly as sent. Duplicate keys across entries are not detected here.
         */
        public String getmMyProfileCollegeUniqueKey() {
            return mMyProfileCollegeUniqueKey;
        }

        public void setmMyProfileCollegeUniqueKey(String mMyProfileCollegeUniqueKey) {
            this.mMyProfileCollegeUniqueKey = mMyProfileCollegeUniqueKey;
        }

        /**
         * Each valueN field reads the key with the same number, so value1 fills
         * mMyProfileCollegeValue1, value2 fills mMyProfileCollegeValue2, and so on up to value7.
         */
        @Expose
        @SerializedName("id")
        private String mMyProfileCollegeID;

        @Expose
        @SerializedName("value1")
        private String mMyProfileCollegeValue1;

        @Expose
        @SerializedName("value2")
        private String mMyProfileCollegeValue2;

        @Expose
        @SerializedName("value3")
        private String mMyProfileCollegeValue3;

        @Expose
        @SerializedName("value4")
        private String mMyProfileCollegeValue4;

        @Expose
        @SerializedName("value5")
        private String mMyProfileCollegeValue5;

        @Expose
        @SerializedName("value6")
        private String mMyProfileCollegeValue6;

        @Expose
        @SerializedName("value7")
        private String mMyProfileCollegeValue7;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileCollegePrivacy;

        @Expose
        @SerializedName("uniqueKey")
        private String mMyProfileCollegeUniqueKey;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One volunteerWork entry, stored under education, with id, value and privacy.
     */
    public class MyProfileVolunteerWorkSession implements Serializable{

        public String getmMyProfileVolunteerWorkID() {
            return mMyProfileVolunteerWorkID;
        }

        public void setmMyProfileVolunteerWorkID(String mMyProfileVolunteerWorkID) {
            this.mMyProfileVolunteerWorkID = mMyProfileVolunteerWorkID;
        }

        public String getmMyProfileVolunteerWorkValue() {
            return mMyProfileVolunteerWorkValue;
        }

        public void setmMyProfileVolunteerWorkValue(String mMyProfileVolunteerWorkValue) {
            this.mMyProfileVolunteerWorkValue = mMyProfileVolunteerWorkValue;
        }

        public String getmMyProfileVolunteerWorkPrivacy() {
            return mMyProfileVolunteerWorkPrivacy;
        }

        public void setmMyProfileVolunteerWorkPrivacy(String mMyProfileVolunteerWorkPrivacy) {
            this.mMyProfileVolunteerWorkPrivacy = mMyProfileVolunteerWorkPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileVolunteerWorkID;

        @Expose
        @SerializedName("value")
        private String mMyProfileVolunteerWorkValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileVolunteerWorkPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One awards entry, also stored under education. Its value text is kept without any parsing.
     */
    public class MyProfileAwardsSession implements Serializable{

        public String getmMyProfileAwardsID() {
            return mMyProfileAwardsID;
        }

        public void setmMyProfileAwardsID(String mMyProfileAwardsID) {
            this.mMyProfileAwardsID = mMyProfileAwardsID;
        }

        public String getmMyProfileAwardsValue() {
            return mMyProfileAwardsValue;
        }

        public void setmMyProfileAwardsValue(String mMyProfileAwardsValue) {
            this.mMyProfileAwardsValue = mMyProfileAwardsValue;
        }

        public String getmMyProfileAwardsPrivacy() {
            return mMyProfileAwardsPrivacy;
        }

        public void setmMyProfileAwardsPrivacy(String mMyProfileAwardsPrivacy) {
            this.mMyProfileAwardsPrivacy = mMyProfileAwardsPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileAwardsID;

        @Expose
        @SerializedName("value")
        private String mMyProfileAwardsValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileAwardsPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One highSchool entry, with the same ten keys as a college entry: id, value1 to value7,
     * privacy and uniqueKey. Being a separate class, it cannot be mixed with college entries in
     * one typed list.
     */
    public class MyProfileHighSchoolSession implements Serializable{

        public String getmMyProfileSchoolID() {
            return mMyProfileSchoolID;
        }

        public void setmMyProfileSchoolID(String mMyProfileSchoolID) {
            this.mMyProfileSchoolID = mMyProfileSchoolID;
        }

        public String getmMyProfileSchoolValue1() {
            return mMyProfileSchoolValue1;
        }

        public void setmMyProfileSchoolValue1(String mMyProfileSchoolValue1) {
            this.mMyProfileSchoolValue1 = mMyProfileSchoolValue1;
        }

        public String getmMyProfileSchoolValue2() {
            return mMyProfileSchoolValue2;
        }

        public void setmMyProfileSchoolValue2(String mMyProfileSchoolValue2) {
            this.mMyProfileSchoolValue2 = mMyProfileSchoolValue2;
        }

        /**
         * The getter and setter for value4 come before those for value3, and value3's pair sits
         * after value7. Each accessor still reads only the field its name gives.
         */
        public String getmMyProfileSchoolValue4() {
            return mMyProfileSchoolValue4;
        }

        public void setmMyProfileSchoolValue4(String mMyProfileSchoolValue4) {
            this.mMyProfileSchoolValue4 = mMyProfileSchoolValue4;
        }

        public String getmMyProfileSchoolValue5() {
            return mMyProfileSchoolValue5;
        }

        public void setmMyProfileSchoolValue5(String mMyProfileSchoolValue5) {
            this.mMyProfileSchoolValue5 = mMyProfileSchoolValue5;
        }

        public String getmMyProfileSchoolValue6() {
            return mMyProfileSchoolValue6;
        }

        public void setmMyProfileSchoolValue6(String mMyProfileSchoolValue6) {
            this.mMyProfileSchoolValue6 = mMyProfileSchoolValue6;
        }

        public String getmMyProfileSchoolValue7() {
            return mMyProfileSchoolValue7;
        }

        public void setmMyProfileSchoolValue7(String mMyProfileSchoolValue7) {
            this.mMyProfileSchoolValue7 = mMyProfileSchoolValue7;
        }

        public String getmMyProfileSchoolValue3() {
            return mMyProfileSchoolValue3;
        }

        public void setmMyProfileSchoolValue3(String mMyProfileSchoolValue3) {
            this.mMyProfileSchoolValue3 = mMyProfileSchoolValue3;
        }

        public String getmMyProfileSchoolPrivacy() {
            return mMyProfileSchoolPrivacy;
        }

        public void setmMyProfileSchoolPrivacy(String mMyProfileSchoolPrivacy) {
            this.mMyProfileSchoolPrivacy = mMyProfileSchoolPrivacy;
        }

        public String getmMyProfileSchoolUniqueKey() {
            return mMyProfileSchoolUniqueKey;
        }

        public void setmMyProfileSchoolUniqueKey(String mMyProfileSchoolUniqueKey) {
            this.mMyProfileSchoolUniqueKey = mMyProfileSchoolUniqueKey;
        }

        /**
         * As in college entries, each annotation ties one numbered key to the field carrying the
         * same number.
         */
        @Expose
        @SerializedName("id")
        private String mMyProfileSchoolID;

        @Expose
        @SerializedName("value1")
        private String mMyProfileSchoolValue1;

        @Expose
        @SerializedName("value2")
        private String mMyProfileSchoolValue2;

        @Expose
        @SerializedName("value3")
        private String mMyProfileSchoolValue3;

        @Expose
        @SerializedName("value4")
        private String mMyProfileSchoolValue4;

        @Expose
        @SerializedName("value5")
        private String mMyProfileSchoolValue5;

        @Expose
        @SerializedName("value6")
        private String mMyProfileSchoolValue6;

        @Expose
        @SerializedName("value7")
        private String mMyProfileSchoolValue7;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileSchoolPrivacy;

        @Expose
        @SerializedName("uniqueKey")
        private String mMyProfileSchoolUniqueKey;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One quotes entry. The quote text is kept whole in value.
     */
    public class MyProfileQuotesSession implements Serializable{

        public String getmMyProfileQuotesID() {
            return mMyProfileQuotesID;
        }

        public void setmMyProfileQuotesID(String mMyProfileQuotesID) {
            this.mMyProfileQuotesID = mMyProfileQuotesID;
        }

        public String getmMyProfileQuotesValue() {
            return mMyProfileQuotesValue;
        }

        public void setmMyProfileQuotesValue(String mMyProfileQuotesValue) {
            this.mMyProfileQuotesValue = mMyProfileQuotesValue;
        }

        public String getmMyProfileQuotesPrivacy() {
            return mMyProfileQuotesPrivacy;
        }

        public void setmMyProfileQuotesPrivacy(String mMyProfileQuotesPrivacy) {
            this.mMyProfileQuotesPrivacy = mMyProfileQuotesPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileQuotesID;

        @Expose
        @SerializedName("value")
        private String mMyProfileQuotesValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileQuotesPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * A single politics object, not a list. A missing key leaves the whole object null, not an
     * object with null fields.
     */
    public class MyProfilePoliticsInfo implements Serializable{

        public String getmMyProfilePoliticsID() {
            return mMyProfilePoliticsID;
        }

        public void setmMyProfilePoliticsID(String mMyProfilePoliticsID) {
            this.mMyProfilePoliticsID = mMyProfilePoliticsID;
        }

        public String getmMyProfilePoliticsValue() {
            return mMyProfilePoliticsValue;
        }

        public void setmMyProfilePoliticsValue(String mMyProfilePoliticsValue) {
            this.mMyProfilePoliticsValue = mMyProfilePoliticsValue;
        }

        public String getmMyProfilePoliticsPrivacy() {
            return mMyProfilePoliticsPrivacy;
        }

        public void setmMyProfilePoliticsPrivacy(String mMyProfilePoliticsPrivacy) {
            this.mMyProfilePoliticsPrivacy = mMyProfilePoliticsPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfilePoliticsID;

        @Expose
        @SerializedName("value")
        private String mMyProfilePoliticsValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfilePoliticsPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * A single religion object, with the same shape and null rule as politics.
     */
    public class MyProfileReligionInfo implements Serializable{

        public String getmMyProfileReligionID() {
            return mMyProfileReligionID;
        }

        public void setmMyProfileReligionID(String mMyProfileReligionID) {
            this.mMyProfileReligionID = mMyProfileReligionID;
        }

        public String getmMyProfileReligionValue() {
            return mMyProfileReligionValue;
        }

        public void setmMyProfileReligionValue(String mMyProfileReligionValue) {
            this.mMyProfileReligionValue = mMyProfileReligionValue;
        }

        public String getmMyProfileReligionPrivacy() {
            return mMyProfileReligionPrivacy;
        }

        public void setmMyProfileReligionPrivacy(String mMyProfileReligionPrivacy) {
            this.mMyProfileReligionPrivacy = mMyProfileReligionPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileReligionID;

        @Expose
        @SerializedName("value")
        private String mMyProfileReligionValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileReligionPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One placesLived entry. The order of entries is the order of the JSON array, since Gson adds
     * them to the list one by one.
     */
    public class MyProfilePlacesLivedSession implements Serializable{

        public String getmMyProfilePlacesLivedID() {
            return mMyProfilePlacesLivedID;
        }

        public void setmMyProfilePlacesLivedID(String mMyProfilePlacesLivedID) {
            this.mMyProfilePlacesLivedID = mMyProfilePlacesLivedID;
        }

        public String getmMyProfilePlacesLivedValue() {
            return mMyProfilePlacesLivedValue;
        }

        public void setmMyProfilePlacesLivedValue(String mMyProfilePlacesLivedValue) {
            this.mMyProfilePlacesLivedValue = mMyProfilePlacesLivedValue;
        }

        public String getmMyProfilePlacesLivedPrivacy() {
            return mMyProfilePlacesLivedPrivacy;
        }

        public void setmMyProfilePlacesLivedPrivacy(String mMyProfilePlacesLivedPrivacy) {
            this.mMyProfilePlacesLivedPrivacy = mMyProfilePlacesLivedPrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfilePlacesLivedID;

        @Expose
        @SerializedName("value")
        private String mMyProfilePlacesLivedValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfilePlacesLivedPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * The homeTown entry. Its privacy field is named with ValuePrivacy, yet it reads the plain key
     * privacy, not valuePrivacy.
     */
    public class MyProfileHomeTownInfo implements Serializable{

        public String getmMyProfileHomeTownID() {
            return mMyProfileHomeTownID;
        }

        public void setmMyProfileHomeTownID(String mMyProfileHomeTownID) {
            this.mMyProfileHomeTownID = mMyProfileHomeTownID;
        }

        public String getmMyProfileHomeTownValue() {
            return mMyProfileHomeTownValue;
        }

        public void setmMyProfileHomeTownValue(String mMyProfileHomeTownValue) {
            this.mMyProfileHomeTownValue = mMyProfileHomeTownValue;
        }

        public String getmMyProfileHomeTownValuePrivacy() {
            return mMyProfileHomeTownValuePrivacy;
        }

        public void setmMyProfileHomeTownValuePrivacy(String mMyProfileHomeTownValuePrivacy) {
            this.mMyProfileHomeTownValuePrivacy = mMyProfileHomeTownValuePrivacy;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileHomeTownID;

        @Expose
        @SerializedName("value")
        private String mMyProfileHomeTownValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileHomeTownValuePrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One languages entry. It is the only one of the id, value and privacy entries that adds a
     * fourth key, type.
     */
    public class MyProfileLanguagesSession implements Serializable{

        public String getmMyProfileLanguagesID() {
            return mMyProfileLanguagesID;
        }

        public void setmMyProfileLanguagesID(String mMyProfileLanguagesID) {
            this.mMyProfileLanguagesID = mMyProfileLanguagesID;
        }

        public String getmMyProfileLanguagesValue() {
            return mMyProfileLanguagesValue;
        }

        public void setmMyProfileLanguagesValue(String mMyProfileLanguagesValue) {
            this.mMyProfileLanguagesValue = mMyProfileLanguagesValue;
        }

        public String getmMyProfileLanguagesPrivacy() {
            return mMyProfileLanguagesPrivacy;
        }

        public void setmMyProfileLanguagesPrivacy(String mMyProfileLanguagesPrivacy) {
            this.mMyProfileLanguagesPrivacy = mMyProfileLanguagesPrivacy;
        }

        /**
         * Returns the type text as sent. Nothing here limits it to fixed values.
         */
        public String getmMyProfileLanguagesType() {
            return mMyProfileLanguagesType;
        }

        public void setmMyProfileLanguagesType(String mMyProfileLanguagesType) {
            this.mMyProfileLanguagesType = mMyProfileLanguagesType;
        }

        @Expose
        @SerializedName("id")
        private String mMyProfileLanguagesID;

        @Expose
        @SerializedName("value")
        private String mMyProfileLanguagesValue;

        /**
         * The type field is declared before privacy, while the accessors list privacy first. The
         * order has no effect on parsing.
         */
        @Expose
        @SerializedName("type")
        private String mMyProfileLanguagesType;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileLanguagesPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * The birthday object, with value and privacy only. The value is text, and no date format is
     * enforced.
     */
    public class MyProfileBirthdayInfo implements Serializable{

        /**
         * Returns the birthday text unchanged. Parsing it into a date is left to the caller.
         */
        public String getmMyProfileBirthdayValue() {
            return mMyProfileBirthdayValue;
        }

        public void setmMyProfileBirthdayValue(String mMyProfileBirthdayValue) {
            this.mMyProfileBirthdayValue = mMyProfileBirthdayValue;
        }

        public String getmMyProfileBirthdayPrivacy() {
            return mMyProfileBirthdayPrivacy;
        }

        public void setmMyProfileBirthdayPrivacy(String mMyProfileBirthdayPrivacy) {
            this.mMyProfileBirthdayPrivacy = mMyProfileBirthdayPrivacy;
        }

        @Expose
        @SerializedName("value")
        private String mMyProfileBirthdayValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileBirthdayPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * The birthyear object. A year sent as the JSON number 1990 is stored as the text 1990. To
     * compute with it, Integer.parseInt is needed, which throws NumberFormatException on null or
     * on text that is not digits.
     */
    public class MyProfileBirthyearInfo implements Serializable{

        /**
         * Returns the year as text, or null when the birthyear key or its value was absent.
         */
        public String getmMyProfileBirthyearValue() {
            return mMyProfileBirthyearValue;
        }

        public void setmMyProfileBirthyearValue(String mMyProfileBirthyearValue) {
            this.mMyProfileBirthyearValue = mMyProfileBirthyearValue;
        }

        public String getmMyProfileBirthyearPrivacy() {
            return mMyProfileBirthyearPrivacy;
        }

        public void setmMyProfileBirthyearPrivacy(String mMyProfileBirthyearPrivacy) {
            this.mMyProfileBirthyearPrivacy = mMyProfileBirthyearPrivacy;
        }

        @Expose
        @SerializedName("value")
        private String mMyProfileBirthyearValue;

        @Expose
        @SerializedName("privacy")
        private String mMyProfileBirthyearPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }
    }

}
