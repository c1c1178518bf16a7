/*
 * Holds one entry as a string id, a date and four string values, through plain getters and
 * setters.
 */
package com.nornerix.satellite;

import java.util.Date;

class Person implements Comparable<Person> {

	private String did;  
	private Date ddate;
	private String drdata;
	private String data;
	private String crdata;
	private String vtype;

	
	
	public String getDid() {
		return did;
	}

	public Date getDate() {
		return ddate;
	}

	public String getData() {
		return data;
	}

	public String getDrdata() {
		return drdata;
	}

	
	public String getCrdata() {
		return crdata;
	}
	
	public String getVtype() {
		return vtype;
	}



	public void setDid(String did) {
		this.did = did;
	}

	public void setDate(Date ddate) {
		this.ddate = ddate;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDrdata(String drdata) {
		this.drdata = drdata;
	}

	public void setCrdata(String crdata) {
		this.crdata = crdata;
	}
	
	public void setVtype(String vtype) {
		this.vtype = vtype;
	}
	

	/**
	 * Orders entries by the natural String order of data alone, so a null data value on either
	 * side throws NullPointerException.
	 */
	public int compareTo(Person o) {
		return this.getData().compareTo(o.getData());
	}

}
