/*
 * Holds one contact as Gson maps it from a JSON object: top-level strings for the phone, e-mail,
 * name parts, country code, picture and their type and privilege keys, an int id, and five nested
 * objects under contactInfo, basicInfo, education, relationships and likes. The inner classes
 * mirror that JSON tree down to leaf entries, and most leaves pair a value with a privacy string.
 * Each @SerializedName fixes the JSON key, so renaming a Java field changes nothing on the wire,
 * but editing a key string breaks reading and writing. Nothing is computed or validated, a missing
 * key leaves its field null (0 for the id), and every getter returns the stored object itself.
 * Every class here implements Serializable.
 */
package com.seltelor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. Every nested class is declared without static, so code that builds one with
 * new needs an enclosing instance, as in contact.new NameSection(). Java serialization of a nested
 * object also writes the ContactData it was created inside. Within one class each JSON name may
 * appear only once, because Gson refuses a class that declares the same serialized name on two
 * fields. Keys may repeat across classes, as firstName does here and in NameSection.
 */
public class ContactData implements Serializable {

    public class FavoriteMoviesSection implements Serializable {


        /**
         * Kept as a String even though it holds an id: a JSON number such as 7 is read by Gson's
         * string adapter as the text "7" and is written back later as the quoted string "7".
         */
        @SerializedName("id")
        @Expose
        private String mFavoriteMoviesID;

        @SerializedName("value")
        @Expose
        private String mFavoriteMoviesValue;
        /**
         * Stored exactly as sent. Nothing in this file interprets, compares or checks the privacy
         * text, so any use of it depends entirely on code that reads the getter.
         */
        @SerializedName("privacy")
        @Expose
        private String mFavoriteMoviesPrivacy;


        /**
         * Returns the field as it stands: null when the object had no id key or carried an
         * explicit null, and otherwise the text Gson read.
         */
        public String getmFavoriteMoviesID() {
            return mFavoriteMoviesID;
        }

        /**
         * Overwrites without any check. A later Gson serialization writes the new value, and a
         * null set here is left out of the output unless the Gson instance was built with
         * serializeNulls.
         */
        public void setmFavoriteMoviesID(String mFavoriteMoviesID) {
            this.mFavoriteMoviesID = mFavoriteMoviesID;
        }



        public String getmFavoriteMoviesValue() {
            return mFavoriteMoviesValue;
        }

        public void setmFavoriteMoviesValue(String mFavoriteMoviesValue) {
            this.mFavoriteMoviesValue = mFavoriteMoviesValue;
        }

        /**
         * The privacy getter mirrors the id getter: no default is substituted, so an entry without
         * a privacy key yields null here.
         */
        public String getmFavoriteMoviesPrivacy() {
            return mFavoriteMoviesPrivacy;
        }

        public void setmFavoriteMoviesPrivacy(String mFavoriteMoviesPrivacy) {
            this.mFavoriteMoviesPrivacy = mFavoriteMoviesPrivacy;
        }

        /**
         * Object.toString prints only the class name and hash, for example
         * com.seltelor.model.ContactData$FavoriteMoviesSection@1b6d3586, never the field values.
         * Every section class below that keeps this override behaves the same way in logs and
         * string concatenation.
         */
        @Override
        public String toString() {
            return super.toString();
        }



    }

    //Likes
    public class LikesInfo implements Serializable {
        /**
         * Maps the likes object, which holds six arrays: favoriteMovies, favoriteFoods,
         * vacationSpots, fanOf, hobbies and interests. Each array maps to a list of its own
         * section class. The fields are public and also have accessors, so code can read or
         * replace a list either way, and both routes see the same reference. If a key holds a
         * single object instead of an array, Gson fails with a type mismatch rather than wrapping
         * it in a list.
         */
        @SerializedName("favoriteMovies")
        @Expose
        public List<FavoriteMoviesSection> mFavoriteMoviesSection;
        /**
         * A missing favoriteFoods key leaves this field null, while "favoriteFoods":[] gives an
         * empty list. A reader has to handle both cases before iterating, and the same holds for
         * the other five lists.
         */
        @SerializedName("favoriteFoods")
        @Expose
        public List<FavoriteFoodsSection> mFavoriteFoodsSection;
        @SerializedName("vacationSpots")
        @Expose
        public List<VacationSpotsSection> mVacationSpotsSection;
        @SerializedName("fanOf")
        @Expose
        public List<FanOfSection> mFanOfSection;
        @SerializedName("hobbies")
        @Expose
        public List<HobbiesSection> mHobbiesSection;
        @SerializedName("interests")
        @Expose
        public List<InterestsSection> mInterestsSection;



        /**
         * Returns the live list, not a copy. Adding or removing elements through it changes this
         * LikesInfo directly and changes what a later serialization writes.
         */
        public List<FavoriteMoviesSection> getmFavoriteMoviesSection() {
            return mFavoriteMoviesSection;
        }

        /**
         * Keeps a reference to the caller's list, so later edits the caller makes to that list
         * also show up in this object.
         */
        public void setmFavoriteMoviesSection(List<FavoriteMoviesSection> mFavoriteMoviesSection) {
            this.mFavoriteMoviesSection = mFavoriteMoviesSection;
        }

        public List<FavoriteFoodsSection> getmFavoriteFoodsSection() {
            return mFavoriteFoodsSection;
        }

        public void setmFavoriteFoodsSection(List<FavoriteFoodsSection> mFavoriteFoodsSection) {
            this.mFavoriteFoodsSection = mFavoriteFoodsSection;
        }

        public List<VacationSpotsSection> getmVacationSpotsSection() {
            return mVacationSpotsSection;
        }

        public void setmVacationSpotsSection(List<VacationSpotsSection> mVacationSpotsSection) {
            this.mVacationSpotsSection = mVacationSpotsSection;
        }

        public List<FanOfSection> getmFanOfSection() {
            return mFanOfSection;
        }

        public void setmFanOfSection(List<FanOfSection> mFanOfSection) {
            this.mFanOfSection = mFanOfSection;
        }

        public List<HobbiesSection> getmHobbiesSection() {
            return mHobbiesSection;
        }

        public void setmHobbiesSection(List<HobbiesSection> mHobbiesSection) {
            this.mHobbiesSection = mHobbiesSection;
        }

        public List<InterestsSection> getmInterestsSection() {
            return mInterestsSection;
        }

        public void setmInterestsSection(List<InterestsSection> mInterestsSection) {
            this.mInterestsSection = mInterestsSection;
        }

        @Override
        public String toString() {
            // The six lists are not printed. To see their contents, format each element's getters
            // yourself, because the element classes print only class name and hash as well.
            return super.toString();
        }




    }

    /**
     * Element type of the favoriteFoods list, with the same id, value and privacy keys as the
     * movie entries. The two classes are distinct, and Gson chooses between them from the declared
     * element type of the list field, never from the JSON content.
     */
    public class FavoriteFoodsSection implements Serializable {

        /**
         * Text form of the entry id. It is not parsed, compared or checked for uniqueness anywhere
         * in this file, so two entries may carry the same id.
         */
        @SerializedName("id")
        @Expose
        private String mFavoriteFoodsID;

        @SerializedName("value")
        @Expose
        private String mFavoriteFoodsValue;
        @SerializedName("privacy")
        @Expose
        private String mFavoriteFoodsPrivacy;



