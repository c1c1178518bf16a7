/*
 * Lists the dat values of table t1 from a per-company SQLite file on external storage.
 * Global.rtype picks between all rows ("Ledger") and rows in cash and bank groups ("Cash/Bank
 * Book"). A text box filters the shown list. Tapping an entry finds that entry's columns 3 and 4
 * through parallel adapters, stores all three values in Global and in intent extras, and opens
 * rledge. Back always goes to masters with the "Reports" type. A date picker fills fdt or tdt
 * depending on dstat.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class geledg extends Activity{
	
	ListView myList;
	/**
	 * These hold the last selected entry and its two extra columns, copied into Global before
	 * rledge starts.
	 */
	String lnm;
	String amo;
	String otyp;
	EditText fdt;EditText tdt;EditText et;
	private SQLiteDatabase mDataBase;
	Context con=this;
	/**
	 * 1 sends the picked date to fdt and 2 sends it to tdt. Any other value updates only year,
	 * month and day.
	 */
	int dstat;
	@Override  
	public void onBackPressed() {
		// This starts masters instead of finishing, passing the company name and the Reports type.
		Intent inte = new Intent();
		inte.setClass(con, masters.class);
		inte.putExtra("cnm",Global.cnm);	
		inte.putExtra("typ","Reports");
		startActivity(inte);
		}
	@Override
		  public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    getWindow().setWindowAnimations(0);
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setContentView(R.layout.getlacc);
		    loadLedgers();
		    
		  }
		

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// DatePicker months are zero-based, hence month + 1. Day 5 of month 0 becomes
			// "5-1-<year> ", including the trailing space.
			if (dstat==1){fdt.setText(new StringBuilder().append(day).append("-").append(month + 1).append("-").append(year).append(" "));}
			if (dstat==2){tdt.setText(new StringBuilder().append(day).append("-").append(month + 1).append("-").append(year).append(" "));}
		}
	};
	/**
	 * These start at 0 and keep the last picked date, which the dialog opens on.
	 */
	private int year;
	private int month;
	private int day;
	
	private static final int DATE_DIALOG_ID = 0;
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		
		switch (id) {
		// Only DATE_DIALOG_ID builds a dialog, and every other id returns null.
		case DATE_DIALOG_ID : return new DatePickerDialog(this, datePickerListener, year, month, day);
			
		}
		return null;
	}

	/**
	 * arrayAdapter is shown and filtered. tarrayAdapter holds the same names unfiltered for
	 * position lookups. amadapter and otadapter hold columns 3 and 4 in the same row order.
	 */
	ArrayAdapter<String> arrayAdapter=null;
	ArrayAdapter<String> tarrayAdapter=null;
	ArrayAdapter<String> amadapter=null;
	ArrayAdapter<String> otadapter=null;
	private void loadLedgers() {
			
		et = (EditText) findViewById(R.id.editText1);
		ArrayList<String> dpart = new ArrayList<String>();
		ArrayList<String> ampart = new ArrayList<String>();
		ArrayList<String> otpart = new ArrayList<String>();
		// The path is external storage, then nornerix, then Global.cnm followed by Global.dpath.
		File f=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
		String DB_PATH=f.toString();
		SQLiteDatabase.CursorFactory cf = null;
		
		Cursor c = null;
    	try {
    		try{
    			// If opening "ledg" throws, the same folder's "ledg.dat" is tried next.
    			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,SQLiteDatabase.OPEN_READWRITE);
    		   }
    		catch (Exception ex) {
    				    mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",cf,SQLiteDatabase.OPEN_READWRITE);   
    			  		}
		try{
		   
		    // Any other rtype leaves c null. The outer handler then catches the failure of
		    // moveToNext, so the list comes out empty.
		    if (Global.rtype.equals("Ledger"))
		    	{c = mDataBase.rawQuery("SELECT * FROM t1", null);Global.mfrom="geledg";}
		    else if (Global.rtype.equals("Cash/Bank Book"))
		    	{ c = mDataBase.rawQuery("SELECT * FROM t1 where crt in ('Cash-in-hand','Bank Accounts','Bank OD A/c')", null);Global.mfrom="geledgcb";}
			// Each row adds to all three lists, which keeps equal indexes on the same database
			// row.
			while (c.moveToNext()) {
			
			dpart.add(c.getString(c.getColumnIndex("dat")));
			// Columns 3 and 4 are read by position, so this depends on t1's column order.
			ampart.add(c.getString(3));
			otpart.add(c.getString(4));
			}	
			}
	        catch (Exception ex) {}
	 } catch (Exception ex) { }
    	
		arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, dpart);
		tarrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, dpart);
		amadapter  = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, ampart);
		otadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, otpart);
		
		myList= (ListView) findViewById(R.id.listView1);
		myList.setAdapter(arrayAdapter);
		myList.setCacheColorHint(0);
		myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		myList.setDivider(null);
		
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the shown adapter is filtered, so list positions stop matching the other
				// adapters. The click handler therefore looks rows up by name.
				arrayAdapter.getFilter().filter(et.getText().toString()
						.toLowerCase());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	
		
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String selectedFromList = (myList.getItemAtPosition(position).toString());
				lnm=selectedFromList;
			    et.setText(lnm);
			    // getPosition returns the first equal name. With duplicate names, every match gets
			    // the first row's amount and type.
			    int ind = tarrayAdapter.getPosition(lnm);
			    amo =(amadapter.getItem(ind)).toString();  
			    otyp =(otadapter.getItem(ind)).toString();			    
		        Intent inte = new Intent(geledg.this,rledge.class);
		     	inte.putExtra("lnm",lnm);
		     	inte.putExtra("amo",amo);
		   	    inte.putExtra("otyp",otyp);
		   	    Global.lnm=lnm;
		   	    Global.amo=amo;
		   	    Global.otyp=otyp;
		        startActivity(inte);
			}
	     });	
		
	}




}
