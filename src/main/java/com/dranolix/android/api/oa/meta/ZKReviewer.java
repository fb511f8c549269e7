/*
 * Plain holder for a reviewer: display name, employee id and the address of the employee's photo,
 * each a String with a getter and setter and no validation.
 */
package com.dranolix.android.api.oa.meta;

public class ZKReviewer {
    private String name;
    private String empId;
    private String empPhotoUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpPhotoUrl() {
        return empPhotoUrl;
    }

    public void setEmpPhotoUrl(String empPhotoUrl) {
        this.empPhotoUrl = empPhotoUrl;
    }

}