        public String getmFavoriteFoodsID() {
            return mFavoriteFoodsID;
        }

        public void setmFavoriteFoodsID(String mFavoriteFoodsID) {
            this.mFavoriteFoodsID = mFavoriteFoodsID;
        }
        /**
         * Returns the food text as received. Absent keys give null, not an empty string.
         */
        public String getmFavoriteFoodsValue() {
            return mFavoriteFoodsValue;
        }

        public void setmFavoriteFoodsValue(String mFavoriteFoodsValue) {
            this.mFavoriteFoodsValue = mFavoriteFoodsValue;
        }

        public String getmFavoriteFoodsPrivacy() {
            return mFavoriteFoodsPrivacy;
        }

        /**
         * Replacing the privacy text here has no effect on any other entry. Each list element owns
         * its own three strings.
         */
        public void setmFavoriteFoodsPrivacy(String mFavoriteFoodsPrivacy) {
            this.mFavoriteFoodsPrivacy = mFavoriteFoodsPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }


    }

    /**
     * Element type of the vacationSpots array, again keyed id, value and privacy. A JSON array of
     * strings, such as ["…"], cannot be read into this list because Gson expects an object for
     * each element and fails on a bare string.
     */
    public class VacationSpotsSection implements Serializable {

        @SerializedName("id")
        @Expose
        private String mVacationSpotsID;

        @SerializedName("value")
        @Expose
        private String mVacationSpotsValue;
        @SerializedName("privacy")
        @Expose
        private String mVacationSpotsPrivacy;




        public String getmVacationSpotsID() {
            return mVacationSpotsID;
        }

        public void setmVacationSpotsID(String mVacationSpotsID) {
            this.mVacationSpotsID = mVacationSpotsID;
        }
        /**
         * Plain pass-through of the value key. Nothing trims it or checks it for blank text.
         */
        public String getmVacationSpotsValue() {
            return mVacationSpotsValue;
        }

        public void setmVacationSpotsValue(String mVacationSpotsValue) {
            this.mVacationSpotsValue = mVacationSpotsValue;
        }

        public String getmVacationSpotsPrivacy() {
            return mVacationSpotsPrivacy;
        }

        public void setmVacationSpotsPrivacy(String mVacationSpotsPrivacy) {
            this.mVacationSpotsPrivacy = mVacationSpotsPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }


    }

    /**
     * Element type of the fanOf array, with the same three-key layout. Only the Java field names
     * differ from the other likes entries. Gson treats each key as optional, so {"value":"…"}
     * alone produces an entry whose id and privacy are null.
     */
    public class FanOfSection implements Serializable {

        @SerializedName("id")
        @Expose
        private String mFanOfID;

        @SerializedName("value")
        @Expose
        private String mFanOfValue;
        @SerializedName("privacy")
        @Expose
        private String mFanOfPrivacy;


        public String getmFanOfID() {
            return mFanOfID;
        }

        public void setmFanOfID(String mFanOfID) {
            this.mFanOfID = mFanOfID;
        }
        /**
         * Returns whatever the fanOf entry's value key held, or null if the key was missing.
         */
        public String getmFanOfValue() {
            return mFanOfValue;
        }

        public void setmFanOfValue(String mFanOfValue) {
            this.mFanOfValue = mFanOfValue;
        }

        public String getmFanOfPrivacy() {
            return mFanOfPrivacy;
        }

        public void setmFanOfPrivacy(String mFanOfPrivacy) {
            this.mFanOfPrivacy = mFanOfPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }


    }

    /**
     * Element type of the hobbies array, keyed id, value and privacy. Values are kept as received,
     * so duplicate hobbies in the JSON become duplicate entries in the list.
     */
    public class HobbiesSection implements Serializable {


        @SerializedName("id")
        @Expose
        private String mHobbiesID;

        @SerializedName("value")
        @Expose
        private String mHobbiesValue;
        @SerializedName("privacy")
        @Expose
        private String mHobbiesPrivacy;




        public String getmHobbiesID() {
            return mHobbiesID;
        }

        public void setmHobbiesID(String mHobbiesID) {
            this.mHobbiesID = mHobbiesID;
        }
        /**
         * Returns the hobby text for this one entry. Order within the list follows the order of
         * the JSON array.
         */
        public String getmHobbiesValue() {
            return mHobbiesValue;
        }

        public void setmHobbiesValue(String mHobbiesValue) {
            this.mHobbiesValue = mHobbiesValue;
        }

        public String getmHobbiesPrivacy() {
            return mHobbiesPrivacy;
        }

        public void setmHobbiesPrivacy(String mHobbiesPrivacy) {
            this.mHobbiesPrivacy = mHobbiesPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }

    public class InterestsSection implements Serializable {

        @SerializedName("id")
        @Expose
        private String mInterestID;

        @SerializedName("value")
        @Expose
        private String mInterestValue;
        @SerializedName("privacy")
        @Expose
        private String mInterestPrivacy;



        public String getmInterestID() {
            return mInterestID;
        }

        public void setmInterestID(String mInterestID) {
            this.mInterestID = mInterestID;
        }
        public String getmInterestValue() {
            return mInterestValue;
        }

        public void setmInterestValue(String mInterestValue) {
            this.mInterestValue = mInterestValue;
        }

        /**
         * Null when the interest entry carried no privacy key. No default value is filled in.
         */
        public String getmInterestPrivacy() {
            return mInterestPrivacy;
        }

        public void setmInterestPrivacy(String mInterestPrivacy) {
            this.mInterestPrivacy = mInterestPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        

    }


    /**
     * Maps the relationships object, which has one relationshipStatus object, a family array and
     * an anniversary object, for example
     * {"relationshipStatus":{…},"family":[{…}],"anniversary":{…}}. relationshipStatus is a public
     * field, while family and anniversary are private and reached only through their accessors.
     */
    public class RelationshipsInfo implements Serializable {


        /**
         * The key relationshipStatus appears at two levels. Here it names the nested object, and
         * inside RelationshipStatus the same key names a plain string.
         * {"relationshipStatus":{"relationshipStatus":"…"}} therefore fills this field first and
         * then its string field.
         */
        @SerializedName("relationshipStatus")
        @Expose
        public RelationshipStatus mRelationshipStatus;
        /**
         * Null when family is absent. Each array element becomes one FamilyInfoSection, in array
         * order.
         */
        @SerializedName("family")
        @Expose
        private List<FamilyInfoSection> mFamilyInfoSection;

        public List<FamilyInfoSection> getmFamilyInfoSection() {
            return mFamilyInfoSection;
        }

        /**
         * Stores the given list by reference. Passing null clears the family entries, and Gson's
         * default settings then leave the key out when writing.
         */
        public void setmFamilyInfoSection(List<FamilyInfoSection> mFamilyInfoSection) {
            this.mFamilyInfoSection = mFamilyInfoSection;
        }

        public RelationshipStatus getmRelationshipStatus() {
            return mRelationshipStatus;
        }

        public void setmRelationshipStatus(RelationshipStatus mRelationshipStatus) {
            this.mRelationshipStatus = mRelationshipStatus;
        }

        @Override
        public String toString() {
            // Neither the status, the family list nor the anniversary is printed. The result is
            // only class name and hash.
            return super.toString();
        }

