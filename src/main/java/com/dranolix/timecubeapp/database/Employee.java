/*
 * Holds one employee record as plain mutable state. Three constructors fill the fields: one with
 * no arguments, one taking only the id and one taking every field. A getter and setter per field
 * read and replace each value with no validation. Numeric fields are boxed Integer and Long, so
 * every field can be null, and the two short constructors leave all the fields they do not take
 * null. Implementing Serializable lets an instance be written whole through Java serialization,
 * and toString joins every field into one debug line.
 */
package com.dranolix.timecubeapp.database;

import java.io.Serializable;

/**
 * Accessor names mirror the snake_case field names, e.g. emp_id is read by getEmp_id, so any code
 * that finds properties by name must use these exact spellings.
 */
public class Employee implements Serializable {
    /**
     * The id-only constructor sets this field, but nothing here enforces that it is non-null or
     * unique.
     */
    private String emp_id;
    private String cube_id;
    private String dept_id;
    private String cmp_id;
    /**
     * join_date, leave_date, birthday and both timestamps are held as plain Long numbers, not date
     * objects, and this class applies no unit or conversion to them.
     */
    private Long join_date;
    private Long leave_date;
    private String first_name;
    /**
     * sort_key is stored on its own, and nothing here derives it from first_name, last_name or
     * name_spell, so callers must keep it in step themselves.
     */
    private String sort_key;
    private String last_name;
    private String name_spell;
    private String job_number;
    private String emp_photo_path;
    /**
     * gender, data_flag, emp_status and login_count are boxed, so unboxing an unset one into an
     * int throws NullPointerException.
     */
    private Integer gender;
    private Integer data_flag;
    private String nation;
    private String email;
    private Integer emp_status;
    private String phone;
    private Long birthday;
    private String job_title;
    private Integer login_count;
    private Long create_timestamp;
    private Long update_timestamp;

    /**
     * Leaves every field null, and callers fill them through the setters.
     */
    public Employee() {
    }

    /**
     * Sets only emp_id, and every other field stays null.
     */
    public Employee(String emp_id) {
        this.emp_id = emp_id;
    }

    /**
     * Argument order follows field declaration order, which puts sort_key between first_name and
     * last_name and runs many String parameters in a row, so swapped arguments compile without any
     * error.
     */
    public Employee(String emp_id, String cube_id, String dept_id, String cmp_id, Long join_date, Long leave_date, String first_name, String sort_key, String last_name, String name_spell, String job_number, String emp_photo_path, Integer gender, Integer data_flag, String nation, String email, Integer emp_status, String phone, Long birthday, String job_title, Integer login_count, Long create_timestamp, Long update_timestamp) {
        this.emp_id = emp_id;
        this.cube_id = cube_id;
        this.dept_id = dept_id;
        this.cmp_id = cmp_id;
        this.join_date = join_date;
        this.leave_date = leave_date;
        this.first_name = first_name;
        this.sort_key = sort_key;
        this.last_name = last_name;
        this.name_spell = name_spell;
        this.job_number = job_number;
        this.emp_photo_path = emp_photo_path;
        this.gender = gender;
        this.data_flag = data_flag;
        this.nation = nation;
        this.email = email;
        this.emp_status = emp_status;
        this.phone = phone;
        this.birthday = birthday;
        this.job_title = job_title;
        this.login_count = login_count;
        this.create_timestamp = create_timestamp;
        this.update_timestamp = update_timestamp;
    }

    public String getEmp_id() {
        return this.emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getCube_id() {
        return this.cube_id;
    }

    public void setCube_id(String cube_id) {
        this.cube_id = cube_id;
    }

    public String getDept_id() {
        return this.dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getCmp_id() {
        return this.cmp_id;
    }

    public void setCmp_id(String cmp_id) {
        this.cmp_id = cmp_id;
    }

    public Long getJoin_date() {
        return this.join_date;
    }

    public void setJoin_date(Long join_date) {
        this.join_date = join_date;
    }

    public Long getLeave_date() {
        return this.leave_date;
    }

    public void setLeave_date(Long leave_date) {
        this.leave_date = leave_date;
    }

    public String getFirst_name() {
        return this.first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getSort_key() {
        return this.sort_key;
    }

    public void setSort_key(String sort_key) {
        this.sort_key = sort_key;
    }

    public String getLast_name() {
        return this.last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getName_spell() {
        return this.name_spell;
    }

    public void setName_spell(String name_spell) {
        this.name_spell = name_spell;
    }

    public String getJob_number() {
        return this.job_number;
    }

    public void setJob_number(String job_number) {
        this.job_number = job_number;
    }

    public String getEmp_photo_path() {
        return this.emp_photo_path;
    }

    public void setEmp_photo_path(String emp_photo_path) {
        this.emp_photo_path = emp_photo_path;
    }

    public Integer getGender() {
        return this.gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getData_flag() {
        return this.data_flag;
    }

    public void setData_flag(Integer data_flag) {
        this.data_flag = data_flag;
    }

    public String getNation() {
        return this.nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getEmp_status() {
        return this.emp_status;
    }

    public void setEmp_status(Integer emp_status) {
        this.emp_status = emp_status;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Long getBirthday() {
        return this.birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getJob_title() {
        return this.job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public Integer getLogin_count() {
        return this.login_count;
    }

    /**
     * Replaces the count outright, so incrementing it means a get, an add and a set, which
     * together are not atomic.
     */
    public void setLogin_count(Integer login_count) {
        this.login_count = login_count;
    }

    public Long getCreate_timestamp() {
        return this.create_timestamp;
    }

    public void setCreate_timestamp(Long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public Long getUpdate_timestamp() {
        return this.update_timestamp;
    }

    public void setUpdate_timestamp(Long update_timestamp) {
        this.update_timestamp = update_timestamp;
    }

    @Override
    public String toString() {
        // emp_id, cube_id, dept_id, cmp_id and all numeric fields print bare, while the other
        // string fields are wrapped in single quotes, so a null there shows as 'null'. Email and
        // phone values appear in full in the output.
        return "Employee{" +
                "emp_id=" + emp_id +
                ", cube_id=" + cube_id +
                ", dept_id=" + dept_id +
                ", cmp_id=" + cmp_id +
                ", join_date=" + join_date +
                ", leave_date=" + leave_date +
                ", first_name='" + first_name + '\'' +
                ", sort_key='" + sort_key + '\'' +
                ", last_name='" + last_name + '\'' +
                ", name_spell='" + name_spell + '\'' +
                ", job_number='" + job_number + '\'' +
                ", emp_photo_path='" + emp_photo_path + '\'' +
                ", gender=" + gender +
                ", data_flag=" + data_flag +
                ", nation='" + nation + '\'' +
                ", email='" + email + '\'' +
                ", emp_status=" + emp_status +
                ", phone='" + phone + '\'' +
                ", birthday=" + birthday +
                ", job_title='" + job_title + '\'' +
                ", login_count=" + login_count +
                ", create_timestamp=" + create_timestamp +
                ", update_timestamp=" + update_timestamp +
                '}';
    }
}
