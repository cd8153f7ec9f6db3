/*
 * Holds one doctor-at-hospital entry: the hospital's name, code, address and coordinates, and the
 * doctor's code, name, specialization, clinic schedule, secretary and telephone, plus rm and
 * index. The constructor sets all thirteen fields once. Getters expose only the doctor's code,
 * name and specialization, the provider's code and name, and the telephone.
 */
package com.app.heyphildigimed.model;

/**
 * A doctor and the hospital where the doctor holds clinic.
 */
public class DoctorPerHospital {

    private String address;
    private String clinicSchedule;
    private String doctorCode;
    private String doctorName;
    private String providerCode;
    private String providerLatitude;
    private String providerLongitude;
    private String providerName;
    private String rm;
    private String secretary;
    private String specialization;
    private String telephone;
    private int index;

    /**
     * Takes the thirteen values in the field order above. Twelve of them are Strings in a row, so
     * swapping two still compiles, and callers must keep the order.
     */
    public DoctorPerHospital(String address, String clinicSchedule, String doctorCode, String doctorName, String providerCode, String providerLatitude, String providerLongitude, String providerName, String rm, String secretary, String specialization, String telephone, int index) {
        this.address = address;
        this.clinicSchedule = clinicSchedule;
        this.doctorCode = doctorCode;
        this.doctorName = doctorName;
        this.providerCode = providerCode;
        this.providerLatitude = providerLatitude;
        this.providerLongitude = providerLongitude;
        this.providerName = providerName;
        this.rm = rm;
        this.secretary = secretary;
        this.specialization = specialization;
        this.telephone = telephone;
        this.index = index;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getSpecialization() {
        return specialization;
    }

    public String getTelephone() {
        return telephone;
    }
}