        //Annniversary Info
        @SerializedName("anniversary")
        @Expose
        private AnniversaryInfo mAnniversaryInfo;

        /**
         * The anniversary is a single object, not a list. A JSON array under anniversary makes
         * Gson fail with a type mismatch rather than produce several entries.
         */
        public AnniversaryInfo getmAnniversaryInfo() {
            return mAnniversaryInfo;
        }

        public void setmAnniversaryInfo(AnniversaryInfo mAnniversaryInfo) {
            this.mAnniversaryInfo = mAnniversaryInfo;
        }



    }

    //FamilyInfo
    public class FamilyInfoSection implements Serializable {

        /**
         * One family member entry. It has id, relationWith, relationType and privacy, plus
         * relationFullName, relationProfilePicture and relationUserType describing the other
         * person. All seven are independent strings, and any subset may be missing from the JSON,
         * leaving those fields null.
         */
        @SerializedName("id")
        @Expose
        private String mFamilyID;

        /**
         * relationWith and relationType are separate keys. Nothing here ties them together or
         * requires one when the other is present.
         */
        @SerializedName("relationWith")
        @Expose
        private String mFamilyrelationWith;
        @SerializedName("relationType")
        @Expose
        private String mFamilyrelationType;
        @SerializedName("privacy")
        @Expose
        private String mFamilyprivacy;
        @SerializedName("relationFullName")
        @Expose
        private String mFamilyrelationFullName;
        /**
         * Kept as whatever string the JSON carries. This class never loads, resolves or checks it.
         */
        @SerializedName("relationProfilePicture")
        @Expose
        private String mFamilyrelationProfilePicture;
        @SerializedName("relationUserType")
        @Expose
        private String mFamilyrelationUserType;






        public String getmFamilyID() {
            return mFamilyID;
        }

        public void setmFamilyID(String mFamilyID) {
            this.mFamilyID = mFamilyID;
        }

        /**
         * Returns the relationWith text as received. It is not looked up against any other contact
         * in this file.
         */
        public String getmFamilyrelationWith() {
            return mFamilyrelationWith;
        }

        public void setmFamilyrelationWith(String mFamilyrelationWith) {
            this.mFamilyrelationWith = mFamilyrelationWith;
        }

        public String getmFamilyrelationType() {
            return mFamilyrelationType;
        }

        public void setmFamilyrelationType(String mFamilyrelationType) {
            this.mFamilyrelationType = mFamilyrelationType;
        }

        public String getmFamilyprivacy() {
            return mFamilyprivacy;
        }

        public void setmFamilyprivacy(String mFamilyprivacy) {
            this.mFamilyprivacy = mFamilyprivacy;
        }

        public String getmFamilyrelationFullName() {
            return mFamilyrelationFullName;
        }

        public void setmFamilyrelationFullName(String mFamilyrelationFullName) {
            this.mFamilyrelationFullName = mFamilyrelationFullName;
        }

        public String getmFamilyrelationProfilePicture() {
            return mFamilyrelationProfilePicture;
        }

        public void setmFamilyrelationProfilePicture(String mFamilyrelationProfilePicture) {
            this.mFamilyrelationProfilePicture = mFamilyrelationProfilePicture;
        }

        /**
         * The user type is raw text. No set of allowed values is enforced here, so an unexpected
         * value passes through unchanged.
         */
        public String getmFamilyrelationUserType() {
            return mFamilyrelationUserType;
        }

        public void setmFamilyrelationUserType(String mFamilyrelationUserType) {
            this.mFamilyrelationUserType = mFamilyrelationUserType;
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }

    //ReleationShipStatus
    public class RelationshipStatus implements Serializable {


        /**
         * The relationship status entry. It has the same relationFullName, relationProfilePicture
         * and relationUserType keys as a family entry, plus relationshipStatus and
         * relationshipWith. Its privacy key binds to mPrivacy, a field without a class-specific
         * prefix.
         */
        @SerializedName("id")
        @Expose
        private String mRelationshipID;

        /**
         * A String, unlike the outer field of the same JSON name, which holds this whole object.
         * Swapping those types would make Gson fail on the nested object.
         */
        @SerializedName("relationshipStatus")
        @Expose
        private String mRelationshipStatus;
        @SerializedName("relationshipWith")
        @Expose
        private String mRelationshipWith;
        @SerializedName("privacy")
        @Expose
        private String mPrivacy;
        @SerializedName("relationFullName")
        @Expose
        private String mRelationFullName;
        @SerializedName("relationProfilePicture")
        @Expose
        private String mRelationProfilePicture;
        @SerializedName("relationUserType")
        @Expose
        private String mRelationUserType;




        public String getmRelationshipID() {
            return mRelationshipID;
        }

        public void setmRelationshipID(String mRelationshipID) {
            this.mRelationshipID = mRelationshipID;
        }

        /**
         * Returns the inner status text, the second level of the relationshipStatus nesting. The
         * outer getter on RelationshipsInfo returns the object that contains it.
         */
        public String getmRelationshipStatus() {
            return mRelationshipStatus;
        }

        public void setmRelationshipStatus(String mRelationshipStatus) {
            this.mRelationshipStatus = mRelationshipStatus;
        }

        public String getmRelationshipWith() {
            return mRelationshipWith;
        }

        public void setmRelationshipWith(String mRelationshipWith) {
            this.mRelationshipWith = mRelationshipWith;
        }

        public String getmPrivacy() {
            return mPrivacy;
        }

        public void setmPrivacy(String mPrivacy) {
            this.mPrivacy = mPrivacy;
        }

        public String getmRelationFullName() {
            return mRelationFullName;
        }

        public void setmRelationFullName(String mRelationFullName) {
            this.mRelationFullName = mRelationFullName;
        }

        public String getmRelationProfilePicture() {
            return mRelationProfilePicture;
        }

        public void setmRelationProfilePicture(String mRelationProfilePicture) {
            this.mRelationProfilePicture = mRelationProfilePicture;
        }

        public String getmRelationUserType() {
            return mRelationUserType;
        }

        public void setmRelationUserType(String mRelationUserType) {
            this.mRelationUserType = mRelationUserType;
        }

        @Override
        public String toString() {
            return super.toString();
        }



    }

    //Anniversary
    public class AnniversaryInfo implements Serializable {


        /**
         * Object under the anniversary key, with id, value and privacy. The value is a plain
         * string, so no date parsing or format check happens when it is read.
         */
        @SerializedName("id")
        @Expose
        private String mAnniversaryId;

        @SerializedName("value")
        @Expose
        private String mAnniversaryValue;
        @SerializedName("privacy")
        @Expose
        private String mAnniversaryPrivacy;





        public String getmAnniversaryId() {
            return mAnniversaryId;
        }

        public void setmAnniversaryId(String mAnniversaryId) {
            this.mAnniversaryId = mAnniversaryId;
        }

        /**
         * Returns the anniversary text exactly as received. A caller that needs a date has to
         * parse it and handle text that does not parse.
         */
        public String getmAnniversaryValue() {
            return mAnniversaryValue;
        }

        public void setmAnniversaryValue(String mAnniversaryValue) {
            this.mAnniversaryValue = mAnniversaryValue;
        }

