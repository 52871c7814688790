/*
 * Holds a user's whole profile as a tree of Kotlin data classes. The top-level record carries
 * account fields, six section objects (basic info, contact info, education, likes, relationships
 * and work) and a plan. Nothing here parses, validates or fetches data. Each class only stores
 * what it is built with, and gets equals, hashCode, toString, copy and componentN generated from
 * its constructor properties. Most leaf entries pair an id with a privacy string and a value, and
 * a few leaves declare those fields as var so they can be edited in place.
 */
package com.seltelor.model

/**
 * Every property is non-null except those typed Any?, which accept any value including null. Flags
 * such as isActive and isVerified are Int rather than Boolean, so nothing limits them to two
 * values. copy() is shallow: a copied profile shares its BasicInfo and other nested objects, so
 * setting basicInfo.birthday.privacy through the copy also changes the original.
 */
data class MyProfileDataModel(
    val accessToken: Any?,
    val basicInfo: BasicInfo,
    val cognitoId: String,
    val contactInfo: ContactInfo,
    val countryCode: String,
    val countryCodeRefId: Int,
    val createdBy: Any?,
    val createdOn: String,
    val displayName: Any?,
    val education: Education,
    val emailId: String,
    val emailPrivilegeType: String,
    val emailType: String,
    val firstName: String,
    val fullName: Any?,
    val id: Int,
    val isActive: Int,
    val isDeleted: Int,
    val isFavorite: Int,
    val isSeltelorUser: Int,
    val isVerified: Int,
    val lastName: String,
    val likes: Likes,
    val middleName: String,
    val mobile: String,
    val mobilePrivilegeType: String,
    val mobileType: String,
    val modifiedBy: Int,
    val modifiedOn: String,
    val moreFields: Any?,
    val namePrivilegeType: String,
    val password: Any?,
    val plan: Plan,
    val prefix: String,
    val profilePicture: Int,
    val purchasedNumber: Any?,
    val recentEmojis: Any?,
    val referralCode: Any?,
    val relationships: Relationships,
    val sipUserAgent: String,
    val suffix: String,
    val userName: Any?,
    val widgetSettings: List<Any>,
    val work: Work
) {
    /**
     * The single-valued sections are non-null and must always be supplied. The list-valued ones
     * (languages, placesLived, quotes) may be empty.
     */
    data class BasicInfo(
        val birthday: Birthday,
        val birthyear: Birthyear,
        val currentCity: CurrentCity,
        val gender: Gender,
        val homeTown: HomeTown,
        val languages: List<Language>,
        val placesLived: List<PlacesLived>,
        val politics: Politics,
        val quotes: List<Quote>,
        val religion: Religion
    ) {
        /**
         * privacy and value are var, so they can be reassigned on a shared instance. A data class
         * computes hashCode from these properties, so changing them after the object is stored in
         * a HashSet or used as a HashMap key makes it unfindable there. The same holds for the
         * other leaves with var fields.
         */
        data class Birthday(
            val id: Int,
            var privacy: String,
            var value: String
        )

        data class Birthyear(
            val id: Int,
            var privacy: String,
            var value: String
        )

        data class CurrentCity(
            val id: Int,
            val privacy: String,
            val value: String
        )

        data class Gender(
            val id: Int,
            var privacy: String,
            var value: String
        )

        data class HomeTown(
            val id: Int,
            var privacy: String,
            var value: String
        )

        /**
         * Unlike the other list entries in this section, each language carries an extra type
         * string beside privacy and value.
         */
        data class Language(
            val id: Int,
            val privacy: String,
            val type: String,
            val value: String
        )

        data class PlacesLived(
            val id: Int,
            val privacy: String,
            val value: String
        )

        data class Politics(
            val id: Int,
            var privacy: String,
            var value: String
        )

        data class Quote(
            val id: Int,
            val privacy: String,
            val value: String
        )

        data class Religion(
            val id: Int,
            var privacy: String,
            var value: String
        )
    }

    /**
     * mailingAddresses is a star-projected list, so its elements can only be read as Any? and
     * nothing of a known type can be added to it. The other lists have concrete element types.
     */
    data class ContactInfo(
        val addresses: List<Addresse>,
        val emails: List<Email>,
        val links: List<Link>,
        val mailingAddresses: List<*>,
        val name: Name,
        val phones: List<Phone>
    ) {
        /**
         * The three address lines are Any? and may be null, while uniqueKey, type and privacy are
         * required strings.
         */
        data class Addresse(
            val addressLine1: Any?,
            val addressLine2: Any?,
            val addressLine3: Any?,
            val id: Int,
            val privacy: String,
            val type: String,
            val uniqueKey: String
        )

        data class Email(
            val email: String,
            val id: Int,
            val privacy: String,
            val type: String
        )

        data class Link(
            val id: Int,
            val link: String,
            val privacy: String,
            val type: String
        )

        data class Name(
            val firstName: String,
            val fullName: String,
            val lastName: String,
            val middleName: String,
            val prefix: String,
            val privacy: String,
            val suffix: String
        )

        /**
         * countryCodeRefId is a String here but an Int on the top-level profile, so comparing the
         * two needs an explicit conversion first.
         */
        data class Phone(
            val countryCodeRefId: String,
            val id: Int,
            val phoneCode: String,
            val phoneNumber: String,
            val privacy: String,
            val type: String
        )
    }

    data class Education(
        val awards: List<Award>,
        val college: List<College>,
        val highSchool: List<HighSchool>,
        val volunteerWork: List<VolunteerWork>
    ) {
        data class Award(
            val id: Int,
            val privacy: String,
            val value: String
        )

        /**
         * Same shape as HighSchool except that value7 is Any? here and String there. Code shared
         * between the two must handle a null or non-string value7 for colleges.
         */
        data class College(
            val id: Int,
            val privacy: String,
            val uniqueKey: String,
            val value1: String,
            val value2: String,
            val value3: String,
            val value4: String,
            val value5: String,
            val value6: String,
            val value7: Any?
        )

        data class HighSchool(
            val id: Int,
            val privacy: String,
            val uniqueKey: String,
            val value1: String,
            val value2: String,
            val value3: String,
            val value4: String,
            val value5: String,
            val value6: String,
            val value7: String
        )

        data class VolunteerWork(
            val id: Int,
            val privacy: String,
            val value: String
        )
    }

    /**
     * All six entry classes have the same id, privacy and value fields but are distinct types. A
     * FanOf and a Hobby built with identical fields are therefore not equal, because data-class
     * equals also checks the class.
     */
    data class Likes(
        val fanOf: List<FanOf>,
        val favoriteFoods: List<FavoriteFood>,
        val favoriteMovies: List<FavoriteMovy>,
        val hobbies: List<Hobby>,
        val interests: List<Interest>,
        val vacationSpots: List<VacationSpot>
    ) {
        data class FanOf(
            val id: Int,
            val privacy: String,
            val value: String
        )

        data class FavoriteFood(
            val id: Int,
            val privacy: String,
            val value: String
        )

        data class FavoriteMovy(
            val id: Int,
            val privacy: String,
            val value: String
        )

        data class Hobby(
            val id: Int,
            val privacy: String,
            val value: String
        )

        data class Interest(
            val id: Int,
            val privacy: String,
            val value: String
        )

        data class VacationSpot(
            val id: Int,
            val privacy: String,
            val value: String
        )
    }

    /**
     * Every field is required. planAmount is an Int, so it holds only whole numbers. features is a
     * single String rather than a list.
     */
    data class Plan(
        val features: String,
        val id: Int,
        val planAmount: Int,
        val planName: String,
        val upcomingPlanID: Int
    )

    /**
     * anniversary and relationshipStatus are single required objects, while family is a list that
     * may be empty.
     */
    data class Relationships(
        val anniversary: Anniversary,
        val family: List<Family>,
        val relationshipStatus: RelationshipStatus
    ) {
        data class Anniversary(
            val id: Int,
            var privacy: String,
            var value: String
        )

        data class Family(
            val id: Int,
            val privacy: String,
            val relationFullName: String,
            val relationProfilePicture: String,
            val relationType: String,
            val relationUserType: Int,
            val relationWith: String
        )

        /**
         * Only the relation name, picture, status and partner fields are var. To change id,
         * privacy or relationUserType, build a new instance with copy(privacy = ...). Because
         * Relationships holds this object as a val, that new instance must also go into a copied
         * parent.
         */
        data class RelationshipStatus(
            val id: Int,
            val privacy: String,
            var relationFullName: String,
            var relationProfilePicture: String,
            val relationUserType: Int,
            var relationshipStatus: String,
            var relationshipWith: String
        )
    }

    /**
     * Each list holds non-null Any elements, so callers must check or cast types to use an entry.
     * recommendations alone may be null.
     */
    data class Work(
        val organizations: List<Any>,
        val professionalSkills: List<Any>,
        val recommendations: Any?,
        val workExperience: List<Any>
    )
}
