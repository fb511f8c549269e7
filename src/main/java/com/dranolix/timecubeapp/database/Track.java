/*
 * Holds one location-tagged event record as mutable state. It keeps string ids, a time, a place
 * name, an event type, a range and a latitude/longitude pair. Each field is read and replaced
 * through a getter and setter with no checks. The two short constructors leave every field they do
 * not take null.
 */
package com.dranolix.timecubeapp.database;

/**
 * Unlike Employee and Message, this class does not implement Serializable, so Java object
 * serialization of an instance fails as is.
 */
public class Track {
    private String id;
    private Integer locRange;
    /**
     * locTaskId is a String here, while Message keeps its locTaskId as a Long, so moving values
     * between the two needs a conversion.
     */
    private String locTaskId;
    private String empId;
    /**
     * A boxed Long with no unit applied here, so an unset time is null rather than 0.
     */
    private Long localTime;
    private String locName;
    private Integer eventType;
    private String cmpId;
    /**
     * Both coordinates are boxed Double, so an unset position is null rather than 0.0.
     */
    private Double locLatitude;
    private Double locLongtitude;

    public Track() {
    }

    public Track(String id) {
        this.id = id;
    }

    public Track(String id, Integer locRange, String locTaskId, String empId, Long localTime,
                 String locName, Integer eventType, String cmpId, Double locLatitude, Double locLongtitude) {
        this.id = id;
        this.locRange = locRange;
        this.locTaskId = locTaskId;
        this.empId = empId;
        this.localTime = localTime;
        this.locName = locName;
        this.eventType = eventType;
        this.cmpId = cmpId;
        this.locLatitude = locLatitude;
        this.locLongtitude = locLongtitude;
    }


    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getLocRange() {
        return this.locRange;
    }

    public void setLocRange(Integer locRange) {
        this.locRange = locRange;
    }

    public String getLocTaskId() {
        return this.locTaskId;
    }

    public void setLocTaskId(String locTaskId) {
        this.locTaskId = locTaskId;
    }

    public String getEmpId() {
        return this.empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public Long getLocalTime() {
        return this.localTime;
    }

    public void setLocalTime(Long localTime) {
        this.localTime = localTime;
    }

    public String getLocName() {
        return this.locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public Integer getEventType() {
        return this.eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public String getCmpId() {
        return this.cmpId;
    }

    public void setCmpId(String cmpId) {
        this.cmpId = cmpId;
    }

    public Double getLocLatitude() {
        return this.locLatitude;
    }

    public void setLocLatitude(Double locLatitude) {
        this.locLatitude = locLatitude;
    }

    public Double getLocLongtitude() {
        return this.locLongtitude;
    }

    /**
     * The getter and setter keep the field's spelling locLongtitude, so code that finds them by
     * name must match it.
     */
    public void setLocLongtitude(Double locLongtitude) {
        this.locLongtitude = locLongtitude;
    }

}
