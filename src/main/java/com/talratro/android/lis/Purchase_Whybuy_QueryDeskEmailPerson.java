/*
 * Holds one email recipient as a login key, an address, a name and a selection flag that setSelect
 * can flip after creation; the constructor overwrites all four defaults.
 */
package com.talratro.android.lis;

public class Purchase_Whybuy_QueryDeskEmailPerson {

	private String empLoginPk = "";
	private String email = "";
	private String name = "";
	private boolean Select = false;

	public Purchase_Whybuy_QueryDeskEmailPerson(String empWisedoLoginPK, String email,String name,boolean Select) {
		super();
		this.empLoginPk = empWisedoLoginPK;
		this.email = email;
		this.name = name;
		this.Select = Select;
	}

	public boolean isSelect() {
		return Select;
	}

	/**
	 * The parameter is lowercase select while the field is Select, so the plain assignment targets
	 * the field.
	 */
	public void setSelect(boolean select) {
		Select = select;
	}

	public String getEmpLoginPk() {
		return empLoginPk;
	}

	public void setEmpLoginPk(String empLoginPk) {
		this.empLoginPk = empLoginPk;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
