/*
 * Plain bean with one getter and one setter per field and no other logic. Several accessor names
 * differ from their fields: getDid reads voucherId, getVoamt reads voucherAmount, and getAsalac
 * reads asalac.
 */
package com.nornerix.satellite;

import java.util.Date;

/**
 * Holds one voucher with its totals and amounts as strings. The natural order is by data, compared
 * case-sensitively.
 */
class scPerson implements Comparable<scPerson>{

	

	/**
	 * Amounts are stored as unparsed strings, so callers must parse them before doing arithmetic.
	 * Each stays null until its setter is called.
	 */
	private String voucherId,grtot,voucherAmount,asalac,atax1,atax2,alas1,alas2;
    /**
     * Read by scPersonDOBComparator, which throws if this is still null when it sorts.
     */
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
    public void setDid(String voucherNo) {

        this.voucherId = voucherNo;
    }
    public void setDate(Date voucherDate) {

        this.ddate = voucherDate;
    }
    
    
    
    public void setAsalac(String salesAccount) {

        this.asalac = salesAccount;
    }
	public void setAtax1(String tax1) {

        this.atax1 = tax1;
    }
    
    public void setAtax2(String tax2) {

        this.atax2 = tax2;
    }
    
    public void setAlas1(String less1) {

        this.alas1 = less1;
    }
    
    public void setAlas2(String less2) {

        this.alas2 = less2;
    }
    
    public void setData(String particulars) {

        this.data = particulars;
    }
    public void setVtype(String type) {

        this.vtype = type;
    }
    public void setVoamt(String amount) {

        this.voucherAmount = amount;
    }
    
    public void setGrtot(String grossTotal) {

        this.grtot = grossTotal;
    }

	/**
	 * Throws a NullPointerException when either object's data is null, so set data before sorting
	 * by natural order.
	 */
	@Override
	public int compareTo(scPerson another) {
		return getData().compareTo(another.getData());
	}
 
   
}
