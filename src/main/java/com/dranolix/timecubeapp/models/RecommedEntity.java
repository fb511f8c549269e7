/*
 * Holds invitation, company-binding and login counts, a registered-days figure and a registered
 * time, all primitives that are 0 until set. registedDays and registeredTime are stored
 * independently and nothing here derives one from the other, so a caller that sets one must set
 * the other itself.
 */
package com.dranolix.timecubeapp.models;

public class RecommedEntity {
    private int invitCount;
    private int bindingCompanyTimes;
    private int loginCount;
    private int registedDays;
    private long registeredTime;

    public int getRegistedDays() {
        return registedDays;
    }

    public void setRegistedDays(int registedDays) {
        this.registedDays = registedDays;
    }

    public int getInvitCount() {
        return invitCount;
    }

    public void setInvitCount(int invitCount) {
        this.invitCount = invitCount;
    }

    public int getBindingCompanyTimes() {
        return bindingCompanyTimes;
    }

    public void setBindingCompanyTimes(int bindingCompanyTimes) {
        this.bindingCompanyTimes = bindingCompanyTimes;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public long getRegisteredTime() {
        return registeredTime;
    }

    public void setRegisteredTime(long registeredTime) {
        this.registeredTime = registeredTime;
    }
}
