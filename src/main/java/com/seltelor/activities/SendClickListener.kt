/*
 * Checks the To and CC recipients of the compose screen and, when they pass, builds a send request
 * and hands it to WorkManager. Each chip from the two ContactsCompletionViews is converted by
 * getDesiredToandCcUsersObject. Both lists then go through
 * handleToCcEmailValidationAndDuplicateCheck, and its three-part results decide which alert, if
 * any, is shown. On success the body is trimmed, HTML-escaped and passed through emojiClient,
 * attachment placeholders are appended, and all the fields are packed into Data for
 * ComposeActionsWorker. The outcome arrives through a ComposeResultObserver, which reaches the
 * activity through this listener.
 */
package com.seltelor.activities

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.work.Data
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.getGson
import com.seltelor.model.ComposeAttachment
import com.seltelor.model.ContactsCompletionView
import com.seltelor.model.ComposeDetailsTemp
import com.seltelor.utils.CommitEditText
import com.seltelor.utils.Progress
import com.seltelor.utils.ValidateData
import com.seltelor.work.ComposeActionsWorker

/**
 * newMessageView is public so that ComposeResultObserver can hide progress and return the result
 * through it.
 */
class SendClickListener(val newMessageView: NewMessageView) : View.OnClickListener {
    override fun onClick(v: View?) {


        //chip
        val toUsersCompletionView = newMessageView.findViewById<ContactsCompletionView>(R.id.to_users_auto_complete_view)
        val nextTopicDetails = toUsersCompletionView.objects
        val ccUsersCompletionView = newMessageView.findViewById<ContactsCompletionView>(R.id.cc_users_auto_complete_view)
        val nextTopicDetailsCC: List<ComposeDetailsTemp> = ccUsersCompletionView.objects

        // These lists are typed Any? because they hold whatever getDesiredToandCcUsersObject
        // returns, and they are later serialized as toUsers and ccUsers.
        val toUsersList: MutableList<Any?> = ArrayList()
        val ccUsersList: MutableList<Any?> = ArrayList()
        val toUsersDuplicateEmailList: MutableList<String> = ArrayList()
        val ccDuplicateEmailList: MutableList<String> = ArrayList()
        val composeAttachmentsList: MutableList<ComposeAttachment> = ArrayList<ComposeAttachment>()

        for (i in nextTopicDetails.indices) {
            val temp = newMessageView.getDesiredToandCcUsersObject(nextTopicDetails[i] as ComposeDetailsTemp)
            toUsersList.add(temp)
        }
        for (i in nextTopicDetailsCC.indices) {
            val temp = newMessageView.getDesiredToandCcUsersObject(nextTopicDetailsCC[i] as ComposeDetailsTemp)
            ccUsersList.add(temp)
        }
        var strToUserInvalidEmailList = ""
        var strToUserDuplicateEmailList = ""
        var strCCUserInvalidEmailList = ""
        // The result is split on "_*_" and indices 0, 1 and 2 are read, so the returned string
        // needs at least two separators or indexing throws.
        var toUsersInvalidAndDuplicateMailLists: Array<String?> = newMessageView.handleToCcEmailValidationAndDuplicateCheck(toUsersList, toUsersDuplicateEmailList).split("_*_").toTypedArray()
        strToUserInvalidEmailList += toUsersInvalidAndDuplicateMailLists[0]
        strToUserDuplicateEmailList += toUsersInvalidAndDuplicateMailLists[1]
        strCCUserInvalidEmailList += toUsersInvalidAndDuplicateMailLists[2]
        toUsersInvalidAndDuplicateMailLists = newMessageView.handleToCcEmailValidationAndDuplicateCheck(ccUsersList, ccDuplicateEmailList).split("_*_").toTypedArray()
        // The CC segments are appended after a comma, so when every segment is empty each combined
        // string is exactly ",", and the checks below treat that as empty. For example, To invalid
        // "x@" with nothing from CC gives "x@,".
        strToUserInvalidEmailList += "," + toUsersInvalidAndDuplicateMailLists[0]
        strToUserDuplicateEmailList += "," + toUsersInvalidAndDuplicateMailLists[1]
        strCCUserInvalidEmailList += "," + toUsersInvalidAndDuplicateMailLists[2]

        // Only the first matching case shows an alert, in this order: no recipients, invalid
        // addresses, duplicates. A non-empty third segment falls through to the final else.
        if (nextTopicDetails.isEmpty() && nextTopicDetailsCC.isEmpty()) {
            val invalidFieldMsg: String = newMessageView.resources.getString(R.string.to_field_empty)
            ValidateData.showCustomValidationAlertWithoutFocusField(newMessageView, invalidFieldMsg)
        } else if (strToUserInvalidEmailList.length > 0 && strToUserInvalidEmailList != ",") {
            var invalidFieldMsg: String = newMessageView.resources.getString(R.string.add_basic_contact_invalid_email)
            invalidFieldMsg = String.format(invalidFieldMsg, "\n" + strToUserInvalidEmailList)
            ValidateData.showCustomValidationAlertWithoutFocusField(newMessageView, invalidFieldMsg)
        } else if (strToUserDuplicateEmailList.length > 0 && strToUserDuplicateEmailList != ",") {
            var invalidFieldMsg: String = newMessageView.resources.getString(R.string.add_basic_contact_duplicate_email)
            invalidFieldMsg = String.format(invalidFieldMsg, "\n" + strToUserDuplicateEmailList)
            ValidateData.showCustomValidationAlertWithoutFocusField(newMessageView, invalidFieldMsg)
        } else if (strCCUserInvalidEmailList.isEmpty() || strCCUserInvalidEmailList == ",") {
            val groupCreateIcon = newMessageView.findViewById<ImageView>(R.id.group_create_icon)
            // The icon's tag must hold an integer string or toInt throws. A tag of 1 requires a
            // non-blank subject, and the same tag is sent as isGroup.
            val mTag: Int = groupCreateIcon.getTag().toString().toInt()
            if (mTag == 1 && newMessageView.findViewById<EditText>(R.id.subject_edit_text).getText().trim().isEmpty()) {
                ValidateData.showCustomValidationAlertWithoutFocusField(newMessageView, newMessageView.resources.getString(R.string.group_name_validation_message))
            } else {
                // ComposeResultObserver closes this dialog once the work succeeds.
                Progress.showProgress(newMessageView, newMessageView.resources.getString(R.string.loading_message))
                val subject = newMessageView.findViewById<EditText>(R.id.subject_edit_text).getText().trim().toString()
                var body: String? = newMessageView.findViewById<CommitEditText>(R.id.message_edit_text).getText().toString()

                //trimming message
                var str = body
                // Trims every character at or below ' ' from both ends. For "  hi \n", startIndex
                // stops at 2 and endIndex retreats to 3, giving "hi". An empty or all-blank body
                // yields an empty string.
                var startIndex = 0
                var endIndex = str!!.length - 1
                var isStart = false
                while (startIndex <= endIndex) {
                    val index = if (!isStart) startIndex else endIndex
                    val match = str!![index] <= ' '
                    if (!isStart) {
                        if (!match) isStart = true else startIndex++
                    } else {
                        if (!match) break
                        endIndex--
                    }
                }
                body = str!!.subSequence(startIndex, endIndex + 1).toString()


                //Escape HTML angle brackets and turn line breaks into <br>
                var setBodyText = ""
                // Angle brackets are escaped before <br> is inserted, so the added tags survive;
                // doing it the other way round would escape them too.
                setBodyText = body!!.replace("<", "&lt;").replace(">", "&gt;")
                // \r\n is tried first, so a CRLF pair is replaced whole rather than leaving a
                // stray \r.
                setBodyText = Regex("(\r\n|\n)").replace(setBodyText, "<br>")
                var shortcodedMessageText = ""
                // This text becomes the message field and also the start of messageOnNet.
                shortcodedMessageText = newMessageView.emojiClient!!.toShortname(setBodyText)

                //getting attach file details
                var attachementPlaceHolderTemp = ""
                for (i in 0 until newMessageView.composeAttachmentsList.size) {
                    var fileSize = ""
                    val attachedFileList = newMessageView.composeAttachmentsList[i]
                    val tempSize = attachedFileList.fileSize
                    // fileSize must be a non-null numeric string. Sizes above 1000 are formatted
                    // by utils.getAsString, and others are shown raw, so "1000" becomes "1000
                    // Bytes".
                    if (tempSize!!.toLong() > 1000) {
                        val tempSizem: Long = tempSize.toLong()
                        fileSize = newMessageView.utils.getAsString(tempSizem)
                    } else {
                        fileSize = "$tempSize Bytes"
                    }
                    // Dimensions are joined as width + "X" + height, so 640 and 480 give
                    // "640X480".
                    composeAttachmentsList.add(ComposeAttachment(
                            attachedFileList.fileId, attachedFileList.fileName, attachedFileList.fileRandomName,
                            attachedFileList.fileType, attachedFileList.fileSize, fileSize,
                            attachedFileList.fileOriginalWidth + "X" + attachedFileList.fileOriginalHeight,
                            attachedFileList.fileAspectWidth))
                    // Builds
                    // <attachment:id:name:type:randomName:size:is_deleted_0:WxH:aspectWidth>,
                    // where type comes before randomName, unlike the ComposeAttachment order. The
                    // placeholders are joined with no separator.
                    val newStr = String.format("<attachment:%s:%s:%s:%s:%s:%s:%s:%s%s",
                            attachedFileList.fileId, attachedFileList.fileName,
                            attachedFileList.fileType, attachedFileList.fileRandomName,
                            attachedFileList.fileSize, "is_deleted_0", attachedFileList.fileOriginalWidth + "X" + attachedFileList.fileOriginalHeight,
                            attachedFileList.fileAspectWidth, ">")
                    attachementPlaceHolderTemp += newStr
                }

                //create parameters
                val data = listOf<Pair<String, Any?>>(
                    "token" to newMessageView.sessionManage.getString("accessToken"),
                    "userId" to newMessageView.sessionManage.getString("userId"),
                    "url" to Constants.mSendMessageURL,
                    "subject" to subject,
                    "message" to shortcodedMessageText,
                    "messageOnNet" to shortcodedMessageText + attachementPlaceHolderTemp,
                    "userName" to newMessageView.utils.getLoggedInUserFullName(newMessageView.sessionManage.getString("firstName"),
                        newMessageView.sessionManage.getString("lastName")),
                    "isGroup" to groupCreateIcon.tag.toString(),
                    "ccUsers" to getGson(newMessageView).toJson(ccUsersList).toString(),
                    "toUsers" to getGson(newMessageView).toJson(toUsersList).toString(),
                    "files" to getGson(newMessageView).toJson(composeAttachmentsList).toString(),
            )
                .toTypedArray()

                // Data limits its serialized size, so a very long message or many attachments can
                // make building it fail.
                val myData: Data = workDataOf(*data)

                val myUploadWork = ComposeActionsWorker.getRequest(newMessageView, myData)
                // Enqueueing and observing share the request id. The activity is the
                // LifecycleOwner, and every state change reaches ComposeResultObserver, which acts
                // only on SUCCEEDED.
                WorkManager.getInstance(newMessageView).enqueue(myUploadWork)
                WorkManager.getInstance(newMessageView).getWorkInfoByIdLiveData(myUploadWork.id)
                    .observe(newMessageView, ComposeResultObserver(this))
            }
        } else {
            // Reached only when a third segment is non-empty, and those addresses fill the
            // valid-combination message.
            var invalidFieldMsg: String = newMessageView.resources.getString(R.string.login_username_validation_valid_combination)
            invalidFieldMsg = String.format(invalidFieldMsg, "\n" + strCCUserInvalidEmailList)
            ValidateData.showCustomValidationAlertWithoutFocusField(newMessageView, invalidFieldMsg)
        }
    }
}
