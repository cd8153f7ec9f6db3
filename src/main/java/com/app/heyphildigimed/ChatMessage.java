package com.app.heyphildigimed;

/**
 * One message of the assistant chat: the member's own, or the assistant's, and when it was made.
 */
public class ChatMessage {

    private boolean isMine;
    private String content;
    private long time = System.currentTimeMillis();

    public ChatMessage(boolean isMine, String content) {
        this.isMine = isMine;
        this.content = content;
    }

    public boolean isMine() {
        return isMine;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
