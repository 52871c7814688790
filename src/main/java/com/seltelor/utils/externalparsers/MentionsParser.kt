/*
 * Rewrites chat message text into display HTML. Tokens like <:mention-...> become highlighted
 * @name spans, with names looked up in the local database, and known :name: emoji codes become
 * HTML hex character references. The first method runs both passes and marks messages made only of
 * emojis. The second runs only the mention pass and reports whether the reader is mentioned.
 * Neither keeps state between calls.
 */
package com.seltelor.utils.externalparsers

import android.content.Context
import android.text.TextUtils

import com.seltelor.BaseApplication
import com.seltelor.getDatabase
import com.seltelor.firebase.MyFirebaseMessagingService
import com.seltelor.utils.Utils

import java.util.regex.Matcher
import java.util.regex.Pattern

object MentionsParser {

    /**
     * Runs the mention pass, then the emoji pass over its output. If either pass throws, the
     * exception is logged and the text is returned as rewritten up to that point.
     */
    fun getContentAfterMentionsParsing(
        _content: String,
        context: Context
    ): String {
        var content = _content

        // The lazy group stops at the first '>', so each token is matched on its own. The matcher
        // keeps the string it was given here, so reassigning content later does not disturb the
        // scan of the original tokens.
        val pattern: Pattern = Pattern.compile("\\<:(.*?)\\>")
        val matcher: Matcher = pattern.matcher(content)
        while (matcher.find()) {
            val matched = matcher.group(0)
            // For <:mention-everyone> this gives ["<", "mention-everyone>"], so item[1] holds the
            // kind plus the closing bracket.
            var item = matched.split(":")
            if (item.isNotEmpty()) {
                if (item[1].contains("mention-everyone")) {
                    // Replaces every copy of the token at once, so a later find of the same token
                    // has nothing left to replace.
                    content = content.replace(
                        matcher.group(0).toRegex(),
                        "<span style='background: #DEEDFF;'><font color='#2e008b'>@everyone</font></span>"
                    )
                } else if (item[1].contains("mention-")) {
                    // key[1] is the piece after the first hyphen, up to the next hyphen or the
                    // end, and serves as the id for both lookups.
                    var key = item[1].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    var keyName: String

                    try {
                        // Connection users take precedence over external users, and the raw id is
                        // shown when neither matches. A failing lookup aborts the whole method
                        // with the partial result.
                        var connectionUser = getDatabase(context).connectionUsersDAO.getConnectionById(key[1])
                        if (connectionUser != null) {
                            keyName = connectionUser.connectionUserFirstName + " " + connectionUser.connectionUserLastName
                        }else{
                            var externalUsers = getDatabase(context).externalUsersDAO.getExternalUserDetailsById(key[1])
                            if(externalUsers != null){
                                keyName = externalUsers.external_user_name?:""
                            }else{
                                keyName = key[1]
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        return content
                    }

                    // HTML-encoding keeps characters such as < or & in a name from breaking the
                    // markup.
                    var mentionedMember =
                            ("<span style='border-top:2px solid #FF0000; background-color:#DEEDFF;'><font color='#2e008b'>@" + TextUtils.htmlEncode(keyName) + "</font></span>");

                    content = content.replace(matcher.group(0).toRegex(), Regex.escapeReplacement(mentionedMember))
                }
            }
        }

        //Emoji Parsing
        // s keeps the original content with the matched emoji codes removed
        var s = _content
        // Counts only codes found in the emoji map; unknown :name: text stays as typed and is not
        // counted.
        var emojiCount = 0
        try {
            // create a pattern for the those emoji codes to be matched
            val pattern = Pattern.compile(":([-+\\w]+):")
            // Scans the mention-rewritten text, while removals act on s. Because s still holds raw
            // mention tokens, a message with a mention never counts as emoji-only.
            val matcher = pattern.matcher(content)
            while (matcher.find()) {
                val matchedEmojiName = matcher.group(0).toString()

                val emojiNamevalues = matchedEmojiName.split(":").toTypedArray()

                // Splitting ":smile:" gives ["", "smile", ""], so this rebuilds ":smile:" as the
                // map key.
                var emojiId = ":" + emojiNamevalues[1] + ":"

                var sEmojiCode: String? = null
                sEmojiCode =
                    if (BaseApplication.bypassSocketForNotificationActive) MyFirebaseMessagingService.emojisMapList[emojiId] else Utils.emojisMapList[emojiId]

                if (sEmojiCode != null) {

                    // A hyphen marks a sequence, so "aa-bb" becomes "aa&#x200d&#xbb", joined by a
                    // zero-width joiner. Underscores join parts with no joiner, and only one
                    // separator kind is handled per code.
                    if (sEmojiCode.contains("-")) {

                        sEmojiCode = sEmojiCode.replace("-".toRegex(), "&#x200d&#x")

                    } else if (sEmojiCode.contains("_")) {

                        sEmojiCode = sEmojiCode.replace("_".toRegex(), "&#x")
                    }

                    val replace: String = "&#x$sEmojiCode"

                    content = content.replace(matcher.group(0), "$replace ")
                    s = s.replace(matcher.group(0), "")

                    emojiCount++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return content
        }

        // s.trim().length is always 0 here, so a message of two known emojis such as ":a: :b:"
        // gets "*_*0*_*2" appended. More than 20 emojis, or any other text, gets no marker.
        if (s.trim().isEmpty() && emojiCount>0 && emojiCount <= 20) {
            content = content + "*_*" + s.trim().length + "*_*"+ emojiCount
        }

        return content
    }

    /**
     * Applies the same mention rewrite without emoji parsing and appends "_-_" plus "true" or
     * "false". The flag is true when the message mentions everyone or names loginUserId.
     */
    fun getContentAfterMentionsParsingForMentionsCount(
        _content: String,
        context: Context,
        loginUserId: String
    ): String {
        var content = _content
        var isDisplayMentionRead = false

        val pattern: Pattern = Pattern.compile("\\<:(.*?)\\>")
        val matcher: Matcher = pattern.matcher(content)
        while (matcher.find()) {
            val matched = matcher.group(0)
            var item = matched.split(":")
            if (item.isNotEmpty()) {
                if (item[1].contains("mention-everyone")) {
                    content = content.replace(
                        matcher.group(0).toRegex(),
                        "<span style='background: #DEEDFF;'><font color='#2e008b'>@everyone</font></span>"
                    )
                    isDisplayMentionRead = true
                } else if (item[1].contains("mention-")) {
                    var key = item[1].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    var keyName: String
                    try {
                        // Compared against the same id piece used for the name lookups.
                        if (loginUserId == key[1]) {
                            isDisplayMentionRead = true
                        }
                        val connectionUser =  getDatabase(context).connectionUsersDAO.getConnectionById(key[1])
                        if (connectionUser != null) {
                            keyName = connectionUser.connectionUserFirstName + " " + connectionUser.connectionUserLastName
                        }else{
                            var externalUser = getDatabase(context).externalUsersDAO.getExternalUserDetailsById(key[1])
                            if(externalUser != null){
                                keyName = externalUser.external_user_name?:""
                            }else{
                                keyName = key[1]
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        return content
                    }
                    var mentionedMember =
                        ("<span style='border-top:2px solid #FF0000; background-color:#DEEDFF;'><font color='#2e008b'>@" + TextUtils.htmlEncode(keyName) + "</font></span>");

                    content = content.replace(matcher.group(0).toRegex(), Regex.escapeReplacement(mentionedMember))

                }
            }
        }

        return content+"_-_"+isDisplayMentionRead
    }
}
