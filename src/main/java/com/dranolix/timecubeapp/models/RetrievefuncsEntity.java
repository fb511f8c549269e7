/*
 * Holds one permission function code string behind a getter and a setter.
 */
package com.dranolix.timecubeapp.models;

/**
 * 权限功能
 */
public class RetrievefuncsEntity {
    private String funcCode;

    public String getFuncCode() {
        return funcCode;
    }

    public void setFuncCode(String funcCode) {
        this.funcCode = funcCode;
    }
}
