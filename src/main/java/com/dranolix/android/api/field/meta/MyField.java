/*
 * Holds one personal field check-in record delivered by getQueryPersonalFieldAttLogs. Its reason,
 * coorWeft, coorLongitude and address share their names with submitLocTask parameters, where the
 * API documents coorWeft as latitude and coorLongitude as longitude. Fields are private and set
 * only through setters that store values unchecked.
 */
package com.dranolix.android.api.field.meta;

/*
 * 描述：我外勤的实体对象
 */
public class MyField {
	private String name;
	private String reason;
	/**
	 * gender and approveStatus are raw ints with no range check, and the class defines no
	 * constants for their values.
	 */
	private int gender;
	private int approveStatus;
	private String photoUrl;
	private String empId;
	/**
	 * Both coordinates default to 0.0, so by value alone a record whose coordinates were never set
	 * looks the same as one at 0,0.
	 */
	private double coorWeft;
	private double coorLongitude;
	private String empPhotoUrl;
	/**
	 * commitDate is a long passed through unchanged, with no unit or time-zone conversion here.
	 */
	private long commitDate;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getApproveStatus() {
		return approveStatus;
	}

	public void setApproveStatus(int approveStatus) {
		this.approveStatus = approveStatus;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public double getCoorWeft() {
		return coorWeft;
	}

	public void setCoorWeft(double coorWeft) {
		this.coorWeft = coorWeft;
	}

	public double getCoorLongitude() {
		return coorLongitude;
	}

	public void setCoorLongitude(double coorLongitude) {
		this.coorLongitude = coorLongitude;
	}

	public String getEmpPhotoUrl() {
		return empPhotoUrl;
	}

	public void setEmpPhotoUrl(String empPhotoUrl) {
		this.empPhotoUrl = empPhotoUrl;
	}

	public long getCommitDate() {
		return commitDate;
	}

	public void setCommitDate(long commitDate) {
		this.commitDate = commitDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		// Every String except empId is single-quoted, so a null address prints as address='null'.
		return "MyField{" +
				"name='" + name + '\'' +
				", reason='" + reason + '\'' +
				", gender=" + gender +
				", approveStatus=" + approveStatus +
				", photoUrl='" + photoUrl + '\'' +
				", empId=" + empId +
				", coorWeft=" + coorWeft +
				", coorLongitude=" + coorLongitude +
				", empPhotoUrl='" + empPhotoUrl + '\'' +
				", commitDate=" + commitDate +
				", address='" + address + '\'' +
				'}';
	}
}
