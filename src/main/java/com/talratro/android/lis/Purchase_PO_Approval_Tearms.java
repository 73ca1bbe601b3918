package com.talratro.android.lis;

import java.util.ArrayList;

/**
 * A named heading holding the terms of a purchase order.
 */
public class Purchase_PO_Approval_Tearms {

    private String name;
    private ArrayList<Purchase_PO_Tearms> productList = new ArrayList<Purchase_PO_Tearms>();

    public Purchase_PO_Approval_Tearms(String name, ArrayList<Purchase_PO_Tearms> productList) {
        this.name = name;
        this.productList = productList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Purchase_PO_Tearms> getProductList() {
        return productList;
    }
}
