/*
 * Lets the user pick a birthday on three scroll wheels and returns it to the caller as a
 * "yyyy-MM-dd" string under "result". getDataPick inflates the picker, sets the year wheel to 1950
 * through the current year, months to 1 to 12 and days to that month's length, and positions all
 * three on today. When any wheel stops, the scroll listener rebuilds the day wheel from the
 * current year and month. Submitting reads the three wheels back into a Calendar.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.quanetia.android.widget.DatePicker.DateObject;
import com.quanetia.android.widget.DatePicker.NumericWheelAdapter;
import com.quanetia.android.widget.DatePicker.OnWheelScrollListener;
import com.quanetia.android.widget.DatePicker.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 修改生日日期
 */
public class ModifyBirthdayActivity extends BaseActivity {
    private static final String TAG = ModifyBirthdayActivity.class.getSimpleName();

    private LinearLayout mSelectBirthdayLayout;

    private LayoutInflater inflater = null;

    /**
     * Filled by getDateList with the last index whose year equals mYear.
     */
    private int mCurrentDateItem = 0;
    private ArrayList<DateObject> mDateList;
    /**
     * Starting values only; getDataPick overwrites them with today's date before any wheel is
     * built.
     */
    private int mYear = 1996;
    /**
     * After getDataPick this is 1-based, so it is shifted down by one when positioning the month
     * wheel.
     */
    private int mMonth = 0;
    private int mDay = 1;

    WheelView mYearWheelView;
    WheelView mMonthWheelView;
    WheelView mDayWheelView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_birthday;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText("", getString(R.string.user_info));
        setRightLayout(getString(R.string.action_submit));
        // The inflater must exist before initView, because getDataPick inflates the wheel layout
        // through it.
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();

    }

    public void initView() {
        mSelectBirthdayLayout = (LinearLayout) findViewById(R.id.select_birthday_layout);
        // The arguments -1 and 365 reach getDateList: start one year back from today and build 365
        // following days.
        mSelectBirthdayLayout.addView(getDataPick(-1, 365));

    }

    private View getDataPick(int yearAgo, int totalDay) {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DATE);
        // mYear is already set above, which getDateList needs for its mCurrentDateItem match.
        mDateList = getDateList(yearAgo, totalDay);

        View view = inflater.inflate(R.layout.wheel_date_picker, null);

        mYearWheelView = (WheelView) view
                .findViewById(R.id.request_begin_date_wheelview);
        // Item index i stands for year 1950 + i, so item 0 is 1950 and the last item is the
        // current year.
        mYearWheelView.setAdapter(new NumericWheelAdapter(1950, mYear));
        mYearWheelView.setLabel("年");
        mYearWheelView.setCyclic(false);
        mYearWheelView.addScrollingListener(scrollListener);
        mYearWheelView.setOnTouchListener(onTouchListener);

        mMonthWheelView = (WheelView) view
                .findViewById(R.id.request_begin_hour_wheelview);
        // Item index i stands for month i + 1, shown zero-padded, so item 0 shows "01".
        mMonthWheelView.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        mMonthWheelView.setLabel("月");
        mMonthWheelView.setCyclic(true);
        mMonthWheelView.addScrollingListener(scrollListener);
        mMonthWheelView.setOnTouchListener(onTouchListener);

        mDayWheelView = (WheelView) view
                .findViewById(R.id.request_begin_minute_wheelview);
        // The day wheel's length depends on year and month, so it is built through initDay rather
        // than given a fixed adapter.
        initDay(mYear, mMonth);
        mDayWheelView.setLabel("日");
        mDayWheelView.setCyclic(true);
        mDayWheelView.addScrollingListener(scrollListener);
        mDayWheelView.setOnTouchListener(onTouchListener);

        // set current time
        mYearWheelView.setCurrentItem(mYear - 1950);
        // Today's 1-based month and day become 0-based item indexes here, e.g. month 3 becomes
        // item 2.
        mMonthWheelView.setCurrentItem(mMonth - 1);
        mDayWheelView.setCurrentItem(mDay - 1);

        return view;
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (R.id.request_begin_date_wheelview == wheel.getId()) {
                mYearWheelView.setCurrentItem(wheel.getCurrentItem());
            } else if (R.id.request_begin_hour_wheelview == wheel.getId()) {
                mMonthWheelView.setCurrentItem(wheel.getCurrentItem());
            } else if (R.id.request_begin_minute_wheelview == wheel.getId()) {
                mDayWheelView.setCurrentItem(wheel.getCurrentItem());
            }
            // Year and month are read back from the wheels rather than from mYear and mMonth,
            // which keep the values set at creation.
            int n_year = mYearWheelView.getCurrentItem() + 1950;
            int n_month = mMonthWheelView.getCurrentItem() + 1;

            // A new day adapter is built after every stop, e.g. year item 1 (1951) with month item
            // 1 (February) gives days 1 to 28.
            initDay(n_year, n_month);
            int n_maxDay = getDay(n_year, n_month);
            if (mDayWheelView.getCurrentItem() >= n_maxDay) {
                mDayWheelView.setCurrentItem(n_maxDay - 1);
            }
        }
    };

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {// 这里如果返回true的话，touch事件将被拦截
            // Stops parent views from intercepting the drag so the wheel keeps the gesture;
            // returning false still lets the wheel handle the event.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    private void initDay(int year, int month) {
        mDayWheelView
                .setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
    }

    /**
     * Returns the month length for a 1-based month; February takes 29 when year % 4 is 0 and 28
     * otherwise, so 1952 gives 29 and 1953 gives 28.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;

                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }

        return day;
    }

    /**
     * Moves today's date by yearAgo years, then adds one day at a time for totalDay steps, storing
     * a DateObject for each day; the starting day itself is never added.
     */
    public ArrayList<DateObject> getDateList(int yearAgo, int totalDay) {
        mCurrentDateItem = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, yearAgo);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        ArrayList<DateObject> dateList = new ArrayList<DateObject>();
        Context context = getApplicationContext();
        DateObject dateObject;
        for (int i = 0; i < totalDay; i++) {
            calendar.add(Calendar.DATE, 1);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            date = calendar.get(Calendar.DATE);
            weekday = calendar.get(Calendar.DAY_OF_WEEK);
            dateObject = new DateObject(context, year, month, date, weekday);
            dateList.add(dateObject);
            // Later matches overwrite earlier ones, so mCurrentDateItem ends as the last index in
            // mYear.
            if (year == mYear) {
                mCurrentDateItem = i;
            }
        }
        return dateList;
    }


    @Override
    public void onClick(View v) {

        super.onClick(v);
        int year, month, day;
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
            case R.id.right_text:
                year = mYearWheelView.getCurrentItem() + 1950;
                // The month wheel index is already 0-based, which matches the Calendar month
                // numbering that c.set expects, so no offset is applied.
                month = mMonthWheelView.getCurrentItem();
                // wheel items start at day 1
                day =mDayWheelView.getCurrentItem() + 1;
                // Calendar.set changes only year, month and day, so the time of day stays as now,
                // but only the date is formatted.
                Calendar c = Calendar.getInstance();
                c.set(year,month, day);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }



}
