/*
 * Holds the data of a request or response payload: a data format number that starts at 1 and two
 * string-keyed maps, set and read through plain accessors.
 */
package com.dranolix.android.api.message;

import java.util.Map;

/**
 * 调用API时，传入的参数或者API返回的数据会被组织到Payload字段。
 *
 */
public class ZKPayload {
	private int dataFmt = 1; //数据格式，缺省为1
    /**
     * Both maps stay null until set; the setters store the caller's map itself, so later changes
     * by the caller show through.
     */
    private Map<String, Object> paramLists;
    private Map<String, Object> params;
    
    public int getDataFmt() {
        return dataFmt;
    }

    public Map<String, Object> getParamLists() {
        return paramLists;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setDataFmt(int dataFmt) {
        this.dataFmt = dataFmt;
    }

    public void setParamLists(Map<String, Object> paramLists) {
        this.paramLists = paramLists;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }


}
