/*
 * Mutable three-field record with getters and setters, plus a static table name and a column list.
 * The three column names match the fields in declaration order. Both ids are longs that read 0
 * until set, and the name reads null.
 */
package com.dranolix.android.api.synchronization.meta;

public class overtime_type {
	private long cmp_id;
	private long ottype_id;
	private String ottype_name;

	public long getCmp_id() {
		return cmp_id;
	}

	public void setCmp_id(long cmp_id) {
		this.cmp_id = cmp_id;
	}

	public long getOttype_id() {
		return ottype_id;
	}

	public void setOttype_id(long ottype_id) {
		this.ottype_id = ottype_id;
	}

	public String getOttype_name() {
		return ottype_name;
	}

	public void setOttype_name(String ottype_name) {
		this.ottype_name = ottype_name;
	}

    private static final String table_name = "overtime_type";
    private static final String[] columns = {"cmp_id",
        "ottype_id",
        "ottype_name"};

    /**
     * Returns the shared static array, not a copy, so callers must leave its entries unchanged.
     */
    public static String[] getColumns() {
        return columns;
    }

    public static String getTableName() {
        return table_name;
    }

    @Override
    public String toString() {
        return "overtime_type [cmp_id=" + cmp_id + ", ottype_id=" + ottype_id
            + ", ottype_name=" + ottype_name + "]";
    }
}
