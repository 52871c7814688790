package com.seltelor.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.constants.Constants
import com.seltelor.model.Message
import com.seltelor.room.models.AttachmentsDetails
import com.seltelor.utils.Utils
import com.seltelor.utils.externalparsers.AttachmentsParser
import com.seltelor.work.isNullForSeltelor
import java.io.File
import kotlinx.coroutines.CoroutineScope

class ConversationMessagesAdapter(private val context: ConversationDetailActivityNew,private  val utils: Utils, private val loginId: Int) : RecyclerView.Adapter<BaseViewHolder<*>>(), CoroutineScope {

    // Builds the attachment views of a message: image/gif previews or generic file rows.
    @SuppressLint("SetTextI18n")
    private fun handleAttachments(itemView: View, messageObject: Message) {

        if (messageObject.attachmentsDetailsList.isNotEmpty()) {
            itemView.findViewById<ConstraintLayout>(R.id.thread_attachments_layout).visibility = View.VISIBLE
            // Row views are reused, so the old attachment rows are cleared first. Without this,
            // attachments from an earlier bound message would pile up.
            itemView.findViewById<ConstraintLayout>(R.id.thread_attachments_layout).removeAllViews()
            val mThreadAttachmentsLinearLayout = LinearLayout(context)
            val mLinearLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mThreadAttachmentsLinearLayout.orientation = LinearLayout.VERTICAL
            mThreadAttachmentsLinearLayout.layoutParams = mLinearLayoutParams
            itemView.findViewById<ConstraintLayout>(R.id.thread_attachments_layout).addView(mThreadAttachmentsLinearLayout)


            for (i in 0 until messageObject.attachmentsDetailsList.size) {

                val mFileName = messageObject.attachmentsDetailsList[i].fileName
                // The extension is the text after the last dot, so "a.tar.gz" gives "gz". A name
                // with no dot gives the whole name, because -1 + 1 is 0.
                val fileExt = mFileName.substring(mFileName.lastIndexOf(".") + 1)

                val fileType = messageObject.attachmentsDetailsList[i].fileType
                // Only raster image types get a preview. Icons, SVG and WebP fall through to the
                // generic file row.
                if (fileType.startsWith("image/").and(!fileType.startsWith("image/x-icon")).and(!fileType.startsWith("image/svg+xml")).and(!fileType.startsWith("image/vnd.microsoft.icon")).and(!fileType.startsWith("image/webp"))) {

                    val tempCWH = messageObject.attachmentsDetailsList[i].fileCroppedWidthHeight
                    // The size is split on "X", so "640X480" gives ["640", "480"]. Trailing empty
                    // parts are dropped.
                    val tempCWHList = tempCWH.split("X".toRegex()).dropLastWhile { it.isEmpty() }
                    val tempCWHArray = tempCWHList.toTypedArray()

                    val fiileTypeCustomLayout = context.layoutInflater.inflate(R.layout.attachment_image_gif_layout_view, mThreadAttachmentsLinearLayout, false)
                    mThreadAttachmentsLinearLayout.addView(fiileTypeCustomLayout)
                    val fileId = messageObject.attachmentsDetailsList[i].fileId

                    val mURL: String = String.format("%s%s", Constants.mDisplayAttachmentUrl, fileId)

                    // The tag holds the image URL and the file name joined by "-_-".
                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif).tag = "$mURL-_-$mFileName"
                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif).setOnClickListener {
                        val mgifTag = fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif).tag as String
                        // The tag is split back into the URL at index 0 and the file name at index
                        // 1.
                        val mGifTagDetails: Array<String> = mgifTag.split("-_-").dropLastWhile { it.isEmpty() }.toTypedArray()
                        val mGifUrl = mGifTagDetails[0]
                        val mGifType = mGifTagDetails[1].trim { it <= ' ' }
                        if (mGifType == "gif") {
                            context.loadImageGiphyPopUplayout("giphy", mGifUrl, mFileName, tempCWH)
                        } else {
                            context.loadImageGiphyPopUplayout("image", mGifUrl, mFileName, tempCWH)
                        }
                    }


                    if (fileId.isNullForSeltelor()) {
                        // This is the fallback preview size when no cropped size is stored.
                        val displayWidth = utils.setWidth(600)
                        val displayHeight = utils.setHeight(337)

                        // A non-empty size must still hold two parts, since index 1 is read. The
                        // ">" characters are stripped before parsing.
                        if (tempCWHArray.isNotEmpty()) {

                            val mWidth = tempCWHArray[0].replace(">", "").toInt()
                            val mHeight = tempCWHArray[1].replace(">", "").toInt()

                            displyAttachmentPic(mURL, mWidth, mHeight, fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif), fiileTypeCustomLayout.findViewById<View>(R.id.thread_attachment_bg_view), mFileName, fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif_thumb))

                        } else {
                            displyAttachmentPic(mURL, displayWidth, displayHeight, fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif), fiileTypeCustomLayout.findViewById<View>(R.id.thread_attachment_bg_view), mFileName, fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif_thumb))
                        }
                    }

                    // The GIF marker depends only on the extension, and the comparison is
                    // case-sensitive.
                    if (fileExt == "gif") {
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif_thumb).visibility = View.VISIBLE
                    } else {
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.thread_attachments_image_gif_thumb).visibility = View.GONE
                    }


                } else {
                    val fiileTypeCustomLayout = context.layoutInflater.inflate(R.layout.attachment_file_layout_view, mThreadAttachmentsLinearLayout, false)

                    mThreadAttachmentsLinearLayout.addView(fiileTypeCustomLayout)

                    fiileTypeCustomLayout.findViewById<View>(R.id.file_layout_bg).setOnClickListener {

                        val downloadsDir = File(context.getExternalFilesDir(null), "/downloads")
                        val file = File(downloadsDir, messageObject.attachmentsDetailsList[i].fileName)
                        // The file name comes from the message, so a name whose canonical path
                        // resolves outside the downloads folder (for example through "..") makes
                        // the click do nothing. The trailing separator keeps a sibling folder such
                        // as "downloads2" from matching.
                        if (!file.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) {
                            return@setOnClickListener
                        }

                        // A file that hasn't been downloaded is fetched first. One already on disk
                        // is opened through a chooser with its stored MIME type.
                        if (!file.exists()) {
                            val attachmentsObject: AttachmentsDetails = messageObject.attachmentsDetailsList[i]
                            beginDownload(attachmentsObject)
                        } else {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setDataAndType(Uri.fromFile(file), messageObject.attachmentsDetailsList[i].fileType)
                            context.startActivityForResult(Intent.createChooser(intent, "Open file"),0)
                        }
                    }

                    AttachmentsParser.loadImageToAttachment(fiileTypeCustomLayout.findViewById(R.id.file_image_icon), mFileName)

                    // The file id is kept on the icon and read back as a String when the icon is
                    // clicked.
                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.delete_file_image_icon).tag = messageObject.attachmentsDetailsList[i].fileId
                    // The delete icon is only made visible on the sender's own messages. Each row
                    // is freshly inflated, so other rows keep the layout's default.
                    if (messageObject.senderId == loginId) {
                        fiileTypeCustomLayout.findViewById<ImageView>(R.id.delete_file_image_icon).visibility = View.VISIBLE
                    }
                    fiileTypeCustomLayout.findViewById<ImageView>(R.id.delete_file_image_icon).setOnClickListener {

                        loadPopUpRemoveConnection(messageObject.id.toString(), fiileTypeCustomLayout.findViewById<ImageView>(R.id.delete_file_image_icon).tag as String, messageObject.conversationId.toString(), messageObject.content)
                    }
                    fiileTypeCustomLayout.findViewById<TextView>(R.id.file_title_text).text = messageObject.attachmentsDetailsList[i].fileName

                    // For example "512" shows "512 Bytes". Values above 1000 are formatted by
                    // utils instead.
                    val mfilebytes = messageObject.attachmentsDetailsList[i].fileBytes.replace(">", "")
                    if (mfilebytes.toLong() > 1000) {
                        fiileTypeCustomLayout.findViewById<TextView>(R.id.file_size_text).text = utils.getAsString(mfilebytes.toLong())
                    } else {
                        fiileTypeCustomLayout.findViewById<TextView>(R.id.file_size_text).text = mfilebytes + " Bytes"
                    }
                }
            }
        } else {
            // A message without attachments hides the container, and the old views are left in
            // place.
            itemView.findViewById<ConstraintLayout>(R.id.thread_attachments_layout).visibility = View.GONE
        }
    }

  }
