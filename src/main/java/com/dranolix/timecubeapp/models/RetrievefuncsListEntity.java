/*
 * Wraps a single list of RetrievefuncsEntity under the funcList property; the list stays null
 * until it is set.
 */
package com.dranolix.timecubeapp.models;

import java.util.List;

public class RetrievefuncsListEntity {

    private List<RetrievefuncsEntity> funcList;

    public List<RetrievefuncsEntity> getFuncList() {
        return funcList;
    }

    public void setFuncList(List<RetrievefuncsEntity> funcList) {
        this.funcList = funcList;
    }
}
