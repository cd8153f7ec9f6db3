/*
 * Holds the chat facility's chat id and token, plus an expiry date kept as a string. Only the chat
 * id and token have getters.
 */
package com.app.heyphildigimed.model;

/**
 * The chat facility's access token and chat id.
 */
public class RequestAccessToken {

    private String chatId;
    private String token;
    private String expiryDate;

    public RequestAccessToken(String chatId, String token, String expiryDate) {
        this.chatId = chatId;
        this.token = token;
        this.expiryDate = expiryDate;
    }

    public String getChatId() {
        return chatId;
    }

    public String getToken() {
        return token;
    }
}