        public String getmAnniversaryPrivacy() {
            return mAnniversaryPrivacy;
        }

        public void setmAnniversaryPrivacy(String mAnniversaryPrivacy) {
            this.mAnniversaryPrivacy = mAnniversaryPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }


    }

    //EducationInfo

    public class EducationInfo implements Serializable {
        /**
         * Maps the education object, which holds four arrays: college, highSchool, volunteerWork
         * and awards. As in LikesInfo, the list fields are public and also have getters and
         * setters that share the same list references.
         */
        @SerializedName("college")
        @Expose
        public List<CollegeInfoSection> collegeInfoSectionList;
        @SerializedName("highSchool")
        @Expose
        public List<HighSchoolInfoSection> highSchoolInfoSectionList;
        /**
         * The list element type is VolunteerWorkSession. The JSON array key is volunteerWork.
         */
        @SerializedName("volunteerWork")
        @Expose
        public List<VolunteerWorkSession>  volunteerWorkSessionList;
        @SerializedName("awards")
        @Expose
        public List<AwardSection> awardSectionList;



        /**
         * Returns the awards list itself, or null when the JSON had no awards key.
         */
        public List<AwardSection> getAwardSectionList() {
            return awardSectionList;
        }

        public void setAwardSectionList(List<AwardSection> awardSectionList) {
            this.awardSectionList = awardSectionList;
        }



        public List<VolunteerWorkSession> getVolunteerWorkSessionList() {
            return volunteerWorkSessionList;
        }

        public void setVolunteerWorkSessionList(List<VolunteerWorkSession> volunteerWorkSessionList) {
            this.volunteerWorkSessionList = volunteerWorkSessionList;
        }


        public List<HighSchoolInfoSection> getHighSchoolInfoSectionList() {
            return highSchoolInfoSectionList;
        }

        public void setHighSchoolInfoSectionList(List<HighSchoolInfoSection> highSchoolInfoSectionList) {
            this.highSchoolInfoSectionList = highSchoolInfoSectionList;
        }

        public List<CollegeInfoSection> getCollegeInfoSectionList() {
            return collegeInfoSectionList;
        }

        public void setCollegeInfoSectionList(List<CollegeInfoSection> collegeInfoSectionList) {
            this.collegeInfoSectionList = collegeInfoSectionList;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }


    // Award

    public class AwardSection implements Serializable {

        /**
         * One awards entry, with id, value and privacy. Its toString is declared before the
         * accessors, which has no effect on how Gson binds the fields.
         */
        @SerializedName("id")
        @Expose
        private String mAwardID;

        @SerializedName("value")
        @Expose
        private String mAwardValue;
        @SerializedName("privacy")
        @Expose
        private String mAwardPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * Returns the award text as received from the value key.
         */
        public String getmAwardValue() {
            return mAwardValue;
        }

        public void setmAwardValue(String mAwardValue) {
            this.mAwardValue = mAwardValue;
        }

        public String getmAwardPrivacy() {
            return mAwardPrivacy;
        }

        public void setmAwardPrivacy(String mAwardPrivacy) {
            this.mAwardPrivacy = mAwardPrivacy;
        }

        public String getmAwardID() {
            return mAwardID;
        }

        public void setmAwardID(String mAwardID) {
            this.mAwardID = mAwardID;
        }
    }

    // VolunteerWork
    public class VolunteerWorkSession implements Serializable {

        /**
         * One volunteerWork entry, keyed id, value and privacy, with the field prefix mWork.
         */
        @SerializedName("id")
        @Expose
        private String mWorkID;

        @SerializedName("value")
        @Expose
        private String mWorkValue;
        @SerializedName("privacy")
        @Expose
        private String mWorkPrivacy;

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * Plain pass-through of the volunteer entry's value.
         */
        public String getmWorkValue() {
            return mWorkValue;
        }

        public void setmWorkValue(String mWorkValue) {
            this.mWorkValue = mWorkValue;
        }

        public String getmWorkPrivacy() {
            return mWorkPrivacy;
        }

        public void setmWorkPrivacy(String mWorkPrivacy) {
            this.mWorkPrivacy = mWorkPrivacy;
        }

        public String getmWorkID() {
            return mWorkID;
        }

        public void setmWorkID(String mWorkID) {
            this.mWorkID = mWorkID;
        }
    }

    //HighSchoolInfo
    public class HighSchoolInfoSection implements Serializable {

        /**
         * One highSchool entry. It has an id, seven positional strings value1 to value7 whose
         * meaning this class does not fix, and two more keys, privacy and uniqueKey. The ten keys
         * map one to one onto ten private fields, and any of them may be absent.
         */
        @SerializedName("id")
        @Expose
        private String mSchoolID;

        /**
         * value1 to value7 are kept in separate fields rather than a list. A JSON value8 is
         * ignored, and a missing valueN leaves its field null.
         */
        @SerializedName("value1")
        @Expose
        private String mSchoolValue1Info;
        @SerializedName("value2")
        @Expose
        private String mSchoolValue2Info;
        @SerializedName("value3")
        @Expose
        private String mSchoolValue3Info;
        @SerializedName("value4")
        @Expose
        private String mSchoolValue4Info;
        @SerializedName("value5")
        @Expose
        private String mSchoolValue5Info;
        @SerializedName("value6")
        @Expose
        private String mSchoolValue6Info;
        @SerializedName("value7")
        @Expose
        private String mSchoolValue7Info;
        /**
         * Gson fills this field from the JSON key privacy, so getmSchoolUniqueKey returns that
         * privacy text.
         */
        @SerializedName("privacy")
        @Expose
        private String mSchoolUniqueKey;
        /**
         * Filled from the uniqueKey key. Its field and accessor names match the ones in
         * CollegeInfoSection, which reads the same key.
         */
        @SerializedName("uniqueKey")
        @Expose
        private String mCollegeUniqueKeyInf;

        @Override
        public String toString() {
            return super.toString();
        }


        public String getmSchoolID() {
            return mSchoolID;
        }

        public void setmSchoolID(String mSchoolID) {
            this.mSchoolID = mSchoolID;
        }

        public String getmSchoolValue1Info() {
            return mSchoolValue1Info;
        }

        public void setmSchoolValue1Info(String mSchoolValue1Info) {
            this.mSchoolValue1Info = mSchoolValue1Info;
        }

        public String getmSchoolValue2Info() {
            return mSchoolValue2Info;
        }

        public void setmSchoolValue2Info(String mSchoolValue2Info) {
            this.mSchoolValue2Info = mSchoolValue2Info;
        }

        public String getmSchoolValue3Info() {
            return mSchoolValue3Info;
        }

        public void setmSchoolValue3Info(String mSchoolValue3Info) {
            this.mSchoolValue3Info = mSchoolValue3Info;
        }

        public String getmSchoolValue4Info() {
            return mSchoolValue4Info;
        }

        public void setmSchoolValue4Info(String mSchoolValue4Info) {
            this.mSchoolValue4Info = mSchoolValue4Info;
        }

        public String getmSchoolValue5Info() {
            return mSchoolValue5Info;
        }

        public void setmSchoolValue5Info(String mSchoolValue5Info) {
            this.mSchoolValue5Info = mSchoolValue5Info;
        }

