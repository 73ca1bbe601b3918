/*
 * Holds one record as seventeen package-private String fields. A single positional constructor
 * sets them together, and one getter and setter per field reads or replaces them. Nothing is
 * parsed or checked, so every value, including flag-like ones such as isTDCar and ewFlag, stays
 * text exactly as given. Any field is null if the caller passes null. Code in the same package can
 * also read and write the fields directly, bypassing the accessors.
 */
package com.talratro.android.lis;

public class Zform_Honda {

	String lcNumber; 
	String customerName ;
	String inflow ;
	String outFlow;
	String totalRecivable;
	String mobileNumber;
	String eMail;
	String zformDt;
	String chassisNo;
	String remarkByED;
	String modelName;
	String variant;
	String zFnewStatus;
	String isTDCar;
	String ewFlag;
	/**
	 * Stored as text, not a boolean, so any check on it has to compare strings.
	 */
	String isLevelApproval;
	String approvalPerson;

	/**
	 * All seventeen parameters are String, so the compiler cannot catch two arguments passed in
	 * swapped positions. Callers must follow the order from lcNumber through approvalPerson
	 * exactly as listed.
	 */
	public Zform_Honda(String lcNumber, String customerName, String inflow,
			String outFlow, String totalRecivable, String mobileNumber,
			String eMail, String zformDt, String chassisNo, String remarkByED,
			String modelName, String variant, String zFnewStatus,
			String isTDCar, String ewFlag, String isLevelApproval,
			String approvalPerson) {
		super();
		this.lcNumber = lcNumber;
		this.customerName = customerName;
		this.inflow = inflow;
		this.outFlow = outFlow;
		this.totalRecivable = totalRecivable;
		this.mobileNumber = mobileNumber;
		this.eMail = eMail;
		this.zformDt = zformDt;
		this.chassisNo = chassisNo;
		this.remarkByED = remarkByED;
		this.modelName = modelName;
		this.variant = variant;
		this.zFnewStatus = zFnewStatus;
		this.isTDCar = isTDCar;
		this.ewFlag = ewFlag;
		this.isLevelApproval = isLevelApproval;
		this.approvalPerson = approvalPerson;
	}
	public String getLcNumber() {
		return lcNumber;
	}
	public void setLcNumber(String lcNumber) {
		this.lcNumber = lcNumber;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getInflow() {
		return inflow;
	}
	public void setInflow(String inflow) {
		this.inflow = inflow;
	}
	public String getOutFlow() {
		return outFlow;
	}
	public void setOutFlow(String outFlow) {
		this.outFlow = outFlow;
	}
	public String getTotalRecivable() {
		return totalRecivable;
	}
	public void setTotalRecivable(String totalRecivable) {
		this.totalRecivable = totalRecivable;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	/**
	 * The accessor names keep the field's casing, so eMail gives geteMail and zFnewStatus gives
	 * getzFnewStatus. Renaming a field must keep these method names or update every caller.
	 */
	public String geteMail() {
		return eMail;
	}
	public void seteMail(String eMail) {
		this.eMail = eMail;
	}
	public String getZformDt() {
		return zformDt;
	}
	public void setZformDt(String zformDt) {
		this.zformDt = zformDt;
	}
	public String getChassisNo() {
		return chassisNo;
	}
	public void setChassisNo(String chassisNo) {
		this.chassisNo = chassisNo;
	}
	public String getRemarkByED() {
		return remarkByED;
	}
	public void setRemarkByED(String remarkByED) {
		this.remarkByED = remarkByED;
	}
	public String getModelName() {
		return modelName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public String getVariant() {
		return variant;
	}
	public void setVariant(String variant) {
		this.variant = variant;
	}
	public String getzFnewStatus() {
		return zFnewStatus;
	}
	public void setzFnewStatus(String zFnewStatus) {
		this.zFnewStatus = zFnewStatus;
	}
	public String getIsTDCar() {
		return isTDCar;
	}
	public void setIsTDCar(String isTDCar) {
		this.isTDCar = isTDCar;
	}
	public String getEwFlag() {
		return ewFlag;
	}
	public void setEwFlag(String ewFlag) {
		this.ewFlag = ewFlag;
	}
	public String getIsLevelApproval() {
		return isLevelApproval;
	}
	public void setIsLevelApproval(String isLevelApproval) {
		this.isLevelApproval = isLevelApproval;
	}
	public String getApprovalPerson() {
		return approvalPerson;
	}
	public void setApprovalPerson(String approvalPerson) {
		this.approvalPerson = approvalPerson;
	}
}
