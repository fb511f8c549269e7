/*
 * Holds the fields of one join application as plain mutable properties with a getter and setter
 * each. The business group carries identifiers and a free-form status, and the display group
 * carries a counter and two timestamps.
 */
package com.dranolix.android.api.timecube.meta;

public class ZKApplyJoinResponse {
	//business fields
	private long applyId;
	private long timeCubeUserId;
	private long companyId;
	/**
	 * status is a String with no fixed set of values here. It stays null until set, while the
	 * numeric fields default to 0.
	 */
	private String status;
	
	//for display fields
	private int viewCount;
	private long applyDate;
	private long approveDate;
	
	public long getApplyId() {
		return applyId;
	}
	public long getTimeCubeUserId() {
		return timeCubeUserId;
	}
	public long getCompanyId() {
		return companyId;
	}
	public String getStatus() {
		return status;
	}
	public int getViewCount() {
		return viewCount;
	}
	public long getApplyDate() {
		return applyDate;
	}
	public long getApproveDate() {
		return approveDate;
	}
	public void setApplyId(long applyId) {
		this.applyId = applyId;
	}
	public void setTimeCubeUserId(long timeCubeUserId) {
		this.timeCubeUserId = timeCubeUserId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public void setApplyDate(long applyDate) {
		this.applyDate = applyDate;
	}
	public void setApproveDate(long approveDate) {
		this.approveDate = approveDate;
	}
	@Override
	public String toString() {
		return "ZKApplyJoinResponse [applyId=" + applyId + ", timeCubeUserId="
				+ timeCubeUserId + ", companyId=" + companyId + ", status="
				+ status + ", viewCount=" + viewCount + ", applyDate="
				+ applyDate + ", approveDate=" + approveDate + "]";
	}
	
	
}