        public String getmSchoolValue6Info() {
            return mSchoolValue6Info;
        }

        public void setmSchoolValue6Info(String mSchoolValue6Info) {
            this.mSchoolValue6Info = mSchoolValue6Info;
        }

        public String getmSchoolValue7Info() {
            return mSchoolValue7Info;
        }

        public void setmSchoolValue7Info(String mSchoolValue7Info) {
            this.mSchoolValue7Info = mSchoolValue7Info;
        }

        public String getmSchoolUniqueKey() {
            return mSchoolUniqueKey;
        }

        public void setmSchoolUniqueKey(String mSchoolUniqueKey) {
            this.mSchoolUniqueKey = mSchoolUniqueKey;
        }

        /**
         * Returns the uniqueKey text for this highSchool entry.
         */
        public String getmCollegeUniqueKeyInf() {
            return mCollegeUniqueKeyInf;
        }

        public void setmCollegeUniqueKeyInf(String mCollegeUniqueKeyInf) {
            this.mCollegeUniqueKeyInf = mCollegeUniqueKeyInf;
        }


    }

    //CollegeInfoSection
    public class CollegeInfoSection implements Serializable {

        /**
         * One college entry, with the same ten keys as a highSchool entry: id, value1 to value7,
         * privacy and uniqueKey. Here privacy goes into mCollegePrivacyInfo and uniqueKey into
         * mCollegeUniqueKeyInf.
         */
        @SerializedName("id")
        @Expose
        private String mCollegeID;

        @SerializedName("value1")
        @Expose
        private String mCollegeValue1Info;
        @SerializedName("value2")
        @Expose
        private String mCollegeValue2Info;
        @SerializedName("value3")
        @Expose
        private String mCollegeValue3Info;
        @SerializedName("value4")
        @Expose
        private String mCollegeValue4Info;
        @SerializedName("value5")
        @Expose
        private String mCollegeValue5Info;
        @SerializedName("value6")
        @Expose
        private String mCollegeValue6Info;
        @SerializedName("value7")
        @Expose
        private String mCollegeValue7Info;
        @SerializedName("privacy")
        @Expose
        private String mCollegePrivacyInfo;
        @SerializedName("uniqueKey")
        @Expose
        private String mCollegeUniqueKeyInf;


        public String getmCollegeValue1Info() {
            return mCollegeValue1Info;
        }

        public void setmCollegeValue1Info(String mCollegeValue1Info) {
            this.mCollegeValue1Info = mCollegeValue1Info;
        }

        public String getmCollegeValue2Info() {
            return mCollegeValue2Info;
        }

        public void setmCollegeValue2Info(String mCollegeValue2Info) {
            this.mCollegeValue2Info = mCollegeValue2Info;
        }

        public String getmCollegeValue3Info() {
            return mCollegeValue3Info;
        }

        public void setmCollegeValue3Info(String mCollegeValue3Info) {
            this.mCollegeValue3Info = mCollegeValue3Info;
        }

        public String getmCollegeValue4Info() {
            return mCollegeValue4Info;
        }

        public void setmCollegeValue4Info(String mCollegeValue4Info) {
            this.mCollegeValue4Info = mCollegeValue4Info;
        }

        public String getmCollegeValue5Info() {
            return mCollegeValue5Info;
        }

        public void setmCollegeValue5Info(String mCollegeValue5Info) {
            this.mCollegeValue5Info = mCollegeValue5Info;
        }

        public String getmCollegeValue6Info() {
            return mCollegeValue6Info;
        }

        public void setmCollegeValue6Info(String mCollegeValue6Info) {
            this.mCollegeValue6Info = mCollegeValue6Info;
        }

        public String getmCollegeValue7Info() {
            return mCollegeValue7Info;
        }

        public void setmCollegeValue7Info(String mCollegeValue7Info) {
            this.mCollegeValue7Info = mCollegeValue7Info;
        }

        /**
         * Returns the college entry's privacy text, null when the key was absent.
         */
        public String getmCollegePrivacyInfo() {
            return mCollegePrivacyInfo;
        }

        public void setmCollegePrivacyInfo(String mCollegePrivacyInfo) {
            this.mCollegePrivacyInfo = mCollegePrivacyInfo;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * Returns the uniqueKey text. Nothing in this file checks that it is unique across
         * entries.
         */
        public String getmCollegeUniqueKeyInf() {
            return mCollegeUniqueKeyInf;
        }

        public void setmCollegeUniqueKeyInf(String mCollegeUniqueKeyInf) {
            this.mCollegeUniqueKeyInf = mCollegeUniqueKeyInf;
        }

        public String getmCollegeID() {
            return mCollegeID;
        }

        public void setmCollegeID(String mCollegeID) {
            this.mCollegeID = mCollegeID;
        }
    }



    //BasicINfo

    public class BasicInfo implements Serializable {

        /**
         * Maps the basicInfo object. It holds the languages, placesLived and quotes arrays, plus
         * single objects for birthday, birthyear, gender, homeTown, religion and politics. All
         * nine fields are public and each has a getter and setter that read and write the same
         * reference.
         */
        @SerializedName("languages")
        @Expose
        public List<LanguagesSection> languagesSectionsList;

        /**
         * birthday and birthyear are separate keys bound to separate classes. A JSON that sends
         * only one of them leaves the other field null.
         */
        @SerializedName("birthday")
        @Expose
        public  BirthdayInfo mBirthdayInfo;

        @SerializedName("birthyear")
        @Expose
        public BirthyearInfo mBirthyearInfo;

        @SerializedName("gender")
        @Expose
        public GenderInfo mGenderInfo;

        @SerializedName("homeTown")
        @Expose
        public HomeTownInfo mHomeTownInfo;


        /**
         * Each placesLived element is an object with type, value and privacy. The list keeps the
         * array order.
         */
        @SerializedName("placesLived")
        @Expose
        public List<PlacesLivedSection> placesLivedSectionlist;

        @SerializedName("religion")
        @Expose
        public ReligionInfo mReligionInfo;

        @SerializedName("politics")
        @Expose
        public PoliticsInfo mPoliticsInfo;

        /**
         * Filled from the quotes array, with Favoritequotes as the element type.
         */
        @SerializedName("quotes")
        @Expose
        public List<Favoritequotes> FavoritequotesList;


        public BirthyearInfo getmBirthyearInfo() {
            return mBirthyearInfo;
        }

        public void setmBirthyearInfo(BirthyearInfo mBirthyearInfo) {
            this.mBirthyearInfo = mBirthyearInfo;
        }

        public GenderInfo getmGenderInfo() {
            return mGenderInfo;
        }

        public void setmGenderInfo(GenderInfo mGenderInfo) {
            this.mGenderInfo = mGenderInfo;
        }

        public List<Favoritequotes> getFavoritequotesList() {
            return FavoritequotesList;
        }

        public void setFavoritequotesList(List<Favoritequotes> favoritequotesList) {
            // No this. prefix is needed here. The parameter favoritequotesList starts with a
            // lower-case f, which makes it a different identifier from the field, so the
            // assignment reaches the field.
            FavoritequotesList = favoritequotesList;
        }

        public PoliticsInfo getmPoliticsInfo() {
            return mPoliticsInfo;
        }

