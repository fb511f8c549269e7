/*
 * Turns attendance summary objects into a list of labelled entries, one per category with a
 * nonzero value, and maps each category code to its color, name and title resources. Both
 * transform overloads call addData once per category in a fixed order. addData drops zero values
 * and resolves the display name through getTypeName and the application context. Codes 0 to 10 are
 * positions in the parallel arrays COLOR, TYPE_NAME and TYPE_TITLE, while code 99 is checked
 * separately in every lookup. Each lookup needs TimecubeApplication's context to be available.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;

import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TimecubeApplication;

import java.util.ArrayList;
import java.util.List;

public class AberrantAttData {

    /**
     * Codes 0 to 10 index COLOR, TYPE_NAME and TYPE_TITLE directly, so a new code must be appended
     * to all three arrays at the same position.
     */
    public static final int TYPE_NORMAL_SIGN_IN = 0;
    public static final int TYPE_NORMAL_SIGN_OUT = 1;
    public static final int TYPE_LATE_IN = 2;
    public static final int TYPE_EARLY_OUT = 3;
    public static final int TYPE_OT = 4;
    public static final int TYPE_ASK_LEAVE = 5;
    public static final int TYPE_HOLIDAY = 6;
    public static final int TYPE_ABSENT = 7;
    public static final int TYPE_ON_TRIP = 8;
    public static final int TYPE_QUENQIN = 9;
    public static final int TYPE_BUSINESS = 10;

    /**
     * 99 lies outside the arrays, so getColor, getTypeName and getTypeTitle test for it before
     * indexing; any other code above 10 or below 0 throws ArrayIndexOutOfBoundsException.
     */
    public static final int TYPE_PUNCH_CARD_ERROR = 99;

    private static final String TAG = "AberrantAttData";

    /**
     * Holds color resource ids, not resolved colors; getColor(int) resolves them through the
     * application resources.
     */
    private static final int[] COLOR = new int[]{
            R.color.normal_signin,
            R.color.normal_signout,
            R.color.late,
            R.color.early,
            R.color.overwork,
            R.color.time_off,
            R.color.holiday,
            R.color.absent,
            R.color.field_out,
            R.color.sign_card,
            R.color.business_trip
    };
    private static final int[] TYPE_NAME = new int[]{
            R.string.clock_in,
            R.string.clock_out,
            R.string.prompt_late,
            R.string.prompt_earlyleave,
            R.string.prompt_over_time,
            R.string.prompt_ask_for_leave,
            R.string.prompt_holiday,
            R.string.prompt_absent,
            R.string.prompt_field_out,
            R.string.prompt_absence_duty,
            R.string.prompt_business
    };

    /**
     * Normal sign in, normal sign out and holiday have no statistic title and map to nullString.
     */
    private static final int[] TYPE_TITLE = new int[]{
            R.string.nullString,
            R.string.nullString,
            R.string.title_activity_late_statistic,
            R.string.title_activity_eralyleave_statistic,
            R.string.title_activity_ot_statistic,
            R.string.title_activity_askforleave_statistic,
            R.string.nullString,
            R.string.title_activity_absent_statistic,
            R.string.title_activity_bustrip_statistic,
            R.string.title_activity_attendance_statistics,
            R.string.title_activity_business_travel
    };


    private String name;
    private int type;
    /**
     * Holds hours when built from ZKTime5MyAtt and counts when built from ZKTime5AllAtt;
     * AttStatusAdapter chooses the unit label to match.
     */
    private float time;

    /**
     * List order follows the call order: leave, absent, early out, late, on trip, overtime, punch
     * card error, business. Normal sign in/out, holiday and quenqin are never produced.
     */
    public static List<AberrantAttData> transform(ZKTime5MyAtt myAtt) {
        List<AberrantAttData> dataList = new ArrayList<>();
        addData(dataList, TYPE_ASK_LEAVE, myAtt.getTotalLeaveHours());
        addData(dataList, TYPE_ABSENT, myAtt.getTotalAbsenceHours());
        addData(dataList, TYPE_EARLY_OUT, myAtt.getTotalEarlyOutHours());
        addData(dataList, TYPE_LATE_IN, myAtt.getTotalLateInHours());
        addData(dataList, TYPE_ON_TRIP, myAtt.getTotalOutSizeHours());
        addData(dataList, TYPE_OT, myAtt.getTotalOtHours());
        addData(dataList, TYPE_PUNCH_CARD_ERROR, myAtt.getPunchCardErrorHours());
        addData(dataList, TYPE_BUSINESS, myAtt.getTotalBusinessHours());
        return dataList;
    }

    /**
     * Same categories and order as the personal overload, but fed with counts instead of hour
     * totals.
     */
    public static List<AberrantAttData> transform(ZKTime5AllAtt allAtt) {
        List<AberrantAttData> dataList = new ArrayList<>();
        addData(dataList, TYPE_ASK_LEAVE, allAtt.getTotalLeaveTimes());
        addData(dataList, TYPE_ABSENT, allAtt.getAbsenceTimes());
        addData(dataList, TYPE_EARLY_OUT, allAtt.getEarlyOutTimes());
        addData(dataList, TYPE_LATE_IN, allAtt.getLateInTimes());
        addData(dataList, TYPE_ON_TRIP, allAtt.getOutSideTimes());
        addData(dataList, TYPE_OT, allAtt.getTotalOtTimes());
        addData(dataList, TYPE_PUNCH_CARD_ERROR, allAtt.getPunchCardErrorTimes());
        addData(dataList, TYPE_BUSINESS, allAtt.getBusinessTimes());
        return dataList;
    }

    private static void addData(List<AberrantAttData> list, int type, float time) {
        // Uses an exact float comparison: 0.5 is kept, while 0 and -0.0f are dropped; negative
        // values are kept.
        if (time != 0) {
            AberrantAttData data = new AberrantAttData();
            data.setName(getString(getTypeName(type)));
            data.setType(type);
            data.setTime(time);
            list.add(data);
        }
    }

    public static String getString(@StringRes int id) {
        return TimecubeApplication.getContext().getString(id);
    }

    @ColorInt
    public int getColor() {
        return getColor(type);
    }

    /**
     * Returns a resolved color value rather than a resource id, so the result can go straight to
     * setBackgroundColor.
     */
    @ColorInt
    public static int getColor(int type) {
        return type == TYPE_PUNCH_CARD_ERROR ?
                TimecubeApplication.getContext().getResources().getColor(R.color.punch_card_err) :
                TimecubeApplication.getContext().getResources().getColor(COLOR[type]);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    @StringRes
    public static int getTypeName(int type) {
        return type == TYPE_PUNCH_CARD_ERROR ?
                R.string.punchCardError :
                TYPE_NAME[type];
    }

    /**
     * Titles for normal sign in, normal sign out and holiday resolve to nullString.
     */
    @StringRes
    public static int getTypeTitle(int type) {
        return type == TYPE_PUNCH_CARD_ERROR ?
                R.string.punchCardErrorTitle :
                TYPE_TITLE[type];
    }
}
