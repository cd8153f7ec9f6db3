/*
 * Carries LOA generation details as eight strings: a message, a success flag, the LOA and case
 * numbers, provider name and service type, and two chat-facility values. Everything is set by the
 * constructor and can later be changed only through setters, which assign without checks.
 */
package com.app.heyphildigimed.model;

public class GenerateLOADetails {
    private String message;
    /**
     * The success flag is text, not a boolean, so it can hold null or any string, and this class
     * keeps whatever it receives unchanged.
     */
    private String successFlag;
    private String loaNo;
    private String caseNo;
    private String providerName;
    private String serviceType;
    private String chatFacility;
    private String chatFacilityMsg;

    /**
     * All eight parameters are Strings in a fixed order that differs from the accessor order,
     * where chatFacility and chatFacilityMsg come first; a swapped argument compiles silently.
     */
    public GenerateLOADetails(String message, String successFlag, String loaNo, String caseNo, String providerName, String serviceType, String chatFacility, String chatFacilityMsg) {
        this.message = message;
        this.successFlag = successFlag;
        this.loaNo = loaNo;
        this.caseNo = caseNo;
        this.providerName = providerName;
        this.serviceType = serviceType;
        this.chatFacility = chatFacility;
        this.chatFacilityMsg = chatFacilityMsg;
    }

    public String getChatFacility() {
        return chatFacility;
    }

    public void setChatFacility(String chatFacility) {
        this.chatFacility = chatFacility;
    }

    public String getChatFacilityMsg() {
        return chatFacilityMsg;
    }

    public void setChatFacilityMsg(String chatFacilityMsg) {
        this.chatFacilityMsg = chatFacilityMsg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public String getLoaNo() {
        return loaNo;
    }

    public void setLoaNo(String loaNo) {
        this.loaNo = loaNo;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
