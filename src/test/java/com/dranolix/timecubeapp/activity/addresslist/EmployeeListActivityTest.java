/*
 * Exercises the contact list screen, its detail screen and its picker mode against the stub
 * server's contact endpoints. Before each test the database is reset, the admin logs in, and
 * firstLoad stores the whole contact book and sets the sync-finished flag. Opening the screen
 * afterwards then only has to bring changes through the incremental sync. Employees added on the
 * server through add are kept in mAdded and removed again after the test, so every test starts
 * from the same book. rows turns a list into one string of group headings and names, which the
 * list assertions compare against.
 */
package com.dranolix.timecubeapp.activity.addresslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.EmployeeDetailActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.Department;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.models.AllTCDataEntity;
import com.dranolix.timecubeapp.services.DataSynchronizationService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.tool.ZKTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ContactEndpoints;
import testsupport.Await;
import testsupport.Database;
import testsupport.Session;
import testsupport.TestServer;

/** The contact list synced from the server, its detail, call/SMS, and the picker. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeListActivityTest {
    private Context mContext;
    /**
     * The stub server's contact area, used to add and remove employees on the server side.
     */
    private ContactEndpoints mContacts;
    /**
     * Server ids of employees added during the current test, removed in removeAdded.
     */
    private final List<String> mAdded = new ArrayList<>();

    @Before
    public void logInAndLoadTheBook() throws Exception {
        Database.reset();
        mContext = RuntimeEnvironment.getApplication();
        Session.login("13800000001", "Admin12345");
        mContacts = TestServer.get().area(ContactEndpoints.class);
        firstLoad();
    }

    @After
    public void removeAdded() throws Exception {
        // Removes them on the server only; the local rows are cleared by the database reset that
        // follows.
        for (String empId : mAdded) {
            mContacts.removeEmployee(empId);
        }
        Database.reset();
    }

    /** Employees added on the server arrive by the incremental sync, grouped by letter; search. */
    @Test
    public void listShowsTheServersEmployeesGroupedAndSearchable() {
        add("12", "Chen Jie", "13800000011");
        add("13", "Liu Yang", "13800000012");
        EmployeeListActivity act = open(new Intent(mContext, EmployeeListActivity.class));
        ListView empList = act.findViewById(R.id.emp_lv);
        // The new employees only appear once the incremental sync has come back, so the test waits
        // for the last one added.
        Await.until(() -> rows(empList).contains("Liu Yang"));

        // each letter's heading on its first row only, after the sync as on first load
        String rows = rows(empList);
        assertTrue(rows, rows.contains("[C]Chen Jie"));
        // Li Ming and Liu Yang share the L heading: the second row has its title hidden, so rows
        // writes just a space before its name.
        assertTrue(rows, rows.contains("[L]Li Ming Liu Yang"));
        assertTrue(rows, rows.contains("[W]Wang Fang"));
        assertTrue(rows, rows.contains("[Z]Zhao Lei"));

        search(act, "Liu Yang");
        // A full name narrows the list to the one employee, whose row then carries the heading.
        assertEquals("[L]Liu Yang", rows(empList));
        search(act, "Li");
        assertTrue(rows(empList), rows(empList).startsWith("[L]Li Ming Liu Yang"));

        // department tab: grouped under the department's name; search by department
        act.findViewById(R.id.dept_radio).performClick();
        ListView deptList = act.findViewById(R.id.dept_lv);
        assertTrue(rows(deptList), rows(deptList).contains("[Sales]"));
        search(act, "Engineering");
        // Searching a department name keeps only its employees, under a single heading.
        assertEquals("[Engineering]Liu Yang Zhao Lei", rows(deptList));
    }

    /** An employee removed on the server leaves the list and the database at the next sync. */
    @Test
    public void employeeDeletedOnTheServerDisappearsAfterTheIncrementalSync() {
        JSONObject emp = add("12", "Qian Wei", "13800000013");
        EmployeeListActivity act = open(new Intent(mContext, EmployeeListActivity.class));
        ListView empList = act.findViewById(R.id.emp_lv);
        Await.until(() -> rows(empList).contains("[Q]Qian Wei"));
        // Finished before reopening, so the next screen runs its own sync after the server
        // removal.
        act.finish();

        mContacts.removeEmployee(emp.getString("empId"));
        act = open(new Intent(mContext, EmployeeListActivity.class));
        ListView list = act.findViewById(R.id.emp_lv);
        // Waiting until the name is gone lets the sync's deletion reach the list before the
        // database is checked.
        Await.until(() -> !rows(list).contains("Qian Wei"));
        assertNull(DBMulManager.getEmpByEmpId(mContext, emp.getString("empId")));
        assertTrue(rows(list), rows(list).contains("[W]Wang Fang"));
    }

    /** The tapped row's detail; its call (after the permission is granted) and SMS buttons. */
    @Test
    public void detailCallAndSmsOfTheTappedEmployee() {
        EmployeeListActivity act = open(new Intent(mContext, EmployeeListActivity.class));
        ListView empList = act.findViewById(R.id.emp_lv);
        int row = position(empList, "Wang Fang");
        // No row view is passed; the position doubles as the id.
        empList.performItemClick(null, row, row);
        // Takes the intent the tap started, so the detail screen is built with exactly the extras
        // the list put in it.
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(EmployeeDetailActivity.class.getName(), detail.getComponent().getClassName());

        EmployeeDetailActivity shown = Robolectric.buildActivity(EmployeeDetailActivity.class, detail).setup().get();
        assertEquals("Wang Fang", text(shown, R.id.emp_name));
        assertEquals("Sales", text(shown, R.id.emp_dept));
        assertEquals("wang.fang@example.com", text(shown, R.id.emp_email));
        assertEquals("13800000002", text(shown, R.id.emp_phone));
        assertEquals("0002", text(shown, R.id.emp_job_number));

        // the call waits for the permission, then dials the tapped employee (department tab never shown)
        View rowView = empList.getAdapter().getView(position(empList, "Zhao Lei"), null, empList);
        rowView.findViewById(R.id.phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric only records the permission request, so the grant is delivered by hand; the
        // call intent is expected to start only after it.
        act.onRequestPermissionsResult(102, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        // The SMS button starts its intent at once, with no permission step.
        rowView.findViewById(R.id.message).performClick();
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000003", sms.getDataString());
    }

    /** As the field screen's employee picker, the tapped employee goes back to the caller. */
    @Test
    public void pickerReturnsTheChosenEmployee() {
        Intent intent = new Intent(mContext, EmployeeListActivity.class);
        // This extra switches the screen into picker mode, with its own title and a result instead
        // of the detail screen.
        intent.putExtra("isTrackSelect", true);
        EmployeeListActivity act = open(intent);
        assertEquals(act.getString(R.string.str_title_select_person), text(act, R.id.title_text));
        ListView empList = act.findViewById(R.id.emp_lv);
        int row = position(empList, "Zhao Lei");
        empList.performItemClick(null, row, row);

        // In picker mode the tap finishes the screen with RESULT_OK and the chosen empId, and
        // starts no other screen.
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("2003", shadowOf(act).getResultIntent().getExtras().getString("empId"));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /** The dashboard's first sync (getContactBook), as MainActivityV2 stores it, then the flag it sets. */
    private void firstLoad() {
        // Only the employee and department tables are asked for.
        ArrayList<ZKTable> tables = new ArrayList<>();
        for (String name : new String[]{"employee", "department"}) {
            ZKTable table = new ZKTable();
            table.setEntityName(name);
            tables.add(table);
        }
        final ZKResponseEntity<?>[] reply = new ZKResponseEntity<?>[1];
        DataSynchronizationService.getInstance().getAllTCData(mContext, UserService.companyId, tables,
                AllTCDataEntity.class, (r, e) -> reply[0] = r);
        Await.until(() -> reply[0] != null);
        AllTCDataEntity book = (AllTCDataEntity) reply[0].getPayload().getResults();
        for (Employee emp : book.getEmployee()) {
            // Each employee gets its sort key from ZKTool's pinyin first letter of the first name
            // before being stored.
            emp.setSort_key(ZKTool.getPinYinFirstLetter(emp.getFirst_name()));
        }
        new DBManager<Employee, String>(mContext, Employee.class).insertOrReplace(book.getEmployee());
        new DBManager<Department, String>(mContext, Department.class).insertOrReplace(book.getDepartment());
        // Set last, after both tables are stored.
        SharePreferencesManager.putExtra(mContext, "isSyncDataFinish", true);
    }

    private JSONObject add(String deptId, String name, String phone) {
        // Recorded at once, so removeAdded cleans it up even if an assertion later fails.
        JSONObject emp = mContacts.addEmployee(deptId, name, phone);
        mAdded.add(emp.getString("empId"));
        return emp;
    }

    private static EmployeeListActivity open(Intent intent) {
        return Robolectric.buildActivity(EmployeeListActivity.class, intent).setup().get();
    }

    private static void search(EmployeeListActivity act, String keyword) {
        EditText edit = act.findViewById(R.id.search_edit);
        edit.setText(keyword);
        // The keyboard's search action is fired after the text is set, as when a user presses
        // search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The rows as the list draws them: "[heading]" before a row whose group title shows, then names. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.group_title);
            // A visible title adds [title] before the name, with a leading space except on row 0;
            // a hidden one adds only a space. For Chen Jie (C shown), Li Ming (L shown) and Liu
            // Yang (hidden) this gives [C]Chen Jie [L]Li Ming Liu Yang.
            sb.append(title.getVisibility() == View.VISIBLE ? (i == 0 ? "[" : " [") + title.getText() + "]" : " ");
            sb.append(((TextView) row.findViewById(R.id.emp_name)).getText());
        }
        return sb.toString();
    }

    private static int position(ListView list, String name) {
        // Matches an item's first name exactly and returns the first matching position; a missing
        // name fails the test with an AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Employee) list.getAdapter().getItem(i)).getFirst_name())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
