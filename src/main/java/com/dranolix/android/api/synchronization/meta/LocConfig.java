/*
 * Holds nine mutable values behind getters and setters with no checks. Unlike the neighbouring
 * table records, it carries no table name or column list. Only gpsValidRange has a non-zero
 * starting value; the other numbers begin at 0 and cmpId at null. toString prints every field, so
 * one call shows the whole state.
 */
package com.dranolix.android.api.synchronization.meta;

public class LocConfig {
  /**
   * This is a String, whereas att_parameters, leave_type and overtime_type keep cmp_id as a long.
   * Comparing across them needs a conversion.
   */
  private String cmpId;
  /**
   * Starts at 500, half the 1000 that AttSettingConfig gives gpsAttValidRange. The setter replaces
   * it with any int, including zero or negatives.
   */
  private int gpsValidRange = 500;
  private int pushGpsMins;
  private int reminderPush;
  private int autoReminderPic;
  private int errorReminderPic;
  private int dataFlag;
  /**
   * Both timestamps are raw longs with no unit fixed here, and they stay 0 until set.
   */
  private long updateTimestamp;
  private long createTimestamp;

  public String getCmpId() {
    return cmpId;
  }

  public void setCmpId(String cmpId) {
    this.cmpId = cmpId;
  }

  public int getGpsValidRange() {
    return gpsValidRange;
  }

  public void setGpsValidRange(int gpsValidRange) {
    this.gpsValidRange = gpsValidRange;
  }

  public int getPushGpsMins() {
    return pushGpsMins;
  }

  public void setPushGpsMins(int pushGpsMins) {
    this.pushGpsMins = pushGpsMins;
  }

  public int getReminderPush() {
    return reminderPush;
  }

  public void setReminderPush(int reminderPush) {
    this.reminderPush = reminderPush;
  }

  public int getAutoReminderPic() {
    return autoReminderPic;
  }

  public void setAutoReminderPic(int autoReminderPic) {
    this.autoReminderPic = autoReminderPic;
  }

  public int getErrorReminderPic() {
    return errorReminderPic;
  }

  public void setErrorReminderPic(int errorReminderPic) {
    this.errorReminderPic = errorReminderPic;
  }

  public int getDataFlag() {
    return dataFlag;
  }

  public void setDataFlag(int dataFlag) {
    this.dataFlag = dataFlag;
  }

  public long getUpdateTimestamp() {
    return updateTimestamp;
  }

  public void setUpdateTimestamp(long updateTimestamp) {
    this.updateTimestamp = updateTimestamp;
  }

  public long getCreateTimestamp() {
    return createTimestamp;
  }

  public void setCreateTimestamp(long createTimestamp) {
    this.createTimestamp = createTimestamp;
  }

  @Override
  public String toString() {
    return "LocConfig{" +
        "cmpId=" + cmpId +
        ", gpsValidRange=" + gpsValidRange +
        ", pushGpsMins=" + pushGpsMins +
        ", reminderPush=" + reminderPush +
        ", autoReminderPic=" + autoReminderPic +
        ", errorReminderPic=" + errorReminderPic +
        ", dataFlag=" + dataFlag +
        ", updateTimestamp=" + updateTimestamp +
        ", createTimestamp=" + createTimestamp +
        '}';
  }
}
