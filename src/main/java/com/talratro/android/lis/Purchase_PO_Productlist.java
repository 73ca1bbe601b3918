/*
 * Holds one purchase-order product line as read-only values set by the constructor. Only qty is
 * numeric. Rate, discount, discount amount, net rate and amount are kept as text exactly as
 * passed, and nothing here parses them or checks that they add up.
 */
package com.talratro.android.lis;

/**
 * One product line of a purchase order, displayed as a child row by Purchase_PO_ListAdapter_ProductList.
 */
public class Purchase_PO_Productlist {

    private String mainGroupName;
    private String productCode;
    private String productName;
    private String size;
    private String make;
    private String product_Desc;
    /**
     * The only numeric field; every price figure beside it is text.
     */
    private int qty;
    private String unit;
    /**
     * Rate through amount are stored unparsed, so their format and rounding are whatever the
     * caller supplies.
     */
    private String rate;
    private String dis;
    private String disAmt;
    private String netRate;
    private String amount;

    /**
     * Thirteen arguments, most of them adjacent Strings. Passing two of them in swapped order
     * still compiles and simply shows the wrong values.
     */
    public Purchase_PO_Productlist(String mainGroupName, String productCode, String productName, String size, String make, String product_Desc, int qty, String unit, String rate, String dis, String disAmt, String netRate, String amount) {
        this.mainGroupName = mainGroupName;
        this.productCode = productCode;
        this.productName = productName;
        this.size = size;
        this.make = make;
        this.product_Desc = product_Desc;
        this.qty = qty;
        this.unit = unit;
        this.rate = rate;
        this.dis = dis;
        this.disAmt = disAmt;
        this.netRate = netRate;
        this.amount = amount;
    }

    public String getMainGroupName() {
        return mainGroupName;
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

    public String getProduct_Desc() {
        return product_Desc;
    }

    public int getQty() {
        return qty;
    }

    public String getUnit() {
        return unit;
    }

    public String getRate() {
        return rate;
    }

    public String getDis() {
        return dis;
    }

    public String getDisAmt() {
        return disAmt;
    }

    public String getNetRate() {
        return netRate;
    }

    public String getAmount() {
        return amount;
    }
}
