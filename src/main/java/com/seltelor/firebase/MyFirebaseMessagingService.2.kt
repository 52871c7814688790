package com.seltelor.firebase

import android.net.Uri

import com.seltelor.room.AppDatabase
import com.seltelor.room.models.ExternalUsers
import com.seltelor.utils.ValidateData

import org.apache.http.client.utils.URIBuilder

/**
 * Goes through the string form, so the result is only as valid as the builder's output. Uri.parse
 * does not check the syntax.
 */
fun URIBuilder.toUri(): Uri = Uri.parse(this.toString())
/**
 * Only the literal text "null" counts as missing. A real empty string is returned unchanged.
 */
fun getLastNameDisp(lname: String): String {
    return if (lname == "null")
        ""
    else
        lname
}
/*reusable functions for group member adds*/
fun offnetNameConstruction(
    et: ExternalUsers,
    loginId: String,
    senderId: String?
): String {
    // The stored name is shown only when the current user sent the message. Every other viewer
    // sees the email. A blank or single-space name falls back to the email as well.
    return if (loginId == senderId) {
        // Elvis binds tighter than != in Kotlin, so each test compares (name ?: "") with "" and
        // with " ". A null name therefore counts as blank.
        if (et.external_user_name ?: ""
            != "" && et.external_user_name ?: ""
            != " "
        ) {
            et.external_user_name ?: ""
        } else {
            et.external_user_email ?: ""
        }
    } else {
        et.external_user_email ?: ""
    }
}


/**
 * Builds a plain-text "Added ... into group" line from a comma-separated list of user ids. The
 * HTML variant below follows the same branching.
 */
