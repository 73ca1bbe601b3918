/*
 * Holds one record as sixty-seven String fields. The single constructor sets them together, and
 * afterwards each is read or replaced individually through getter and setter pairs. The class
 * performs no parsing, formatting or validation, and no field is derived from another. As a
 * result, related values such as the separate name parts, the year and month pieces or the
 * approval fields can drift apart if only some of them are updated. Fields have package access, so
 * other classes in this package can assign them directly without going through the setters. The
 * class shares several field names with Zform_MB, but neither class refers to or converts into the
 * other.
 */
package com.talratro.android.lis;

public class Zform_VW {
    /**
     * lcNumber and lcNumber1 are distinct fields filled from distinct constructor arguments.
     * Nothing ties them together, so they can hold different values.
     */
    String lcNumber;
    String zfGeneralDetailsPK;
    String contractFK;
    String lpNumber;
    String lcNumber1;
    /**
     * Dates such as contractDate, finalZformDate, expDelDate and purchaseDate are kept as plain
     * Strings with no format enforced, so comparing or sorting them requires parsing by the
     * caller.
     */
    String contractDate;
    String tlasmtm;
    String prospectedCardDate;
    String consultantName;
    String finalZformDate;
    String regCategory;
    String sourceOfInq;
    String expDelDate;
    /**
     * yomMonth and yomYear are stored as two separate Strings rather than one date value, so a
     * caller that needs them together must combine them itself.
     */
    String yomMonth;
    String yomYear;
    String model;
    /**
     * chassisNo and engineNo are free-form Strings; no format or length is checked on construction
     * or in their setters.
     */
    String chassisNo;
    String variant;
    String engine;
    String engineNo;
    String colour;
    String purchaseDate;
    String zone;
    String zoneName;
    String stockLocatioin;
    /**
     * zfSaveStatus accepts any String, since the class defines no allowed set of values for it.
     */
    String zfSaveStatus;
    /**
     * customerName is not built from firstName, middleName and surname. All four are independent,
     * so setting a name part leaves customerName as it was.
     */
    String customerName;
    String firstName;
    String middleName;
    String surname;
    String companyName;
    String birthDate;
    String customerType;
    String corporateCategory;
    String corporateName;
    String contactPersonName;
    String gender;
    /**
     * panOrZform and panNo are independent fields, and nothing here makes panNo depend on the
     * value held in panOrZform.
     */
    String panOrZform;
    String panNo;
    String mobileNo;
    String residenceNo;
    String officeNo;
    String faxNO;
    String email;
    /**
     * customerName1 is a separate field from customerName, assigned from its own constructor
     * argument and never copied from it.
     */
    String customerName1;
    String totalInflow;
    String totalDealerDiscount;
    String outFlowSummary;
    String dealerDiscSummary;
    /**
     * The fields from l0S to l4S, including l1As, are six independent Strings, and the class
     * enforces no ordering or relation between them.
     */
    String l0S;
    String l1S;
    String l1As;
    String l2S;
    String l3S;
    String l4S;
    String auditor;
    String approvalName;
    String approvalLevel;
    /**
     * approvalLevel and approvalLevelID are held separately, so changing one through its setter
     * does not update the other.
     */
    String approvalLevelID;
    String panDetails;
    String accountRemarks;
    String tbs;
    /**
     * tbs, tbsYear and tbsYearMonth are three independent fields. tbsYearMonth is not computed
     * from tbsYear, so keeping them consistent is up to the caller.
     */
    String tbsYear;
    String createdDatetime;
    String productDetails;
    String tbsYearMonth;
    String branchName;

