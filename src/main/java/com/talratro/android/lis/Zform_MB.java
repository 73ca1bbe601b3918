/*
 * Holds one record as twenty-one String fields. The only constructor fills all of them at once,
 * and afterwards each field is read or replaced through its own getter and setter pair. No method
 * computes, validates or converts anything, so every value, including amounts and dates, comes
 * back exactly as it was stored, and a null passes through untouched. Fields have package access,
 * so other classes in the same package can read or assign them without the accessors.
 */
package com.talratro.android.lis;

public class Zform_MB {
    /**
     * Every field is a String, so amounts such as totalInflow, totalOutFlow and netEarning have to
     * be parsed by the caller before any arithmetic. An empty or non-numeric string is stored the
     * same way as a valid one.
     */
    String  zfGeneralDetailsPK;
    String lcNumber;
    String chassisNo;
    String  finalZformDate;
    String customerName;
    String totalInflow;
    String totalOutFlow;
    String mobileNo;
    String wholesaleCarType;
    String  createdLocation;
    String expDelDateNew;
    String productName;
    String totalDealerDiscount;
    String pendingFrom;
    String contractDateNew;
    String eDealerNo;
    String earningWithclaim;
    String netEarning;
    String vchstatus;
    String approvalLevel;
    String approvalPerson;

    /**
     * Getters return the stored reference itself. Because String is immutable, a caller cannot
     * change the record through the returned value, only through the setters or direct package
     * access.
     */
    public String getZfGeneralDetailsPK() {
        return zfGeneralDetailsPK;
    }

    /**
     * All parameters are Strings assigned by position, so two swapped arguments still compile and
     * silently land in the wrong fields; for example the sixth argument becomes totalInflow and
     * the seventh becomes totalOutFlow. There is no no-argument constructor, so every instance
     * must supply all twenty-one values, although any of them may be null.
     */
    public Zform_MB(String zfGeneralDetailsPK, String lcNumber, String chassisNo, String finalZformDate, String customerName, String totalInflow, String totalOutFlow, String mobileNo, String wholesaleCarType, String createdLocation, String expDelDateNew, String productName, String totalDealerDiscount, String pendingFrom, String contractDateNew, String eDealerNo, String earningWithclaim, String netEarning, String vchstatus, String approvalLevel, String approvalPerson) {
        this.zfGeneralDetailsPK = zfGeneralDetailsPK;
        this.lcNumber = lcNumber;
        this.chassisNo = chassisNo;
        this.finalZformDate = finalZformDate;
        this.customerName = customerName;
        this.totalInflow = totalInflow;
        this.totalOutFlow = totalOutFlow;
        this.mobileNo = mobileNo;
        this.wholesaleCarType = wholesaleCarType;
        this.createdLocation = createdLocation;
        this.expDelDateNew = expDelDateNew;
        this.productName = productName;
        this.totalDealerDiscount = totalDealerDiscount;
        this.pendingFrom = pendingFrom;
        this.contractDateNew = contractDateNew;
        this.eDealerNo = eDealerNo;
        this.earningWithclaim = earningWithclaim;
        this.netEarning = netEarning;
        this.vchstatus = vchstatus;
        this.approvalLevel = approvalLevel;
        this.approvalPerson = approvalPerson;
    }

    /**
     * Setters overwrite the field with no check, so calling one with null clears the value and
     * later getters return null.
     */
    public void setZfGeneralDetailsPK(String zfGeneralDetailsPK) {
        this.zfGeneralDetailsPK = zfGeneralDetailsPK;
    }

    public String getLcNumber() {
        return lcNumber;
    }

    public void setLcNumber(String lcNumber) {
        this.lcNumber = lcNumber;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getFinalZformDate() {
        return finalZformDate;
    }

    public void setFinalZformDate(String finalZformDate) {
        this.finalZformDate = finalZformDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTotalInflow() {
        return totalInflow;
    }

    public void setTotalInflow(String totalInflow) {
        this.totalInflow = totalInflow;
    }

    public String getTotalOutFlow() {
        return totalOutFlow;
    }

    public void setTotalOutFlow(String totalOutFlow) {
        this.totalOutFlow = totalOutFlow;
    }
    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getWholesaleCarType() {
        return wholesaleCarType;
    }

    public void setWholesaleCarType(String wholesaleCarType) {
        this.wholesaleCarType = wholesaleCarType;
    }

    public String getCreatedLocation() {
        return createdLocation;
    }

    public void setCreatedLocation(String createdLocation) {
        this.createdLocation = createdLocation;
    }

    public String getExpDelDateNew() {
        return expDelDateNew;
    }

    public void setExpDelDateNew(String expDelDateNew) {
        this.expDelDateNew = expDelDateNew;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTotalDealerDiscount() {
        return totalDealerDiscount;
    }

    public void setTotalDealerDiscount(String totalDealerDiscount) {
        this.totalDealerDiscount = totalDealerDiscount;
    }

    public String getPendingFrom() {
        return pendingFrom;
    }

    public void setPendingFrom(String pendingFrom) {
        this.pendingFrom = pendingFrom;
    }

    public String getContractDateNew() {

        return contractDateNew;
    }

    public void setContractDateNew(String contractDateNew) {
        this.contractDateNew = contractDateNew;
    }

    /**
     * The accessor names keep the lower-case e right after get and set, matching the field name
     * eDealerNo, so any caller or name-based lookup must use that exact spelling.
     */
    public String geteDealerNo() {
        return eDealerNo;
    }

    public void seteDealerNo(String eDealerNo) {
        this.eDealerNo = eDealerNo;
    }

    public String getEarningWithclaim() {
        return earningWithclaim;
    }

    public void setEarningWithclaim(String earningWithclaim) {
        this.earningWithclaim = earningWithclaim;
    }

    /**
     * netEarning is stored independently of earningWithclaim, totalInflow and totalOutFlow.
     * Nothing here derives it from them, so updating one of those leaves netEarning unchanged.
     */
    public String getNetEarning() {
        return netEarning;
    }

    public void setNetEarning(String netEarning) {
        this.netEarning = netEarning;
    }

    public String getVchstatus() {
        return vchstatus;
    }

    public void setVchstatus(String vchstatus) {
        this.vchstatus = vchstatus;
    }

    /**
     * approvalLevel and approvalPerson are separate fields with separate setters, so nothing keeps
     * them consistent when only one of them is changed.
     */
    public String getApprovalLevel() {
        return approvalLevel;
    }

    public void setApprovalLevel(String approvalLevel) {
        this.approvalLevel = approvalLevel;
    }

    public String getApprovalPerson() {
        return approvalPerson;
    }

    public void setApprovalPerson(String approvalPerson) {
        this.approvalPerson = approvalPerson;
    }
}
