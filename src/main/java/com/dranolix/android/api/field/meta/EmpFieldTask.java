/*
 * Holds one employee's field task or track entry, as handed to the QueryListCallback of
 * getLocReportList, getHistoryTrackDay and getHistoryTrackQueryList. It is a plain mutable bean
 * whose setters store values without any check, and toString prints every field for logging.
 */
package com.dranolix.android.api.field.meta;

/**
 * 描述：外勤任务实体
 */
public class EmpFieldTask {
	//未完成的轨迹状态
	public static final int INCOMPLETE_TRACK = 3;
	private long    startTime;
	private String  deptName;
	/**
	 * locDistance is a double whose unit is not fixed by the class; the unit is kept separately in
	 * locDistanceUnit, so read the two together.
	 */
	private double  locDistance;
	private String  empPhotoPath;
	/**
	 * taskStatus is a raw int with no range check, and taskStatusView holds its text separately;
	 * nothing here keeps the two in step.
	 */
	private int     taskStatus;
	//距离单位
	private String locDistanceUnit;
	/**
	 * innerDate, like startTime, is a long that is passed through unchanged, with no unit or
	 * time-zone conversion.
	 */
	private long  innerDate;
	private String empId;
	//用户名
	private String userName;
	private String locTaskId;
	//任务状态说明
	private String taskStatusView;
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public String getDeptName() {
		return deptName;
	}
	
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	
	public double getLocDistance() {
		return locDistance;
	}
	
	public void setLocDistance(double locDistance) {
		this.locDistance = locDistance;
	}
	
	public String getEmpPhotoPath() {
		return empPhotoPath;
	}
	
	public void setEmpPhotoPath(String empPhotoPath) {
		this.empPhotoPath = empPhotoPath;
	}
	
	public int getTaskStatus() {
		return taskStatus;
	}
	
	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}
	
	public String getLocDistanceUnit() {
		return locDistanceUnit;
	}
	
	public void setLocDistanceUnit(String locDistanceUnit) {
		this.locDistanceUnit = locDistanceUnit;
	}
	
	public long getInnerDate() {
		return innerDate;
	}
	
	public void setInnerDate(long innerDate) {
		this.innerDate = innerDate;
	}
	
	public String getEmpId() {
		return empId;
	}
	
	public void setEmpId(String empId) {
		this.empId = empId;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getLocTaskId() {
		return locTaskId;
	}
	
	public void setLocTaskId(String locTaskId) {
		this.locTaskId = locTaskId;
	}
	
	public String getTaskStatusView() {
		return taskStatusView;
	}
	
	public void setTaskStatusView(String taskStatusView) {
		this.taskStatusView = taskStatusView;
	}
	
	@Override
	public String toString() {
		// String fields are single-quoted except empId and locTaskId, and numbers print bare, so
		// taskStatus 3 with a null userName gives "taskStatus=3" and "userName='null'".
		return "EmpFieldTask{" +
				"startTime=" + startTime +
				", deptName='" + deptName + '\'' +
				", locDistance=" + locDistance +
				", empPhotoPath='" + empPhotoPath + '\'' +
				", taskStatus=" + taskStatus +
				", locDistanceUnit='" + locDistanceUnit + '\'' +
				", innerDate=" + innerDate +
				", empId=" + empId +
				", userName='" + userName + '\'' +
				", locTaskId=" + locTaskId +
				", taskStatusView='" + taskStatusView + '\'' +
				'}';
	}
}
