/*
 * Shows the company's employees in an address-book screen with two tabs, one listing everyone
 * sorted by initial letter and one grouped by department, and opens a detail page on a tap or, in
 * pick mode, returns the chosen employee id to the caller. onCreate builds the views, loads
 * department names and their newest timestamp, then loads employees from the local database and,
 * once a first full sync has finished, asks the sync service for changes newer than the stored
 * timestamps. Sync results are written to the database and then posted to mHandler, which reloads
 * both lists on the activity's thread. The search box and the letter bar work on the same
 * in-memory lists and section indexer.
 */
package com.dranolix.timecubeapp.activity.addresslist;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.callback.IncrementalSyncDataCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.EmployeeDetailActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.EmpListAdapter;
import com.dranolix.timecubeapp.database.Department;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.util.DBHelper;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.services.DataSynchronizationService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.listview.PinnedHeaderListView;
import com.quanetia.android.widget.view.BladeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    protected static final String TAG = EmployeeListActivity.class.getSimpleName();

    /**
     * Same 27 keys in the same order as sections, so a letter's indexOf here is also its section
     * number and its slot in counts.
     */
    private static final String ALL_CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private static final int INCREMENTAL_TC_FINISH = 1001;

    private PinnedHeaderListView mEmpLV;
    private PinnedHeaderListView mDeptLV;

    private EmpListAdapter empListAdapter;
    private EmpListAdapter deptListAdapter;

    private RelativeLayout mEmpLayout;
    private RelativeLayout mDeptLayout;

    private RadioButton mEmpRadio;
    private RadioButton mDeptRadio;
    private EditText mSearchEdit;

    /**
     * Rebuilt at the end of every getDataFromDB call; it stays null until the first load finishes.
     */
    private ZKSectionIndexer mIndexer;
    private List<Department> dept;
    /**
     * Number of shown employees per section, one slot for each entry of sections.
     */
    private int[] counts;

    public int getLayoutId() {
        return R.layout.activity_employee_list;
    }

    private boolean isTrackSelect = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When true the screen works as a picker: a tap sends the employee id back instead of
        // opening details.
        isTrackSelect = getIntent().getBooleanExtra("isTrackSelect",false);
        if (isTrackSelect) {
            setTitleAndReturnText(getString(R.string.str_title_select_person), getString(R.string.title_activity_field_clock_in));
        }else {
            setTitleAndReturnText(getString(R.string.title_activity_contact_book), getString(R.string.title_activity_main));
        }

        // Order matters: getDepartMap must set mDeptLastUpdateTime and deptMap before setData
        // builds the sync request and the detail intents read department names.
        initView();
        getDepartMap();
        setData();
    }

    /**
     * Backs the department tab's click handler; filled with all employees on a full load and then
     * replaced by getDeptList.
     */
    List<com.dranolix.timecubeapp.database.Employee> mDeptList= new ArrayList<>();

    private String[] sections = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#" };

    public void initView() {
        mEmpLV = (PinnedHeaderListView) findViewById(R.id.emp_lv);
        mEmpLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position check keeps a tap on an index past the list's end, such as a header
                // or footer row, from throwing.
                if (mEmpList != null && position < mEmpList.size()) {
                    itemClick(mEmpList.get(position));
                }
            }
        });
        mDeptLV = (PinnedHeaderListView) findViewById(R.id.dept_lv);
        mDeptLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDeptList != null && position < mDeptList.size()) {
                    itemClick(mDeptList.get(position));
                }
            }
        });
        BladeView bladeView = (BladeView) findViewById(R.id.letter_lv);
        bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {

            @Override
            public void onItemClick(String s) {
                if (s != null) {
                    // The tapped letter's index is its section number, e.g. "C" gives 2 and "#"
                    // gives 26.
                    int section = ALL_CHARACTER.indexOf(s);
                    int position = mIndexer.getPositionForSection(section);
                    Log.i(TAG, "s:" + s + ",section:" + section + ",position:" + position);
                    // -1 is treated as no position for that section, so the list is left where it
                    // is.
                    if (position != -1) {
                        mEmpLV.setSelection(position);
                    }
                }
            }
        });

        mEmpLayout = (RelativeLayout) findViewById(R.id.emp_layout);
        mDeptLayout = (RelativeLayout) findViewById(R.id.dept_layout);
        mEmpRadio = (RadioButton) findViewById(R.id.emp_radio);
        mDeptRadio = (RadioButton) findViewById(R.id.dept_radio);
        mEmpRadio.setOnCheckedChangeListener(this);
        mDeptRadio.setOnCheckedChangeListener(this);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isAction = false;
                // Only the keyboard's search action runs a search; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DataAnalyticsHelper.logEvent("\u901a\u8baf\u5f55-\u641c\u7d22", true);
                    isAction = search();
                }
                return isAction;
            }
        });

    }

    public void itemClick(Employee emp) {

        // In pick mode the employee id goes back with RESULT_OK and the screen closes, so the
        // caller gets it in its result callback.
        if (isTrackSelect) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("empId", emp.getEmp_id());
            resultIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }else {
            Intent intent = new Intent(this, EmployeeDetailActivity.class);
            intent.putExtra("emp_detail", emp);
            // deptMap gives null for a department id it does not hold, so the detail page then
            // receives no department name.
            intent.putExtra("dept_name", deptMap.get(emp.getDept_id()));
            intent.putExtra("dept_photo_url", emp.getEmp_photo_path());
            Bundle bundle = new Bundle();
            bundle.putString("empId", emp.getEmp_id());
            bundle.putBoolean("is_my_rank", false);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    /**
     * Newest update timestamps seen locally; both only grow and are sent as the lower bound of the
     * incremental sync.
     */
    private long mEmpLastUpdateTime = 0;
    private long mDeptLastUpdateTime = 0;
    public void setData() {

        // Loading first both fills the list and computes mEmpLastUpdateTime, which the sync
        // request below needs.
        getDataFromDB(null);

        boolean isSyncDataComplete = SharePreferencesManager.getBooleanExtra(getApplicationContext(), "isSyncDataFinish",
                false);
        // Incremental sync runs only after a full sync has been marked done; before that only the
        // local data is shown.
        if (isSyncDataComplete) {

            Log.d("isSyncDataFinish", "isSyncDataFinish="+mEmpLastUpdateTime+",="+mDeptLastUpdateTime);
            ArrayList<ZKTable> tcTables = new ArrayList<>();
            ZKTable empZKtable = new ZKTable();
            empZKtable.setEntityName("employee");
            empZKtable.setLastUpdateTime(mEmpLastUpdateTime);
            tcTables.add(empZKtable);
            ZKTable deptZKtable = new ZKTable();
            deptZKtable.setEntityName("department");
            deptZKtable.setLastUpdateTime(mDeptLastUpdateTime);
            tcTables.add(deptZKtable);
            Class[] classNameArray = { Employee.class, Department.class };
            try {

                // The progress dialog is closed in the callback, or in the catch if the request
                // itself throws.
                ZKCustomDialogUtils.show(this, 0);
                DataSynchronizationService.getInstance().getIncrementalTCData(getApplicationContext(), UserService.companyId, tcTables,
                        classNameArray, new IncrementalSyncDataCallback() {
                            @Override public void done(String[] strings, Map<String, List<?>> map, IZKException e) {
                                ZKCustomDialogUtils.cancel();
                                 // On an error or a null map nothing is written and the lists are
                                 // not refreshed.
                                 if (e == null) {
                                     if (map != null) {
                                         Log.d("emplist","data "+map);
                                         if (map.containsKey("employee")) {
                                             List<?> list = map.get("employee");
                                             DBManager<Employee, String> dbEmpManager =
                                                     new DBManager<Employee, String>(getApplicationContext(), Employee.class);

                                             for (int i = 0; i < list.size(); i++) {
                                                 Employee employee = (Employee) list.get(i);
                                                 Log.d("emplist", "getIncrementalTCData Employee data_flag. " + employee.getData_flag());
                                                 Log.e("emplist","getPinYinFirstLetter:"+ZKTool.getPinYinFirstLetter(employee.getFirst_name()));
                                                 // The sort key is set before saving so sections and
                                                 // sorting work for synced rows, using the pinyin
                                                 // first letter of the first name.
                                                 employee.setSort_key(ZKTool.getPinYinFirstLetter(employee.getFirst_name()));
                                                 // Data flag 1 stores the row, 2 removes it; any
                                                 // other flag is skipped.
                                                 if (1 == employee.getData_flag()) {
                                                     // 新增
                                                     dbEmpManager.insertOrReplace(employee);
                                                 } else if (2 == employee.getData_flag()) {
                                                     dbEmpManager.delete(employee);
                                                 }
                                             }

                                         }
                                         if (map.containsKey("department")) {
                                             List<?> list = map.get("department");
                                             DBManager<Department, String> dbDeptManager =
                                                     new DBManager<Department, String>(getApplicationContext(), Department.class);
                                             for (int i = 0; i < list.size(); i++) {
                                                 Log.d("emplist", "getIncrementalTCData result Department.");
                                                 Department dept = (Department) list.get(i);
                                                 if (1 == dept.getData_flag()) {
                                                     // 新增
                                                     dbDeptManager.insertOrReplace(dept);
                                                 } else if (2 == dept.getData_flag()) {
                                                     dbDeptManager.delete(dept);
                                                 }
                                             }
                                         }
                                         // The DAO session is cleared before the refresh so later
                                         // reads see the rows just written rather than cached
                                         // ones.
                                         DBHelper.clearDaoSession();
                                         Message msg = new Message();
                                         msg.what = INCREMENTAL_TC_FINISH;
                                         // Posting to mHandler moves the reload onto the thread
                                         // that created the activity, whatever thread this
                                         // callback runs on.
                                         mHandler.sendMessage(msg);
                                     }
                                 }
                            }
                        });
            } catch (Exception e2) {
                ZKCustomDialogUtils.cancel();
                e2.printStackTrace();
            }

        }

    }

    List<Employee> mEmpList;

    public void getDataFromDB(String empName) {
        DBManager<Employee, String> dbEmpManager = new DBManager<Employee, String>(getApplicationContext(), Employee.class);
        if (mEmpList != null) {
            mEmpList.clear();
        }

        // A null or empty keyword means a full reload with sorting; any other text is an
        // employee-name search.
        if ((empName == null || "".equals(empName))) {
            Log.d("emplist", "searchtext empty.");
            if (mDeptList != null) {
                mDeptList.clear();
            }
            mEmpList = dbEmpManager.loadAll();
            mDeptList.addAll(mEmpList);
            Log.d("emplist","emplist  mEmpList="+mEmpList.size());
            List<Employee> tempEmpList = new ArrayList<Employee>();
            List<Employee> uknownCharList =new ArrayList<Employee>();
            for (Employee emp : mEmpList) {
                // Employees whose key is "#" are held apart so they can be appended after the
                // sorted letters.
                if ("#" .equals(emp.getSort_key())) {
                    uknownCharList.add(emp);
                }else {
                    tempEmpList.add(emp);
                }

                // Tracks the largest update timestamp over all employees for the next incremental
                // sync.
                if (mEmpLastUpdateTime < emp.getUpdate_timestamp()) {
                    mEmpLastUpdateTime = emp.getUpdate_timestamp();
                }
            }
            // sorted by initial letter, entries with unknown initials ("#") go last
            Collections.sort(tempEmpList, new MyComparator());
            mEmpList.clear();
            mEmpList.addAll(tempEmpList);
            // For example keys B, #, A end up in the order A, B, #; Collections.sort is stable, so
            // equal keys keep their database order.
            mEmpList.addAll(uknownCharList);

            if (empListAdapter == null) {
                Log.d("emplist","emplist adapter null=");
                // The adapter is created once and then only given new data; its indexer is set
                // again at the end of this method.
                empListAdapter = new EmpListAdapter(mEmpList, mIndexer, 0, this);
                mEmpLV.setAdapter(empListAdapter);
            } else {

                Log.d("emplist","emplist adapter not null , mEmpList=  "+mEmpList.size());
                empListAdapter.onDataSetChanged(mEmpList);
            }

        } else {
            // A search replaces mEmpList with a new list. This branch expects empListAdapter to
            // exist already, which the null-keyword load in onCreate takes care of.
            mEmpList = DBMulManager.getEmpByName(getApplicationContext(), empName);

            // The name search's order is the one DBMulManager returns; it is not sorted here.
            empListAdapter.onDataSetChanged(mEmpList);

        }

        // Section counts are built again from the list now shown, after every load, sync or
        // search, so the headers and the letter bar use this list's positions.
        counts = new int[sections.length];
        for (Employee emp : mEmpList) {
            String firstCharacter = emp.getSort_key();
            Log.d("tag","firstCharacter="+firstCharacter);
            // Relies on each sort key being one of A to Z or "#", since its position in
            // ALL_CHARACTER picks the slot in counts.
            int index = ALL_CHARACTER.indexOf(firstCharacter);
            counts[index]++;
        }
        mIndexer = new ZKSectionIndexer(sections, counts);
        empListAdapter.setIndexer(mIndexer);
    }

    public void getDeptList(String empName) {
        String deptId = "";
        // Blank input becomes an empty string, otherwise the trimmed search text is passed on
        // together with the loaded departments.
        if (ZKTools.checkStringEmpty(empName)) {
            deptId = "";
        } else {
            deptId = empName;
        }
        mDeptList = DBMulManager.getEmpByDeptId(getApplicationContext(), deptId, dept);
        if (deptListAdapter == null) {
            for (int i = 0; i < mDeptList.size(); i++) {
                Log.d("mDeptList", "mDeptList  i=" + i + "deptid=" + mDeptList.get(i).getDept_id());;
            }
            // Type 1 and deptMap let this adapter show department grouping; it is created once and
            // later only given new data.
            deptListAdapter = new EmpListAdapter(mDeptList, mIndexer, 1, deptMap, this);
            mDeptLV.setAdapter(deptListAdapter);

        } else {
            deptListAdapter.onDataSetChanged(mDeptList);
        }
    }

    private Map<String, String> deptMap = new HashMap<String, String>();

    /**
     * get department name map and department update time
     */
    private Map<String, String> getDepartMap() {

        DBManager<Department, String> dbDeptManager = new DBManager<Department, String>(getApplicationContext(), Department.class);
        // Also keeps the department list itself, which getDeptList passes to the database query.
        dept = dbDeptManager.loadAll();
        for (Department d : dept) {
            deptMap.put(d.getDept_id(), d.getDept_name());
            Log.d("Department", "Department time="+mDeptLastUpdateTime+",update="+d.getUpdate_timestamp());
            // Keeps the newest department timestamp for the incremental sync; it is never reset,
            // so it can only increase.
            if (mDeptLastUpdateTime < d.getUpdate_timestamp()) {
                mDeptLastUpdateTime = d.getUpdate_timestamp();
            }
        }
        return deptMap;
    }

    private boolean search() {
        String keyword = mSearchEdit.getText().toString().trim();
        // The search applies to whichever tab is checked; with neither checked nothing is
        // reloaded.
        if (mEmpRadio.isChecked()) {
            getDataFromDB(keyword);
        } else if (mDeptRadio.isChecked()) {
            getDeptList(keyword);
        }

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Any exception while hiding the keyboard, such as no focused view, is ignored so the
            // search result still stands.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
        // Always true, so the search action counts as handled even when the keyboard could not be
        // hidden.
        return true;
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Only the back area closes the screen; other clicks are left to the base class.
        case R.id.left_layout:
            finish();
            return;
        }
    }

    /**
     * Created with no looper argument, so it runs messages on the thread that built the activity.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case INCREMENTAL_TC_FINISH:
                Log.d("emplist", "update handler.");
                // Cleared first so departments deleted by the sync do not keep their old names.
                deptMap.clear();
                getDepartMap();
                getDataFromDB(null);
                // The department tab is reloaded only when visible; otherwise it loads the next
                // time it is selected.
                if (mDeptRadio.isChecked()) {
                    getDeptList("");
                }

                break;

            default:
                break;
            }
        }

    };

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored; the checked button alone decides which layout shows.
        if (isChecked) {
            switch (buttonView.getId()) {
            case R.id.emp_radio:
                mEmpLayout.setVisibility(View.VISIBLE);
                mDeptLayout.setVisibility(View.GONE);
                // Both buttons are set directly so only one stays checked; unchecking the other
                // fires this listener with false, which does nothing.
                mEmpRadio.setChecked(true);
                mDeptRadio.setChecked(false);
                break;
            case R.id.dept_radio:
                mEmpLayout.setVisibility(View.GONE);
                mDeptLayout.setVisibility(View.VISIBLE);
                mEmpRadio.setChecked(false);
                mDeptRadio.setChecked(true);
                // Selecting the department tab reloads it from the database each time with no
                // filter.
                getDeptList("");
                break;
            }

        }

    }

    public class MyComparator implements Comparator<Employee> {
        public int compare(Employee e1, Employee e2) {
            // Plain String order, so "#" would come before letters; getDataFromDB keeps "#"
            // entries out of this sort for that reason.
            return e1.getSort_key().compareTo(e2.getSort_key());

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 102:
                // Request code 102 is answered with a call through the adapter of the tab shown,
                // whose call button asked for the permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    (mEmpRadio.isChecked() ? empListAdapter : deptListAdapter).call();
                } else {
                    // Without the grant no call is made and a short message is shown instead.
                    ZKTools.toastShow("CALL_PHONE Denied");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public class DeptComparator implements Comparator<Employee> {
        public int compare(Employee e1, Employee e2) {
            // Orders by create timestamp ascending, e.g. 100 before 250; equal timestamps give 0.
            if (e1.getCreate_timestamp() < e2.getCreate_timestamp()) {
                return -1;
            }
            else if (e1.getCreate_timestamp() == e2.getCreate_timestamp()) {
                return 0;
            }

            return 1;
        }
    }

}
