/*
 * Pairs a group name with a list of Purchase_Whybuy_Doclist entries, in the name-plus-children
 * shape the expandable list adapters use for their groups.
 */
package com.talratro.android.lis;

import java.util.ArrayList;

public class Purchase_Whybuy_Approval2 {


    private String name;
    private ArrayList<Purchase_Whybuy_Doclist> approvalList = new ArrayList<Purchase_Whybuy_Doclist>();

    public Purchase_Whybuy_Approval2(String name, ArrayList<Purchase_Whybuy_Doclist> approvalList) {
        this.name = name;
        // The given list is kept by reference, so the caller's later edits are visible here, and a
        // null argument replaces the empty default list with null.
        this.approvalList = approvalList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Purchase_Whybuy_Doclist> getApprovalList() {
        return approvalList;
    }

    public void setApprovalList(ArrayList<Purchase_Whybuy_Doclist> approvalList) {
        this.approvalList = approvalList;
    }
}
