/*
 * Bean for the approval block nested in ExtendMessage, holding two ids, a role type and an
 * approval status. Every field is a boxed type, so a value missing from its source stays null
 * instead of becoming zero, and callers must check for null before unboxing.
 */
package com.dranolix.timecubeapp.models;

public class ApprovalMessage {

    private Long locPicManId;
    private Integer locRoleType;
    private Integer approveStatus;
    private Long locTaskId;

    public Integer getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(Integer approveStatus) {
        this.approveStatus = approveStatus;
    }

    public Long getLocPicManId() {
        return locPicManId;
    }

    public void setLocPicManId(Long locPicManId) {
        this.locPicManId = locPicManId;
    }

    public Integer getLocRoleType() {
        return locRoleType;
    }

    public void setLocRoleType(Integer locRoleType) {
        this.locRoleType = locRoleType;
    }

    public Long getLocTaskId() {
        return locTaskId;
    }

    public void setLocTaskId(Long locTaskId) {
        this.locTaskId = locTaskId;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declaration, with approveStatus first.
        return "ApprovalMessage{" +
                "approveStatus=" + approveStatus +
                ", locPicManId=" + locPicManId +
                ", locRoleType=" + locRoleType +
                ", locTaskId=" + locTaskId +
                '}';
    }
}
