/*
 * Holds one communication entry as four plain strings: date, time, communicator name and remarks.
 * Each has a getter and setter, with no parsing or checks.
 */
package com.talratro.android.lis;

public class Purchase_Whybuy_QueryDesklist {

	private String communicationDate = "";
	private String communicationTime = "";
	private String communicatorName = "";
	private String remarks = "";

	/**
	 * Arguments are positional and all String, so passing date and time in swapped order compiles
	 * and silently stores them in the wrong fields.
	 */
	public Purchase_Whybuy_QueryDesklist(String communicationDate,String communicationTime,String communicatorName,String remarks) {
		super();
		this.communicationDate = communicationDate;
		this.communicationTime = communicationTime;
		this.communicatorName = communicatorName;
		this.remarks = remarks;
	}

	public String getCommunicationDate() {
		return communicationDate;
	}

	public void setCommunicationDate(String communicationDate) {
		this.communicationDate = communicationDate;
	}
	public String getCommunicationTime() {
		return communicationTime;
	}

	public void setCommunicationTime(String communicationTime) {
		this.communicationTime = communicationTime;
	}

	public String getCommunicatorName() {
		return communicatorName;
	}

	public void setCommunicatorName(String communicatorName) {
		this.communicatorName = communicatorName;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
