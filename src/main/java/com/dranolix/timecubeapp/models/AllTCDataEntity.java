/*
 * Carries a list of Department entities and a list of database Employee entities side by side. The
 * fields have package access, so other classes in this package can read and set them without the
 * accessors.
 */
package com.dranolix.timecubeapp.models;

import com.dranolix.timecubeapp.database.Department;

import java.util.List;

public class AllTCDataEntity {
    List<Department> department;
    List<com.dranolix.timecubeapp.database.Employee> employee;

    public List<Department> getDepartment() {
        return department;
    }

    public void setDepartment(List<Department> department) {
        this.department = department;
    }

    public List<com.dranolix.timecubeapp.database.Employee> getEmployee() {
        return employee;
    }

    public void setEmployee(List<com.dranolix.timecubeapp.database.Employee> employee) {
        this.employee = employee;
    }
}
