/*
 * Runs the main workbench screen: a sliding left menu, a title bar with an avatar and an unread
 * marker, a weekly work-hour bar chart and a monthly attendance donut chart, plus click routing to
 * the feature screens. onCreate binds the views on the main thread and then starts a worker
 * thread. That thread starts the chart queries, the remote config requests, push registration, the
 * one-time employee and department download, the receiver registration, the avatar download and a
 * 30-minute repeating sync. Request callbacks write shared static state in Config and UserService
 * and fill views. onResume refreshes marker, avatar, menu, title and buttons; onDestroy
 * unregisters receivers and cancels the timer.
 */
package com.dranolix.timecubeapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyTotal;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.synchronization.meta.AttSettingConfig;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivity;
import com.dranolix.timecubeapp.activity.approval.RequestReviewActivity;
import com.dranolix.timecubeapp.activity.field.FieldClockInActivity;
import com.dranolix.timecubeapp.activity.message.MessageCenterActivity;
import com.dranolix.timecubeapp.activity.setting.SettingsActivity;
import com.dranolix.timecubeapp.activity.uudevice.AttStatisticsActivity;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.database.Department;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.fragment.MenuLeftFragment;
import com.dranolix.timecubeapp.models.AllTCDataEntity;
import com.dranolix.timecubeapp.receiver.NetConnReceiver;
import com.dranolix.timecubeapp.services.DataSynchronizationService;
import com.dranolix.timecubeapp.services.DownLoadImgService;
import com.dranolix.timecubeapp.services.LegWorkService;
import com.dranolix.timecubeapp.services.LocService;
import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.task.UUReportFormAsyncTask;
import com.dranolix.timecubeapp.utils.ChartUtil;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.view.DountChartView;
import com.quanetia.library.autoupdate.Callback;
import com.quanetia.library.autoupdate.Version;
import com.quanetia.library.autoupdate.ZKMobilUpdate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.GraphicalView;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XEnum;

/**
 * Implements OnClosedListener so the menu can refresh its selection after it closes, and
 * IDountChartTouchListener so a tap on the donut chart opens the statistics screen.
 */
