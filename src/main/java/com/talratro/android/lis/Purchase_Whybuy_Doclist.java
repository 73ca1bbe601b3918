/*
 * Describes one attached document: a serial number, an id, quotation text, an attachment
 * description, the whyBuyNo it belongs to, and the address to download the file from. Every value
 * is set by the constructor and exposed through a getter and setter.
 */
package com.talratro.android.lis;

public class Purchase_Whybuy_Doclist {


    private String id = "";
    private int srno = 0;
    private String quotation = "";
    private String attDesc = "";
    private String whyBuyNo = "";
    private String downloadFileURL = "";

    /**
     * The arguments start with the int srno and then the String id, an order that differs from the
     * field declarations; swapping two String arguments compiles without error but puts the values
     * into the wrong fields.
     */
    public Purchase_Whybuy_Doclist(int srno, String id, String quotation, String attDesc, String whyBuyNo, String downloadFileURL) {
        this.srno = srno;
        this.id = id;
        this.quotation = quotation;
        this.attDesc = attDesc;
        this.whyBuyNo = whyBuyNo;
        this.downloadFileURL = downloadFileURL;
    }

    public String getDownloadFileURL() {
        return downloadFileURL;
    }

    public void setDownloadFileURL(String downloadFileURL) {
        this.downloadFileURL = downloadFileURL;
    }

    public int getSrno() {
        return srno;
    }

    public void setSrno(int srno) {
        this.srno = srno;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuotation() {
        return quotation;
    }

    public void setQuotation(String quotation) {
        this.quotation = quotation;
    }

    public String getAttDesc() {
        return attDesc;
    }

    public void setAttDesc(String attDesc) {
        this.attDesc = attDesc;
    }

    public String getWhyBuyNo() {
        return whyBuyNo;
    }

    public void setWhyBuyNo(String whyBuyNo) {
        this.whyBuyNo = whyBuyNo;
    }
}
