/*
 * Displays stored license details: onCreate binds the text views, then show() reads the license
 * text through filemgr, splits it on commas and fills the views from its fields and from values
 * held in Global.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import java.util.Date;

public class licinfo extends Activity {
	TextView ltype, adate, vtdate, imei, mob, mail, nme, licstat;
	String cname = null, fname = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.getWindow().setWindowAnimations(0);
	    // requestWindowFeature has to come before setContentView, because Android rejects feature
	    // requests once content has been set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.licinfo);
	    ltype=(TextView)findViewById(R.id.ltype);
    	adate=(TextView)findViewById(R.id.adate);
    	vtdate=(TextView)findViewById(R.id.vtdt);
    	imei=(TextView)findViewById(R.id.fino);
    	mob=(TextView)findViewById(R.id.fmno);
    	mail=(TextView)findViewById(R.id.feid);
    	nme=(TextView)findViewById(R.id.fnm);
	    show();
	}

	@SuppressWarnings("deprecation")
	public void show() {
		filemgr fupdt = new filemgr(getApplicationContext());
		String licstr=fupdt.fileread();
		String[] lic = licstr.split(",");
		Date stdt, edt;
		String litype, ulnm;
		// Five fields means neither date contains a comma. Otherwise each date was itself split in
		// two, so it is rejoined from two pieces and every later field moves up by two; a
		// seven-field string puts the name at index 4.
		if (lic.length == 5) {
			stdt=new Date(lic[0]);
			edt=new Date(lic[1]);
			cname=lic[2];
			litype=lic[3];
			ulnm=lic[4];
		}
		else {
			stdt=new Date(new StringBuilder(String.valueOf(lic[0])).append(",").append(lic[1]).toString());
			edt=new Date(new StringBuilder(String.valueOf(lic[2])).append(",").append(lic[3]).toString());
			cname=lic[4];
			litype=lic[5];
			ulnm=lic[6];
		}
		Global glob=new Global();
		String unm=glob.mobno();
		
		// Only the type code "t" is shown as Demo; any other code shows Yearly.
		if (litype.equals("t")) {
			ltype.setText("Demo");
		}else {
			ltype.setText("Yearly");
		}
		mob.setText(unm);
		// Date.getMonth counts from 0 and getYear counts from 1900, so a month index of 0 prints
		// as 1 and a year field of 100 prints as 2000, in day/month/year order.
		adate.setText(new StringBuilder(String.valueOf(String.valueOf(stdt.getDate()))).append("/").append(String.valueOf(stdt.getMonth()+1)).append("/").append(String.valueOf(stdt.getYear()+1900)).toString());
		vtdate.setText(new StringBuilder(String.valueOf(String.valueOf(edt.getDate()))).append("/").append(String.valueOf(edt.getMonth()+1)).append("/").append(String.valueOf(edt.getYear()+1900)).toString());
		imei.setText(Global.ime);
		mail.setText(Global.gmai);
		nme.setText(cname);
	}
}
