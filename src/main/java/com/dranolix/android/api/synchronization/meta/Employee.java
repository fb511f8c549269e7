/*
 * Mutable record of nineteen fields with getters and setters, plus static metadata naming a table
 * and two column lists. The ids, join_date, leave_date and birthday are longs, and gender,
 * emp_status and login_count are ints, so an unset value reads 0 and looks the same as a real
 * zero. The column lists overlap with the fields without matching them: both carry names that have
 * no field here, and birthday and job_title appear in neither list.
 */
package com.dranolix.android.api.synchronization.meta;

public class Employee {
    private long emp_id;
    private long cube_id;
    /**
     * dept_id and cmp_id are longs here, while Department keeps its ids as Strings. Matching an
     * employee to a department therefore needs a conversion.
     */
    private long dept_id;
    private long cmp_id;
    /**
     * This is a plain long with no unit fixed in this class. An unset value reads as 0.
     */
    private long join_date;
    private long leave_date;
    private String first_name;
    private String last_name;
    private String name_spell;
    private String job_number;
    private String emp_photo_path;
    /**
     * The setters take any int, and no allowed range is checked for gender or emp_status.
     */
    private int gender;
    private String nation;
    private String email;
    private int emp_status;
    private String phone;
    private long birthday;
    private String job_title;
    /**
     * Named only in increColumns, so only that list carries this value.
     */
    private int login_count;

    public long getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(long emp_id) {
        this.emp_id = emp_id;
    }

    public long getCube_id() {
        return cube_id;
    }

    public void setCube_id(long cube_id) {
        this.cube_id = cube_id;
    }

    public long getDept_id() {
        return dept_id;
    }

    public void setDept_id(long dept_id) {
        this.dept_id = dept_id;
    }

    public long getCmp_id() {
        return cmp_id;
    }

    public void setCmp_id(long cmp_id) {
        this.cmp_id = cmp_id;
    }

    public long getJoin_date() {
        return join_date;
    }

    public void setJoin_date(long join_date) {
        this.join_date = join_date;
    }

    public long getLeave_date() {
        return leave_date;
    }

    public void setLeave_date(long leave_date) {
        this.leave_date = leave_date;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getName_spell() {
        return name_spell;
    }

    public void setName_spell(String name_spell) {
        this.name_spell = name_spell;
    }

    public String getJob_number() {
        return job_number;
    }

    public void setJob_number(String job_number) {
        this.job_number = job_number;
    }

    public String getEmp_photo_path() {
        return emp_photo_path;
    }

    public void setEmp_photo_path(String emp_photo_path) {
        this.emp_photo_path = emp_photo_path;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEmp_status() {
        return emp_status;
    }

    public void setEmp_status(int emp_status) {
        this.emp_status = emp_status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public int getLogin_count() {
        return login_count;
    }

    public void setLogin_count(int login_count) {
        this.login_count = login_count;
    }

    private static final String table_name = "Employee";
    /**
     * Twenty-one names. Of these, create_timestamp, data_flag, phone_prefix, time_zone and
     * update_timestamp have no field in this class, and login_count is left out.
     */
    private static final String[] columns = {"cmp_id",
        "dept_id",
        "emp_id",
        "create_timestamp",
        "cube_id",
        "data_flag",
        "email",
        "emp_photo_path",
        "emp_status",
        "first_name",
        "gender",
        "job_number",
        "join_date",
        "last_name",
        "leave_date",
        "name_spell",
        "nation",
        "phone",
        "phone_prefix",
        "time_zone",
        "update_timestamp"};
    /**
     * Twenty-six names: all twenty-one from columns plus acc_group, person_pwd, identity_id,
     * login_count and passport, in a different order. A positional reader must follow this array's
     * own order.
     */
    private static final String[] increColumns = {"acc_group",
        "cmp_id",
        "create_timestamp",
        "cube_id",
        "data_flag",
        "dept_id",
        "email",
        "emp_id",
        "emp_photo_path",
        "person_pwd",
        "emp_status",
        "first_name",
        "gender",
        "identity_id",
        "job_number",
        "join_date",
        "last_name",
        "leave_date",
        "login_count",
        "name_spell",
        "nation",
        "passport",
        "phone",
        "phone_prefix",
        "time_zone",
        "update_timestamp"};

    /**
     * Returns the shared static array, not a copy. Writing into it changes what every later caller
     * receives, so treat it as read-only.
     */
    public static String[] getColumns() {
        return columns;
    }

    public static String getTableName() {
        return table_name;
    }

    public static String[] getIncreColumns() {
        return increColumns;
    }

    /**
     * Prints all nineteen fields, including birthday and job_title, which neither column list
     * names.
     */
    @Override
    public String toString() {
        return "Employee [emp_id=" + emp_id + ", cube_id=" + cube_id + ", dept_id="
            + dept_id + ", cmp_id=" + cmp_id + ", join_date=" + join_date
            + ", leave_date=" + leave_date + ", first_name=" + first_name
            + ", last_name=" + last_name + ", name_spell=" + name_spell
            + ", job_number=" + job_number + ", emp_photo_path=" + emp_photo_path
            + ", gender=" + gender + ", nation=" + nation + ", email=" + email
            + ", emp_status=" + emp_status + ", phone=" + phone + ", birthday="
            + birthday + ", job_title=" + job_title + ", login_count=" + login_count
            + "]";
    }
}
