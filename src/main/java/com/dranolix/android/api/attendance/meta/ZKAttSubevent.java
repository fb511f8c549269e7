/*
 * A serializable value holder that pairs a subType code with a display title; callers fill it
 * through the setters and read it back through the getters.
 */
package com.dranolix.android.api.attendance.meta;

import java.io.Serializable;

public class ZKAttSubevent implements Serializable {
	
	private String subType;
	private String title;

	public String getTitle() {
		return title;
	}

	public String getSubType() {
		return subType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	@Override
	public String toString() {
		// Null fields print as the text null.
		return "ZKAttSubevent [subType=" + subType + ", title=" + title + "]";
	}

}
