/*
 * Describes an existing chat as mutable values set in one constructor call: an int id, chat id,
 * customer name, message text and send time as strings, a closed flag and a token string. The
 * accessors only read or assign and do no checking.
 */
package com.app.heyphildigimed.model;

public class ExistingChat {
    private int id;
    private String chatId;
    private String cxName;
    private String msg;
    private String sentDateTime;
    private boolean isChatClose;
    private String token;

    /**
     * Takes seven positional arguments; the five Strings can be swapped without a compile error,
     * so keep the order shown.
     */
    public ExistingChat(int id, String chatId, String cxName, String msg, String sentDateTime, boolean isChatClose, String token) {
        this.id = id;
        this.chatId = chatId;
        this.cxName = cxName;
        this.msg = msg;
        this.sentDateTime = sentDateTime;
        this.isChatClose = isChatClose;
        this.token = token;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCxName() {
        return cxName;
    }

    public void setCxName(String cxName) {
        this.cxName = cxName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSentDateTime() {
        return sentDateTime;
    }

    public void setSentDateTime(String sentDateTime) {
        this.sentDateTime = sentDateTime;
    }

    /**
     * The boolean uses is/set naming, so its accessor pair is isChatClose and setChatClose rather
     * than a get/set pair.
     */
    public boolean isChatClose() {
        return isChatClose;
    }

    public void setChatClose(boolean chatClose) {
        isChatClose = chatClose;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
