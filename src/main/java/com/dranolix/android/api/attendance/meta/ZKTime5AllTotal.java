/*
 * Pairs two long totals, totoalPersons and abnormalTimes, for a group-level summary. Both default
 * to 0 and are only set and read through the accessors.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKTime5AllTotal {
    private long totoalPersons;
    private long abnormalTimes;

    public long getTotoalPersons() {
        return totoalPersons;
    }

    public void setTotoalPersons(long totoalPersons) {
        this.totoalPersons = totoalPersons;
    }

    public long getAbnormalTimes() {
        return abnormalTimes;
    }

    public void setAbnormalTimes(long abnormalTimes) {
        this.abnormalTimes = abnormalTimes;
    }

    @Override
    public String toString() {
        // Field labels print exactly as the fields are spelled, including totoalPersons.
        return "ZKTime5AllTotal{" +
                "totoalPersons=" + totoalPersons +
                ", abnormalTimes=" + abnormalTimes +
                '}';
    }
}
