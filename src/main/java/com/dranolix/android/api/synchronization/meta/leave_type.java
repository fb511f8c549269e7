/*
 * Mutable three-field record with getters and setters, plus a static table name and a column list.
 * The three column names match the fields in declaration order. Both ids are longs that read 0
 * until set, and the name reads null.
 */
package com.dranolix.android.api.synchronization.meta;

public class leave_type {
	private long cmp_id;
	private long lvtype_id;
	private String lvtype_name;

	public long getCmp_id() {
		return cmp_id;
	}

	public void setCmp_id(long cmp_id) {
		this.cmp_id = cmp_id;
	}

	public long getLvtype_id() {
		return lvtype_id;
	}

	public void setLvtype_id(long lvtype_id) {
		this.lvtype_id = lvtype_id;
	}

	public String getLvtype_name() {
		return lvtype_name;
	}

	public void setLvtype_name(String lvtype_name) {
		this.lvtype_name = lvtype_name;
	}

    private static final String table_name = "leave_type";
    private static final String[] columns = {"cmp_id",
        "lvtype_id",
        "lvtype_name"};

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
        return "leave_type [cmp_id=" + cmp_id + ", lvtype_id=" + lvtype_id + ", lvtype_name="
                + lvtype_name + "]";
    }
}
