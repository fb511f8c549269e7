/*
 * Carries the full settings of one company as mutable properties: identity and contact data,
 * location, industry, pre-sign-card rules, the creator's details and a list of ZKRole entries.
 * Nothing is validated or derived; each setter stores its argument and each getter returns it, and
 * one field is reachable through two accessor pairs. Unset numeric fields read as 0 and unset
 * strings and the list read as null, so callers cannot tell an absent value from a zero.
 */
package com.dranolix.android.api.timecube.meta;

import java.util.List;

public class ZKCompanyDetailInfo {
	private long activatedDateTime;
	private String address;
	private int areaId;
	private String areaName;
	private String city;
	/**
	 * companyId is a long here, while ZKCompanyInfo keeps its id in the String field cmpId, so
	 * moving values between the two classes needs a conversion.
	 */
	private long companyId;
	private String companyName;
	private double coorLongitude;
	/**
	 * coorWeft pairs with coorLongitude. Both are doubles that default to 0.0, so a company whose
	 * coordinates were never set reads as the point 0.0, 0.0.
	 */
	private double coorWeft;
	private long createdDateTime;
	private String desc;
	private String district;
	private long empId;
	/**
	 * faxes and phones are each a single String, so several numbers, if present, share one value;
	 * no format is enforced here.
	 */
	private String faxes;
	private String industryDesc;
	private long industryId;
	private String jobNumber;
	private String logo;
	/**
	 * outsideEffectRadius is read and written both by getEffectRadius/setEffectRadius and by
	 * getOutsideEffectRadius/setOutsideEffectRadius, so a value set through either pair is seen by
	 * both getters.
	 */
	private int outsideEffectRadius;
	private String phones;
	private int preSignCardAlowDelayMins;
	private int preSignCardAlowEarlyMins;
	private int preSignCardMinutes;
	/**
	 * preSignCardNeedAudit is an int rather than a boolean, so any int passes through unchanged;
	 * this class does not define what its values mean.
	 */
	private int preSignCardNeedAudit;
	private int preSignCardRadius;
	private String province;
	/**
	 * Each ZKRole in roleFuncList carries its own list of ZKRoleFunction entries, so this field
	 * holds a two-level tree.
	 */
	private List<ZKRole> roleFuncList;
	private String website;
	private String creatorJobNumber;
	private String creatorPhone;
	
	
	public String getCreatorJobNumber() {
		return creatorJobNumber;
	}
	public String getCreatorPhone() {
		return creatorPhone;
	}
	public void setCreatorJobNumber(String creatorJobNumber) {
		this.creatorJobNumber = creatorJobNumber;
	}
	public void setCreatorPhone(String creatorPhone) {
		this.creatorPhone = creatorPhone;
	}
	public long getActivatedDateTime() {
		return activatedDateTime;
	}
	public String getAddress() {
		return address;
	}
	public int getAreaId() {
		return areaId;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getCity() {
		return city;
	}
	public long getCompanyId() {
		return companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public double getCoorLongitude() {
		return coorLongitude;
	}
	public double getCoorWeft() {
		return coorWeft;
	}
	public long getCreatedDateTime() {
		return createdDateTime;
	}
	public String getDesc() {
		return desc;
	}
	public String getDistrict() {
		return district;
	}
	public int getEffectRadius() {
		return outsideEffectRadius;
	}
	public long getEmpId() {
		return empId;
	}
	public String getFaxes() {
		return faxes;
	}
	public String getIndustryDesc() {
		return industryDesc;
	}
	public long getIndustryId() {
		return industryId;
	}
	public String getJobNumber() {
		return jobNumber;
	}
	public String getLogo() {
		return logo;
	}
	  
	public int getOutsideEffectRadius() {
		return outsideEffectRadius;
	}
	public String getPhones() {
		return phones;
	}
	public int getPreSignCardAlowDelayMins() {
		return preSignCardAlowDelayMins;
	}
	public int getPreSignCardAlowEarlyMins() {
		return preSignCardAlowEarlyMins;
	}
	public int getPreSignCardMinutes() {
		return preSignCardMinutes;
	}
	public int getPreSignCardNeedAudit() {
		return preSignCardNeedAudit;
	}
	public int getPreSignCardRadius() {
		return preSignCardRadius;
	}
	public String getProvince() {
		return province;
	}
	/**
	 * Returns the stored list itself, so changes made through the returned list alter this
	 * object's state.
	 */
	public List<ZKRole> getRoleFuncList() {
		return roleFuncList;
	}
	public String getWebsite() {
		return website;
	} 
	public void setActivatedDateTime(long activatedDateTime) {
		this.activatedDateTime = activatedDateTime;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setCoorLongitude(double coorLongitude) {
		this.coorLongitude = coorLongitude;
	}
	public void setCoorWeft(double coorWeft) {
		this.coorWeft = coorWeft;
	}
	public void setCreatedDateTime(long createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setEffectRadius(int outsideEffectRadius) {
		this.outsideEffectRadius = outsideEffectRadius;
	}
	public void setEmpId(long empId) {
		this.empId = empId;
	}
	public void setFaxes(String faxes) {
		this.faxes = faxes;
	}
	public void setIndustryDesc(String industryDesc) {
		this.industryDesc = industryDesc;
	}
	public void setIndustryId(long industryId) {
		this.industryId = industryId;
	}
	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	} 
	public void setOutsideEffectRadius(int outsideEffectRadius) {
		this.outsideEffectRadius = outsideEffectRadius;
	}
	public void setPhones(String phones) {
		this.phones = phones;
	}
	public void setPreSignCardAlowDelayMins(int preSignCardAlowDelayMins) {
		this.preSignCardAlowDelayMins = preSignCardAlowDelayMins;
	}
	public void setPreSignCardAlowEarlyMins(int preSignCardAlowEarlyMins) {
		this.preSignCardAlowEarlyMins = preSignCardAlowEarlyMins;
	}
	public void setPreSignCardMinutes(int preSignCardMinutes) {
		this.preSignCardMinutes = preSignCardMinutes;
	}
	public void setPreSignCardNeedAudit(int preSignCardNeedAudit) {
		this.preSignCardNeedAudit = preSignCardNeedAudit;
	}
	public void setPreSignCardRadius(int preSignCardRadius) {
		this.preSignCardRadius = preSignCardRadius;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	/**
	 * Keeps the caller's list by reference and does not copy it, so later edits by the caller show
	 * up here.
	 */
	public void setRoleFuncList(List<ZKRole> roleFuncList) {
		this.roleFuncList = roleFuncList;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	/**
	 * Prints the fields declared from activatedDateTime through website. roleFuncList is rendered
	 * through List.toString, which calls ZKRole.toString on each element and so also prints every
	 * role's funcList.
	 */
	@Override
	public String toString() {
		return "ZKCompanyDetailInfo [activatedDateTime=" + activatedDateTime
				+ ", address=" + address + ", areaId=" + areaId
				+ ", areaName=" + areaName + ", city=" + city + ", companyId="
				+ companyId + ", companyName=" + companyName
				+ ", coorLongitude=" + coorLongitude + ", coorWeft=" + coorWeft
				+ ", createdDateTime=" + createdDateTime + ", desc=" + desc
				+ ", district=" + district + ", empId=" + empId + ", faxes="
				+ faxes + ", industryDesc=" + industryDesc + ", industryId="
				+ industryId + ", jobNumber=" + jobNumber + ", logo=" + logo
				+ ", outsideEffectRadius=" + outsideEffectRadius + ", phones="
				+ phones + ", preSignCardAlowDelayMins="
				+ preSignCardAlowDelayMins + ", preSignCardAlowEarlyMins="
				+ preSignCardAlowEarlyMins + ", preSignCardMinutes="
				+ preSignCardMinutes + ", preSignCardNeedAudit="
				+ preSignCardNeedAudit + ", preSignCardRadius="
				+ preSignCardRadius + ", province=" + province
				+ ", roleFuncList=" + roleFuncList + ", website=" + website
				+ "]";
	}
	
	  
	  
}
