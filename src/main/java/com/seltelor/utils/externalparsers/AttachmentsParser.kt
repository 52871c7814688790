/*
 * Pulls structured pieces out of message text and picks icons for file types. Attachment tags of
 * the form <attachment:...> are cut into colon-separated fields and turned into AttachmentsDetails
 * rows tied to the given conversation and message ids. Tags of the form <giphy|...> become JSON
 * objects that hold a URL and two size strings. The extension-to-drawable mapping is separate and
 * only sets an image on the view it is given. No method keeps state between calls, and each scans
 * its input from the start.
 */
package com.seltelor.utils.externalparsers

import android.widget.ImageView
import com.seltelor.R
import com.seltelor.room.models.AttachmentsDetails
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Random
import java.util.regex.Pattern

object AttachmentsParser {

    /**
     * Returns one entry per kept attachment tag, in the order the tags appear in content, or an
     * empty list when none match. Each entry gets a fresh random long as its first value, and the
     * integer ids are stored as strings.
     */
    fun getAttachmentsAfterParsing(content: String, conversationId: Int, messageId: Int): ArrayList<AttachmentsDetails> {
        val list = ArrayList<AttachmentsDetails>()
        // The lazy group stops each tag at its first >, so a field that itself holds > ends the
        // tag early.
        val attachmentPtrn = "\\<attachment:(.*?)\\>"
        val p = Pattern.compile(attachmentPtrn)
        val m = p.matcher(content)
        val random = Random()
        while (m.find()) {
            val attachmentTagContent = m.group(0).toString()
            // Splitting the whole tag on ':' leaves the tag name at index 0, so the fields start
            // at index 1. A tag with fewer than eight fields after the name is skipped.
            val allAttachmentPartSplit = attachmentTagContent.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Example: <attachment:a:b:c:d:e:f:g:h> splits into nine parts and is kept, with a
            // through g and then h> at index 8, because the closing > stays on the last part. Any
            // parts after index 8 are ignored.
            if (allAttachmentPartSplit.size > 8) {
                val attF = AttachmentsDetails(
                    random.nextLong(), allAttachmentPartSplit[1],
                    allAttachmentPartSplit[2],
                    allAttachmentPartSplit[3],
                    allAttachmentPartSplit[4],
                    allAttachmentPartSplit[5],
                    allAttachmentPartSplit[6],
                    allAttachmentPartSplit[7],
                    allAttachmentPartSplit[8],
                    conversationId.toString(),
                    messageId.toString())
                list.add(attF)
            }
        }
        return list
    }

    /**
     * Matching is exact and case-sensitive. PDF, or an extension with a leading dot, falls to the
     * else branch and gets the generic file icon, which many of the listed types also use.
     */
    fun loadImageToAttachment(fileImgIcon: ImageView, type: String) {
        when (type) {
            "mkv" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "flv" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "avi" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "3gp" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "mp4" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "txt" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "doc" -> fileImgIcon.setImageResource(R.drawable.doc_icon)
            "xls" -> fileImgIcon.setImageResource(R.drawable.xls_icon)
            "csv" -> fileImgIcon.setImageResource(R.drawable.csv_icon)
            "pdf" -> fileImgIcon.setImageResource(R.drawable.pdf_icon)
            "mov" -> fileImgIcon.setImageResource(R.drawable.mov_icon)
            "html" -> fileImgIcon.setImageResource(R.drawable.html_icon)
            "wav" -> fileImgIcon.setImageResource(R.drawable.wav_icon)
            "mp3" -> fileImgIcon.setImageResource(R.drawable.mp3_icon)
            "vcf" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "gif" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "ppt" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "docx" -> fileImgIcon.setImageResource(R.drawable.doc_icon)
            "pptx" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "xlsx" -> fileImgIcon.setImageResource(R.drawable.xls_icon)
            "zip" -> fileImgIcon.setImageResource(R.drawable.zip_icon)
            "rar" -> fileImgIcon.setImageResource(R.drawable.rar_icon)
            "psd" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "iso" -> fileImgIcon.setImageResource(R.drawable.file_icon)
            "css" -> fileImgIcon.setImageResource(R.drawable.css_icon)
            else -> fileImgIcon.setImageResource(R.drawable.file_icon)
        }
    }

    /**
     * Returns an empty array for OFFNETEMAIL messages and for content without <giphy|. Otherwise
     * it returns one JSON object per accepted giphy tag, in content order.
     */
    fun getGiphysAfterParsing(messageType: String, content: String): JSONArray {
        val giphyArray = JSONArray()
        if (messageType != "OFFNETEMAIL") {
            if (content.contains("<giphy|")) {

                val giphyPtrn = "\\<giphy\\|(.*?)\\>"
                val p = Pattern.compile(giphyPtrn)
                val m = p.matcher(content)

                while (m.find()) {
                    val contentToCheck = m.group(0)
                    // Attachment tags are skipped; only giphy parts are collected
                    if (!contentToCheck.contains("<attachment")) {
                        val giphyTagContent = m.group(0).toString()
                        // Index 0 holds <giphy| plus whatever comes before the first colon, and
                        // index 1 holds the text up to the next colon. Later indexes hold the size
                        // fields, and the last part keeps the closing >.
                        val singleGiphyPartSplit = giphyTagContent.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                        if (singleGiphyPartSplit.size > 1) {
                            if (singleGiphyPartSplit[0].trim { it <= ' ' } != "Subject") {

                                val giphyObject = JSONObject()
                                try {
                                    // The split removed the scheme's colon, so prefixing https: to
                                    // index 1 rebuilds the URL. Any scheme written in the tag is
                                    // dropped and replaced.
                                    giphyObject.put("giphyUrl", "https:" + singleGiphyPartSplit[1])
                                    giphyObject.put("giphytype", "giphy")
                                    // Missing size fields default to 0X0, so a tag with only a URL
                                    // still yields an object with both size keys.
                                    if (singleGiphyPartSplit.size > 2) giphyObject.put("giphyOriginalSize", singleGiphyPartSplit[2])
                                    else giphyObject.put("giphyOriginalSize", "0X0")

                                    if (singleGiphyPartSplit.size > 3) giphyObject.put("giphyDisplaySize", singleGiphyPartSplit[3])
                                    else giphyObject.put("giphyDisplaySize", "0X0")
                                } catch (e: JSONException) {
                                    // A failed put is only logged. The object may then lack some
                                    // keys and is still considered for adding below.
                                    e.printStackTrace()
                                }

                                // Tags whose URL part contains mention- are built but not added to
                                // the result.
                                if (singleGiphyPartSplit[1].trim().contains("mention-") == false) {
                                    giphyArray.put(giphyObject)
                                }
                            }
                        }
                    }
                }
            }
        }

        return giphyArray
    }

}
