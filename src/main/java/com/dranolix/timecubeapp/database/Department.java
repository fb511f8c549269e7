/*
 * Holds one department row as a plain mutable bean: cmp_id, dept_id and parent_dept_id, a code, a
 * name, a data flag and creation and update timestamps. Every field is a reference type, so any of
 * them can be null, and nothing here checks the values or relates them to each other.
 */
package com.dranolix.timecubeapp.database;

/**
 * Entity mapped to table "DEPARTMENT".
 */
public class Department {

    private String cmp_id;
    private String dept_id;
    private String parent_dept_id;
    private String dept_code;
    private String dept_name;
    private Integer data_flag;
    /**
     * Both timestamps are Long and kept exactly as given; the class neither sets nor compares
     * them.
     */
    private Long create_timestamp;
    private Long update_timestamp;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Department() {
    }

    /**
     * Parameters follow field declaration order; the first three are all Strings, so swapping
     * cmp_id, dept_id and parent_dept_id compiles without warning and silently mixes the ids.
     */
    public Department(String cmp_id, String dept_id, String parent_dept_id, String dept_code, String dept_name, Integer data_flag, Long create_timestamp, Long update_timestamp) {
        this.cmp_id = cmp_id;
        this.dept_id = dept_id;
        this.parent_dept_id = parent_dept_id;
        this.dept_code = dept_code;
        this.dept_name = dept_name;
        this.data_flag = data_flag;
        this.create_timestamp = create_timestamp;
        this.update_timestamp = update_timestamp;
    }

    public String getCmp_id() {
        return cmp_id;
    }

    public void setCmp_id(String cmp_id) {
        this.cmp_id = cmp_id;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getParent_dept_id() {
        return parent_dept_id;
    }

    public void setParent_dept_id(String parent_dept_id) {
        this.parent_dept_id = parent_dept_id;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public Integer getData_flag() {
        return data_flag;
    }

    public void setData_flag(Integer data_flag) {
        this.data_flag = data_flag;
    }

    public Long getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(Long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public Long getUpdate_timestamp() {
        return update_timestamp;
    }

    public void setUpdate_timestamp(Long update_timestamp) {
        this.update_timestamp = update_timestamp;
    }
}