public class MainActivityV2 extends SlidingFragmentActivity implements
        SlidingMenu.OnClosedListener, DountChartView.IDountChartTouchListener {
    static final String TAG = MainActivityV2.class.getSimpleName();
    /**
     * These ids are matched by view id in onClick: 1002 through 1011 each open one feature, while
     * 1000 and 1001 have no branch there.
     */
    public final static int ACTIVITY_BEGIN = 1000;
    public final static int ACTIVITY_MAIN = 1001;
    public final static int ACTIVITY_WIFI_CHECK = 1002;
    public final static int ACTIVITY_FIELD_CLOCK = 1003;
    public final static int ACTIVITY_APPROCAL = 1004;
    public final static int ACTIVITY_LEADER_BOARD = 1005;
    public final static int ACTIVITY_ATTENDANCE_RECORDE = 1006;
    public final static int ACTIVITY_ATTENDANCE_STATISTICS = 1007;
    public final static int ACTIVITY_COMING_FEATURE = 1008;
    public final static int ACTIVITY_CONTACT_BOOK = 1009;
    public final static int ACTIVITY_NOTIFICATION = 1010;
    public final static int ACTIVITY_SETTING = 1011;
    /**
     * Built by direct construction when the class loads and returned by getInstance; it is not the
     * object the system creates and passes through onCreate.
     */
    private static MainActivityV2 ourInstance = new MainActivityV2();
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, used as both the first delay and the period of the repeating
     * sync.
     */
    public static final long DATA_SYNCHRONIZATION_DURATION = 30 * 60 * 1000L;
    public LocationManager locationManager;
    private LocationManagerProxy mAMapLocationManager;
    private List<ZKAttendanceSummary> mAttendanceStatisticsList = null;
    private String mGaodeProvider = "lbs";
    private long mGaodeIntervalTime = 3 * 60 * 1000;
    private float mGaodeIntervalMeter = 50;
    public TextView mTitleText;
    public TextView mReturnText;
    public ImageView mLeftImg;
    public ImageView mCustomPhotoImg;
    public ImageView mRightImg;
    public ImageView mRightImgMark;
    public RelativeLayout mRightLayout;
    public Intent startLocationServiceIntent;
    private Context mContext;
    /**
     * left menu content
     */
    public MenuLeftFragment leftMenuFragment;
    private TextView mDayWorkHourMinute;
    private TextView mMainMonthActualValue;

    private TextView mDayAvgWorkHourMinute;
    private TextView mWorkTimeRank;
    private NetConnReceiver netConnReceiver;

    private int standardHour;
    private int actualHour;
    /**
     * Created and shown on the main thread by TCDataSynchroniztion and dismissed by cancleDialog
     * once the download callback finishes.
     */
    private Dialog loadingDialog;
    /**
     * Assigned on the worker thread by scheduleTimeDataSynchronization, so it stays null in
     * onDestroy if that thread never got that far.
     */
    private Timer timer;

    public static MainActivityV2 getInstance() {
        return ourInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle, because every findViewById there resolves
        // against it.
        setContentView(R.layout.activity_main_v2);
        mContext = this;
        // Runs before the worker thread starts because the chart callbacks write into the
        // TextViews bound here.
        initTitle();

        // Must run in onCreate, because onResume calls leftMenuFragment.refreshMenuTitle without a
        // null check.
        initLeftMenu();


        // The chart queries go first so they are in flight before the slower syncs. The receivers
        // are registered here and not on the main thread, and the repeating timer is started last.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // In device mode this posts a task to the main thread; otherwise it issues a
                // server query whose callback adds the chart.
                createLeaderBoardChart();
                createAttendanceStatisticsChart();

                dataSynchroniztion();

                initializeMessagePushAndRegClient();

                // Shows a loading dialog through runOnUiThread, because this code runs on the
                // worker thread.
                TCDataSynchroniztion();

                // The receivers are registered on this worker thread. onDestroy unregisters them
                // if registration has already happened by then.
                registerReceiver();
                registerBroadcastReceiver();
                downLoadPreClockInImage();

                scheduleTimeDataSynchronization();

            }
        }).start();
        AppManager.getInstance().addActivity(this);

        // Reads Config.IS_LOC as it stands now; requestRetLocTask sets it later through a
        // callback, so this prompt may not yet reflect that value.
        checkGPSStatus();

        // Both handlers are empty, so neither version result triggers anything in this activity.
        ZKMobilUpdate.setCallback(new Callback() {
            @Override
            public void onVersion(Version version) {

            }

            @Override
            public void noUpdate(Version version) {

            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Besides the title bar it binds the four statistic TextViews that the chart callbacks fill.
     */
    public void initTitle() {
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText(R.string.title_activity_main);
        mReturnText = (TextView) findViewById(R.id.return_text);
        mReturnText.setVisibility(View.GONE);
        mLeftImg = (ImageView) findViewById(R.id.left_img);
        mCustomPhotoImg = (ImageView) findViewById(R.id.custom_photo_img);
        mRightImg = (ImageView) findViewById(R.id.right_img);

        mLeftImg.setVisibility(View.GONE);
        mRightLayout = (RelativeLayout) findViewById(R.id.right_layout);

        mCustomPhotoImg.setVisibility(View.VISIBLE);
        // The default avatar stays until onResume loads UserService.headPortrait, if that is set.
        mCustomPhotoImg.setBackgroundResource(R.drawable.default_avatar);

        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageResource(R.drawable.nav_ico_email);

        mRightImgMark = (ImageView) findViewById(R.id.right_img_right_top_mark);

        mDayWorkHourMinute = (TextView) findViewById(R.id.day_work_hour_minute);
        mMainMonthActualValue = (TextView) findViewById(R.id.main_month_actual_value);

        mDayAvgWorkHourMinute = (TextView) findViewById(R.id.day_avg_work_hour_minute);
        mWorkTimeRank = (TextView) findViewById(R.id.work_time_rank);
    }

    /**
     * initlize left menu
     */
    public void initLeftMenu() {
        leftMenuFragment = new MenuLeftFragment();
        // The behind view must be set before the fragment transaction so that id_left_menu_frame
        // exists as a container.
        setBehindContentView(R.layout.left_menu_frame);                          // 设置左菜单布局
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_frame, leftMenuFragment).commit();

        SlidingMenu menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);                         // 菜单支持触摸的方式
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);

        // 设置滑动菜单视图的宽度
        int mScreenWidth = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // A positive width leaves a quarter of the screen visible beside the open menu; for
        // example, 1080 px leaves 270 px. A non-positive width falls back to the dimension
        // resource.
        if (mScreenWidth <= 0) {
            menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设置菜单宽度
        } else {
            menu.setBehindOffset(mScreenWidth / 4);// 靠右边留一点点空余
        }
        menu.setFadeDegree(1.0F);             // 设置渐入渐出效果的值
        menu.setOnClosedListener(this);       // 设置左菜单关闭的监听
    }


    /**
     * Routes clicks by view id. The numeric ACTIVITY_ constants and the layout button ids often
     * lead to the same screen but log different analytics event names. pre_clock and the dialog
     * buttons log nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case ACTIVITY_WIFI_CHECK:
                DataAnalyticsHelper.logEvent("工作台菜单-wifi打卡", true);
                UuDeviceBusiness.wifiCheckInBusiness(mContext);
                break;

            case ACTIVITY_FIELD_CLOCK:
                DataAnalyticsHelper.logEvent("工作台菜单-移动外勤", true);
                // In device mode the menu entry only logs the event. The matching layout buttons
                // are disabled in setUpMode instead.
                if (!UuDeviceBusiness.isDeviceMode())
                    startActivity(new Intent(this, FieldClockInActivity.class));
                break;

            case ACTIVITY_APPROCAL:
                DataAnalyticsHelper.logEvent("工作台菜单-申请审批", true);
                if (!UuDeviceBusiness.isDeviceMode())
                    startActivity(new Intent(this, RequestReviewActivity.class));
                break;

            case ACTIVITY_LEADER_BOARD:
                DataAnalyticsHelper.logEvent("工作台菜单-工作狂人", true);
                startActivity(new Intent(this, LeaderBoardActivity.class));
                break;

            case ACTIVITY_ATTENDANCE_RECORDE:
                DataAnalyticsHelper.logEvent("工作台菜单-考勤记录", true);
                startActivity(new Intent(this, AttendanceRecordActivity.class));
                break;

            case ACTIVITY_ATTENDANCE_STATISTICS:
                DataAnalyticsHelper.logEvent("工作台菜单-考勤统计", true);
                startActivity(new Intent(this, AttStatisticsActivity.class));
                break;

            case ACTIVITY_COMING_FEATURE:
                DataAnalyticsHelper.logEvent("工作台菜单-即将推出", true);
                startActivity(new Intent(this, ComingFeatureActivity.class));
                break;

            case ACTIVITY_CONTACT_BOOK:
                DataAnalyticsHelper.logEvent("工作台菜单-通讯录", true);
                startActivity(new Intent(this, EmployeeListActivity.class));
                break;


            case ACTIVITY_NOTIFICATION:
                DataAnalyticsHelper.logEvent("工作台菜单-消息", true);
                startActivity(new Intent(this, MessageCenterActivity.class));
                break;


            case ACTIVITY_SETTING:
                DataAnalyticsHelper.logEvent("工作台菜单-设置", true);
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.attendance_record:
                DataAnalyticsHelper.logEvent("工作台-考勤记录", true);
                startActivity(new Intent(this, AttendanceRecordActivity.class));
                break;
            case R.id.coming_feature:
                DataAnalyticsHelper.logEvent("工作台-即将推出", true);
                startActivity(new Intent(this, ComingFeatureActivity.class));
                break;
            case R.id.contact_book:
                DataAnalyticsHelper.logEvent("工作台-通讯录", true);
                startActivity(new Intent(this, EmployeeListActivity.class));
                break;
            case R.id.chart_leader_board:
                DataAnalyticsHelper.logEvent("工作台-工作狂人", true);
                startActivity(new Intent(this, LeaderBoardActivity.class));
                break;
            case R.id.chart_attendance_statistics:
                DataAnalyticsHelper.logEvent("工作台-考勤统计", true);
                startActivity(new Intent(this, AttStatisticsActivity.class));
                break;
            case R.id.pre_clock:
                startActivity(new Intent(this, PreClockInActivityV2.class));
                break;
            case R.id.field_clock:
                DataAnalyticsHelper.logEvent("工作台-移动外勤", true);
                startActivity(new Intent(this, FieldClockInActivity.class));
                break;
            case R.id.request_review:
                DataAnalyticsHelper.logEvent("工作台-申请审批", true);
                startActivity(new Intent(this, RequestReviewActivity.class));
                break;
            case R.id.wifi_checkIn:
                DataAnalyticsHelper.logEvent("工作台-wifi打卡", true);
                UuDeviceBusiness.wifiCheckInBusiness(mContext);
                break;
            case R.id.left_layout:
                DataAnalyticsHelper.logEvent("工作台-查看工作台菜单", true);
                showLeftMenu();
                break;
            case R.id.right_layout:
                DataAnalyticsHelper.logEvent("工作台-查看消息中心", true);
                startActivity(new Intent(this, MessageCenterActivity.class));
                break;
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
            case R.id.dialog_button_left:
                ZKCustomDialogUtils.cancel();
                break;
            // The right dialog button closes the dialog, then acts on its tag. "dialog_gps" comes
            // from checkGPSStatus and opens location settings; "tag_is_jump_sys_wifi" opens the
            // system Wi-Fi screen. A dialog without either tag is just closed.
            case R.id.dialog_button_right:
                ZKCustomDialogUtils.cancel();
                ZKLog.d(TAG, "onClick: right_layout");
                if (view.getTag() != null && "dialog_gps".equals(view.getTag())) {
                    turnGPSOn();
                }

                if (view.getTag() != null && view.getTag().equals("tag_is_jump_sys_wifi")) {
                    UuDeviceBusiness.jump2SysWifi(mContext);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Synchronize data from TimeCube
     */
    public void dataSynchroniztion() {
        legWorkSynchroniztion();

        requestLocEmpList();

        getAttSettingConfig();


    }

    private void downLoadPreClockInImage() {
        String url = UserService.headPortrait;
        DownLoadImgService.startDownLoadImgService(this, url);
    }

    /**
     * Registers the push client id with the server, then binds the push alias to
     * UserService.timeCubeUserId only if that registration reports no exception. Any exception
     * thrown while starting is printed and the alias stays unbound.
     */
    public void initializeMessagePushAndRegClient() {
        try {
            String clientId = ZKMessagePushAPI.getClientId();
            Log.d(TAG, "get clientId:" + clientId);
            DataSynchronizationService.getInstance().regClinetID(getApplicationContext(), UserService.companyId, clientId, new OperateCallback() {
                @Override
                public void done(Map<String, Object> map, IZKException e) {
                    if (e == null) {
                        boolean result = ZKMessagePushAPI.bindAlias(UserService.timeCubeUserId);
                        Log.d(TAG, "bindAlias result:" + result);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void legWorkSynchroniztion() {
        try {
            // On an exception or a null result, Config.LOC_CONFIG keeps whatever values it held
            // before.
            DataSynchronizationService.getInstance().getLegWorkData(getApplicationContext(), UserService.companyId, new OperateCallback() {
                @Override
                public void done(Map<String, Object> result, IZKException exception) {
                    if (exception == null) {
                        if (result != null) {
                            // Seven fields are copied from the result map; every one except cmpId
                            // is cast to Integer.
                            Config.LOC_CONFIG.setCmpId((String) result.get("cmpId"));
                            Config.LOC_CONFIG.setAutoReminderPic((Integer) result.get("autoReminderPic"));
                            Config.LOC_CONFIG.setGpsValidRange((Integer) result.get("gpsValidRange"));
                            Config.LOC_CONFIG.setErrorReminderPic((Integer) result.get("errorReminderPic"));
                            Config.LOC_CONFIG.setPushGpsMins((Integer) result.get("pushGpsMins"));
                            Config.LOC_CONFIG.setDataFlag((Integer) result.get("dataFlag"));
                            Config.LOC_CONFIG.setReminderPush((Integer) result.get("reminderPush"));
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAttSettingConfig() {
        try {
            DataSynchronizationService.getInstance().getAttSetting(getApplicationContext(), UserService.companyId, new OperateCallback() {
                @Override
                public void done(Map<String, Object> result, IZKException exception) {
                    // Config.AttSettingConfig is replaced only when the map carries a "results"
                    // entry; otherwise the previous settings stay.
                    if (exception == null && result != null && result.containsKey("results")) {
                        Config.AttSettingConfig = (AttSettingConfig) result.get("results");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads all employees and departments once. The "isSyncDataFinish" preference becomes true
     * only after both tables are rewritten, so a failed request or another response code repeats
     * the download on the next launch.
     */
    public void TCDataSynchroniztion() {
        if (!SharePreferencesManager.getBooleanExtra(getApplicationContext(), "isSyncDataFinish", false)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = ZKCustomDialogUtils.createLoadingDialog2(MainActivityV2.this);
                    loadingDialog.show();
                }
            });

            // The server is asked for exactly two entity sets, named by the strings "employee" and
            // "department".
            ArrayList<ZKTable> tables = new ArrayList<>();
            ZKTable zkTable1 = new ZKTable();
            zkTable1.setEntityName("employee");
            tables.add(zkTable1);

            ZKTable zkTable2 = new ZKTable();
            zkTable2.setEntityName("department");
            tables.add(zkTable2);

            DataSynchronizationService.getInstance().getAllTCData(getApplicationContext(), UserService.companyId, tables, AllTCDataEntity.class, new ObjectCallback2() {
                @Override
                public void done(ZKResponseEntity responseEntity, IZKException exception) {
                    if (null == exception) {
                        // The tables are rewritten only when the response code equals this
                        // constant; any other code skips straight to closing the dialog.
                        if (responseEntity.getCode().equals("00000000")) {
                            AllTCDataEntity mEntity = (AllTCDataEntity) responseEntity.getPayload().getResults();
                            List<Employee> empList = mEntity.getEmployee();
                            final int size = empList.size();
                            DBManager<Employee, String> dbEmpManager = new DBManager<>(getApplicationContext(), Employee.class);
                            // The table is cleared before inserting, so the local employee list is
                            // replaced wholesale. Only employees with data_flag 1 are kept; flag 2
                            // is logged and any other flag is silently dropped.
                            dbEmpManager.deleteAll();

                            List<Employee> dbList = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                Employee emp = empList.get(i);
                                // 类别1的员工按拼音首字母排序后入库
                                if (1 == emp.getData_flag()) {
                                    // The sort key is the pinyin first letter of the first name,
                                    // which is used to order the stored employees.
                                    String sortKey = ZKTool.getPinYinFirstLetter(emp.getFirst_name());
                                    emp.setSort_key(sortKey);

                                    dbList.add(emp);
                                } else if (2 == emp.getData_flag()) {
                                    Log.e(TAG, "getPinYinFirstLetter:2");
                                }
                            }

                            dbEmpManager.insertOrReplace(dbList);
                            // This flag is set after the employees are stored but before the
                            // departments are written.
                            UserService.isSyncAllDataFinish = true;

                            List<Department> deptList = mEntity.getDepartment();
                            Log.e(TAG, "getDataFile emp deptList:" + deptList.size());
                            DBManager<Department, String> dbDeptManager = new DBManager<>(getApplicationContext(), Department.class);
                            // Departments follow the same replace-all rule, but each kept
                            // department is inserted one at a time.
                            dbDeptManager.deleteAll();
                            for (int i = 0; i < deptList.size(); i++) {
                                Department dept = deptList.get(i);
                                // 只保存类别1的部门
                                if (1 == dept.getData_flag()) {
                                    dbDeptManager.insertOrReplace(dept);
                                } else if (2 == dept.getData_flag()) {
                                }
                            }

                            SharePreferencesManager.putExtra(getApplicationContext(), "isSyncDataFinish", true);
                        }
                    }
                    // Runs on success and on failure alike. The dismiss is queued on the main
                    // thread after the earlier show, and cancleDialog checks for null and
                    // isShowing.
                    cancleDialog();


                }
            });

            // Set as soon as the request is issued, without waiting for its result.
            SharePreferencesManager.putExtra(getApplicationContext(), "isUserFirstLogin", false);
        }
    }

    private void cancleDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    public void requestLocEmpList() {
        try {
            // Only the first FieldEmp's locTaskId is followed up; an empty or null list ends the
            // chain here.
            LegWorkService.getInstance().getLegWorkLocempList(getApplicationContext(), UserService.companyId, UserService.empId, new QueryListCallback<FieldEmp>() {
                @Override
                public void done(Map<String, Object> params, List<FieldEmp> t, IZKException exception) {
                    if (exception == null) {
                        if (t != null && t.size() > 0) {
                            requestRetLocTask(t.get(0).getLocTaskId());
                        }
                    } else if (!"000ZZ002".equals(exception.getCode())
                            && !"10702502".equals(exception.getCode())
                            && !"50000002".equals(exception.getCode())
                            && !"000ZZ005".equals(exception.getCode())
                            && "102011B1".equals(exception.getCode())) {

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestRetLocTask(String locTaskId) {
        try {
            LegWorkService.getInstance().getLegWorkRetLocTask(getApplicationContext(), UserService.companyId, locTaskId, new QueryListCallback<FieldTask>() {
                @Override
                public void done(Map<String, Object> result, List<FieldTask> t, IZKException exception) {
                    if (exception == null) {
                        if (t != null && t.size() > 0) {
                            // A positive getIsLoc on the first task turns location tracking on;
                            // zero or a negative value turns it off. isLoc then acts on the new
                            // value.
                            Config.IS_LOC = t.get(0).getIsLoc() > 0 ? true : false;
                            isLoc();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts LocService with the session id, a URL prefix (default 1), company id and employee id
     * as extras, or stops it when Config.IS_LOC is false.
     */
    public void isLoc() {
        if (Config.IS_LOC) {
            startLocationServiceIntent = new Intent(this, LocService.class);
            startLocationServiceIntent.putExtra("sessionId", SharePreferencesManager.getStringExtra(getApplicationContext(), "sessionId", ""));
            startLocationServiceIntent.putExtra("urlPrefix", SharePreferencesManager.getIntExtra(getApplicationContext(), "urlPrefix", 1));
            startLocationServiceIntent.putExtra("cmpId", UserService.companyId);
            startLocationServiceIntent.putExtra("empId", UserService.empId);
            startService(startLocationServiceIntent);
        } else {
            startLocationServiceIntent = new Intent(this, LocService.class);
            stopService(startLocationServiceIntent);
        }
    }

    private void loadUuDeviceWeekData() {
        // The layout is looked up here and handed to the task, whose onPostExecute adds the chart
        // to it.
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.chart_leader_board_layout);
        // The device task shows its dialog when it starts, so it is started on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requests seven days of device data in weekly mode.
                new WeeklyReportChartTask(MainActivityV2.this, mContext, UUReportFormAsyncTask.MODE_WEEK_STATE, 7, layout).execute();
            }
        });
    }

    /**
     * The data source depends on mode: in device mode the chart comes from the device report,
     * otherwise from the server's recent-week work hours.
     */
    private void createLeaderBoardChart() {
        ZKLog.d(TAG, "createLeaderBoardChart: start");
        if (UuDeviceBusiness.isDeviceMode()) {
            loadUuDeviceWeekData();
        } else {

            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.chart_leader_board_layout);
            try {
                StatisticsService.getInstance().queryZKTime5NearestWeekWork(this, UserService.companyId,
                        UserService.getInstance().empId,
                        0L, 7,
                        new QueryListCallback<ZKWeekdayWorkHour>() {
                    @Override
                    public void done(Map<String, Object> params,
                                     List<ZKWeekdayWorkHour> entityList,
                                     IZKException exception) {
                        if (exception == null) {

                            if (null != entityList && entityList.size() > 0) {
                                GraphicalView dayTotalBar = ChartUtil.getInstance().
                                        getWeeklyBarChart(MainActivityV2.this, entityList, 8);
                                dayTotalBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                                layout.addView(dayTotalBar);

                                // The average is truncated to whole minutes by intValue; for
                                // example, 485 minutes give 8 hours and 5 minutes.
                                BigDecimal avgMinute = (BigDecimal) params.get("avgDayWorkMins");
                                int workMinute = avgMinute.intValue();

                                int hour = workMinute / 60;
                                int minute = workMinute % 60;

                                String hourAndMinute = hour + getResources().getString(R.string.hour) + minute + getResources().getString(R.string.minute);
                                mDayAvgWorkHourMinute.setText(hourAndMinute);
                            } else {
                                // An empty or null list shows zero hours and zero minutes. When
                                // the callback reports an exception, the text is left unchanged.
                                String hourAndMinute = "0"
                                        + getResources().getString(R.string.hour) + "0"
                                        + getResources().getString(R.string.minute);
                                mDayAvgWorkHourMinute.setText(hourAndMinute);
                            }

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createAttendanceStatisticsChart() {

        Calendar mCalendar = Calendar.getInstance();
        // Requests the statistics for the current year and month.
        String currentDate = ZKTools.getYearAndMonth(true);
        try {
            StatisticsService.getInstance().queryZKTime5MyAttSum(getApplicationContext(), currentDate, UserService.empId, UserService.companyId, new OperateCallback() {
                @Override
                public void done(Map<String, Object> result, IZKException exception) {
                    if (exception == null) {
                        // Defaults to 0 when the result has no "myStatistics" entry, so the donut
                        // then shows only actual hours.
                        float exceptionHours = 0;

                        if (result != null && result.containsKey("myStatistics")) {
                            ZKTime5MyAtt zkTime5MyAtt = (ZKTime5MyAtt) result.get("myStatistics");

                            exceptionHours = zkTime5MyAtt.count();
                        }

                        // The donut is drawn only when "myTotal" is present and not null.
                        if (result != null && result.containsKey("myTotal")) {
                            ZKTime5MyTotal zkTime5MyTotal = (ZKTime5MyTotal) result.get("myTotal");
                            if (zkTime5MyTotal != null) {
                                setAttendanceStatisticsData(zkTime5MyTotal, exceptionHours);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows standard hours and actual hours as text, then builds a two-slice donut. The slice
     * total is actual hours plus exception hours.
     */
    public void setAttendanceStatisticsData(ZKTime5MyTotal zkTime5MyTotal, float exceptionlHour) {
        float actualHour = zkTime5MyTotal.getRealHours();
        float normalHour = actualHour + exceptionlHour;
        Log.d("normalHour", "actualHour=" + actualHour + "," +
                "exceptionlHour=" + exceptionlHour);
        float standardHour = zkTime5MyTotal.getNormalHours();
        // The float is concatenated as is, so 168 hours appear as "168.0" followed by the hour
        // string.
        String standHourAndDay = standardHour + getResources().getString(R.string.hour);
        mDayWorkHourMinute.setText(standHourAndDay);

        String actualHourAndDay = actualHour + getResources().getString(R.string.hour);
        mMainMonthActualValue.setText(actualHourAndDay);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.chart_attendance_statistics_layout);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        DountChartView dountChartView = new DountChartView(this);
        // This tag is what onDountChartTouch receives, though that method does not read it.
        dountChartView.setTag(Integer.valueOf(1));
        dountChartView.setmIDountChartTouchListener(this);

        //Pie Data for the Chart
        LinkedList<PieData> lPieData = new LinkedList<>();
        // For example, 150 actual hours and 10 exception hours give 160 in total, so the slices
        // are 93.75% and 6.25%. When both values are 0 both slices are 0.
        double actualPer = normalHour > 0 ? (actualHour / (normalHour * 1.0d) * 100) : 0d;
        double notFinishPer = normalHour > 0 ? (exceptionlHour / (normalHour * 1.0d) * 100) : 0d;

        // Each slice's label shows hours, while the percentage sets the slice size. Actual hours
        // are green and exception hours orange.
        lPieData.add(new PieData("", actualHour + getResources().getString(R.string.hour), actualPer, getResources().getColor(R.color.lightGreen)));
        lPieData.add(new PieData("", exceptionlHour + getResources().getString(R.string.hour), notFinishPer, getResources().getColor(R.color.approval_orange)));

        dountChartView.setlPieData(lPieData);
        dountChartView.getChart().setInitialAngle(20);// 起始角度

        dountChartView.getChart().getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_9));
        dountChartView.getChart().getLabelPaint().setColor(Color.BLACK);
        dountChartView.getChart().setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
        dountChartView.getChart().setInnerRadius(Config.INNER_DOUNT_RADIO);//空心
        //允许事件交互
        dountChartView.getChart().ActiveListenItemClick();
        dountChartView.getChart().showClikedFocus();
        dountChartView.initView();
        // Every call adds a new chart view to the layout; nothing already in it is removed.
        layout.addView(dountChartView, layoutParams);
    }

    @Override
    public void onDountChartTouch(int tag, int position) {
        startActivity(new Intent(this, AttStatisticsActivity.class));
        Log.d("test", "onDountChartTouch =" + position);
    }

    public void showLeftMenu() {
        this.getSlidingMenu().showMenu();
    }

    public void closeLeftMenu() {
        // toggle opens the menu if it is closed, so this only closes it when it is open.
        this.getSlidingMenu().toggle();
    }

    /**
     * Refreshes the menu's selection each time the sliding menu finishes closing.
     */
    public void onClosed() {
        if (null != leftMenuFragment) {
            leftMenuFragment.refreshSlelcted();
        }

    }

    private void registerReceiver() {
        // The receiver listens for connectivity changes, and its reference is kept so onDestroy
        // can unregister it.
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netConnReceiver = new NetConnReceiver();
        this.registerReceiver(netConnReceiver, mFilter);
    }

    /**
     * Register msg push receiver
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Config.MESSAGE_FILTER);
        this.registerReceiver((messagePushReceiver), filter);

    }

    /**
     * Shows the unread marker when a push broadcast arrives. onResume later recomputes the marker
     * from the message store, so the marker can hide again there.
     */
    private BroadcastReceiver messagePushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Config.MESSAGE_FILTER)) {
                mRightImgMark.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Both receivers are unregistered here. A receiver that the worker thread has not registered
     * yet is skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != messagePushReceiver) {
            try {
                unregisterReceiver(messagePushReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "messagePushReceiver not registered");
            }
        }
        if (netConnReceiver != null) {
            try {
                unregisterReceiver(netConnReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "netConnReceiver not registered");
            }
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the unread marker on every resume, which also covers messages read on other
        // screens.
        updateMessageStatus();

        // The avatar is loaded only when headPortrait is a non-empty string; otherwise the default
        // drawable stays.
        if (!ZKTool.checkStringNull(UserService.headPortrait)) {
            //下载并显示头像
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(UserService.headPortrait, mCustomPhotoImg);
        }

        // refresh the user name & organization names
        leftMenuFragment.refreshMenuTitle();
        showWarnText();
        setUpMode();
        // Checks for an app update on every resume.
        ZKMobilUpdate.update();
    }

    /**
     * In device mode the approval and field clock-in buttons are dimmed to 0.3 alpha and disabled.
     * The menu items get the same flag so both places stay in step.
     */
    private void setUpMode() {
        Button requestBtn = (Button) findViewById(R.id.request_review);
        Button fieldBtn = (Button) findViewById(R.id.field_clock);

        boolean isDirect = UuDeviceBusiness.isDeviceMode();

        requestBtn.setAlpha(isDirect ? 0.3f : 1.0f);
        requestBtn.setEnabled(!isDirect);

        fieldBtn.setAlpha(!isDirect ? 1.0f : 0.3f);
        fieldBtn.setEnabled(!isDirect);

        if (leftMenuFragment != null) {
            leftMenuFragment.refreshMenuItem(isDirect);
        }
    }

    /**
     * Walks the message categories, counting unread messages whose code falls between each
     * category's start and end codes. The enterprise-info category is counted for all users; the
     * others only for the current user. The field-notice category narrows to a single code.
     */
    public void updateMessageStatus() {
        boolean isExit = false;
        for (int i = 0; i < ZKMessageConstants.MSG_CODE_START_ARRAY.length; i++) {
            String toCubeUserId = null;

            // 第1类消息不按用户过滤
            if (ZKMessageConstants.MSG_CODE_ENTERPRISE_INFO == i) {
                toCubeUserId = null;
            } else {
                toCubeUserId = UserService.timeCubeUserId;
            }

            Integer msgCodeStart = ZKMessageConstants.MSG_CODE_FIELD_NOTICE == i ? Integer.valueOf(ZKMessageConstants.FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS) : Integer.valueOf(ZKMessageConstants.MSG_CODE_START_ARRAY[i]);
            Integer msgCodeEnd = ZKMessageConstants.MSG_CODE_FIELD_NOTICE == i ? Integer.valueOf(ZKMessageConstants.FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS) : Integer.valueOf(ZKMessageConstants.MSG_CODE_END_ARRAY[i]);
            // The loop stops at the first category with an unread count above 0. With three
            // categories where only the last has unread messages, three queries run and the marker
            // shows.
            isExit = ZKMessagePushAPI.queryMessageListCount(UserService.companyId, toCubeUserId, msgCodeStart, msgCodeEnd, ZKMessageConstants.MSG_UNREAD, null, null) > 0;

            if (isExit) {
                Log.d(TAG, "Message exit new. i = " + i);
                break;
            }
        }
        // INVISIBLE keeps the marker's space in the title layout when there is nothing unread.
        mRightImgMark.setVisibility(isExit ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * go to system setting, to turn GPS on
     */
    public void turnGPSOn() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * The right button opens field clock-in with "notify_arrive_and_sign" set to true; the single
     * and left buttons only close the dialog.
     */
    public void onDialogClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_single:
            case R.id.dialog_button_left:
                Log.d("base dialog", "left");
                ZKCustomDialogUtils.cancel();
                break;
            case R.id.dialog_button_right:
                Log.d("base dialog", "right");
                ZKCustomDialogUtils.cancel();
                Intent i = new Intent(this, FieldClockInActivity.class);
                i.putExtra("notify_arrive_and_sign", true);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * to judge if GPS has been opened
     *
     * @param context
     * @return true, GPS is on
     * @return false, GPS is off
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        Log.d(TAG, "check GPS is open? " + gps);
        return gps;
    }


    /**
     * 弹出对话框告知用户开启GPS。
     */
    public void checkGPSStatus() {
        // Prompts only when GPS is off and location tracking is on. The "dialog_gps" tag is what
        // onClick's right-button branch matches to open location settings.
        if (!isOPen(this) && Config.IS_LOC) {
            DialogInfo dialogInfo = new DialogInfo();
            dialogInfo.setmDialogMessage(getString(R.string.prompt_open_gps));
            dialogInfo.setmLeftText(getString(R.string.action_cancel));
            dialogInfo.setmRightText(getString(R.string.action_ok));
            dialogInfo.setmDialogStyle(2);
            dialogInfo.setmTag("dialog_gps");
            ZKCustomDialogUtils.show(this, dialogInfo);
        }
    }

    public void scheduleTimeDataSynchronization() {

        // The timer syncs every 30 minutes and is cancelled in onDestroy.
        timer = new Timer();
        // scheduleAtFixedRate runs on the Timer's own thread, first after 30 minutes and then
        // every 30 minutes. A late run is followed by catch-up runs to keep that rate.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "dataSynchronization called.");
                dataSynchroniztion();
            }
        }, DATA_SYNCHRONIZATION_DURATION, DATA_SYNCHRONIZATION_DURATION);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Rewritten on every resume, so a change of mode shows in the title the next time the screen
     * returns.
     */
    public void showWarnText() {
        if (UuDeviceBusiness.isDeviceMode()) {
            mTitleText.setText(getString(R.string.title_activity_main) + "(" + getString(R.string.prompt_uu_mode) + ")");
        } else {
            mTitleText.setText(getString(R.string.title_activity_main) + "(" + getString(R.string.prompt_non_uu_mode) + ")");
        }
    }


    public class ClockTask extends AsyncTask<Void, Void, Boolean> {

        ClockTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Returns true, so onPostExecute shows the success dialog.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivityV2.this);
                dialog.setTitle(R.string.clock_success);
                // The current Date is passed as a format argument to clock_success_message.
                String message = getResources().getString(
                        R.string.clock_success_message, new Date());
                dialog.setMessage(message);
                dialog.setPositiveButton(R.string.action_ok, null);
                dialog.show();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivityV2.this);
                dialog.setTitle(R.string.clock_failure);
                dialog.setMessage(R.string.clock_failure_message);
                dialog.setPositiveButton(R.string.action_ok, null);
                dialog.show();
            }

        }
    }
}
