/*
 * Models a chat message and its metrics (likes, flags, read state, reactions) as Serializable
 * objects, with Gson annotations renaming a few JSON keys. toMessageStyle turns a message into a
 * NotificationCompat MessagingStyle message. It looks the sender up in the local compose-contact
 * table to build a Person and icon, and picks an image attachment or a giphy tag as a FileProvider
 * data URI in the external cache. When that cached file is missing it queues an OkHttp download,
 * and it finally cleans the text through MentionsParser and HTML parsing. It overwrites this
 * message's content field along the way, so a second call sees the replaced text.
 */
package com.seltelor.model

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat.MessagingStyle.Message as Message2
import androidx.core.app.Person
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.IconCompat
import androidx.core.text.HtmlCompat
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.seltelor.BaseApplication
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.getClient
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.room.models.ComposeDetails
import com.seltelor.utils.externalparsers.MentionsParser
import com.seltelor.work.isNotNullForSeltelor
import com.squareup.picasso.Picasso
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.regex.Pattern

/**
 * Equality is decided by id alone, so two instances with different content but the same id compare
 * equal.
 */
class Message : Serializable {
    var senderId = 0
    var senderName = ""
    var modifiedBy: String? = null
    var modifiedOn: String? = null
    var messageType = ""
    var metric = Metric()
    var id = 0
    var createdOn = ""
    var content = ""
    var lastMessageID = 0
    var minimumMessageId = 0
    var initialMessageId = 0
    var isDeleted = 0
    var conversationId = 0
    var displayUnreadMsgTag = ""
    var isShrink = true

    /**
     * Gson reads and writes this list under the JSON key "userIDMap" rather than the property
     * name.
     */
    @SerializedName("userIDMap")
    @Expose
    var userIdMapsList: List<UserIdMap> = emptyList()

    var mIsGroupStackEligible = ""
    var attachmentsDetailsList: List<AttachmentsDetails> = emptyList()
    var forwardReplyDetails = ""
    var subject: String? = null
    var toUsers: String? = null
    var ccUsers: String? = null
    override fun toString(): String {
        return "Message{" +
                "senderId=" + senderId +
                ", modifiedOn='" + modifiedOn + '\'' +
                ", senderName='" + senderName + '\'' +
                ", messageType='" + messageType + '\'' +
                ", isDeleted=" + isDeleted +
                ", metric=" + metric +
                ", conversationId=" + conversationId +
                ", modifiedBy='" + modifiedBy + '\'' +
                ", id=" + id +
                ", createdOn='" + createdOn + '\'' +
                ", content='" + content + '\'' +
                ", lastMessageID=" + lastMessageID +
                ", minimumMessageId=" + minimumMessageId +
                ", initialMessageId=" + initialMessageId +
                ", userIdMapsList=" + userIdMapsList +
                ", forwardReplyDetails=" + forwardReplyDetails +
                ", subject=" + subject +
                ", toUsers=" + toUsers +
                ", ccUsers=" + ccUsers + "}"
    }

    /**
     * These names differ from the generated getMIsGroupStackEligible and setMIsGroupStackEligible,
     * so both pairs exist and share one backing field.
     */
    fun getmIsGroupStackEligible(): String {
        return mIsGroupStackEligible
    }

    fun setmIsGroupStackEligible(mIsGroupStackEligible: String) {
        this.mIsGroupStackEligible = mIsGroupStackEligible
    }

    /**
     * Every field starts as an empty list or a fresh zeroed instance rather than null.
     */
    class Metric : Serializable {
        /**
         * Mapped from the JSON key "LikedUsers"; flaggedUsers below likewise uses "FlaggedUsers".
         */
        @SerializedName("LikedUsers")
        @Expose
        var likedUsers: List<UserDetails> = emptyList()

        var flags = Flags()
        var likes = Likes()

        @SerializedName("FlaggedUsers")
        @Expose
        var flaggedUsers: List<UserDetails> = emptyList()

