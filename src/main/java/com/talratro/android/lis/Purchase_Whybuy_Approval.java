/*
 * Pairs a WhyBuy heading name with its product lines. Both are fixed by the constructor and only
 * read afterwards.
 */
package com.talratro.android.lis;

import java.util.ArrayList;

/**
 * A named heading holding the product lines of a WhyBuy.
 */
public class Purchase_Whybuy_Approval {

    private String name;
    private ArrayList<Purchase_Whybuy_Productlist> productList = new ArrayList<Purchase_Whybuy_Productlist>();

    public Purchase_Whybuy_Approval(String name, ArrayList<Purchase_Whybuy_Productlist> productList) {
        this.name = name;
        // Stores the caller's list object itself rather than a copy, so both sides see the same
        // entries.
        this.productList = productList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Purchase_Whybuy_Productlist> getProductList() {
        return productList;
    }
}
