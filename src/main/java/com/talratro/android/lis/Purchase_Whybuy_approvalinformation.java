/*
 * Holds one approval step as six strings, each set by the constructor and exposed through a getter
 * and setter with no checks.
 */
package com.talratro.android.lis;

public class Purchase_Whybuy_approvalinformation {
	private String aLevel;
	private String name;
	private String astaus;
	private String adate;
	private String atime;
	private String remarks;

	/**
	 * All six parameters are String and positional, so callers must keep the order aLevel, name,
	 * astaus, adate, atime, remarks; a swap still compiles.
	 */
	public Purchase_Whybuy_approvalinformation(String aLevel,String name,String astaus,String adate,String atime,String remarks) {
		super();
		this.aLevel = aLevel;
		this.name = name;
		this.astaus = astaus;
		this.adate = adate;
		this.atime = atime;
		this.remarks = remarks;
	}

	public String getaLevel() {
		return aLevel;
	}

	public void setaLevel(String aLevel) {
		this.aLevel = aLevel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Named after its field, getAstaus is the name Purchase_Whybuy_ListAdapter1 calls to fill the
	 * status text.
	 */
	public String getAstaus() {
		return astaus;
	}

	public void setAstaus(String astaus) {
		this.astaus = astaus;
	}
	public String getAdate() {
		return adate;
	}

	public void setAdate(String adate) {
		this.adate = adate;
	}
	public String getAtime() {
		return atime;
	}

	public void setAtime(String atime) {
		this.atime = atime;
	}
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
