/*
 * Holds a feature entry's id, name, description, a supports count and two boolean flags as mutable
 * properties.
 */
package com.dranolix.android.api.timecube.meta;

public class ZKNewFeature {
	private boolean chargeType;
	private String description;
	/**
	 * The field name begins with get, so its accessors are getGetSupports and setGetSupports. A
	 * mapper that works from bean properties sees the property as getSupports.
	 */
	private int getSupports;
	private boolean hasSupported; 
	private int id;
	private String name;

	public String getDescription() {
		return description;
	}

	public int getGetSupports() {
		return getSupports;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Boolean fields are read through the is prefix, so chargeType is read by isChargeType and
	 * hasSupported by isHasSupported.
	 */
	public boolean isChargeType() {
		return chargeType;
	}

	public boolean isHasSupported() {
		return hasSupported;
	}

	public void setChargeType(boolean chargeType) {
		this.chargeType = chargeType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGetSupports(int getSupports) {
		this.getSupports = getSupports;
	}

	public void setHasSupported(boolean hasSupported) {
		this.hasSupported = hasSupported;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "ZKNewFeature [chargeType=" + chargeType + ", description="
				+ description + ", getSupports=" + getSupports
				+ ", hasSupported=" + hasSupported + ", id=" + id + ", name="
				+ name + "]";
	}

}
