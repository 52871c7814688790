package com.seltelor.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.customviews.TextViewExpandableAnimation
import com.seltelor.utils.Utils

class ConversationMessagesAdapterNew : RecyclerView.Adapter<ConversationMessagesAdapterNew.ViewHolder>() {

    private lateinit var context: ConversationDetailActivityNew
    private lateinit var mLayoutParams: RelativeLayout.LayoutParams
    private lateinit var utils: Utils

    /**
     * Each position gets its own view type, so a holder is only ever reused for the same position
     * and never carries state from another row. The cost is one inflation per distinct position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Inner so it can read the adapter's context and utils. Both must be assigned before the first
     * holder is built, or the lateinit access throws.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var mMainLayout: RelativeLayout
        internal var mDummyLongPressLayout: View
        internal var mBottomLineLayoutDetail: RelativeLayout
        internal var mFrontLayout: RelativeLayout
        internal var mLettersImageTextL: RelativeLayout
        internal var iv_user_profile: ImageView
        internal var tv_sender_name: TextView
        internal var tv_edited_tag_text: TextView
        internal var tv_created_time: TextView
        internal var tv_message: TextView
        internal var tv_messages_youtube: TextView
        internal var tv_lettersText: TextView

        internal var mCardView: CardView

        internal var mAttachLayout: RelativeLayout
        internal var mGiphyAttachmentLayout: RelativeLayout

        internal var tv_likes_count: TextView
        internal var iv_likes_icon: ImageView
        internal var iv_flag_icon: ImageView

        internal var mEditedLayoutBox: RelativeLayout
        internal var mLikesLayoutBox: RelativeLayout
        internal var mFlagLayoutBox: RelativeLayout
        internal var mGroupRequestAcceptRejectLayout: RelativeLayout

        internal var expandableTextView: TextViewExpandableAnimation
        internal var iv_groupRequestAccept: ImageView
        internal var iv_groupRequestReject: ImageView
        internal var mBottomPaddingDummyView: View
        internal var mYoutubeLayout: LinearLayout
        internal var mVimeoLayout: LinearLayout
        internal var iv_voicevideocallIcon: ImageView

        /**
         * Runs once per holder, so the divider below is added exactly once. Adding it at bind time
         * would stack a new line on each rebind.
         */
        init {
            mMainLayout = itemView.findViewById(R.id.longpress_layout_detailpage)
            mDummyLongPressLayout = itemView.findViewById(R.id.DummyLongPressLayout)
            mBottomLineLayoutDetail = itemView.findViewById(R.id.BottomLineLayoutDetail)
            // One-pixel grey divider line at the bottom of the item
            val mViewLine = View(context)
            // The params are written to an adapter-wide field, which each new holder overwrites.
            mLayoutParams = utils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            mViewLine.layoutParams = mLayoutParams
            mViewLine.setBackgroundColor(Color.parseColor("#d3d3d3"))
            mBottomLineLayoutDetail.addView(mViewLine)
            mFrontLayout = itemView.findViewById(R.id.front_layout)
            mLettersImageTextL = itemView.findViewById(R.id.LettersTextLayout)
            iv_user_profile = itemView.findViewById(R.id.iv_user_profile)
            // Clips drawing to the view's outline, so a shaped background also crops the profile
            // image.
            iv_user_profile.setClipToOutline(true)
            tv_sender_name = itemView.findViewById(R.id.tv_sender_name)
            tv_sender_name.setTypeface(utils.getMRobotoBold())
            tv_edited_tag_text = itemView.findViewById(R.id.tv_sender_name_edited)
            tv_edited_tag_text.setTypeface(utils.getMRobotoRegular())
            tv_created_time = itemView.findViewById(R.id.tv_created_time)
            tv_created_time.setTypeface(utils.getMRobotoRegular())
            tv_message = itemView.findViewById(R.id.tv_message)
            tv_message.setTypeface(utils.getMRobotoRegular())
            tv_messages_youtube = itemView.findViewById(R.id.tv_message_youtube)
            tv_messages_youtube.setTypeface(utils.getMRobotoRegular())
            // The optional parts (YouTube text, attachments, Giphy, accept/reject, expandable
            // text, YouTube/Vimeo, call icon) start GONE. They take no space unless a row makes
            // them visible.
            tv_messages_youtube.visibility = View.GONE
            tv_lettersText = itemView.findViewById(R.id.tv_lettersText)
            tv_lettersText.setTypeface(utils.getMRobotoRegular())
            mCardView = itemView.findViewById(R.id.card_view)

            mAttachLayout = itemView.findViewById(R.id.AttachmentsLayout)
            mAttachLayout.visibility = View.GONE
            mGiphyAttachmentLayout = itemView.findViewById(R.id.GiphyAttachmentsLayout)
            mGiphyAttachmentLayout.visibility = View.GONE

            tv_likes_count = itemView.findViewById(R.id.tv_likes_count)
            iv_likes_icon = itemView.findViewById(R.id.iv_like_icon)
            iv_flag_icon = itemView.findViewById(R.id.iv_flag_icon)

            mEditedLayoutBox = itemView.findViewById(R.id.EditLayoutBox)
            mLikesLayoutBox = itemView.findViewById(R.id.LikesLayoutBox)
            mFlagLayoutBox = itemView.findViewById(R.id.FlagLayoutBox)
            mGroupRequestAcceptRejectLayout = itemView.findViewById(R.id.AcceptRejectLayout)
            mGroupRequestAcceptRejectLayout.visibility = View.GONE
            //expandable TextView
            expandableTextView = itemView.findViewById(R.id.tv_expand)
            // Starts hidden, like the other optional views, until a row needs the expandable text.
            expandableTextView.visibility = View.GONE
            iv_groupRequestAccept = itemView.findViewById(R.id.GroupRequestAdd)
            iv_groupRequestReject = itemView.findViewById(R.id.GroupRequestReject)
            mBottomPaddingDummyView = itemView.findViewById(R.id.BottomPaddingView)
            mYoutubeLayout = itemView.findViewById(R.id.YoutubeLayout)
            mYoutubeLayout.visibility = View.GONE
            mVimeoLayout = itemView.findViewById(R.id.VimeoLayout)
            mVimeoLayout.visibility = View.GONE
            iv_voicevideocallIcon = itemView.findViewById(R.id.VoiceVideoCallIcon)
            iv_voicevideocallIcon.visibility = View.GONE
        }
    }

}
