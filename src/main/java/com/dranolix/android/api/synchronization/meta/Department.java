/*
 * Pairs a five-field mutable record, whose identifiers are all Strings, with static metadata: a
 * table name and two column-name arrays. Both arrays hold the same eleven names in different
 * orders. Six of those names (data_flag, manager_id, schedule_id, shift_id, create_timestamp,
 * update_timestamp) have no matching field, so the column lists describe more than one instance
 * can hold.
 */
package com.dranolix.android.api.synchronization.meta;

public class Department {
	private String cmp_id;
	private String dept_id;
	private String parent_dept_id;
	private String dept_code;
	private String dept_name;
	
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

    private static final String table_name = "Department";
    private static final String[] columns = {"dept_id",
        "cmp_id",
        "data_flag",
        "dept_code",
        "dept_name",
        "manager_id",
        "schedule_id",
        "parent_dept_id",
        "shift_id",
        "create_timestamp",
        "update_timestamp"};
    /**
     * The names match columns but their order differs, so any reader that maps values by position
     * must use this array's own order.
     */
    private static final String[] increColumns = {"dept_id", "cmp_id", "create_timestamp", "data_flag",
        "dept_code", "dept_name", "manager_id", "schedule_id", "update_timestamp", "parent_dept_id",
        "shift_id"};

    /**
     * Returns the shared static array itself, not a copy. Callers must treat it as read-only, or
     * every later caller of this getter sees the change.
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
	
	@Override
	public String toString() {
		return "Department [cmp_id=" + cmp_id + ", dept_id=" + dept_id
				+ ", parent_dept_id=" + parent_dept_id + ", dept_code="
				+ dept_code + ", dept_name=" + dept_name + "]";
	}
}
