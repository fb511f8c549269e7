/*
 * Carries one field task, as returned by both getLegWorkRetLocTask overloads. It implements
 * Parcelable, so a task can be packed into a Parcel, for example inside an Intent or Bundle, and
 * rebuilt on the other side. writeToParcel writes all 19 fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order into a new instance. The two methods
 * must stay in step, or later values land in the wrong fields.
 */
package com.dranolix.android.api.field.meta;

import android.os.Parcel;
import android.os.Parcelable;

public class FieldTask implements Parcelable {
	private String id;
	private String locTaskId;
	private String taskName;
	private String cmpId;
	private String empId;
	private long startTime;
	private long endTime;
	private String cycleType;
	private String cycleOffset;
	private double locLongtitude;
	private double locLatitude;
	private String locName;
	private String firstName;
	private int empNum;
	private int isRemindPunch;
	private int isLoc;
	private int isPush2pic;
	private long updateTimestamp;
	private long createTimestamp;
	
	/**
	 * The field must be public, static and named exactly CREATOR, because the Parcelable framework
	 * looks it up by that name when unmarshalling.
	 */
	public static final Creator<FieldTask> CREATOR      = new Creator<FieldTask>() {
		@Override
		public FieldTask createFromParcel(Parcel source) {
			// The implicit no-arg constructor is used here, so adding a constructor with
			// parameters also requires declaring a no-arg one, or this line stops compiling.
			FieldTask mFieldTask = new FieldTask();
			// The read order is 6 strings, 2 doubles, 3 strings, 2 longs, 4 ints and 2 longs,
			// which differs from the declaration order; for example, firstName follows empId.
			// Reading a long where an int was written shifts every value after it.
			mFieldTask.id = source.readString();
			mFieldTask.locTaskId = source.readString();
			mFieldTask.taskName = source.readString();
			mFieldTask.cmpId = source.readString();
			mFieldTask.empId = source.readString();
			mFieldTask.firstName = source.readString();
			// Primitives cannot carry null, so an unset coordinate travels as 0.0 and comes back
			// as 0.0.
			mFieldTask.locLongtitude = source.readDouble();
			mFieldTask.locLatitude = source.readDouble();
			mFieldTask.locName = source.readString();
			mFieldTask.cycleType = source.readString();
			mFieldTask.cycleOffset = source.readString();
			mFieldTask.startTime = source.readLong();
			mFieldTask.endTime = source.readLong();
			mFieldTask.empNum = source.readInt();
			mFieldTask.isRemindPunch = source.readInt();
			mFieldTask.isLoc = source.readInt();
			mFieldTask.isPush2pic = source.readInt();
			mFieldTask.updateTimestamp = source.readLong();
			mFieldTask.createTimestamp = source.readLong();
			return mFieldTask;
		}
		
		@Override
		public FieldTask[] newArray(int size) {
			// Only allocates an array of size null slots; the framework fills it.
			return new FieldTask[size];
		}
	};
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getLocTaskId() {
		return locTaskId;
	}
	
	public void setLocTaskId(String locTaskId) {
		this.locTaskId = locTaskId;
	}
	
	public String getTaskName() {
		return taskName;
	}
	
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	public String getCmpId() {
		return cmpId;
	}
	
	public void setCmpId(String cmpId) {
		this.cmpId = cmpId;
	}
	
	public String getEmpId() {
		return empId;
	}
	
	public void setEmpId(String empId) {
		this.empId = empId;
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public double getLocLongtitude() {
		return locLongtitude;
	}
	
	public void setLocLongtitude(double locLongtitude) {
		this.locLongtitude = locLongtitude;
	}
	
	public double getLocLatitude() {
		return locLatitude;
	}
	
	public void setLocLatitude(double locLatitude) {
		this.locLatitude = locLatitude;
	}
	
	public String getLocName() {
		return locName;
	}
	
	public void setLocName(String locName) {
		this.locName = locName;
	}
	
	public String getCycleType() {
		return cycleType;
	}
	
	public void setCycleType(String cycleType) {
		this.cycleType = cycleType;
	}
	
	public String getCycleOffset() {
		return cycleOffset;
	}
	
	public void setCycleOffset(String cycleOffset) {
		this.cycleOffset = cycleOffset;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public int getEmpNum() {
		return empNum;
	}
	
	public void setEmpNum(int empNum) {
		this.empNum = empNum;
	}
	
	public int getIsRemindPunch() {
		return isRemindPunch;
	}
	
	public void setIsRemindPunch(int isRemindPunch) {
		this.isRemindPunch = isRemindPunch;
	}
	
	public int getIsPush2pic() {
		return isPush2pic;
	}
	
	public void setIsPush2pic(int isPush2pic) {
		this.isPush2pic = isPush2pic;
	}
	
	public long getUpdateTimestamp() {
		return updateTimestamp;
	}
	
	public void setUpdateTimestamp(long updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}
	
	public long getCreateTimestamp() {
		return createTimestamp;
	}
	
	public void setCreateTimestamp(long createTimestamp) {
		this.createTimestamp = createTimestamp;
	}
	
	public int getIsLoc() {
		return isLoc;
	}
	
	public void setIsLoc(int isLoc) {
		this.isLoc = isLoc;
	}
	
	@Override
	public String toString() {
		// taskName, firstName, locName, cycleType and cycleOffset are single-quoted, while ids and
		// numbers print bare.
		return "FieldTask{" +
				"id=" + id +
				", locTaskId=" + locTaskId +
				", taskName='" + taskName + '\'' +
				", cmpId=" + cmpId +
				", empId=" + empId +
				", firstName='" + firstName + '\'' +
				", locLongtitude=" + locLongtitude +
				", locLatitude=" + locLatitude +
				", locName='" + locName + '\'' +
				", cycleType='" + cycleType + '\'' +
				", cycleOffset='" + cycleOffset + '\'' +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", empNum=" + empNum +
				", isRemindPunch=" + isRemindPunch +
				", isLoc=" + isLoc +
				", isPush2pic=" + isPush2pic +
				", updateTimestamp=" + updateTimestamp +
				", createTimestamp=" + createTimestamp +
				'}';
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor, so no CONTENTS_FILE_DESCRIPTOR flag is
		// reported.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns it, so String fields that were never set
		// survive the round trip as null.
		dest.writeString(id);
		dest.writeString(locTaskId);
		dest.writeString(taskName);
		dest.writeString(cmpId);
		dest.writeString(empId);
		dest.writeString(firstName);
		dest.writeDouble(locLongtitude);
		dest.writeDouble(locLatitude);
		dest.writeString(locName);
		dest.writeString(cycleType);
		dest.writeString(cycleOffset);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeInt(empNum);
		dest.writeInt(isRemindPunch);
		dest.writeInt(isLoc);
		dest.writeInt(isPush2pic);
		dest.writeLong(updateTimestamp);
		// To add a field, add a write here and a read at the same position in createFromParcel;
		// appending at the end of both leaves all existing positions unchanged.
		dest.writeLong(createTimestamp);
	}
}
