/*
 * Lists companies as buttons and runs the action named by the "utype" extra on the tapped one. For
 * Restore, onCreate fills complist from the folders under nornerix/bkup; otherwise it reads table
 * t1 of the "comp" database. Each button's click sets Global.cnm and branches on value. Year End
 * archives the company folder through Global.yearend, and yrend writes every ledger's closing
 * balance back into the ledger book as its new opening. Only after that are the old voucher files
 * deleted and empty books recreated. yrend and the click handler share state through fields.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen that lists companies and runs the action named by the "utype" extra (Backup, Backup and
 * Mail, Restore, Delete, Export To Tally, Year End, Company Edit, Select Year) on the company whose
 * button is tapped.
 */
public class brd extends Activity{
	
	ListView myList;
    
    /**
     * Holds the utype extra for the whole screen. Every button click compares it against the
     * action names, so it must match one of them exactly.
     */
    String value;
    public String mailAddress;
    /**
     * yrend replaces this with the ledger names read from t1, plus a label row when the closings
     * do not balance. Its length bounds the final write loop in yrend.
     */
    public String data[]= new String[]{"No Net Connection"};
    /**
     * Starts as one empty name, so when no extras arrive the list shows a single blank button.
     * Otherwise onCreate replaces it.
     */
    public String complist[]=new String[]{""};

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
// remove title
		getWindow().setWindowAnimations(0);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.compl);
		  final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				value = extras.getString("utype");
				if(value.equals("Restore"))
				{
				// Restore lists folders under nornerix/bkup, which are the names a Backup wrote, not
				// the company table.
				File file = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/bkup");
				ArrayList<String> inFiles = new ArrayList<String>();
				ArrayList<String> complist1 = new ArrayList<String>();
				// listFiles gives null when the folder is missing or unreadable. The loop test
				// then leaves the list empty instead of failing.
				File[] files = file.listFiles();
				for (int i = 0; files != null && i < files.length; i++)
				{
				   // Only subfolders count, and a subfolder named bkup is passed over.
				   if (files[i].isDirectory()&&!files[i].getName().equals("bkup")) {
				      complist1.add(files[i].getName());
				   }
				}
				 complist=complist1.toArray(new String[complist1.size()]);
				}
				else
				{
					dbhandel dbh = new dbhandel();
					String sele = "select * from t1";
					Cursor c = dbh.selectd("comp",sele);
					ArrayList<String> complist1 = new ArrayList<String>();
					if(c !=null){
						while(c.moveToNext())
						 {
							// The name shown for each company is column index 1 of its t1 row, in
							// the order the query returns the rows.
							complist1.add(c.getString(1).toString());
						 }
					}
					else{
						// With no cursor the user is sent to gateway, but onCreate still goes on
						// and sets an empty list.
						Toast.makeText(con, "No Companies Created Yet", Toast.LENGTH_SHORT).show();
						Intent inte = new Intent(con,gateway.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(inte);
					}
					 complist=complist1.toArray(new String[complist1.size()]);
				}
			 }
		  
		  // getCount and getView read complist directly, so the list is fixed by this point,
		  // before the adapter is set.
		  myList=(ListView)findViewById(R.id.complist);
		  myList.setAdapter(new MyCustomAdapter());
		  myList.setCacheColorHint(0x00000000);
		  myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		  myList.setDivider(null);
		}
	 
	 /**
	  * These running totals are shared with yrend. otot and cltot add up the Dr. and Cr. openings
	  * across all ledgers. Each d/c pair holds one ledger's debit and credit sums from one voucher
	  * book, and all pairs are reset for every ledger.
	  */
	 double otot=0,cltot=0,dcont=0,ccont=0,djv=0,cjv=0,dpmnt=0,cpmnt=0,dpur=0,cpur=0,drcpt=0,crcpt=0,dsale=0,csale=0;
	  String typ;
	  /**
	   * yrend sets these as arrays in ledger order. opnbal and closbal hold signed balances, while
	   * adbt and acrdt end up as the formatted debit and credit closings that its final writes
	   * use.
	   */
	  public String acrdt[],adbt[],closbal[],opnbal[];
	  
	  
	 /**
	  * Set when the activity is constructed, and used as the context for toasts, the mail dialog
	  * and intents.
	  */
	 private Context con = this;
	 /**
	  * While yrend runs, this holds the ledger book and then each voucher book in turn.
	  */
	 private SQLiteDatabase mDataBase;

	 class MyCustomAdapter extends BaseAdapter{
		    @Override
		    public int getCount() {
		        return complist.length;
		    }
		 
		    @Override
		    public String getItem(int position) {
		        return null;
		    }
		 
		    @Override
		    public long getItemId(int position) {
		        return position;
		    }
		 
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {

		         View row;
		          // A new row is inflated on every call, so convertView is not reused and each row
		          // gets a fresh listener bound to its own button.
		          row= getLayoutInflater().inflate(R.layout.complist_row_layout_even, parent, false);
		          
		         final Button b1=(Button) row.findViewById(R.id.cmpnm);
					
					String str = complist[position];
					b1.setText(str);

					b1.setOnClickListener(new View.OnClickListener(){

						public void onClick(View v) {
							 // Set before any branch runs, because Year End's yrend and the
							 // cleanup after it build their paths from Global.cnm.
							 Global.cnm=b1.getText().toString();
							 File file = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+b1.getText().toString());
							 File backupDir = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/bkup/"+b1.getText().toString());
							 
							 // The progress dialog is closed by a Timer after a fixed 3000 ms,
							 // however long the chosen action actually takes.
							 final ProgressDialog dialog = new ProgressDialog(brd.this);
							 dialog.setMessage("Please wait....\nWhile "+value+"ing your company");
							 dialog.setIndeterminate(true);
							 dialog.setCancelable(false);
							 dialog.show();

							 long delayInMillis = 3000;

							 Timer timer = new Timer();
							 timer.schedule(new TimerTask() {
							 @Override
							 public void run() {
							  dialog.dismiss();
							 }
							 }, delayInMillis);
							 
							 if(value.equals("Backup"))
							 {
								 try {
										// Backup copies nornerix/<name> into nornerix/bkup/<name>;
										// Restore below is the same call with the arguments
										// swapped.
										Global.copyDirectoryOneLocationToAnotherLocation(file,backupDir);
									} catch (IOException e) {
										e.printStackTrace();
									}
							 }
							 else if(value.equals("Backup and Mail"))
							 {
								 // The file list is taken when the company is tapped, not when
								 // Send is pressed. It holds only the direct children of
								 // nornerix/<name>.
								 final File filePaths[] = file.listFiles();
									
									 // A custom dialog asks for the address. Only its first button
									 // sends the files; the second just closes the dialog.
									 final Dialog d1 = new Dialog(con);
									 d1.setContentView(R.layout.sendmail);
									 d1.setTitle("Enter mail address to backup");

									    final EditText et = (EditText) d1.findViewById(R.id.editText1);
									    final Button dialogButton = (Button) d1.findViewById(R.id.button1);
									    final Button dialogButton2 = (Button) d1.findViewById(R.id.button2);
									    // send the backup files through Gmail, then close the custom dialog
									    dialogButton.setOnClickListener(new View.OnClickListener() {
									        @Override
									        public void onClick(View v) {
									        // The text in the field at the moment Send is pressed
									        // becomes the single recipient.
									        mailAddress=et.getText().toString();
									        
												Intent i  = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
											      i.setType("message/rfc822");

											      // Naming Gmail's compose activity sends the intent
											      // straight there, with no app chooser.
											      i.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail"); 
											      
											      i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailAddress});
											      i.putExtra(Intent.EXTRA_SUBJECT, "Backup from Tally On Mobile for : " + b1.getText().toString());
											      i.putExtra(Intent.EXTRA_TEXT, " ");

											    
											      ArrayList<Uri> uris = new ArrayList<Uri>();
											      // Each file becomes a file URI in EXTRA_STREAM,
											      // which ACTION_SEND_MULTIPLE reads as the
											      // attachments.
											      for (File file : filePaths) {
											          Uri u = Uri.fromFile(file);
											          uris.add(u);
											      }
											     
											      i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
											      startActivity(i);
											      
											      d1.dismiss();
									        }
									    });
									    dialogButton2.setOnClickListener(new View.OnClickListener() {
									        @Override
									        public void onClick(View v) {
									        	d1.dismiss();
									        }
									    });
									    d1.show(); 
							 }
							 else if(value.equals("Restore"))
							 {
								 try {
										// Copies nornerix/bkup/<name> back over nornerix/<name>.
										// The name comes from the Restore list built in onCreate.
										Global.copyDirectoryOneLocationToAnotherLocation(backupDir,file);
									} catch (IOException e) {
										e.printStackTrace();
									}
							 }
							 else if(value.equals("Delete"))
							 {
								 AlertDialog.Builder builder = new AlertDialog.Builder(brd.this);
					              builder.setTitle("Confirm");
					              builder.setMessage("Are you sure Delete Company?\nIt will remove all your data !!!!!!");
					              
					              
					              builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					              public void onClick(DialogInterface dialog, int which) {
					         	    				 
					            	  try
				           				{
					            		   String DB_NAME = "comp";
					         	    		// The company table lives in the "comp" file directly
					         	    		// under nornerix. If that file is missing, nothing is
					         	    		// deleted and the screen stays as it is.
					         	    		File file = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/");
					             		    String DB_PATH=file.getPath()+"/";
					           				File dbFile = new File(DB_PATH + DB_NAME);
					           				
					           		    	if(dbFile.exists()) {
					           		    		SQLiteDatabase.CursorFactory cf = null;
					           		    		SQLiteDatabase mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, cf,
					           		    				SQLiteDatabase.OPEN_READWRITE);
					           		    try{
						           		   // The company's t1 row is removed by its cnm value
						           		   // before the folder is touched. The list therefore no
						           		   // longer shows the company even if the folder removal
						           		   // throws partway.
						           		   mDataBase.delete("t1", "cnm=?", new String[] { b1.getText().toString() });
						           		   File file1 = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+b1.getText().toString());
						           		   if (file1.isDirectory()) 
						       			{
						       		        String[] children = file1.list();
						       		        // File.delete removes only files and empty folders, so
						       		        // the files of each subfolder (year archives, PDFS,
						       		        // Exports) are removed before the subfolder itself.
						       		        for (int i = 0; i < children.length; i++)
						       		        {
						       		            File child = new File(file1, children[i]);
						       		            String[] sub = child.list();
						       		            // sub is null for plain files, so they are removed
						       		            // by child.delete alone.
						       		            for (int j = 0; sub != null && j < sub.length; j++) new File(child, sub[j]).delete();
						       		            child.delete();
						       		        }
						       		    // The company folder goes last, once its children have
						       		    // been removed.
						       		    file1.delete();
						       		    }
						           		  	  Toast.makeText(con, "Deleted Successfully", Toast.LENGTH_SHORT).show();
						           		  	 
						        		    	
					           		    } catch (Exception e1) {
					           		    }
					           		    // Reached whether or not the deletion threw, since the
					           		    // inner catch is empty. It opens utiliy in a new task.
					           		    Intent intent = new Intent();
					           		    intent.setClass(brd.this, utiliy.class);
					           		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					           		    startActivity(intent);
					           		    }
				           				}
				           				catch(Exception e)
				           				{
				           					Toast.makeText(brd.this, e.toString(), Toast.LENGTH_LONG).show();
				           				}
					                    
					                    dialog.dismiss();
					              }
					              });
					              builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					              public void onClick(DialogInterface dialog, int which) {

					                    dialog.dismiss();
					                    
					              }
					              });
					              builder.create().show();	
							 }
							 else if(value.equals("Export To Tally"))
							 {
								 Global g1=new Global();
								 // exportBooks gets no company argument; Global.cnm has already
								 // been set to the tapped name above.
								 g1.exportBooks();
							 }
							 else if(value.equals("Year End"))
							 {
								 // The start date is read from column 7 of the tapped company's
								 // row, not kept from the company chosen before.
								 {
								 dbhandel dbh = new dbhandel();
									// Single quotes in the name are doubled so that the name stays
									// one SQL string literal.
									String sele = "select * from t1 where cnm = '"+b1.getText().toString().replace("'", "''")+"'";
									Cursor c = dbh.selectd("comp",sele);
									if(c !=null)
									{
										// Only the first matching row is read. Its column index 7
										// holds the date string that is parsed below.
										c.moveToFirst();
								 Global.bbf=c.getString(7);
								 c.close();
									}
								 }
								 // bbf must split on "/" into at least three parts with the year
								 // third, e.g. "01/04/2023" gives 2023 and the folder name
								 // "2023-2024"; books from January to March belong to the year
								 // before, e.g. "01/02/2024" gives "2023-2024".
								 int yr=Integer.parseInt(Global.bbf.split("/")[2])-(Integer.parseInt(Global.bbf.split("/")[1])>3?0:1);
								 int eyr=yr+1;
								 String foldnm=String.valueOf(yr)+"-"+String.valueOf(eyr);
								  Toast.makeText(con, foldnm, Toast.LENGTH_LONG).show();
								 
								 File companyDir = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+b1.getText().toString());
								 File archiveDir = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+b1.getText().toString()+"/"+foldnm);
								 try {
									// The order matters. Global.yearend runs first on the company
									// and archive folders, then yrend reads the voucher books, and
									// the deletions below remove those books. If either call
									// throws IOException, control jumps to the catch and nothing
									// is deleted or recreated.
									Global.yearend(companyDir,archiveDir);
									yrend();
									// Global.cnm equals the tapped name here, because it was set
									// at the top of the click.
									File file1 = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
					           		   if (file1.isDirectory()) 
					       			{
					       		        String[] children = file1.list();
					       		        for (int i = 0; i < children.length; i++)
					       		        {
					       		        	 // dtrng, groups and ledg, or their .dat books, carry over to the new year;
					       		        	 // every other direct child of the company folder is
					       		        	 // deleted.
					       		        	 if(children[i].matches("(dtrng|groups|ledg)(\\.dat)?"))
					       		        	 {
					       		        	 }
					       		        	 else
					       		        	 {
					       		        		// File.delete does nothing to a folder that is not
					       		        		// empty. So only files and empty folders outside the
					       		        		// kept names go.
					       		        		new File(file1, children[i]).delete();
					       		        	 }
					       		        }
					       		    
					       		    }
					           		   
					           		// The new books are created in the company folder itself,
					           		// under bare names with no .dat suffix.
					           		String DB_PATH = file1.toString();
					           		SQLiteDatabase.CursorFactory cf = null;
									// recreate empty voucher databases for the new year
									
										File dbFile=new File(DB_PATH+ "/rcpt");
										// The CREATE TABLE statements have no IF NOT EXISTS, so
										// each one expects a book file that was just removed and
										// is now created fresh.
										SQLiteDatabase mDataBase=SQLiteDatabase.openOrCreateDatabase(dbFile, cf);
										// The receipt table lists crt before drt, while the
										// payment, journal and contra tables list drt first. yrend
										// names its columns, so this order does not affect its
										// sums.
										String sql="CREATE TABLE vchr1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, crt text,drt text,amt text,naration text,vtype text,flag int(1) default 0,aref text default null);";
										mDataBase.execSQL(sql);
										mDataBase.close();
										File dbFile1=new File(DB_PATH+ "/pmnt");
										mDataBase=SQLiteDatabase.openOrCreateDatabase(dbFile1, cf);
										sql="CREATE TABLE vchr1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, drt text,crt text,amt text,naration text,vtype text,flag int(1) default 0,aref text default null);";
										mDataBase.execSQL(sql);
										mDataBase.close();
										File dbFile2=new File(DB_PATH+ "/jv");
										mDataBase=SQLiteDatabase.openOrCreateDatabase(dbFile2, cf);
										sql="CREATE TABLE vchr1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, drt text,crt text,amt text,naration text,vtype text,flag int(1) default 0,aref text default null);";
										mDataBase.execSQL(sql);
										mDataBase.close();
										File dbFile3=new File(DB_PATH+ "/cont");
										mDataBase=SQLiteDatabase.openOrCreateDatabase(dbFile3, cf);
										sql="CREATE TABLE vchr1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, drt text,crt text,amt text,naration text,vtype text,flag int(1) default 0,aref text default null);";
										mDataBase.execSQL(sql);
										mDataBase.close();
										File dbFile4=new File(DB_PATH+ "/sale");
										mDataBase=SQLiteDatabase.openOrCreateDatabase(dbFile4, cf);
										
										// Sales and purchase books hold up to three debit and
										// three credit name/amount pairs per voucher, which yrend
										// sums pair by pair. vtype defaults to sales here and to
										// purc in the purchase book.
										sql = "CREATE TABLE vchr1(vno INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, drnm1 text,drnm1amt text,drnm2 text default null,drnm2amt text default 0,drnm3 text default null,drnm3amt text default 0,crnm1 text,crnm1amt text,crnm2 text default null,crnm2amt text default 0,crnm3 text default null,crnm3amt text default 0,gtotal text,naration text,vtype text default sales,flag int(1) default 0,aref text default null);";
										mDataBase.execSQL(sql);
										mDataBase.close();
										File dbFile5=new File(DB_PATH+ "/pur");
										mDataBase=SQLiteDatabase.openOrCreateDatabase(dbFile5, cf);
										sql = "CREATE TABLE vchr1(vno INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, drnm1 text,drnm1amt text,drnm2 text default null,drnm2amt text default 0,drnm3 text default null,drnm3amt text default 0,crnm1 text,crnm1amt text,crnm2 text default null,crnm2amt text default 0,crnm3 text default null,crnm3amt text default 0,gtotal text,naration text,vtype text default purc,flag int(1) default 0,aref text default null);";
										mDataBase.execSQL(sql);
										mDataBase.close();
								 } catch (IOException e) {
										e.printStackTrace();
										Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
									}
							 }
							 else if(value.equals("Company Edit"))
							 {
								 Intent inte = new Intent();
								 // The flag is set to "yes" before crecomp starts, while
								 // Global.cnm already names the tapped company.
								 Global.iscompedit="yes";
								 inte.setClass(brd.this,crecomp.class);
		    					 startActivity(inte);
							 }
							 else if(value.equals("Select Year"))
							 {
								 Intent inte = new Intent();
								 inte.setClass(brd.this,yrselect.class);
								 startActivity(inte);
							 }
							}
						});
		       
		         return row;
		    }
		 
		}

