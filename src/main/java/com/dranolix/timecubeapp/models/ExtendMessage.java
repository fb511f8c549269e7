/*
 * Bean that nests the sender (FromMessage), the receiver (ToMessage) and the approval details of a
 * message, together with an id and a level string. Each field starts null and has a plain getter
 * and setter.
 */
package com.dranolix.timecubeapp.models;

public class ExtendMessage{
    public ExtendMessage() {
    }

    private String id;
    private String level;
    private FromMessage from;
    private ToMessage to;
    private ApprovalMessage approval;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public FromMessage getFrom() {
        return from;
    }

    public void setFrom(FromMessage from) {
        this.from = from;
    }

    public ToMessage getTo() {
        return to;
    }

    public void setTo(ToMessage to) {
        this.to = to;
    }

    public ApprovalMessage getApproval() {
        return approval;
    }

    public void setApproval(ApprovalMessage approval) {
        this.approval = approval;
    }

    @Override
    public String toString() {
        // The id field is left out of this output, so two messages that differ only by id print
        // the same.
        return "ExtendMessage{" +
                "from=" + from +
                ", to=" + to +
                ", approval=" + approval +
                ", level='" + level + '\'' +
                '}';
    }
}
