/*
 * Records one Receipt, Payment, Journal or Contra voucher, chosen by Global.rtype, in a
 * per-company SQLite file under the external storage folder nornerix/<Global.cnm>. onCreate opens
 * or creates the voucher file for that type and sets the side labels. When started with extras, it
 * loads the row whose id is the cid extra for editing. The click handlers fill the two ledger
 * fields from a filtered list read from the ledg file's t1 table, and the date field from a date
 * picker. Saving checks the date against the period in Global.sdt and Global.edt, refuses the same
 * ledger on both sides and, for every type but Journal, requires a cash or bank ledger, then
 * inserts or updates one vchr1 row. All database work goes through the one mDataBase field, which
 * the pickers point at the ledger file, so each save reopens the voucher file before writing.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * Holds the form state for one voucher: the five input fields, the shared database handle and the
 * ledger list adapter. The voucher type and company come from Global, not from the intent.
 */
public class receipt extends Activity {

		/**
		 * dateEdit shows the date as day-month-year, and creditEdit and debitEdit hold ledger
		 * names chosen from the picker dialog. The save path reads all five as plain text, with no
		 * numeric check on the amount.
		 */
		EditText dateEdit,creditEdit,debitEdit,amountEdit,narrationEdit;
		ListView ledgerList;
		
		Button saveButton,newLedgerButton;
		/**
		 * Activity context kept for the toasts, dialogs and intents built inside the anonymous
		 * listeners.
		 */
		private Context con=this;
		/**
		 * Single handle shared by every step. onCreate and the save button point it at the voucher
		 * file for the type, while the two ledger pickers point it at the ledg file, so its target
		 * depends on which ran last.
		 */
		private SQLiteDatabase mDataBase;
		/**
		 * voucherTypeLabel shows Global.rtype. The other two label the sides, and onCreate swaps
		 * their Dr / By and Cr / To texts by voucher type.
		 */
		TextView voucherTypeLabel,firstSideLabel,secondSideLabel;
  	    
		
		
	/**
	 * Adapter of the most recently opened ledger picker. The picker's TextWatcher filters through
	 * this field, so it must be set before that dialog is shown.
	 */
	ArrayAdapter<String> arrayAdapter=null;
	
	
	
	
	
	/**
	 * Back goes to the screen named by Global.from instead of the default behaviour.
	 * super.onBackPressed is never called, so back never finishes this activity by itself.
	 */
	@Override
    public void onBackPressed()
    {
		Intent inte=new Intent();
		if(Global.from.equals("rcptview"))
		inte.setClass(con, rcptview.class);
// Global.from is tested with three independent ifs, and a value matching none leaves the intent
// without a target class.
if(Global.from.equals("dbook"))
inte.setClass(con,dbook.class);
		
		if(Global.from.equals("rledge"))
		{
	               inte.setClass(con, rledge.class);
	               inte.putExtra("lnm", Global.lnm);
				inte.putExtra("amo", Global.amo);
				inte.putExtra("otyp", Global.otyp);
		}
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(inte);
    }
	
	
	
	
	
