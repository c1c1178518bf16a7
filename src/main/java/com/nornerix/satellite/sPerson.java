/*
 * Holds one voucher row: id, date, particulars, type, and debit and credit amounts kept as
 * strings, each set and read through a matching getter and setter.
 */
package com.nornerix.satellite;

import java.util.Date;

class sPerson implements Comparable<sPerson>{

	

	private String voucherId;
    private Date ddate;

    public String getDid() {
        return voucherId;
    }
    public Date getDate() {
        return ddate;
    }
    
    

	private String data,vtype,drdata,crdata;
    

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

    public void setDid(String voucherNo) {

        this.voucherId = voucherNo;
    }
    public void setDate(Date voucherDate) {

        this.ddate = voucherDate;
    }
    
    public void setData(String particulars) {

        this.data = particulars;
    }
    public void setDrdata(String debit) {

        this.drdata = debit;
    }
    public void setCrdata(String credit) {

        this.crdata = credit;
    }
    public void setVtype(String type) {

        this.vtype = type;
    }

	/**
	 * Orders by data using String.compareTo, so the order is case-sensitive, and it throws when
	 * either data is null.
	 */
	@Override
	public int compareTo(sPerson another) {
		return getData().compareTo(another.getData());
	}
 
   
}
