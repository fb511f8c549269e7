/*
 * Stores a leave request's id, its submission, start and end times, a remark and three integer
 * codes for status, type and subtype. It has setters only, with no getters among its members.
 */
package com.dranolix.timecubeapp.models;

import java.util.Date;

/**
 * 旧版请假申请
 */
public class Request {
    private String objectId;
    private Date submitTime;
    private Date startTime;
    private Date endTime;
    private String mark;
    private int status;
    private int type;
    private int subType;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
