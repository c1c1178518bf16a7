package com.nornerix.satellite;

import java.util.Date;

/**
 * Holds one voucher with its totals and amounts as strings. The setter parameter numbers do not
 * follow field order, so go by the setter's name. The natural order is by data, compared
 * case-sensitively.
 */
class scPerson implements Comparable<scPerson>{

	

	private String voucherId,grtot,voucherAmount,asalac,atax1,atax2,alas1,alas2;
    private Date ddate;

    public String getDid() {
        return voucherId;
    }
    public Date getDate() {
        return ddate;
    }
    
    

	private String data,vtype;
    

    public String getData() {
		return data;
	}
    public String getVtype() {
		return vtype;
	}
    public String getVoamt() {
		return voucherAmount;
	}
    public String getGrtot() {
		return grtot;
	}
    public String getAsalac() {
		return asalac;
	}
    public String getAtax1() {
		return atax1;
	}
    public String getAtax2() {
		return atax2;
	}
    public String getAlas1() {
		return alas1;
	}
    public String getAlas2() {
		return alas2;
	}
    public void setDid(String d1) {

        this.voucherId = d1;
    }
    public void setDate(Date d2) {

        this.ddate = d2;
    }
    
    
    
    public void setAsalac(String d9) {

        this.asalac = d9;
    }
	public void setAtax1(String d10) {

        this.atax1 = d10;
    }
    
    public void setAtax2(String d4) {

        this.atax2 = d4;
    }
    
    public void setAlas1(String d5) {

        this.alas1 = d5;
    }
    
    public void setAlas2(String d6) {

        this.alas2 = d6;
    }
    
    public void setData(String d3) {

        this.data = d3;
    }
    public void setVtype(String d8) {

        this.vtype = d8;
    }
    public void setVoamt(String d7) {

        this.voucherAmount = d7;
    }
    
    public void setGrtot(String d11) {

        this.grtot = d11;
    }

	@Override
	public int compareTo(scPerson another) {
		// A null data on either side throws NullPointerException.
		return getData().compareTo(another.getData());
	}
 
   
}
