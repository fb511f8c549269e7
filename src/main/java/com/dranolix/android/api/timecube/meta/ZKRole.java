/*
 * Holds one role's name, id, description and its list of ZKRoleFunction entries as mutable
 * properties.
 */
package com.dranolix.android.api.timecube.meta;

import java.util.List;

public class ZKRole {
	private String name;
	private long roleFuncId;
	private String desc;
	private List<ZKRoleFunction> funcList;

	public String getDesc() {
		return desc;
	}

	public List<ZKRoleFunction> getFuncList() {
		return funcList;
	}

	public String getName() {
		return name;
	}

	public long getRoleFuncId() {
		return roleFuncId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFuncList(List<ZKRoleFunction> funcList) {
		this.funcList = funcList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRoleFuncId(long roleFuncId) {
		this.roleFuncId = roleFuncId;
	}

	/**
	 * funcList is printed through List.toString, so the output includes each ZKRoleFunction's own
	 * toString, or null when no list was set.
	 */
	@Override
	public String toString() {
		return "ZKRole [name=" + name + ", roleFuncId=" + roleFuncId
				+ ", desc=" + desc + ", funcList=" + funcList + "]";
	}

}
