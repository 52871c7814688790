package com.seltelor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.seltelor.activities.ConversationDetailActivityNew;
import com.seltelor.model.ConversationsList;
import com.seltelor.utils.DatabaseHelper;
import com.seltelor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messaging tab of AppHomeView: the stored conversations, newest first, each with its last
 * message; a tap opens the conversation.
 */
public class DashboardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<ConversationsList> conversations = new DatabaseHelper(requireContext()).getConversationsListBySuspending();
        List<Map<String, String>> rows = new ArrayList<>();
        for (ConversationsList conversation : conversations) {
            Map<String, String> row = new HashMap<>();
            String name;
            try {
                name = Utils.Companion.findConversationName(conversation);
            } catch (Exception e) {
                name = conversation.getConversationName();
            }
            // Named as the conversation list names it: the server's title where the name rule gives none.
            row.put("name", name.trim().isEmpty() ? conversation.getConversationName() : name.trim());
            // The stored last message is HTML; the row shows its text.
            String content = conversation.getConversationContent() == null ? "" : conversation.getConversationContent();
            row.put("content", HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
            rows.add(row);
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(new SimpleAdapter(requireContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(requireContext(), ConversationDetailActivityNew.class);
            intent.putExtra("ConversationId", conversations.get(position).getConversationId());
            startActivity(intent);
        });
        return list;
    }
}
