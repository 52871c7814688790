package com.seltelor.service

import android.app.Service
import com.seltelor.R
import com.seltelor.firebase.formattedMessageForGroupAddRequest
import com.seltelor.getDatabase
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.externalparsers.EmojiParser
import com.seltelor.utils.externalparsers.MentionsParser
import org.json.JSONObject
import org.jsoup.Jsoup

/**
 * Service that turns socket events into conversation rows through DatabaseHelper. It uses the app
 * database to resolve user ids to display names.
 */
class SocketServiceLatest : Service() {


    /**
     * Shared by every instance of the service. The OFFNETEMAIL branch stores its plain text
     * instead of the payload's own content.
     */
    companion object {
        private var globalParsedContent: String = ""
    }


    private lateinit var mDatabaseHelper: DatabaseHelper
    private lateinit var mSessionManage: SessionManagement

    /**
     * Turns one socket payload into the text shown for the conversation, based on "type", and
     * stores it. Every branch reads "conversationId", "postedOn", "sender", "messageId" and
     * "type", and org.json getString throws JSONException if any of them is missing.
     */
    private fun insertOrUpdateRecordInConversation(jsondata: String) {

        // Compared with "content" to tell whether the payload concerns this user.
        val loginId = mSessionManage.getString(
            "userId"
        )


        val jsonObj = JSONObject(jsondata)
        // Read for every type. For the membership types it holds the affected user's id, not
        // display text.
        val content = jsonObj.getString("content")

        if (jsonObj.getString("type") == SocketTopics.USERADDED.name) {
            // The stored text is HTML naming every user in the comma-separated "content", for
            // example "Added <b> <font ...>Ann Lee</font> </b> into group".
            val finalContent1 = parseAndAddNamesToGroupUsers(jsonObj.getString("content"))


            mDatabaseHelper.updateUserChatFromSocket(
                jsonObj.getString("conversationId"),
                finalContent1,
                jsonObj.getString("postedOn"),
                jsonObj.getString("sender"),
                jsonObj.getString("messageId"),
                loginId,
                jsonObj.getString("type"),
                false, ""
            )
        } else if (jsonObj.getString("type") == SocketTopics.USERREMOVED.name) {
            // When the removed user is the logged-in user, the whole conversation is deleted and
            // no system message is stored.
            if (loginId == jsonObj.getString("content")) {
                val conversationId = jsonObj.getString("conversationId")
                mDatabaseHelper.deleteConversation(conversationId)

            } else {
                // Connection users are looked up first, and only when none matches is the external
                // user table queried with the same id.
                val connectionUser =
                    getDatabase(this@SocketServiceLatest).connectionUsersDAO.getConnectionById(content)
                var finalContent2 = ""

                if (connectionUser != null) {
                    val lastName =
                        getLastNameDisp(connectionUser.connectionUserLastName)


                    // A flag of "1" gets colour '#2e008b' and anything else gets '#2C303E'. The
                    // same rule is used for every name this class renders.
                    if (connectionUser.connectionUserIsSeltelorUser == "1") {
                        finalContent2 =
                            "Removed <b><font color='#2e008b'>" + connectionUser.connectionUserFirstName + " " + lastName + "</font></b> from group"
                    } else {
                        finalContent2 =
                            "Removed <b><font color='#2C303E'>" + connectionUser.connectionUserFirstName + " " + lastName + "</font></b> from group"
                    }


                } else {
                    val externalUser =
                        getDatabase(this@SocketServiceLatest).externalUsersDAO.getExternalUserDetailsById(
                            jsonObj.getString("content")
                        )


                    // External users decide the colour by external_user_type rather than the
                    // connection flag, and a null name is rendered as empty.
                    if (externalUser.external_user_type == "1") {
                        finalContent2 =
                            "Removed <b><font color='#2e008b'>" + (externalUser.external_user_name
                                ?: "") + "</font></b> from group"
                    } else {
                        finalContent2 =
                            "Removed <b><font color='#2C303E'>" + (externalUser.external_user_name
                                ?: "") + "</font></b> from group"
                    }
                }

                mDatabaseHelper.updateUserChatFromSocket(
                    jsonObj.getString("conversationId"),
                    finalContent2,
                    jsonObj.getString("postedOn"),
                    jsonObj.getString("sender"),
                    jsonObj.getString(
                        "messageId"
                    ), loginId, jsonObj.getString("type"), false, ""
                )
            }
        }

        else if (jsonObj.getString("type") == SocketTopics.GROUPLEFT.name) {
            // When the logged-in user is the one who left, the conversation is deleted rather than
            // updated with a "Left the group" line.
            if (loginId == jsonObj.getString("content")) {
                val conversationId = jsonObj.getString("conversationId")
                mDatabaseHelper.deleteConversation(conversationId)

            } else {
                val connectionUser =
                    getDatabase(this@SocketServiceLatest).connectionUsersDAO.getConnectionById(content)
                var finalContent2 = ""

                if (connectionUser != null) {
                    if (connectionUser.connectionUserIsSeltelorUser == "1") {
                        finalContent2 =
                            "<b><font color='#2e008b'>" + connectionUser.connectionUserFirstName + " " + connectionUser.connectionUserLastName + "</font></b> Left the group"
                    } else {
                        finalContent2 =
                            "<b><font color='#2C303E'>" + connectionUser.connectionUserFirstName + " " + connectionUser.connectionUserLastName + "</font></b> Left the group"
                    }
                } else {
                    val externalUser =
                        getDatabase(this@SocketServiceLatest).externalUsersDAO.getExternalUserDetailsById(
                            jsonObj.getString("content")
                        )


                    if (externalUser.external_user_type == "1") {
                        finalContent2 =
                            "<b><font color='#2e008b'>" + (externalUser.external_user_name
                                ?: "") + "</font></b> Left the group"
                    } else {
                        finalContent2 =
                            "<b><font color='#2C303E'>" + (externalUser.external_user_name
                                ?: "") + "</font></b> Left the group"
                    }
                }


                mDatabaseHelper.updateUserChatFromSocket(
                    jsonObj.getString("conversationId"),
                    finalContent2,
                    jsonObj.getString("postedOn"),
                    jsonObj.getString("sender"),
                    jsonObj.getString("messageId"),
                    loginId,
                    jsonObj.getString("type"),
                    false,
                    ""
                )
            }
        }

        else if (jsonObj.getString("type") == com.seltelor.utils.SocketTopics.GROUPADDREQUEST.name) {

            val appDatabase = getDatabase(this@SocketServiceLatest)

            // The text is built from the sender's id, not from "content".
            val finalContent2 = formattedMessageForGroupAddRequest(
                appDatabase, jsonObj.getString("sender")
            )

            mDatabaseHelper.updateUserChatFromSocket(
                jsonObj.getString("conversationId"),
                finalContent2,
                jsonObj.getString("postedOn"),
                jsonObj.getString("sender"),
                jsonObj.getString("messageId"),
                loginId,
                jsonObj.getString("type"),
                false,
                ""
            );

        } else if (jsonObj.getString("type") == com.seltelor.utils.SocketTopics.OFFNETEMAIL.name) {


            // Jsoup strips the markup from the shared globalParsedContent, so OFFNETEMAIL rows
            // hold plain text. The message's "content" field is not used here.
            mDatabaseHelper.updateUserChatFromSocket(
                jsonObj.getString("conversationId"),
                Jsoup.parse(globalParsedContent).text(),
                jsonObj.getString("postedOn"),
                jsonObj.getString("sender"),
                jsonObj.getString("messageId"),
                loginId,
                jsonObj.getString("type"),
                false,
                ""
            );
        } else if (jsonObj.getString("type") == SocketTopics.OWNERREMOVED.name || jsonObj.getString("type") == SocketTopics.OWNERADDED.name) {
            // OWNERREMOVED reads "is now a group member" and OWNERADDED reads "is now a group
            // owner".
            val notificationType =
                if (jsonObj.getString("type") == SocketTopics.OWNERREMOVED.name) "member" else "owner"

            val connectionUser =
                getDatabase(this@SocketServiceLatest).connectionUsersDAO.getConnectionById(content)

            val content123: String

            if (connectionUser != null) {


                val lastName =
                    getLastNameDisp(connectionUser.connectionUserLastName)


                if (connectionUser.connectionUserIsSeltelorUser == "1") {
                    content123 = "<b><font color='#2e008b'>" + connectionUser.connectionUserFirstName + " " + lastName +
                            "</font></b> is now a group $notificationType"
                } else {
                    content123 = "<b><font color='#2C303E'>" + connectionUser.connectionUserFirstName + " " + lastName +
                            "</font></b> is now a group $notificationType"
                }
            } else {
                val externalUser =
                    getDatabase(this@SocketServiceLatest).externalUsersDAO.getExternalUserDetailsById(
                        content
                    )


                if (externalUser.external_user_type == "1") {
                    content123 =
                        "<b><font color='#2e008b'>" + externalUser.external_user_name!! + "</font></b> is now a group $notificationType"
                } else {
                    content123 =
                        "<b><font color='#2C303E'>" + externalUser.external_user_name!! + "</font></b> is now a group $notificationType"
                }
            }


            mDatabaseHelper.updateUserChatFromSocket(
                jsonObj.getString("conversationId"),
                content123,
                jsonObj.getString("postedOn"),
                jsonObj.getString("sender"),
                jsonObj.getString("messageId"),
                loginId,
                jsonObj.getString("type"),
                false,
                ""
            );
        } else {
            var isMe = false


            // Mentions are resolved first so the emoji pass below sees the final text.
            var contentAfterMentionsParsing =
                MentionsParser.getContentAfterMentionsParsingForMentionsCount(
                    jsonObj.getString("content"), this, loginId
                )


            // The parsed content and the mention flag are joined by "_-_"
            val list = contentAfterMentionsParsing.split(
                "_-_"
            )

            if (list.isNotEmpty()) {
                contentAfterMentionsParsing = list[0]
                isMe = list[1].toBoolean()
            }


            var contentAfterAllParsing =
                EmojiParser.getContentAfterOnlyEmojiParsing(contentAfterMentionsParsing)

            if (jsonObj.getString("type") == SocketTopics.CHAT_FORWARD.name) {

                // An empty forwarded message is stored as a fixed resource string, so this type
                // never keeps empty text.
                if (contentAfterAllParsing.isEmpty()) {
                    contentAfterAllParsing = resources.getString(
                        R.string.forwarded_a_message
                    )

                }

            }

            if (jsonObj.getString("type") == SocketTopics.CHAT_REPLY.name) {
                // An empty reply is given a fixed resource string as its text in the same way.
                if (contentAfterAllParsing.isEmpty()) {
                    contentAfterAllParsing = resources.getString(
                        R.string.reply_message_dashboard
                    )
                }
            }


            // isMe is passed on only for ordinary chat types. Every system-message branch passes
            // false.
            mDatabaseHelper.updateUserChatFromSocket(
                jsonObj.getString("conversationId"),
                contentAfterAllParsing,
                jsonObj.getString("postedOn"),
                jsonObj.getString("sender"),
                jsonObj.getString("messageId"),
                loginId,
                jsonObj.getString("type"),
                isMe,
                ""
            )
        }


    }


