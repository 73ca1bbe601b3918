package com.talratro.android.lis;

/**
 * One pending WhyBuy of a company, as listed by Fragment_Purchase_Details_whybuy.
 */
public class Purchase_Details_whybuy {

    String branchName;
    String productGroupName;
    String productSubGroupName;
    String requestedBy;
    String whyBuyNo;
    String commImageUrl;
    String whyBuyStatus;
    int companyCode;
    int requestedUserPk;
}
