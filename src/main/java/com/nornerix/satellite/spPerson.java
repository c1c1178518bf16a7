/*
 * Holds one entry with an id, a date, data, and two further strings, hdata and dflag, through
 * plain getters and setters, with no other logic.
 */
package com.nornerix.satellite;

import java.util.Date;

class spPerson implements Comparable<spPerson>{

	

	private String voucherId,hdata,dflag;
    private Date ddate;

    public String getDid() {
        return voucherId;
    }
    public Date getDate() {
        return ddate;
    }
    
    

	private String data;
    

    public String getData() {
		return data;
	}
    public String getHdata() {
		return hdata;
	}
    public String getDflag() {
		return dflag;
	}

    public void setDid(String voucherNo) {

        this.voucherId = voucherNo;
    }
    public void setDate(Date voucherDate) {

        this.ddate = voucherDate;
    }
    
    public void setData(String particulars) {

        this.data = particulars;
    }
    public void setHdata(String amount) {

        this.hdata = amount;
    }
    public void setDflag(String flag) {

        this.dflag = flag;
    }

	/**
	 * Orders by data, case-sensitively, and throws when either object's data is null, as
	 * String.compareTo does.
	 */
	@Override
	public int compareTo(spPerson another) {
		return getData().compareTo(another.getData());
	}
 
   
}
