/*
 * Holds one recorded location point as a plain Serializable bean: coordinates, offset distance,
 * range, the task it belongs to, local and server times, event types, company and employee ids,
 * flags and a start/end time window. Each field has a getter and a setter that read or write it
 * directly with no checks, so any value is kept as given, including null strings or out-of-range
 * coordinates. The fields have package access, so classes in the same package can also read and
 * write them without the accessors. toString renders every field for logging.
 */
package com.dranolix.android.api.field.meta;

import java.io.Serializable;

/**
 * 轨迹定位点
 */
public class Track implements Serializable {
    /** 轨迹定位点 */
    String id;
    /** 经度 */
    double locLongtitude;
    /** 维度 */
    double locLatitude;
    /** 偏离距离 */
    int locDistance;
    /** 任务 */
    String locTaskId;
    /** 有效范围 */
    int locRange;
    /** 本地时间 */
    long localTime;
    /** 服务器时间 */
    long serverTime;
    /** 地名 */
    String locName;
    /** 事件类型 */
    int eventType;
    /** 企业id */
    String cmpId;
    /** 员工id */
    String empId;
    /** 原始事件类型 */
    int originalEventType;
    /** 数据标识 */
    int dataFlag;
    /** 更新时间 */
    long updateTimestamp;
    /** 创建时间 */
    long createTimestamp;
    /** 轨迹标识*/
    int locFlag;
    /** 开始时间*/
    long startTimestamp;
    /** 结束时间*/
    long endTimestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The name keeps the spelling locLongtitude, which is also the value of KEY_LOC_LONGTITUDE in
     * ZKMessageConstants; KEY_LOC_LATITUDE, KEY_LOC_NAME, KEY_LOC_TASK_ID, KEY_LOC_RANGE and
     * KEY_LOCAL_TIME likewise equal the field names here.
     */
    public double getLocLongtitude() {
        return locLongtitude;
    }

    /**
     * There is no range check, so any double is stored, NaN included, and a point whose setters
     * were never called reads 0.0 for both coordinates.
     */
    public void setLocLongtitude(double locLongtitude) {
        this.locLongtitude = locLongtitude;
    }

    public double getLocLatitude() {
        return locLatitude;
    }

    public void setLocLatitude(double locLatitude) {
        this.locLatitude = locLatitude;
    }

    public int getLocDistance() {
        return locDistance;
    }

    public void setLocDistance(int locDistance) {
        this.locDistance = locDistance;
    }

    public String getLocTaskId() {
        return locTaskId;
    }

    public void setLocTaskId(String locTaskId) {
        this.locTaskId = locTaskId;
    }

    public int getLocRange() {
        return locRange;
    }

    public void setLocRange(int locRange) {
        this.locRange = locRange;
    }

    /**
     * localTime and serverTime are separate longs that nothing here reconciles, and each stays 0
     * until its own setter runs.
     */
    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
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

    public int getOriginalEventType() {
        return originalEventType;
    }

    public void setOriginalEventType(int originalEventType) {
        this.originalEventType = originalEventType;
    }

    /**
     * dataFlag and locFlag are plain ints with no values defined in this class, and they default
     * to 0.
     */
    public int getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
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

    public int getLocFlag() {
        return locFlag;
    }

    public void setLocFlag(int locFlag) {
        this.locFlag = locFlag;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    /**
     * Nothing ties startTimestamp to endTimestamp, so a start later than the end is accepted as
     * is.
     */
    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    @Override
    public String toString() {
        // Only locName is wrapped in single quotes; the other String fields print bare. For
        // example, a Track with only id "a1" set yields Track{id=a1, locLongtitude=0.0, ...,
        // locName='null', ...}, because unset strings print as null and unset numbers print as 0
        // or 0.0.
        return "Track{" +
                "id=" + id +
                ", locLongtitude=" + locLongtitude +
                ", locLatitude=" + locLatitude +
                ", locDistance=" + locDistance +
                ", locTaskId=" + locTaskId +
                ", locRange=" + locRange +
                ", localTime=" + localTime +
                ", serverTime=" + serverTime +
                ", locName='" + locName + '\'' +
                ", eventType=" + eventType +
                ", cmpId=" + cmpId +
                ", empId=" + empId +
                ", originalEventType=" + originalEventType +
                ", dataFlag=" + dataFlag +
                ", updateTimestamp=" + updateTimestamp +
                ", createTimestamp=" + createTimestamp +
                ", locFlag=" + locFlag +
                ", startTimestamp=" + startTimestamp +
                ", endTimestamp=" + endTimestamp +
                '}';
    }
}
