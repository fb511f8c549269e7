/*
 * Describes a check-in site assigned to an employee, delivered in lists by getLegworkEmpsiteQuery.
 * Its locRange, locTaskId, empId, localTime, locName, eventType, cmpId, locLatitude and
 * locLongtitude share their names with the parameters that trackUploadQuery sends. Every field is
 * public and also has a getter and setter, so code may write fields directly and skip the setters;
 * neither path validates anything.
 */
package com.dranolix.android.api.field.meta;

public class EmpSite {
	public String id;
	
	public long createTime;
	
	public String empId;
	
	/**
	 * locDistance is an int here, unlike the double in EmpFieldTask, so this class cannot keep a
	 * fractional distance.
	 */
	public int locDistance;
	
	public String cmpId;
	
	public String locName;
	
	//数据标志位
	public int dataFlag;
	
	//签到事件类型
	public int eventType;
	
	/**
	 * locRange is a plain int with no bounds check, and the class never compares it with
	 * locDistance.
	 */
	public int locRange;
	
	public long updateTimestamp;
	
	public String locTaskId;
	
	public long createTimestamp;
	
	/**
	 * localTime and serverTime are separate longs; nothing here derives one from the other, so
	 * whoever fills the object must set both.
	 */
	public long localTime;
	
	/**
	 * The name keeps the spelling locLongtitude, the same as the trackUploadQuery parameter;
	 * renaming it also renames the getter and setter.
	 */
	public double locLongtitude;
	
	public long serverTime;
	
	public double locLatitude;
	
	//原始的eventType
	public int originalEventType;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public String getEmpId() {
		return empId;
	}
	
	public void setEmpId(String empId) {
		this.empId = empId;
	}
	
	public int getLocDistance() {
		return locDistance;
	}
	
	public void setLocDistance(int locDistance) {
		this.locDistance = locDistance;
	}
	
	public String getCmpId() {
		return cmpId;
	}
	
	public void setCmpId(String cmpId) {
		this.cmpId = cmpId;
	}
	
	public String getLocName() {
		return locName;
	}
	
	public void setLocName(String locName) {
		this.locName = locName;
	}
	
	public int getDataFlag() {
		return dataFlag;
	}
	
	public void setDataFlag(int dataFlag) {
		this.dataFlag = dataFlag;
	}
	
	public int getEventType() {
		return eventType;
	}
	
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	
	public int getLocRange() {
		return locRange;
	}
	
	public void setLocRange(int locRange) {
		this.locRange = locRange;
	}
	
	public long getUpdateTimestamp() {
		return updateTimestamp;
	}
	
	public void setUpdateTimestamp(long updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}
	
	public String getLocTaskId() {
		return locTaskId;
	}
	
	public void setLocTaskId(String locTaskId) {
		this.locTaskId = locTaskId;
	}
	
	public long getCreateTimestamp() {
		return createTimestamp;
	}
	
	public void setCreateTimestamp(long createTimestamp) {
		this.createTimestamp = createTimestamp;
	}
	
	public long getLocalTime() {
		return localTime;
	}
	
	public void setLocalTime(long localTime) {
		this.localTime = localTime;
	}
	
	public double getLocLongtitude() {
		return locLongtitude;
	}
	
	public void setLocLongtitude(double locLongtitude) {
		this.locLongtitude = locLongtitude;
	}
	
	public long getServerTime() {
		return serverTime;
	}
	
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	
	public double getLocLatitude() {
		return locLatitude;
	}
	
	public void setLocLatitude(double locLatitude) {
		this.locLatitude = locLatitude;
	}
	
	public int getOriginalEventType() {
		return originalEventType;
	}
	
	/**
	 * setOriginalEventType and setEventType are independent; setting one never copies into the
	 * other, so the original value must be stored explicitly.
	 */
	public void setOriginalEventType(int originalEventType) {
		this.originalEventType = originalEventType;
	}
	
	@Override
	public String toString() {
		// Only locName is single-quoted; the String ids id, empId, cmpId and locTaskId print bare,
		// so a null id reads "id=null".
		return "EmpSite{" +
				"id=" + id +
				", createTime=" + createTime +
				", empId=" + empId +
				", locDistance=" + locDistance +
				", cmpId=" + cmpId +
				", locName='" + locName + '\'' +
				", dataFlag=" + dataFlag +
				", eventType=" + eventType +
				", locRange=" + locRange +
				", updateTimestamp=" + updateTimestamp +
				", locTaskId=" + locTaskId +
				", createTimestamp=" + createTimestamp +
				", localTime=" + localTime +
				", locLongtitude=" + locLongtitude +
				", serverTime=" + serverTime +
				", locLatitude=" + locLatitude +
				", originalEventType=" + originalEventType +
				'}';
	}
}
