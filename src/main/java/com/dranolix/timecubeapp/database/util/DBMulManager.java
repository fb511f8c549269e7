package com.dranolix.timecubeapp.database.util;

import android.content.Context;

import com.dranolix.timecubeapp.database.Department;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.EmployeeDao;
import com.dranolix.timecubeapp.database.UuDetailDataDao;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.database.UuSummaryDataDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries that go beyond one DAO call. Values reach SQL only as bound parameters of the query
 * builders.
 */
public class DBMulManager {

    /**
     * The device stored under this BSSID, or null when none is.
     */
    public static UuDevice getUuDeviceByMac(String mac) {
        return DBHelper.getDaoSession(null).getUuDeviceDao().load(mac);
    }

    /**
     * Ordered by pin, then date, so that each person's rows lie together, as
     * UUSummaryDataHelper groups them.
     */
    public static List<UuDetailData> getUuDetailDataAsc() {
        return DBHelper.getDaoSession(null).getUuDetailDataDao().queryBuilder()
                .orderAsc(UuDetailDataDao.Properties.Pin, UuDetailDataDao.Properties.AttExptDate).list();
    }

    public static List<UuSummaryData> getUuSummaryDataAsc() {
        return DBHelper.getDaoSession(null).getUuSummaryDataDao().queryBuilder()
                .orderAsc(UuSummaryDataDao.Properties.Pin).list();
    }

    /**
     * Employees whose name contains the keyword, in sort-key order.
     */
    public static List<Employee> getEmpByName(Context context, String name) {
        return DBHelper.getDaoSession(context).getEmployeeDao().queryBuilder()
                .where(EmployeeDao.Properties.First_name.like("%" + name + "%"))
                .orderAsc(EmployeeDao.Properties.Sort_key).list();
    }

    /**
     * Employees of the departments whose name contains the keyword (all employees when it is
     * blank), each department's together, as the department list heads them.
     */
    public static List<Employee> getEmpByDeptId(Context context, String keyword, List<Department> depts) {
        EmployeeDao dao = DBHelper.getDaoSession(context).getEmployeeDao();
        if (keyword == null || keyword.trim().length() == 0) {
            return dao.queryBuilder()
                    .orderAsc(EmployeeDao.Properties.Dept_id, EmployeeDao.Properties.Sort_key).list();
        }
        List<String> deptIds = new ArrayList<>();
        for (Department dept : depts) {
            if (dept.getDept_name() != null && dept.getDept_name().contains(keyword)) {
                deptIds.add(dept.getDept_id());
            }
        }
        if (deptIds.isEmpty()) {
            return new ArrayList<>();
        }
        return dao.queryBuilder().where(EmployeeDao.Properties.Dept_id.in(deptIds))
                .orderAsc(EmployeeDao.Properties.Dept_id, EmployeeDao.Properties.Sort_key).list();
    }

    public static Employee getEmpByEmpId(Context context, String empId) {
        return DBHelper.getDaoSession(context).getEmployeeDao().load(empId);
    }
}
