/*
 * Bundles an ICD code with its disease text and type as three public strings that can be read or
 * written either directly or through the accessors, which only assign.
 */
package com.app.heyphildigimed.model;

public class Disease {
    public String icdCode;
    public String icdDisease;
    public String icdType;

    /**
     * All three parameters are Strings, so the compiler cannot catch an argument order other than
     * code, disease, type.
     */
    public Disease(String icdCode, String icdDisease, String icdType) {
        this.icdCode = icdCode;
        this.icdDisease = icdDisease;
        this.icdType = icdType;
    }

    public String getIcdCode() {
        return icdCode;
    }

    public void setIcdCode(String icdCode) {
        this.icdCode = icdCode;
    }

    public String getIcdDisease() {
        return icdDisease;
    }

    public void setIcdDisease(String icdDisease) {
        this.icdDisease = icdDisease;
    }

    public String getIcdType() {
        return icdType;
    }

    public void setIcdType(String icdType) {
        this.icdType = icdType;
    }
}
