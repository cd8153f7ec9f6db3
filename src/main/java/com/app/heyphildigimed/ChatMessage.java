package com.app.heyphildigimed;

/**
 * One message of the assistant chat: the member's own, or the assistant's.
 */
public class ChatMessage {

    private boolean isMine;
    private String content;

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
}
