@file:JvmName("ConversationMessagesListRowItemLongpressViewKt")

package kotlinx.android.synthetic.main.conversation_messages_list_row_item_longpress.view

import com.seltelor.R

// The views of layout conversation_messages_list_row_item_longpress that the code reaches by id, as the retired Kotlin Android Extensions gave them.
val android.view.View.ReadUnReadLineView: android.view.View get() = findViewById(R.id.ReadUnReadLineView)
