package com.seltelor.adapter

import androidx.recyclerview.widget.RecyclerView
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.getDatabase
import com.seltelor.room.models.ComposeDetails
import com.seltelor.room.models.ConnectionsToDisplayMentionedNamesRDB
import com.seltelor.room.models.ExternalUsers
import com.seltelor.utils.ValidateData

/**
 * Every database lookup dereferences this context with !!, so a null activity makes the method
 * return its input through the catch.
 */
class ConversationMessagesAdapterNew(private val context: ConversationDetailActivityNew?) :
    RecyclerView.Adapter<ConversationMessagesAdapterNew.ViewHolder>() {

    private var loginId: Int = 0

    /**
     * Turns a comma-separated list of user ids into HTML text naming the users
     * who were added into the group.
     */
    private fun parseAndAddNamesToGroupUsers(
        content: String,
        senderId: String
    ): String {
        var content = content
        try {
            val names: Array<String> =
                content.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // With one id or none, the else branch looks up the whole content string as a single
            // id.
            if (names.size > 1) {
                for (i in names.indices) {
                    // Both tables are queried for every id even when the external lookup already
                    // matched.
                    val externalUsers: ExternalUsers? = getDatabase(context!!)
                        .getExternalUsersDAO().getExternalUserDetailsById(names.get(i)
                    )
                    val connectionUsers: ConnectionsToDisplayMentionedNamesRDB? = getDatabase(context!!)
                        .getConnectionUsersDAO().getConnectionById(names.get(i)
                    )
                    // The external-user record takes precedence; the connection record is only
                    // used when no external user has this id. An id found in neither table adds
                    // nothing to the text.
                    if (externalUsers != null) {
                        val externalName: String = externalUsers.getExternal_user_name() ?: ""
                        val externalEmail: String = externalUsers.getExternal_user_email() ?: ""
                        if (i == 0) {
                            // External type "1" is shown in '#2e008b' and everything else in
                            // '#2C303E'. The same colour rule applies by position below.
                            if (externalUsers.getExternal_user_type() == "1") {
                                content = "Added <b> <font color='#2e008b'>" + externalName + "</font> </b>"
                            } else {
                                // The stored e-mail field is tried first. The name field is
                                // checked as an e-mail only when the e-mail field is not valid.
                                if (ValidateData.isValidEmail(externalEmail)) {
                                    val contactCompose: ComposeDetails? =
                                        getDatabase(context).getContactComposeDAO()
                                            .getComposeContactByEmailId(externalEmail)
                                    if (contactCompose != null) {
                                        var firstName: String?
                                        var lastName: String?
                                        firstName = contactCompose.firstName
                                        lastName = contactCompose.lastName
                                        // A stored literal "null" is treated the same as an empty
                                        // name.
                                        if (firstName == "" || firstName == "null") firstName =
                                            ""
                                        if (lastName == "" || lastName == "null") lastName = ""
                                        // Falls back to the e-mail address when the contact has no name
                                        val name: String =
                                            if (firstName == "" && lastName == "") externalEmail
                                            else firstName + " " + lastName
                                        // trim removes whitespace and control characters at both
                                        // ends. When only one of first and last name is present,
                                        // this drops the separating space. Only the first entry is
                                        // trimmed this way; later entries are appended untrimmed.
                                        content = "Added <b> <font color='#2C303E'>" + name.trim { it <= ' ' } + "</font> </b>"
                                    } else content = "Added <b> <font color='#2C303E'>" + externalEmail.trim { it <= ' ' } + "</font> </b>"
                                } else if (ValidateData.isValidEmail(externalName)) {
                                    val contactCompose: ComposeDetails? =
                                        getDatabase(context)
                                            .getContactComposeDAO()
                                            .getComposeContactByEmailId(externalName)
                                    if (contactCompose != null) {
                                        var firstName: String?
                                        var lastName: String?
                                        firstName = contactCompose.firstName
                                        lastName = contactCompose.lastName
                                        if (firstName == "" || firstName == "null") firstName =
                                            ""
                                        if (lastName == "" || lastName == "null") lastName = ""
                                        // Unlike the e-mail branch above, a contact with no name
                                        // here falls back to offnetNameConstruction instead of the
                                        // address.
                                        val name: String = if (firstName == "" && lastName == "") {
                                            offnetNameConstruction(
                                                externalUsers, loginId.toString(),
                                                senderId
                                            )
                                        } else firstName + " " + lastName
                                        content = "Added <b> <font color='#2C303E'>" + name.trim { it <= ' ' } + "</font> </b>"
                                    } else content = "Added <b> <font color='#2C303E'>" + externalEmail.trim { it <= ' ' } + "</font> </b>"
                                } else content = "Added <b> <font color='#2C303E'>" + externalName.trim { it <= ' ' } + "</font> </b>"
                            }
                        } else {
                            // The last id is joined with " and " and every earlier non-first id
                            // with " , ". The 240 replacements depend on these exact separators.
                            if (i == names.size - 1) {
                                if (externalUsers.getExternal_user_type() == "1") {
                                    content += " and <b> <font color='#2e008b'>" + externalName
                                } else {
                                    if (ValidateData.isValidEmail(externalEmail)) {
                                        val contactCompose: ComposeDetails? =
                                            getDatabase(context).getContactComposeDAO()
                                                .getComposeContactByEmailId(externalEmail)
                                        if (contactCompose != null) {
                                            var firstName: String?
                                            var lastName: String?
                                            firstName = contactCompose.firstName
                                            lastName = contactCompose.lastName
                                            if (firstName == "" || firstName == "null") firstName =
                                                ""
                                            if (lastName == "" || lastName == "null") lastName = ""
                                            if (firstName == "" && lastName == "") {
                                                val name: String = offnetNameConstruction(
                                                    externalUsers, loginId.toString(),
                                                    senderId
                                                )
                                                // The opening tags are left open here and are closed
                                                // by the shared suffix at 182.
                                                content += " and <b> <font color='#2C303E'>" + name
                                            } else content += " and <b> <font color='#2C303E'>" + firstName + " " + lastName
                                        } else content += " and <b> <font color='#2C303E'>" + externalEmail
                                    } else if (ValidateData.isValidEmail(externalName)) {
                                        val contactCompose: ComposeDetails? =
                                            getDatabase(context)
                                                .getContactComposeDAO()
                                                .getComposeContactByEmailId(externalName)
                                        if (contactCompose != null) {
                                            var firstName: String?
                                            var lastName: String?
                                            firstName = contactCompose.firstName
                                            lastName = contactCompose.lastName
                                            if (firstName == "" || firstName == "null") firstName =
                                                ""
                                            if (lastName == "" || lastName == "null") lastName = ""
                                            if (firstName == "" && lastName == "") {
                                                val name: String = offnetNameConstruction(
                                                    externalUsers, loginId.toString(),
                                                    senderId
                                                )
                                                content += " and <b> <font color='#2C303E'>" + name
                                            } else content += " and <b> <font color='#2C303E'>" + firstName + " " + lastName
                                        } else content += " and <b> <font color='#2C303E'>" + externalEmail
                                    } else content += " and <b> <font color='#2C303E'>" + externalName
                                }
                            } else {
                                if (externalUsers.getExternal_user_type() == "1") {
                                    content += " , <b> <font color='#2e008b'>" + externalName
                                } else {
                                    if (ValidateData.isValidEmail(externalEmail)) {
                                        val contactCompose: ComposeDetails? =
                                            getDatabase(context).getContactComposeDAO()
                                                .getComposeContactByEmailId(externalEmail)
                                        if (contactCompose != null) {
                                            var firstName: String?
                                            var lastName: String?
                                            firstName = contactCompose.firstName
                                            lastName = contactCompose.lastName
                                            if (firstName == "" || firstName == "null") firstName =
                                                ""
                                            if (lastName == "" || lastName == "null") lastName = ""
                                            if (firstName == "" && lastName == "") {
                                                val name: String = offnetNameConstruction(
                                                    externalUsers, loginId.toString(),
                                                    senderId
                                                )
                                                content += " , <b> <font color='#2C303E'>" + name
                                            } else content += " , <b> <font color='#2C303E'>" + firstName + " " + lastName
                                        } else content += " , <b> <font color='#2C303E'>" + externalEmail
                                    } else if (ValidateData.isValidEmail(externalName)) {
                                        val contactCompose: ComposeDetails? =
                                            getDatabase(context)
                                                .getContactComposeDAO()
                                                .getComposeContactByEmailId(externalName)
                                        if (contactCompose != null) {
                                            var firstName: String?
                                            var lastName: String?
                                            firstName = contactCompose.firstName
                                            lastName = contactCompose.lastName
                                            if (firstName == "" || firstName == "null") firstName =
                                                ""
                                            if (lastName == "" || lastName == "null") lastName = ""
                                            if (firstName == "" && lastName == "") {
                                                val name: String = offnetNameConstruction(
                                                    externalUsers, loginId.toString(),
                                                    senderId
                                                )
                                                content += " , <b> <font color='#2C303E'>" + name
                                            } else content += " , <b> <font color='#2C303E'>" + firstName + " " + lastName
                                        } else content += " , <b> <font color='#2C303E'>" + externalEmail
                                    } else content += " , <b> <font color='#2C303E'>" + externalName
                                }
                            }
                        }
                        // This suffix closes the font and bold tags opened for this entry, so each
                        // branch above must open exactly one of each.
                        content += "</font> </b> into group"
                    } else if (connectionUsers != null) {
                        // A literal "null" becomes empty, but the space between the names is
                        // always kept. A user with only a last name therefore shows a leading
                        // space, and this path is never trimmed.
                        val firstName = if (connectionUsers.getConnectionUserFirstName() == "null"
                        ) "" else connectionUsers.getConnectionUserFirstName()
                        val lastName = if (connectionUsers.getConnectionUserLastName() == "null"
                        ) "" else connectionUsers.getConnectionUserLastName()
                        val name: String = firstName + " " + lastName
                        if (i == 0) {
                            // Connection users are coloured by their seltelor flag "1" rather than
                            // by external user type.
                            content = if (connectionUsers.getConnectionUserIsSeltelorUser() == "1") {
                                "Added <b> <font color='#2e008b'>" + name + "</font> </b>"
                            } else {
                                "Added <b> <font color='#2C303E'>" + name + "</font> </b>"
                            }
                        } else {
                            content = if (connectionUsers.getConnectionUserIsSeltelorUser() == "1") {
                                if (i == names.size - 1) {
                                    "$content and <b> <font color='#2e008b'>$name"
                                } else {
                                    "$content , <b> <font color='#2e008b'>$name"
                                }
                            } else {
                                if (i == names.size - 1) {
                                    "$content and <b> <font color='#2C303E'>$name"
                                } else {
                                    "$content , <b> <font color='#2C303E'>$name"
                                }
                            }
                        }
                        content += "</font> </b> into group"
                    }
                }
            } else {
                // The single-id path does no contact lookup; it shows the stored external name as
                // is.
                val externalUsers: ExternalUsers? = getDatabase(context!!)
                    .getExternalUsersDAO().getExternalUserDetailsById(content)
                val connectionUsers: ConnectionsToDisplayMentionedNamesRDB? = getDatabase(context)
                    .getConnectionUsersDAO().getConnectionById(content)
                if (externalUsers != null) {
                    val externalName: String = externalUsers.getExternal_user_name() ?: ""
                    if (externalUsers.getExternal_user_type() == "1") {
                        content = "Added  <b> <font color='#2e008b'>" + externalName + "</font> </b> into group"
                    } else {
                        content = "Added <b> <font color='#2C303E'>" + externalName + "</font> </b> into group"
                    }
                } else if (connectionUsers != null) {
                    val firstName =
                        if (connectionUsers.getConnectionUserFirstName() == "null") ""
                        else connectionUsers.getConnectionUserFirstName()
                    val lastName =
                        if (connectionUsers.getConnectionUserLastName() == "null") ""
                        else connectionUsers.getConnectionUserLastName()
                    val name = "$firstName $lastName"
                    if (connectionUsers.getConnectionUserIsSeltelorUser() == "1") {
                        content = "Added <b> <font color='#2e008b'>" + name + "</font> </b> into group"
                    } else {
                        content = "Added <b> <font color='#2C303E'>" + name + "</font> </b> into group"
                    }
                }
            }
            // Every matched id appends its own "</font> </b> into group", so the joins in the
            // middle read "into group ," or "into group and". These two replacements drop those
            // inner phrases and keep only the final one. For example, ids "4,9,12" resolving to A,
            // B and C build "Added …A</font> </b> into group , <b>…B</font> </b> into group and
            // <b>…C</font> </b> into group". After the replacements that becomes "Added …A</font>
            // </b> , <b>…B</font> </b> and <b>…C</font> </b> into group".
            content = content.replace("into group ,", ",")
            content = content.replace("into group and", "and")
        } catch (e: Exception) {
            // Any failure ends the loop early, including the NullPointerException from context!!
            // when no activity was given. The method then returns whatever content holds at that
            // point, which is the raw id list if no name was built yet.
            e.printStackTrace()
        }
        return content
    }

}
