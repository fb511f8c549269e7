/*
 * Builds one attendance summary row per person by merging two inputs: detail rows, which are
 * tallied into late, leave and punch-error figures, and summary rows, which supply name,
 * department, day counts and work hours. Converter2UUSummaryData first walks the details, closes
 * one helper each time the pin changes, and files that helper in a map keyed by pin. It then walks
 * the summaries in order and completes and emits the helper whose pin matches, so the output
 * follows the order of the summary list. trans2Hours turns the summaries' h:mm work-time strings
 * into hour strings.
 */
package com.dranolix.timecubeapp.models;

import android.support.v4.util.SimpleArrayMap;

import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.quanetia.android.tool.ZKLog;

import java.util.ArrayList;
import java.util.List;

public class UUSummaryDataHelper {
    private static final String TAG = "UUSummaryDataHelper";
    private String pin;
    private String name;
    private String department;
    private String stdWorkHour;
    private String realWorkHour;
    /**
     * These counters start at zero and are raised only by Converter2UUSummaryData as it walks the
     * detail rows.
     */
    private int lateMin = 0;
    private int lateCount = 0;
    private int leaveMin = 0;
    private int leaveCount = 0;
    private int AbsentDay = 0;
    private int stdAttDay = 0;
    private int realAttDay = 0;
    private int punchCardErrorMin = 0;
    private int punchCardErrorCount = 0;

