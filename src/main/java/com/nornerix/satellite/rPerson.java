/*
 * Holds one record: a data text, a date, a flag, an id and a second text. Records are ordered by
 * natural String order of their data text. compareTo throws NullPointerException if either data is
 * null.
 */
package com.nornerix.satellite;

import java.util.Date;

class rPerson implements Comparable<rPerson> 
{
  private String data;
  private Date ddate;
  private String dflag;
  private String docId;
  private String hdata;

  public String getDid() { return docId; }
  public Date getDate() { return ddate; }
  public String getData() { return data; }
  public String getHdata() { return hdata; }
  public String getDflag() {return dflag;}
  public void setDid(String docId) { this.docId = docId; }
  public void setDate(Date ddate) { this.ddate = ddate; }
  public void setData(String data) { this.data = data; }
  public void setHdata(String hdata) { this.hdata = hdata; }
  public void setDflag(String dflag){this.dflag=dflag;}

  @Override
  public int compareTo(rPerson o) {
    return getData().compareTo(o.getData());
  }
}
