/*
 * Shows a form for one sales or purchase voucher, chosen by Global.rtype, and writes it to table
 * vchr1 of the sale or pur SQLite file in the nornerix folder named by Global.cnm on external
 * storage. It creates that file and table when neither the bare nor the .dat file exists. When
 * started with a cid extra, onCreate loads the row whose vno equals it, and a later save updates
 * that row instead of inserting one. Tapping a name field opens a filterable list of ledger names
 * from table t1 of the ledg file, narrowed by group, and editing any of the five amount fields
 * recomputes the grand total. The register button checks the date against the period between
 * Global.sdt and Global.edt and the account's group, then reopens the voucher file, because the
 * pickers repoint the shared mDataBase handle at the ledger file.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps all form state in fields, because the many anonymous listeners below read and write the
 * same widgets, adapter and database handle.
 */
public class salreceipt extends Activity {
	/**
	 * Id passed to showDialog and matched in onCreateDialog, which keys the activity's managed
	 * date picker dialog by it.
	 */
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * The activity itself, used as the Context for dialogs and toasts inside anonymous listeners,
	 * where this would name the listener.
	 */
	private Context con = this;
	/**
	 * On save, edpar goes to drnm1 with the grand total edgt as its amount. edl1 and edl2 with
	 * their amounts go to drnm2 and drnm3; edsac, edt1 and edt2 with their amounts go to crnm1 to
	 * crnm3. edgt also goes to gtotal and ednar to naration.
	 */
	EditText eddt,edpar,edsac,edsacamt,edt1,edt1amt,edl2,edl2amt,edgt,ednar,edt2,edt2amt,edl1,edl1amt;
	/**
	 * registerButton saves the voucher; newLedgerButton opens the ledger creation screen.
	 */
	Button registerButton,newLedgerButton;
	/**
	 * tvtit shows the voucher kind as the screen title and tvsanm labels the account field; both
	 * are set in onCreate from Global.rtype.
	 */
	TextView tvsanm,tvtit;
	 /**
	  * Adapter of the ledger dialog most recently opened; each picker replaces it, and that
	  * dialog's text listener filters through this field, so the filter always acts on the latest
	  * list.
	  */
	 ArrayAdapter<String> arrayAdapter = null;
	    /**
	     * List view of the ledger dialog most recently opened; its click handler reads the chosen
	     * item back from this field.
	     */
	    ListView myList;
	    /**
	     * One handle shared by setup, loading, the ledger pickers and saving; each step reassigns
	     * it to the file that step needs.
	     */
	    private SQLiteDatabase mDataBase = null;
	 /**
	  * Runs the default back handling, which finishes this activity, then starts the screen named
	  * by Global.from: dbook, rledge, salreg, or spview for any other value.
	  */
	 @Override
	 
