/*
 * Builds a plain list of display names in the order of the stored conversations, so a row's
 * position also indexes the conversation it stands for.
 */
package com.seltelor.utils.sharing

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.Utils

/**
 * Picks the conversation that a share goes to, from the stored conversations, and returns its id
 * as "ConversationId". Back returns no result.
 */
class SelectContactActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Share with"
        val conversations = DatabaseHelper(this).getConversationsListBySuspending()
        val names = conversations.map {
            // Any exception from findConversationName counts as no name; a blank result then falls
            // back to the stored conversationName, or to an empty row when that is null.
            val name = runCatching { Utils.findConversationName(it) }.getOrNull()
            if (name.isNullOrBlank()) it.conversationName.orEmpty() else name.trim()
        }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra("ConversationId", conversations[position].conversationId))
            finish()
        }
        setContentView(list)
    }
}
