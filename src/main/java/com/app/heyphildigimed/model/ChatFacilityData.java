/*
 * Holds a chat message's id and case number, the sender's name and initial, the text, send date
 * and sender type, the message type, and an attached document's path, name, size and type. The
 * constructor sets all twelve fields once.
 */
package com.app.heyphildigimed.model;

/**
 * One message of the chat facility as the server lists it.
 */
public class ChatFacilityData {

    private int id;
    private String caseNo;
    private String name;
    private String initial;
    private String msg;
    private String sendDate;
    private String senderType;
    private String msgType;
    private String urlPath;
    private String docName;
    private String docSize;
    private String docType;

    public ChatFacilityData(int id, String caseNo, String name, String initial, String msg, String sendDate, String senderType, String msgType, String urlPath, String docName, String docSize, String docType) {
        this.id = id;
        this.caseNo = caseNo;
        this.name = name;
        this.initial = initial;
        this.msg = msg;
        this.sendDate = sendDate;
        this.senderType = senderType;
        this.msgType = msgType;
        this.urlPath = urlPath;
        this.docName = docName;
        this.docSize = docSize;
        this.docType = docType;
    }
}