    /**
     * Builds the form in a fixed order: open the voucher file, set up the window and layout, label
     * the sides, load an existing row when extras are present, then attach every click handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	SQLiteDatabase.CursorFactory cf=null;
        super.onCreate(savedInstanceState);
        String DB_PATH=null,sql=null;
        Cursor c=null;
        File dbFile=null,dbFiled=null,file;
        // Every file this screen touches lives in the company folder nornerix/<Global.cnm> under
        // external storage, and each listener rebuilds the same path.
        file = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/" + Global.cnm);
    	DB_PATH=file.toString();

        // open the voucher database for the current type, creating it on first use
        try
        {
        	 // Each voucher type has its own file. The name without a suffix is tried first, and
        	 // the .dat name only if opening the first throws. vchr1 is created only when neither
        	 // file exists, so an existing file is opened as it is.
        	 if(Global.rtype.equals("Receipt"))
             {
            	 dbFile=new File(DB_PATH+"/rcpt");
            	 dbFiled=new File(DB_PATH+"/rcpt.dat");
            	 if(dbFile.isFile()||dbFiled.isFile())
 	       		{
            		 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
            	
            	 }
 	       		else
 	       		{
 	       		mDataBase = SQLiteDatabase.openOrCreateDatabase(dbFile,cf);
 	       	 // In the Receipt file crt comes before drt, while the other three types create drt
 	       	 // first. The edit loader's column indexes depend on this order.
 	       	 sql="CREATE TABLE if not EXISTS vchr1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, crt text,drt text,amt text,naration text,vtype text,flag int(1) default 0,aref text default null);";
 	       	mDataBase.execSQL(sql);
 	       		}
            	
             }
             if(Global.rtype.equals("Payment"))
             {
            	 dbFile=new File(DB_PATH+"/pmnt");
            	 dbFiled=new File(DB_PATH+"/pmnt.dat");
            	 if(dbFile.isFile()||dbFiled.isFile())
  	       		{
            		 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
 	       		}
  	       		else
  	       		{ 
  	       			mDataBase = SQLiteDatabase.openOrCreateDatabase(dbFile,cf);
  	       	       	 // Same table as Receipt with drt and crt swapped: column 2 is drt and column
  	       	       	 // 3 is crt, as in the Journal and Contra files.
  	       	       	 sql="CREATE TABLE if not EXISTS vchr1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, drt text,crt text,amt text,naration text,vtype text,flag int(1) default 0,aref text default null);";
  	       	mDataBase.execSQL(sql);
  	       		}
            	
             }


             	if(Global.rtype.equals("Journal"))
                 {
                	 dbFile=new File(DB_PATH+"/jv");
                	 dbFiled=new File(DB_PATH+"/jv.dat");
                	 if(dbFile.isFile() || dbFiled.isFile())
      	       		{
                		 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e42){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
      	       		}
      	       		else
      	       		{
      	       		mDataBase = SQLiteDatabase.openOrCreateDatabase(dbFile,cf);
      	 	       	 sql="CREATE TABLE if not EXISTS vchr1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, drt text,crt text,amt text,naration text,vtype text,flag int(1) default 0,aref text default null);";
      	 	       	mDataBase.execSQL(sql);
      	       		}
                	
                 }
                  if(Global.rtype.equals("Contra"))
                 {
              	 dbFile=new File(DB_PATH+"/cont");
              	dbFiled=new File(DB_PATH+"/cont.dat");
              	 if(dbFile.isFile()||dbFiled.isFile())
    	       		{
              		 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e42){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
    	       		}
    	       		else
    	       		{
            		mDataBase = SQLiteDatabase.openOrCreateDatabase(dbFile,cf);
    	 	       	 sql="CREATE TABLE if not EXISTS vchr1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, drt text,crt text,amt text,naration text,vtype text,flag int(1) default 0,aref text default null);";
    	 	       	mDataBase.execSQL(sql);
    	       		}
              	
              	
                 }
	        }
	        catch(Exception e9)
	        {
	        	// Open errors are only shown. onCreate carries on, and mDataBase may stay null
	        	// until a later open succeeds.
	        	Toast.makeText(con, e9.toString(), Toast.LENGTH_LONG).show();
	        }
        
        // requestWindowFeature has to run before setContentView, or the platform throws, so the
        // layout is set only after it.
        getWindow().setWindowAnimations(0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       
        try {
            setContentView(R.layout.rcpt);
        } catch (Exception e) {
        	e.toString();
        }
        
        dateEdit = (EditText) findViewById(R.id.eddt);
        creditEdit = (EditText) findViewById(R.id.edcr);
        debitEdit = (EditText) findViewById(R.id.eddr);
        amountEdit = (EditText) findViewById(R.id.edamt);
        narrationEdit = (EditText) findViewById(R.id.ednar);
        voucherTypeLabel = (TextView)findViewById(R.id.tvxmrtype);
        
        firstSideLabel = (TextView)findViewById(R.id.textView2);
        secondSideLabel = (TextView)findViewById(R.id.textView3);
       
        
        // Receipt and Contra put Cr / To on the first label, while Payment and Journal put Dr / By
        // there. Any other rtype keeps the layout's own texts.
        if(Global.rtype.equals("Receipt")){
        	voucherTypeLabel.setText(Global.rtype);
        	
        	firstSideLabel.setText("Cr / To");
        	secondSideLabel.setText("Dr / By");
        }else if(Global.rtype.equals("Payment")){
        	voucherTypeLabel.setText(Global.rtype);
        	
        	firstSideLabel.setText("Dr / By");
        	secondSideLabel.setText("Cr / To");
        }else if(Global.rtype.equals("Journal")){
        	voucherTypeLabel.setText(Global.rtype);
        	
        	firstSideLabel.setText("Dr / By");
        	secondSideLabel.setText("Cr / To");
        }else if(Global.rtype.equals("Contra")){
        	voucherTypeLabel.setText(Global.rtype);
        	
        	secondSideLabel.setText("Dr / By");
        	firstSideLabel.setText("Cr / To");
        }
        // Any extras at all switch to edit mode, and the row id comes from the string extra cid.
        // Every failure while loading is swallowed by the empty catch below, leaving whatever
        // fields were already filled.
        Bundle extras = getIntent().getExtras(); 
        if(extras !=null)
         {
        	 // editing an existing voucher: load it into the form
        	 String value = extras.getString("cid");
        	 try
        	 {
        	
        	 // The voucher file was already opened above. This opens it again by the same
        	 // plain-then-.dat rule before querying.
        	 if(Global.rtype.equals("Receipt"))
             {
        		 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
                
             }
        	 if(Global.rtype.equals("Payment"))
             {
        		 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
                
             }
        	 if(Global.rtype.equals("Journal"))
             {
        		 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
                
             }
        	 if(Global.rtype.equals("Contra"))
             {
        		 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
                
             }
        	 // id is the primary key, so the loop below runs at most once.
        	 c = mDataBase.rawQuery("SELECT * FROM vchr1 where id=?", new String[]{value});

         while(c.moveToNext())
         {
        	dateEdit.setText(c.getString(1));
         
        	// Stored dates are year-month-day. Reversing the three parts gives the day-month-year
        	// form the save path expects: stored Y-3-5 shows as 5-3-Y. A stored value with fewer
        	// than three dash parts throws here and ends the load.
        	String[] mdt=dateEdit.getText().toString().split("-");
            
            	String ndt=mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();
            	
        	dateEdit.setText(ndt);
        	// Column 2 is crt in a Receipt file and drt in the others, following the CREATE
        	// statements. These indexes therefore put crt in creditEdit and drt in debitEdit for
        	// all four types. Receipt then passes through the following if-else chain without a
        	// match.
        	if(Global.rtype.equals("Receipt"))
            {  
             creditEdit.setText(c.getString(2));
             debitEdit.setText(c.getString(3));
     	    }   
        	if(Global.rtype.equals("Payment"))
            {  
             creditEdit.setText(c.getString(3));
             debitEdit.setText(c.getString(2));
     	    }
        	else if(Global.rtype.equals("Contra"))
            {  
            	 creditEdit.setText(c.getString(3));
                 debitEdit.setText(c.getString(2));
     	    }
        	else if(Global.rtype.equals("Journal"))
            {  
             creditEdit.setText(c.getString(3));
             debitEdit.setText(c.getString(2));
     	    }
             
             
             
        	// Columns 4 and 5 are amt and naration in all four schemas.
        	amountEdit.setText(c.getString(4));
         	narrationEdit.setText(c.getString(5));
        	
         }
            
        	 }
             catch(Exception e4)
             {
          	   
             }
         
         
        	 
         }
        // Seeds year, month and day with today before showDialog. Activity keeps the dialog it
        // built for this id, so only the first tap's values reach the DatePickerDialog
        // constructor.
        dateEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();

		        year = c.get(Calendar.YEAR);
		        month = c.get(Calendar.MONTH);
		        day = c.get(Calendar.DAY_OF_MONTH);
		      
		        showDialog(DATE_DIALOG_ID);  // show the dialog
			}
		});
        // Opens a searchable list of ledger names for the credit side. The names come from the dat
        // column of table t1 in the ledg file, and the crt column decides which names are offered.
        creditEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  final Dialog d1 = new Dialog(con);
		          d1.setContentView(R.layout.dallacc);
		          d1.setTitle("Select Ledger");
		          EditText et = (EditText)d1.findViewById(R.id.editText1);
		          Cursor c=null;
		          ArrayList<String> dpart = new ArrayList<String>();
		          File file = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/" + Global.cnm);
		      	SQLiteDatabase.CursorFactory cf=null;
		      	String DB_PATH=file.toString();
		          try {
		      	// All four branches open the same ledg file (plain name, then .dat). This replaces
		      	// the voucher handle in mDataBase, which is why the save button reopens the
		      	// voucher file.
		      	if(Global.rtype.equals("Contra"))
		          	 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
		      	else if(Global.rtype.equals("Payment"))
		          	 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
		       	else if(Global.rtype.equals("Receipt"))
		          	 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
		      	else
		          	 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
			      	// Contra offers only ledgers whose crt starts with Bank Accounts, Cash-in-hand
			      	// or Bank OD A/c, Payment and Receipt offer every other ledger, and Journal or
			      	// any other type offers all. Rows are sorted by name.
			      	if(Global.rtype.equals("Contra"))
			          c = mDataBase.rawQuery ("SELECT * FROM t1 where crt like 'Bank Accounts%' or crt like 'Cash-in-hand%' or crt like 'Bank OD A/c%' order by dat",null);
			         else if(Global.rtype.equals("Payment"))
			          c = mDataBase.rawQuery ("SELECT * FROM t1 where crt NOT like 'Bank Accounts%' AND crt NOT like 'Cash-in-hand%' AND crt NOT like 'Bank OD A/c%' order by dat",null);
			       	else if(Global.rtype.equals("Receipt"))
			          c = mDataBase.rawQuery ("SELECT * FROM t1 where crt NOT  like 'Bank Accounts%' AND crt NOT like 'Cash-in-hand%' AND crt NOT  like 'Bank OD A/c%' order by dat",null);
			      	else
			          c = mDataBase.rawQuery ("SELECT * FROM t1 order by dat",null);
		              
		         while(c.moveToNext())
		          {
		        // A failure while opening or querying is swallowed by the catch below, so the list
		        // may be empty or partial.
		        dpart.add(c.getString(c.getColumnIndex("dat")));
		          }
		          }
		          catch(Exception u){}
		          // The adapter goes into the field rather than a local, so the TextWatcher below
		          // filters this dialog's list.
		          arrayAdapter = new ArrayAdapter<String>(receipt.this, android.R.layout.simple_list_item_1, dpart);
		         ledgerList=(ListView)d1.findViewById(R.id.listView1);
		         ledgerList.setAdapter(arrayAdapter);
		      ledgerList.setCacheColorHint(0);
		       ledgerList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		        ledgerList.setDivider(null);
		        et.addTextChangedListener(new TextWatcher() {
			         
					   
				        @Override
				        public void onTextChanged(CharSequence s, int start, int before,int count) {
				        			// Each keystroke re-filters with the lowercased text.
				        			// ArrayAdapter's built-in filter compares it with lowercased
				        			// item text, so matching ignores case.
				        			receipt.this.arrayAdapter.getFilter().filter(et.getText().toString().toLowerCase());
				        					                                                  
				        }
				        
				        @Override
				        public void beforeTextChanged(CharSequence s, int start,
				          int count, int after) {
				                             
				        }
				        
				        @Override
				        public void afterTextChanged(Editable s) {
				        }
				      }); 
		        ledgerList.setOnItemClickListener(new OnItemClickListener() {
			         
					   
				        @Override
				        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				        	 	      // arg2 is a position in the filtered list, so the item is
				        	 	      // read from the list view and not from dpart, which keeps
				        	 	      // the unfiltered order and size.
				        	 	      String selectedFromList = (ledgerList.getItemAtPosition(arg2).toString());
				        	creditEdit.setText(selectedFromList);
				        	 d1.dismiss();
				        }
				      }); 
		        d1.show();
			}
		});
        
     // Debit-side picker: the same dialog as the credit side, but with its own ledger sets and a
     // leading placeholder row.
     debitEdit.setOnClickListener(new OnClickListener() {
    			
    			@Override
	public void onClick(View v) {
				  final Dialog d1 = new Dialog(con);
		          d1.setContentView(R.layout.dallacc);
		          d1.setTitle("Select Ledger");
		          EditText et = (EditText)d1.findViewById(R.id.editText1);
		          Cursor c=null;
		          ArrayList<String> dpart = new ArrayList<String>();
		         
		          // Added before the query results, so it is always the first row. Tapping it
		          // copies the text Select one into debitEdit like any ledger name.
		          dpart.add("Select one");
		          File file = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/" + Global.cnm);
		      	SQLiteDatabase.CursorFactory cf=null;
		      	String DB_PATH=file.toString();
		          try {
		      	if(Global.rtype.equals("Contra"))
		          	 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
		      	else if(Global.rtype.equals("Payment"))
		          	 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
		       	else if(Global.rtype.equals("Receipt"))
		          	 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
		      	else
		          	 try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
			      	// Contra, Payment and Receipt all offer only ledgers whose crt starts with one
			      	// of the three cash and bank prefixes on this side. Any other type, Journal
			      	// included, offers every ledger.
			      	if(Global.rtype.equals("Contra"))
			          c = mDataBase.rawQuery ("SELECT * FROM t1 where crt like 'Bank Accounts%' or crt like 'Cash-in-hand%' or crt like 'Bank OD A/c%' order by dat",null);
			         else if(Global.rtype.equals("Payment"))
			        	 c = mDataBase.rawQuery ("SELECT * FROM t1 where crt like 'Bank Accounts%' or crt like 'Cash-in-hand%' or crt like 'Bank OD A/c%' order by dat",null);
			        	       else if(Global.rtype.equals("Receipt"))
				          c = mDataBase.rawQuery ("SELECT * FROM t1 where crt like 'Bank Accounts%' or crt like 'Cash-in-hand%' or crt like 'Bank OD A/c%' order by dat",null);
			      	else
			          c = mDataBase.rawQuery ("SELECT * FROM t1 order by dat",null);
		              
		         while(c.moveToNext())
		          {
		        dpart.add(c.getString(c.getColumnIndex("dat")));
		          }
		          }
		          catch(Exception u){}
		          arrayAdapter = new ArrayAdapter<String>(receipt.this, android.R.layout.simple_list_item_1, dpart);
		         ledgerList=(ListView)d1.findViewById(R.id.listView1);
		         ledgerList.setAdapter(arrayAdapter);
		      ledgerList.setCacheColorHint(0);
		       ledgerList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		        ledgerList.setDivider(null);
		        et.addTextChangedListener(new TextWatcher() {
			         
					   
				        @Override
				        public void onTextChanged(CharSequence s, int start, int before,int count) {
				        			receipt.this.arrayAdapter.getFilter().filter(et.getText().toString().toLowerCase());
				        					                                                  
				        }
				        
				        @Override
				        public void beforeTextChanged(CharSequence s, int start,
				          int count, int after) {
				                             
				        }
				        
				        @Override
				        public void afterTextChanged(Editable s) {
				        }
				      }); 
		        ledgerList.setOnItemClickListener(new OnItemClickListener() {
			         
					   
				        @Override
				        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				        	 	      String selectedFromList = (ledgerList.getItemAtPosition(arg2).toString());
				        	debitEdit.setText(selectedFromList);
				        	 d1.dismiss();
				        }
				      }); 
		        d1.show();
			}
		});
     // A tap turns on focus in touch mode and asks the input method to show the keyboard for this
     // field.
     amountEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		            amountEdit.setFocusableInTouchMode(true);
		            amountEdit.setFocusable(true);
		            
		            amountEdit.requestFocus();
		            InputMethodManager imm = (InputMethodManager)getSystemService(
		            Context.INPUT_METHOD_SERVICE);
		            imm.showSoftInput(amountEdit, 0);
			}
		});
	
     // Same as the amount field, and it also sets the window's soft input state to visible before
     // requesting focus.
     narrationEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				narrationEdit.setFocusableInTouchMode(true);
				narrationEdit.setFocusable(true);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				narrationEdit.requestFocus();
		            InputMethodManager imm = (InputMethodManager)getSystemService(
		            Context.INPUT_METHOD_SERVICE);
		            imm.showSoftInput(narrationEdit, 0);
			}
		});
      
     saveButton = (Button) findViewById(R.id.regisb);
     newLedgerButton = (Button) findViewById(R.id.button1);
     // Opens nledg to add a ledger, passing Global.rtype under the key cnm. Both pickers rebuild
     // their lists on every tap, so a ledger added there appears the next time a picker is opened.
     newLedgerButton.setOnClickListener(new OnClickListener() {
 		
 		@Override
 		public void onClick(View v) {
 			Intent inte = new Intent();
 			inte.setClass(receipt.this, nledg.class); 
 		   inte.putExtra("cnm", Global.rtype);
 		   startActivity(inte);
 		}
 	});
     // The save runs in this order: date format and period check, same-ledger check, cash or bank
     // check per type, then one insert or update built in isql with iargs and written to the
     // voucher file. Any refusal shows a toast and writes nothing.
     saveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String isql="";
				Object[] iargs=new Object[0];
				// Set on every tap, before any check, so it is true even when nothing is saved.
				Global.chd=true;
				
				 String[] mdt=dateEdit.getText().toString().split("-");
				 // An empty date, as a save leaves the field, has no parts to reverse: nothing is saved.
				 if(mdt.length<3){Toast.makeText(con,"Date must be in period",Toast.LENGTH_SHORT).show();return;}
		            
             	// Reverses day-month-year into the stored year-month-day form, trimming each part.
             	// The picker's text 5-3-Y with a trailing space becomes Y-3-5.
             	String ndt=mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();
             	
             	Date sdt=null;
             	Date endt=null;
             	Date nndt=null;
             	try {
     				// The field is parsed with the same dd-MM-yyyy pattern as the period bounds.
     				// When parsing, SimpleDateFormat accepts a one-digit day and month and ignores
     				// text after the year, so the picker's 5-3-Y form parses. A bad bound or date
     				// shows the exception and saves nothing.
     				sdt=new SimpleDateFormat("dd-MM-yyyy").parse(Global.sdt);
     				endt=new SimpleDateFormat("dd-MM-yyyy").parse(Global.edt);
     				nndt=new SimpleDateFormat("dd-MM-yyyy").parse(dateEdit.getText().toString());
     			} catch (Exception e1) {
     				Toast.makeText(con, e1.toString(), Toast.LENGTH_LONG).show();
     				return;
     			}
     			// Both bounds are inclusive: a date equal to Global.sdt or Global.edt passes, and
     			// one day outside either fails.
     			if((nndt.after(sdt)&&nndt.before(endt))||nndt.equals(sdt)||nndt.equals(endt))
         		{
				// Compares the raw texts exactly, so two empty ledger fields also count as the
				// same ledger.
				if(creditEdit.getText().toString().equals(debitEdit.getText().toString()))
				{
					Toast.makeText(con, "Same Ledgers on both side not allowed", Toast.LENGTH_SHORT).show();
				}
				else
				{
					int dstat;
					if(Global.rtype.equals("Receipt"))
					{
						Cursor c;
						dbhandel dbh=new dbhandel();
						String DB_PATH=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/" + Global.cnm).toString();
						// Finds ledgers in the ledg file whose trimmed name starts with the debit
						// text, with sqlEscapeString quoting the pattern. Because it is a LIKE
						// prefix, debit text Cash also matches a ledger named Cash Sales.
						String sql="SELECT crt FROM t1 where trim(dat) like "+DatabaseUtils.sqlEscapeString(debitEdit.getText().toString().trim()+"%");
						c=dbh.selectd("ledg", sql, DB_PATH);
						// the debited ledger must be a cash or bank account
					    dstat=0;
					    while(c.moveToNext())
					    {
					    	// crt must equal one of the three names exactly, and dstat becomes 1
					    	// if any matched row qualifies. For example, debit text Bank matching
					    	// rows (Bank Charges, Expenses) and (Bank Main, Bank Accounts) passes
					    	// because of the second row.
					    	if(c.getString(0).equals("Cash-in-hand")||c.getString(0).equals("Bank OD A/c")||c.getString(0).equals("Bank Accounts"))
					    		dstat=1;
					    }
					    if(dstat==0)
					    {
							Toast.makeText(con, "No Cash or Bank A/c Debited", Toast.LENGTH_SHORT).show();
						}
					    else
					    {
							if(getIntent().hasExtra("cid"))
						 	{
						 	String value = getIntent().getExtras().getString("cid");
						 	// Concatenating null into the SQL stores the four-letter text null in
						 	// aref rather than SQL NULL. The cid string binds to the final id
						 	// placeholder.
						 	isql="update vchr1 set dat = ?,crt=?,drt=?,amt=?,naration=?,vtype='rcpt'"+", aref='"+null+"' where id=?";
						 	iargs=new Object[]{ndt,creditEdit.getText().toString(),debitEdit.getText().toString(),amountEdit.getText().toString(),narrationEdit.getText().toString(),value};
						     
						 	}else
						 	{
							isql="insert into vchr1(dat,crt,drt,amt,naration,vtype,aref) values(?,?,?,?,?,'rcpt','"+null+"');";
							iargs=new Object[]{ndt,creditEdit.getText().toString(),debitEdit.getText().toString(),amountEdit.getText().toString(),narrationEdit.getText().toString()};
						 	}
						}
					}
					// Payment runs the same lookup on debitEdit as Receipt does, and only the
					// refusal message differs.
					if(Global.rtype.equals("Payment"))
					{
						Cursor c;
						dbhandel dbh=new dbhandel();
						String DB_PATH=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/" + Global.cnm).toString();
						String sql="SELECT crt FROM t1 where trim(dat) like "+DatabaseUtils.sqlEscapeString(debitEdit.getText().toString().trim()+"%");
						c=dbh.selectd("ledg", sql, DB_PATH);
					    dstat=0;
					    while(c.moveToNext())
					    {
					    	if(c.getString(0).equals("Cash-in-hand")||c.getString(0).equals("Bank OD A/c")||c.getString(0).equals("Bank Accounts"))
					    		dstat=1;
					    }
					    if(dstat==0)
					    {
							Toast.makeText(con, "No Cash or Bank A/c Credited", Toast.LENGTH_SHORT).show();
						}
					    else
					    {
							if(getIntent().hasExtra("cid"))
						 	{
						 	String value = getIntent().getExtras().getString("cid");
						 	isql="update vchr1 set dat = ?,crt=?,drt=?,amt=?,naration=?,vtype='pmnt'"+", aref='"+null+"' where id=?";
						 	iargs=new Object[]{ndt,creditEdit.getText().toString(),debitEdit.getText().toString(),amountEdit.getText().toString(),narrationEdit.getText().toString(),value};
						     
						 	}else
						 	{
							isql="insert into vchr1(dat,crt,drt,amt,naration,vtype,aref) values(?,?,?,?,?,'pmnt','"+null+"');";
							iargs=new Object[]{ndt,creditEdit.getText().toString(),debitEdit.getText().toString(),amountEdit.getText().toString(),narrationEdit.getText().toString()};
						 	}
						}
					}
					// Journal has no cash or bank check, so any two different ledger texts are
					// saved.
					if(Global.rtype.equals("Journal"))
					{
						if(getIntent().hasExtra("cid"))
					 	{
					 	String value = getIntent().getExtras().getString("cid");
					 	isql="update vchr1 set dat = ?,crt=?,drt=?,amt=?,naration=?,vtype='jv'"+", aref='"+null+"' where id=?";
					 	iargs=new Object[]{ndt,creditEdit.getText().toString(),debitEdit.getText().toString(),amountEdit.getText().toString(),narrationEdit.getText().toString(),value};
					     
					 	}else
					 	{
								isql="insert into vchr1(dat,crt,drt,amt,naration,vtype,aref) values(?,?,?,?,?,'jv','"+null+"');";
								iargs=new Object[]{ndt,creditEdit.getText().toString(),debitEdit.getText().toString(),amountEdit.getText().toString(),narrationEdit.getText().toString()};
					 	}
							
						}
				
				
				if(Global.rtype.equals("Contra"))
				{
					Cursor c;
					dbhandel dbh=new dbhandel();
					
					String DB_PATH=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/" + Global.cnm).toString();
					// Contra runs the prefix lookup and the exact crt test on creditEdit instead
					// of debitEdit.
					String sql="SELECT crt FROM t1 where trim(dat) like "+DatabaseUtils.sqlEscapeString(creditEdit.getText().toString().trim()+"%");
					c=dbh.selectd("ledg", sql, DB_PATH);
				    dstat=0;
				    while(c.moveToNext())
				    {
				    	if(c.getString(0).equals("Cash-in-hand")||c.getString(0).equals("Bank OD A/c")||c.getString(0).equals("Bank Accounts"))
				    		dstat=1;
				    }
				    if(dstat==0)
				    {
						Toast.makeText(con, "No Cash or Bank A/c Debited", Toast.LENGTH_SHORT).show();
					}
				    else
				    {
						if(getIntent().hasExtra("cid"))
					 	{
					 	String value = getIntent().getExtras().getString("cid");
					 	isql="update vchr1 set dat = ?,crt=?,drt=?,amt=?,naration=?,vtype='cont',aref='"+null+"'"+" where id=?";
					 	iargs=new Object[]{ndt,creditEdit.getText().toString(),debitEdit.getText().toString(),amountEdit.getText().toString(),narrationEdit.getText().toString(),value};
					     
					 	}else
					 	{
						isql="insert into vchr1(dat,crt,drt,amt,naration,vtype,aref) values(?,?,?,?,?,'cont','"+null+"');";
						iargs=new Object[]{ndt,creditEdit.getText().toString(),debitEdit.getText().toString(),amountEdit.getText().toString(),narrationEdit.getText().toString()};
					 	}
					}
				}
				
				    
				 // A refused voucher (no cash or bank ledger) leaves isql empty: nothing to write.
				 if(isql.length()==0) return;
				 try
				 {
					  String DB_PATH=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/" + Global.cnm).toString();
				      SQLiteDatabase.CursorFactory cf=null;
				      // The ledger pickers may have pointed mDataBase at the ledg file, so the
				      // voucher file for the type is reopened here before writing.
				      if(Global.rtype.equals("Receipt"))
		              {
				    	  try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
		              }
				      if(Global.rtype.equals("Payment"))
		              {
				    	  try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
		              }
				      if(Global.rtype.equals("Journal"))
		              {
				    	  try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
		              }
				      if(Global.rtype.equals("Contra"))
		              {
				    	  try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont", cf,SQLiteDatabase.OPEN_READWRITE);}catch(Exception e41){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat", cf,SQLiteDatabase.OPEN_READWRITE);}
		              }
				 // iargs holds five values for an insert and six for an update, matching the
				 // placeholders of the chosen statement.
				 mDataBase.execSQL(isql,iargs);
				
					Toast.makeText(con, "Record Saved", Toast.LENGTH_SHORT).show();
					// The fields are cleared and the cid extra dropped, so the next save from this
					// screen inserts a new row instead of updating the one just saved.
					dateEdit.setText("");
					creditEdit.setText("");
					debitEdit.setText("");
					amountEdit.setText("");
					narrationEdit.setText("");	
					getIntent().removeExtra("cid");
				  }
				 
					catch(Exception e)
					{
						// A failed write keeps the fields and the cid extra, so tapping save again
						// retries the same insert or update.
						Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
					}
      }
         		}
     		else
     		{
 			// Reached when the parsed date falls outside the period.
 			Toast.makeText(con,"Date must be in period",Toast.LENGTH_SHORT).show();
 		}	
			}
		});
    }



    /**
     * Writes the picked date back as day-month-year. DatePicker months are zero-based, hence month
     * + 1, and no zero padding is added: day 5, month index 2, year Y gives 5-3-Y followed by a
     * space.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
    = new DatePickerDialog.OnDateSetListener() {

// when dialog box is closed, below method will be called.
@Override
public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
	year = selectedYear;
    month = selectedMonth;
    day = selectedDay;

    	// set selected date into textview
    	dateEdit.setText(new StringBuilder().append(day).append("-")
           .append(month + 1).append("-").append(year).append(" "));
}
};

/**
 * Builds the date dialog the first time showDialog is called with DATE_DIALOG_ID, starting at
 * year, month and day as the date field's click handler set them. Any other id returns null.
 */
@Override
protected Dialog onCreateDialog(int id) {
switch (id) {
case DATE_DIALOG_ID:
// open datepicker dialog with the chosen date
return new DatePickerDialog(this, datePickerListener,year, month, day);
}
// Reached for any id other than DATE_DIALOG_ID, so no dialog is created for it.
return null;
}

/**
 * Last date seeded or picked. month is zero-based, as Calendar and DatePicker use it.
 */
private int year;
private int month;
private int day;

// constant for dialog box id
private static final int DATE_DIALOG_ID = 0;


}
