/*
 * Callback contract through which a caller is handed one ConversationsList to open.
 */
package com.seltelor.interfaces;

import com.seltelor.model.ConversationsList;

public interface ConversationsListener {

    void openConversationDetailPage(ConversationsList conversationsDetails);

}
