/*
 * A plain attendance record with nine nullable fields, whose values AttRecordDao moves to and from
 * the ATT_RECORD table; all of its dates and times are kept as text.
 */
package com.dranolix.timecubeapp.database;

/**
 * Entity mapped to table "ATT_RECORD".
 */
public class AttRecord {

    /**
     * Row key in column _id; it is null before the first insert, after which
     * AttRecordDao.updateKeyAfterInsert sets it to the new row id.
     */
    private Long id;
    private String subAttTypeName;
    private String name;
    /**
     * A nullable Long stored as INTEGER, where null becomes SQL NULL.
     */
    private Long empId;
    private String attDate;
    private String timeShift;
    private String startTime;
    private String endTime;
    private String jobNumber;

    /**
     * The parameter order matches the column order 0 to 8 that AttRecordDao.readEntity passes in,
     * so the two must change together; any argument may be null.
     */
    public AttRecord(Long id, String subAttTypeName, String name, Long empId, String attDate, String timeShift, String startTime, String endTime, String jobNumber) {
        this.id = id;
        this.subAttTypeName = subAttTypeName;
        this.name = name;
        this.empId = empId;
        this.attDate = attDate;
        this.timeShift = timeShift;
        this.startTime = startTime;
        this.endTime = endTime;
        this.jobNumber = jobNumber;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by the DAO after an insert and when an entity is refreshed from a cursor.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getSubAttTypeName() {
        return subAttTypeName;
    }

    public void setSubAttTypeName(String subAttTypeName) {
        this.subAttTypeName = subAttTypeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getEmpId() {
        return empId;
    }

    public void setEmpId(Long empId) {
        this.empId = empId;
    }

    public String getAttDate() {
        return attDate;
    }

    public void setAttDate(String attDate) {
        this.attDate = attDate;
    }

    public String getTimeShift() {
        return timeShift;
    }

    public void setTimeShift(String timeShift) {
        this.timeShift = timeShift;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }
}