fun parseAndAddNamesToGroupUsers1(
    content: String,
    loginId: String,
    senderId: String?,
    database: AppDatabase
): String {
    // Starts as the raw id list. It is returned unchanged if the first id is never resolved or if
    // something throws before the first assignment.
    var parsedString = content

    try {
        // Trailing empty pieces are dropped, so "a,b," gives [a, b]. A single id, or an empty
        // content, goes to the else branch and is looked up whole.
        val values = content.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().toList()

        if (values.size > 1) {
            for (i in values.indices) {

                // Both tables are queried for every id. The external record wins when both match.
                // An id found in neither adds no text.
                val e = database.externalUsersDAO.getExternalUserDetailsById(values[i])
                val ce = database.connectionUsersDAO.getConnectionById(values[i])

                if (e != null) {
                    var name = e.external_user_name ?: ""
                    // Position picks the joiner. The first entry assigns "Added ...", which
                    // replaces the raw id text. The last entry appends " and ...", and any middle
                    // entry appends " , ...".
                    if (i == 0) {
                        // Type "1" uses the stored name as it is. Other external users are shown
                        // by the matching contact's name, found by email, and the email field is
                        // tried before the name field.
                        if (e.external_user_type != "1") {
                            if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                                parsedString = "Added " + (database.contactComposeDAO.getComposeContactByEmailId(
                                    e.external_user_email ?: ""
                                )
                                    ?.let {
                                        var firstName = it.firstName
                                        var lastName = it.lastName

                                        if (firstName != null) {
                                            // The text "null" is treated the same as empty. Both
                                            // names must be blank before the fallback naming below
                                            // is used.
                                            if (firstName == "" || firstName == "null") {
                                                firstName = ""
                                            }
                                        }
                                        if (lastName != null) {
                                            if (lastName == "" || lastName == "null") {
                                                lastName = ""
                                            }
                                        }
                                        // If the contact has only one of the two names, the result
                                        // keeps a stray space. Only the first entry is trimmed
                                        // afterwards.
                                        if (firstName == "" && lastName == "") {
                                            offnetNameConstruction(e, loginId, senderId)
                                        } else {
                                            "$firstName $lastName"
                                        }
                                    } ?: "${e.external_user_email ?: ""}").trim { it <= ' ' }
                            else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                                parsedString = "Added " + (database.contactComposeDAO.getComposeContactByEmailId(
                                    e.external_user_name ?: ""
                                )
                                    ?.let {
                                        var firstName = it.firstName
                                        var lastName = it.lastName

                                        if (firstName != null) {
                                            if (firstName == "" || firstName == "null") {
                                                firstName = ""
                                            }
                                        }
                                        if (lastName != null) {
                                            if (lastName == "" || lastName == "null") {
                                                lastName = ""
                                            }
                                        }
                                        if (firstName == "" && lastName == "") {
                                            offnetNameConstruction(e, loginId, senderId)
                                        } else {
                                            "$firstName $lastName"
                                        }
                                    } ?: "${e.external_user_email ?: ""}").trim { it <= ' ' }
                            else
                                parsedString = "Added " + (e.external_user_name ?: "").trim { it <= ' ' }
                        } else
                            parsedString = "Added $name"
                    } else if (i == values.size - 1) {
                        if (e.external_user_type == "1")
                            // Entries after the first carry a ">" before the name. Connection
                            // users below never get it.
                            parsedString += " and >$name"
                        else if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                            parsedString += " and >" + (database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_email ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId, senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")
                        else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                            parsedString += " and >" + (database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_name ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId, senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")
                        else
                            parsedString += " and >${e.external_user_name ?: ""}"
                    } else {
                        if (e.external_user_type == "1")
                            parsedString += " , >$name"
                        else if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                            parsedString += " , >" + (database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_email ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId, senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")
                        else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                            parsedString += " , >" + (database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_name ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId, senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")
                        else
                            parsedString += " , >${e.external_user_name ?: ""}"
                    }
                    // " into group" is added after every entry and is stripped again at the end
                    // for all but the last. For ids a,b,c the loop gives "Added A into group , >B
                    // into group and >C into group".
                    parsedString += " into group"

                } else if (ce != null) {
                    var firstName = ce.connectionUserFirstName
                    var lastName = ce.connectionUserLastName
                    // Only the exact text "null" is blanked. For a name pair of "Ann" and "null",
                    // the name becomes "Ann " with a trailing space.
                    if (firstName == "null") {
                        firstName = ""
                    }
                    if (lastName == "null") {
                        lastName = ""
                    }
                    var name = firstName + " " + lastName

                    if (i == 0) {
                        // Both branches produce the same text here. Only the HTML variant tells
                        // the two kinds of member apart, by colour.
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString = "Added $name"
                        else
                            parsedString = "Added $name"
                    } else if (i == values.size - 1) {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString += " and $name"
                        else
                            parsedString += " and $name"
                    } else {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString += " , $name"
                        else
                            parsedString += " , $name"
                    }
                    parsedString += " into group"
                }
            }
        } else {
            // When there is no comma, content itself is the id.
            val e = database.externalUsersDAO.getExternalUserDetailsById(content)
            val ce = database.connectionUsersDAO.getConnectionById(content)

            var name = ""
            if (e != null) {
                name = e.external_user_name ?: ""
                parsedString = if (e.external_user_type == "1")
                    "Added $name into group"
                else
                    "Added $name into group"
            } else {
                var firstName = ce.connectionUserFirstName
                var lastName = ce.connectionUserLastName
                if (firstName == "null") {
                    firstName = ""
                }
                if (lastName == "null") {
                    // name is still "" at this point, so a "null" last name becomes empty.
                    lastName = name
                }
                name = "$firstName $lastName"
                if (ce.connectionUserIsSeltelorUser == "1")
                    parsedString = "Added $name into group"
                else
                    parsedString = "Added $name into group"

            }

        }

        // Continuing the a,b,c example, this step gives "Added A , >B into group and >C into
        // group". The next one gives "Added A , >B and >C into group". The space before "into"
        // stays, which is why the joiners above start with a space.
        parsedString = parsedString.replace("into group ,", ",")
        parsedString = parsedString.replace("into group and", "and")


    } catch (e: java.lang.Exception) {
        // On an exception the partly built string is returned, and the clean-up replacements are
        // skipped.
        e.printStackTrace()
    }

    return parsedString
}

/**
 * Builds the same sentence as HTML for display. Colour #2e008b marks type "1" or isSeltelorUser "1"
 * members, and #2C303E marks everyone else.
 */
fun parseAndAddNamesToGroupUsers(
    content: String,
    loginId: String,
    senderId: String?,
    database: AppDatabase
): String {
    var parsedString = content

    try {
        val values = content.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().toList()

        if (values.size > 1) {
            for (i in values.indices) {

                val e = database.externalUsersDAO.getExternalUserDetailsById(values[i])
                val ce = database.connectionUsersDAO.getConnectionById(values[i])

                if (e != null) {
                    var name = e.external_user_name ?: ""
                    if (i == 0) {
                        if (e.external_user_type != "1") {
                            if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                                // Here a contact without a name falls back to the raw email, not
                                // to offnetNameConstruction.
                                parsedString = "Added <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                    e.external_user_email ?: ""
                                )
                                    ?.let {
                                        var firstName = it.firstName
                                        var lastName = it.lastName

                                        if (firstName != null) {
                                            if (firstName == "" || firstName == "null") {
                                                firstName = ""
                                            }
                                        }
                                        if (lastName != null) {
                                            if (lastName == "" || lastName == "null") {
                                                lastName = ""
                                            }
                                        }
                                        if (firstName == "" && lastName == "") {
                                            e.external_user_email ?: ""
                                        } else {
                                            "$firstName $lastName"
                                        }
                                    } ?: e.external_user_email ?: "").trim { it <= ' ' }}</font></b>"
                            else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                                // This branch is reached only when the email field is not a valid
                                // address but the name field is one.
                                parsedString = "Added <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                    e.external_user_name ?: ""
                                )
                                    ?.let {
                                        var firstName = it.firstName
                                        var lastName = it.lastName

                                        if (firstName != null) {
                                            if (firstName == "" || firstName == "null") {
                                                firstName = ""
                                            }
                                        }
                                        if (lastName != null) {
                                            if (lastName == "" || lastName == "null") {
                                                lastName = ""
                                            }
                                        }
                                        if (firstName == "" && lastName == "") {
                                            offnetNameConstruction(e, loginId.toString(), senderId)
                                        } else {
                                            "$firstName $lastName"
                                        }
                                    } ?: e.external_user_email ?: "").trim { it <= ' ' }}</font></b>"
                            else
                                parsedString = "Added <b> <font color='#2C303E'>${(e.external_user_name ?: "").trim { it <= ' ' }}</font></b>"
                        } else
                            parsedString = "Added <b> <font color='#2e008b'>$name</font></b>"
                    } else if (i == values.size - 1) {
                        if (e.external_user_type == "1")
                            // Entries after the first leave their <b> and <font> tags open. The
                            // suffix appended after the branch closes them.
                            parsedString += " and <b> <font color='#2e008b'>$name"
                        else if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                            parsedString += " and <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_email ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId.toString(), senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")}"
                        else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                            parsedString += " and <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_name ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId.toString(), senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")}"
                        else
                            parsedString += " and <b> <font color='#2C303E'>${e.external_user_name ?: ""}"
                    } else {
                        if (e.external_user_type == "1")
                            // Some middle joiners have no space before the comma. The clean-up
                            // step that removes " into group," handles them.
                            parsedString += ", <b> <font color='#2e008b'>$name"
                        else if (ValidateData.isValidEmail(e.external_user_email ?: ""))
                            parsedString += " , <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_email ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId.toString(), senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")}"
                        else if (ValidateData.isValidEmail(e.external_user_name ?: ""))
                            // Same lookup as the branch above, but keyed by the name field.
                            parsedString += ", <b> <font color='#2C303E'>${(database.contactComposeDAO.getComposeContactByEmailId(
                                e.external_user_name ?: ""
                            )
                                ?.let {
                                    var firstName = it.firstName
                                    var lastName = it.lastName

                                    if (firstName != null) {
                                        if (firstName == "" || firstName == "null") {
                                            firstName = ""
                                        }
                                    }
                                    if (lastName != null) {
                                        if (lastName == "" || lastName == "null") {
                                            lastName = ""
                                        }
                                    }
                                    if (firstName == "" && lastName == "") {
                                        offnetNameConstruction(e, loginId.toString(), senderId)
                                    } else {
                                        "$firstName $lastName"
                                    }
                                } ?: e.external_user_email ?: "")}"
                        else
                            parsedString += ", <b> <font color='#2C303E'>${e.external_user_name ?: ""}"
                    }
                    // Adds the closing tags and the marker that the final replacements strip from
                    // all but the last entry.
                    parsedString += "</font></b> into group"

                } else if (ce != null) {
                    var firstName = ce.connectionUserFirstName
                    var lastName = ce.connectionUserLastName
                    if (firstName == "null") {
                        firstName = ""
                    }
                    if (lastName == "null") {
                        lastName = ""
                    }
                    // Joined with one space even when one side was blanked, so one side can be
                    // empty around a lone space.
                    var name = firstName + " " + lastName

                    // The first entry closes its own tags. Later entries rely on the suffix added
                    // after this block.
                    if (i == 0) {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString = "Added <b> <font color='#2e008b'>$name</font></b>"
                        else
                            parsedString = "Added <b> <font color='#2C303E'>$name</font></b>"
                    } else if (i == values.size - 1) {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString += " and <b> <font color='#2e008b'>$name"
                        else
                            parsedString += " and <b> <font color='#2C303E'>$name"
                    } else {
                        if (ce.connectionUserIsSeltelorUser == "1")
                            parsedString += " , <b> <font color='#2e008b'>$name"
                        else
                            parsedString += " , <b> <font color='#2C303E'>$name"
                    }
                    parsedString += "</font></b> into group"
                }
            }
        } else {
            // Single id: the whole content string is the key for both lookups.
            val e = database.externalUsersDAO.getExternalUserDetailsById(content)
            val ce = database.connectionUsersDAO.getConnectionById(content)

            var name = ""
            if (e != null) {
                name = e.external_user_name ?: ""
                // Type "1" external users get the #2e008b colour, and all others get #2C303E.
                parsedString = if (e.external_user_type == "1")
                    "Added  <b> <font color='#2e008b'>$name" +
                            "</font></b> into group"
                else
                    "Added <b> <font color='#2C303E'>$name" +
                            "</font></b> into group"
            } else {
                var firstName = ce.connectionUserFirstName
                var lastName = ce.connectionUserLastName
                if (firstName == "null") {
                    firstName = ""
                }
                if (lastName == "null") {
                    // name is still "" here, so a "null" last name becomes empty.
                    lastName = name
                }
                name = "$firstName $lastName"
                if (ce.connectionUserIsSeltelorUser == "1")
                    parsedString = "Added <b> <font color='#2e008b'>$name</font> </b> into group"
                else
                    parsedString = "Added <b> <font color='#2C303E'>$name</font> </b> into group"

            }

        }

        // All three forms are needed, because joiners are ", " in some branches and " , " in
        // others. For two ids the loop gives "Added <b>..A..</b></font></b> into group and
        // <b>..B</font></b> into group". After this step it reads "... and <b>..B</font></b> into
        // group".
        parsedString = parsedString.replace(" into group,", ",")
        parsedString = parsedString.replace(" into group ,", ",")
        parsedString = parsedString.replace(" into group and", " and")


    } catch (e: java.lang.Exception) {
        // As in the plain variant, a failure returns whatever was built so far, without the
        // clean-up.
        e.printStackTrace()
    }
    return parsedString
}

