/*
 * Holds one person's attendance detail for a date, as strings and minute counts, and derives
 * values from them. getStartTime and getEndTime choose between the first and second time-zone
 * strings by whole-string comparison, and attOtTZ takes no part in that choice. getPunchWorkMin
 * turns both chosen times into minutes through getAttTimeMin and subtracts them. The is-methods
 * classify the record by empty strings and zero counts. Nothing is cached, so each call rereads
 * the current fields.
 */
package com.dranolix.timecubeapp.database;

import com.quanetia.android.tool.ZKLog;

public class UuDetailData {
    /**
     * Tag passed to ZKLog when getAttTimeMin rejects its input.
     */
    private static final String TAG = "UuDetailData";
    private String pin;
    private String name;
    private String attExptDate;
    private String att1stTZ;
    private String att2ndTZ;
    private String attOtTZ;
    /**
     * The four minute counts are primitive ints, so an unset count reads as 0, which the
     * is-methods treat the same as an explicit zero.
     */
    private int  lateMin;
    private int leaveMin;
    private int OtMin;
    private int absentMin;

    public UuDetailData() {
    }

    public UuDetailData(String pin, String name, String attExptDate, String att1stTZ, String att2ndTZ, String attOtTZ, int lateMin, int leaveMin, int otMin, int absentMin) {
        this.pin = pin;
        this.name = name;
        this.attExptDate = attExptDate;
        this.att1stTZ = att1stTZ;
        this.att2ndTZ = att2ndTZ;
        this.attOtTZ = attOtTZ;
        this.lateMin = lateMin;
        this.leaveMin = leaveMin;
        this.OtMin = otMin;
        this.absentMin = absentMin;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttExptDate() {
        return attExptDate;
    }

    public void setAttExptDate(String attExptDate) {
        this.attExptDate = attExptDate;
    }

    public String getAtt1stTZ() {
        return att1stTZ;
    }

    public void setAtt1stTZ(String att1stTZ) {
        this.att1stTZ = att1stTZ;
    }

    public String getAtt2ndTZ() {
        return att2ndTZ;
    }

    public void setAtt2ndTZ(String att2ndTZ) {
        this.att2ndTZ = att2ndTZ;
    }

    public String getAttOtTZ() {
        return attOtTZ;
    }

    public void setAttOtTZ(String attOtTZ) {
        this.attOtTZ = attOtTZ;
    }

    public int getLateMin() {
        return lateMin;
    }

    public void setLateMin(int lateMin) {
        this.lateMin = lateMin;
    }

    public int getLeaveMin() {
        return leaveMin;
    }

    public void setLeaveMin(int leaveMin) {
        this.leaveMin = leaveMin;
    }

    public int getOtMin() {
        return OtMin;
    }

    public void setOtMin(int otMin) {
        this.OtMin = otMin;
    }

    public int getAbsentMin() {
        return absentMin;
    }

    public void setAbsentMin(int absentMin) {
        this.absentMin = absentMin;
    }

    @Override
    public String toString() {
        return "UuDetailData{" +
                "pin='" + pin + '\'' +
                ", name='" + name + '\'' +
                ", attExptDate='" + attExptDate + '\'' +
                ", att1stTZ='" + att1stTZ + '\'' +
                ", att2ndTZ='" + att2ndTZ + '\'' +
                ", attOtTZ='" + attOtTZ + '\'' +
                ", lateMin=" + lateMin +
                ", leaveMin=" + leaveMin +
                ", OtMin=" + OtMin +
                ", absentMin=" + absentMin +
                '}';
    }

    /**
     * Calls equals on att1stTZ first and on att2ndTZ and attOtTZ as reached, so each zone string
     * must be non-null whenever it is evaluated. It returns true only when all three equal "" and
     * all four counts are 0.
     */
    public boolean isNull() {
        return this.att1stTZ.equals("") && this.att2ndTZ.equals("") && this.attOtTZ.equals("") &&
                this.lateMin == 0 && this.leaveMin == 0 &&
                this.OtMin == 0 && this.absentMin == 0;
    }

    public boolean isNullName() {
        // A null name and an empty name both count as missing.
        return this.name == null || this.name.length() == 0;
    }

    /**
     * Matches a record whose only nonzero count is absentMin and whose three zone strings are
     * present but empty. For example, absentMin 480 with every other count 0 and all zones ""
     * returns true, while any null zone returns false.
     */
    public boolean isAbsenteeism() {
        return this.leaveMin == 0 && this.lateMin == 0 && this.OtMin == 0 && this.absentMin != 0 &&
                this.att1stTZ != null && this.att1stTZ.length() == 0 &&
                this.att2ndTZ != null && this.att2ndTZ.length() == 0 &&
                this.attOtTZ != null && this.attOtTZ.length() == 0;
    }

    /**
     * Takes characters 0-4 of the time zone, so "0900-1800" gives "09:00". The second zone
     * replaces the first only when it sorts lexically earlier, or when the first is null or empty. Strings
     * shorter than 4 characters throw.
     */
    public String getStartTime() throws IndexOutOfBoundsException {
        // Stays "" when both zones are null or empty.
        String ans = "";
        if (this.att1stTZ != null && this.att1stTZ.length() > 0) {
            ans = this.att1stTZ.substring(0, 2) + ":" + this.att1stTZ.substring(2, 4);
        }
        if (this.att2ndTZ != null && this.att2ndTZ.length() > 0 && (
                this.att1stTZ == null || this.att1stTZ.length() == 0 || this.att2ndTZ.compareTo(this.att1stTZ) < 0)) {
            ans = this.att2ndTZ.substring(0, 2) + ":" + this.att2ndTZ.substring(2, 4);
        }
        return ans;
    }

    /**
     * Reads characters 5-9, so "0900-1800" gives "18:00", and any non-empty zone shorter than 9
     * characters throws IndexOutOfBoundsException. The second zone replaces the first when the
     * first is null or when the second compares greater. An empty first zone compares less than
     * any non-empty second zone, so the second wins there too.
     */
    public String getEndTime() throws IndexOutOfBoundsException {
        String ans = "";
        if (this.att1stTZ != null && this.att1stTZ.length() > 0) {
            ans = this.att1stTZ.substring(5, 7) + ":" + this.att1stTZ.substring(7, 9);
        }
        if (this.att2ndTZ != null && this.att2ndTZ.length() > 0 && (this.att1stTZ == null || this.att2ndTZ.compareTo(this.att1stTZ) > 0)) {
            ans = this.att2ndTZ.substring(5, 7) + ":" + this.att2ndTZ.substring(7, 9);
        }
        return ans;
    }

    /**
     * Any IndexOutOfBoundsException from getStartTime or getEndTime passes through to the caller.
     */
    public long getPunchWorkMin() {
        long startTime = getAttTimeMin(getStartTime());
        long endTime = getAttTimeMin(getEndTime());
        // If either side is 0, from an empty or malformed time or a real 00:00, the result is 0.
        // Otherwise the difference is returned as is: "09:00" and "18:00" give 1080 - 540 = 540,
        // and an end before the start gives a negative count.
        return (startTime == 0 || endTime == 0) ? 0 : (endTime - startTime);
    }

    public static long getAttTimeMin(String data) {
        long out = 0;
        // Accepts only five-character text, and the character at index 2 is never checked, so
        // "09.30" parses the same as "09:30".
        if (data == null || data.length() != 5) {
            ZKLog.e(TAG, "getAttTimeMin: punch card time error");
        } else {
            try {
                int hour = Integer.parseInt(data.substring(0, 2));
                int min = Integer.parseInt(data.substring(3, 5));
                // For example, "09:30" gives 9 * 60 + 30 = 570. Hour and minute ranges are not
                // checked, so "25:99" gives 1599.
                out = hour * 60 + min;
            } catch (Exception e) {
                // unparsable time counts as 0 minutes
            }
        }
        // Returns 0 for every rejected or unparsable input, which callers cannot tell apart from a
        // real 00:00.
        return out;
    }

}
