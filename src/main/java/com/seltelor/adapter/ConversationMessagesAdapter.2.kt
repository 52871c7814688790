package com.seltelor.adapter

import android.text.util.Linkify
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.firebase.getLastNameDisp
import com.seltelor.firebase.parseAndAddNamesToGroupUsers
import com.seltelor.getDatabase
import com.seltelor.model.Message
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.SocketTopics
import com.seltelor.utils.getFormattedHtmlContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class ConversationMessagesAdapter (val context: ConversationDetailActivityNew,
                                   private val sessionManage: SessionManagement,
                                   val loginId: Int,
                                   private val receiverName: String) : RecyclerView.Adapter<BaseViewHolder<*>>(), CoroutineScope {
    /**
     * Coroutines launched from this adapter run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() =  Dispatchers.Main

    /**
     * Fills the message body and call icons of one item according to messageType. It also prepares
     * the "(edited)" suffix used at the end.
     */
    private fun handleContentAndDoActions(itemView: View, message: Message)
    {
        var content = message.content
        var editedMessageText = ""

        // Text handling applies only to non-empty content that is not an attachment or giphy
        // placeholder. The else branch covers everything else, which includes the cancelled and
        // rejected calls.
        if (content.trim().isNotEmpty() && !content.trim().startsWith("<attachment:") && !content.trim().startsWith(
                "<giphy:"))
        {
            // Holders are recycled, so visibility and the 14sp size are reset here. Marker 0 below
            // sets 30sp, and that size would otherwise stay on the reused view.
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)

            var messageType = message.messageType

            //User added or group created
            if (messageType == SocketTopics.USERADDED.name || messageType== SocketTopics.GROUPCREATED.name)
            {
                var currentUserId = sessionManage.getString("userId")
                var senderID = message.senderId.toString()

                // Both ids are passed so parseAndAddNamesToGroupUsers can fill in display names
                // relative to the viewer and the sender.
                val newContentAfterNameAdded = parseAndAddNamesToGroupUsers(content,currentUserId,senderID, getDatabase(context))
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = getFormattedHtmlContent(newContentAfterNameAdded)
            }
            else if(messageType == SocketTopics.USERREMOVED.name)
            {
                // For these system messages the content is a user id. It is looked up among
                // connections first, then among external users.
                var user =   getDatabase(context).connectionUsersDAO.getConnectionById(content)

                var newContent = " "

                if(user != null)
                {
                    var userName = getLastNameDisp(user.connectionUserLastName)

                    // "1" marks an app user, who is drawn in a different colour from other
                    // connections.
                    if (user.connectionUserIsSeltelorUser.equals("1"))
                    {
                        newContent = "Removed <b> <font color='#2e008b'>" +  user.connectionUserFirstName + " " + userName + "</font></b> from group"

                    }
                    else
                    {

                        newContent = "Removed <b> <font color='#2C303E'>" + user.connectionUserFirstName + " " + userName + "</font></b> from group"

                    }
                }
                else
                {
                    var user =   getDatabase(context).externalUsersDAO.getExternalUserDetailsById(content)

                    if (user.external_user_type.equals("1"))
                    {
                        // A missing external user name is shown as an empty string.
                        newContent = "Removed <b> <font color='#2e008b'>" + (user.external_user_name ?: "") + "</font></b> from group"
                    }
                    else
                    {
                        newContent = "Removed <b> <font color='#2C303E'>" + (user.external_user_name ?: "") + "</font></b> from group"
                    }
                }

                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = getFormattedHtmlContent(newContent)
            }
            else if(messageType == SocketTopics.GROUPLEFT.name)
            {
                var user =   getDatabase(context).connectionUsersDAO.getConnectionById(content)

                var newContent = " "

                if(user != null)
                {
                    if (user.connectionUserIsSeltelorUser.equals("1"))
                    {
                        var userName = getLastNameDisp(user.connectionUserLastName)
                        newContent = "<b><font color='#2e008b'>" + user.connectionUserFirstName + " " + userName + "</font></b> Left the group"
                    }
                    else
                    {
                        var userName = getLastNameDisp(user.connectionUserLastName)
                        newContent = "<b><font color='#2C303E'>" + user.connectionUserFirstName + " " + userName + "</font></b> Left the group"
                    }
                }
                else
                {
                    var user =   getDatabase(context).externalUsersDAO.getExternalUserDetailsById(content)

                    if (user.external_user_type.equals("1"))
                    {
                        newContent = "<b><font color='#2e008b'>" + (user.external_user_name ?: "") + "</font></b> Left the group"
                    }
                    else
                    {
                        newContent = "<b><font color='#2C303E'>" + (user.external_user_name ?: "") + "</font></b> Left the group"
                    }
                }

                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = getFormattedHtmlContent(newContent)
            }
            else if(messageType == SocketTopics.OWNERREMOVED.name || messageType== SocketTopics.OWNERADDED.name)
            {
                // OWNERADDED reads "is now a group owner". OWNERREMOVED reads "is now a group
                // member".
                var type = "owner"
                if(message.messageType == SocketTopics.OWNERREMOVED.name)
                {
                    type = "member"
                }

                var newContent = " "
                // This shadows the outer content with the same raw message.content.
                var content = message.content

                var user =   getDatabase(context).connectionUsersDAO.getConnectionById(content)

                if(user != null)
                {
                    var userName = getLastNameDisp(user.connectionUserLastName)
                    if (user.connectionUserIsSeltelorUser.equals("1"))
                    {
                        newContent = "<b><font color='#2e008b'>" + user.connectionUserFirstName + " " + userName + "</font></b> is now a group "+type
                    }
                    else
                    {
                        newContent = "<b><font color='#2C303E'>" + user.connectionUserFirstName + " " + userName + "</font></b> is now a group "+type
                    }
                }
                else
                {
                    var user =   getDatabase(context).externalUsersDAO.getExternalUserDetailsById(content)

                    if (user.external_user_type.equals("1"))
                    {
                        newContent = "<b><font color='#2e008b'>" + user.external_user_name!! +  "</font></b> is now a group "+type
                    }
                    else
                    {
                        newContent = "<b><font color='#2C303E'>" + user.external_user_name!! + "</font></b> is now a group "+type
                    }
                }

                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = getFormattedHtmlContent(newContent)
            }
            else
            {
                // Call icons are hidden first. Only the call-ended types below show them again.
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.GONE

                if (message.messageType == SocketTopics.VOICECALLENDED.name)
                {
                    // Example: content "2:15" becomes " completed ( 2:15 )". The first argument of
                    // constructCallMessage is 0 for voice calls and 1 for video calls, matching
                    // the icon chosen.
                    var newContent = " completed" + " ( " + message.content + " )"
                    content = constructCallMessage(0,loginId,message.senderId.toInt(), receiverName ,newContent)
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).setImageResource(R.drawable.voice_call_green)
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.VISIBLE
                }
                else if(message.messageType == SocketTopics.VIDEOCALLENDED.name)
                {
                    var newContent =  " completed" + " ( " + message.content + " )"
                    content = constructCallMessage(1,loginId,message.senderId.toInt(), receiverName ,newContent)
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).setImageResource(R.drawable.video_call_green)
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.VISIBLE
                }

                // Any "<br/> " found at the end is removed everywhere in the text, not only at the
                // end. All div tags are also stripped before the marker split.
                if(message.messageType == SocketTopics.CHAT_FORWARD.name)
                {
                    var newContent = content

                    val substr = "<br/> "
                    if(newContent.endsWith(substr))
                    {
                        newContent = newContent.replace(substr,"")
                    }

                    content = newContent.replace("<div>","").replace("</div>","")
                }

                // "*_*" separates the text from a numeric marker. For example "Hi*_*0" splits into
                // ["Hi", "0"], so "Hi" is shown at 30sp. split always returns at least one
                // element, even for text without the separator.
                var splitString = content.split("*_*")

                if (!splitString.isEmpty())
                {
                    // If a marker is present but is not 0 (or is not a number), the content is
                    // shown as it is, marker included, and editedMessageText stays empty.
                    if(splitString.size > 1)
                    {
                        var messageType = splitString[1].trim().toIntOrNull()


                        when (messageType)
                        {
                            0 ->
                            {
                                //Marker 0: larger text, shown without the marker
                                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
                                content = splitString[0]
                                // The "(edited)" tag is shrunk four levels to sit beside the
                                // enlarged text.
                                editedMessageText =  "<font color='#777777'> <small><small><small><small>(edited)</small></small></small></small></font>"
                            }
                        }

                    }
                    else
                    {
                        //No marker
                        itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                        // Without a marker the text uses the normal 14sp size and the standard
                        // "(edited)" tag.
                        editedMessageText = "<font color='#777777'> <small>(edited)</small></font>"
                    }

                }
                else
                {
                    itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                    editedMessageText = "<font color='#777777'> <small>(edited)</small></font>"
                }


                // Linkify runs after the text is set, because it adds links to the current text
                // only.
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = getFormattedHtmlContent(content)
                Linkify.addLinks(itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body),Linkify.ALL)
            }
        }
        else
        {
            // With no displayable text, the body and icons stay hidden unless the message is a
            // cancelled or rejected call.
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.GONE

            // A cancelled call shows "not answered". A rejected call shows "declined".
            if(message.messageType == SocketTopics.VOICECALLCANCELLED.toString() || message.messageType == SocketTopics.VOICECALLREJECTED.toString())
            {
                if (SocketTopics.VOICECALLCANCELLED.toString() == message.messageType )
                {
                    content = constructCallMessage(0,loginId,message.senderId.toInt(), receiverName ,context.resources.getString(R.string.call_not_answered))
                }
                else
                {
                    content = constructCallMessage(0,loginId,message.senderId.toInt(), receiverName ,context.resources.getString(R.string.call_declined))
                }

                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).setImageResource(R.drawable.voice_call_red)
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.VISIBLE
                // This text is set as plain text, without HTML formatting or Linkify, unlike the
                // other branches.
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = content
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.VISIBLE
            }
            else if(message.messageType == SocketTopics.VIDEOCALLCANCELLED.toString() || message.messageType == SocketTopics.VIDEOCALLREJECTED.toString())
            {
                if (SocketTopics.VIDEOCALLCANCELLED.toString() == message.messageType)
                {
                    content = constructCallMessage(1,loginId,message.senderId.toInt(), receiverName ,context.resources.getString(R.string.call_not_answered))
                }
                else
                {
                    content = constructCallMessage(1,loginId,message.senderId.toInt(), receiverName ,context.resources.getString(R.string.call_declined))
                }

                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).setImageResource(R.drawable.video_call_red)
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = content
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_thread).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_shared_image_view_dummy).visibility = View.VISIBLE
            }
        }


        // The "(edited)" suffix is added only to CHAT, EMAIL, CHAT_REPLY and CHAT_FORWARD messages
        // whose modifiedBy is set and is neither the string "null" nor "0". It replaces the text
        // set above, reusing the marker-stripped content.
        if (message.modifiedOn != null && message.modifiedBy != null && message.modifiedOn != null && (message.messageType == "CHAT" || message.messageType == SocketTopics.EMAIL.name || message.messageType == SocketTopics.CHAT_REPLY.name || message.messageType == SocketTopics.CHAT_FORWARD.name) && message.modifiedBy != "null" && message.modifiedBy != "0")
        {
            itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body).text = getFormattedHtmlContent(content+editedMessageText)
            Linkify.addLinks(itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body), Linkify.ALL)

        }
    }

    /**
     * Off-net messages get their content rendered as HTML, with no Linkify and no "(edited)"
     * suffix.
     */
    private fun handleOffnetContent(itemView: View, message: Message)
    {
        itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_off_net).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tv_conversation_message_text_body_off_net).text = getFormattedHtmlContent(message.content)
    }

}