/**
 * Builds the HTML notice for a join request. The connection table is checked first, and the
 * external table is used only when no connection matches.
 */
fun formattedMessageForGroupAddRequest(database: AppDatabase, content: String): String {
    val ce = database.connectionUsersDAO.getConnectionById(content)
    var name = ""
    if (ce != null) {
        name =
            ce.connectionUserFirstName + " " + getLastNameDisp(ce.connectionUserLastName)
        // Same colour rule as the group-add text: #2e008b for members whose flag is "1", #2C303E
        // otherwise.
        name = if (ce.connectionUserIsSeltelorUser == "1") {
            "<b><font color='#2e008b'>$name</font></b>"
        } else {
            "<b><font color='#2C303E'>$name</font></b>"

        }

    } else {
        val epe =
            database.externalUsersDAO.getExternalUserDetailsById(content)
        // A null external name shows as an empty bold span.
        val externalName = epe.external_user_name ?: ""
        name = if (epe.external_user_type == "1")
            "<b><font color='#2e008b'>$externalName</font></b>"
        else
            "<b><font color='#2C303E'>$externalName</font></b>"
    }
    // The name part is already HTML, so the result must be rendered as HTML to hide the tags.
    return "$name Would like to join the group"

}



/**
 * Returns the mapped value, or "" when the key is absent.
 */
fun checkTheKeyExistsOrNotAndReturnValue(forwardReplyDetails: String, data: MutableMap<String, String>)
        :String{
    var returnString = ""
    // The check is required because getValue throws when the key is missing.
    return if (data.containsKey(forwardReplyDetails))
        data.getValue(forwardReplyDetails)
    else
        returnString
}
