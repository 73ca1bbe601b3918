/*
 * Holds one WhyBuy product line as read-only values fixed by the constructor. Only qty is numeric.
 * Rate, amount, approxRate and appAmount stay as the text passed in, with no parsing or arithmetic
 * here.
 */
package com.talratro.android.lis;

/**
 * One product line of a WhyBuy, displayed as a child row by Purchase_Whybuy_ListAdapter.
 */
public class Purchase_Whybuy_Productlist {

    private String mainProductName;
    private String productCode;
    private String productName;
    private String size;
    private String make;
    private String unit;
    /**
     * The only numeric field; the rates and amounts around it are strings.
     */
    private int qty;
    private String rate;
    private String amount;
    /**
     * approxRate and appAmount sit beside rate and amount as separate text values; nothing here
     * derives one pair from the other.
     */
    private String approxRate;
    private String appAmount;
    private String discription;

    /**
     * The argument order differs from Purchase_PO_Productlist: unit comes before qty, and amount
     * comes before approxRate. Copying a call from the other class compiles but misplaces values.
     */
    public Purchase_Whybuy_Productlist(String mainProductName, String productCode, String productName, String size, String make, String unit, int qty, String rate, String amount, String approxRate, String appAmount, String discription) {
        this.mainProductName = mainProductName;
        this.productCode = productCode;
        this.productName = productName;
        this.size = size;
        this.make = make;
        this.unit = unit;
        this.qty = qty;
        this.rate = rate;
        this.amount = amount;
        this.approxRate = approxRate;
        this.appAmount = appAmount;
        this.discription = discription;
    }

    public String getMainProductName() {
        return mainProductName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getSize() {
        return size;
    }

    public String getMake() {
        return make;
    }

    public String getUnit() {
        return unit;
    }

    public int getQty() {
        return qty;
    }

    public String getRate() {
        return rate;
    }

    public String getAmount() {
        return amount;
    }

    public String getApproxRate() {
        return approxRate;
    }

    public String getAppAmount() {
        return appAmount;
    }

    public String getDiscription() {
        return discription;
    }
}
