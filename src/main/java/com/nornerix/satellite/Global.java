/*
 * Holds process-wide session values in static fields and offers helpers over the per-company
 * SQLite books kept on external storage under nornerix/<cnm>. Every caller shares the static
 * fields, so cnm must be set before the book helpers run, and for cvchr also dpath, because each
 * helper builds its database path from them. chkledgent and cvchr open a book by its bare name and
 * then with a .dat suffix, query it and report a flag or a row count. exportBooks writes each book
 * to fixed-width text through padLeft. Two copy routines duplicate a folder tree or only its
 * top-level files, and the remaining instance methods look up a Google account name, test
 * connectivity and read the start of a stored file.
 */
package com.nornerix.satellite;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The static fields belong to the class rather than to an instance, so a value written by one
 * screen is the value every later reader sees, until something overwrites it or the process ends.
 */
public class Global extends Application {

	
	/**
	 * Every database and export path is built as nornerix/<cnm>. While cnm is null, string
	 * concatenation yields a directory literally named "null".
	 */
	public static String cnm=null; //company name
	public static String bbf=null;
	public static String sdt=null; //start date
	public static String edt=null; //end date
	public static String lnm=null; //ledger file name
	public static String amo=null; //amount
	public static String otyp=null; //types of analysis on masters
	public static String iscompedit="no"; //is company edit busy
	public static String ime="";
	public static String gmai = "";
	public static String from="";
	public static String mfrom="";
	/**
	 * Empty by default, which makes cvchr read straight from nornerix/<cnm>; in this class only
	 * cvchr appends it to the company folder.
	 */
	public static String dpath=""; //default path
	public static String rtype=null; //report type
	public static boolean isutil=false;
	public static boolean chd=false; //params changed
	public static int gstat=0;
	/**
	 * Walks the accounts in the order AccountManager returns them and returns the name of the
	 * first one whose type is exactly "com.google", or null when there is none, so a caller must
	 * handle a null result.
	 */
	public String getgem() {

	    String possibleEmail = null;

	    Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
	    for (Account account : accounts) {
	        if (account.type.equals("com.google")) {
	        	possibleEmail = account.name;
	            // The break keeps the first match, so on a device with two such accounts the
	            // earlier one in the returned array wins.
	            break;
	        }
	    }
	    return(possibleEmail);
	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo is in the CONNECTED state. A
	 * missing connectivity service or a null array gives false, and a network that is still
	 * CONNECTING counts as not connected.
	 */
	public boolean netcheck(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) 
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) 
                for (int i = 0; i < info.length; i++) 
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
        }
        return false;
    }
	
    /**
     * Returns the first 10 characters read from nornerix/abc.bin on external storage.
     */
    public String mobno(){
		// The file is looked up at a fixed place, nornerix/abc.bin under the external storage
		// root, independent of cnm.
		File sdf = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix");
        File file = new File(sdf.getPath()+"/abc.bin");
      	
      	 int ch;
      	 // The result is built from byteStore, the 1024-byte buffer that each read fills, not from
      	 // bios.
      	 byte[] byteStore= new byte[1024];
      	
      	
      	try {
			FileInputStream fis = new FileInputStream(file);
	        ByteArrayOutputStream bios = new ByteArrayOutputStream();
	        // read returns the number of bytes it placed in byteStore, or -1 at end of file, which
	        // ends the loop.
	        while( (ch=fis.read(byteStore)) != -1){
	            bios.write(byteStore, 0, ch);
	        }
	        fis.close();
			
		} catch (IOException e) {
			
			// A read failure is printed and not rethrown, so the method still goes on to build its
			// result from whatever byteStore holds.
			e.printStackTrace();
		}
      	
        // new String(byte[]) decodes all 1024 bytes with the platform default charset, and
        // substring(0, 10) then counts decoded characters rather than raw bytes.
        String s=new String(byteStore).substring(0, 10);
        return s;
	}	
	
	/**
	 * Reports whether ledg is referenced by any voucher book of the current company. It checks
	 * pmnt, rcpt, cont and jv on columns crt and drt, then sale and pur on the pairs drnm1/crnm1,
	 * drnm2/crnm2 and drnm3/crnm3, in that order. Matching is a prefix match through LIKE, so
	 * "Cash" also matches "Cash Sales", and by SQLite's default LIKE ignores ASCII case.
	 */
	public static boolean chkledgent(String ledg){	    
		// inUse both carries the answer and gates every later block, so after the first book with
		// a matching row no further book is opened or queried.
		boolean inUse=false;
		SQLiteDatabase mDataBase=null;
		// A null CursorFactory makes openDatabase use the standard cursor.
		SQLiteDatabase.CursorFactory mFactory = null;
		// Uses only nornerix/<cnm>, without dpath, unlike cvchr.
		File dbFile = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+cnm);
	    String DB_PATH = dbFile.getPath()+"/";	
		if(inUse==false){
    		try{
 	   			// Each book is tried under its bare name first and then with the .dat suffix, and
 	   			// a failure of both attempts is swallowed here.
 	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt",mFactory,SQLiteDatabase.OPEN_READWRITE);	
    		}
    		catch(Exception e){
    			try{
     	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
    			}
    			catch(Exception ee){	    		    			
    			}
    		}
		   	try {    		
	   			// ledg is passed as a bound argument with % appended, so a quote in the name is
	   			// matched as text, while a % or _ inside ledg still acts as a LIKE wildcard.
	   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1 where crt like ? or drt like ?",new String[]{ledg+"%",ledg+"%"});		   			
	   			// Exceptions from the query are swallowed, leaving inUse unchanged.
	   			if(c!=null && c.getCount()!=0){
	   				inUse=true;
	   			}	   		
	   		}catch(Exception d){
		   	}
		}
		if(inUse==false){
		   	try{
 	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt",mFactory,SQLiteDatabase.OPEN_READWRITE);	
		 	}
		 	catch(Exception e){
		 		try{
		 			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
		 		}
		 		catch(Exception ee){	    		    			
		 		}
		 	}
		   	try {    		
	   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1 where crt like ? or drt like ?",new String[]{ledg+"%",ledg+"%"});		   			
	   			if(c!=null && c.getCount()!=0){
	   				inUse=true;
	   			}	   		
	   		}catch(Exception d){
		   	}
		}
		if(inUse==false){
			try{
	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont",mFactory,SQLiteDatabase.OPEN_READWRITE);	
			 }
			 catch(Exception e){
			 	try{
			 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
			 	}
			 	catch(Exception ee){	    		    			
			 	}
			 }
			   	try {    		
		   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1 where crt like ? or drt like ?",new String[]{ledg+"%",ledg+"%"});		   			
		   			if(c!=null && c.getCount()!=0){
		   				inUse=true;
		   			}	   		
		   		}catch(Exception d){
			   	} 	   	
		}
		if(inUse==false){
			try{
	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv",mFactory,SQLiteDatabase.OPEN_READWRITE);	
			 }
			 catch(Exception e){
			 	try{
			 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
			 	}
			 	catch(Exception ee){	    		    			
			 	}
			 }			
			 	try {    		
		   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1 where crt like ? or drt like ?",new String[]{ledg+"%",ledg+"%"});		   			
		   			if(c!=null && c.getCount()!=0){
		   				inUse=true;
		   			}	   		
		   		}catch(Exception d){
			   	}   	
		}
		if(inUse==false){
			try{
	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale",mFactory,SQLiteDatabase.OPEN_READWRITE);	
			 }
			 catch(Exception e){
			 	try{
			 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
			 	}
			 	catch(Exception ee){	    		    			
			 	}
			 }			 
	   		try {    		
	   			// Sales keep ledger names in three numbered debit/credit column pairs, so each
	   			// pair gets its own block, and the same sale book is reopened before each of its
	   			// three queries.
	   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1 where drnm1 like ? or crnm1 like ?",new String[]{ledg+"%",ledg+"%"});		   			
	   			if(c!=null && c.getCount()!=0){
	   				inUse=true;
	   			}	   		
	   		}catch(Exception d){
		   	}
		}
		if(inUse==false){
			try{
	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale",mFactory,SQLiteDatabase.OPEN_READWRITE);	
			 }
			 catch(Exception e){
			 	try{
			 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
			 	}
			 	catch(Exception ee){	    		    			
			 	}
			 }
			   	try {    		
		   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1 where drnm2 like ? or crnm2 like ?",new String[]{ledg+"%",ledg+"%"});		   			
		   			if(c!=null && c.getCount()!=0){
		   				inUse=true;
		   			}	   		
		   		}catch(Exception d){
			   	} 	   	
		}
		if(inUse==false){
			try{
	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale",mFactory,SQLiteDatabase.OPEN_READWRITE);	
			 }
			 catch(Exception e){
			 	try{
			 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
			 	}
			 	catch(Exception ee){	    		    			
			 	}
			 }
			   	try {    		
		   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1 where drnm3 like ? or crnm3 like ?",new String[]{ledg+"%",ledg+"%"});		   			
		   			if(c!=null && c.getCount()!=0){
		   				inUse=true;
		   			}	   		
		   		}catch(Exception d){
			   	} 	   	
		}
		if(inUse==false){
			try{
	   			// Purchases are checked on the same three column pairs as sales, one block per
	   			// pair.
	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur",mFactory,SQLiteDatabase.OPEN_READWRITE);	
			 }
			 catch(Exception e){
			 	try{
			 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
			 	}
			 	catch(Exception ee){	    		    			
			 	}
			 }			
		   		try {    		
		   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1 where drnm1 like ? or crnm1 like ?",new String[]{ledg+"%",ledg+"%"});		   			
		   			if(c!=null && c.getCount()!=0){
		   				inUse=true;
		   			}	   		
		   		}catch(Exception d){
			   	} 	   	
		}
		if(inUse==false){
			try{
	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur",mFactory,SQLiteDatabase.OPEN_READWRITE);	
			 }
			 catch(Exception e){
			 	try{
			 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
			 	}
			 	catch(Exception ee){	    		    			
			 	}
			 }
			   	try {    		
		   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1 where drnm2 like ? or crnm2 like ?",new String[]{ledg+"%",ledg+"%"});		   			
		   			if(c!=null && c.getCount()!=0){
		   				inUse=true;
		   			}	   		
		   		}catch(Exception d){
			   	} 	   	
		}
		if(inUse==false){
			try{
	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur",mFactory,SQLiteDatabase.OPEN_READWRITE);	
			 }
			 catch(Exception e){
			 	try{
			 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
			 	}
			 	catch(Exception ee){	    		    			
			 	}
			 }
			   	try {    		
		   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1 where drnm3 like ? or crnm3 like ?",new String[]{ledg+"%",ledg+"%"});		   			
		   			if(c!=null && c.getCount()!=0){
		   				inUse=true;
		   			}	   		
		   		}catch(Exception d){
			   	} 	   	
		}			
		// false is also the result when no book could be opened or every query threw.
		return inUse;
	}	
	

	//count
	public static int cvchr(String nm){

		// Returns the row count of the book chosen by nm: table t1 of ledg for "Account Masters",
		// or table vchr1 for "Receipt", "Payment", "Journal", "Contra", "Sales" and "Purchase". n
		// stays 0 for any other label and for a book that cannot be opened or queried.
		int n=0;
		
		SQLiteDatabase mDataBase=null;
		SQLiteDatabase.CursorFactory mFactory = null;
		// dpath is appended directly to cnm, so it must begin with a slash when it names a
		// subfolder. With cnm "X" and dpath "/old" the files are read from nornerix/X/old/.
		File dbFile = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+cnm+dpath);
	    String DB_PATH = dbFile.getPath()+"/";			
		// equals makes the label match exact and case-sensitive, and a null nm throws
		// NullPointerException before any book is opened.
		if(nm.equals("Account Masters")){
			try{
	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg",mFactory,SQLiteDatabase.OPEN_READWRITE);	
		 	}
		 	catch(Exception e){
		 		try{
		 			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
		 		}
		 		catch(Exception ee){	    		    			
		 		}
		 	} 	  	
    		try {    		
		   		// getCount runs the whole SELECT * to count its rows, so the cost grows with the
		   		// table size.
		   		Cursor c=mDataBase.rawQuery("SELECT * FROM t1",null);			
	   			if(c!=null){
	   				n=c.getCount();
	   			}	   		
	   		}catch(Exception d){    			
	   		}	    		    			
	    }else if(nm.equals("Receipt")){
	    	try{
	   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt",mFactory,SQLiteDatabase.OPEN_READWRITE);	
	   		 	}
	   		 	catch(Exception e){
	   		 		try{
	   		 			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
	   		 		}
	   		 		catch(Exception ee){	    		    			
	   		 		}
	   		}
			   	try {    		
		   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);			
		   			if(c!=null){
		   				n=c.getCount();
		   			}	   		
		   		}catch(Exception d){    			
		   		}   	    		    			
		 }else if(nm.equals("Payment")){
			 try{
		   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt",mFactory,SQLiteDatabase.OPEN_READWRITE);	
		   		 	}
		   		 	catch(Exception e){
		   		 		try{
		   		 			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
		   		 		}
		   		 		catch(Exception ee){	    		    			
		   		 		}
		   		 }
		    		try {    		
			   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);
			   			if(c!=null){
			   				n=c.getCount();
			   			}	   		
			   		}catch(Exception d){
			   		}	   	    		    			
		 }else if(nm.equals("Journal")) {
			 try{
		   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv",mFactory,SQLiteDatabase.OPEN_READWRITE);	
		   		 	}
		   		 	catch(Exception e){
		   		 		try{
		   		 			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
		   		 		}
		   		 		catch(Exception ee){	    		    			
		   		 		}
		   		 }
			    		try {    		
				   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);
				   			if(c!=null){
				   				n=c.getCount();
				   			}	   		
				   		}catch(Exception d){
				   		}	    		    			
		 }else if(nm.equals("Contra")){
			 try{
		   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont",mFactory,SQLiteDatabase.OPEN_READWRITE);	
		   		 	}
		   		 	catch(Exception e){
		   		 		try{
		   		 			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
		   		 		}
		   		 		catch(Exception ee){	    		    			
		   		 		}
		   		 }
			    		try {    		
				   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);
				   			if(c!=null){
				   				n=c.getCount();
				   			}	   		
				   		}catch(Exception d){
				   		}	   	    		    			
		 }else if(nm.equals("Sales")){
			 try{
		   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale",mFactory,SQLiteDatabase.OPEN_READWRITE);	
		   		 	}
		   		 	catch(Exception e){
		   		 		try{
		   		 			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
		   		 		}
		   		 		catch(Exception ee){	    		    			
		   		 		}
		   		 }
			    		try {    		
				   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);
				   			if(c!=null){
				   				n=c.getCount();
				   			}	   		
				   		}catch(Exception d){
				   		}	   	    		    			
		 }else if(nm.equals("Purchase")){
			 try{
		   			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur",mFactory,SQLiteDatabase.OPEN_READWRITE);	
		   		 	}
		   		 	catch(Exception e){
		   		 		try{
		   		 			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
		   		 		}
		   		 		catch(Exception ee){	    		    			
		   		 		}
		   		 }
			    		try {    		
				   			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);
				   			if(c!=null){
				   				n=c.getCount();
				   			}	   		
				   		}catch(Exception d){
				   		}	   	    		    			
		 }

	    return n;
	}

	/**
	 * Recursively copies sourceLocation into targetLocation. A directory is recreated with mkdirs
	 * and each child is copied under the same name, while a file is copied byte for byte in
	 * 1024-byte chunks. FileOutputStream truncates any existing target file.
	 */
	public static void copyDirectoryOneLocationToAnotherLocation(File sourceLocation, File targetLocation) 
	        throws IOException 
	{
	    
	    if (sourceLocation.isDirectory()) {
	        // mkdirs reports failure only by its return value, which is not checked; if the folder
	        // cannot be made, the first FileOutputStream inside it throws.
	        if (!targetLocation.exists()) {
	            targetLocation.mkdirs();
	        }

	        String[] children = sourceLocation.list();
	        for (int i=0; i<sourceLocation.listFiles().length; i++) {

	            copyDirectoryOneLocationToAnotherLocation(new File(sourceLocation, children[i]),
	                    new File(targetLocation, children[i]));
	        }
	    } else { 
	        // An exception from a stream constructor or a read or write leaves the method, so the
	        // children after the failing one are not copied.
	        InputStream in = new FileInputStream(sourceLocation);
	       
	        OutputStream out = new FileOutputStream(targetLocation);

	        byte[] buf = new byte[1024];
	        int len;
	        // read returns -1 at end of file, and the loop stops on any count that is not
	        // positive.
	        while ((len = in.read(buf)) > 0){
	            out.write(buf, 0, len);
	        }
	        in.close();
	        out.close();
	    }
	}
	
	/**
	 * Copies only the regular files directly inside sourceLocation into targetLocation, creating
	 * targetLocation if needed. Subdirectories and everything under them are skipped, unlike
	 * copyDirectoryOneLocationToAnotherLocation, and a sourceLocation that is not a directory
	 * makes the call do nothing.
	 */
	public static void yearend(File sourceLocation, File targetLocation) 
	        throws IOException 
	{
		// stat gates the copy. It becomes true whenever mkdirs returns, whatever it returns, or
		// when the target already exists; only an exception from mkdirs leaves it false.
		boolean stat=false;
	    if (sourceLocation.isDirectory()) {
	        if (!targetLocation.exists()) {
	            try { 
	            	targetLocation.mkdirs();
	            	stat=true;
	            }
	            catch(Exception ee){	            	
	            }
	        }
	        else{
	        	stat=true;
	        }
	        
	        if(stat==true){
	        	String[] children = sourceLocation.list();
	        	for (int i=0; i<sourceLocation.listFiles().length; i++) {	   	            
	            	File tfile=null;
	            	tfile=new File(sourceLocation, children[i]);
	            	// Entries that are directories fall through this test, which is what limits
	            	// the copy to one level.
	            	if(!tfile.isDirectory()){	          
	            		InputStream in = new FileInputStream(new File(sourceLocation, children[i]));	        	
	            		// Opening a FileOutputStream on an existing name truncates it, so a file
	            		// already in the target is replaced.
	            		OutputStream out = new FileOutputStream(new File(targetLocation, children[i]));  
	            		byte[] buf = new byte[1024];
	            		int len;
	            		while ((len = in.read(buf)) > 0){         	        
	            			out.write(buf, 0, len);
	            		}
	            		in.close();
	            		out.close();
	            	}	            
	        	}
	        }
	    } 
	}
	
	
	/**
	 * Writes each book of the current company to a text file under nornerix/<cnm>/Exports, in the
	 * order rcpt, jv, cont, pmnt, pur, sale, ledg. An earlier export with the same name is
	 * replaced.
	 */
	public void exportBooks(){		
	  	// Each book runs in its own try. An error while opening a book or reading its rows is
	  	// logged and the next book still runs, but an error creating or closing that book's
	  	// writers returns from the whole method.
	  	try{
           	File sdf = Environment.getExternalStorageDirectory();
        	// DB_PATH and cpath both resolve to nornerix/<cnm>; DB_PATH locates the books and
        	// cpath the Exports folder. Neither includes dpath, unlike cvchr.
        	File dbFile = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+cnm);
           	String DB_PATH = dbFile.toString();
	        String cpath=sdf.getPath().toString()+"/nornerix/"+cnm;    
	        File exportDir=new File(cpath+"/Exports");
	        // The Exports folder is created on first use, and its mkdirs result is not checked.
	        if(!exportDir.isDirectory()) {
		        exportDir.mkdirs();
	        }
        	SQLiteDatabase mDataBase=null;
	        SQLiteDatabase.CursorFactory mFactory = null;	    	
        
	    	//rcpt
	    	try{
                FileWriter fileWriter=null;
                File file = new File(exportDir.toString(), "rcpt.txt");
                BufferedWriter out = null;
	    		// new FileWriter creates or truncates rcpt.txt before the database is opened, so a
	    		// book that later fails to open leaves an empty export file behind.
	    		fileWriter = new FileWriter(file);
                out = new BufferedWriter(fileWriter);
	    		try {
	    			file.createNewFile();    	
	    			try{
	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt",mFactory,SQLiteDatabase.OPEN_READWRITE);	
 	    			}
 	    			catch(Exception e){
 	    				// This .dat fallback is not wrapped in its own try, so when both names
 	    				// fail the exception reaches the catch below, which logs it before the
 	    				// next book starts.
 	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
 	 	    	 	}	        	    		
	    			// Columns are read by position 0 to 7, so vchr1 needs at least eight columns;
	    			// with fewer, getString throws and this book's export stops.
	    			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);		   		

	    			// An empty table writes nothing, which leaves an empty rcpt.txt.
	    			while (c.moveToNext()) {	                
	    				String s="";	                    
	    				// Each field is right-aligned to a fixed width (5, 20, 40, 40, 10, 100,
	    				// 10, 2) and followed by one space, so a full line is 234 characters plus
	    				// the newline. A value longer than its width is kept whole and shifts the
	    				// following columns right. A null column makes padLeft throw, which ends
	    				// this book's export at that row.
	    				s=padLeft(5,c.getString(0))+" "; s=s+padLeft(20,c.getString(1))+" "; s=s+padLeft(40,c.getString(2))+" ";
	    				s=s+padLeft(40,c.getString(3))+" "; s=s+padLeft(10,c.getString(4))+" ";
	    				s=s+padLeft(100,c.getString(5))+" "; s=s+padLeft(10,c.getString(6))+" ";s=s+padLeft(2,c.getString(7))+"\n";
	                   
	    				out.write(s);
	    			}
	    			c.close();
	    			// Closing out flushes the buffered text through fileWriter to the file; the
	    			// second close in finally then finds the writer already closed, which Java
	    			// writers allow.
	    			out.close();
	    		}catch(Exception e){
	    			Log.e("MainActivity", e.getMessage(), e);
	    		}finally {
	    			fileWriter.close();
	    			out.close();
	    		}  		
	    	}catch (Exception e) {
	    		// An exception from creating the writers or from the closes in finally lands here
	    		// and ends the whole export, skipping every book after this one.
	    		return;
	    	}
         
	    	//jv   		
	    	try{
	    		File file=null;
	    		FileWriter fileWriter = null;
	    		BufferedWriter out = null;
	    		// The jv book is written with the same steps, column positions and widths as rcpt.
	    		file = new File(exportDir.toString(), "jv.txt");	        
	    		fileWriter = new FileWriter(file);
	    		out = new BufferedWriter(fileWriter);
	    		
	    		try {
	    			file.createNewFile();    	
	    			try{
	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv",mFactory,SQLiteDatabase.OPEN_READWRITE);	
 	    			}
  	    			catch(Exception e){
  	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
  	    			}	        	    		
	    			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);		   		
	    			while (c.moveToNext()) {
	                    
	    				String s="";
	                    
	    				s=padLeft(5,c.getString(0))+" "; s=s+padLeft(20,c.getString(1))+" "; s=s+padLeft(40,c.getString(2))+" ";
	    				s=s+padLeft(40,c.getString(3))+" "; s=s+padLeft(10,c.getString(4))+" ";
	    				s=s+padLeft(100,c.getString(5))+" "; s=s+padLeft(10,c.getString(6))+" ";s=s+padLeft(2,c.getString(7))+"\n";
	                   
	    				out.write(s);
	    			}
	    			c.close();
	    			out.close(); 		
	    		}
	    		catch(Exception e){
	    			Log.e("MainActivity", e.getMessage(), e);
	    		}finally {
	    			fileWriter.close();
	    			out.close();
	    		}
	    	}catch (Exception e) {
	    		return;
	    	}
	    	//cont
	    	try{
	    		File file=null;
	    		FileWriter fileWriter = null;
	    		BufferedWriter out = null;
	    		// cont follows the rcpt steps and layout unchanged.
	    		file = new File(exportDir.toString(), "cont.txt");	        
	    		fileWriter = new FileWriter(file);
	    		out = new BufferedWriter(fileWriter);
	    		try {
	    			file.createNewFile();    	
	    			try{
	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont",mFactory,SQLiteDatabase.OPEN_READWRITE);	
 	    			}
  	    			catch(Exception e){
  	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
  	    			}	        	    		
	    			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);		   		
	    			while (c.moveToNext()) {
	                    
	    				String s="";
	                    
	    				s=padLeft(5,c.getString(0))+" "; s=s+padLeft(20,c.getString(1))+" "; s=s+padLeft(40,c.getString(2))+" ";
	    				s=s+padLeft(40,c.getString(3))+" "; s=s+padLeft(10,c.getString(4))+" ";
	    				s=s+padLeft(100,c.getString(5))+" "; s=s+padLeft(10,c.getString(6))+" ";s=s+padLeft(2,c.getString(7))+"\n";
	                   
	    				out.write(s);
	    			}
	    			c.close();
	    			out.close(); 		
	    		}
	    		catch(Exception e){
	    			Log.e("MainActivity", e.getMessage(), e);
	    		}finally {
	    			fileWriter.close();
	    			out.close();
	    		}
	    	}catch (Exception e) {
	    		return;
	    	}
		
	    	//pmnt
	    	try{
	    		File file=null;
	    		FileWriter fileWriter = null;
	    		BufferedWriter out = null;
	    		// pmnt follows the rcpt steps and layout unchanged.
	    		file = new File(exportDir.toString(), "pmnt.txt");
	    		fileWriter = new FileWriter(file);
	    		out = new BufferedWriter(fileWriter);
              
	    		try {
	    			file.createNewFile();    	
	    			try{
	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt",mFactory,SQLiteDatabase.OPEN_READWRITE);	
 	    			}
  	    			catch(Exception e){
  	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
  	    			}	        	    		
	    			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);		   		
			   			
	    			while (c.moveToNext()) {
	    				String s="";
                    
	    				s=padLeft(5,c.getString(0))+" "; s=s+padLeft(20,c.getString(1))+" "; s=s+padLeft(40,c.getString(2))+" ";
	    				s=s+padLeft(40,c.getString(3))+" "; s=s+padLeft(10,c.getString(4))+" ";
	    				s=s+padLeft(100,c.getString(5))+" "; s=s+padLeft(10,c.getString(6))+" ";s=s+padLeft(2,c.getString(7))+"\n";
                   
	    				out.write(s);
	    			}
	    			c.close();
	    			out.close(); 		
	    		}
	    		catch(Exception e){
	    			Log.e("MainActivity", e.getMessage(), e);
	    		}finally {
	    			fileWriter.close();
	    			out.close();
	    		}
	    	}catch (Exception e) {
	    		return;
	    	}
	    	//pur   		
	    	try{
	    		File file;
	    		FileWriter fileWriter = null;
	    		BufferedWriter out = null;
	    		// pur follows the rcpt steps and layout unchanged.
	    		file = new File(exportDir.toString(), "pur.txt");
	    		fileWriter = new FileWriter(file);
	    		out = new BufferedWriter(fileWriter);
	            
	    		try {
	    			file.createNewFile();    	
	    			try{
	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur",mFactory,SQLiteDatabase.OPEN_READWRITE);	
 	    			}
  	    			catch(Exception e){
  	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
  	    			}	        	    		
	    			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);		   		
	    			while (c.moveToNext()) {
	    				String s="";
                    
	    				s=padLeft(5,c.getString(0))+" "; s=s+padLeft(20,c.getString(1))+" "; s=s+padLeft(40,c.getString(2))+" ";
	    				s=s+padLeft(40,c.getString(3))+" "; s=s+padLeft(10,c.getString(4))+" ";
	    				s=s+padLeft(100,c.getString(5))+" "; s=s+padLeft(10,c.getString(6))+" ";s=s+padLeft(2,c.getString(7))+"\n";
                   
	    				out.write(s);
	    			}
	    			c.close();
	    			out.close(); 		
	    		}
	    		catch(Exception e){
	    			Log.e("MainActivity", e.getMessage(), e);
	    		}finally {
	    			fileWriter.close();
	    			out.close();
	    		}
	    	}catch (Exception e) {
	    		return;
	    	}
	            
	    	//sale
	    	try{
	    		File file;
	    		FileWriter fileWriter = null;
	    		BufferedWriter out = null;
	    		// sale follows the rcpt steps and layout unchanged.
	    		file = new File(exportDir.toString(), "sale.txt");
	    		fileWriter = new FileWriter(file);
	    		out = new BufferedWriter(fileWriter);
              
	    		try {
	    			file.createNewFile();    	
	    			try{
	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale",mFactory,SQLiteDatabase.OPEN_READWRITE);	
 	    			}
  	    			catch(Exception e){
  	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
  	    			}	        	    		
	    			Cursor c=mDataBase.rawQuery("SELECT * FROM vchr1",null);			   		
	    			while (c.moveToNext()) {
	    				String s="";
                    
	    				s=padLeft(5,c.getString(0))+" "; s=s+padLeft(20,c.getString(1))+" "; s=s+padLeft(40,c.getString(2))+" ";
	    				s=s+padLeft(40,c.getString(3))+" "; s=s+padLeft(10,c.getString(4))+" ";
	    				s=s+padLeft(100,c.getString(5))+" "; s=s+padLeft(10,c.getString(6))+" ";s=s+padLeft(2,c.getString(7))+"\n";
                   
	    				out.write(s);
	    			}
	    			c.close();
	    			out.close(); 		
	    		}
	    		catch(Exception e){
	    			Log.e("MainActivity", e.getMessage(), e);
	    		}finally {
	    			fileWriter.close();
	    			out.close();
	    		}
	    	}catch (Exception e) {
	    		return;
	    	}
	    	//ledg
	    	try{
	    		File file;
	    		FileWriter fileWriter = null;
	    		BufferedWriter out = null;
	    		// The ledger export differs from the voucher books: it reads table t1, uses six
	    		// columns and pads each field under its own try.
	    		file = new File(exportDir.toString(), "ledg.txt");
	    		fileWriter = new FileWriter(file);
	    		out = new BufferedWriter(fileWriter);
              
	    		try {
	    			file.createNewFile();    	
	    			try{
	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg",mFactory,SQLiteDatabase.OPEN_READWRITE);	
 	    			}
  	    			catch(Exception e){
  	    				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",mFactory,SQLiteDatabase.OPEN_READWRITE);		 	    	        	    		
  	    			}	        	    		
	    			// Columns 0 to 5 are read by position, so t1 must have at least six columns
	    			// for every field to be filled.
	    			Cursor c=mDataBase.rawQuery("SELECT * FROM t1",null);			   		
	    			while (c.moveToNext()) {
	    				// The six fields start as null, and a field whose padding throws keeps
	    				// that null, so it is written as "null" while the rest of the row is still
	    				// written.
	    				String s="",id=null,dat=null,crt=null,amt=null,typ=null,sgnm=null;
                    
	    				// unreadable columns are written as "null"
	    				try{id=padLeft(3,c.getString(0));}catch(Exception e){}
	    				try{dat=padLeft(40,c.getString(1));}catch(Exception e){}
	    				try{crt=padLeft(40,c.getString(2));}catch(Exception e){}
	    				try{amt=padLeft(12,c.getString(3));}catch(Exception e){}
	    				try{typ=padLeft(3,c.getString(4));}catch(Exception e){}
	    				try{sgnm=padLeft(40,c.getString(5));}catch(Exception e){}
	    				// The widths 3, 40, 40, 12, 3 and 40 add up to 138, and the five single
	    				// spaces bring a line to 143 characters before the newline when no value
	    				// overflows its width.
	    				s=id+" "; s=s+dat+" "; s=s+crt+" "; s=s+amt+" "; s=s+typ+" ";
	    				s=s+sgnm+"\n";
	    				// A failed write is discarded and the loop goes on to the next row, so one
	    				// bad row does not end the ledger export.
	    				try{out.write(s);}catch(Exception e){e.toString();}
	    			}
	    			c.close();
	    			out.close(); 		
	    		}
	    		catch(Exception e){
	    			Log.e("MainActivity", e.getMessage(), e);
	    		}finally {
	    			fileWriter.close();
	    			out.close();
	    		}
	    	}catch (Exception e) {
	    		return;
	    	}
	  	}catch (Exception e) {
	  	}
    }
	
	/**
	 * Left-pads val with spaces to width sp, e.g. padLeft(5,"42") gives "   42". If val already has
	 * sp or more characters it is returned unchanged, never truncated. val must not be null.
	 */
	public String padLeft(int sp,String val){
		// n is the number of spaces still needed; for padLeft(5,"42") it is 3, and when val is
		// longer than sp it is negative, so the loop below does not run.
		int n=sp-val.length();
        String nstr="";
        for(int h=0;h<n;h++){
        	// Each pass builds a new String, so the work grows with the square of the padding; the
        	// widths passed from exportBooks are at most 100.
        	nstr=nstr+" ";
        }
        nstr=nstr+val;
        		
		return(nstr);
	}

}
