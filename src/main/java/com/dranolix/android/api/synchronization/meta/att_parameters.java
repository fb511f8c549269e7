/*
 * Mutable record of six fields with getters and setters, plus a static table name and a column
 * list. The six column names match the fields one to one and in declaration order. Unlike
 * Department and Employee, there is no second column list.
 */
package com.dranolix.android.api.synchronization.meta;

public class att_parameters {
	private long cmp_id;
	/**
	 * This is a float, while AttSettingConfig holds effectiveRange as a double. Storing a double
	 * here needs an explicit cast and can lose precision.
	 */
	private float effective_range;
	private int pre_punch_type;
	/**
	 * This is a long, but AttSettingConfig keeps prePunchTime as an int. Copying across needs a
	 * cast, and it wraps for values above Integer.MAX_VALUE.
	 */
	private long pre_punch_time;
	private int allow_delay_mins;
	/**
	 * Has no default and reads 0 until set, unlike the 1000 that AttSettingConfig starts
	 * gpsAttValidRange at.
	 */
	private int gps_att_valid_range;

	public long getCmp_id() {
		return cmp_id;
	}

	public void setCmp_id(long cmp_id) {
		this.cmp_id = cmp_id;
	}

	public float getEffective_range() {
		return effective_range;
	}

	public void setEffective_range(float effective_range) {
		this.effective_range = effective_range;
	}

	public int getPre_punch_type() {
		return pre_punch_type;
	}

	public void setPre_punch_type(int pre_punch_type) {
		this.pre_punch_type = pre_punch_type;
	}

	public long getPre_punch_time() {
		return pre_punch_time;
	}

	public void setPre_punch_time(long pre_punch_time) {
		this.pre_punch_time = pre_punch_time;
	}

	public int getAllow_delay_mins() {
		return allow_delay_mins;
	}

	public void setAllow_delay_mins(int allow_delay_mins) {
		this.allow_delay_mins = allow_delay_mins;
	}

	public int getGps_att_valid_range() {
		return gps_att_valid_range;
	}

	public void setGps_att_valid_range(int gPS_Att_Valid_Range) {
		gps_att_valid_range = gPS_Att_Valid_Range;
	}

    private static final String table_name = "att_parameters";
    private static final String[] columns = {"cmp_id",
        "effective_range",
        "pre_punch_type",
        "pre_punch_time",
        "allow_delay_mins",
        "gps_att_valid_range"};

    /**
     * Returns the shared static array itself, so callers must not write into it.
     */
    public static String[] getColumns() {
        return columns;
    }

    public static String getTableName() {
        return table_name;
    }

	@Override
	public String toString() {
		return "att_parameters [cmp_id=" + cmp_id + ", effective_range="
				+ effective_range + ", pre_punch_type=" + pre_punch_type
				+ ", pre_punch_time=" + pre_punch_time + ", allow_delay_mins="
				+ allow_delay_mins + ", gps_att_valid_range="
				+ gps_att_valid_range + "]";
	}
}
