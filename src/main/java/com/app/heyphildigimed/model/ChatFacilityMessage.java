/*
 * Holds one chat message as mutable values: an int id plus eight strings, all given together to
 * the constructor and afterwards read or replaced one at a time through getters and setters.
 * Nothing is checked, parsed or derived, so nulls and any text format are stored exactly as
 * received.
 */
package com.app.heyphildigimed.model;

public class ChatFacilityMessage {
    private int id;
    private String chatId;
    private String cxName;
    private String msg;
    private String sentDateTime;
    private String senderType;
    private String attachment;
    private String urlPath;
    private String messageType;

    /**
     * Takes nine values in a fixed position (id, chatId, cxName, msg, sentDateTime, senderType,
     * attachment, urlPath, messageType); because eight of them are Strings, swapping two still
     * compiles, so callers must keep this exact order.
     */
    public ChatFacilityMessage(int id, String chatId, String cxName, String msg
            , String sentDateTime, String senderType, String attachment, String urlPath, String messageType) {
        this.id = id;
        this.chatId = chatId;
        this.cxName = cxName;
        this.msg = msg;
        this.sentDateTime = sentDateTime;
        this.senderType = senderType;
        this.attachment = attachment;
        this.urlPath = urlPath;
        this.messageType = messageType;
    }

    public String getCxName() {
        return cxName;
    }

    public void setCxName(String cxName) {
        this.cxName = cxName;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The send time is kept as text, so sorting or comparing these values as Strings compares
     * characters, not times.
     */
    public String getSentDateTime() {
        return sentDateTime;
    }

    public void setSentDateTime(String sentDateTime) {
        this.sentDateTime = sentDateTime;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getMessageType() { return messageType; }

    public void setMessageType(String messageType) { this.messageType = messageType; }
}