    /**
     * All sixty-seven parameters are Strings assigned by position, so a swapped pair compiles and
     * silently stores values in the wrong fields. For example, argument 1 becomes lcNumber and
     * argument 5 becomes lcNumber1, while argument 27 becomes customerName and argument 45 becomes
     * customerName1. There is no no-argument constructor, so every instance supplies every value,
     * though any of them may be null.
     */
    public Zform_VW(String lcNumber, String zfGeneralDetailsPK, String contractFK, String lpNumber, String lcNumber1, String contractDate, String tlasmtm, String prospectedCardDate, String consultantName, String finalZformDate, String regCategory, String sourceOfInq, String expDelDate, String yomMonth, String yomYear, String model, String chassisNo, String variant, String engine, String engineNo, String colour, String purchaseDate, String zone, String zoneName, String stockLocatioin, String zfSaveStatus, String customerName, String firstName, String middleName, String surname, String companyName, String birthDate, String customerType, String corporateCategory, String corporateName, String contactPersonName, String gender, String panOrZform, String panNo, String mobileNo, String residenceNo, String officeNo, String faxNO, String email, String customerName1, String totalInflow, String totalDealerDiscount, String outFlowSummary, String dealerDiscSummary, String l0S, String l1S, String l1As, String l2S, String l3S, String l4S, String auditor, String approvalName, String approvalLevel, String approvalLevelID, String panDetails, String accountRemarks, String tbs, String tbsYear, String createdDatetime, String productDetails, String tbsYearMonth, String branchName) {
        // Each assignment copies the parameter into the field of the same name. The order of these
        // lines does not matter, since no assignment reads another field.
        this.lcNumber = lcNumber;
        this.zfGeneralDetailsPK = zfGeneralDetailsPK;
        this.contractFK = contractFK;
        this.lpNumber = lpNumber;
        this.lcNumber1 = lcNumber1;
        this.contractDate = contractDate;
        this.tlasmtm = tlasmtm;
        this.prospectedCardDate = prospectedCardDate;
        this.consultantName = consultantName;
        this.finalZformDate = finalZformDate;
        this.regCategory = regCategory;
        this.sourceOfInq = sourceOfInq;
        this.expDelDate = expDelDate;
        this.yomMonth = yomMonth;
        this.yomYear = yomYear;
        this.model = model;
        this.chassisNo = chassisNo;
        this.variant = variant;
        this.engine = engine;
        this.engineNo = engineNo;
        this.colour = colour;
        this.purchaseDate = purchaseDate;
        this.zone = zone;
        this.zoneName = zoneName;
        this.stockLocatioin = stockLocatioin;
        this.zfSaveStatus = zfSaveStatus;
        this.customerName = customerName;
        this.firstName = firstName;
        this.middleName = middleName;
        this.surname = surname;
        this.companyName = companyName;
        this.birthDate = birthDate;
        this.customerType = customerType;
        this.corporateCategory = corporateCategory;
        this.corporateName = corporateName;
        this.contactPersonName = contactPersonName;
        this.gender = gender;
        this.panOrZform = panOrZform;
        this.panNo = panNo;
        this.mobileNo = mobileNo;
        this.residenceNo = residenceNo;
        this.officeNo = officeNo;
        this.faxNO = faxNO;
        this.email = email;
        this.customerName1 = customerName1;
        this.totalInflow = totalInflow;
        this.totalDealerDiscount = totalDealerDiscount;
        this.outFlowSummary = outFlowSummary;
        this.dealerDiscSummary = dealerDiscSummary;
        this.l0S = l0S;
        this.l1S = l1S;
        this.l1As = l1As;
        this.l2S = l2S;
        this.l3S = l3S;
        this.l4S = l4S;
        this.auditor = auditor;
        this.approvalName = approvalName;
        this.approvalLevel = approvalLevel;
        this.approvalLevelID = approvalLevelID;
        this.panDetails = panDetails;
        this.accountRemarks = accountRemarks;
        this.tbs = tbs;
        this.tbsYear = tbsYear;
        this.createdDatetime = createdDatetime;
        this.productDetails = productDetails;
        this.tbsYearMonth = tbsYearMonth;
        this.branchName = branchName;
    }

    /**
     * Getters return the stored String reference unchanged. Because String is immutable, the
     * record can only be altered through setters or direct package access.
     */
    public String getLcNumber() {
        return lcNumber;
    }

