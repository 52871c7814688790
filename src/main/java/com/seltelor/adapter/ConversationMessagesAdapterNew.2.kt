package com.seltelor.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.customviews.TextViewExpandableAnimation
import com.seltelor.getDatabase
import com.seltelor.model.Message
import com.seltelor.room.models.ConnectionsToDisplayMentionedNamesRDB
import com.seltelor.room.models.ExternalUsers
import com.seltelor.utils.externalparsers.AttachmentsParser
import com.seltelor.utils.externalparsers.VideoContentParser
import com.squareup.picasso.Picasso
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Binding reads the list by position, so changes to it must be followed by the matching notify
 * call before the next bind.
 */
class ConversationMessagesAdapterNew(private var messages: MutableList<Message>?) :
    RecyclerView.Adapter<ConversationMessagesAdapterNew.ViewHolder>() {
    /**
     * Nearly the whole bind runs inside one try. Any exception, such as a null name, a non-numeric
     * size or a malformed "*_*" flag, is printed, and the rest of the row is left as it was when
     * the exception hit. Because holders are recycled, that can include values from an earlier
     * row.
     */
    override fun onBindViewHolder(messagesListViewHolder: ViewHolder, i: Int) {
        // Get current Message Object
        val message = messages!![i]

        // A long press on the body or on the quoted reply opens the message options; a tap on the
        // quote jumps to the quoted message.
        messagesListViewHolder.mMainLayout.setOnLongClickListener {
            loadMessageOptions(message)
            true
        }
        // Reply onLongClick
        messagesListViewHolder.itemView.findViewById<RelativeLayout>(R.id.reply_message_include_layout_id)
            .setOnLongClickListener {
                loadMessageOptions(message)
                true
            }
        messagesListViewHolder.itemView.findViewById<RelativeLayout>(R.id.reply_message_include_layout_id)
            .setOnClickListener { context.moveToSelectedItem(message) }

        //Show or hide bottom line layout
        if (i == 0) {
            messagesListViewHolder.mBottomLineLayoutDetail.visibility = View.GONE
        } else {
            messagesListViewHolder.mBottomLineLayoutDetail.visibility = View.VISIBLE
        }
        messagesListViewHolder.expandableTextView.setOnStateChangeListener(object :
            TextViewExpandableAnimation.OnStateChangeListener {
            override fun onStateChange(isShrink: Boolean) {
                // The position i captured at bind time is re-read when the callback fires. The
                // shrink state is written back into the list so the resetState call in the
                // OFFNETEMAIL branch can restore it on the next bind.
                val message = messages!![i]
                message.isShrink = isShrink
                messages!![i] = message
            }
        })
        // execute receives only the action constant. The ids are copied into adapter fields from
        // this row's message first, so they must be set before the task starts.
        messagesListViewHolder.iv_groupRequestReject.setOnClickListener {
            conversId = message.conversationId.toString()
            grpId = mSessionManage.getString("groupId")
            msgId = message.id.toString()
            aceptId = loginId.toString()
            memberId = message.senderId.toString()
            GroupMemberActionsTask().execute(GROUP_MEMBER_REJECT)
        }
        // Accept also records the group creator as adminId; Reject does not.
        messagesListViewHolder.iv_groupRequestAccept.setOnClickListener {
            adminId = mSessionManage.getString("groupCreatedBy")
            conversId = message.conversationId.toString()
            grpId = mSessionManage.getString("groupId")
            msgId = message.id.toString()
            aceptId = loginId.toString()
            memberId = message.senderId.toString()
            GroupMemberActionsTask().execute(GROUP_MEMBER_ACCEPT)
        }
        var profilePic: String? = ""
        var mPlayText = ""
        try {
            composeDetails = context.getComposeDetails(message.senderId.toString())
            if (composeDetails != null) {
                profilePic = composeDetails!!.profilePicture
                fname = composeDetails!!.firstName
                lname = composeDetails!!.lastName
            } else {
                fname = message.senderName
                lname = ""
                profilePic = ""
            }
            // The user's own messages always use the session's profile picture, whatever the
            // compose details hold.
            if (message.senderId == loginId) {
                profilePic = mSessionManage.getString("profilePicId")
            }

            userFirstName = fname
            userLastName = lname
            // The strings "null", "", and "0" all mean no picture, and the initials badge is shown
            // instead. For a picture id "abc" the URL is the base URL followed by "/80/abc".
            if (profilePic != "null" && profilePic != "" && profilePic != "0") {
                messagesListViewHolder.iv_user_profile.visibility = View.VISIBLE
                messagesListViewHolder.tv_lettersText.visibility = View.GONE
                messagesListViewHolder.mLettersImageTextL.setBackgroundResource(0)
                val mUrl = Constants.mDisplayProfilePicUrl + "/80" + "/" + profilePic
                Picasso.get().load(mUrl).placeholder(R.drawable.user_default)
                    .into(messagesListViewHolder.iv_user_profile)
            } else {
                messagesListViewHolder.iv_user_profile.visibility = View.GONE
                messagesListViewHolder.tv_lettersText.visibility = View.VISIBLE
                messagesListViewHolder.mLettersImageTextL.setBackgroundResource(R.drawable.carview_round_corners)
                // A null first or last name throws here, and the outer catch ends the bind.
                val userFirstLastNamesLetters: String = utils.getLoggedInUserFirstLastLettersInName(
                    userFirstName!!, userLastName!!
                )
                messagesListViewHolder.tv_lettersText.text = userFirstLastNamesLetters
            }
            // Off-network email and group add requests use a fixed dark name color; all other
            // types use the theme color.
            if (message.messageType == "OFFNETEMAIL") {
                messagesListViewHolder.tv_sender_name.setTextColor(Color.parseColor("#2C303E"))
            } else if (message.messageType == "GROUPADDREQUEST") {
                messagesListViewHolder.tv_sender_name.setTextColor(Color.parseColor("#2C303E"))
            } else {
                messagesListViewHolder.tv_sender_name.setTextColor(context.resources.getColor(R.color.colorPrimaryDark))
            }
            messagesListViewHolder.tv_sender_name.text = message.senderName
            messagesListViewHolder.tv_created_time.text = utils.getTimeStampByString(message.createdOn)
            // Stacked messages hide the header, the card and the bottom line. This runs after the
            // first-row rule, so it decides the bottom line's final visibility.
            if (message.getmIsGroupStackEligible() == "1") {
                messagesListViewHolder.tv_sender_name.visibility = View.GONE
                messagesListViewHolder.tv_created_time.visibility = View.GONE
                messagesListViewHolder.mCardView.visibility = View.GONE
                messagesListViewHolder.mBottomLineLayoutDetail.visibility = View.GONE
            } else {
                messagesListViewHolder.tv_sender_name.visibility = View.VISIBLE
                messagesListViewHolder.tv_created_time.visibility = View.VISIBLE
                messagesListViewHolder.mCardView.visibility = View.VISIBLE
                messagesListViewHolder.mBottomLineLayoutDetail.visibility = View.VISIBLE
            }
            var mDisplayContent = message.content

            //Handle Giphys Here
            if (giphyArrayObj != null) {
                giphyArrayObj = null
            }
            giphyArrayObj = JSONArray()

            //Handle Youtube URL'S Here
            if (youtubeLinksArrayObj != null) {
                youtubeLinksArrayObj = null
            }
            youtubeLinksArrayObj = JSONArray()

            //Handle VimeoLINKS URL'S Here
            if (vimeoLinksArrayObj != null) {
                vimeoLinksArrayObj = null
            }
            vimeoLinksArrayObj = JSONArray()
            giphyArrayObj = AttachmentsParser.getGiphysAfterParsing(message.messageType, mDisplayContent)
            youtubeLinksArrayObj = VideoContentParser.getParsedYoutubeVideos(
                message.messageType,
                mDisplayContent
            )
            // The YouTube parser may hand back rewritten text in "parsedContent" of its first
            // entry. That text replaces the display content before the Vimeo parser runs, so Vimeo
            // parsing sees the YouTube-rewritten text, not the raw message. Swapping the two steps
            // changes what each parser receives.
            if (youtubeLinksArrayObj != null) {
                if (youtubeLinksArrayObj!!.length() > 0) {
                    val youtubeJsonO = youtubeLinksArrayObj!![0] as JSONObject
                    if (youtubeJsonO.has("parsedContent")) {
                        mDisplayContent = youtubeJsonO.getString("parsedContent")
                    }
                }
            }
            vimeoLinksArrayObj = VideoContentParser.getParsedVimeoLinks(
                message.messageType,
                mDisplayContent
            )
            if (vimeoLinksArrayObj != null) {
                if (vimeoLinksArrayObj!!.length() > 0) {
                    val vimeoJsonO = vimeoLinksArrayObj!![0] as JSONObject
                    if (vimeoJsonO.has("parsedContent")) {
                        mDisplayContent = vimeoJsonO.getString("parsedContent")
                    }
                }
            }
            if (mDisplayContent.length > 0) {
                messagesListViewHolder.mGroupRequestAcceptRejectLayout.visibility = View.GONE
                messagesListViewHolder.tv_message.visibility = View.VISIBLE
                messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
                messagesListViewHolder.mFrontLayout.visibility = View.VISIBLE
                messagesListViewHolder.expandableTextView.visibility = View.GONE
                messagesListViewHolder.mAttachLayout.visibility = View.GONE
                messagesListViewHolder.mGiphyAttachmentLayout.visibility = View.GONE
                if (message.messageType == "USERADDED") {
                    // For USERADDED and GROUPCREATED the content is rewritten by
                    // parseAndAddNamesToGroupUsers and then rendered as HTML.
                    mDisplayContent = parseAndAddNamesToGroupUsers(mDisplayContent, message.senderId.toString())
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                } else if (message.messageType == "USERREMOVED") {
                    // For USERREMOVED the content is a user id. It is looked up first among
                    // connections and then among external users. A flag of "1" picks the first
                    // name color; any other value picks the second.
                    val db = getDatabase(context as Context)
                    val connectionDetails: ConnectionsToDisplayMentionedNamesRDB? =
                        db.connectionUsersDAO.getConnectionById(mDisplayContent)
                    if (connectionDetails != null) {
                        val usrLastName = getLastNameDisp(connectionDetails.connectionUserLastName)
                        val receiverName: String = connectionDetails.connectionUserFirstName.toString() + " " + usrLastName
                        if (connectionDetails.connectionUserIsSeltelorUser == "1") {
                            mDisplayContent = "Removed <b> <font color='#2e008b'>" + receiverName + "</font></b> from group"
                        } else {
                            mDisplayContent = "Removed <b> <font color='#2C303E'>" + receiverName + "</font></b> from group"
                        }
                    } else {
                        val db2 = getDatabase(context as Context)
                        val externalUserDetails: ExternalUsers =
                            db2.externalUsersDAO.getExternalUserDetailsById(mDisplayContent)
                        // A null external name becomes an empty string, so the sentence renders
                        // with a blank name instead of "null".
                        var userName: String = externalUserDetails.external_user_name.toString()
                        if (externalUserDetails.external_user_name == null) {
                            userName = ""
                        }
                        if (externalUserDetails.external_user_type == "1") {
                            mDisplayContent =
                                "Removed <b> <font color='#2e008b'>" + userName + "</font></b> from group"
                        } else {
                            mDisplayContent =
                                "Removed <b> <font color='#2C303E'>" + userName + "</font></b> from group"
                        }
                    }
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                } else if (message.messageType == "GROUPCREATED") {
                    mDisplayContent = parseAndAddNamesToGroupUsers(mDisplayContent, message.senderId.toString())
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                } else if (message.messageType == "GROUPLEFT") {
                    val db = getDatabase(context as Context)
                    val connectionDetails: ConnectionsToDisplayMentionedNamesRDB? =
                        db.connectionUsersDAO.getConnectionById(mDisplayContent)
                    if (connectionDetails != null) {
                        val usrLastName = getLastNameDisp(connectionDetails.connectionUserLastName)
                        val receiverName: String = connectionDetails.connectionUserFirstName.toString() + " " + usrLastName
                        if (connectionDetails.connectionUserIsSeltelorUser == "1") {
                            mDisplayContent = "<b><font color='#2e008b'>" + receiverName + "</font></b> Left the group"
                        } else {
                            mDisplayContent = "<b><font color='#2C303E'>" + receiverName + "</font></b> Left the group"
                        }
                    } else {
                        val db2 = getDatabase(context as Context)
                        val externalUserDetails: ExternalUsers =
                            db2.externalUsersDAO.getExternalUserDetailsById(mDisplayContent)
                        var userName: String = externalUserDetails.external_user_name.toString()
                        if (externalUserDetails.external_user_name == null) {
                            userName = ""
                        }
                        if (externalUserDetails.external_user_type == "1") {
                            mDisplayContent = "<b><font color='#2e008b'>" + userName + "</font></b> Left the group"
                        } else {
                            mDisplayContent = "<b><font color='#2C303E'>" + userName + "</font></b> Left the group"
                        }
                    }
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                } else if (message.messageType == "GROUPADDREQUEST") {
                    // The Accept and Reject controls belong to mGroupRequestAcceptRejectLayout. It
                    // is first hidden for every non-empty message and only made visible again
                    // here.
                    if (mGroupAdminId == loginId.toString()) {
                        messagesListViewHolder.tv_message.text =
                            context.resources.getString(R.string.group_add_request_message)
                                .toString()
                        messagesListViewHolder.mGroupRequestAcceptRejectLayout.visibility = View.VISIBLE
                        messagesListViewHolder.mFrontLayout.visibility = View.VISIBLE
                    } else {
                        messagesListViewHolder.mGroupRequestAcceptRejectLayout.visibility = View.GONE
                        messagesListViewHolder.mFrontLayout.visibility = View.GONE
                        messagesListViewHolder.mFrontLayout.visibility = View.VISIBLE
                        messagesListViewHolder.tv_message.text =
                            context.resources.getString(R.string.group_add_request_message)
                                .toString()
                        messagesListViewHolder.mGroupRequestAcceptRejectLayout.visibility = View.VISIBLE
                    }
                } else if (message.messageType == "OWNERREMOVED" || message.messageType == "OWNERADDED") {
                    // OWNERREMOVED is worded as "is now a group member" and OWNERADDED as "is now
                    // a group owner".
                    var ownerStr = "owner"
                    if (message.messageType == "OWNERREMOVED") {
                        ownerStr = "member"
                    }
                    // This starts from the raw message content, dropping any video-parser rewrite,
                    // because the content must be the bare user id for the lookups below.
                    mDisplayContent = message.content
                    val db = getDatabase(context as Context)
                    val connectionDetails: ConnectionsToDisplayMentionedNamesRDB? =
                        db.connectionUsersDAO.getConnectionById(mDisplayContent)
                    if (connectionDetails != null) {
                        val usrLastName = getLastNameDisp(connectionDetails.connectionUserLastName)
                        val receiverName: String = connectionDetails.connectionUserFirstName.toString() + " " + usrLastName
                        if (connectionDetails.connectionUserIsSeltelorUser == "1") {
                            mDisplayContent =
                                "<b><font color='#2e008b'>" + receiverName + "</font></b> is now a group " + ownerStr
                        } else {
                            mDisplayContent =
                                "<b><font color='#2C303E'>" + receiverName + "</font></b> is now a group " + ownerStr
                        }
                    } else {
                        val db2 = getDatabase(context as Context)
                        val externalUserDetails: ExternalUsers =
                            db2.externalUsersDAO.getExternalUserDetailsById(mDisplayContent)
                        // A null external name here throws instead of becoming empty, and the
                        // outer catch ends the bind.
                        val userName: String = externalUserDetails.external_user_name!!
                        if (externalUserDetails.external_user_type == "1") {
                            mDisplayContent =
                                "<b><font color='#2e008b'>" + userName + "</font></b> is now a group " + ownerStr
                        } else {
                            mDisplayContent =
                                "<b><font color='#2C303E'>" + userName + "</font></b> is now a group " + ownerStr
                        }
                    }
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                } else if (message.messageType == "OFFNETEMAIL") {
                    messagesListViewHolder.tv_message.visibility = View.VISIBLE
                    messagesListViewHolder.expandableTextView.visibility = View.GONE
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                    messagesListViewHolder.expandableTextView.resetState(messages!![i].isShrink)
                } else {
                    // For a finished call the message content is appended in parentheses. Whether
                    // the row reads "to" or "from" depends on whether the logged-in user is the
                    // sender.
                    if (message.messageType == "VIDEOCALLENDED") {
                        if (loginId == message.senderId) {
                            mDisplayContent = " Video call to " + receiverName + " completed (" + message.content + ")"
                        } else {
                            mDisplayContent = " Video call from " + receiverName + " completed (" + message.content + ")"
                        }
                        messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                        messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.video_call_green)
                    } else if (message.messageType == "VOICECALLENDED") {
                        if (loginId == message.senderId) {
                            mDisplayContent = " Voice call to " + receiverName + " completed (" + message.content + ")"
                        } else {
                            mDisplayContent = " Voice call from " + receiverName + " completed (" + message.content + ")"
                        }
                        messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                        messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.voice_call_green)
                    } else {
                        messagesListViewHolder.iv_voicevideocallIcon.visibility = View.GONE
                        messagesListViewHolder.iv_voicevideocallIcon.setImageResource(0)
                    }
                    messagesListViewHolder.tv_message.visibility = View.VISIBLE
                    messagesListViewHolder.expandableTextView.visibility = View.GONE

                    if (message.messageType == "CHAT_FORWARD") {
                        // Strip the trailing line break and div wrappers of forwarded content
                        if (mDisplayContent.endsWith("<br/> ", ignoreCase = false)) {
                            mDisplayContent = mDisplayContent.replace("<br/> ", "", ignoreCase = false)
                        }
                        mDisplayContent = mDisplayContent.replace("<div>", "", ignoreCase = false).replace("</div>", "", ignoreCase = false)
                    }

                    // Content may carry a "*_*" marker followed by a flag
                    val contentArray = mDisplayContent.split("*_*").toTypedArray()
                    if (contentArray.isNotEmpty()) {
                        if (contentArray.size > 1) {
                            if (contentArray[1].toInt() == 0) {
                                messagesListViewHolder.tv_message.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    30f
                                )
                                mDisplayContent = contentArray[0]
                                mPlayText =
                                    "<font color='#777777'> <small><small><small><small>(edited)</small></small></small></small></font>"
                            }
                        } else {
                            messagesListViewHolder.tv_message.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                15f
                            )
                            mPlayText = "<font color='#777777'> <small>(edited)</small></font>"
                        }
                    } else {
                        mPlayText = "<font color='#777777'> <small>(edited)</small></font>"
                    }
                    messagesListViewHolder.tv_message.text = Html.fromHtml(mDisplayContent)
                    // Both text views get the same content. The video steps below decide which of
                    // the two stays visible.
                    messagesListViewHolder.tv_messages_youtube.text = Html.fromHtml(mDisplayContent)
                    Linkify.addLinks(messagesListViewHolder.tv_message, Linkify.ALL)
                    messagesListViewHolder.tv_message.setOnLongClickListener {
                        loadMessageOptions(message)
                        true
                    }
                    //Reply handling
                    checkAndDisplayReplyForwardViews(message, messagesListViewHolder)
                }
            } else {
                messagesListViewHolder.tv_message.visibility = View.VISIBLE
                if (message.messageType == "VOICECALLCANCELLED") {
                    if (loginId == message.senderId) {
                        mDisplayContent = " Voice call to $receiverName not answered"
                    } else {
                        mDisplayContent = " Voice call from $receiverName not answered"
                    }
                    messagesListViewHolder.tv_message.text = mDisplayContent
                    messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                    messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.voice_call_red)
                } else if (message.messageType == "VOICECALLREJECTED") {
                    if (loginId == message.senderId) {
                        mDisplayContent = " Voice call to " + receiverName + " declined"
                    } else {
                        mDisplayContent = " Voice call from " + receiverName + " declined"
                    }
                    messagesListViewHolder.tv_message.text = mDisplayContent
                    messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                    messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.voice_call_red)
                } else if (message.messageType == "VIDEOCALLCANCELLED") {
                    if (loginId == message.senderId) {
                        mDisplayContent = " Video call to " + receiverName + " not answered"
                    } else {
                        mDisplayContent = " Video call from " + receiverName + " not answered"
                    }
                    messagesListViewHolder.tv_message.text = mDisplayContent
                    messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                    messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.video_call_red)
                } else if (message.messageType == "VIDEOCALLREJECTED") {
                    if (loginId == message.senderId) {
                        mDisplayContent = " Video call to " + receiverName + " declined"
                    } else {
                        mDisplayContent = " Video call from " + receiverName + " declined"
                    }
                    messagesListViewHolder.tv_message.text = mDisplayContent
                    messagesListViewHolder.iv_voicevideocallIcon.visibility = View.VISIBLE
                    messagesListViewHolder.iv_voicevideocallIcon.setImageResource(R.drawable.video_call_red)
                } else {
                    messagesListViewHolder.iv_voicevideocallIcon.visibility = View.GONE
                    messagesListViewHolder.iv_voicevideocallIcon.setImageResource(0)
                    messagesListViewHolder.tv_message.visibility = View.GONE
                }
                checkAndDisplayReplyForwardViews(message, messagesListViewHolder)
            }
            if (message.attachmentsDetailsList != null) {
                if (message.attachmentsDetailsList.size > 0) {
                    // Trimming with it <= ' ' also strips control characters, so text made only of
                    // them counts as empty.
                    if (messagesListViewHolder.tv_message.text.toString().trim { it <= ' ' }
                            .isEmpty()) {
                        messagesListViewHolder.tv_message.visibility = View.GONE
                        messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
                    } else {
                        // OFFNETEMAIL rows with attachments hide both text views even when there
                        // is text.
                        if (message.messageType != "OFFNETEMAIL") {
                            messagesListViewHolder.tv_message.visibility = View.VISIBLE
                        } else {
                            messagesListViewHolder.tv_message.visibility = View.GONE
                            messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
                        }
                    }
                    messagesListViewHolder.mAttachLayout.visibility = View.VISIBLE
                    // Holders are recycled, so the attachment views are rebuilt from scratch on
                    // every bind.
                    messagesListViewHolder.mAttachLayout.removeAllViews()
                    val childAttachmentLayout = LinearLayout(context)
                    val childAttLP = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    childAttachmentLayout.orientation = LinearLayout.VERTICAL
                    childAttLP.setMargins(0, 0, 0, 0)
                    childAttachmentLayout.layoutParams = childAttLP
                    messagesListViewHolder.mAttachLayout.addView(childAttachmentLayout)
                    var widthHeight: Array<String>
                    for (j in message.attachmentsDetailsList.indices) {
                        val mFileType = message.attachmentsDetailsList[j].fileType
                        if (mFileType.startsWith("image/")) {
                            widthHeight = arrayOf()
                            if (message.attachmentsDetailsList[j].fileCroppedWidthHeight != null) {
                                // The cropped size is stored as "WxH" with an upper-case X. For
                                // example "320X240" gives ["320", "240"]. Any ">" characters are
                                // stripped before each part is parsed.
                                widthHeight =
                                    message.attachmentsDetailsList[j].fileCroppedWidthHeight.split("X".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                            }
                            val imgcwh = message.attachmentsDetailsList[j].fileCroppedWidthHeight
                            message.attachmentsDetailsList[j].fileName
                            val imgName = message.attachmentsDetailsList[j].fileName
                            // The extension is the text after the last dot, e.g. "photo.gif" gives
                            // "gif". A name with no dot gives idx -1, so the whole name is used.
                            val idx: Int = imgName.lastIndexOf(".")
                            val fileName = imgName.substring(idx + 1)
                            val imgId = message.attachmentsDetailsList[j].fileId
                            val attachmentFileUrl =
                                String.format("%s%s", Constants.mDisplayAttachmentUrl, imgId)
                            val childImageLayout = RelativeLayout(context)
                            val imageLayoutParams = utils.setViewParamsWidthHeight(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )

                            // The first attachment gets a top margin of 2 and later ones 10, which
                            // keeps the first flush with the message text.
                            if (j == 0) {
                                utils.setLayoutMargins(imageLayoutParams, 0, 2, 20, 0)
                            } else {
                                utils.setLayoutMargins(imageLayoutParams, 0, 10, 20, 0)
                            }
                            childImageLayout.layoutParams = imageLayoutParams
                            childAttachmentLayout.addView(childImageLayout)
                            val mRoundBottomCornersLayout = RelativeLayout(context)
                            val mRoundBottomCornersLayoutLP = utils.setViewParamsWidthHeight(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            mRoundBottomCornersLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            mRoundBottomCornersLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            mRoundBottomCornersLayout.layoutParams = mRoundBottomCornersLayoutLP
                            childImageLayout.addView(mRoundBottomCornersLayout)
                            val childImageView = ImageView(context)
                            var layoutSize = RelativeLayout.LayoutParams(
                                utils.setWidth(600),
                                utils.setHeight(337)
                            )
                            // The stored size is used only when the width is in 1 until
                            // setWidth(600) and the height is in 1 until setHeight(337). Anything
                            // else falls back to the default 600 by 337 box. A value with no "X"
                            // has only one part, so reading the height throws into the outer
                            // catch.
                            if (widthHeight.isNotEmpty()) {
                                if (widthHeight[0].replace(
                                        ">".toRegex(),
                                        ""
                                    ).toInt() in 1 until utils.setWidth(600)
                                ) {
                                    if (widthHeight[1].replace(
                                            ">".toRegex(),
                                            ""
                                        ).toInt() > 0 && widthHeight[1].replace(
                                            ">".toRegex(),
                                            ""
                                        ).toInt() < utils.setHeight(337)
                                    ) {
                                        layoutSize = RelativeLayout.LayoutParams(
                                            utils.setWidth(widthHeight[0].replace(">".toRegex(), "").toInt()),
                                            utils.setHeight(widthHeight[1].replace(">".toRegex(), "").toInt())
                                        )
                                    }
                                }
                            } else {
                                layoutSize = RelativeLayout.LayoutParams(
                                    utils.setWidth(600),
                                    utils.setHeight(337)
                                )
                            }
                            childImageView.layoutParams = layoutSize
                            childImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                            mRoundBottomCornersLayout.addView(childImageView)
                            // The tag packs the URL and the extension as url + "-_-" + ext, e.g.
                            // "<attachment url>-_-gif". The click handler splits them back apart,
                            // so the separator must match on both sides.
                            childImageView.tag = attachmentFileUrl + "-_-" + fileName
                            childImageView.setBackgroundResource(R.drawable.attachments_background_round_corners_updated)
                            childImageView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    val mUrl = childImageView.tag as String
                                    val delimitedString =
                                        mUrl.split("-_-".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                                    val extract_url = delimitedString[0]
                                    val attachment_file_type_extent_msg =
                                        delimitedString[1].trim { it <= ' ' }
                                    // The comparison is case-sensitive: only a lower-case "gif"
                                    // extension opens the giphy popup, and anything else opens the
                                    // image popup.
                                    if (attachment_file_type_extent_msg == "gif") {
                                        context.loadImageGiphyPopUplayout(
                                            "giphy",
                                            extract_url,
                                            imgName,
                                            imgcwh
                                        )
                                    } else {
                                        context.loadImageGiphyPopUplayout(
                                            "image",
                                            extract_url,
                                            imgName,
                                            imgcwh
                                        )
                                    }
                                }
                            })
                            val playIconImageView = View(context)
                            val playImageLayoutParams = utils.setSquareImage(90)
                            playImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                            playIconImageView.layoutParams = playImageLayoutParams
                            mRoundBottomCornersLayout.addView(playIconImageView)
                            playIconImageView.setBackgroundResource(R.drawable.gif_play_icon)
                            playIconImageView.visibility = View.GONE
                            // An id stored as the string "null" skips loading, but the empty image
                            // frame and play icon are still added.
                            if (imgId != "null") {
                                if (widthHeight.isNotEmpty()) {
                                    if (widthHeight[0].replace(
                                            ">".toRegex(),
                                            ""
                                        ).toInt() in 1 until utils.setWidth(600)
                                    ) {
                                        if (widthHeight[1].replace(
                                                ">".toRegex(),
                                                ""
                                            ).toInt() > 0 && widthHeight[1].replace(
                                                ">".toRegex(),
                                                ""
                                            ).toInt() < utils.setHeight(337)
                                        ) {
                                            displyAttachmentPic(
                                                attachmentFileUrl,
                                                utils.setWidth(
                                                    widthHeight[0].replace(
                                                        ">".toRegex(),
                                                        ""
                                                    ).toInt()
                                                ),
                                                utils.setHeight(
                                                    widthHeight[1].replace(
                                                        ">".toRegex(),
                                                        ""
                                                    ).toInt()
                                                ), childImageView
                                            )
                                        } else {
                                            displyAttachmentPic(
                                                attachmentFileUrl,
                                                utils.setWidth(600),
                                                utils.setHeight(337),
                                                childImageView
                                            )
                                        }
                                    } else {
                                        displyAttachmentPic(
                                            attachmentFileUrl,
                                            utils.setWidth(600),
                                            utils.setHeight(337),
                                            childImageView
                                        )
                                    }
                                } else {
                                    displyAttachmentPic(
                                        attachmentFileUrl,
                                        utils.setWidth(600),
                                        utils.setHeight(337),
                                        childImageView
                                    )
                                }
                            }
                            // The play icon is shown only for the lower-case "gif" extension.
                            if (fileName == "gif") {
                                playIconImageView.visibility = View.VISIBLE
                            } else {
                                playIconImageView.visibility = View.GONE
                            }
                        } else {
                            val attachmentName = message.attachmentsDetailsList[j].fileName
                            val idx: Int = attachmentName.lastIndexOf(".")
                            val fileName = attachmentName.substring(idx + 1)
                            val fiileTypeCustomLayout = context
                                .getLayoutInflater().inflate(
                                    R.layout.attachment_file_layout_view, null
                                )
                            childAttachmentLayout.addView(fiileTypeCustomLayout)
                            childAttachmentLayout.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    val downloadsDir = File(context.getExternalFilesDir(null), "downloads")
                                    var file = File(
                                        downloadsDir,
                                        message.attachmentsDetailsList[j].fileName
                                    )
                                    // The attachment name comes from the message. Its resolved
                                    // path must sit strictly inside the downloads folder, so a
                                    // name such as "../x" or one that resolves to the folder
                                    // itself is ignored and the tap does nothing.
                                    if (!file.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) {
                                        return
                                    }
                                    // A file not yet on disk is downloaded. An existing one is
                                    // offered to other apps through a chooser with the
                                    // attachment's declared MIME type.
                                    if (!file.exists()) {
                                        beginDownload(message.attachmentsDetailsList[j])
                                    } else {
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        val path = Uri.fromFile(file)
                                        intent.setDataAndType(path, message.attachmentsDetailsList[j].fileType)
                                        context
                                            .startActivityForResult(
                                                Intent.createChooser(
                                                    intent,
                                                    "Open file"
                                                ), 0
                                            )
                                    }
                                }
                            })
                            AttachmentsParser.loadImageToAttachment(
                                fiileTypeCustomLayout.findViewById(R.id.file_image_icon),
                                fileName
                            )
                            val deleteImageView: ImageView =
                                fiileTypeCustomLayout.findViewById(R.id.delete_file_image_icon)
                            deleteImageView.tag = message.attachmentsDetailsList[j].fileId
                            // The delete icon is shown only on the user's own messages. The row is
                            // inflated fresh on each bind, so other rows keep the layout's default
                            // visibility.
                            if (message.senderId == loginId) {
                                (fiileTypeCustomLayout.findViewById<View>(R.id.delete_file_image_icon) as ImageView).visibility =
                                    View.VISIBLE
                            }
                            (fiileTypeCustomLayout.findViewById<View>(R.id.delete_file_image_icon) as ImageView)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        // The popup gets nothing passed in, so these fields are
                                        // filled from this row before it opens.
                                        attachment_msgId = message.id.toString()
                                        attachment_fileId =
                                            fiileTypeCustomLayout.findViewById<ImageView>(
                                                R.id.delete_file_image_icon
                                            ).tag as String
                                        attachment_conversId =
                                            message.conversationId.toString()
                                        attachment_message_content = message.content
                                        loadPopUpRemoveConnection()
                                    }
                                })
                            val fileNameTextView: TextView =
                                fiileTypeCustomLayout.findViewById(R.id.file_title_text)
                            fileNameTextView.text = attachmentName
                            // Sizes arrive as byte-count strings that may carry ">" characters.
                            // Above 1000 they are formatted by utils.getAsString. Otherwise they
                            // are shown raw, e.g. "512" becomes "512 Bytes". A non-numeric value
                            // throws into the outer catch.
                            val attachmentFileSize = message.attachmentsDetailsList[j].fileBytes.replace(">".toRegex(), "")
                            if (attachmentFileSize.toLong() > 1000) {
                                val asStringValue = utils.getAsString(attachmentFileSize.toLong())
                                val textView =
                                    fiileTypeCustomLayout.findViewById<TextView>(R.id.file_size_text) as TextView
                                textView.text = asStringValue
                            } else {
                                val textView =
                                    fiileTypeCustomLayout.findViewById<TextView>(R.id.file_size_text) as TextView
                                textView.text = "$attachmentFileSize Bytes"
                            }
                        }
                    }
                    // These per-message counters are reset so the next bound row starts empty.
                    attachmentsCount = 0
                    attachmentArrayObj = null
                } else {
                    attachmentsCount = 0
                    messagesListViewHolder.mAttachLayout.visibility = View.GONE
                }
            }
            // The giphy parser result must be non-null here. A null throws, and the outer catch
            // ends the bind before the video and like sections run.
            if (giphyArrayObj!!.length() > 0) {
                if (messagesListViewHolder.tv_message.text.toString().isEmpty()) {
                    messagesListViewHolder.tv_message.visibility = View.GONE
                } else {
                    if (message.messageType != "OFFNETEMAIL") {
                        messagesListViewHolder.tv_message.visibility = View.VISIBLE
                    }
                }
                messagesListViewHolder.mGiphyAttachmentLayout.visibility = View.VISIBLE
                messagesListViewHolder.mGiphyAttachmentLayout.removeAllViews()
                val childAttachmentLayout = LinearLayout(context)
                val childAttLP = LinearLayout.LayoutParams(
                    utils.setWidth(600),
                    utils.setWidth(337)
                )
                childAttachmentLayout.orientation = LinearLayout.VERTICAL
                childAttLP.setMargins(0, 0, 0, 0)
                childAttachmentLayout.layoutParams = childAttLP
                messagesListViewHolder.mGiphyAttachmentLayout.addView(childAttachmentLayout)
                for (j in 0 until giphyArrayObj!!.length()) {
                    val mFileType = giphyArrayObj!!.getJSONObject(j).getString("giphytype")
                    // Only entries whose "giphytype" starts with "giphy" are drawn; others are
                    // skipped without any view.
                    if (mFileType.startsWith("giphy")) {
                        val attachmentUrl = giphyArrayObj!!.getJSONObject(j).getString("giphyUrl")
                        val childImageLayout = RelativeLayout(context)
                        val imageLayoutParams = utils.setViewParamsWidthHeight(600, 337)
                        if (j == 0) {
                            utils.setLayoutMargins(imageLayoutParams, 0, 2, 20, 0)
                        } else {
                            utils.setLayoutMargins(imageLayoutParams, 0, 10, 20, 0)
                        }
                        childImageLayout.layoutParams = imageLayoutParams
                        childAttachmentLayout.addView(childImageLayout)
                        childImageLayout.tag = attachmentUrl
                        childImageLayout.setOnClickListener { view ->
                            val mUrl = view.tag as String
                            context.loadImageGiphyPopUplayout(
                                "giphy",
                                mUrl,
                                "",
                                ""
                            )
                        }
                        val mRoundBottomCornersLayout = RelativeLayout(context)
                        val mRoundBottomCornersLayoutLP = utils.setViewParamsWidthHeight(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        mRoundBottomCornersLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        mRoundBottomCornersLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        mRoundBottomCornersLayout.layoutParams = mRoundBottomCornersLayoutLP
                        childImageLayout.addView(mRoundBottomCornersLayout)
                        val childImageView = ImageView(context)
                        childImageView.layoutParams = utils.setViewParamsWidthHeight(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        mRoundBottomCornersLayout.addView(childImageView)
                        childImageView.setBackgroundResource(R.drawable.attachments_background_round_corners)
                        val playIconImageView = View(context)
                        val playImageLayoutParams = utils.setSquareImage(90)
                        playImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                        playIconImageView.layoutParams = playImageLayoutParams
                        mRoundBottomCornersLayout.addView(playIconImageView)
                        playIconImageView.setBackgroundResource(R.drawable.gif_play_icon)
                        if (attachmentUrl != "null") {
                            val imgWidth = utils.setWidth(600)
                            val imgHeight = utils.setHeight(337)
                            displyAttachmentPic(
                                attachmentUrl,
                                imgWidth,
                                imgHeight,
                                childImageView
                            )
                        }
                    }
                }
                // The array is cleared after use; the next bind recreates it before parsing.
                giphyArrayObj = null
            } else {
                messagesListViewHolder.mGiphyAttachmentLayout.visibility = View.GONE
            }
            //youtubeLinksArrayObj
            if (youtubeLinksArrayObj!!.length() > 0) {
                try {
                    if (messagesListViewHolder.tv_messages_youtube.text.toString()
                            .trim { it <= ' ' }
                            .isEmpty()) {
                        messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
                        if (messagesListViewHolder.tv_message.text.toString()
                                .trim { it <= ' ' }
                                .isEmpty()) {
                            messagesListViewHolder.tv_message.visibility = View.GONE
                        } else {
                            messagesListViewHolder.tv_message.visibility = View.VISIBLE
                        }
                    } else {
                        messagesListViewHolder.tv_message.visibility = View.GONE
                        messagesListViewHolder.tv_messages_youtube.visibility = View.VISIBLE
                    }
                    // A tap opens the video id in the tag. The loop below overwrites the tag for
                    // each link, so with several links the last one is opened.
                    messagesListViewHolder.tv_message.setOnClickListener { view ->
                        try {
                            watchYoutubeVideo(context as Context, view.tag as String)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    messagesListViewHolder.tv_message.setOnLongClickListener {
                        // Group-event and connection system messages get no long-press menu; every
                        // other type does.
                        if (message.messageType != "USERADDED" && message.messageType != "GROUPCREATED" && message.messageType != "USERREMOVED" && message.messageType != "AVTARADDED" && message.messageType != "GROUPNAMECHANGED" && message.messageType != "GROUPLEFT" && message.messageType != "ACCEPTCONNECT") {
                            context.loadMoreButtonlayout(message)
                        }
                        true
                    }
                    messagesListViewHolder.mYoutubeLayout.removeAllViews()
                    if (youtubeLinksArrayObj != null) {
                        for (k in 0 until youtubeLinksArrayObj!!.length()) {
                            val youTubeURLObj = youtubeLinksArrayObj!!.getJSONObject(k)
                            val youtubeCustomLayout: View = LayoutInflater.from(context).inflate(
                                R.layout.youtube_view_layout, null
                            )
                            messagesListViewHolder.mYoutubeLayout.addView(youtubeCustomLayout)
                            messagesListViewHolder.mYoutubeLayout.visibility = View.VISIBLE
                            messagesListViewHolder.tv_messages_youtube.tag =
                                youTubeURLObj.getString("youtubeId")
                            messagesListViewHolder.tv_message.tag = youTubeURLObj.getString("youtubeId")
                            val youtubeMessageTextView =
                                youtubeCustomLayout.findViewById<TextView>(R.id.youtube_message_title_text)
                            youtubeMessageTextView.typeface = utils.mRobotoBold
                            val youtubeMessageSubHeadingTextView =
                                youtubeCustomLayout.findViewById<TextView>(R.id.youtube_message_sub_heading_text)
                            youtubeMessageSubHeadingTextView.typeface = utils.mRobotoRegular
                            // Titles and authors are cached under id + "title" and id +
                            // "authTitle". Each cache miss starts its own fetch, so one link can
                            // start two tasks.
                            if (youtubeTitlesDetailsMap[youTubeURLObj.getString("youtubeId") + "title"] == null) {
                                YoutubeDataDisplayTask(
                                    youtubeMessageTextView,
                                    youtubeMessageSubHeadingTextView,
                                    youTubeURLObj.getString("youtubeLinkOriginal"),
                                    youTubeURLObj.getString("youtubeId")
                                ).execute()
                            } else {
                                youtubeMessageTextView.text =
                                    youtubeTitlesDetailsMap[youTubeURLObj.getString("youtubeId") + "title"]
                            }
                            if (youtubeAuthorTitlesDetailsMap[youTubeURLObj.getString("youtubeId") + "authTitle"] == null) {
                                YoutubeDataDisplayTask(
                                    youtubeMessageTextView,
                                    youtubeMessageSubHeadingTextView,
                                    youTubeURLObj.getString("youtubeLinkOriginal"),
                                    youTubeURLObj.getString("youtubeId")
                                ).execute()
                            } else {
                                youtubeMessageSubHeadingTextView.text =
                                    youtubeAuthorTitlesDetailsMap[youTubeURLObj.getString(
                                        "youtubeId"
                                    ) + "title"]
                            }
                            val youTubeThumbNailImageView =
                                youtubeCustomLayout.findViewById<ImageView>(R.id.youtube_thumbnail_image)
                            val youTubeImageUrl =
                                "https://img.youtube.com/vi/" + youTubeURLObj.getString("youtubeId") + "/" + "0.jpg"
                            Picasso.get().load(youTubeImageUrl).resize(
                                utils.setWidth(150),
                                utils.setHeight(112)
                            )
                                .centerInside().error(R.drawable.user_default)
                                .into(youTubeThumbNailImageView)
                        }
                        youtubeLinksArrayObj = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                youtubeLinksArrayObj = null
                messagesListViewHolder.mYoutubeLayout.visibility = View.GONE
                if (messagesListViewHolder.tv_message.text.toString().trim { it <= ' ' }
                        .isEmpty()) {
                    messagesListViewHolder.tv_message.visibility = View.GONE
                } else {
                    messagesListViewHolder.tv_message.visibility = View.VISIBLE
                }
                messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
            }
            //vimeo
            if (vimeoLinksArrayObj!!.length() > 0) {
                try {
                    if (messagesListViewHolder.tv_messages_youtube.text.toString()
                            .trim { it <= ' ' }
                            .isEmpty()) {
                        messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
                        if (messagesListViewHolder.tv_message.text.toString()
                                .trim { it <= ' ' }
                                .isEmpty()) {
                            messagesListViewHolder.tv_message.visibility = View.GONE
                        } else {
                            messagesListViewHolder.tv_message.visibility = View.VISIBLE
                        }
                    } else {
                        messagesListViewHolder.tv_message.visibility = View.GONE
                        messagesListViewHolder.tv_messages_youtube.visibility = View.VISIBLE
                    }
                    // A tap opens the Vimeo id in the tag, which the loop below overwrites per
                    // link, so the last link wins.
                    messagesListViewHolder.tv_messages_youtube.setOnClickListener { view ->
                        try {
                            watchVimeoVideo(context as Context, view.tag as String)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    messagesListViewHolder.tv_messages_youtube.setOnLongClickListener {
                        if (message.messageType != "USERADDED" && message.messageType != "GROUPCREATED" && message.messageType != "USERREMOVED" && message.messageType != "AVTARADDED" && message.messageType != "GROUPNAMECHANGED" && message.messageType != "GROUPLEFT" && message.messageType != "ACCEPTCONNECT") {
                            context.loadMoreButtonlayout(message)
                        }
                        true
                    }
                    messagesListViewHolder.mVimeoLayout.removeAllViews()
                    if (vimeoLinksArrayObj != null) {
                        for (k in 0 until vimeoLinksArrayObj!!.length()) {
                            val vimeoURLObj = vimeoLinksArrayObj!!.getJSONObject(k)
                            val youtubeCustomLayout: View = LayoutInflater.from(context).inflate(
                                R.layout.vimeo_view_layout, null
                            )
                            messagesListViewHolder.mVimeoLayout.addView(youtubeCustomLayout)
                            messagesListViewHolder.mVimeoLayout.visibility = View.VISIBLE
                            messagesListViewHolder.tv_messages_youtube.tag =
                                vimeoURLObj.getString("vimeoId")
                            val youtubeMessageTextView =
                                youtubeCustomLayout.findViewById<TextView>(R.id.vimeo_message_title_text)
                            youtubeMessageTextView.typeface = utils.mRobotoBold
                            val youtubeMessageSubHeadingTextView =
                                youtubeCustomLayout.findViewById<TextView>(R.id.vimeo_message_sub_heading_text)
                            youtubeMessageSubHeadingTextView.typeface = utils.mRobotoRegular
                            val youTubeThumbNailImageView =
                                youtubeCustomLayout.findViewById<ImageView>(R.id.vimeo_thumbnail_image)
                            // All three Vimeo caches are keyed by id + "title". Each miss starts a
                            // separate fetch, so one link can start up to three tasks.
                            if (vimeoTitlesDetailsMap[vimeoURLObj.getString("vimeoId") + "title"] != null) {
                                youtubeMessageTextView.text =
                                    vimeoTitlesDetailsMap[vimeoURLObj.getString("vimeoId") + "title"]
                            } else {
                                VimeoDataDisplayTask(
                                    youtubeMessageTextView,
                                    youtubeMessageSubHeadingTextView,
                                    youTubeThumbNailImageView,
                                    vimeoURLObj.getString("vimeoId")
                                ).execute()
                            }
                            if (vimeoAuthorTitlesDetailsMap[vimeoURLObj.getString("vimeoId") + "title"] != null) {
                                youtubeMessageSubHeadingTextView.text =
                                    vimeoAuthorTitlesDetailsMap[vimeoURLObj.getString("vimeoId") + "title"]
                            } else {
                                VimeoDataDisplayTask(
                                    youtubeMessageTextView,
                                    youtubeMessageSubHeadingTextView,
                                    youTubeThumbNailImageView,
                                    vimeoURLObj.getString("vimeoId")
                                ).execute()
                            }
                            if (vimeoThumbUrlDetailsMap[vimeoURLObj.getString("vimeoId") + "title"] != null) {
                                val youTubeImageUrl = vimeoThumbUrlDetailsMap[vimeoURLObj.getString(
                                    "vimeoId"
                                ) + "title"]
                                Picasso.get().load(youTubeImageUrl).resize(
                                    utils.setWidth(150),
                                    utils.setHeight(112)
                                )
                                    .centerInside().error(R.drawable.user_default)
                                    .into(youTubeThumbNailImageView)
                            } else {
                                VimeoDataDisplayTask(
                                    youtubeMessageTextView,
                                    youtubeMessageSubHeadingTextView,
                                    youTubeThumbNailImageView,
                                    vimeoURLObj.getString("vimeoId")
                                ).execute()
                            }
                        }
                        vimeoLinksArrayObj = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                vimeoLinksArrayObj = null
                messagesListViewHolder.mVimeoLayout.visibility = View.GONE
                if (messagesListViewHolder.tv_message.text.toString().trim { it <= ' ' }
                        .isEmpty()) {
                    messagesListViewHolder.tv_message.visibility = View.GONE
                } else {
                    messagesListViewHolder.tv_message.visibility = View.VISIBLE
                }
                messagesListViewHolder.tv_messages_youtube.visibility = View.GONE
            }
            // The like box appears only with at least one like. A different background marks rows
            // the logged-in user has liked.
            if (message.metric.likes.count > 0) {
                //---------Likes-------------------------------------
                messagesListViewHolder.mLikesLayoutBox.visibility = View.VISIBLE
                if (message.metric.likes.isLoggedInUserLikedorNot == 1) {
                    messagesListViewHolder.mLikesLayoutBox.setBackgroundResource(R.drawable.likes_flags_attachement_round_corners)
                } else {
                    messagesListViewHolder.mLikesLayoutBox.setBackgroundResource(R.drawable.attachments_background_round_corners)
                }
                messagesListViewHolder.tv_likes_count.text =
                    message.metric.likes.count.toString()
            } else {
                messagesListViewHolder.mLikesLayoutBox.visibility = View.GONE
            }
            // The flag box is shown whenever the logged-in user's flag value is above zero.
            if (message.metric.flags.isLoggedInUserLikedorNot > 0) {
                messagesListViewHolder.mFlagLayoutBox.visibility = View.VISIBLE
            } else {
                messagesListViewHolder.mFlagLayoutBox.visibility = View.GONE
            }
            // The "(edited)" label is appended only for CHAT, EMAIL, CHAT_REPLY and CHAT_FORWARD
            // messages whose modifiedBy is set and is neither "null" nor "0". This replaces
            // whatever tv_message held, and mPlayText is empty when the "*_*" flag was not 0. The
            // two-argument Html.fromHtml needs API 24 or later.
            if (message.modifiedOn != null && message.modifiedBy != null && message.modifiedOn != null && (message.messageType == "CHAT" || message.messageType == "EMAIL" || message.messageType == "CHAT_REPLY" || message.messageType == "CHAT_FORWARD") && message.modifiedBy != "null" && message.modifiedBy != "0") {
                val mEdited = mPlayText
                messagesListViewHolder.tv_message.text = Html.fromHtml(
                    mDisplayContent + mEdited, Html.FROM_HTML_OPTION_USE_CSS_COLORS
                )
            }
            //on long click for attachments
            messagesListViewHolder.mAttachLayout.setOnLongClickListener {
                context.loadMoreButtonlayout(message)
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null list counts as zero items.
     */
    override fun getItemCount(): Int {
        return if (messages != null && messages!!.size > 0) {
            messages!!.size
        } else 0
    }

    /**
     * The position must be within the list, and a null list throws.
     */
    override fun getItemId(position: Int): Long {
        return messages!![position].id.toLong()
    }
}