    public static List<UUSummaryDataHelper> Converter2UUSummaryData(List<UuSummaryData> mUuSummaryDataList, List<UuDetailData> mDetailDataList) {
        List<UUSummaryDataHelper> mUUSummaryDataList = new ArrayList<>();
        SimpleArrayMap<String, UUSummaryDataHelper> detailMap = new SimpleArrayMap<>();
        Log.d("UUSummaryDataHelper", "mUuSummaryDataList " + (mUuSummaryDataList == null ? 0 : mUuSummaryDataList.size()));
        Log.d("UUSummaryDataHelper", "mDetailDataList " + (mDetailDataList == null ? 0 : mDetailDataList.size()));
        // Returns an empty list when either input is null or empty. A summary row without detail
        // rows, or detail rows without a summary row, adds nothing to the output.
        if (mUuSummaryDataList != null && mDetailDataList != null && mUuSummaryDataList.size()>0 && mDetailDataList.size()>0) {
            UUSummaryDataHelper uuSummaryDataHelper = new UUSummaryDataHelper();
            int detailSize = mDetailDataList.size();
            // details are grouped by pin; one helper is collected per pin group
            for (int i = 0; i < detailSize; i++) {
                UuDetailData mUuDetailData = mDetailDataList.get(i);
                // Each count is the number of detail rows with a non-zero value, and each Min
                // field is their sum: rows for pin A with lateMin 5, 0 and 10 give lateMin 15 and
                // lateCount 2.
                if (mUuDetailData.getLateMin() != 0) {
                    uuSummaryDataHelper.lateMin += mUuDetailData.getLateMin();
                    uuSummaryDataHelper.lateCount++;
                }
                if (mUuDetailData.getLeaveMin() != 0) {
                    uuSummaryDataHelper.leaveMin += mUuDetailData.getLeaveMin();
                    uuSummaryDataHelper.leaveCount++;
                }
                // Absent minutes count as a punch-card error only when the row is not flagged as
                // absenteeism; flagged rows add nothing here.
                if (!mUuDetailData.isAbsenteeism() && mUuDetailData.getAbsentMin() != 0) {
                    uuSummaryDataHelper.punchCardErrorMin += mUuDetailData.getAbsentMin();
                    uuSummaryDataHelper.punchCardErrorCount++;
                }
                // A run ends at its last row, which is found when the next row's pin differs or
                // when this is the final row. The bounds check keeps get(i + 1) inside the list.
                // With pins A, A, B the helpers close at indexes 1 and 2.
                if ((i + 1 <= detailSize - 1 && !mUuDetailData.getPin().equals(mDetailDataList.get(i + 1).getPin())) || i == detailSize - 1) {

                    uuSummaryDataHelper.setPin(mUuDetailData.getPin());
                    // If one pin appears in two separate runs, the later run's helper replaces the
                    // earlier one in the map, so only the later tallies survive.
                    detailMap.put(uuSummaryDataHelper.getPin(), uuSummaryDataHelper);
                    // A fresh helper is started so that the next pin's tallies begin at zero.
                    uuSummaryDataHelper = new UUSummaryDataHelper();
                }
            }

            Log.d(TAG, "map " + detailMap);
            int uuSummarySize = mUuSummaryDataList.size();
            for (int i = 0; i < uuSummarySize; i++) {
                UuSummaryData mUuSummaryData = mUuSummaryDataList.get(i);
                // A summary pin with no detail run gives null, and that row is skipped. A pin
                // listed twice in the summaries adds the same helper object twice, holding the
                // values of the later row.
                UUSummaryDataHelper temp = detailMap.get(mUuSummaryData.getPin());
                if (temp != null) {
                    temp.name = mUuSummaryData.getName();
                    temp.department = mUuSummaryData.getDepartment();
                    // Work hours are stored as converted strings; for example, 8:30 becomes 8.5.
                    temp.stdWorkHour = trans2Hours(mUuSummaryData.getStdWorkHour());
                    temp.realWorkHour = trans2Hours(mUuSummaryData.getRealWorkHour());
                    temp.stdAttDay = mUuSummaryData.getStdAttDay();
                    temp.realAttDay = mUuSummaryData.getRealAttDay();
                    temp.AbsentDay = mUuSummaryData.getAbsentDay();

                    mUUSummaryDataList.add(temp);
                }
            }
        }

        return mUUSummaryDataList;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getStdWorkHour() {
        return stdWorkHour;
    }

    public void setStdWorkHour(String stdWorkHour) {
        this.stdWorkHour = stdWorkHour;
    }

    public String getRealWorkHour() {
        return realWorkHour;
    }

    public void setRealWorkHour(String realWorkHour) {
        this.realWorkHour = realWorkHour;
    }

    public int getLateMin() {
        return lateMin;
    }

    public void setLateMin(int lateMin) {
        this.lateMin = lateMin;
    }

    public int getLateCount() {
        return lateCount;
    }

    public void setLateCount(int lateCount) {
        this.lateCount = lateCount;
    }

    public int getLeaveMin() {
        return leaveMin;
    }

    public void setLeaveMin(int leaveMin) {
        this.leaveMin = leaveMin;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getAbsentDay() {
        return AbsentDay;
    }

    public void setAbsentDay(int absentDay) {
        AbsentDay = absentDay;
    }

    public int getStdAttDay() {
        return stdAttDay;
    }

    public void setStdAttDay(int stdAttDay) {
        this.stdAttDay = stdAttDay;
    }

    public int getRealAttDay() {
        return realAttDay;
    }

    public void setRealAttDay(int realAttDay) {
        this.realAttDay = realAttDay;
    }

    public int getPunchCardErrorCount() {
        return punchCardErrorCount;
    }

    public void setPunchCardErrorCount(int punchCardErrorCount) {
        this.punchCardErrorCount = punchCardErrorCount;
    }

    public int getPunchCardErrorMin() {
        return punchCardErrorMin;
    }

    public void setPunchCardErrorMin(int punchCardErrorMin) {
        this.punchCardErrorMin = punchCardErrorMin;
    }

    @Override
    public String toString() {
        return "UUSummaryDataHelper{" +
                "pin='" + pin + '\'' +
                ", name='" + name + '\'' +
                ", department='" + department + '\'' +
                ", stdWorkHour='" + stdWorkHour + '\'' +
                ", realWorkHour='" + realWorkHour + '\'' +
                ", lateMin=" + lateMin +
                ", lateCount=" + lateCount +
                ", leaveMin=" + leaveMin +
                ", leaveCount=" + leaveCount +
                ", AbsentDay=" + AbsentDay +
                ", stdAttDay=" + stdAttDay +
                ", realAttDay=" + realAttDay +
                ", punchCardErrorMin=" + punchCardErrorMin +
                ", punchCardErrorCount=" + punchCardErrorCount +
                '}';
    }

    // "h:mm" -> hours, one decimal place when minutes are present
    private static String trans2Hours(String data) {
        // Yields 0 when the input is null, when it does not split into exactly two parts on
        // colons, or when either part is not an integer; a non-integer part is also logged.
        String hours = "0";
        if (data != null) {
            String[] arr = data.split(":");
            if (arr != null && arr.length == 2) {
                try {
                    int h = Integer.parseInt(arr[0]);
                    int min = Integer.parseInt(arr[1]);
                    // Whole hours print without decimals, so 8:00 gives 8. Otherwise the minutes
                    // become a fraction of an hour rounded to one place, so 7:20 gives 7.3.
                    if (min == 0) {
                        hours = h + "";
                    } else {
                        // String.format uses the default locale, so some devices print a comma as
                        // the decimal separator, as in 7,3.
                        hours = String.format("%.1f", (h + 1.0f * min / 60));
                    }
                } catch (java.lang.Exception e) {
                    ZKLog.e(TAG, "trans2Hours2: error", e);
                }
            }
        }

        return hours;
    }

}