        public void setmPoliticsInfo(PoliticsInfo mPoliticsInfo) {
            this.mPoliticsInfo = mPoliticsInfo;
        }

        public ReligionInfo getmReligionInfo() {
            return mReligionInfo;
        }

        public void setmReligionInfo(ReligionInfo mReligionInfo) {
            this.mReligionInfo = mReligionInfo;
        }

        public List<PlacesLivedSection> getPlacesLivedSectionlist() {
            return placesLivedSectionlist;
        }

        public void setPlacesLivedSectionlist(List<PlacesLivedSection> placesLivedSectionlist) {
            this.placesLivedSectionlist = placesLivedSectionlist;
        }


        public HomeTownInfo getmHomeTownInfo() {
            return mHomeTownInfo;
        }

        public void setmHomeTownInfo(HomeTownInfo mHomeTownInfo) {
            this.mHomeTownInfo = mHomeTownInfo;
        }

        @Override
        public String toString() {
            // The nine basic-info parts are not printed. Only class name and hash appear.
            return super.toString();
        }

        public List<LanguagesSection> getLanguagesSectionsList() {
            return languagesSectionsList;
        }

        public void setLanguagesSectionsList(List<LanguagesSection> languagesSectionsList) {
            this.languagesSectionsList = languagesSectionsList;
        }

        public BirthdayInfo getmBirthdayInfo() {
            return mBirthdayInfo;
        }

        public void setmBirthdayInfo(BirthdayInfo mBirthdayInfo) {
            this.mBirthdayInfo = mBirthdayInfo;
        }

    }





    /**
     * One quotes entry, keyed type, value and privacy rather than id, value and privacy, so these
     * entries carry no id.
     */
    public class Favoritequotes implements Serializable {


        @SerializedName("type")
        @Expose
        private String mFavoritequotesType;

        @SerializedName("value")
        @Expose
        private String mFavoritequotesValue;
        @SerializedName("privacy")
        @Expose
        private String mFavoritequotesPrivacy;


        public String getmFavoritequotesType() {
            return mFavoritequotesType;
        }

        public void setmFavoritequotesType(String mFavoritequotesType) {
            this.mFavoritequotesType = mFavoritequotesType;
        }


        public String getmFavoritequotesValue() {
            return mFavoritequotesValue;
        }

        public void setmFavoritequotesValue(String mFavoritequotesValue) {
            this.mFavoritequotesValue = mFavoritequotesValue;
        }


        public String getmFavoritequotesPrivacy() {
            return mFavoritequotesPrivacy;
        }

        public void setmFavoritequotesPrivacy(String mFavoritequotesPrivacy) {
            this.mFavoritequotesPrivacy = mFavoritequotesPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }

    //Politics Info
    public class PoliticsInfo implements Serializable {


        /**
         * Single object under basicInfo.politics, with only value and privacy and no id. A missing
         * politics key leaves the whole object null, not an object with null fields.
         */
        @SerializedName("value")
        @Expose
        private String mPoliticsValue;
        @SerializedName("privacy")
        @Expose
        private String mPoliticsPrivacy;




        public String getmPoliticsValue() {
            return mPoliticsValue;
        }

        public void setmPoliticsValue(String mPoliticsValue) {
            this.mPoliticsValue = mPoliticsValue;
        }

        public String getmPoliticsPrivacy() {
            return mPoliticsPrivacy;
        }

        public void setmPoliticsPrivacy(String mPoliticsPrivacy) {
            this.mPoliticsPrivacy = mPoliticsPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }

    //Religion Info
    public class ReligionInfo implements Serializable {


        /**
         * Single object under basicInfo.religion, with value and privacy. Absent key means a null
         * ReligionInfo on BasicInfo.
         */
        @SerializedName("value")
        @Expose
        private String mReligionValue;
        @SerializedName("privacy")
        @Expose
        private String mReligionPrivacy;




        public String getmReligionValue() {
            return mReligionValue;
        }

        public void setmReligionValue(String mReligionValue) {
            this.mReligionValue = mReligionValue;
        }

        public String getmReligionPrivacy() {
            return mReligionPrivacy;
        }

        public void setmReligionPrivacy(String mReligionPrivacy) {
            this.mReligionPrivacy = mReligionPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }
    //Place Lived

    public class PlacesLivedSection implements Serializable {


        /**
         * One placesLived entry, with type, value and privacy. type is raw text, and no set of
         * allowed types is enforced here.
         */
        @SerializedName("type")
        @Expose
        private String mPlacesLiveType;

        @SerializedName("value")
        @Expose
        private String mPlacesLiveValue;
        @SerializedName("privacy")
        @Expose
        private String mPlacesLivePrivacy;




        public String getmPlacesLiveType() {
            return mPlacesLiveType;
        }

        public void setmPlacesLiveType(String mPlacesLiveType) {
            this.mPlacesLiveType = mPlacesLiveType;
        }

        public String getmPlacesLiveValue() {
            return mPlacesLiveValue;
        }

        public void setmPlacesLiveValue(String mPlacesLiveValue) {
            this.mPlacesLiveValue = mPlacesLiveValue;
        }

        public String getmPlacesLivePrivacy() {
            return mPlacesLivePrivacy;
        }

        public void setmPlacesLivePrivacy(String mPlacesLivePrivacy) {
            this.mPlacesLivePrivacy = mPlacesLivePrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }

    }


    /**
     * Object under homeTown, with value and privacy. Its fields and accessors have the same names
     * as those in GenderInfo, but each class is bound separately, so getmGenderValue on this class
     * returns the homeTown value and getmGenderPrivacy its privacy.
     */
    public class HomeTownInfo implements Serializable {


        @SerializedName("value")
        @Expose
        private String mGenderValue;
        @SerializedName("privacy")
        @Expose
        private String mGenderPrivacy;




        public String getmGenderValue() {
            return mGenderValue;
        }

        public void setmGenderValue(String mGenderValue) {
            this.mGenderValue = mGenderValue;
        }

        public String getmGenderPrivacy() {
            return mGenderPrivacy;
        }

        public void setmGenderPrivacy(String mGenderPrivacy) {
            this.mGenderPrivacy = mGenderPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }


    }

    //GenderInfo
    public class GenderInfo implements Serializable {


        /**
         * Object under basicInfo.gender, with value and privacy. The value is free text, and no
         * set of allowed values is checked.
         */
        @SerializedName("value")
        @Expose
        private String mGenderValue;
        @SerializedName("privacy")
        @Expose
        private String mGenderPrivacy;




        public String getmGenderValue() {
            return mGenderValue;
        }

        public void setmGenderValue(String mGenderValue) {
            this.mGenderValue = mGenderValue;
        }

        public String getmGenderPrivacy() {
            return mGenderPrivacy;
        }

        public void setmGenderPrivacy(String mGenderPrivacy) {
            this.mGenderPrivacy = mGenderPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }


    }

    //BirthYearINfo
    public class BirthyearInfo implements Serializable {


        /**
         * The birth year is kept as text. A JSON number such as 1990 arrives as the string "1990",
         * and no range or format check is made.
         */
        @SerializedName("value")
        @Expose
        private String mBirthyearValue;
        @SerializedName("privacy")
        @Expose
        private String mBirthyearPrivacy;




        public String getmBirthyearValue() {
            return mBirthyearValue;
        }

