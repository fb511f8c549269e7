/*
 * Stores one message record as mutable state. It is filled field by field through the setters,
 * through the long all-fields constructor, or by flattening a nested ResultMessage. The flattening
 * constructor copies msgCode, content, time and id from the result. It then walks the extend part
 * and its from, to and approval parts, copies each into flat fields, and skips any part that is
 * null. The id field is kept apart from messageId: the flattening constructor never sets id and
 * puts the incoming result's id into messageId. Serializable allows whole-object Java
 * serialization.
 */
package com.dranolix.timecubeapp.database;

import com.dranolix.timecubeapp.models.ApprovalMessage;
import com.dranolix.timecubeapp.models.ExtendMessage;
import com.dranolix.timecubeapp.models.FromMessage;
import com.dranolix.timecubeapp.models.ResultMessage;
import com.dranolix.timecubeapp.models.ToMessage;

import java.io.Serializable;

/**
 * Fields hold only the flattened values, and no reference to the source ResultMessage or its
 * nested parts is kept.
 */
public class Message implements Serializable {
    /**
     * Own id, distinct from messageId; it is set by setId, by the id-only constructor and by the
     * all-fields constructor.
     */
    private Long id;
    private Long code;
    private String message;
    /**
     * Id of the source message, which the ResultMessage constructor copies from
     * resultMessage.getId().
     */
    private Long messageId;
    private Integer msgCode;
    private Long time;
    private String content;
    /**
     * These four sender fields come from extend's from part and stay null when either extend or
     * from is null.
     */
    private String fromCubeId;
    private String fromCmpId;
    private String fromEmpPhotoPath;
    private String fromName;
    /**
     * These four receiver fields come from extend's to part and follow the same null rule as the
     * sender fields.
     */
    private String toCubeId;
    private String toCmpId;
    private String toEmpPhotoPath;
    private String toName;
    /**
     * These four fields come from the approval part and stay null when extend or approval is null.
     */
    private Integer approveStatus;
    private Long locPicManId;
    private Integer locRoleType;
    private Long locTaskId;
    /**
     * The ResultMessage constructor sets this to 0, and the other constructors leave it null
     * unless it is passed in.
     */
    private Integer status;
    /**
     * Copied from extend.getLevel(), so it is null whenever extend is null.
     */
    private String level;

    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    /**
     * Parameter order differs from field order: status and level come right after message, ahead
     * of messageId, so positional calls must follow this list rather than the field list.
     */
    public Message(Long id, Long code, String message, Integer status, String level, Long messageId, Integer msgCode, Long time,
                   String content, String fromCubeId, String fromCmpId, String fromEmpPhotoPath, String fromName, String toCubeId, String toCmpId,
                   String toEmpPhotoPath, String toName, Integer approveStatus, Long locPicManId, Integer locRoleType, Long locTaskId) {
        this.id = id;
        this.code = code;
        this.message = message;
        this.status = status;
        this.level = level;
        this.messageId = messageId;
        this.msgCode = msgCode;
        this.time = time;
        this.content = content;
        this.fromCubeId = fromCubeId;
        this.fromCmpId = fromCmpId;
        this.fromEmpPhotoPath = fromEmpPhotoPath;
        this.fromName = fromName;
        this.toCubeId = toCubeId;
        this.toCmpId = toCmpId;
        this.toEmpPhotoPath = toEmpPhotoPath;
        this.toName = toName;
        this.approveStatus = approveStatus;
        this.locPicManId = locPicManId;
        this.locRoleType = locRoleType;
        this.locTaskId = locTaskId;
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCode() {
        return this.code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Long getMessageId() {
        return this.messageId;
    }

    /**
     * The parameter is named id but it sets messageId, not the id field.
     */
    public void setMessageId(Long id) {
        this.messageId = id;
    }

    public Integer getMsgCode() {
        return this.msgCode;
    }

    public void setMsgCode(Integer msgCode) {
        this.msgCode = msgCode;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromEmpPhotoPath() {
        return this.fromEmpPhotoPath;
    }

    public void setFromEmpPhotoPath(String fromEmpPhotoPath) {
        this.fromEmpPhotoPath = fromEmpPhotoPath;
    }

    public String getFromName() {
        return this.fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToEmpPhotoPath() {
        return this.toEmpPhotoPath;
    }

    public void setToEmpPhotoPath(String toEmpPhotoPath) {
        this.toEmpPhotoPath = toEmpPhotoPath;
    }

    public String getToName() {
        return this.toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public Integer getApproveStatus() {
        return this.approveStatus;
    }

    public void setApproveStatus(Integer approveStatus) {
        this.approveStatus = approveStatus;
    }

    public Long getLocPicManId() {
        return this.locPicManId;
    }

    public void setLocPicManId(Long locPicManId) {
        this.locPicManId = locPicManId;
    }

    public Integer getLocRoleType() {
        return this.locRoleType;
    }

    public void setLocRoleType(Integer locRoleType) {
        this.locRoleType = locRoleType;
    }

    public Long getLocTaskId() {
        return this.locTaskId;
    }

    public void setLocTaskId(Long locTaskId) {
        this.locTaskId = locTaskId;
    }


    public String getFromCubeId() {
        return this.fromCubeId;
    }

    public void setFromCubeId(String fromCubeId) {
        this.fromCubeId = fromCubeId;
    }

    public String getFromCmpId() {
        return this.fromCmpId;
    }

    public void setFromCmpId(String fromCmpId) {
        this.fromCmpId = fromCmpId;
    }

    public String getToCubeId() {
        return this.toCubeId;
    }

    public void setToCubeId(String toCubeId) {
        this.toCubeId = toCubeId;
    }

    public String getToCmpId() {
        return this.toCmpId;
    }

    public void setToCmpId(String toCmpId) {
        this.toCmpId = toCmpId;
    }

    /**
     * A null resultMessage still yields a message holding code, message and status 0, with every
     * other field null. Example: a result whose extend has a from part but no to or approval part
     * fills level and the four from fields, and leaves the to and approval fields null.
     */
    public Message(ResultMessage resultMessage, Long code, String message) {
        this.code = code;
        this.message = message;
        this.status = 0;
        if (resultMessage != null) {
            this.msgCode = resultMessage.getMsgCode();
            this.content = resultMessage.getContent();
            this.time = resultMessage.getTime();
            this.messageId = resultMessage.getId();
            // Each nested part is checked for null before its getters are called, so a partial
            // payload fills what it has and is not dereferenced where it is absent.
            ExtendMessage extend = resultMessage.getExtend();
            if (extend != null) {
                this.level = extend.getLevel();
                FromMessage from = extend.getFrom();
                if (from != null) {
                    this.fromCubeId = from.getCubeId();
                    this.fromCmpId = from.getCmpId();
                    this.fromEmpPhotoPath = from.getEmpPhotoPath();
                    this.fromName = from.getName();
                }
                ToMessage to = extend.getTo();
                if (to != null) {
                    this.toCubeId = to.getCubeId();
                    this.toCmpId = to.getCmpId();
                    this.toEmpPhotoPath = to.getEmpPhotoPath();
                    this.toName = to.getName();
                }
                ApprovalMessage approval = extend.getApproval();
                if (approval != null) {
                    this.approveStatus = approval.getApproveStatus();
                    this.locPicManId = approval.getLocPicManId();
                    this.locRoleType = approval.getLocRoleType();
                    this.locTaskId = approval.getLocTaskId();
                }
            }
        }
    }

    @Override
    public String toString() {
        // msgCode is printed inside single quotes even though it is an Integer, and level does not
        // appear in this output.
        return "Message{" +
                "id=" + id +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", messageId=" + messageId +
                ", msgCode='" + msgCode + '\'' +
                ", time=" + time +
                ", content='" + content + '\'' +
                ", fromCubeId=" + fromCubeId +
                ", fromCmpId=" + fromCmpId +
                ", fromEmpPhotoPath='" + fromEmpPhotoPath + '\'' +
                ", fromName='" + fromName + '\'' +
                ", toCubeId=" + toCubeId +
                ", toCmpId=" + toCmpId +
                ", toEmpPhotoPath='" + toEmpPhotoPath + '\'' +
                ", toName='" + toName + '\'' +
                ", approveStatus=" + approveStatus +
                ", locPicManId=" + locPicManId +
                ", locRoleType=" + locRoleType +
                ", locTaskId=" + locTaskId +
                ", status=" + status +
                '}';
    }
}
