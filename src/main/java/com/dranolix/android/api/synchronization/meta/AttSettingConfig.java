/*
 * Holds five mutable settings as plain getter and setter pairs with no validation, so zero or
 * negative values are stored as given. Only gpsAttValidRange starts non-zero; the other fields
 * read 0 or 0.0 until set.
 */
package com.dranolix.android.api.synchronization.meta;

public class AttSettingConfig {
  /**
   * This is a double, while att_parameters keeps effective_range as a float and pre_punch_time as
   * a long. Copying between the two needs an explicit narrowing cast.
   */
  private double effectiveRange;
  private int prePunchType;
  /**
   * Starts at 1000, twice the 500 that LocConfig gives gpsValidRange.
   */
  private int gpsAttValidRange = 1000;
  private int prePunchTime;
  private int allowDelayMins;
  public double getEffectiveRange() {
    return effectiveRange;
  }
  public void setEffectiveRange(double effectiveRange) {
    this.effectiveRange = effectiveRange;
  }
  public int getPrePunchType() {
    return prePunchType;
  }
  public void setPrePunchType(int prePunchType) {
    this.prePunchType = prePunchType;
  }
  public int getGpsAttValidRange() {
    return gpsAttValidRange;
  }
  public void setGpsAttValidRange(int gpsAttValidRange) {
    this.gpsAttValidRange = gpsAttValidRange;
  }
  public int getPrePunchTime() {
    return prePunchTime;
  }
  public void setPrePunchTime(int prePunchTime) {
    this.prePunchTime = prePunchTime;
  }
  public int getAllowDelayMins() {
    return allowDelayMins;
  }
  public void setAllowDelayMins(int allowDelayMins) {
    this.allowDelayMins = allowDelayMins;
  }
  @Override
  public String toString() {
    return "AttSettingConfig{" +
        "effectiveRange=" + effectiveRange +
        ", prePunchType=" + prePunchType +
        ", gpsAttValidRange=" + gpsAttValidRange +
        ", prePunchTime=" + prePunchTime +
        ", allowDelayMins=" + allowDelayMins +
        '}';
  }
}