    /**
     * Setters replace the field without any check, so a null or empty string is accepted and later
     * returned by the matching getter.
     */
    public void setLcNumber(String lcNumber) {
        this.lcNumber = lcNumber;
    }

    public String getZfGeneralDetailsPK() {
        return zfGeneralDetailsPK;
    }

    public void setZfGeneralDetailsPK(String zfGeneralDetailsPK) {
        this.zfGeneralDetailsPK = zfGeneralDetailsPK;
    }

    public String getContractFK() {
        return contractFK;
    }

    public void setContractFK(String contractFK) {
        this.contractFK = contractFK;
    }

    public String getLpNumber() {
        return lpNumber;
    }

    public void setLpNumber(String lpNumber) {
        this.lpNumber = lpNumber;
    }

    public String getLcNumber1() {
        return lcNumber1;
    }

    public void setLcNumber1(String lcNumber1) {
        this.lcNumber1 = lcNumber1;
    }

    public String getContractDate() {
        return contractDate;
    }

    public void setContractDate(String contractDate) {
        this.contractDate = contractDate;
    }

    public String getTlasmtm() {
        return tlasmtm;
    }

    public void setTlasmtm(String tlasmtm) {
        this.tlasmtm = tlasmtm;
    }

    public String getProspectedCardDate() {
        return prospectedCardDate;
    }

