/*
 * Holds a single agent web URL string behind a getter and a setter.
 */
package com.dranolix.timecubeapp.models;

/**
 * 代理商信息
 */
public class AgentInfo {
    private String agentWebUrl;

    public String getAgentWebUrl() {
        return agentWebUrl;
    }

    public void setAgentWebUrl(String agentWebUrl) {
        this.agentWebUrl = agentWebUrl;
    }
}
