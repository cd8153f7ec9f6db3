/*
 * Holds an agreement number, a returned message and a success flag as three public strings, set by
 * the constructor and readable or replaceable directly or through the accessors.
 */
package com.app.heyphildigimed.model;

public class ReimbursementRequest {
    public String agreementNo;
    public String messageReturn;
    public String successflag;

    public ReimbursementRequest(String agreementNo, String messageReturn, String successflag) {
        this.agreementNo = agreementNo;
        this.messageReturn = messageReturn;
        this.successflag = successflag;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public String getMessageReturn() {
        return messageReturn;
    }

    public void setMessageReturn(String messageReturn) {
        this.messageReturn = messageReturn;
    }

    /**
     * The accessor names follow the field spelling successflag, giving getSuccessflag and
     * setSuccessflag.
     */
    public String getSuccessflag() {
        return successflag;
    }

    public void setSuccessflag(String successflag) {
        this.successflag = successflag;
    }
}
