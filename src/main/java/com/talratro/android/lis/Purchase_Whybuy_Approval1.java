/*
 * Pairs a group name with a list of Purchase_Whybuy_approvalinformation items, in the same
 * name-plus-children shape that the expandable list adapters read their groups from.
 */
package com.talratro.android.lis;

import java.util.ArrayList;

public class Purchase_Whybuy_Approval1 {


    private String name;
    private ArrayList<Purchase_Whybuy_approvalinformation> approvalList = new ArrayList<Purchase_Whybuy_approvalinformation>();

    public Purchase_Whybuy_Approval1(String name, ArrayList<Purchase_Whybuy_approvalinformation> approvalList) {
        this.name = name;
        // The caller's list is stored by reference, not copied, so later changes to it show here;
        // passing null replaces the empty default list, and getApprovalList then returns null.
        this.approvalList = approvalList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Purchase_Whybuy_approvalinformation> getApprovalList() {
        return approvalList;
    }

    public void setApprovalList(ArrayList<Purchase_Whybuy_approvalinformation> approvalList) {
        this.approvalList = approvalList;
    }
}
