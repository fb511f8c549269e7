/*
 * Holds one field attendance submission: address text, two double coordinates, the submitter's
 * empId, name, gender and photo URL, a commit time kept as a long, a reason, and an integer
 * approval status. The type is a passive record filled through setters. Unset primitive fields
 * default to 0 or 0.0, so a zero coordinate or a zero approveStatus looks the same as a value that
 * was never set.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKFieldAttRecord {
    private String address;
    /**
     * Both coordinates are doubles set by separate setters, so nothing here checks that they are
     * set together or that they lie in any range.
     */
    private double coorLongitude;
    private double coorWeft;
    private int gender;
    private String empId;
    private String name;
    private String photoUrl;
    private long commitDate;
    private String reason;
    /**
     * approveStatus has no range check, so any int passed to the setter is stored as is.
     */
    private int approveStatus;

    public String getAddress() {
        return address;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public long getCommitDate() {
        return commitDate;
    }

    public double getCoorLongitude() {
        return coorLongitude;
    }

    public double getCoorWeft() {
        return coorWeft;
    }

    public String getEmpId() {
        return empId;
    }

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getReason() {
        return reason;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setCommitDate(long commitDate) {
        this.commitDate = commitDate;
    }

    public void setCoorLongitude(double coorLongitude) {
        this.coorLongitude = coorLongitude;
    }

    public void setCoorWeft(double coorWeft) {
        this.coorWeft = coorWeft;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ZKFieldAttRecord [address=" + address + ", coorLongitude=" + coorLongitude + ", coorWeft=" + coorWeft + ", gender=" + gender + ", empId=" + empId
                + ", name=" + name + ", photoUrl=" + photoUrl + ", commitDate=" + commitDate + ", reason=" + reason + ", approveStatus=" + approveStatus + "]";
    }

}
