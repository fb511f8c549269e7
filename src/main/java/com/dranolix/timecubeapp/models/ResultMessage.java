/*
 * Holds one pushed message as parsed from the push payload: id, message code, text content, time
 * and an ExtendMessage with further data. MessagePushReceiver gets a list of these and stores the
 * first one in the local message table.
 */
package com.dranolix.timecubeapp.models;

/**
 * 推送消息的内容
 */
public class ResultMessage {
    private Long id;
    private Integer msgCode;
    private String content;
    private Long time;
    private ExtendMessage extend;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(Integer msgCode) {
        this.msgCode = msgCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public ExtendMessage getExtend() {
        return extend;
    }

    public void setExtend(ExtendMessage extend) {
        this.extend = extend;
    }
}
