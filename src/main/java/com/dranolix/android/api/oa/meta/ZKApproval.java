/*
 * Holds one approval record as plain mutable fields with one getter and one setter each.
 * ZKApprovalAPIImpl passes its class to ZKTimeCubeHelper.parsePageResponse as the element type for
 * the approval-list query. toString prints every field for logging.
 */
package com.dranolix.android.api.oa.meta;

public class ZKApproval {

	/**
	 * Kept as an int, so missing values read as 0, while subType is a nullable String.
	 */
	private int type;
	private String subType;
	private String reason;
	/**
	 * coorLongitude and coorWeft are doubles that default to 0.0 when never set, which a reader
	 * cannot tell apart from a real zero coordinate.
	 */
	private double coorLongitude;
	private double coorWeft;
	private String address;
	/**
	 * The four time fields are longs that default to 0 when unset.
	 */
	private long commitDate;
	private long startTime;
	private long endTime;
	private long punchTime; 
	private String name;
	/**
	 * The review response reads approveStatus as a string, but this field holds an int.
	 */
	private int approveStatus;
	private String photoUrl;
	private String jobNumber;
	private String deptName;
	private String empId;
	private String uid;
	private String title;
	/**
	 * A public no-argument constructor lets code that has only ZKApproval.class, such as the page
	 * parser, create instances before filling them through the setters.
	 */
	public ZKApproval(){
		
	}
	
	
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

	public String getDeptName() {
		return deptName;
	}

	public String getEmpId() {
		return empId;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public String getName() {
		return name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public long getPunchTime() {
		return punchTime;
	}

	public String getReason() {
		return reason;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getSubType() {
		return subType;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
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

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setPunchTime(long punchTime) {
		this.punchTime = punchTime;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}


	/**
	 * Lists all eighteen fields in alphabetical order by name, not in declaration order, and
	 * prints null references as "null".
	 */
	@Override
	public String toString() {
		return "ZKApproval [address=" + address + ", approveStatus="
				+ approveStatus + ", commitDate=" + commitDate
				+ ", coorLongitude=" + coorLongitude + ", coorWeft=" + coorWeft
				+ ", deptName=" + deptName + ", empId=" + empId + ", endTime="
				+ endTime + ", jobNumber=" + jobNumber + ", name=" + name
				+ ", photoUrl=" + photoUrl + ", punchTime=" + punchTime
				+ ", reason=" + reason + ", startTime=" + startTime
				+ ", subType=" + subType + ", title=" + title + ", type="
				+ type + ", uid=" + uid + "]";
	}

}