        public void setmBirthyearValue(String mBirthyearValue) {
            this.mBirthyearValue = mBirthyearValue;
        }

        public String getmBirthyearPrivacy() {
            return mBirthyearPrivacy;
        }

        public void setmBirthyearPrivacy(String mBirthyearPrivacy) {
            this.mBirthyearPrivacy = mBirthyearPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }


    }

    //BirthdayINfo
    public class BirthdayInfo implements Serializable {


        /**
         * Object under basicInfo.birthday, with value and privacy. As with the anniversary, the
         * value is a plain string and is never parsed as a date here.
         */
        @SerializedName("value")
        @Expose
        private String mBirthdayValue;
        @SerializedName("privacy")
        @Expose
        private String mBirthdayPrivacy;




        public String getmBirthdayValue() {
            return mBirthdayValue;
        }

        public void setmBirthdayValue(String mBirthdayValue) {
            this.mBirthdayValue = mBirthdayValue;
        }

        public String getmBirthdayPrivacy() {
            return mBirthdayPrivacy;
        }

        public void setmBirthdayPrivacy(String mBirthdayPrivacy) {
            this.mBirthdayPrivacy = mBirthdayPrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }


    }

    //LanguagesSection
    public class LanguagesSection implements Serializable {

        /**
         * One languages entry, with type, value and privacy. The list can hold several entries
         * with the same type.
         */
        @SerializedName("type")
        @Expose
        private String mLanguageType;
        @SerializedName("value")
        @Expose
        private String mLanguageValue;
        @SerializedName("privacy")
        @Expose
        private String mLanguagePrivacy;




        public String getmLanguageType() {
            return mLanguageType;
        }

        public void setmLanguageType(String mLanguageType) {
            this.mLanguageType = mLanguageType;
        }

        public String getmLanguageValue() {
            return mLanguageValue;
        }

        public void setmLanguageValue(String mLanguageValue) {
            this.mLanguageValue = mLanguageValue;
        }

        public String getmLanguagePrivacy() {
            return mLanguagePrivacy;
        }

        public void setmLanguagePrivacy(String mLanguagePrivacy) {
            this.mLanguagePrivacy = mLanguagePrivacy;
        }

        @Override
        public String toString() {
            return super.toString();
        }


    }


    //LinksSection
    public class LinksSection implements Serializable {

        /**
         * One links entry, with only type and link. Unlike most entries here it has no privacy
         * key, so privacy cannot travel with a link through this class.
         */
        @SerializedName("type")
        @Expose
        private String mType;
        @SerializedName("link")
        @Expose
        private String mLink;


        public String getmType() {
            return mType;
        }

        public void setmType(String mType) {
            this.mType = mType;
        }

        /**
         * Returns the link string as received. Nothing here validates or opens it.
         */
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

    //AddressSection
    public class AddressSection implements Serializable {

        /**
         * One addresses entry, with type and three free-text lines addressLine1 to addressLine3.
         * There is no privacy key, and no separate city or postal-code field.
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

        @Override
        public String toString() {
            return super.toString();
        }

    }

    //Phone Section
    public class PhonesSection implements Serializable {

        /**
         * One phones entry, with type, phoneNumber, privacy, phoneCode and countryCodeRefId. The
         * number and its code are separate strings, so a full number has to be built by joining
         * them, and this class does not do that.
         */
        @SerializedName("type")
        @Expose
        private String mType;
        /**
         * Bound to the key phoneNumber, so an object that uses a different key for the number
         * leaves this field null.
         */
        @SerializedName("phoneNumber")
        @Expose
        private String mNumber;
        @SerializedName("privacy")
        @Expose
        private String mPrivacy;
        @SerializedName("phoneCode")
        @Expose
        private String mPhoneCode;
        /**
         * Kept as text like the other keys. It is not resolved against any country list in this
         * file.
         */
        @SerializedName("countryCodeRefId")
        @Expose
        private String mCountryCodeRefId;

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

        @Override
        public String toString() {
            return super.toString();
        }
    }

    //Email Section
    public class EmailsSection implements Serializable {

        /**
         * One emails entry, with type, email and privacy.
         */
        @SerializedName("type")
        @Expose
        private String mEmailType;
        @SerializedName("email")
        @Expose
        private String mEmail;
        @SerializedName("privacy")
        @Expose
        private String mEmailPrivacy;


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

        @Override
        public String toString() {
            // Unlike most sections, prints its three fields, for example
            // EmailsSection{mEmailType=home, mEmail=x, mEmailPrivacy=null} for an entry with no
            // privacy key. String concatenation writes each null field as the word null.
            return "EmailsSection{" +
                    "mEmailType=" + mEmailType +
                    ", mEmail=" + mEmail +
                    ", mEmailPrivacy=" + mEmailPrivacy +
                    '}';
        }
    }

    //Name Section
    public class NameSection implements Serializable {

        /**
         * Name object under contactInfo.name, with firstName, lastName, fullName, prefix, suffix,
         * middleName and privacy. fullName is its own key and is not assembled from the other
         * parts, so it can disagree with them if the JSON does.
         */
        @SerializedName("firstName")
        @Expose
        private String mFirstName;

        @SerializedName("lastName")
        @Expose
        private String mLastName;
        @SerializedName("fullName")
        @Expose
        private String mFullName;
        @SerializedName("prefix")
        @Expose
        private String mPrefix;
        @SerializedName("suffix")
        @Expose
        private String mSuffix;
        @SerializedName("middleName")
        @Expose
        private String mMiddleName;
        @SerializedName("privacy")
        @Expose
        private String mPrivacy;



        /**
         * Returns the stored fullName text. Setting the first or last name does not update it.
         */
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

        @Override
        public String toString() {
            // Falls back to class name and hash, which is what the ContactInfo summary shows for
            // the name part.
            return super.toString();
        }


    }


    public class ContactInfo implements Serializable {

        /**
         * Maps contactInfo: one name object and four arrays for emails, phones, addresses and
         * links. All five fields are public and have accessors.
         */
        @SerializedName("name")
        @Expose
        public NameSection mNameSection;
        @SerializedName("emails")
        @Expose
        public List<EmailsSection> mEmailsSection;
        @SerializedName("phones")
        @Expose
        public List<PhonesSection> mPhonesSection;

        @SerializedName("addresses")
        @Expose
        public List<AddressSection> mAddressSection;

        @SerializedName("links")
        @Expose
        public List<LinksSection> mLinksSection;


        public NameSection getmNameSection() {
            return mNameSection;
        }

        public void setmNameSection(NameSection mNameSection) {
            this.mNameSection = mNameSection;
        }

        /**
         * Returns the e-mail list itself. Entries added through it appear in later output of
         * ContactInfo.toString.
         */
        public List<EmailsSection> getmEmailsSection() {
            return mEmailsSection;
        }

        public void setmEmailsSection(List<EmailsSection> mEmailsSection) {
            this.mEmailsSection = mEmailsSection;
        }

        public List<PhonesSection> getmPhonesSection() {
            return mPhonesSection;
        }

        public void setmPhonesSection(List<PhonesSection> mPhonesSection) {
            this.mPhonesSection = mPhonesSection;
        }

        public List<AddressSection> getmAddressSection() {
            return mAddressSection;
        }

