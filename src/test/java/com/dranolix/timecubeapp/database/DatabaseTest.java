package com.dranolix.timecubeapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dranolix.timecubeapp.database.util.DBHelper;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.messagepushapi.ZKMessagePushAPI;
import com.dranolix.timecubeapp.models.UUSummaryDataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local database as its callers write and read it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Context mContext;

    @Before
    @After
    public void dropSession() throws Exception {
        Database.reset();
        mContext = RuntimeEnvironment.getApplication();
    }

    /** C1: contacts as the sync stores them, read back by department (grouped) and by name. */
    @Test
    public void contactsByDepartmentAndByName() {
        new DBManager<Employee, String>(mContext, Employee.class).insertOrReplace(Arrays.asList(
                emp("e1", "d2", "Wang"), emp("e2", "d1", "Li"), emp("e3", "d2", "Zhao"), emp("e4", "d1", "Liu")));
        DBManager<Department, String> depts = new DBManager<>(mContext, Department.class);
        Department sales = new Department("c1", "d1", null, null, "Sales", 1, 1L, 1L);
        depts.insertOrReplace(sales);
        depts.insertOrReplace(new Department("c1", "d2", null, null, "Research", 1, 1L, 2L));
        // the stored department keeps its own id
        assertEquals("d1", sales.getDept_id());
        DBHelper.clearDaoSession();
        List<Department> all = depts.loadAll();

        assertEquals("e2/d1 e4/d1 e1/d2 e3/d2", ids(DBMulManager.getEmpByDeptId(mContext, "", all)));
        assertEquals("e1/d2 e3/d2", ids(DBMulManager.getEmpByDeptId(mContext, "Resea", all)));
        assertEquals("", ids(DBMulManager.getEmpByDeptId(mContext, "Nowhere", all)));
        assertEquals("e2/d1 e4/d1", ids(DBMulManager.getEmpByName(mContext, "Li")));
        assertEquals("Zhao", DBMulManager.getEmpByEmpId(mContext, "e3").getFirst_name());
    }

    /** U2/U1 and U4: a bound device found by its BSSID; device reports grouped per person. */
    @Test
    public void deviceByMacAndReportsForTheSummary() {
        assertNull(DBMulManager.getUuDeviceByMac("aa:bb:cc:dd:ee:ff"));
        UuDevice device = new UuDevice("aa:bb:cc:dd:ee:ff");
        device.setBindPin("7");
        new DBManager<UuDevice, String>(mContext, UuDevice.class).insertOrReplace(device);
        assertEquals("7", DBMulManager.getUuDeviceByMac("aa:bb:cc:dd:ee:ff").getBindPin());

        DBManager<UuDetailData, String> details = new DBManager<>(mContext, UuDetailData.class);
        details.deleteAll();
        details.insertOrReplace(Arrays.asList(detail("2", "20240102", 5), detail("1", "20240102", 10),
                detail("2", "20240101", 0), detail("1", "20240101", 20)));
        DBManager<UuSummaryData, String> summaries = new DBManager<>(mContext, UuSummaryData.class);
        summaries.deleteAll();
        summaries.insertOrReplace(Arrays.asList(summary("2", "Wang"), summary("1", "Li")));

        List<UUSummaryDataHelper> rows = UUSummaryDataHelper.Converter2UUSummaryData(
                DBMulManager.getUuSummaryDataAsc(), DBMulManager.getUuDetailDataAsc());
        assertEquals(2, rows.size());
        assertEquals("1 Li 30 2", rows.get(0).getPin() + " " + rows.get(0).getName() + " "
                + rows.get(0).getLateMin() + " " + rows.get(0).getLateCount());
        assertEquals("2 Wang 5 1", rows.get(1).getPin() + " " + rows.get(1).getName() + " "
                + rows.get(1).getLateMin() + " " + rows.get(1).getLateCount());
    }

    /** R6: a pushed message marked read, then deleted, each by its messageId. */
    @Test
    public void messageStatusUpdatedAndDeleted() {
        ZKMessagePushAPI.initialize(mContext);
        DBManager<Message, Long> messages = new DBManager<>(mContext, Message.class);
        messages.insertOrReplace(message(7L, 100L));
        messages.insertOrReplace(message(8L, 200L));

        ZKMessagePushAPI.updateMessageStatus(7L, 1);
        List<Message> read = ZKMessagePushAPI.queryMessageList("c1", "u1", null, null, 1, null, null);
        assertEquals(1, read.size());
        assertEquals(Long.valueOf(7), read.get(0).getMessageId());

        ZKMessagePushAPI.deleteMessage(8L);
        List<Message> left = ZKMessagePushAPI.queryMessageList("c1", "u1", null, null, null, null, null);
        assertEquals(1, left.size());
        assertEquals(Long.valueOf(7), left.get(0).getMessageId());
    }

    private static Employee emp(String id, String deptId, String name) {
        Employee e = new Employee(id);
        e.setDept_id(deptId);
        e.setFirst_name(name);
        e.setSort_key(name.substring(0, 1));
        return e;
    }

    private static String ids(List<Employee> list) {
        List<String> ids = new ArrayList<>();
        for (Employee e : list) {
            ids.add(e.getEmp_id() + "/" + e.getDept_id());
        }
        return String.join(" ", ids);
    }

    private static UuDetailData detail(String pin, String date, int lateMin) {
        return new UuDetailData(pin, null, date, "09:00-18:00", "", "", lateMin, 0, 0, 0);
    }

    private static UuSummaryData summary(String pin, String name) {
        return new UuSummaryData(pin, name, "Office", "8:00", "8:00", 2, 2, "20240101", "20240102", 0, 0, 2);
    }

    private static Message message(Long messageId, Long time) {
        Message m = new Message(null, 0L, "text");
        m.setMessageId(messageId);
        m.setTime(time);
        m.setToCmpId("c1");
        m.setToCubeId("u1");
        return m;
    }
}
