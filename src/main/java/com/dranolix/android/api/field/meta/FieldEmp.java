/*
 * Represents one employee in the field check-in list returned to getLegWorkLocempList's
 * QueryListCallback, as a mutable bean with a getter and setter for each field.
 */
package com.dranolix.android.api.field.meta;

/**
 * Fields have no access modifier, so other classes in this package can read and write them
 * directly, bypassing the accessors.
 */
public class FieldEmp {
	String e2lId;
	long cTime;
	String empId;
	String deptId;
	String firstName;
	String deptName;
	String taskName;
	String locTaskId;
	//是否开启GPS
	int isGpsOn;
	/**
	 * isGgreeLoc is a String, unlike the int isGpsOn flag above; neither value is checked or
	 * converted.
	 */
	String isGgreeLoc;
	
	public String getE2lId() {
		return e2lId;
	}
	
	public void setE2lId(String e2lId) {
		this.e2lId = e2lId;
	}
	
	public long getcTime() {
		return cTime;
	}
	
	public void setcTime(long cTime) {
		this.cTime = cTime;
	}
	
	public String getEmpId() {
		return empId;
	}
	
	public void setEmpId(String empId) {
		this.empId = empId;
	}
	
	public String getDeptId() {
		return deptId;
	}
	
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public String getDeptName() {
		return deptName;
	}
	
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	
	public String getTaskName() {
		return taskName;
	}
	
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	public String getLocTaskId() {
		return locTaskId;
	}
	
	public void setLocTaskId(String locTaskId) {
		this.locTaskId = locTaskId;
	}
	
	public int getIsGpsOn() {
		return isGpsOn;
	}
	
	public void setIsGpsOn(int isGpsOn) {
		this.isGpsOn = isGpsOn;
	}
	
	public String getIsGgreeLoc() {
		return isGgreeLoc;
	}
	
	public void setIsGgreeLoc(String isGgreeLoc) {
		this.isGgreeLoc = isGgreeLoc;
	}
	
	@Override
	public String toString() {
		// The printed label is "LocEmp" rather than the class name, so log searches for "FieldEmp"
		// will not find these lines.
		return "LocEmp{" +
				"e2lId=" + e2lId +
				", cTime=" + cTime +
				", empId=" + empId +
				", deptId=" + deptId +
				", firstName='" + firstName + '\'' +
				", deptName='" + deptName + '\'' +
				", taskName='" + taskName + '\'' +
				", locTaskId=" + locTaskId +
				", isGpsOn=" + isGpsOn +
				", isGgreeLoc='" + isGgreeLoc + '\'' +
				'}';
	}
	
}