        var read = Read()
        var reactions: List<Reactions> = emptyList()
        override fun toString(): String {
            return "Metric{" +
                    "likedUsers=" + likedUsers +
                    ", flags=" + flags +
                    ", likes=" + likes +
                    ", flaggedUsers=" + flaggedUsers +
                    ", read=" + read +
                    ", reactions=" + reactions +
                    '}'
        }

        class UserDetails : Serializable {
            @SerializedName("userId")
            @Expose
            var userId: String? = null

            override fun toString(): String {
                return "Users{" +
                        "userId='" + userId + '\'' +
                        '}'
            }
        }

        class Flags : Serializable {
            var isLoggedInUserLikedorNot = 0
            var count = 0
            override fun toString(): String {
                return "Flags{" +
                        "isLoggedInUserLikedorNot=" + isLoggedInUserLikedorNot +
                        ", count=" + count +
                        '}'
            }
        }

        class Likes : Serializable {
            var isLoggedInUserLikedorNot = 0
            var count = 0
            override fun toString(): String {
                return "Likes{" +
                        "isLoggedInUserLikedorNot=" + isLoggedInUserLikedorNot +
                        ", count=" + count +
                        '}'
            }
        }

        class Read : Serializable {
            var isLoggedInUserReadorNot = 0
            var isManual = 0
            override fun toString(): String {
                return "Read{" +
                        "isLoggedInUserReadorNot=" + isLoggedInUserReadorNot +
                        ", isManual=" + isManual +
                        '}'
            }
        }

        /**
         * Reactions and UserList are data classes, so unlike the classes above they get structural
         * equals, hashCode and copy.
         */
        data class Reactions(
            var count: Int = 0,
            var unicode: String = "",
            var actionOn: String = "",
            var userList: List<UserList> = emptyList(),
        )

        data class UserList(
            var userId: String = "",
            var actionOn: String = "",
        )
    }

