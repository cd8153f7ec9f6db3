/*
 * Reports a registration outcome as two string flags, one for duplicates and one for success, both
 * set by the constructor and changeable through setters.
 */
package com.app.heyphildigimed.model;

public class RegistrationModel {
    public String duplicateFlag;
    public String successFlag;

    /**
     * Both parameters are Strings, so passing them in reverse order compiles without error.
     */
    public RegistrationModel(String duplicateFlag, String successFlag) {
        this.duplicateFlag = duplicateFlag;
        this.successFlag = successFlag;
    }

    public String getDuplicateFlag() {
        return duplicateFlag;
    }

    public void setDuplicateFlag(String duplicateFlag) {
        this.duplicateFlag = duplicateFlag;
    }

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }
}
