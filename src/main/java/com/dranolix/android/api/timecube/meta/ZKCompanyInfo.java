/*
 * Holds a shorter company record than ZKCompanyDetailInfo as mutable properties. It uses its own
 * field names such as cmpName, cmpAddress and cmpId, adds country and adSwitch, and keeps both
 * identifiers as Strings. Each setter stores its argument unchecked and each getter returns it;
 * unset strings read as null and unset numbers as 0.
 */
package com.dranolix.android.api.timecube.meta;

public class ZKCompanyInfo {
	private String cmpName;
	private String cmpAddress;
	private String city;
	private String province;
	private String country;
	/**
	 * cmpId and industryId are Strings, whereas ZKCompanyDetailInfo stores companyId and
	 * industryId as longs. Copying between the two classes needs a parse or format step, and
	 * Long.parseLong, for one, throws on a non-numeric id.
	 */
	private String cmpId;
	private String logo;
	/**
	 * adSwitch is an int whose values are not interpreted anywhere in this class.
	 */
	private int adSwitch;
	private int preSignCardRadius;
	private int preSignCardNeedAudit;
	private String industryId;
	private String creatorPhone;
	private String creatorJobNumber;
	private String industryDesc;
	/**
	 * coorLongitude and coorWeft default to 0.0 when never set, the same as in
	 * ZKCompanyDetailInfo.
	 */
	private double coorLongitude;
	private double coorWeft;
	private int preSignCardAlowEarlyMins;
	private int preSignCardAlowDelayMins;
	private int outsideEffectRadius;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getCoorLongitude() {
		return coorLongitude;
	}

	public void setCoorLongitude(double coorLongitude) {
		this.coorLongitude = coorLongitude;
	}

	public double getCoorWeft() {
		return coorWeft;
	}

	public void setCoorWeft(double coorWeft) {
		this.coorWeft = coorWeft;
	}

	public String getCreatorPhone() {
		return creatorPhone;
	}

	public void setCreatorPhone(String creatorPhone) {
		this.creatorPhone = creatorPhone;
	}

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getCmpAddress() {
		return cmpAddress;
	}

	public void setCmpAddress(String cmpAddress) {
		this.cmpAddress = cmpAddress;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getAdSwitch() {
		return adSwitch;
	}

	public void setAdSwitch(int adSwitch) {
		this.adSwitch = adSwitch;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getPreSignCardNeedAudit() {
		return preSignCardNeedAudit;
	}

	public void setPreSignCardNeedAudit(int preSignCardNeedAudit) {
		this.preSignCardNeedAudit = preSignCardNeedAudit;
	}

	public String getCmpId() {
		return cmpId;
	}

	public void setCmpId(String cmpId) {
		this.cmpId = cmpId;
	}

	public int getPreSignCardRadius() {
		return preSignCardRadius;
	}

	public void setPreSignCardRadius(int preSignCardRadius) {
		this.preSignCardRadius = preSignCardRadius;
	}

	public String getCmpName() {
		return cmpName;
	}

	public void setCmpName(String cmpName) {
		this.cmpName = cmpName;
	}

	public int getPreSignCardAlowDelayMins() {
		return preSignCardAlowDelayMins;
	}

	public void setPreSignCardAlowDelayMins(int preSignCardAlowDelayMins) {
		this.preSignCardAlowDelayMins = preSignCardAlowDelayMins;
	}
	
	public String getIndustryDesc() {
		return industryDesc;
	}

	public void setIndustryDesc(String industryDesc) {
		this.industryDesc = industryDesc;
	}

	public String getCreatorJobNumber() {
		return creatorJobNumber;
	}

	public void setCreatorJobNumber(String creatorJobNumber) {
		this.creatorJobNumber = creatorJobNumber;
	}
	
	public int getPreSignCardAlowEarlyMins() {
		return preSignCardAlowEarlyMins;
	}

	public void setPreSignCardAlowEarlyMins(int preSignCardAlowEarlyMins) {
		this.preSignCardAlowEarlyMins = preSignCardAlowEarlyMins;
	}
	
	public int getOutsideEffectRadius() {
		return outsideEffectRadius;
	}

	public void setOutsideEffectRadius(int outsideEffectRadius) {
		this.outsideEffectRadius = outsideEffectRadius;
	}

	/**
	 * The printed labels differ from the field names: cmpAddress prints as address, cmpId as
	 * companyId and cmpName as companyName. Log searches must use the printed labels.
	 */
	@Override
	public String toString() {
		return "ZKCompanyInfo [address=" + cmpAddress + ", city=" + city
				+ ", companyId=" + cmpId + ", companyName=" + cmpName
				+ ", coorLongitude=" + coorLongitude + ", coorWeft=" + coorWeft + ", industryDesc=" + industryDesc + ", industryDesc=" + industryDesc
				+ ", industryId=" + industryId	+ ", logo=" + logo
		    	+ ", outsideEffectRadius=" + outsideEffectRadius + ", creatorPhone=" + creatorPhone
				+ ", preSignCardNeedAudit="	+ preSignCardNeedAudit + ", preSignCardRadius=" + preSignCardRadius
				+ ", province=" + province + "]";
	}

}