    // Builds the "Added ... into group" text for the comma-separated user ids in content.
    private fun parseAndAddNamesToGroupUsers(content: String): String {
        // Returned unchanged only if neither path assigns it. Both paths assign it.
        var test = content
        var finalContent2 = ""

        // Ids are split on commas and trailing empty entries are dropped, so "a,b," gives [a, b].
        // Empty content gives an empty list and takes the single-id path.
        val temp = content.split(
            ",".toRegex()
        ).dropLastWhile { it.isEmpty() }

        // Two or more ids are joined with " and " in payload order. One id, or none, is looked up
        // with the whole content string.
        if (temp.size > 1) {
            for (i in temp.indices) {
                val connectionUser =
                    getDatabase(this@SocketServiceLatest).connectionUsersDAO.getConnectionById(
                        temp[i]
                    )
                if (connectionUser != null) {

                    // Names stored as the literal text "null" are shown as empty. For example,
                    // first "Ann" with last "null" gives "Ann " with a trailing space.
                    val realName =
                        if (connectionUser.connectionUserFirstName == "null") "" else connectionUser.connectionUserFirstName
                    val realLastName =
                        if (connectionUser.connectionUserLastName == "null") "" else connectionUser.connectionUserLastName

                    val realNameFull = "$realName $realLastName"

                    if (i == 0) {
                        finalContent2 = if (connectionUser.connectionUserIsSeltelorUser == "1") {
                            ("Added <b> <font color='#2e008b'>"
                                    + realNameFull + "</font> </b>")
                        } else {
                            ("Added <b> <font color='#2C303E'>"
                                    + realNameFull + "</font> </b>")
                        }
                    } else {
                        finalContent2 = if (connectionUser.connectionUserIsSeltelorUser == "1") {
                            ("$finalContent2 and <b> <font color='#2e008b'>"
                                    + realNameFull)
                        } else {
                            ("$finalContent2 and <b> <font color='#2C303E'>"
                                    + realNameFull)
                        }
                    }
                    // This suffix is appended after each connection user found in the list, not
                    // only after the last one.
                    finalContent2 += "</font> </b> into group"

                } else {


                    val externalUser =
                        getDatabase(this@SocketServiceLatest).externalUsersDAO.getExternalUserDetailsById(
                            temp[i]
                        )

                    // External users in the list get their own opening and closing tags, and later
                    // entries also carry " into group".
                    if (i == 0) {

                        finalContent2 = if (externalUser.external_user_type == "1") {
                            ("Added <b> <font color='#2e008b'>" + (externalUser.external_user_name
                                ?: "") + "</font> </b>")
                        } else {
                            ("Added <b> <font color='#2C303E'>" + (externalUser.external_user_name
                                ?: "") + "</font> </b>")
                        }
                    } else {

                        finalContent2 = if (externalUser.external_user_type == "1") {
                            ("$finalContent2 and <b> <font color='#2e008b'>" + (externalUser.external_user_name
                                ?: "") + "</font> </b> into group")
                        } else {
                            ("$finalContent2 and <b> <font color='#2C303E'>" + (externalUser.external_user_name
                                ?: "") + "</font> </b> into group")
                        }
                    }
                }

            }
            test = finalContent2

        } else {


            val connectionUser =
                getDatabase(this@SocketServiceLatest).connectionUsersDAO.getConnectionById(
                    content
                )

            val temp1: String
            if (connectionUser != null) {

                val realName =
                    if (connectionUser.connectionUserFirstName == "null") "" else connectionUser.connectionUserFirstName
                val realLastName =
                    if (connectionUser.connectionUserLastName == "null") "" else connectionUser.connectionUserLastName

                val realName_n_LastName = "$realName $realLastName"


                temp1 = if (connectionUser.connectionUserIsSeltelorUser == "1") {
                    ("Added <b> <font color='#2e008b'>"
                            + realName_n_LastName + "</font> </b> into group")

                } else {
                    ("Added <b> <font color='#2C303E'>"
                            + realName_n_LastName + "</font> </b> into group")
                }


                test = temp1
            } else {


                val externalUser =
                    getDatabase(this@SocketServiceLatest).externalUsersDAO.getExternalUserDetailsById(
                        content
                    )


                temp1 = if (externalUser.external_user_type == "1") {
                    ("Added <b> <font color='#2e008b'>" + (externalUser.external_user_name
                        ?: "") + "</font> </b> into group")

                } else {
                    ("Added <b> <font color='#2C303E'>" + (externalUser.external_user_name
                        ?: "") + "</font> </b> into group")
                }

                test = temp1


            }


        }
        return test
    }

}
