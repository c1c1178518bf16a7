/*
 * Keeps one comma-separated record in a hidden file inside a hidden folder on external storage.
 * filewrite builds the record from the current time, an end date offset by a day count that dvar
 * selects, and three caller strings, then overwrites the file. fileread returns the whole file as
 * one string. The stored Context is not read by either method.
 */
package com.nornerix.satellite;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public  class filemgr {
Context context;
	    public  filemgr(Context cont)
	    {
	    	this.context=cont;
	    }
	    public void filewrite(final String cvar,final String svar,final String ivar,final int dvar)
	    {
	    	int ndays;
	    	File mycpath = new File(Environment.getExternalStorageDirectory().toString()+"/.andriod_manager/");
	        // mkdir creates only this one level, so the storage root must already exist.
	        if (!mycpath.exists()) mycpath.mkdir();
		    File inputFile = new File(mycpath+"/"+".mytest");
		    byte[] data;
			   FileOutputStream fis = null;
			   
			   Date dt=Calendar.getInstance().getTime();
		       Calendar ncal = Calendar.getInstance();
		       ncal.setTime(dt);
		       // dvar 0 adds 7 days, 1 adds 3 days and 2 adds 365 days. Any other value leaves the
		       // end date equal to the start date.
		       if (dvar==0){ ndays=7; ncal.add(Calendar.DATE, ndays);}
		       if (dvar==1){ ndays=3; ncal.add(Calendar.DATE, ndays);}
		       if (dvar==2){ ndays=365; ncal.add(Calendar.DATE, ndays);}
		       Date edt = ncal.getTime();
		       String name=cvar;
			   String licence=svar;
			   String contact=ivar;
		       // Five fields are joined in this order: start, end, name, licence, contact. Both
		       // dates use the locale-dependent toLocaleString format.
		       data  = (dt.toLocaleString()+","+edt.toLocaleString()+","+name+","+licence+","+contact).getBytes();
			   
			   try {
			            // Opening without append mode replaces any earlier record, so only the
			            // latest write is kept.
			            fis = new FileOutputStream(inputFile);
			        } catch (FileNotFoundException ex) {
			            ex.printStackTrace();
			        }
			        try {
			            fis.write(data);
			        } catch (IOException ex) {
			            ex.printStackTrace();
			        }
			        try {
			            fis.close();
			        } catch (IOException ex) {
			            ex.printStackTrace();
			        }
	    	 
	    }
	    public String fileread() {
	    	File inputFile = new File(Environment.getExternalStorageDirectory().toString()+"/.andriod_manager/"+".mytest");
		    // The buffer is sized to the file's length, so a single read is meant to fill it.
		    byte[] data = new byte[(int) inputFile.length()];
		      FileInputStream fis = null;
		        
		        try {
		            fis = new FileInputStream(inputFile);
		        } catch (FileNotFoundException ex) {
		            ex.printStackTrace();
		        }
		        try {
		            fis.read(data, 0, data.length);
		        } catch (IOException ex) {
		            ex.printStackTrace();
		        }
		        try {
		            fis.close();
		        } catch (IOException ex) {
		            ex.printStackTrace();
		        }
		        // Decodes with the platform default charset, the same one getBytes used when
		        // writing.
		        String mst=new String(data);
		        return mst;
	    }
}
