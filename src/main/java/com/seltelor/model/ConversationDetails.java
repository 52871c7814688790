/*
 * Maps one page of a conversation's message history from JSON for Gson. It holds paging counters,
 * message id bounds and the list of messages on that page. Numeric fields are int, so a key
 * missing from the JSON leaves 0, and a value outside int range makes parsing fail.
 */
package com.seltelor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Conversation Details
 */

public class ConversationDetails implements Serializable {

    /**
     * The key string is spelled exactly as the JSON uses it. Correcting its spelling here would
     * stop the value from loading and leave 0.
     */
    @Expose
    @SerializedName("intialMesssageId")
    private int initialMessageId;

    @Expose
    @SerializedName("recentMessageId")
    private int recentMessageId;

    @Expose
    @SerializedName("totalPages")
    private int totalPages;

    @Expose
    @SerializedName("maximum")
    private int maximum;

    @Expose
    @SerializedName("lastMessageID")
    private int lastMessageID;


    @Expose
    @SerializedName("pgNo")
    private int pgNo;

    /**
     * The JSON key minimum fills minimumMessageId, while maximum keeps its own name.
     */
    @Expose
    @SerializedName("minimum")
    private int minimumMessageId;

    /**
     * Null when the JSON has no messages key; Gson builds each element as a Message.
     */
    @Expose
    @SerializedName("messages")
    private List<Message> messages;


    public int getInitialMessageId() {
        return initialMessageId;
    }

    public void setInitialMessageId(int initialMessageId) {
        this.initialMessageId = initialMessageId;
    }

    public int getRecentMessageId() {
        return recentMessageId;
    }

    public void setRecentMessageId(int recentMessageId) {
        this.recentMessageId = recentMessageId;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public int getLastMessageID() {
        return lastMessageID;
    }

    public void setLastMessageID(int lastMessageID) {
        this.lastMessageID = lastMessageID;
    }

    public int getPgNo() {
        return pgNo;
    }

    public void setPgNo(int pgNo) {
        this.pgNo = pgNo;
    }

    public int getMinimumMessageId() {
        return minimumMessageId;
    }

    public void setMinimumMessageId(int minimumMessageId) {
        this.minimumMessageId = minimumMessageId;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Lists every field. The messages part comes from List.toString, which calls toString on each
     * element.
     */
    @Override
    public String toString() {
        return "ConversationDetails{" +
                "initialMessageId=" + initialMessageId +
                ", recentMessageId=" + recentMessageId +
                ", totalPages=" + totalPages +
                ", maximum=" + maximum +
                ", lastMessageID=" + lastMessageID +
                ", pgNo=" + pgNo +
                ", minimumMessageId=" + minimumMessageId +
                ", messages=" + messages +
                '}';
    }
}
