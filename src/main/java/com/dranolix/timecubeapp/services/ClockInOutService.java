/*
 * Eagerly created singleton reached through getInstance with two fixed-result methods: Clock
 * always returns false, and preClock always returns true whatever job number and time are passed.
 */
package com.dranolix.timecubeapp.services;

import java.util.Date;

public class ClockInOutService {
    /**
     * this is a Singleton pattern
     */
    private static ClockInOutService ourInstance = new ClockInOutService();

    /**
     * 获取当前实例
     */
    public static ClockInOutService getInstance() {
        return ourInstance;
    }

    private ClockInOutService() {
    }

    public boolean Clock(){
        return false;
    }

    public boolean preClock(String jobnum,Date time){
        return true;
    }
}
