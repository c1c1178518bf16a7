/*
 * Shows a ledger report: for one ledger it lists payment and receipt vouchers within the
 * Global.sdt to Global.edt range, with debit and credit totals and a closing balance worked out
 * from the amo extra. onCreate binds the views and calls loaddata. loaddata offers a filterable
 * ledger picker while no ledger name is set, reads the pmnt and rcpt voucher databases in the
 * Global.cnm folder under external storage's nornerix directory, and fills parallel array fields.
 * MyCustomAdapter and the context menu share those arrays: Delete and Delete All remove rows by id
 * from the book named by each row's type, then restart the screen on the same extras.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class rledgedd extends Activity {
	/**
	 * Set from the lnm extra or by a pick in the picker; while it stays null, loaddata shows the
	 * picker.
	 */
	String ledgerName;
	 ListView myList;
	TextView titleView,reportRangeView,fromDateView,headerView5,headerView6,headerView7,obal,dbal,cbal,clobal,cclobal,rtype;
	/**
	 * Holds whichever database loaddata opened last, in the order ledg, pmnt, rcpt.
	 */
	private SQLiteDatabase mDataBase;
	/**
	 * Parallel arrays with one entry per listed voucher, all of equal length. loaddata replaces
	 * the "No Net Connection" entries before the list gets its adapter. Delete All walks did and
	 * vtype by index.
	 */
	public String[] did = {"No Net Connection"},ddate = {"No Net Connection"},data = {"No Net Connection"},vtype={"No Net Connection"},drdata,crdata;
	Context context=this;
	/**
	 * Kept in a field so the picker's TextWatcher can reach it and filter it.
	 */
	ArrayAdapter<String> arrayAdapter=null;
	@Override
    public void onCreate(Bundle savedInstanceState) {
       
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xrledge);
        // Every view is bound before loaddata runs, because loaddata writes to them.
        titleView = (TextView)findViewById(R.id.tvxm1);
		fromDateView = (TextView)findViewById(R.id.tVfrm2);
		rtype = (TextView)findViewById(R.id.tVrepnm);
		reportRangeView = (TextView)findViewById(R.id.tVrepfr);
		headerView5 = (TextView)findViewById(R.id.tV5);
		headerView7 = (TextView)findViewById(R.id.tV7);
		headerView6 = (TextView)findViewById(R.id.tV6);
		obal = (TextView)findViewById(R.id.tVobal);
		dbal = (TextView)findViewById(R.id.tVtdr);
		cbal = (TextView)findViewById(R.id.tVtcr);
		clobal = (TextView)findViewById(R.id.tVcbdr);
		cclobal = (TextView)findViewById(R.id.tVccbdr);
		loaddata();
	}
	 /**
	  * Shown on a long press on the report list, which loaddata registers; onContextItemSelected
	  * handles the R.id.del and R.id.mdall items from this menu.
	  */
	 @Override
	    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
	      MenuInflater inflater = getMenuInflater();
	      inflater.inflate(R.menu.context_menu, menu);
	 
	    }
	 /**
	  * Both actions ask for confirmation, and the YES handler does the work. The method returns
	  * true for any item, including unknown ones.
	  */
	 @Override
	 public boolean onContextItemSelected(MenuItem item) {
	    // targetView is the row built by MyCustomAdapter.getView, so its tvid and tvvchrt views
	    // hold that row's voucher id and book.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    switch (item.getItemId()) {
	    case R.id.del:
            String mrid=((TextView)info.targetView.findViewById(R.id.tvid)).getText().toString();
            // The row's type names the book it was read from, pmnt or rcpt.
            final String mtyp=((TextView)info.targetView.findViewById(R.id.tvvchrt)).getText().toString();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle("Confirm");
        	builder.setMessage("Are you sure Delete?");
        	builder.setPositiveButton("YES", new OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) {
        			
        		        		
        		try {
        			final String DB_NAME = mtyp;
        	        // The book is the file named by the row type in the Global.cnm folder. If that
        	        // file does not exist, nothing is deleted and the dialog just closes.
        	        File file=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
        	        final String DB_PATH = file.getPath()+"/";
        	        File dbFile = new File(DB_PATH+DB_NAME);
        	        if(dbFile.exists())
        	        {
        	        	
            	    // Flag 0 opens the file read-write without creating it, so the delete is
            	    // written to the existing book.
            	    SQLiteDatabase mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, 0);
            	        mDataBase.delete("vchr1", "id=?", new String[] { mrid });
            	        
           	 // After a delete, this screen is started again on the same extras instead of
           	 // refreshing this list in place.
           	 Intent intent = new Intent();
				intent.setClass(rledgedd.this, rledgedd.class);
				// Only the original extras carry over. A ledger chosen in the picker is not among
				// them, so without an lnm extra the restarted screen asks for a ledger again.
				intent.putExtras(getIntent());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
        	        	
        	        }
        	    } catch (Exception e) {
        	    	// Any exception is shown as a toast, and the dialog is dismissed either way.
        	    	Toast.makeText(rledgedd.this, e.toString(), Toast.LENGTH_LONG).show();
        	    }
        		dialog.dismiss();
        		}
        	});
        	builder.setNegativeButton("NO", new OnClickListener() {

    			@Override
    			public void onClick(DialogInterface dialog, int which) 
    			{
    				dialog.dismiss();
    			}
    		});

            AlertDialog alert = builder.create();
            alert.show();

            
            break;
            
	    case R.id.mdall:
	    	AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        	builder1.setTitle("Confirm");
        	builder1.setMessage("Are you sure Delete All?");
        	builder1.setPositiveButton("YES", new OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) {
        			
        		        		
        		try {
        			// Each listed row, from the book it was read from, as Delete does for one row.
        			for(int i=0;i<did.length;i++){
        			// vtype[i] and did[i] belong to the same row, so the two arrays must stay the
        			// same length.
        			final String DB_NAME = vtype[i];
        	        File file=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
        	        final String DB_PATH = file.getPath()+"/";
        	        File dbFile = new File(DB_PATH+DB_NAME);
        	        // A row whose book file is missing is skipped, and the loop goes on.
        	        if(dbFile.exists())
        	        {
        	        	
            	    SQLiteDatabase mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, 0);
            	        mDataBase.delete("vchr1", "id=?", new String[] { did[i] });
        	        }
        			}
            	 // The screen restarts once, after every row has been tried. An exception part way
            	 // through leaves the earlier deletes done and skips the restart.
            	 Intent intent = new Intent();
				intent.setClass(rledgedd.this, rledgedd.class);
				intent.putExtras(getIntent());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
        	    } catch (Exception e) {
        	    	Toast.makeText(rledgedd.this, e.toString(), Toast.LENGTH_LONG).show();
        	    }
        		dialog.dismiss();
        		}
        	});
        	builder1.setNegativeButton("NO", new OnClickListener() {

    			@Override
    			public void onClick(DialogInterface dialog, int which) 
    			{
    				dialog.dismiss();
    			}
    		});

            AlertDialog alert1 = builder1.create();
            alert1.show();
	    	
	        
	      break;
	 
	    default:
	      break;
	    }
	    return true;
	  } 

		  /**
		   * Shows the ledger picker while no ledger is chosen, then loads vouchers in the global
		   * date range and fills the totals and the report list. A pick loads it again.
		   */
		  public void loaddata() 
		  {
			  // amo stays "0" only when there are no extras. Whatever it holds is later parsed as
			  // a number.
			  String amo="0",otyp=null;
			  String startDate,endDate;
			  // When extras exist, they are read on every call, including the call made after a
			  // pick.
			  Bundle extras = getIntent().getExtras();
			  if (extras != null) {
			  ledgerName = extras.getString("lnm");
			  startDate = extras.getString("sdt");
			  endDate = extras.getString("edt");
			  // The range text shows the extras' dates, but the queries below use Global.sdt and
			  // Global.edt.
			  amo = extras.getString("amo");	
			  otyp = extras.getString("otyp");
				  
				  // The name and range are appended to what each view already shows, so each call
				  // adds to that text.
				  rtype.setText(rtype.getText()+" "+ledgerName);
				  reportRangeView.setText(reportRangeView.getText()+" "+startDate+"-"+endDate);
				  obal.setText(amo);
			  }
			  
	    		 // The picker is built on every call, but it is shown only at the end and only
	    		 // while no ledger is set.
	    		 Dialog d1 = new Dialog(context);
	   	    	 d1.setContentView(R.layout.dallacc);
	   	    	 d1.setTitle("Select Ledger");
	   	    	final EditText et=(EditText)d1.findViewById(R.id.editText1);
	   	    	 
	   	    	  ArrayList<String> dpart=new ArrayList<String>();
	   	    	  // Ledger names come from column dat of table t1 in the ledg database. If neither
	   	    	  // ledg nor ledg.dat opens, the picker list is empty.
	   	    	  String DB_PATH1 = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm).toString();
	   	    	 try
			      {
	   	    		try
	   	    		{
	   	    			// Opening without the create flag fails when the file is missing, and that
	   	    			// failure triggers the fallback.
	   	    			mDataBase = SQLiteDatabase.openDatabase(DB_PATH1+"/ledg",null, 0);
	   	    		}
	   	    		catch(Exception ex3)
	   	    		{
	   	    			// fall back to the ledger file with the .dat extension
	   	    			mDataBase = SQLiteDatabase.openDatabase(DB_PATH1+"/ledg.dat",null, 0);
	   	    		}
	   	       	   Cursor c1= mDataBase.rawQuery("SELECT * FROM t1",null);
	   	          while(c1.moveToNext())
	   	          {
	   	        	dpart.add(c1.getString(c1.getColumnIndex("dat")));
	   	          }  	           		 
			      }
			      catch(Exception ex)
			      {
			      }
	   	         arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,dpart);
	   		 myList = (ListView) d1.findViewById(R.id.listView1);
	   	     myList.setAdapter(arrayAdapter);
	   		  myList.setCacheColorHint(0);
	   		  myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	   		  myList.setDivider(null);
	   		  et.addTextChangedListener(new TextWatcher() {

	      			@Override
	      			public void onTextChanged(CharSequence s, int start, int before, int count) 
	              	{
	              		// ArrayAdapter's own filter matches entries whose text, or a word in it,
	              		// starts with the typed text, ignoring case.
	              		arrayAdapter.getFilter().filter(et.getText().toString().toLowerCase());
	              	}

	              	@Override
	              	public void beforeTextChanged(CharSequence s, int start,int count, int after) 
	              	{

	              	}

	              	@Override
	              	public void afterTextChanged(Editable s) 
	              	{

	              	}
	          	}); 
	             myList.setOnItemClickListener(new OnItemClickListener() {

	      			@Override
	      			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
	      			{
	      				// getItemAtPosition goes through the picker's adapter, so the position maps to
	      				// the filtered list, not the full one. myList names the report list by then.
	      				final String selectedFromList =(arg0.getItemAtPosition(arg2).toString());
	      				ledgerName=selectedFromList;
	      				d1.dismiss();
	      				// The report is loaded again for the chosen ledger.
	      				loaddata();
	      			}
	      		});

	   	    	 // The picker asks only while no ledger is chosen, by the extras or in it.
	   	    	 if(ledgerName==null)
	   	    	 d1.show();

			  
			  // Running totals of the debit and credit columns, summed after both books are read.
			  double drd=0,crd=0;
			  // Every voucher read adds exactly one entry to each list. The amount list that does
			  // not apply gets null.
			  final ArrayList<String> id =new ArrayList<String>();
			  final ArrayList<String> dt =new ArrayList<String>();
			  final ArrayList<String> parti =new ArrayList<String>();
			  final ArrayList<String> camt =new ArrayList<String>();
			  final ArrayList<String> damt =new ArrayList<String>();
			  final ArrayList<String> vtyp =new ArrayList<String>();
		        String DB_PATH = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm).toString();
		        try
		        {
		        	// convert the global d-m-y dates to y-m-d for the date() comparisons
		        	String[] mdt=Global.sdt.split("-");
					// Only the day is padded; the month is kept as written. For example, a day of
					// 7 becomes 07, and the parts are then reversed to year-month-day.
					if(mdt[0].trim().length()==1)
					{
						mdt[0]="0"+mdt[0].trim();
					}
					else
					{
						mdt[0].trim();
					}
					startDate=mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();
					mdt=Global.edt.split("-");
					if(mdt[0].trim().length()==1)
					{
						mdt[0]="0"+mdt[0].trim();
					}
					else
					{
						mdt[0].trim();
					}
					endDate=mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();

			      // the vouchers are only read when both dates could be parsed
			      try
			      {
			    	  // pmnt is searched by crt first. If any row matches, those rows are listed
			    	  // with drt as the party and the amount as a debit, and drt matches are not
			    	  // read. Only when none match does pstat become 1; drt matches are then
			    	  // listed as credits with crt as the party.
			    	  int pstat=0;
			    	  mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt",null, 0); 
			       	   // The ledger name must match exactly, so a ledger whose name begins with this
			       	   // name does not. The values are bound, not spliced into the SQL.
			       	   Cursor c = mDataBase.rawQuery("SELECT * FROM vchr1 where crt=? AND dat BETWEEN date(?) AND date(?)", new String[] { ledgerName, startDate, endDate });
			       	   if(c.getCount()<=0)
			       	   {
			       		pstat=1;
			       		c = mDataBase.rawQuery("SELECT * FROM vchr1 where drt=? AND dat BETWEEN date(?) AND date(?)", new String[] { ledgerName, startDate, endDate });
			       	   }
			        while(c.moveToNext())
			       {
			      id.add(c.getString(c.getColumnIndex("id")));
			      dt.add(c.getString(c.getColumnIndex("dat")));
			      
			       
			      if(pstat==0)
			      {
			      parti.add(c.getString(c.getColumnIndex("drt")));
			      damt.add(c.getString(c.getColumnIndex("amt")));
			      camt.add(null);
			      }
			      
			      if(pstat==1)
			      {
			      parti.add(c.getString(c.getColumnIndex("crt")));
			      camt.add(c.getString(c.getColumnIndex("amt")));
			      damt.add(null);
			      }
			      vtyp.add(c.getString(c.getColumnIndex("vtype")));
			       }
			    
			   	}
				  catch(Exception ex2)
			      {
			      }
			      try
			      {
			    	  int rstat=0;
			    	 // rcpt keeps the debited ledger in drt, so a drt match is a debit here, tried
			    	 // first; a crt match is a credit.
			    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt", null, 0);	      	    
		       	    Cursor c = mDataBase.rawQuery("SELECT * FROM vchr1 where drt=? AND dat BETWEEN date(?) AND date(?)", new String[] { ledgerName, startDate, endDate });
		       	 if(c.getCount()<=0)
		       	   {
		       		rstat=1;
		       		c = mDataBase.rawQuery("SELECT * FROM vchr1 where crt=? AND dat BETWEEN date(?) AND date(?)", new String[] { ledgerName, startDate, endDate });
		       	   }
		    // As with pmnt, only one of the two queries' rows is listed. rcpt rows come after the
		    // pmnt rows, with no sorting.
		    while(c.moveToNext())
			       {
			      id.add(c.getString(c.getColumnIndex("id")));
			      dt.add(c.getString(c.getColumnIndex("dat")));
			      
			      if(rstat==0)
			      {
			      parti.add(c.getString(c.getColumnIndex("crt")));
			      damt.add(c.getString(c.getColumnIndex("amt")));
			      camt.add(null);
			      }
			      if(rstat==1)
			      {
			      parti.add(c.getString(c.getColumnIndex("drt")));
			      camt.add(c.getString(c.getColumnIndex("amt")));
			      damt.add(null);
			      }
			      vtyp.add(c.getString(c.getColumnIndex("vtype")));
			     }
		     
		   	}
			  catch(Exception ex3)
		      {
		      }
				}
				catch(Exception ex)
				{
					
				}
			   
		       

		        // The lists become the array fields that the adapter and the context menu read.
		        // This happens even when both reads failed, which gives an empty report.
		        ddate = dt.toArray( new String[dt.size()] );
		        data = parti.toArray( new String[parti.size()] ); 
		        drdata = damt.toArray( new String[damt.size()] );
		        crdata = camt.toArray( new String[camt.size()] ); 
		        did = id.toArray( new String[id.size()] );
		        vtype= vtyp.toArray( new String[vtyp.size()] );
		        // null marks the other column and is skipped. Amounts may carry decimals, such as
		        // "12.50".
		        for(int i=0;i<drdata.length;i++)
		        {
		        	if(drdata[i]!=null)
		        	    {
		        		drd=drd+Double.parseDouble(drdata[i]);
		        	    }
		        }
		        for(int i=0;i<crdata.length;i++)
		        {
		        	if(crdata[i]!=null)
		        	    {
		        		crd=crd+Double.parseDouble(crdata[i]);
		        	    }
		        }
		        // The closing balance is the opening amount plus debits minus credits. For amo
		        // "100", debits of 12.50 and 7.50 (20.0) and credits of 5.0, it is 115.0, shown as
		        // "115.0".
		        double clbal=Double.parseDouble(amo)+drd-crd;
		            dbal.setText(String.valueOf(drd));
					cbal.setText(String.valueOf(crd));
					// The result goes to clobal for "Dr." and to cclobal for "Cr.". Any other otyp,
					// or none, leaves both unchanged.
					if("Dr.".equals(otyp))
					{
						clobal.setText(String.valueOf(clbal));
					}
					if("Cr.".equals(otyp))
					{
						cclobal.setText(String.valueOf(clbal));
					}
		        titleView.setText(Global.cnm );

		        	// myList is switched from the picker's list to the report list here.
		        	// Registering the report list is what lets Delete and Delete All reach its
		        	// rows.
		        	myList = (ListView) findViewById(R.id.listView1);
		            myList.setAdapter(new MyCustomAdapter()); 
		        	myList.setCacheColorHint(0);
		        	// ALWAYS_SCROLL keeps the list scrolled to its end as its content changes.
		        	myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		        	myList.setDivider(null);
		        	registerForContextMenu(myList);
		            myList.setOnItemClickListener(new OnItemClickListener() {

		      			@Override
		      			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
		      			{
		      				 
		      				// A tap only moves focus to the list; the row actions are on the
		      				// long-press menu.
		      				myList.requestFocus();
		      			}
		      		});
		    			
			 }
		  /**
		   * Builds report rows from the array fields by position. getCount uses data.length, so
		   * every other array needs at least that many entries.
		   */
		  class MyCustomAdapter extends BaseAdapter 
			 {		
			        public int getCount() {return  data.length;}

			        /**
			         * The rows carry their data in their own views, and the context menu reads it
			         * from targetView rather than through getItem.
			         */
			        public String getItem(int position) {return null;}

			        public long getItemId(int position) {return position;}

			        /**
			         * A new row is inflated on each call and convertView is not reused. Even
			         * positions use the even layout and odd positions the odd layout, and both are
			         * filled the same way.
			         */
			        public View getView(int position, View convertView, ViewGroup parent) 
			        { 
			        	View row;
			           if(position%2==0)
			        {
				       LayoutInflater inflater = getLayoutInflater(); 
					   row = inflater.inflate(R.layout.xrledge_list_row_layout_even, parent, false); 
					   TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
					   String disp=ddate[position];
					   // Only the first ten characters of dat are shown, so each stored date must
					   // be at least ten characters long.
					   textdLabel.setText(disp.substring(0,10) +" " );
					   TextView textdid = (TextView) row.findViewById(R.id.tvid);
					   // tvid holds the id that Delete reads back; tvvchr shows the same id.
					   textdid.setText(did[position]);
					   
					   TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
					   textLabel.setText(data[position]);
					   TextView textvchr = (TextView) row.findViewById(R.id.tvvchr);
					   textvchr.setText(did[position]);
					   TextView textvchrt = (TextView) row.findViewById(R.id.tvvchrt);
					   // tvvchrt holds the book name that Delete uses as the database file name.
					   textvchrt.setText(vtype[position]);
					   TextView textdr = (TextView) row.findViewById(R.id.tvdra);
					   // Only one of the two amount cells is non-null in each row, and setText
					   // with null shows an empty cell.
					   textdr.setText(drdata[position]);
					   TextView textcr = (TextView) row.findViewById(R.id.tvcra);
					   textcr.setText(crdata[position]);
			        }
			           else
			           {
			        	   
				       LayoutInflater inflater = getLayoutInflater(); 
					   row = inflater.inflate(R.layout.xrledge_list_row_layout_odd, parent, false); 
					   TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
					   String disp=ddate[position];
					   textdLabel.setText(disp.substring(0,10) +" " );
					   TextView textdid = (TextView) row.findViewById(R.id.tvid);
					   textdid.setText(did[position]);
					   
					   TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
					   textLabel.setText(data[position]);
					   TextView textvchr = (TextView) row.findViewById(R.id.tvvchr);
					   textvchr.setText(did[position]);
					   TextView textvchrt = (TextView) row.findViewById(R.id.tvvchrt);
					   textvchrt.setText(vtype[position]);
					   TextView textdr = (TextView) row.findViewById(R.id.tvdra);
					   textdr.setText(drdata[position]);
					   TextView textcr = (TextView) row.findViewById(R.id.tvcra);
					   textcr.setText(crdata[position]);
			           }

					   return row;
			        }
			 }

		  
}