    /**
     * Must run off the main thread, because when a profile picture id exists it blocks on
     * Picasso's synchronous get(), which Picasso rejects on the main thread. IOException comes
     * from that load or from cacheFile.
     */
    @Throws(IOException::class)
    fun toMessageStyle(context: Context, message: Message): Message2 {
        val person= Person.Builder()
        val mDb = (context.applicationContext as BaseApplication).get_database()
        // The sender is matched by senderId as a string; a null result sends control to the branch
        // that uses only the message parameter.
        val cmp: ComposeDetails? = mDb.contactComposeDAO.getComposeContactById(senderId.toString())
        var userName = ""
        var mProfilePicUid = ""
        if (cmp != null) {
            userName =  cmp.component2()
            mProfilePicUid = cmp.component16()
            person.setName(senderName)
            person.setKey(cmp.component1().toString())
            // component2 of the contact row becomes the address in the mailto: URI attached to the
            // Person.
            person.setUri("mailto:" + userName)
           if(isNotNullForSeltelor(mProfilePicUid)){
               // The picture URL is the configured base, the fixed segment "/80/", then the stored
               // uid; when isNotNullForSeltelor rejects the uid, the bundled person drawable is
               // used instead.
               val mImage = Constants.mDisplayProfilePicUrl + "/80/" + mProfilePicUid
               val bitmap: Bitmap = Picasso.get().load(mImage).placeholder(R.drawable.icon_seltelor_person).get()
               val iconcompat: IconCompat = IconCompat.createWithBitmap(bitmap)
               person.setIcon(iconcompat)
            }else{
                val iconcompat: IconCompat = IconCompat.createWithResource(context, R.drawable.icon_seltelor_person)
                person.setIcon(iconcompat)
            }
        } else {
            // Without a contact row, the key comes from the message id rather than the sender, and
            // the icon is always the bundled drawable.
            person.setName(message.senderName)
            person.setKey(message.id.toString())
            val iconcompat: IconCompat = IconCompat.createWithResource(context, R.drawable.icon_seltelor_person)
            person.setIcon(iconcompat)

        }
        var file: File? = null
        var url = ""
        var imgId: String? = null
        var mType: String? = null
        var data: Any? = null
        // Attachments take precedence over giphy content and email types, and only the first
        // attachment is examined.
        if (attachmentsDetailsList.isNotEmpty()) {
            mType = attachmentsDetailsList[0].component4()
            // Any type containing "image" counts, e.g. "image/png"; component2 names the cache
            // file, while fileId builds the download URL.
            if (mType.contains("image")) {
                imgId = attachmentsDetailsList[0].component2()
                file = cacheFile(context, imgId)
                url = String.format(
                    "%s%s",
                    Constants.mDisplayAttachmentUrl,
                    attachmentsDetailsList[0].fileId
                )
                data = FileProvider.getUriForFile(
                    context,
                    "com.seltelor.provider", file
                ).toString()
                content = "Shared a photo"
            } else {
                // Non-image attachments get a caption and no data; file stays null, so no download
                // is queued.
                content = "Shared files"
                mType = null
                data = null
            }
        } else if (checkGify(content)) {
            url = content.replace(">", "").replace("<giphy|", "")
            mType = "image/gif"
            // The URL's hashCode names the cache file, so the same GIF URL maps to the same file
            // and is fetched only while that file is absent.
            imgId = url.hashCode().toString()
            file = File(context.externalCacheDir, imgId)
            data = FileProvider.getUriForFile(
                context,
                "com.seltelor.provider", file
            ).toString()
        } else if (messageType== "EMAIL"||messageType== "OFFNETEMAIL"){
            content="Sent an email"
            mType = null
            data = null

        }
        // A val copy of imgId for the callback, naming the file the download writes.
        val finalContentType: String? = imgId
        // Download the image into the cache so the notification can show it
        if (file != null && !file.exists()) {
            val request = Request.Builder().url(url).get().build()
            // enqueue returns at once, so the Message2 below is built and returned before the file
            // is written; the data URI refers to a file filled in later.
            getClient(context).newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        call.cancel()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.use {
                            // A non-2xx response writes nothing, so a later call still finds the
                            // file missing and requests it again.
                            if (!response.isSuccessful) return
                            val outputFile: File = File(context.externalCacheDir, finalContentType)
                            // sink(false) truncates rather than appends; use closes both the sink
                            // and the response even if writeAll throws.
                            val sink: BufferedSink = outputFile.sink(false).buffer()
                            sink.use { it.writeAll(response.body!!.source()) }
                        }
                    }
                })
        }
        // split always yields at least one element, so content becomes the mention-parsed text
        // before the first "*_*", e.g. "Hi*_*extra" gives "Hi".
        val colonSplit: List<String> = MentionsParser.getContentAfterMentionsParsing(content, context).split("*_*")
        if(colonSplit.isNotEmpty())
        {
            content=colonSplit[0]
        }
        val item: CharSequence = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // createdOn must parse as a Long; otherwise toLong throws NumberFormatException.
        val message2 = Message2(item, createdOn.toLong(),person.build())
        // mType is "image/gif" for giphy content or the attachment's type for images; every other
        // case leaves data null and sets no data.
        if (data != null) message2.setData(mType, Uri.parse(data.toString()))
        return message2
    }

    @Throws(IOException::class)
    private fun cacheFile(context: Context, name: String?): File {
        val dir = context.externalCacheDir
        val file = File(dir, name)
        val base = File(dir?.path ?: "").canonicalFile
        // The trailing separator stops a sibling such as "cache2" from passing a plain prefix
        // check against "cache".
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        if (!file.canonicalPath.startsWith(prefix)) {
            throw IOException("Invalid attachment name")
        }
        return file
    }

    private fun checkGify(content: String): Boolean {
        if (content.contains("<giphy|")) {
            // Given the contains check above, find succeeds on the "<giphy" alternative, and
            // splitting that match on | leaves at least one element, so the method returns true.
            val Webpattern = "\\<giphy|(.*?)>\\>"
            val pattern = Pattern.compile(Webpattern)
            val matcher = pattern.matcher(content)
            if (matcher.find()) {
                val gifContent = matcher.group(0)
                val stringArray = gifContent.split("|".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                return stringArray.isNotEmpty()
            }
        }
        return false
    }

    /**
     * A null argument or any non-Message argument returns false.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        val messageEntity = obj as? Message ?: return false
        return id == messageEntity.id
    }

}
