/*
 * Pairs an LOA number with an attending physician name, both public strings that can be read or
 * replaced directly or through the accessors, which add no checks.
 */
package com.app.heyphildigimed.model;

public class GenerateLOAResult {
    public String loaNo;
    public String attendingPhysician;

    public GenerateLOAResult(String loaNo, String attendingPhysician) {
        this.loaNo = loaNo;
        this.attendingPhysician = attendingPhysician;
    }

    public String getLoaNo() {
        return loaNo;
    }

    public void setLoaNo(String loaNo) {
        this.loaNo = loaNo;
    }

    public String getAttendingPhysician() {
        return attendingPhysician;
    }

    public void setAttendingPhysician(String attendingPhysician) {
        this.attendingPhysician = attendingPhysician;
    }
}
