package com.talratro.android.lis;

/**
 * One pending purchase order of a company, as listed by Fragment_Purchase_Details.
 */
public class Purchase_Details {

    String branchName;
    String pO_OrderNo;
    String productGroupName;
    String productSubGroupName;
    String requestedUser;
    String whyBuyNo;
    String whyBuyStatus;
    String commImageUrl;
    int companyCode;
    int requestedUserPk;
}
