/*
 * Pairs a heading name with the product lines listed under it. Both are set once by the
 * constructor and are only read afterwards.
 */
package com.talratro.android.lis;

import java.util.ArrayList;

/**
 * A named heading holding the product lines of a purchase order.
 */
public class Purchase_PO_Approval_Productlist {

    private String name;
    private ArrayList<Purchase_PO_Productlist> productList = new ArrayList<Purchase_PO_Productlist>();

    public Purchase_PO_Approval_Productlist(String name, ArrayList<Purchase_PO_Productlist> productList) {
        this.name = name;
        // Keeps the caller's list object itself, not a copy, so later changes on either side show
        // in both.
        this.productList = productList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Purchase_PO_Productlist> getProductList() {
        return productList;
    }
}