        public void setmAddressSection(List<AddressSection> mAddressSection) {
            this.mAddressSection = mAddressSection;
        }

        public List<LinksSection> getmLinksSection() {
            return mLinksSection;
        }

        public void setmLinksSection(List<LinksSection> mLinksSection) {
            this.mLinksSection = mLinksSection;
        }

        @Override
        public String toString() {
            // Prints the name section and the e-mail list only. For a null name and one e-mail
            // entry the result is ContactInfo{mNameSection=null,
            // mEmailsSection=[EmailsSection{mEmailType=home, mEmail=x, mEmailPrivacy=null}]}. A
            // set name appears as class name and hash, and phones, addresses and links are left
            // out.
            return "ContactInfo{" +
                    "mNameSection=" + mNameSection +
                    ", mEmailsSection=" + mEmailsSection +
                    '}';
        }
    }

    /**
     * The only primitive field. When id is missing from the JSON it stays 0, so a stored 0 cannot
     * be told apart from an absent id.
     */
    @SerializedName("id")
    @Expose
    private int mContactId;
    /**
     * The top-level mobile, emailId and name strings exist alongside contactInfo, which carries
     * its own name, emails and phones. Gson fills the two independently, so they can hold
     * different values, and nothing here keeps them in sync.
     */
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
    @SerializedName("middleName")
    @Expose
    private String mMiddeleName;
    @SerializedName("prefix")
    @Expose
    private String mPrefix;
    @SerializedName("suffix")
    @Expose
    private String mSuffix;
    @SerializedName("countryCode")
    @Expose
    private String mCountryCode;
    /**
     * The user flag is stored as a String, not a boolean, so a reader compares text. An absent key
     * gives null.
     */
    @SerializedName("isSeltelorUser")
    @Expose
    private String mIsSeltelorUser;
    @SerializedName("profilePicture")
    @Expose
    private String mProfilePicture;

    /**
     * mobileType, emailType and the three privilege-type keys that follow qualify the top-level
     * mobile, email and name. They are raw strings with no allowed-value check.
     */
    @SerializedName("mobileType")
    @Expose
    private String mMobileType;
    @SerializedName("emailType")
    @Expose
    private String mEmailtype;
    @SerializedName("mobilePrivilegeType")
    @Expose
    private String mMobilePrivilageType;
    @SerializedName("emailPrivilegeType")
    @Expose
    private String mEmailPrivilageType;
    @SerializedName("namePrivilegeType")
    @Expose
    private String mNamePrivilageType;

    /**
     * The nested contactInfo object. It is the only nested object that this class's toString
     * includes.
     */
    @SerializedName("contactInfo")
    @Expose
    private ContactInfo mContactInfo;



    @SerializedName("basicInfo")
    @Expose
    private BasicInfo mBasicInfo;

    @SerializedName("education")
    @Expose
    private EducationInfo mEducationInfo;

    /**
     * Filled from the relationships key. A missing key leaves the whole RelationshipsInfo null, so
     * a caller must null-check before reading the status or family.
     */
    @SerializedName("relationships")
    @Expose
    private RelationshipsInfo mRelationshipInfi;

    @SerializedName("likes")
    @Expose
    private LikesInfo mLikesInfo;


    /**
     * Returns the likes object, or null when the contact JSON had no likes key.
     */
    public LikesInfo getmLikesInfo() {
        return mLikesInfo;
    }

    public void setmLikesInfo(LikesInfo mLikesInfo) {
        this.mLikesInfo = mLikesInfo;
    }

    public RelationshipsInfo getmRelationshipInfi() {
        return mRelationshipInfi;
    }

    public void setmRelationshipInfi(RelationshipsInfo mRelationshipInfi) {
        this.mRelationshipInfi = mRelationshipInfi;
    }

    public EducationInfo getmEducationInfo() {
        return mEducationInfo;
    }

    public void setmEducationInfo(EducationInfo mEducationInfo) {
        this.mEducationInfo = mEducationInfo;
    }

    /**
     * Returns 0 for a contact whose JSON lacked an id, as described on the field.
     */
    public int getmContactId() {
        return mContactId;
    }

    public void setmContactId(int mContactId) {
        this.mContactId = mContactId;
    }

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

    public String getmMiddeleName() {
        return mMiddeleName;
    }

    public void setmMiddeleName(String mMiddeleName) {
        this.mMiddeleName = mMiddeleName;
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

    public String getmCountryCode() {
        return mCountryCode;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    /**
     * Returns the flag text. A caller testing it must compare strings and handle null.
     */
    public String getmIsSeltelorUser() {
        return mIsSeltelorUser;
    }

    public void setmIsSeltelorUser(String mIsSeltelorUser) {
        this.mIsSeltelorUser = mIsSeltelorUser;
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

    public String getmEmailtype() {
        return mEmailtype;
    }

    public void setmEmailtype(String mEmailtype) {
        this.mEmailtype = mEmailtype;
    }


    public String getmMobilePrivilageType() {
        return mMobilePrivilageType;
    }

    public void setmMobilePrivilageType(String mMobilePrivilageType) {
        this.mMobilePrivilageType = mMobilePrivilageType;
    }

    public String getmEmailPrivilageType() {
        return mEmailPrivilageType;
    }

    public void setmEmailPrivilageType(String mEmailPrivilageType) {
        this.mEmailPrivilageType = mEmailPrivilageType;
    }

    public String getmNamePrivilageType() {
        return mNamePrivilageType;
    }

    public void setmNamePrivilageType(String mNamePrivilageType) {
        this.mNamePrivilageType = mNamePrivilageType;
    }

    /**
     * Returns the nested contactInfo object itself. Edits made through it change this contact.
     */
    public ContactInfo getmContactInfo() {
        return mContactInfo;
    }

    public void setmContactInfo(ContactInfo mContactInfo) {
        this.mContactInfo = mContactInfo;
    }

    public BasicInfo getmBasicInfo() {
        return mBasicInfo;
    }

    public void setmBasicInfo(BasicInfo mBasicInfo) {
        this.mBasicInfo = mBasicInfo;
    }

    @Override
    public String toString() {
        // Prints the scalar fields and mContactInfo in declaration order, and leaves out
        // basicInfo, education, relationships and likes. With only an id of 5 set, the output
        // begins ContactData{mContactId=5, mMobileNumber=null, and ends with , mContactInfo=null}.
        return "ContactData{" +
                "mContactId=" + mContactId +
                ", mMobileNumber=" + mMobileNumber +
                ", mEmailId=" + mEmailId +
                ", mFirstName=" + mFirstName +
                ", mLastName=" + mLastName +
                ", mMiddeleName=" + mMiddeleName +
                ", mPrefix=" + mPrefix +
                ", mSuffix=" + mSuffix +
                ", mCountryCode=" + mCountryCode +
                ", mIsSeltelorUser=" + mIsSeltelorUser +
                ", mProfilePicture=" + mProfilePicture +
                ", mMobileType=" + mMobileType +
                ", mEmailtype=" + mEmailtype +
                ", mMobilePrivilageType=" + mMobilePrivilageType +
                ", mEmailPrivilageType=" + mEmailPrivilageType +
                ", mNamePrivilageType=" + mNamePrivilageType +
                ", mContactInfo=" + mContactInfo +
                '}';
    }
}
