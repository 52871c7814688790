/*
 * Holds one user's record as a tree of data classes: the top-level model carries flat profile
 * fields plus a ContactInfo and a MoreFields subtree, each holding further nested classes. Every
 * class in the tree implements Serializable, so the whole object graph can be written with Java
 * serialization in one step.
 */
package com.seltelor.model

import java.io.Serializable

/**
 * Java serialization walks each non-transient field, so any value stored in an Any? field must
 * itself be serializable, or writing the object throws NotSerializableException. The
 * profilePicture property is the only var here, and it defaults to an empty string only when the
 * constructor omits it. Because data class equals and hashCode include it, changing it after
 * storing the object in a hash-based collection breaks lookup.
 */
data class OffnetUserDataModel(
    val accessToken: Any?,
    val basicInfo: Any?,
    val cognitoId: Any?,
    val contactInfo: ContactInfo,
    val countryCode: String,
    val countryCodeRefId: Int,
    val createdBy: Int,
    val createdOn: Long,
    val displayName: Any?,
    val education: Any?,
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
    val likes: Any?,
    val middleName: String,
    val mobile: Any?,
    val mobilePrivilegeType: String,
    val mobileType: String,
    val modifiedBy: Int,
    val modifiedOn: Long,
    val moreFields: MoreFields,
    val namePrivilegeType: String,
    val password: Any?,
    val plan: Any?,
    val prefix: String,
    var profilePicture: String? ="",
    val purchasedNumber: Any?,
    val recentEmojis: Any?,
    val referralCode: Any?,
    val relationships: Any?,
    val searchHistory: Any?,
    val sipUserAgent: Any?,
    val suffix: String,
    val userName: Any?,
    val widgetSettings: Any?,
    val work: Any?
): Serializable{
    /**
     * Name, phones, emails and links repeat information also held in the flat top-level fields,
     * and nothing here keeps the two copies in sync.
     */
    data class ContactInfo(
        val addresses: List<Any?>,
        val emails: List<Email>,
        val links: List<Link>,
        val mailingAddresses: List<Any?>,
        val name: Name,
        val phones: List<Phone>
    ): Serializable{
        data class Name(
            val firstName: String,
            val fullName: String,
            val lastName: String,
            val middleName: String,
            val prefix: String,
            val privacy: String,
            val suffix: String
        ): Serializable

        data class Email(
            val email: String,
            val id: Int,
            val privacy: String,
            val type: String
        ): Serializable

        data class Phone(
            val countryCodeRefId: Int,
            val id: Int,
            val phoneCode: String,
            val phoneNumber: String,
            val privacy: String,
            val type: String
        ): Serializable
        data class Link(
            val id: Int,
            val link: String,
            val privacy: String,
            val type: String
        ): Serializable
    }

    /**
     * All six entries share the same id, privacy and value shape, each typed Any?, so callers must
     * check and cast values themselves.
     */
    data class MoreFields(
        val anniversary: Anniversary,
        val birthday: Birthday,
        val company: Company,
        val jobTitle: JobTitle,
        val nickname: Nickname,
        val notes: Notes
    ): Serializable{
        data class Anniversary(
            val id: Any?,
            val privacy: Any?,
            val value: Any?
        ): Serializable
        data class Birthday(
            val id: Any?,
            val privacy: Any?,
            val value: Any?
        ): Serializable
        data class Company(
            val id: Any?,
            val privacy: Any?,
            val value: Any?
        ): Serializable
        data class JobTitle(
            val id: Any?,
            val privacy: Any?,
            val value: Any?
        ): Serializable
        data class Nickname(
            val id: Any?,
            val privacy: Any?,
            val value: Any?
        ): Serializable
        data class Notes(
            val id: Any?,
            val privacy: Any?,
            val value: Any?
        ): Serializable
    }
}