    public void setProspectedCardDate(String prospectedCardDate) {
        this.prospectedCardDate = prospectedCardDate;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getFinalZformDate() {
        return finalZformDate;
    }

    public void setFinalZformDate(String finalZformDate) {
        this.finalZformDate = finalZformDate;
    }

    public String getRegCategory() {
        return regCategory;
    }

    public void setRegCategory(String regCategory) {
        this.regCategory = regCategory;
    }

    public String getSourceOfInq() {
        return sourceOfInq;
    }

    public void setSourceOfInq(String sourceOfInq) {
        this.sourceOfInq = sourceOfInq;
    }

    public String getExpDelDate() {
        return expDelDate;
    }

    public void setExpDelDate(String expDelDate) {
        this.expDelDate = expDelDate;
    }

    public String getYomMonth() {
        return yomMonth;
    }

    public void setYomMonth(String yomMonth) {
        this.yomMonth = yomMonth;
    }

    public String getYomYear() {
        return yomYear;
    }

    public void setYomYear(String yomYear) {
        this.yomYear = yomYear;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * The accessor spelling follows the field name stockLocatioin exactly, so callers must use
     * getStockLocatioin and setStockLocatioin.
     */
    public String getStockLocatioin() {
        return stockLocatioin;
    }

    public void setStockLocatioin(String stockLocatioin) {
        this.stockLocatioin = stockLocatioin;
    }

    public String getZfSaveStatus() {
        return zfSaveStatus;
    }

    public void setZfSaveStatus(String zfSaveStatus) {
        this.zfSaveStatus = zfSaveStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCorporateCategory() {
        return corporateCategory;
    }

    public void setCorporateCategory(String corporateCategory) {
        this.corporateCategory = corporateCategory;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPanOrZform() {
        return panOrZform;
    }

    public void setPanOrZform(String panOrZform) {
        this.panOrZform = panOrZform;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getResidenceNo() {
        return residenceNo;
    }

    public void setResidenceNo(String residenceNo) {
        this.residenceNo = residenceNo;
    }

    public String getOfficeNo() {
        return officeNo;
    }

    public void setOfficeNo(String officeNo) {
        this.officeNo = officeNo;
    }

    /**
     * faxNO keeps its upper-case O in both accessor names, so any name-based lookup must match
     * that spelling.
     */
    public String getFaxNO() {
        return faxNO;
    }

    public void setFaxNO(String faxNO) {
        this.faxNO = faxNO;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustomerName1() {
        return customerName1;
    }

    public void setCustomerName1(String customerName1) {
        this.customerName1 = customerName1;
    }

    /**
     * totalInflow and totalDealerDiscount are Strings, so summing or comparing them requires the
     * caller to parse them first; nothing checks that they are numeric.
     */
    public String getTotalInflow() {
        return totalInflow;
    }

    public void setTotalInflow(String totalInflow) {
        this.totalInflow = totalInflow;
    }

    public String getTotalDealerDiscount() {
        return totalDealerDiscount;
    }

    public void setTotalDealerDiscount(String totalDealerDiscount) {
        this.totalDealerDiscount = totalDealerDiscount;
    }

    /**
     * outFlowSummary and dealerDiscSummary are stored as given and are not computed from
     * totalInflow or totalDealerDiscount. Updating those totals therefore leaves these summaries
     * unchanged.
     */
    public String getOutFlowSummary() {
        return outFlowSummary;
    }

    public void setOutFlowSummary(String outFlowSummary) {
        this.outFlowSummary = outFlowSummary;
    }

    public String getDealerDiscSummary() {
        return dealerDiscSummary;
    }

    public void setDealerDiscSummary(String dealerDiscSummary) {
        this.dealerDiscSummary = dealerDiscSummary;
    }

    /**
     * getL0S and the other getters for the l-prefixed fields each return only their own field; no
     * method here reports a combined value across them.
     */
    public String getL0S() {
        return l0S;
    }

    public void setL0S(String l0S) {
        this.l0S = l0S;
    }

    public String getL1S() {
        return l1S;
    }

    public void setL1S(String l1S) {
        this.l1S = l1S;
    }

    public String getL1As() {
        return l1As;
    }

    public void setL1As(String l1As) {
        this.l1As = l1As;
    }

    public String getL2S() {
        return l2S;
    }

    public void setL2S(String l2S) {
        this.l2S = l2S;
    }

    public String getL3S() {
        return l3S;
    }

    public void setL3S(String l3S) {
        this.l3S = l3S;
    }

    public String getL4S() {
        return l4S;
    }

    public void setL4S(String l4S) {
        this.l4S = l4S;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getApprovalName() {
        return approvalName;
    }

    public void setApprovalName(String approvalName) {
        this.approvalName = approvalName;
    }

    public String getApprovalLevel() {
        return approvalLevel;
    }

    public void setApprovalLevel(String approvalLevel) {
        this.approvalLevel = approvalLevel;
    }

    public String getApprovalLevelID() {
        return approvalLevelID;
    }

    /**
     * Setting approvalLevelID does not change approvalLevel or approvalName, so callers updating
     * an approval must call each setter they need.
     */
    public void setApprovalLevelID(String approvalLevelID) {
        this.approvalLevelID = approvalLevelID;
    }

    public String getPanDetails() {
        return panDetails;
    }

    public void setPanDetails(String panDetails) {
        this.panDetails = panDetails;
    }

    public String getAccountRemarks() {
        return accountRemarks;
    }

    public void setAccountRemarks(String accountRemarks) {
        this.accountRemarks = accountRemarks;
    }

    public String getTbs() {
        return tbs;
    }

    public void setTbs(String tbs) {
        this.tbs = tbs;
    }

    public String getTbsYear() {
        return tbsYear;
    }

    public void setTbsYear(String tbsYear) {
        this.tbsYear = tbsYear;
    }

    /**
     * createdDatetime is a plain String like the other dates and is never filled automatically. It
     * holds only what the constructor or its setter received.
     */
    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public String getTbsYearMonth() {
        return tbsYearMonth;
    }

    /**
     * Setting tbsYearMonth leaves tbsYear and tbs unchanged, and setting either of those leaves
     * tbsYearMonth unchanged.
     */
    public void setTbsYearMonth(String tbsYearMonth) {
        this.tbsYearMonth = tbsYearMonth;
    }

    public String getBranchName() {
        return branchName;
    }

    /**
     * branchName is the last constructor argument, at position sixty-seven. Adding a field means
     * extending the constructor signature and every caller's argument list in matching order.
     */
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