/**
 * Opens a voucher book under its bare name, else under its ".dat" name as the reports read it.
 */
private SQLiteDatabase book(String DB_PATH, String nm)
{
	try{
		return SQLiteDatabase.openDatabase(DB_PATH + "/" + nm, null, SQLiteDatabase.OPEN_READWRITE);
	}catch(SQLiteCantOpenDatabaseException e){
		// If the .dat file cannot be opened either, the exception reaches the caller, and yrend
		// then passes that book over.
		return SQLiteDatabase.openDatabase(DB_PATH + "/" + nm + ".dat", null, SQLiteDatabase.OPEN_READWRITE);
	}
}

/**
 * Computes each ledger's closing balance and writes it back as its new opening. Ledgers come from
 * t1 of the ledg book under Global.cnm plus Global.dpath. For each ledger, its debit and credit
 * sums across the payment, receipt, contra, journal, sales and purchase books give the totals, and
 * the closing is the signed opening plus credits minus debits. Closings are then split into debit
 * and credit columns, a balancing row is added when the sides differ, and the amounts are
 * formatted. Finally all ledger amounts are zeroed and the non-zero closings written with their
 * Dr. or Cr. type.
 */
public void yrend() throws IOException
	 
	 {
		 // These are parallel lists, indexed by ledger in query order: names, openings, debit
		 // totals, credit totals and closings.
		 ArrayList<String> parti = new ArrayList<String>();
		 ArrayList<String> grp = new ArrayList<String>();
		 ArrayList<String> opbal = new ArrayList<String>();
		 ArrayList<String> dbt = new ArrayList<String>();
		 ArrayList<String> crdt = new ArrayList<String>();
		 ArrayList<String> clobal = new ArrayList<String>();
		    
		    String DB_PATH = new File(Environment.getExternalStorageDirectory().toString()+ "/nornerix/"+Global.cnm+Global.dpath).toString();
		    SQLiteDatabase.CursorFactory cf = null;
		    
		    try
		    {
		    	 try{
		    	 // The ledger book is opened under its bare name first; any failure there moves on
		    	 // to ledg.dat.
		    	 this.mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/ledg", cf,
		    SQLiteDatabase.OPEN_READWRITE);
		    	 }
		    	 catch(Exception e1)
		    	 {
		    		  this.mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/ledg.dat", cf,
		    		    	 SQLiteDatabase.OPEN_READWRITE); }

		    	 // Ordering by dat fixes the index that ties each ledger to its entries in all
		    	 // five lists.
		    	 String sql="SELECT * FROM t1 order by dat COLLATE NOCASE";
		 		Cursor d=mDataBase.rawQuery(sql,null);
		 		// The voucher books below reuse mDataBase, so the ledger book is kept to close.
		 		SQLiteDatabase ledg=mDataBase;
		 		Cursor c;
		 		while(d.moveToNext())
				 {
				 // Each ledger starts from no movement, whichever books it or the last ledger had.
				 dpmnt=cpmnt=drcpt=crcpt=dcont=ccont=djv=cjv=dsale=csale=dpur=cpur=0;
				 // Each ledger's dat value is matched whole, so "Cash" does not take the crt or drt
				 // of a "Cash Reserve".
				 parti.add(d.getString(d.getColumnIndex("dat")));
				 double dopbal=0,copbal=0,dtot,ctot,movement;
				 typ=d.getString(d.getColumnIndex("typ"));
				 // Openings are signed: a Dr. amount is stored negative and any other type
				 // positive. For example, Dr. 100 goes into opbal as -100.0.
				 if(typ.equals("Dr."))
				 {
					dopbal=d.getDouble(d.getColumnIndex("amt"));
					otot=otot+dopbal;
					dopbal=(0-dopbal);
					opbal.add(String.valueOf(dopbal));
				 }
				 else
				 {
					 copbal=d.getDouble(d.getColumnIndex("amt"));
					 cltot=cltot+copbal;
					 opbal.add(String.valueOf(copbal));
				 }
				 
				 
				 try{
					 // Only a book that this company does not have yet is passed over; any other error
					 // stops Year End.
					 mDataBase = book(DB_PATH, "pmnt");
					 // For payments, the debit total sums amt where the ledger is in crt and the
					 // credit total sums it where the ledger is in drt. This is the reverse of the
					 // receipt, contra and journal reads below.
					 c = mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					 c.moveToFirst();
			 		 dpmnt=c.getDouble(0);
			 		 c.close();
			 		c = mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
			 		c.moveToFirst();
			 		cpmnt=c.getDouble(0);
			 		c.close();
			 		mDataBase.close();
				 }
				 catch(SQLiteCantOpenDatabaseException e1)
				 {	 }
				 
				 try{
					 mDataBase = book(DB_PATH, "rcpt");
					 c = mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					 c.moveToFirst();
					 drcpt=c.getDouble(0);
					 c.close();
					    c = mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					    c.moveToFirst();
					    crcpt=c.getDouble(0);
					    c.close();
					    mDataBase.close();
				 }
				 catch(SQLiteCantOpenDatabaseException e1)
				 {	 }
					 
					try{
					 mDataBase = book(DB_PATH, "cont");
					 c = mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					 c.moveToFirst();
					    dcont=c.getDouble(0);
					    c.close();
					    c = mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					    c.moveToFirst();
					    ccont=c.getDouble(0);
					    c.close();
					    mDataBase.close();
					}
					catch(SQLiteCantOpenDatabaseException e1)
					{	 }
					 
					 try{
					 mDataBase = book(DB_PATH, "jv");
					 c = mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					 c.moveToFirst();
					    djv=c.getDouble(0);
					    c.close();
					    c = mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					    c.moveToFirst();
					    cjv=c.getDouble(0);
					    c.close();
					    mDataBase.close();
					 }
					 catch(SQLiteCantOpenDatabaseException e1)
					 {	 }
					 
					 try{
						 mDataBase = book(DB_PATH, "jv");
						 c = mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						 c.moveToFirst();
						    djv=c.getDouble(0);
						    c.close();
						    c = mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						    c.moveToFirst();
						    cjv=c.getDouble(0);
						    c.close();
						    mDataBase.close();
						 }
						 catch(SQLiteCantOpenDatabaseException e1)
						 {	 }
					 
					 
					 
					 try{
						 mDataBase = book(DB_PATH, "sale");
						 // Sales are summed over each name/amount pair. Pair 1 sets dsale and
						 // csale, and pairs 2 and 3 add to them.
						 c = mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						 c.moveToFirst();
						    dsale=c.getDouble(0);
						    c.close();
						    c = mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						    c.moveToFirst();
						    csale=c.getDouble(0);
						    c.close();
						    mDataBase.close();
						 }
						 catch(SQLiteCantOpenDatabaseException e1)
						 {	 }
					 
					 
					 try{
						 mDataBase = book(DB_PATH, "sale");
						 c = mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						 c.moveToFirst();
						    dsale=dsale+c.getDouble(0);
						    c.close();
						    c = mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						    c.moveToFirst();
						    csale=csale+c.getDouble(0);
						    c.close();
						    mDataBase.close();
						 }
						 catch(SQLiteCantOpenDatabaseException e1)
						 {	 }
						 
						 
						 try{
							 mDataBase = book(DB_PATH, "sale");
							 c = mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
							 c.moveToFirst();
							    dsale=dsale+c.getDouble(0);
							    c.close();
							    c = mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
							    c.moveToFirst();
							    csale=csale+c.getDouble(0);
							    c.close();
							    mDataBase.close();
							 }
							 catch(SQLiteCantOpenDatabaseException e1)
							 {	 }
					 
					 
					 try{
						 mDataBase = book(DB_PATH, "pur");
						 // Purchases, like payments, take the debit total from the credit-name
						 // columns crnm1 to crnm3 and the credit total from drnm1 to drnm3.
						 c = mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						 c.moveToFirst();
						    dpur=c.getDouble(0);
						    c.close();
						    c = mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						    c.moveToFirst();
						    cpur=c.getDouble(0);
						    c.close();
						    mDataBase.close();
						 }
						 catch(SQLiteCantOpenDatabaseException e1)
						 {			 }
					 
					 
					 try{
						 mDataBase = book(DB_PATH, "pur");
						 c = mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						 c.moveToFirst();
						    dpur=dpur+c.getDouble(0);
						    c.close();
						    c = mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						    c.moveToFirst();
						    cpur=cpur+c.getDouble(0);
						    c.close();
						    mDataBase.close();
						 }
						 catch(SQLiteCantOpenDatabaseException e1)
						 {			 }
					 
					 
					 try{
						 mDataBase = book(DB_PATH, "pur");
						 c = mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						 c.moveToFirst();
						    dpur=dpur+c.getDouble(0);
						    c.close();
						    c = mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3 = ?", new String[]{d.getString(d.getColumnIndex("dat"))});
						    c.moveToFirst();
						    cpur=cpur+c.getDouble(0);
						    c.close();
						    mDataBase.close();
						 }
						 catch(SQLiteCantOpenDatabaseException e1)
						 {			 }
					 
					 // Worked example: a Dr. 100 ledger has dopbal -100. With debits 50 and
					 // credits 30, movement = 30 - 50 = -20, so the closing is -120, a debit
					 // balance.
					 dtot=dpmnt+drcpt+dcont+djv+dsale+dpur;
					ctot=cpmnt+crcpt+ccont+cjv+csale+cpur;
					movement=ctot-dtot;
					if(typ.equals("Dr."))
					 {
						 clobal.add(String.valueOf(dopbal+movement));
					 }
					 else
					 {
						 clobal.add(String.valueOf(copbal+movement));
					 }
					 crdt.add(String.valueOf(ctot));
					 dbt.add(String.valueOf(dtot));
				 }//end while
				 d.close();
				 ledg.close();
		    }
		    catch(Exception e)
	    {
		    	// a ledger that cannot be read stops Year End before any ledger is zeroed or any book emptied
		    	throw new IOException(e);
	    }
		    try
		    {
		 data = new String[parti.size()];
		 data=parti.toArray(data);
		 adbt = new String[dbt.size()];
		 adbt=dbt.toArray(adbt);
		 acrdt = new String[crdt.size()];
		 acrdt=crdt.toArray(acrdt);
		 opnbal = new String[opbal.size()];
		 opnbal=opbal.toArray(opnbal);
		 closbal = new String[clobal.size()];
		 closbal=clobal.toArray(closbal);
		 
		 ArrayList<String> dbt1 = new ArrayList<String>();
		    ArrayList<String> crdt1 = new ArrayList<String>();
		 // Each closing goes to one side only: negative to the debit side, zero or positive to the
		 // credit side, with "00.00" on the other. This replaces the turnover totals put into adbt
		 // and acrdt just above. For example, a closing of -120 gives debit "-120.0" and credit
		 // "00.00".
		 for(int a=0;a<closbal.length;a++)
		 {
			 if(Double.parseDouble(closbal[a])<0)
			 {
				 dbt1.add(closbal[a]);
				 crdt1.add("00.00");
			 }
			 else
			 {
				 dbt1.add("00.00");
				 crdt1.add(closbal[a]);
			 }
		 }
		 adbt = new String[dbt1.size()];
		 adbt=dbt1.toArray(adbt);
		 acrdt = new String[crdt1.size()];
		 acrdt=crdt1.toArray(acrdt);
		 
		 double dtot=0,ctot=0,opdiff;
		 for(int i=0;i<adbt.length;i++)
		    	{
			 		// An entry that does not parse adds nothing to the total.
			 		try{
			 		dtot=dtot+Double.parseDouble(adbt[i]); }
			 		catch(Exception e1)
			 		{
			 			dtot=dtot+0;
			 		}
		    	}
		 for(int i=0;i<acrdt.length;i++)
		    	{
			 		try{
		 			ctot=ctot+Double.parseDouble(acrdt[i]);}
			 		catch(Exception e1)
			 		{
			 			ctot=ctot+0;
			 		}
		    	}
		    	// dtot sums negative debit closings, so the two sides are compared by magnitude.
		    	// For example, debits -120 and credits 200 give opdiff -80, which is added as a
		    	// debit so the debit side also reaches 200.
		    	opdiff=Math.abs(dtot)-Math.abs(ctot);
		    	if(opdiff<0)
		    	{
		    		// The balancing row's label depends on Global.rtype. For any other value no
		    		// name is added to parti, so data ends one shorter than adbt and acrdt, and
		    		// the write loop at the end does not reach that row.
		    		if("2 Column".equals(Global.rtype)||"4 Column".equals(Global.rtype)){
		    			parti.add("Diff. in Opening Balance");
		    			}
		    		else
		    		{
		    		if("Profit & Loss".equals(Global.rtype))
		    			{
		    			parti.add("Nett. Profit");
		    			}}
		    			dbt1.add(String.valueOf(opdiff));
		    			crdt1.add("0.00");		    			
		    		dtot=dtot+opdiff;
		    	}
		    	// For example, debits -300 and credits 200 give opdiff 100, added as a credit so
		    	// both sides reach 300. When opdiff is exactly 0, no row is added.
		    	if(opdiff>0)
		    	{
		    		if("2 Column".equals(Global.rtype)||"4 Column".equals(Global.rtype)){
						parti.add("Diff. in Opening Balance");
		    			}	
		    		else
		    		{
		    		if("Profit & Loss".equals(Global.rtype))
		    			{
		    			parti.add("Nett. Loss");
		    			}
		    		}
	    			dbt1.add("0.00");
	    			crdt1.add(String.valueOf(opdiff));
		    		ctot=ctot+opdiff;
		    	}
		    	
		    	
		    	data = new String[parti.size()];
				 data=parti.toArray(data);
				 adbt = new String[dbt1.size()];
				 adbt=dbt1.toArray(adbt);
				 acrdt = new String[crdt1.size()];
				 acrdt=crdt1.toArray(acrdt);
		    	
		    	for(int i=0;i<adbt.length;i++)
		    	{
		        	if(adbt[i] != "")
		        	{
		        		try{
		        		double val =  Math.abs(Double.parseDouble(adbt[i]));
		 	        		
		     		    // Amounts are written unsigned, with two decimals and at least two integer
		     		    // digits in US form. So -120 becomes "120.00", 5.5 becomes "05.50" and
		     		    // zero becomes "00.00", the marker the write loop tests for; the Dr. or
		     		    // Cr. side carries the sign.
		     		    DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		     		    df.setMinimumIntegerDigits(2);
		     		    df.setMaximumFractionDigits(2);
		     		    
		     		   adbt[i] = df.format(val);}
		        		catch(Exception e1)
		        		{
		        			
		        		}
			        		 
		        	}
		    	}
		    	
		    	for(int i=0;i<acrdt.length;i++)
		    	{
		        	if(acrdt[i] != "")
		        	{
		        		try{
		        		double val = Math.abs(Double.parseDouble(acrdt[i]));
		        			
		    		    DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		    		    df.setMinimumIntegerDigits(2);
		    		    df.setMaximumFractionDigits(2);
		    		   
		    		    
		    		   acrdt[i] = df.format(val);}
		        		catch(Exception e1)
		        		{
		        			
		        		}
		        	}
		    	}
		    	
		    }
		    
		    catch(Exception e)
		    {
		    }
		    dbhandel dbh = new dbhandel();
		    // The closings go back into the book they were read from, ledg or else ledg.dat.
		    String lnm = Global.cnm + (dbh.mcheckDataBase(Global.cnm+"/ledg") ? "/ledg" : "/ledg.dat");
		      // Every ledger is first set to 0.00, so a ledger whose closing is zero on both sides
		      // keeps that value.
		      String sql = "update t1 set amt='0.00'";
		  	dbh.insdata(lnm, sql);
		 for(int i=0;i<data.length;i++)
		    	{
		    			// The debit update is built when the row's debit is not "00.00", and the
		    			// credit update when its credit is not. The credit statement is built
		    			// second, so it is the one run if both are set.
		    			if(adbt[i].trim().equals("00.00"))
		    			{
		    			}
		    			else
		    			{
		    				// Names are matched after trimming both sides, with single quotes
		    				// doubled inside the literal.
		    				sql="update t1 set amt='"+adbt[i]+"',typ='Dr.' where trim(dat) = '"+data[i].trim().replace("'", "''")+"'";
		    			}
		    			if(acrdt[i].trim().equals("00.00"))
		    			{
		    			}
		    			else
		    			{
		    				sql="update t1 set amt='"+acrdt[i]+"',typ='Cr.' where trim(dat) = '"+data[i].trim().replace("'", "''")+"'";
		    			}
		    		dbh.insdata(lnm, sql);
		    	}
		 // This runs last, so it overrides any closing just written. Rows whose crt contains
		 // sales, purchase, income or expense, in any letter case, start the new year at 00.00.
		 sql="update t1 set amt='00.00' where lower(crt) like '%sales%' or lower(crt) like '%purchase%' or lower(crt) like '%income%' or  lower(crt) like '%expense%'";
		 dbh.insdata(lnm, sql);
		}
		
}
