/*
 * Holds a dental clinic's name, address, contact number and provider code, with its position as
 * latitude and longitude strings. Every field is set once by the constructor and has a getter. The
 * coordinates stay text, so a caller must parse them before placing the clinic on a map.
 */
package com.app.heyphildigimed.model;

/**
 * A dental clinic of the plan's dental partners.
 */
public class DentalProvider {

    private String clinicName;
    private String address;
    private String contactNumber;
    private String providerCode;
    private String latitude;
    private String longitude;

    public DentalProvider(String clinicName, String address, String contactNumber, String providerCode, String latitude, String longitude) {
        this.clinicName = clinicName;
        this.address = address;
        this.contactNumber = contactNumber;
        this.providerCode = providerCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getAddress() {
        return address;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
