/*
 * Holds one draft approval record: text fields, four Long time fields, empId, approveManId and
 * cmpId, a type and subType, total minutes and a longitude/latitude pair. DraftApprovalDao fills
 * it through the all-arguments constructor or the setters and reads its eighteen column fields
 * back through the getters. The checked flag lives only in memory. The id stays null until the
 * first insert, when DraftApprovalDao.updateKeyAfterInsert writes the generated row id into it.
 */
package com.dranolix.timecubeapp.database;

/**
 * Entity mapped to table "DRAFT_APPROVAL".
 */
public class DraftApproval {

    /**
     * Null means the draft has not been inserted yet; the DAO then leaves the _id parameter
     * unbound, so SQLite assigns the next AUTOINCREMENT value.
     */
    private Long id;
    private String address;
    private String reason;
    private String photoUrl;
    private String title;
    private String name;
    /**
     * commitDate and the three time fields below are stored as INTEGER columns exactly as set;
     * neither this class nor its DAO converts units.
     */
    private Long commitDate;
    private Long endTime;
    private Long startTime;
    private Long punchTime;
    private String empId;
    private String approveManId;
    private String cmpId;
    private Integer type;
    private String subType;
    private Integer totalMinutes;
    /**
     * Longitude comes before latitude here and in the DAO column order (16, then 17), so a caller
     * holding a latitude/longitude pair must swap it for the constructor.
     */
    private Double coordLon;
    private Double coordLat;
    /**
     * Selection in the draft box while editing; not a column, so it is neither stored nor loaded.
     */
    private transient boolean checked;

    public DraftApproval() {
    }

    /**
     * Argument order matches DraftApprovalDao column ordinals 0 to 17, and readEntity relies on
     * it. Note that endTime precedes startTime, so passing start and end in that order stores them
     * reversed.
     */
    public DraftApproval(Long id, String address, String reason, String photoUrl, String title, String name, Long commitDate, Long endTime, Long startTime, Long punchTime, String empId, String approveManId, String cmpId, Integer type, String subType, Integer totalMinutes, Double coordLon, Double coordLat) {
        this.id = id;
        this.address = address;
        this.reason = reason;
        this.photoUrl = photoUrl;
        this.title = title;
        this.name = name;
        this.commitDate = commitDate;
        this.endTime = endTime;
        this.startTime = startTime;
        this.punchTime = punchTime;
        this.empId = empId;
        this.approveManId = approveManId;
        this.cmpId = cmpId;
        this.type = type;
        this.subType = subType;
        this.totalMinutes = totalMinutes;
        this.coordLon = coordLon;
        this.coordLat = coordLat;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCommitDate() {
        return commitDate;
    }

    public void setCommitDate(Long commitDate) {
        this.commitDate = commitDate;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(Long punchTime) {
        this.punchTime = punchTime;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getApproveManId() {
        return approveManId;
    }

    public void setApproveManId(String approveManId) {
        this.approveManId = approveManId;
    }

    public String getCmpId() {
        return cmpId;
    }

    public void setCmpId(String cmpId) {
        this.cmpId = cmpId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public Integer getTotalMinutes() {
        return totalMinutes;
    }

    public void setTotalMinutes(Integer totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public Double getCoordLon() {
        return coordLon;
    }

    public void setCoordLon(Double coordLon) {
        this.coordLon = coordLon;
    }

    public Double getCoordLat() {
        return coordLat;
    }

    public void setCoordLat(Double coordLat) {
        this.coordLat = coordLat;
    }

    /**
     * The DAO's in-place readEntity sets only the eighteen column fields, so a refresh from the
     * database keeps this flag, while a freshly read entity starts with false.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
