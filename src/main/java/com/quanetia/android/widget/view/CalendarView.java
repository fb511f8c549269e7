/*
 * Draws a Sunday-first calendar grid inside a ViewFlipper: either six weeks around the month of
 * curDate or the single week that contains it, with a weekday header, day numbers, and highlights
 * for today, the touched cell and the selected range, plus small coloured squares for records
 * keyed by date strings. Each onDraw first recomputes the grid, because calculateDate or
 * calculateWeeklyDate fill the day-number array, the in-month index range and the first and last
 * shown dates, and only then paints; the drawing helpers depend on that state being fresh. Surface
 * holds the pixel sizes and paints, which onLayout derives from the width set in onMeasure.
 * Touches go through a GestureDetector: flings are passed to an OnGestureListener, while a lifted
 * tap is mapped to a cell, turned into downDate, folded into a single or two-tap range selection
 * and reported through OnItemClickListener. One Calendar instance is shared by many methods, which
 * reset it with setTime before use.
 */
package com.quanetia.android.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.quanetia.android.R;
import com.quanetia.android.tool.ZKLog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CalendarView extends ViewFlipper implements View.OnTouchListener, GestureDetector.OnGestureListener {

    private static final String TAG = "CalendarView";

    /**
     * 日历一些数据
     */
    private Surface surface;

    /**
     * 今天
     */
    private Date today;

    /**
     * 当前显示的日期
     */
    private Date curDate;

    /**
     * 当前点击，点击过的日期格子的背景会变成不一样的颜色
     */
    private Date downDate;

    /**
     * 根据index确定点击的日期
     */
    private int downIndex = -1;

    /**
     * 选中的开始
     */
    private Date selectedStartDate;

    /**
     * 选中的结束
     */
    private Date selectedEndDate;
    /**
     * 处理一些计算操作
     */
    private Calendar calendar;

    /**
     * 日期
     */
    private int[] date = new int[42];

    /**
     * 当前月份开始index
     */
    private int curStartIndex;

    /**
     * 当前月份结束index
     */
    private int curEndIndex;

    /**
     * 显示的最早日期
     */
    private Date showFirstDate;

    /**
     * 显示的最后日期
     */
    private Date showLastDate;

    /**
     * 记录
     * key 日期 类似20150810
     */
    private Map<String, Set> recordMap;

    /**
     * 记录缓存
     */
    private Map<String, Map<String, Set>> recordMapCache;

    /**
     * 手势检测
     */
    private GestureDetector gd;


    /**
     * 点击事件
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 多选时是否已选完一个区间
     */
    private boolean completed = false;

    /**
     * 可多选复选
     */
    private boolean isSelectMore = false;

    /**
     * 显示一周
     */
    private boolean isShowWeek = false;

    /**
     * 手势滑动
     */
    private OnGestureListener onGestureListener;


    /**
     * Year of curDate, captured by calculateDate before it moves the calendar; used only as the
     * year part of month-view record keys.
     */
    private int selectedYear;

    /**
     * The 1-based month of curDate, read as the 0-based month after adding one month, and -1 until
     * the first month calculation. For example, curDate in August has MONTH 7, one month later
     * gives 8, so the keys read yyyy08dd.
     */
    private int selectedMonth = -1;

    private Context mContext;

    public CalendarView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        recordMapCache = new HashMap<>();
        today = new Date();
        // Start, end and shown date all begin as the same instant, so today's cell is found and
        // painted as selected until a tap changes the selection.
        selectedEndDate = selectedStartDate = curDate = today;
        calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        surface = new Surface();
        // Density is kept only to size the border width in Surface.init.
        surface.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(surface.bgColor);
        // This view is the detector's listener, so the onDown, onFling and other callbacks below
        // receive its results.
        gd = new GestureDetector(this);
        // onTouch on this view only sees events that dispatchTouchEvent passes on to super, that
        // is, those the detector did not report as handled.
        setOnTouchListener(this);
    }

    /**
     * Empties the view's own copy of the records, since setRecordMap copies them, and redraws
     * without squares; it does nothing before any records were set.
     */
    public void clearMap() {
        Log.d(TAG, "clearMap: " + recordMap);
        if (recordMap != null) {
            recordMap.clear();
            invalidate();
        }
    }

    /**
     * 大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置大小
        Log.v(TAG, "onMeasure");
        // Width ignores the parent's measure spec: it is the display width minus two padding_10
        // margins, which Surface.init later divides by 7 to get the cell width.
        surface.width = getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.padding_10) * 2;
        if (!isShowWeek) {
        }
        widthMeasureSpec=MeasureSpec.makeMeasureSpec(surface.width, MeasureSpec.EXACTLY);
        // Height is whatever Surface.init last computed in onLayout; both specs are EXACTLY, so
        // super measures the children to this size.
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(surface.height,MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d(TAG, "[onLayout] changed:" + (changed ? "new size" : "not change")
                + " left:" + left
                + " top:" + top
                + " right:" + right
                + " bottom:" + bottom);
        // Cell sizes and paints are rebuilt only when the bounds change, so toggling isShowWeek
        // alone does not resize the grid.
        if (changed) {
            surface.init(isShowWeek);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 绘制日历
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw");

        // 绘制星期一到星期天
        float weekY = surface.monthHeight + ((surface.weekHeight * 1) / 2);

        // Uses weekY as the text baseline, half the header height down. Each label is centred by
        // adding half of the cell width left over after the text, because weekPaint keeps the
        // default left alignment.
        for (int i = 0; i < surface.weekText.length; i++) {
            float weekX = (surface.cellWidth * i)
                    + (surface.cellWidth - surface.weekPaint
                    .measureText(getResources().getString(surface.weekText[i]))) / 2;
            canvas.drawText(mContext.getResources().getString(surface.weekText[i]), weekX, weekY, surface.weekPaint);
        }
        // 计算日期
        if (!isShowWeek) {
            // Both calculate methods rewrite date[], curStartIndex, curEndIndex, showFirstDate and
            // showLastDate, and everything drawn below reads these.
            calculateDate();
        } else {
            calculateWeeklyDate();
        }
        // Selection backgrounds go down before today's fill and all text, so today's fill covers a
        // selected cell and the numbers stay on top.
        drawDownOrSelectedBg(canvas);

        // 计算今天所在的格子
        int currentIndex = -1;
        calendar.setTime(curDate);
        // Today is only marked when curDate and today share a year and month, compared as strings
        // that join the year with the 0-based month.
        String srt = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        String todaySrt = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        if (srt.equals(todaySrt)) {
            int day = calendar.get(Calendar.DATE);
            // In month view, today's cell is the cell of the 1st plus day-1; for example,
            // curStartIndex 3 and the 10th give cell 12.
            currentIndex = curStartIndex + day - 1;
            if (isShowWeek) {
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                long tom = calendar.getTimeInMillis();
                ZKLog.d(TAG, "onDraw: day of week " + week);
                // Week view replaces that index with today's weekday column (Sunday is 0), but
                // only when today falls between the Sunday and Saturday of curDate's week.
                if (judgeIsInWeek(tom)) {
                    ZKLog.d(TAG, "onDraw: is in week");
                    currentIndex = week - 1;
                } else {
                    currentIndex = -1;
                    ZKLog.d(TAG, "onDraw: not in week");
                }
            }
        }
        ZKLog.d(TAG, "onDraw: cur date " + srt);
        ZKLog.d(TAG, "onDraw: today date " + todaySrt);
        ZKLog.d(TAG, "onDraw: cur start Index " + curStartIndex);
        // 绘制每个格子
        int length = 42;
        if (!isShowWeek) {
            length = 42;
        } else {
            length = 7;
        }
        if (recordMap != null) {
            Log.d(TAG, "dateStr recordMap=" + recordMap.size());
        } else {
            Log.d(TAG, "dateStr recordMap null=");

        }
        // demo advances one day per in-range cell, starting at the first shown date. Only the week
        // view reads it, so that its keys carry the correct month and year across a month
        // boundary.
        Calendar demo = Calendar.getInstance();
        demo.setTime(showFirstDate);
        for (int i = 0; i < length; i++) {
            int color = surface.textColor;
            // 上个月或下个月的日期不绘制
            if (isLastMonth(i) || isNextMonth(i)) {
                // Cells outside curStartIndex up to curEndIndex get no text, fill or squares. In
                // week view that range is 0 to 7, so every cell is drawn.
                color = surface.borderColor;
            } else {
                //记录打卡提示
                String dateStr;
                if (!isShowWeek) {
                    // In December, next month's index 0 arrives here and becomes 12, while
                    // selectedYear was taken before the month was added, so a December 2015 grid
                    // builds keys 201512dd.
                    if (selectedMonth == 0) {
                        selectedMonth = 12;
                    }
                    // The key is the year, a two-digit month and a two-digit day; for example,
                    // 2015, 8 and 10 give 20150810.
                    dateStr = selectedYear + String.format("%1$02d", selectedMonth) + String.format("%1$02d", date[i]);
                } else {
                    dateStr = demo.get(Calendar.YEAR) + String.format("%1$02d", demo.get(Calendar.MONTH) + 1) + String.format("%1$02d", date[i]);
                    demo.add(Calendar.DATE, 1);
                }

                if (currentIndex != -1 && i == currentIndex) {
                    drawCellBg(canvas, i, surface.cellTodayColor);
                    // Today's number is drawn in white on top of the today fill.
                    color = surface.todayNumberColor;
                }

                // 选中的日期
                if (downIndex > -1 && downIndex == i) {
                    Log.d(TAG, "dateStr downIndex=" + downIndex);
                    // The touched cell's number also turns white; drawDownOrSelectedBg has already
                    // painted its fill.
                    color = surface.todayNumberColor;
                }
                // 绘制文字
                drawCellText(canvas, i, date[i], color);
                // 绘制小框
                if (recordMap != null && recordMap.containsKey(dateStr)) {
                    Log.v(TAG, "dateStr recordMap contain=");
                    Set set = recordMap.get(dateStr);
                    if (set != null) {
                        // count is the slot of the next square, counted from the cell's right
                        // edge.
                        int count = 0;
                        boolean flagRec01 = false;
                        for (Object s : set) {
                            // Each element is unboxed as an int, so the sets must hold Integer
                            // values.
                            int type = (int) s;
                            if (type == 0 || type == 1) {
                                // Types 0 and 1 share one square of the same colour: whichever
                                // comes first draws it and takes a slot, and the other is skipped.
                                if (!flagRec01) {
                                    drawSmallRect(canvas, i, count, surface.typeColor[type]);
                                    count++;
                                }
                                flagRec01 = true;
                            } else {
                                // Every other type takes its own slot: types 2 to 10 index
                                // typeColor, 99 uses a fixed colour, and count advances for each
                                // such element.
                                if (type < surface.typeColor.length)
                                    drawSmallRect(canvas, i, count, surface.typeColor[type]);
                                else if (type == 99) {
                                    drawSmallRect(canvas, i, count, Color.parseColor("#9952c6"));
                                }
                                count = count + 1;
                            }
                        }
                    }
                }

            }
        }

        super.onDraw(canvas);
    }

    //月视图计算日期
    private void calculateDate() {
        // DAY_OF_WEEK of the 1st runs from 1 (Sunday) to 7. A month that starts on Sunday is
        // pushed to index 7, so the first row always shows at least one day of the previous month.
        calendar.setTime(curDate);
        calendar.set(Calendar.DATE, 1);
        int day = calendar.get(Calendar.DAY_OF_WEEK);//DAY_OF_WEEK从1开始
        Log.d(TAG, "day in week:" + day);
        if (day == 1) {
            day = 8;
        }
        curStartIndex = day - 1;

        // preDay is the number of leading cells from the previous month. For example, a 1st on a
        // Wednesday (4) gives preDay 3, and with a 30-day previous month cells 0 to 2 hold 28, 29
        // and 30.
        int preDay = day - 1;
        date[preDay] = 1;
        if (preDay > 0) {
            // With a lenient Calendar, DATE 0 rolls back to the last day of the previous month,
            // which gives that month's length.
            calendar.set(Calendar.DATE, 0);
            int maxDate = calendar.get(Calendar.DATE);
            for (int i = preDay - 1; i >= 0; i--) {
                date[i] = maxDate;
                maxDate--;
            }
            // The calendar is still in the previous month, so showFirstDate becomes the date of
            // cell 0, keeping curDate's time of day.
            calendar.set(Calendar.DATE, date[0]);
        }
        showFirstDate = calendar.getTime();


        calendar.setTime(curDate);
        selectedYear = calendar.get(Calendar.YEAR);
        // Adding a month and then setting DATE 0 lands on the last day of curDate's month, so
        // monthOfDay is its length; the added month also yields the 1-based month for
        // selectedMonth.
        calendar.add(Calendar.MONTH, 1);
        selectedMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DATE, 0);
        int monthOfDay = calendar.get(Calendar.DATE);
        // Day 1 is already at preDay, so this loop places days 2 through monthOfDay.
        for (int i = 1; i < monthOfDay; i++) {
            date[preDay + i] = i + 1;
        }
        // curEndIndex is exclusive: it is the first cell after the month.
        curEndIndex = preDay + monthOfDay;

        //next month
        int length = 42;
        if (!isShowWeek) {
            length = 42;
        } else {
            length = 7;
        }
        // The remaining cells restart at 1 for the next month. Since preDay is at most 7 and a
        // month has at most 31 days, curEndIndex is at most 38, so at least four next-month cells
        // always follow.
        for (int i = preDay + monthOfDay; i < length; i++) {
            date[i] = i - (preDay + monthOfDay) + 1;
        }
        if (curEndIndex < length) {
            // Steps from the month's last day into the next month before setting the last cell's
            // day, so showLastDate lands in the next month.
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.DATE, date[length - 1]);
        showLastDate = calendar.getTime();
    }

    //周视图计算日期
    private void calculateWeeklyDate() {
        // Fills the seven cells of curDate's Sunday-to-Saturday week. curDate's own day goes in
        // its weekday column, then the loops walk one day at a time backwards to Sunday and
        // forwards to Saturday.
        calendar.setTime(curDate);
        int day = calendar.get(Calendar.DAY_OF_WEEK);//DAY_OF_WEEK从1开始
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "day in week:" + day);
        date[day - 1] = curDay;
        // Every week cell counts as in range, so none is blanked as belonging to another month.
        curStartIndex = 0;
        curEndIndex = 7;
        // When curDate is itself the Sunday or the Saturday, the matching loop below never runs,
        // so that bound is set here.
        if (day == 1) {
            showFirstDate = calendar.getTime();
        } else if (day == 7) {
            showLastDate = calendar.getTime();
        }
        for (int i = day - 1; i > 0; i--) {
            calendar.add(Calendar.DATE, -1);
            // Day numbers wrap across month ends; for example, Tuesday the 1st after a 31-day
            // month gives 30, 31, 1, 2 and onwards.
            date[i - 1] = calendar.get(Calendar.DATE);
            if (i == 1) {
                showFirstDate = calendar.getTime();
            }
        }
        // Resets to curDate because the backward walk moved the shared calendar.
        calendar.setTime(curDate);
        for (int i = day + 1; i <= 7; i++) {
            calendar.add(Calendar.DATE, 1);
            date[i - 1] = calendar.get(Calendar.DATE);
            if (i == 7) {
                showLastDate = calendar.getTime();
            }
        }
    }

    // 绘制一个格子的文字
    private void drawCellText(Canvas canvas, int index, int text, int color) {
        // Indexes map to a 1-based column and row; for example, index 9 is column 3, row 2.
        int numX = getXByIndex(index);
        int numY = getYByIndex(index);
        surface.datePaint.setColor(color);
        // The baseline sits half a cell plus a tenth of a cell below the top of the row.
        float y = surface.monthHeight + surface.weekHeight + ((numY - 1) * surface.cellHeight)
                + ((surface.cellHeight * 1) / 2) + ((surface.cellHeight) / 10);
        // datePaint is centre-aligned, so x is the cell centre shifted right by an eighth of the
        // number's width. The width is measured without the zero padding that drawText then adds.
        float x = (surface.cellWidth * (numX - 1))
                + (surface.cellWidth + (surface.datePaint.measureText("" + text) / 4)) / 2;
        canvas.drawText(String.format("%1$02d", text), x, y, surface.datePaint);
    }

    // 绘制小框
    private void drawSmallRect(Canvas canvas, int i, int number, int color) {
        // Squares fill leftwards from the cell's bottom-right corner: slot number spans from the
        // right edge minus (number+1) widths to the right edge minus number widths, and each is
        // one smallRectHeight tall.
        int numX = getXByIndex(i);
        int numY = getYByIndex(i);
        float top = surface.monthHeight + surface.weekHeight + (numY - 1) * surface.cellHeight;
        float left = (surface.cellWidth * (numX - 1));
        surface.smallRectPaint.setColor(color);

        // The square is filled with this new Paint; smallRectPaint only receives the colour.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        Log.v(TAG, "dateStr color=" + color);
        canvas.drawRect(left + surface.cellWidth - ((number + 1) * surface.smallRectWidth), top
                + surface.cellHeight - surface.smallRectHeight, left + surface.cellWidth
                - (number * surface.smallRectWidth), top + surface.cellHeight, paint);
    }

    // 绘制格子的背景
    private void drawCellBg(Canvas canvas, int index, int color) {
        // The fill is inset by borderWidth on the left and top only; for example, cellWidth 100
        // and border 1 make column 1 span x from 1 to 100.
        int numX = getXByIndex(index);
        int numY = getYByIndex(index);
        surface.cellBgPaint.setColor(color);
        float left = (surface.cellWidth * (numX - 1)) + surface.borderWidth;
        float top = surface.monthHeight + surface.weekHeight + (numY - 1) * surface.cellHeight
                + surface.borderWidth;
        canvas.drawRect(left, top, left + surface.cellWidth - surface.borderWidth, top
                + surface.cellHeight - surface.borderWidth, surface.cellBgPaint);
    }

    /**
     * 绘制 选中或按下
     */
    private int drawDownOrSelectedBg(Canvas canvas) {
        // Returns the last cell painted as selected, or -1 when the selection lies outside the
        // shown dates.
        int index = -1;

        // The touched cell is filled first, so a selected range painted next covers it.
        if (downDate != null) {
            drawCellBg(canvas, downIndex, surface.cellDownColor);
        }
        // Only looks for selected cells when the selected range overlaps the dates from
        // showFirstDate to showLastDate.
        if (!selectedEndDate.before(showFirstDate) && !selectedStartDate.after(showLastDate)) {
            // 判断选中的日期包含着哪些格子
            int[] startAndEnd = new int[]{-1, -1};
            // Searches in up to three passes (previous-month cells, this month's cells, then
            // next-month cells), each with the calendar in the matching month, and stops once the
            // end cell is found.
            calendar.setTime(curDate);
            calendar.add(Calendar.MONTH, -1);
            findSelectedIndex(0, curStartIndex, calendar, startAndEnd);
            if (startAndEnd[1] == -1) {
                calendar.setTime(curDate);
                findSelectedIndex(curStartIndex, curEndIndex, calendar, startAndEnd);
            }
            int length = 42;
            if (!isShowWeek) {
                length = 42;
            } else {
                length = 7;
            }
            if (startAndEnd[1] == -1) {
                calendar.setTime(curDate);
                calendar.add(Calendar.MONTH, 1);
                findSelectedIndex(curEndIndex, length, calendar, startAndEnd);
            }

            // A range that starts before the grid begins at cell 0, and one that ends after it
            // runs to cell 41.
            if (startAndEnd[0] == -1) {
                startAndEnd[0] = 0;
            }
            if (startAndEnd[1] == -1) {
                startAndEnd[1] = 41;
            }
            for (int i = startAndEnd[0]; i <= startAndEnd[1]; i++) {
                index = i;
                drawCellBg(canvas, i, surface.cellSelectedColor);
            }
        }
        return index;
    }

    /**
     * Turns each cell's day number into a full date in the calendar's month and records the
     * indexes whose instant equals the selection start or end. Equality is exact, so the time of
     * day must match too; it does when dates come from curDate through this calendar.
     */
    private void findSelectedIndex(int start, int end, Calendar calendar, int[] startAndEnd) {
        for (int i = start; i < end; i++) {
            // date here is still the int[] field, because the local Date declared on the next line
            // only shadows it from that point on.
            calendar.set(Calendar.DATE, date[i]);
            Date date = calendar.getTime();
            if (date.compareTo(selectedStartDate) == 0) {
                startAndEnd[0] = i;
            }
            if (date.compareTo(selectedEndDate) == 0) {
                startAndEnd[1] = i;
                break;
            }
        }
    }

    public Date getSelectedStartDate() {
        return selectedStartDate;
    }

    public Date getSelectedEndDate() {
        return selectedEndDate;
    }

    /**
     * 根据索引判断是否是上个月份
     */
    private boolean isLastMonth(int i) {
        return i < curStartIndex;
    }

    /**
     * 根据索引判断是否是下个月份
     */
    private boolean isNextMonth(int i) {
        return i >= curEndIndex;
    }

    /**
     * 根据索引计算X
     */
    private int getXByIndex(int index) {
        // Gives the 1-based column; for example, index 16 is column 3, and getYByIndex puts it in
        // row 3.
        return (index % 7) + 1;
    }

    /**
     * 根据索引计算Y
     */
    private int getYByIndex(int index) {
        return index / 7 + 1;
    }

    /**
     * 获取当前选中日历
     */
    public Calendar getSelectedCalendar() {
        // Returns the view's shared Calendar set to curDate; later draws and taps move it, so the
        // object does not keep this value.
        calendar.setTime(curDate);
        return calendar;
    }

    /**
     * 点击左边
     */
    public Calendar clickLeftMonth() {
        // Moving to another month or week drops the touched index and the view's record copy, so
        // no stale squares show until new records are set.
        downIndex = -1;
        if (recordMap != null) {
            recordMap.clear();
        }
        if (!isShowWeek) {
            calendar.setTime(curDate);
            calendar.add(Calendar.MONTH, -1);
        } else {
            calendar.setTime(curDate);
            // In week view, adding WEEK_OF_MONTH moves by seven days and crosses month boundaries
            // as needed.
            calendar.add(Calendar.WEEK_OF_MONTH, -1);
        }

        curDate = calendar.getTime();
        invalidate();
        // Returns the shared Calendar, positioned at the new curDate.
        return calendar;
    }

    /**
     * 点击右边
     */
    public Calendar clickRightMonth() {
        downIndex = -1;
        if (recordMap != null) {
            recordMap.clear();
        }
        if (!isShowWeek) {
            calendar.setTime(curDate);
            calendar.add(Calendar.MONTH, 1);
        } else {
            calendar.setTime(curDate);
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
        }
        curDate = calendar.getTime();
        invalidate();
        return calendar;
    }

    /**
     * 设置一个日期
     */
    public void setCalendarData(Date date) {
        // Only curDate changes here; the selection and the touched date keep their values.
        calendar.setTime(date);
        curDate = date;
        invalidate();
    }

    /**
     * 获取一个日期
     */
    public void getCalendatData() {
        calendar.getTime();
    }

    public boolean isSelectMore() {
        return isSelectMore;
    }

    /**
     * 设置是否可以复选
     */
    public void setSelectMore(boolean isSelectMore) {
        this.isSelectMore = isSelectMore;
    }

    /**
     * 是否显示周
     */
    public boolean isShowWeek() {
        return isShowWeek;
    }

    /**
     * 设置是否显示周
     * true:周 false:月
     */
    public void setShowWeek(boolean isShowWeek) {
        // Drawing and touch mapping read this flag at once, but the row count only follows it
        // after Surface.init runs again in onLayout, which needs changed bounds.
        this.isShowWeek = isShowWeek;
    }

    public Map<String, Set> getRecordMap() {
        return recordMap;
    }

    public void setRecordMap(String key, Map<String, Set> recordMap) {
        // Stores a shallow copy, so this view's own clears leave the caller's map intact, though
        // the Sets are shared. key is ignored, and recordMap must not be null because putAll would
        // throw.
        this.recordMap = new HashMap<>();
        this.recordMap.putAll(recordMap);
        invalidate();
    }

    public Map<String, Map<String, Set>> getRecordMapCache() {
        return recordMapCache;
    }

    /**
     * The view only stores and returns this cache; nothing in the view reads it.
     */
    public void setRecordMapCache(Map<String, Map<String, Set>> recordMapCache) {
        this.recordMapCache = recordMapCache;
    }

    /**
     * 根据点击的坐标，设置选中的日期
     */
    private void setSelectedDateByCoor(float x, float y) {
        Log.d("test", "dispatchTouchEvent ontou y=" + y + ",h= " + (surface.monthHeight + surface.weekHeight));
        // Taps on the header band clear downDate and leave downIndex as it was.
        if (y > surface.monthHeight + surface.weekHeight) {
            // m and n are the 1-based column and row. For example, cellWidth 100, cellHeight 75, a
            // 50 px header and a tap at (250, 200) give column 3, row 3 and downIndex 16.
            int m = (int) (Math.floor(x / surface.cellWidth) + 1);
            int n = (int) (Math.floor((y - (surface.monthHeight + surface.weekHeight))
                    / Float.valueOf(surface.cellHeight)) + 1);
            downIndex = (n - 1) * 7 + m - 1;

            Log.d(TAG, "downIndex:" + downIndex);
            Log.d(TAG, "downIndex isNextMonth:" + curDate.getTime());
            calendar.setTime(curDate);
            // A tap on a leading or trailing cell resolves against the previous or next month.
            if (isLastMonth(downIndex)) {//判断点击的在上个月还是下个月
                calendar.add(Calendar.MONTH, -1);
            } else if (isNextMonth(downIndex)) {
                calendar.add(Calendar.MONTH, 1);
            }
            if (downIndex < date.length) {
                // Week view rebuilds the date from curDate's week. The calendar first moves to a
                // Monday (forward one day from Sunday, back from the other days), then adds
                // downIndex-1 days, so cell 0 is the Sunday and cell 6 the Saturday of that week.
                if (isShowWeek) {
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    if (dayOfWeek != 1) {
                        calendar.add(Calendar.DATE, 1 - dayOfWeek);
                    }
                    Log.d(TAG, "calendar:" + calendar.get(Calendar.DAY_OF_WEEK));
                    calendar.add(Calendar.DATE, downIndex - 1);
                } else {
                    // Month view only sets the cell's day number within the adjusted month.
                    calendar.set(Calendar.DATE, date[downIndex]);
                }
                downDate = calendar.getTime();
            }
            invalidate();
        } else {
            downDate = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("test", "dispatchTouchEvent ontou=" + event.getAction());
        switch (event.getAction()) {
            // Selection happens only on ACTION_UP. A fling's up event is consumed by the detector
            // in dispatchTouchEvent, so it never reaches this point.
            case MotionEvent.ACTION_UP:
                setSelectedDateByCoor(event.getX(), event.getY());
                if (downDate != null) {
                    // In two-tap range mode, completed starts false, so the very first tap
                    // completes a range anchored at today. After a finished range, the next tap
                    // starts a new one without notifying the listener, and the tap after that
                    // orders the two dates and reports them; for example, the 5th then the 3rd
                    // give 3rd to 5th.
                    if (isSelectMore) {
                        if (!completed) {
                            if (downDate.before(selectedStartDate)) {
                                selectedEndDate = selectedStartDate;
                                selectedStartDate = downDate;
                            } else {
                                selectedEndDate = downDate;
                            }
                            completed = true;
                            if (onItemClickListener != null) {
                                onItemClickListener.OnItemClick(this, selectedStartDate, selectedEndDate, downDate);
                            }
                        } else {
                            selectedEndDate = selectedStartDate = downDate;
                            completed = false;
                        }
                    } else {
                        // In single mode, every tap selects one day and notifies the listener.
                        selectedEndDate = selectedStartDate = downDate;
                        if (onItemClickListener != null) {
                            onItemClickListener.OnItemClick(this, selectedStartDate, selectedEndDate, downDate);
                        }
                    }
                    invalidate();
                }
                break;
            default:
                break;
        }
        return gd.onTouchEvent(event);
    }

    /**
     * 点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 手势滑动监听
     */
    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("test", "dispatchTouchEvent");
        // The detector sees every event first. Whatever it reports as handled is consumed here:
        // each down, because onDown returns true, and each fling's up. Only the rest reaches the
        // ViewFlipper and onTouch.
        if (gd != null) {
            if (gd.onTouchEvent(ev))
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gd.onTouchEvent(event);
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the two events are passed on, not the velocities. The fling counts as handled even
        // without a listener, which keeps its up event from selecting a date.
        if (onGestureListener != null) {
            onGestureListener.onGestureFling(e1, e2);
        }
        return true;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        Log.d("test", "dispatchTouchEvent d");
        // Returning true makes the detector claim each down, so this view keeps receiving the rest
        // of the gesture.
        return true;
    }



    @Override
    public void onShowPress(MotionEvent e) {
        Log.d("test", "dispatchTouchEvents");

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d("test", "dispatchTouchEvent st");

        // Returning false lets a tap's up event fall through to onTouch, where the date is
        // selected.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d("test", "dispatchTouchEvent sc");
        // Scrolls are not consumed, so move events also reach onTouch.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d("test", "dispatchTouchEvent l");

    }

    /**
     * 日历一些数据
     */
    private class Surface {
        /**
         * Sizes are in pixels and init fills them from width; the drawing helpers read these
         * colours and paints.
         */
        public int bgColor = Color.parseColor("#f7f7f7");
        public float borderWidth;
        public float cellWidth;
        public float cellHeight;
        public float weekHeight;
        public float monthHeight;
        public int width;
        public int height;
        public float density;
        public float smallRectWidth;
        public float smallRectHeight;
        public Paint borderPaint;
        public Paint monthPaint;
        public Paint weekPaint;
        public Paint datePaint;
        public Paint smallRectPaint;
        public Paint monthChangeBtnPaint;
        public Paint cellBgPaint;
        public Path boxPath;
        private int textColor = Color.parseColor("#888888");
        private int btnColor = Color.parseColor("#666666");
        private int borderColor = Color.parseColor("#CCCCCC");
        public int todayNumberColor = Color.WHITE;
        public int cellDownColor = Color.parseColor("#CCFFFF");
        public int cellSelectedColor = Color.parseColor("#50e3c2");
        public int cellTodayColor = Color.parseColor("#B9D3EE");

        /**
         * Header labels start on Sunday, matching DAY_OF_WEEK - 1 as the column index used
         * throughout.
         */
        public int[] weekText = new int[]{R.string.sunday, R.string.monday, R.string.tuesday,
                R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
        /**
         * Indexed by record type: types 0 and 1 share one colour, and onDraw only looks up types
         * below the array's length of 11.
         */
        public int[] typeColor = new int[]{Color.parseColor("#7AC143"), Color.parseColor("#7AC143"), Color.parseColor("#F8E71C"), Color.parseColor("#F5A623"),
                Color.parseColor("#4A90E2"), Color.parseColor("#B8E986"), Color.parseColor("#D3D3D3"), Color.parseColor("#D0021B"),
                Color.parseColor("#018A5B"), Color.parseColor("#c788ef"),Color.parseColor("#9952c6")};

        /**
         * Everything derives from width; for example, width 700 gives cells of 100 by 75, a 50 px
         * header, 15 px record squares, and a height of 500 in month view or 125 in week view.
         */
        public void init(boolean isShowWeek) {
            // A monthHeight of 0 leaves no title band; the drawing offsets still add it.
            monthHeight = 0;
            cellWidth = width / 7F;
            cellHeight = 3F * cellWidth / 4;
            weekHeight = 1F * cellWidth / 2;
            if (!isShowWeek) {
                height = (int) (weekHeight + (cellHeight * 6));
            } else {
                height = (int) (weekHeight + (cellHeight));
            }
            smallRectHeight = cellHeight / 5;
            smallRectWidth = smallRectHeight;
            borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            // Half a density-independent pixel, but never below 1 px; for example, density 3 gives
            // 1.5, and density 1.5 gives 0.75, which is raised to 1.
            borderWidth = (float) (0.5 * density);
            borderWidth = borderWidth < 1 ? 1 : borderWidth;
            borderPaint.setStrokeWidth(borderWidth);
            monthPaint = new Paint();
            monthPaint.setColor(textColor);
            monthPaint.setAntiAlias(true);
            float sizeNumber = cellHeight * 0.5F;
            Log.d(TAG, "text size:" + sizeNumber);
            monthPaint.setTextSize(sizeNumber);
            monthPaint.setTypeface(Typeface.DEFAULT);
            weekPaint = new Paint();
            weekPaint.setColor(textColor);
            weekPaint.setAntiAlias(true);
            sizeNumber = weekHeight * 0.6F;
            weekPaint.setTextSize(sizeNumber);
            weekPaint.setTypeface(Typeface.DEFAULT_BOLD);
            datePaint = new Paint();
            datePaint.setColor(textColor);
            datePaint.setAntiAlias(true);
            // Day numbers are 30% of the cell height, 22.5 px for a 75 px cell, and centred
            // horizontally, which drawCellText's x relies on.
            sizeNumber = cellHeight * 0.3F;
            datePaint.setTextSize(sizeNumber);
            datePaint.setTypeface(Typeface.DEFAULT_BOLD);
            datePaint.setTextAlign(Paint.Align.CENTER);

            smallRectPaint = new Paint();
            smallRectPaint.setAntiAlias(true);

            boxPath = new Path();
            boxPath.rLineTo(width, 0);
            boxPath.moveTo(0, monthHeight + weekHeight);
            boxPath.rLineTo(width, 0);

            monthChangeBtnPaint = new Paint();
            monthChangeBtnPaint.setAntiAlias(true);
            monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            monthChangeBtnPaint.setColor(btnColor);

            cellBgPaint = new Paint();
            cellBgPaint.setAntiAlias(true);
            cellBgPaint.setStyle(Paint.Style.FILL);
            cellBgPaint.setColor(cellSelectedColor);
        }
    }

    /**
     * 点击时间监听
     */
    public interface OnItemClickListener {
        /**
         * Called with the range bounds and the date just tapped; in range mode it is only called
         * when a range is completed.
         */
        public void OnItemClick(View view, Date startDateTime, Date endDateTime, Date downDate);
    }

    /**
     * 手势路滑动监听
     */
    public interface OnGestureListener {
        /**
         * Receives the start and end events of a fling, as passed on by onFling.
         */
        public void onGestureFling(MotionEvent e1, MotionEvent e2);
    }

    /**
     * Moves the shared calendar to the Sunday and the Saturday of curDate's week and tests the
     * given instant against them. Both bounds keep curDate's time of day, and the Sunday week
     * start stays set on the calendar afterwards.
     */
    private boolean judgeIsInWeek(long todayMills) {
        ZKLog.d(TAG, "judgeIsInWeek: today " + todayMills);
        calendar.setTime(curDate);
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        long start = calendar.getTimeInMillis();
        ZKLog.d(TAG, "judgeIsInWeek: start " + start);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        long end = calendar.getTimeInMillis();
        ZKLog.d(TAG, "judgeIsInWeek: end " + end);
        return start <= todayMills && todayMills <= end;
    }
}
