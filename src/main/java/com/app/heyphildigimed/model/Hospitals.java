/*
 * Holds one hospital or clinic from a search: access, address, city and region, coordinates as
 * strings, provider code and name, and telephone, plus certNo, withNFC and message, which have no
 * getter. Every field is set once in the constructor.
 */
package com.app.heyphildigimed.model;

/**
 * A hospital or clinic that a search found for the member.
 */
public class Hospitals {

    private String access;
    private String address;
    private String certNo;
    private String city;
    private String region;
    private String latitude;
    private String longitude;
    private String providerCode;
    private String providerName;
    private String telephone;
    private String withNFC;
    private String message;

    /**
     * All twelve parameters are Strings, so the compiler cannot catch two passed in the wrong
     * order. Callers must follow the field order above.
     */
    public Hospitals(String access, String address, String certNo, String city, String region, String latitude, String longitude, String providerCode, String providerName, String telephone, String withNFC, String message) {
        this.access = access;
        this.address = address;
        this.certNo = certNo;
        this.city = city;
        this.region = region;
        this.latitude = latitude;
        this.longitude = longitude;
        this.providerCode = providerCode;
        this.providerName = providerName;
        this.telephone = telephone;
        this.withNFC = withNFC;
        this.message = message;
    }

    public String getAccess() {
        return access;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getTelephone() {
        return telephone;
    }
}