	 public void onBackPressed() {
	 	super.onBackPressed();
	 	Intent inte=new Intent();
	 	// Global.from must be non-null, since equals is called on it. For salreg, Global.rtype
	 	// gets " Register" appended before that screen opens, so Sales becomes "Sales Register".
	 	if(Global.from.equals("dbook"))
	 	{inte.setClass(con, dbook.class);}
		 	else if(Global.from.equals("rledge"))
		 	{inte.setClass(con, rledge.class);
		 	// Only the rledge target gets extras: the current Global.lnm, Global.amo and
		 	// Global.otyp under the keys lnm, amo and otyp.
		 	inte.putExtra("lnm", Global.lnm);
		 	inte.putExtra("amo",Global.amo );
		 	inte.putExtra("otyp", Global.otyp );}
		 	else if(Global.from.equals("salreg"))
		 	{inte.setClass(con, salreg.class);Global.rtype=Global.rtype+" Register";
		 	
		 	}
	 	else	
		 {inte.setClass(con, spview.class);}
	 	// setFlags replaces the whole flag set rather than adding to it, so after the next line
	 	// the intent carries only FLAG_ACTIVITY_NO_HISTORY.
	 	inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	 	startActivity(inte);
	 }  
	/**
	 * Opens or creates the voucher file, builds the form, loads an existing voucher when extras
	 * are present, then attaches every listener; the listeners rely on the views found here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null factory makes SQLite use its default cursor type for every open call in this
		// method.
		SQLiteDatabase.CursorFactory cf=null;
		// The company folder holds the sale, pur, cont and ledg files; the code tries each of them
		// under its bare name first and then with a .dat suffix.
		File file = new File( Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
		String DB_PATH=file.toString();
		try{
			// Only Sales and Purchase prepare a file here; any other Global.rtype leaves mDataBase
			// unset at this point. Any failure shows the exception text in a toast, and the screen
			// still opens.
			if(Global.rtype.equals("Sales")){
 	            // Having the database name on the path
				File dbFile0=new File(DB_PATH+"/sale");
				// Either name counts as an existing file; only when both are missing is a new file
				// created.
				File dbFile1=new File(DB_PATH+"/sale.dat");
                // check if databasefile exists
                if(!dbFile0.isFile()&&!dbFile1.isFile()){
 	                // Neither file exists, so the bare-named file is created together with its
 	                // table, and a new company starts with an empty vchr1.
 	                mDataBase=SQLiteDatabase.openOrCreateDatabase(dbFile0,cf);
 	                // SQLite assigns vno on insert; it is the voucher id passed as cid. Amounts
 	                // are stored as text. Loading reads SELECT * by index and relies on this
 	                // column order: dat at 1, drnm1 at 2 through naration at 15, then vtype, flag
 	                // and aref.
 	                String sql = "CREATE TABLE if not EXISTS vchr1" +
                             "(vno INTEGER PRIMARY KEY AUTOINCREMENT," +
                             "dat datetime," +
                             " drnm1 text," +
                             "drnm1amt text," +
                             "drnm2 text default null," +
                             "drnm2amt text default 0," +
                             "drnm3 text default null," +
                             "drnm3amt text default 0,"+"crnm1 text,"+"crnm1amt text,"+
                             "crnm2 text default null"+","+"crnm2amt text default 0,"+
                             "crnm3 text default null,"+"crnm3amt text default 0,"+"gtotal text,naration text,vtype text default sales,flag int(1) default 0,aref text default null);";

                     // "if not EXISTS" keeps this statement from failing if the new file already
                     // held the table.
                     mDataBase.execSQL(sql);}
                
else{try{ mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale",cf,0);
}
                catch(Exception et){
                	// Flag 0 opens read-write without creating, so a missing bare file throws and
                	// the .dat file is tried instead.
                	mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat",cf,0);
                }}
                		
                        
 	            }
			// Same layout as the sales file, in pur or pur.dat, except that vtype defaults to purc
			// instead of sales.
			if(Global.rtype.equals("Purchase")){
 	            // Having the database name on the path
				File dbFile0=new File(DB_PATH+"/pur");
				File dbFile1=new File(DB_PATH+"/pur.dat");
                // check if databasefile exists
                if(!dbFile0.isFile()&&!dbFile1.isFile()){
 	                mDataBase=SQLiteDatabase.openOrCreateDatabase(dbFile0,cf);
 	                String sql = "CREATE TABLE if not EXISTS vchr1" +
                             "(vno INTEGER PRIMARY KEY AUTOINCREMENT," +
                             "dat datetime," +
                             " drnm1 text," +
                             "drnm1amt text," +
                             "drnm2 text default null," +
                             "drnm2amt text default 0," +
                             "drnm3 text default null," +
                             "drnm3amt text default 0,"+"crnm1 text,"+"crnm1amt text,"+
                             "crnm2 text default null"+","+"crnm2amt text default 0,"+
                             "crnm3 text default null,"+"crnm3amt text default 0,"+"gtotal text,naration text,vtype text default purc,flag int(1) default 0,aref text default null);";

                     mDataBase.execSQL(sql);}
                
else{try{ mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur",cf,0);
}
                catch(Exception et){
                	// Same bare-then-.dat fallback as for the sales file.
                	mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat",cf,0);
                }}
                		
                        
 	            }
			
			}
	        catch(Exception et){Toast.makeText(con, et.toString(), Toast.LENGTH_LONG).show();}
		  // Turns off window transition animations for this screen.
		  this.getWindow().setWindowAnimations(0);
	       // This must come before setContentView: Android refuses to change window features once
	       // content has been added.
	       requestWindowFeature(Window.FEATURE_NO_TITLE);
	try{
	     setContentView(R.layout.salrcpt);
		}
		     catch(Exception et)
		      {et.toString();}
		// Every listener attached below refers to these views, so all lookups happen before any
		// listener is set.
		eddt=(EditText)findViewById(R.id.eddt);
		edpar=(EditText)findViewById(R.id.edpar);
		edsac=(EditText)findViewById(R.id.edsac);
		edsacamt=(EditText)findViewById(R.id.edsacamt);
		edt1=(EditText)findViewById(R.id.edt1);
		edt1amt=(EditText)findViewById(R.id.edt1amt);
		edt2=(EditText)findViewById(R.id.edt2);
		edt2amt=(EditText)findViewById(R.id.edt2amt);
		edl1=(EditText)findViewById(R.id.edl1);
		edl1amt=(EditText)findViewById(R.id.edl1amt);
		edl2=(EditText)findViewById(R.id.edl2);
		edl2amt=(EditText)findViewById(R.id.edl2amt);
		edgt=(EditText)findViewById(R.id.edgt);
		ednar=(EditText)findViewById(R.id.ednar);
		tvtit  =(TextView)findViewById(R.id.tvxmrtype);
		tvsanm  =(TextView)findViewById(R.id.tvsac);
		
		// Title and account label follow the voucher kind; for any other Global.rtype the layout's
		// own text stays.
		if(Global.rtype.equals("Sales")){tvtit.setText("Sales");tvsanm.setText("Sales A/c :");}
		if(Global.rtype.equals("Purchase")){tvtit.setText("Purchase");tvsanm.setText("Purchase A/c :");}
		// Extras mean an existing voucher is being edited: cid holds the vno to load.
		Bundle extras0 = getIntent().getExtras();
		if (extras0 != null) {
			// The save handler reads cid again from the intent and removes it after a successful
			// save.
			String value=extras0.getString("cid"); 
		try{
		
			// A Contra kind opens the cont file, which only the id query further below reads.
			if(Global.rtype.equals("Contra")){
				try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/cont",cf,0);}
							catch(Exception et)
							{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat",cf,0);}
			}
		if(Global.rtype.equals("Sales")){
			Cursor c0; 
			// The voucher file is opened read-write, bare name first, then sale.dat.
			try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale",cf,0);}
						catch(Exception et)
						{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat",cf,0);}
			 // vno is the primary key, so the loop runs at most once; if no row matches, the
			 // fields stay empty and a save would insert.
			 c0 = mDataBase.rawQuery("SELECT * FROM vchr1 where vno=?", new String[]{value});
			 while(c0.moveToNext()){
				 // Dates are stored as year, month and day joined by dashes. Reversing the three
				 // parts shows day-month-year, the order the save handler parses. Fewer than three
				 // parts throws, and the empty catch below ends loading.
				 String [] mdt=c0.getString(1).toString().split("-");
					 String ndt=mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();   
		             eddt.setText(ndt);
		             edpar.setText(c0.getString(2));
			// Column indexes follow the vchr1 layout. Columns 8 to 13 are the credit names and
			// amounts: the account and two taxes. Columns 4 to 7 are the extra debit lines, 14 is
			// the grand total and 15 the narration. Column 3, the party's amount, is skipped
			// because this screen saves the total there.
			edsac.setText(c0.getString(8));
			edsacamt.setText(c0.getString(9));
			edt1.setText(c0.getString(10));
			edt1amt.setText(c0.getString(11));
			edt2.setText(c0.getString(12));
			edt2amt.setText(c0.getString(13));
			edl1.setText(c0.getString(4));
			edl1amt.setText(c0.getString(5));
			edl2.setText(c0.getString(6));
			edl2amt.setText(c0.getString(7));
			edgt.setText(c0.getString(14));
			ednar.setText(c0.getString(15));
			            }}
		// Purchase vouchers fill the same fields from the same column indexes, read from the pur
		// file.
		if(Global.rtype.equals("Purchase")){
			Cursor c0; 
			try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur",cf,0);}
						catch(Exception et)
						{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat",cf,0);}
			 c0 = mDataBase.rawQuery("SELECT * FROM vchr1 where vno=?", new String[]{value});
			 while(c0.moveToNext()){
				 String [] mdt=c0.getString(1).toString().split("-");
					 String ndt=mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();   
		             eddt.setText(ndt);
		             edpar.setText(c0.getString(2));
			edsac.setText(c0.getString(8));
			edsacamt.setText(c0.getString(9));
			edt1.setText(c0.getString(10));
			edt1amt.setText(c0.getString(11));
			edt2.setText(c0.getString(12));
			edt2amt.setText(c0.getString(13));
			edl1.setText(c0.getString(4));
			edl1amt.setText(c0.getString(5));		
			edl2.setText(c0.getString(6));
			edl2amt.setText(c0.getString(7));
			edgt.setText(c0.getString(14));
			ednar.setText(c0.getString(15));
			            }}
		// Runs on whatever file the branches above left in mDataBase and matches on column id. Any
		// exception from this query or above falls into the empty catch, so fields already filled
		// keep their values.
		Cursor c0; 
		c0 = mDataBase.rawQuery("SELECT * FROM vchr1 where id=?", new String[]{value});
		 while(c0.moveToNext()){
			
			 eddt.setText(c0.getString(1));
			 String [] mdt=eddt.getText().toString().split("-");
			 String ndt=mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();
	             eddt.setText(ndt);
	            
		        }
		 
			}
		catch(Exception et)
		{
			
		}
		}
		// Resets the picker's start values to today before the dialog is shown.
		eddt.setOnClickListener(new View.OnClickListener() {
	 		 
			  @Override
			  public void onClick(View v) {
				  final Calendar c = Calendar.getInstance();
					 year = c.get(Calendar.YEAR);
					 month = c.get(Calendar.MONTH);
					 day = c.get(Calendar.DAY_OF_MONTH);
					 
					   // showDialog builds the dialog through onCreateDialog only on the first
					   // call and reuses it afterwards, so the values just set choose the start
					   // date only on the first tap.
					   showDialog(DATE_DIALOG_ID);
				  		
			  		
			  }
			});
		// Party picker: lists every ledger name from t1 of the ledg file, with no group filter,
		// and writes the chosen name into edpar.
		edpar.setOnClickListener(new View.OnClickListener() {
	 		 
			  @Override
			  public void onClick(View v) {
				  // A new dialog and list are built on each tap; nothing is kept between taps
				  // except the shared fields.
				  final Dialog d1 = new Dialog(con);
		                d1.setContentView(R.layout.dallacc); 
		                d1.setTitle("Select Ledger");
		                final EditText et = (EditText) d1.findViewById(R.id.editText1);
		                final ArrayList<String> dpart= new ArrayList<String>();
		                
		                File file = new File( Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
		                SQLiteDatabase.CursorFactory cf=null;
		                try {
		                    String DB_PATH=file.toString();
		                    // Points the shared mDataBase at the ledger file, which is why the
		                    // save handler reopens the voucher file before writing.
		                    try{ mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,0);}
		                    catch(Exception e1)
		                    {mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",cf,0);}
		                    
		               
		                    // As this class reads it, t1 holds one row per ledger, with the name
		                    // in column dat and the group in crt.
		                    Cursor ledgerRows = mDataBase.rawQuery("SELECT * FROM t1", null);
		              
		                     while(ledgerRows.moveToNext()){
		                    
		                         dpart.add(ledgerRows.getString(ledgerRows.getColumnIndex("dat")));
		                          
		                         
		                         
		                            }
		                    
		             } catch (Exception t) {   
		     
		             } 
		                 // If the ledger file could not be opened or read, the empty catch leaves
		                 // dpart empty and the dialog opens with no items. The adapter is kept in
		                 // the field so that the text listener below filters it.
		                 arrayAdapter = new ArrayAdapter<String>(salreceipt.this,
		 	                android.R.layout.simple_list_item_1,
		 	                dpart);
		               
		          	    myList=(ListView)d1.findViewById(R.id.listView1);
		          	    myList.setAdapter(arrayAdapter); 
		          	  // Cache colour hint 0 and no divider are display settings; transcript mode
		          	  // scrolls the list to its end whenever its contents change.
		          	  myList.setCacheColorHint(0);  myList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		              	myList.setDivider(null);
		          	    
		          
		               et.addTextChangedListener(new TextWatcher() {
		                   
		                   public void afterTextChanged(Editable s) {      
		                   }
		                   
		                   public void beforeTextChanged(CharSequence s, int start,
		                       int count, int after) {           
		                   }
		               
		                   public void onTextChanged(CharSequence s, int start,
		                       int before, int count) {
		                       // ArrayAdapter's filter compares in lower case against the start of
		                       // each name or of any space-separated word in it, so typing "cash"
		                       // keeps both "Cash" and "Petty Cash".
		                       arrayAdapter.getFilter().filter(et.getText().toString().toLowerCase());    
		                       
		                   }
		               });
		               
		          
		               myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		                @Override
		                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		                        long arg3) {
		                	// The position refers to the filtered list, so the item is read back
		                	// from the list view rather than from dpart.
		                	String selectedFromList =(myList.getItemAtPosition(arg2).toString());
		                	
		                	edpar.setText(selectedFromList);
		                	
		                	
		                	d1.dismiss();
		                
		                } 
		                        
		            });
		            d1.show(); 
		  		
			  		
			  }
			});
		
		// Account picker: for Sales it lists ledgers whose group starts with Sales Accounts, for
		// Purchase those starting with Purchase Accounts, and it writes the choice into edsac.
		edsac.setOnClickListener(new View.OnClickListener() {
	 		 
			  @Override
			  public void onClick(View v) {
				  final Dialog d1 = new Dialog(con);
		                d1.setContentView(R.layout.dallacc); 
		                d1.setTitle("Select Ledger");
		                final EditText et = (EditText) d1.findViewById(R.id.editText1);
		                final ArrayList<String> dpart= new ArrayList<String>();
		                
		                File file = new File( Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
		                SQLiteDatabase.CursorFactory cf=null;
		                try {
		                    String DB_PATH=file.toString();
		                    try{ mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,0);}
		                    catch(Exception e1)
		                    {mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",cf,0);}
		                    // Stays null for any other Global.rtype; the loop then throws, the
		                    // empty catch swallows it, and the list opens empty.
		                    Cursor c = null;
		               
		                    if(Global.rtype.equals("Sales")){
		                    	// LIKE with a trailing % matches any group beginning with this
		                    	// text, and SQLite's LIKE ignores ASCII case by default.
		                    	c = mDataBase.rawQuery("SELECT * FROM t1 where crt like 'Sales Accounts%'", null);
		                    }
		                    if(Global.rtype.equals("Purchase")){
		                    	c = mDataBase.rawQuery("SELECT * FROM t1 where crt like 'Purchase Accounts%'", null);
		                    }
		              
		                     while(c.moveToNext()){
		                    
		                         dpart.add(c.getString(c.getColumnIndex("dat")));
		                          
		                         
		                         
		                            }
		                    
		             } catch (Exception t) {   
		     
		             } 
		                 arrayAdapter = new ArrayAdapter<String>(salreceipt.this,
		 	                android.R.layout.simple_list_item_1,
		 	                dpart);
		               
		          	    myList=(ListView)d1.findViewById(R.id.listView1);
		          	    myList.setAdapter(arrayAdapter); 
		          	  myList.setCacheColorHint(0);  myList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		              	myList.setDivider(null);
		          	    
		          
		               et.addTextChangedListener(new TextWatcher() {
		                   
		                   public void afterTextChanged(Editable s) {      
		                   }
		                   
		                   public void beforeTextChanged(CharSequence s, int start,
		                       int count, int after) {           
		                   }
		               
		                   public void onTextChanged(CharSequence s, int start,
		                       int before, int count) {
		                       arrayAdapter.getFilter().filter(et.getText().toString().toLowerCase());    
		                       
		                   }
		               });
		               
		          
		               myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		                @Override
		                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		                        long arg3) {
		                	String selectedFromList =(myList.getItemAtPosition(arg2).toString());
		                	
		                	edsac.setText(selectedFromList);
		                	
		                	
		                	d1.dismiss();
		                
		                } 
		                        
		            });
		            d1.show(); 
		  		
			  		
			  }
			});
		
		// First tax picker: lists ledgers whose group begins with Duties & Taxes and writes the
		// choice into edt1; its amount is added to the total.
		edt1.setOnClickListener(new View.OnClickListener() {
	 		 
			  @Override
			  public void onClick(View v) {
				  final Dialog d1 = new Dialog(con);
		                d1.setContentView(R.layout.dallacc); 
		                d1.setTitle("Select Ledger");
		                final EditText et = (EditText) d1.findViewById(R.id.editText1);
		                final ArrayList<String> dpart= new ArrayList<String>();
		                
		                File file = new File( Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
		                SQLiteDatabase.CursorFactory cf=null;
		                try {
		                    String DB_PATH=file.toString();
		                    try{ mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,0);}
		                    catch(Exception e1)
		                    {mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",cf,0);}
		                    
		               
		                    // Same group prefix as the second tax picker, so both tax fields offer
		                    // the same list.
		                    Cursor c = mDataBase.rawQuery("SELECT * FROM t1 where crt like 'Duties & Taxes%'", null);
		              
		                     while(c.moveToNext()){
		                    
		                         dpart.add(c.getString(c.getColumnIndex("dat")));
		                          
		                         
		                         
		                            }
		                    
		             } catch (Exception t) {   
		     
		             } 
		                 arrayAdapter = new ArrayAdapter<String>(salreceipt.this,
		 	                android.R.layout.simple_list_item_1,
		 	                dpart);
		               
		          	    myList=(ListView)d1.findViewById(R.id.listView1);
		          	    myList.setAdapter(arrayAdapter); 
		          	  myList.setCacheColorHint(0);  myList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		              	myList.setDivider(null);
		          	    
		          
		               et.addTextChangedListener(new TextWatcher() {
		                   
		                   public void afterTextChanged(Editable s) {      
		                   }
		                   
		                   public void beforeTextChanged(CharSequence s, int start,
		                       int count, int after) {           
		                   }
		               
		                   public void onTextChanged(CharSequence s, int start,
		                       int before, int count) {
		                       arrayAdapter.getFilter().filter(et.getText().toString().toLowerCase());    
		                       
		                   }
		               });
		               
		          
		               myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		                @Override
		                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		                        long arg3) {
		                	String selectedFromList =(myList.getItemAtPosition(arg2).toString());
		                	
		                	edt1.setText(selectedFromList);
		                	
		                	
		                	d1.dismiss();
		                
		                } 
		                        
		            });
		            d1.show(); 
		  		
			  		
			  }
			});
		// Second tax picker: offers the same Duties & Taxes list as edt1 and writes the choice
		// into edt2.
		edt2.setOnClickListener(new View.OnClickListener() {
	 		 
			  @Override
			  public void onClick(View v) {
				  final Dialog d1 = new Dialog(con);
		                d1.setContentView(R.layout.dallacc); 
		                d1.setTitle("Select Ledger");
		                final EditText et = (EditText) d1.findViewById(R.id.editText1);
		                final ArrayList<String> dpart= new ArrayList<String>();
		                
		                File file = new File( Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
		                SQLiteDatabase.CursorFactory cf=null;
		                try {
		                    String DB_PATH=file.toString();
		                    try{ mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,0);}
		                    catch(Exception e1)
		                    {mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",cf,0);}
		                    
		               
		                    Cursor c = mDataBase.rawQuery("SELECT * FROM t1 where crt like 'Duties & Taxes%'", null);
		              
		                     while(c.moveToNext()){
		                    
		                         dpart.add(c.getString(c.getColumnIndex("dat")));
		                          
		                         
		                         
		                            }
		                    
		             } catch (Exception t) {   
		     
		             } 
		                 arrayAdapter = new ArrayAdapter<String>(salreceipt.this,
		 	                android.R.layout.simple_list_item_1,
		 	                dpart);
		               
		          	    myList=(ListView)d1.findViewById(R.id.listView1);
		          	    myList.setAdapter(arrayAdapter); 
		          	  myList.setCacheColorHint(0);  myList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		              	myList.setDivider(null);
		          	    
		          
		               et.addTextChangedListener(new TextWatcher() {
		                   
		                   public void afterTextChanged(Editable s) {      
		                   }
		                   
		                   public void beforeTextChanged(CharSequence s, int start,
		                       int count, int after) {           
		                   }
		               
		                   public void onTextChanged(CharSequence s, int start,
		                       int before, int count) {
		                       arrayAdapter.getFilter().filter(et.getText().toString().toLowerCase());    
		                       
		                   }
		               });
		               
		          
		               myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		                @Override
		                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		                        long arg3) {
		                	String selectedFromList =(myList.getItemAtPosition(arg2).toString());
		                	
		                	edt2.setText(selectedFromList);
		                	
		                	
		                	d1.dismiss();
		                
		                } 
		                        
		            });
		            d1.show(); 
		  		
			  		
			  }
			});
		// First deduction picker: lists ledgers whose group begins with Indirect Expenses and
		// writes the choice into edl1; its amount is subtracted from the total.
		edl1.setOnClickListener(new View.OnClickListener() {
	 		 
			  @Override
			  public void onClick(View v) {
				  final Dialog d1 = new Dialog(con);
		                d1.setContentView(R.layout.dallacc); 
		                d1.setTitle("Select Ledger");
		                final EditText et = (EditText) d1.findViewById(R.id.editText1);
		                final ArrayList<String> dpart= new ArrayList<String>();
		                
		                File file = new File( Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
		                SQLiteDatabase.CursorFactory cf=null;
		                try {
		                    String DB_PATH=file.toString();
		                    try{ mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,0);}
		                    catch(Exception e1)
		                    {mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",cf,0);}
		                    
		               
		                    Cursor c = mDataBase.rawQuery("SELECT * FROM t1 where crt like 'Indirect Expenses%'", null);
		              
		                     while(c.moveToNext()){
		                    
		                         dpart.add(c.getString(c.getColumnIndex("dat")));
		                          
		                         
		                         
		                            }
		                    
		             } catch (Exception t) {   
		     
		             } 
		                 arrayAdapter = new ArrayAdapter<String>(salreceipt.this,
		 	                android.R.layout.simple_list_item_1,
		 	                dpart);
		               
		          	    myList=(ListView)d1.findViewById(R.id.listView1);
		          	    myList.setAdapter(arrayAdapter); 
		          	  myList.setCacheColorHint(0);  myList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		              	myList.setDivider(null);
		          	    
		          
		               et.addTextChangedListener(new TextWatcher() {
		                   
		                   public void afterTextChanged(Editable s) {      
		                   }
		                   
		                   public void beforeTextChanged(CharSequence s, int start,
		                       int count, int after) {           
		                   }
		               
		                   public void onTextChanged(CharSequence s, int start,
		                       int before, int count) {
		                       arrayAdapter.getFilter().filter(et.getText().toString().toLowerCase());    
		                       
		                   }
		               });
		               
		          
		               myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		                @Override
		                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		                        long arg3) {
		                	String selectedFromList =(myList.getItemAtPosition(arg2).toString());
		                	
		                	edl1.setText(selectedFromList);
		                	
		                	
		                	d1.dismiss();
		                
		                } 
		                        
		            });
		            d1.show(); 
		  		
			  		
			  }
			});
		// Second deduction picker: offers the same Indirect Expenses list as edl1 and writes the
		// choice into edl2.
		edl2.setOnClickListener(new View.OnClickListener() {
	 		 
			  @Override
			  public void onClick(View v) {
				  final Dialog d1 = new Dialog(con);
		                d1.setContentView(R.layout.dallacc); 
		                d1.setTitle("Select Ledger");
		                final EditText et = (EditText) d1.findViewById(R.id.editText1);
		                final ArrayList<String> dpart= new ArrayList<String>();
		                
		                File file = new File( Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
		                SQLiteDatabase.CursorFactory cf=null;
		                try {
		                    String DB_PATH=file.toString();
		                    try{ mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,0);}
		                    catch(Exception e1)
		                    {mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",cf,0);}
		                    
		               
		                    Cursor c = mDataBase.rawQuery("SELECT * FROM t1 where crt like 'Indirect Expenses%'", null);
		              
		                     while(c.moveToNext()){
		                    
		                         dpart.add(c.getString(c.getColumnIndex("dat")));
		                          
		                         
		                         
		                            }
		                    
		             } catch (Exception t) {   
		     
		             } 
		                 arrayAdapter = new ArrayAdapter<String>(salreceipt.this,
		 	                android.R.layout.simple_list_item_1,
		 	                dpart);
		               
		          	    myList=(ListView)d1.findViewById(R.id.listView1);
		          	    myList.setAdapter(arrayAdapter); 
		          	  myList.setCacheColorHint(0);  myList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		              	myList.setDivider(null);
		          	    
		          
		               et.addTextChangedListener(new TextWatcher() {
		                   
		                   public void afterTextChanged(Editable s) {      
		                   }
		                   
		                   public void beforeTextChanged(CharSequence s, int start,
		                       int count, int after) {           
		                   }
		               
		                   public void onTextChanged(CharSequence s, int start,
		                       int before, int count) {
		                       arrayAdapter.getFilter().filter(et.getText().toString().toLowerCase());    
		                       
		                   }
		               });
		               
		          
		               myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		                @Override
		                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		                        long arg3) {
		                	String selectedFromList =(myList.getItemAtPosition(arg2).toString());
		                	
		                	edl2.setText(selectedFromList);
		                	
		                	
		                	d1.dismiss();
		                
		                } 
		                        
		            });
		            d1.show(); 
		  		
			  		
			  }
			});
		// Tapping an amount makes it editable and raises the soft keyboard for it.
		edsacamt.setOnClickListener(new View.OnClickListener() {
	 		 
			  public void onClick(View v) {
				  // requestFocus fails on a touch for a view that is not focusable in touch mode,
				  // so these two calls come first.
				  edsacamt.setFocusableInTouchMode(true);
				  edsacamt.setFocusable(true);
			        	
					    edsacamt.requestFocus();
					    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    
					    imm.showSoftInput(edsacamt, 0); 
				
			  		
			  }
			});
		// Recomputes the grand total whenever the sales amount changes; the same calculation is
		// attached to all five amount fields. These watchers are attached after a stored voucher
		// has loaded, so the stored total stays shown until an amount is edited.
		edsacamt.addTextChangedListener(new TextWatcher(){
         	
  	  	public void afterTextChanged(Editable s) {
  	  		// Each amount counts as 0 when its text is blank or not a number, because the parse
  	  		// exception is swallowed.
  	  		double salamt=0;

	        try{
	         salamt=Double.parseDouble(edsacamt.getText().toString());
	            }
	            catch(Exception e){
	            
	            }
	        
	        double tax1=0;

	        try{
	            tax1=Double.parseDouble(edt1amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
	        
	        double tax2=0;

	        try{
	            tax2=Double.parseDouble(edt2amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
	        
	        double les1=0;

	        try{
	            les1=Double.parseDouble(edl1amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
	        
	        double les2=0;

	        try{
	            les2=Double.parseDouble(edl2amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
        
	            Double gtot=0.00;
	            // Example: a sales amount of 1000, taxes of 50 and 30 and deductions of 20 and 10
	            // give 1000+50+30-20-10 = 1050. It shows as 1050.0, because String.valueOf of a
	            // Double keeps the decimal part. Large deductions can make the total negative.
	            gtot=salamt+tax1+tax2-les1-les2;
	            edgt.setText(String.valueOf(gtot));
  	  	}
            
  	  	public void beforeTextChanged(CharSequence s, int start, 
		  	int count, int after) {
  	  		
		}
  
		public void onTextChanged(CharSequence s, int start, 
		  int before, int count) {
			
		}});
		// Same keyboard handling as the sales amount field.
		edt1amt.setOnClickListener(new View.OnClickListener() {
	 		 
			  public void onClick(View v) {
				  edt1amt.setFocusableInTouchMode(true);
				  edt1amt.setFocusable(true);
			        	
					    edt1amt.requestFocus();
					    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    
					    imm.showSoftInput(edt1amt, 0); 
				
			  		
			  }
			});
		// First tax amount: recomputes the total by the same rule as the sales amount watcher.
		edt1amt.addTextChangedListener(new TextWatcher(){
         	
  	  	public void afterTextChanged(Editable s) {
  	  		double salamt=0;

	        try{
	         salamt=Double.parseDouble(edsacamt.getText().toString());
	            }
	            catch(Exception e){
	            
	            }
	        
	        double tax1=0;

	        try{
	            tax1=Double.parseDouble(edt1amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
	        
	        double tax2=0;

	        try{
	            tax2=Double.parseDouble(edt2amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
	        
	        double les1=0;

	        try{
	            les1=Double.parseDouble(edl1amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
	        
	        double les2=0;

	        try{
	            les2=Double.parseDouble(edl2amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
        
	            Double gtot=0.00;
	            gtot=salamt+tax1+tax2-les1-les2;
	            edgt.setText(String.valueOf(gtot));
  	  	}
            
  	  	public void beforeTextChanged(CharSequence s, int start, 
		  	int count, int after) {
  	  		
		}
  
		public void onTextChanged(CharSequence s, int start, 
		  int before, int count) {
			
		}});
		
		// Second tax amount: recomputes the total by the same rule.
		edt2amt.addTextChangedListener(new TextWatcher(){
         	
  	  	public void afterTextChanged(Editable s) {
  	  		double salamt=0;

	        try{
	         salamt=Double.parseDouble(edsacamt.getText().toString());
	            }
	            catch(Exception e){
	            
	            }
	        
	        double tax1=0;

	        try{
	            tax1=Double.parseDouble(edt1amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
	        
	        double tax2=0;

	        try{
	            tax2=Double.parseDouble(edt2amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
	        
	        double les1=0;

	        try{
	            les1=Double.parseDouble(edl1amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
	        
	        double les2=0;

	        try{
	            les2=Double.parseDouble(edl2amt.getText().toString());
	         }
	            catch(Exception e){
	            
	            }
        
	            Double gtot=0.00;
	            gtot=salamt+tax1+tax2-les1-les2;
	            edgt.setText(String.valueOf(gtot));
  	  	}
            
  	  	public void beforeTextChanged(CharSequence s, int start, 
		  	int count, int after) {
  	  		
		}
  
		public void onTextChanged(CharSequence s, int start, 
		  int before, int count) {
			
		}});
		
		// Same keyboard handling as the other amount fields.
		edt2amt.setOnClickListener(new View.OnClickListener() {
	 		 
			  public void onClick(View v) {
				  edt2amt.setFocusableInTouchMode(true);
				  edt2amt.setFocusable(true);
			        	
					    edt2amt.requestFocus();
					    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    
					    imm.showSoftInput(edt2amt, 0); 
				
			  		
			  }
			});

	
        
        	// Same keyboard handling for the first deduction amount.
        	edl1amt.setOnClickListener(new View.OnClickListener() {
	 		 
			  public void onClick(View v) {
				  edl1amt.setFocusableInTouchMode(true);
				  edl1amt.setFocusable(true);
			        	
					    edl1amt.requestFocus();
					    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    
					    imm.showSoftInput(edl1amt, 0); 
				
			  		
			  }
			});
        
        
       
        // Same keyboard handling for the second deduction amount.
        edl2amt.setOnClickListener(new View.OnClickListener() {
	 		 
			  public void onClick(View v) {
				  edl2amt.setFocusableInTouchMode(true);
				  edl2amt.setFocusable(true);
			        	
					    edl2amt.requestFocus();
					    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    
					    imm.showSoftInput(edl2amt, 0); 
				
			  		
			  }
			});
        
        // Unlike the amount fields, the narration field also sets the window's soft input state to
        // visible before taking focus.
        ednar.setOnClickListener(new View.OnClickListener() {
	 		 
			  public void onClick(View v) {
				  ednar.setFocusableInTouchMode(true);
				  ednar.setFocusable(true);
		        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					    ednar.requestFocus();
					    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    
					    imm.showSoftInput(ednar, 0); 
				
			  		
			  }
			});
        
        // add TextChangedListener to the EditText
        
        edl2amt.addTextChangedListener(new TextWatcher(){
        	
        	// Second deduction amount: recomputes the total by the same rule, subtracting this
        	// value.
        	public void afterTextChanged(Editable s) {
        		double salamt=0;

    	        try{
    	         salamt=Double.parseDouble(edsacamt.getText().toString());
    	            }
    	            catch(Exception e){
    	            
    	            }
    	        
    	        double tax1=0;

    	        try{
    	            tax1=Double.parseDouble(edt1amt.getText().toString());
    	         }
    	            catch(Exception e){
    	            
    	            }
    	        
    	        double tax2=0;

    	        try{
    	            tax2=Double.parseDouble(edt2amt.getText().toString());
    	         }
    	            catch(Exception e){
    	            
    	            }
    	        
    	        double les1=0;

    	        try{
    	            les1=Double.parseDouble(edl1amt.getText().toString());
    	         }
    	            catch(Exception e){
    	            
    	            }
    	        
    	        double les2=0;

    	        try{
    	            les2=Double.parseDouble(edl2amt.getText().toString());
    	         }
    	            catch(Exception e){
    	            
    	            }
            
    	            Double gtot=0.00;
    	            gtot=salamt+tax1+tax2-les1-les2;
    	            edgt.setText(String.valueOf(gtot));
        	}
            
        	public void beforeTextChanged(CharSequence s, int start, 
			  int count, int after) {
        		
			}
    
			public void onTextChanged(CharSequence s, int start, 
			  int before, int count) {
				
			}
        	
        }); 
       
        
        // First deduction amount: recomputes the total by the same rule, subtracting this value.
        edl1amt.addTextChangedListener(new TextWatcher(){
        	
        	public void afterTextChanged(Editable s) {
        		double salamt=0;

    	        try{
    	         salamt=Double.parseDouble(edsacamt.getText().toString());
    	            }
    	            catch(Exception e){
    	            
    	            }
    	        
    	        double tax1=0;

    	        try{
    	            tax1=Double.parseDouble(edt1amt.getText().toString());
    	         }
    	            catch(Exception e){
    	            
    	            }
    	        
    	        double tax2=0;

    	        try{
    	            tax2=Double.parseDouble(edt2amt.getText().toString());
    	         }
    	            catch(Exception e){
    	            
    	            }
    	        
    	        double les1=0;

    	        try{
    	            les1=Double.parseDouble(edl1amt.getText().toString());
    	         }
    	            catch(Exception e){
    	            
    	            }
    	        
    	        double les2=0;

    	        try{
    	            les2=Double.parseDouble(edl2amt.getText().toString());
    	         }
    	            catch(Exception e){
    	            
    	            }
            
    	            Double gtot=0.00;
    	            gtot=salamt+tax1+tax2-les1-les2;
    	            edgt.setText(String.valueOf(gtot));
        	}
            
        	public void beforeTextChanged(CharSequence s, int start, 
			  int count, int after) {
        		
			}
    
			public void onTextChanged(CharSequence s, int start, 
			  int before, int count) {
				
			}
        	
        }); 
       
        
         registerButton=(Button)findViewById(R.id.regisb);
         newLedgerButton=(Button)findViewById(R.id.button1);
         // Opens the ledger creation screen with the voucher kind under the key cnm and this
         // screen's name under frm; this activity is not finished, so it stays underneath.
         newLedgerButton.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 Intent inte=new Intent();
				 inte.setClass(salreceipt.this, nledg.class);
				 inte.putExtra("cnm", Global.rtype);
				 inte.putExtra("frm", "salreceipt");
				 startActivity(inte);
			 }
         });
       // Save handler: checks the date and account, builds either an update of the loaded voucher
       // or an insert, reopens the voucher file and writes.
       registerButton.setOnClickListener(new View.OnClickListener() {

		 
		  public void onClick(View v) {      
			  // Becomes true only when the chosen account has the group the voucher kind requires.
			  boolean dstat=false;
			  	String isql="";
			  	// values bound to the placeholders of isql
			  	Object[] isqlArgs=new Object[0];
			  	// Set at the start of every tap, whether or not the save later succeeds.
			  	Global.chd=true;
			  	 String [] mdt=eddt.getText().toString().split("-");
			  	 // An empty date, as a save leaves the field, has no parts to reverse: nothing is saved.
			  	 if(mdt.length<3){Toast.makeText(con, "Date must be in period", Toast.LENGTH_SHORT).show();return;}
           	  // Reverses day-month-year into year-month-day for storage; trim removes the space
           	  // the date picker adds after the year.
           	  String ndt=mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();
           	Date sdt = null,endt = null,nndt=null;
        	try
			{sdt = new SimpleDateFormat("dd-MM-yyyy").parse(Global.sdt);
			 endt = new SimpleDateFormat("dd-MM-yyyy").parse(Global.edt);
			 nndt = new SimpleDateFormat("dd-MM-yyyy").parse(eddt.getText().toString());
			 }
			catch(Exception e){Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();return;}
			
			 // Inclusive range: a date equal to the start or end counts as inside, as does any
			 // date strictly between them.
			 if((nndt.after(sdt)&& nndt.before(endt))||nndt.equals(sdt)||nndt.equals(endt)){
			if(Global.rtype.equals("Sales")){
				// dbhandel receives the ledg file name, the query and the company folder; only
				// column 0 of the returned cursor, crt, is read.
				dbhandel dbh = new dbhandel();String DB_PATH0=new File( Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm).toString();
				   // The account text is trimmed and its single quotes doubled, so a name
				   // containing an apostrophe stays inside the SQL literal; the trailing % also
				   // matches longer names that start with it.
				   String sql= "SELECT crt FROM t1 where trim(dat) like '"+edsac.getText().toString().trim().replace("'", "''")+"%'";
				   Cursor c = dbh.selectd("ledg",sql,DB_PATH0);
				   // Only a crt exactly equal to Sales Accounts sets dstat; a group that merely
				   // starts with it, which the picker does list, does not pass.
				   while(c.moveToNext()){
		             if(c.getString(0).equals("Sales Accounts"))
		             	dstat = true;
		            }
				   if(dstat==false)
				   Toast.makeText(con, "No Sales A/c Credited", Toast.LENGTH_SHORT).show();
				   else
				   {if(getIntent().hasExtra("cid")){String value=getIntent().getExtras().getString("cid");
				    // Updating keeps the vno; the 17 bound values follow the placeholders in
				    // order, with vno last.
				    isql = "update vchr1 set dat = ? "+",drnm1=?,drnm1amt=?,drnm2=?,drnm2amt=?,drnm3=?,drnm3amt=?"+",crnm1=?,crnm1amt=?,crnm2=?,crnm2amt=?"
				    +",crnm3=?,crnm3amt=?,gtotal=?,naration=?" +
			    ",aref =?"  +
				    " where vno=?";
				    // edgt appears twice, as drnm1amt (the party's amount) and as gtotal. aref is
				    // bound as the four-letter text null, not SQL NULL.
				    isqlArgs = new Object[]{ndt, edpar.getText().toString(), edgt.getText().toString(),
				    		edl1.getText().toString(), edl1amt.getText().toString(),
				    		edl2.getText().toString(), edl2amt.getText().toString(),
				    		edsac.getText().toString(), edsacamt.getText().toString(),
				    		edt1.getText().toString(), edt1amt.getText().toString(),
				    		edt2.getText().toString(), edt2amt.getText().toString(),
				    		edgt.getText().toString(), ednar.getText().toString(),
				    		"null", value};}
				else
				{isql = "insert into vchr1(dat,drnm1,drnm1amt,drnm2,drnm2amt,drnm3,drnm3amt,crnm1,crnm1amt,crnm2,crnm2amt,crnm3,crnm3amt,gtotal,naration, aref)"         + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				// The insert binds the same 16 values without vno, which SQLite assigns; vtype and
				// flag take their column defaults.
				isqlArgs = new Object[]{ndt, edpar.getText().toString(), edgt.getText().toString(),
						edl1.getText().toString(), edl1amt.getText().toString(),
						edl2.getText().toString(), edl2amt.getText().toString(),
						edsac.getText().toString(), edsacamt.getText().toString(),
						edt1.getText().toString(), edt1amt.getText().toString(),
						edt2.getText().toString(), edt2amt.getText().toString(),
						edgt.getText().toString(), ednar.getText().toString(),
						"null"};
				}}}
			// Purchase follows the same path, but requires a crt exactly equal to Purchase
			// Accounts.
			if(Global.rtype.equals("Purchase")){
				dbhandel dbh = new dbhandel();String DB_PATH0=new File( Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm).toString();
				   String sql= "SELECT crt FROM t1 where trim(dat) like '"+edsac.getText().toString().trim().replace("'", "''")+"%'";
				   Cursor c = dbh.selectd("ledg",sql,DB_PATH0);
				   while(c.moveToNext()){
		             if(c.getString(0).equals("Purchase Accounts"))
		             	dstat = true;
		            }
				   if(dstat==false)
				   Toast.makeText(con, "No Purchase A/c Debited", Toast.LENGTH_SHORT).show();
				   else
				   {if(getIntent().hasExtra("cid")){String value=getIntent().getExtras().getString("cid");
				    isql = "update vchr1 set dat = ? "+",drnm1=?,drnm1amt=?,drnm2=?,drnm2amt=?,drnm3=?,drnm3amt=?"+",crnm1=?,crnm1amt=?,crnm2=?,crnm2amt=?"
				    +",crnm3=?,crnm3amt=?,gtotal=?,naration=?" +
			    ",aref =?"  +
				    " where vno=?";
				    isqlArgs = new Object[]{ndt, edpar.getText().toString(), edgt.getText().toString(),
				    		edl1.getText().toString(), edl1amt.getText().toString(),
				    		edl2.getText().toString(), edl2amt.getText().toString(),
				    		edsac.getText().toString(), edsacamt.getText().toString(),
				    		edt1.getText().toString(), edt1amt.getText().toString(),
				    		edt2.getText().toString(), edt2amt.getText().toString(),
				    		edgt.getText().toString(), ednar.getText().toString(),
				    		"null", value};}
				else
				{isql = "insert into vchr1(dat,drnm1,drnm1amt,drnm2,drnm2amt,drnm3,drnm3amt,crnm1,crnm1amt,crnm2,crnm2amt,crnm3,crnm3amt,gtotal,naration, aref)"         + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				isqlArgs = new Object[]{ndt, edpar.getText().toString(), edgt.getText().toString(),
						edl1.getText().toString(), edl1amt.getText().toString(),
						edl2.getText().toString(), edl2amt.getText().toString(),
						edsac.getText().toString(), edsacamt.getText().toString(),
						edt1.getText().toString(), edt1amt.getText().toString(),
						edt2.getText().toString(), edt2amt.getText().toString(),
						edgt.getText().toString(), ednar.getText().toString(),
						"null"};
				}}
    	        
			}}else
				Toast.makeText(con, "Date must be in period", Toast.LENGTH_SHORT).show();
			// A refused voucher leaves isql empty: nothing to write.
			if(isql.length()==0) return;
			// Reopens the voucher file because setup or a ledger picker may have left mDataBase on
			// another file.
			try{
				File file1 = new File( Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
                SQLiteDatabase.CursorFactory cf1=null;
                    String DB_PATH1=file1.toString();
                    
                    if(Global.rtype.equals("Contra")){
			           try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH1+"/cont",cf1,0);}
						catch(Exception et)
						{mDataBase=SQLiteDatabase.openDatabase(DB_PATH1+"/cont.dat",cf1,0);}}
                    if(Global.rtype.equals("Sales")){
			           try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH1+"/sale",cf1,0);}
						catch(Exception et)
						{mDataBase=SQLiteDatabase.openDatabase(DB_PATH1+"/sale.dat",cf1,0);}}
                    if(Global.rtype.equals("Purchase")){
			           try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH1+"/pur",cf1,0);}
						catch(Exception et)
						{mDataBase=SQLiteDatabase.openDatabase(DB_PATH1+"/pur.dat",cf1,0);}}  
			        
		        
                // The values are bound to placeholders, so quotes in names or narration need no
                // escaping here.
                mDataBase.execSQL(isql, isqlArgs);
                Toast.makeText(con,"Record Saved", Toast.LENGTH_SHORT).show();
                // The form is cleared only after execSQL succeeds; a failed write shows the
                // exception and keeps the entry so it can be corrected.
                eddt.setText("");
        		edpar.setText("");
        		edsac.setText("");
        		edsacamt.setText("");
        		edt1.setText("");
        		edt1amt.setText("");
        		edt2.setText("");
        		edt2amt.setText("");
        		edl1.setText("");
        		edl1amt.setText("");
        		edl2.setText("");
        		edl2amt.setText("");
        		// Cleared after the amounts, because clearing each amount fires its watcher, which
        		// writes 0.0 into edgt.
        		edgt.setText("");
        		ednar.setText("");
        		// The cid extra is dropped too, so the next save inserts a new voucher instead of
        		// updating the one just saved.
        		getIntent().removeExtra("cid");
				
				
			}catch(Exception e){Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();}
			} 
	 }); 
}
	
		/**
		 * Start date of the picker: set to today by a tap on the date field and updated by each
		 * pick; month is zero-based, as in Calendar.
		 */
		private int year,month,day;
	    /**
	     * Receives the date chosen in the picker and writes it into the date field.
	     */
	    private DatePickerDialog.OnDateSetListener datePickerListener
	            = new DatePickerDialog.OnDateSetListener() {

	    	 public void onDateSet(DatePicker view, int selectedYear,
	                 int selectedMonth, int selectedDay) {
	    		 year = selectedYear;
	             month = selectedMonth;
	             day = selectedDay;
	             
	           
	            
	             // The month is shown one-based, followed by a space after the year. Picking day 5
	             // at month index 2 writes 5-3-, then the year and a space; save trims this and
	             // reverses it.
	             eddt.setText(day+"-"+(month+1)+"-"+year+" ");
	                        
	          
	   }
		 };
		 /**
		  * Called by showDialog; returns a date picker for DATE_DIALOG_ID that starts at year,
		  * month and day, and null for any other id.
		  */
		 @Override
		 protected Dialog onCreateDialog(int id) {
		  switch (id) {
		  case DATE_DIALOG_ID:
		   return new DatePickerDialog(this, datePickerListener,year, month, day);
		  }
		  return null;
		 }
		    
}
