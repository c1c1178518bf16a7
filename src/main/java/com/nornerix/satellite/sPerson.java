package com.nornerix.satellite;

import java.util.Date;

/**
 * Holds one voucher line with all values as strings except the date. The natural order is by data,
 * compared case-sensitively.
 */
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

    public void setDid(String d1) {

        this.voucherId = d1;
    }
    public void setDate(Date d2) {

        this.ddate = d2;
    }
    
    public void setData(String d3) {

        this.data = d3;
    }
    public void setDrdata(String d6) {

        this.drdata = d6;
    }
    public void setCrdata(String d7) {

        this.crdata = d7;
    }
    public void setVtype(String d8) {

        this.vtype = d8;
    }

	@Override
	public int compareTo(sPerson another) {
		// A null data on either side throws NullPointerException.
		return getData().compareTo(another.getData());
	}
 
   
}
