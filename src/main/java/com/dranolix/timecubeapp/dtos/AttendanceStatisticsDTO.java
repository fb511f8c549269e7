/*
 * Holds attendance hour totals: normal hours, exception hours, and exception hours split by type.
 */
package com.dranolix.timecubeapp.dtos;

public class AttendanceStatisticsDTO {
    /**
     * 正常工时
     */
    public double normalSum;
    /**
     * 异常工时
     */
    public double exceptionSum;
    /**
     * 按类型统计的异常工时
     */
    public double[] exceptionSumByType;
}
