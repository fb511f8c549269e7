/*
 * Plain holder for account fields: company id, portal URL, cloud id, admin flag, head portrait,
 * agent code, employee id and name. Each field has a getter and setter, with no checks.
 */
package com.dranolix.android.api.timecube.meta;

public class ZKLoginEntity {
    private String cmpId;
    /**
     * The field keeps its mixed-case name with an underscore; its accessors are getZK_AppPortalUrl
     * and setZK_AppPortalUrl.
     */
    private String ZK_AppPortalUrl;
    private String zkCloudId;
    /**
     * The getter is isAdmin and the setter setAdmin, so by JavaBean naming the property is admin
     * even though the field is named isAdmin.
     */
    private boolean isAdmin;
    private String headPortrait;
    private String agentCode;
    private String empId;
    private String name;

    public String getCmpId() {
        return cmpId;
    }

    public void setCmpId(String cmpId) {
        this.cmpId = cmpId;
    }

    public String getZK_AppPortalUrl() {
        return ZK_AppPortalUrl;
    }

    public void setZK_AppPortalUrl(String ZK_AppPortalUrl) {
        this.ZK_AppPortalUrl = ZK_AppPortalUrl;
    }

    public String getZkCloudId() {
        return zkCloudId;
    }

    public void setZkCloudId(String zkCloudId) {
        this.zkCloudId = zkCloudId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
