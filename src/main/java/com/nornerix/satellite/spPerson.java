package com.nornerix.satellite;

import java.util.Date;

/**
 * Holds one entry with id, date, data, hdata and dflag. The natural order is by data, compared
 * case-sensitively, and a null data throws.
 */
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

    public void setDid(String d1) {

        this.voucherId = d1;
    }
    public void setDate(Date d2) {

        this.ddate = d2;
    }
    
    public void setData(String d3) {

        this.data = d3;
    }
    public void setHdata(String d6) {

        this.hdata = d6;
    }
    public void setDflag(String d7) {

        this.dflag = d7;
    }

	@Override
	public int compareTo(spPerson another) {
		return getData().compareTo(another.getData());
	}
 
   
}
