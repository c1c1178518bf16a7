/*
 * Edits one ledger account row (name, group, amount, Dr./Cr. type and the group's und value) in
 * table t1 of the "ledg" database, which lives in the current company's folder on external
 * storage. onCreate opens or creates that database and fills the form when a "cid" extra names an
 * existing row. It also wires two pickers: the group field lists the groups read from the sibling
 * "groups" database, and the type field offers Dr. and Cr. The save button checks the input and
 * then inserts or updates through one shared execSQL step. The listeners share the mDataBase,
 * arrayAdapter and sgname fields, so sgname carries the picked group's und value from the group
 * dialog to the save.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class nledg extends Activity {
	/**
	 * Each step that needs a database reopens this handle: the group dialog points it at "groups"
	 * and the save points it back at "ledg", so it holds whichever database was opened last.
	 */
	private SQLiteDatabase mDataBase;
	EditText nameEdit, groupEdit, eamt, etype;
	private Context con = this;
	/**
	 * The und value of the chosen group, stored into sgnm on save. It is set when a row is loaded
	 * or a group is picked. If neither happened, String.valueOf writes the text "null".
	 */
	String sgname;
	ListView myList;
	/**
	 * The last date chosen in the picker, with month zero-based as DatePicker reports it. All
	 * three stay 0 until a date is set.
	 */
	private int year;

	private int month;

	private int day;

	private static final int DATE_DIALOG_ID = 0;
	/**
	 * Shared by both picker dialogs. Each dialog replaces it with its own list, and the filter
	 * watchers read it through nledg.this, so typing filters the list of the dialog opened most
	 * recently.
	 */
	ArrayAdapter<String> arrayAdapter =null;
	Button saveButton;
	/**
	 * Runs in step with the group-name list: index i holds the und value of the i-th group in gnm
	 * order.
	 */
	ArrayAdapter<String> sgadapter =null;
	/**
	 * Value of the "frm" extra. "salreceipt" picks salreceipt as the screen to return to; anything
	 * else, including null, picks receipt.
	 */
	String fromFlag;
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.

		@Override
		public void onDateSet(DatePicker view, int selectedYear,

		int selectedMonth, int selectedDay) {

		year = selectedYear;

		month = selectedMonth;

		day = selectedDay;


		// The picker's month is zero-based, hence the +1. For example, day 7 and month 2 give text
		// starting "7-3-", with a trailing space after the year.
		nameEdit.setText(day + "-" + (month + 1) + "-" + year+" ");

		}

		};
	
	/**
	 * Left empty, so this callback never runs the default back handling; onKeyDown decides where
	 * back goes.
	 */
	@Override
	public void onBackPressed(){}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/*****************Create or open DB*****************/
		File file = new File(Environment.getExternalStorageDirectory().toString() + "/nornerix/"+Global.cnm );
		// The company folder named by Global.cnm; every database file this screen opens sits in
		// it.
		String DB_PATH = file.toString();
		CursorFactory cf = null;
		try {
			File file1 = new File(DB_PATH + "/ledg");
			File file2 = new File(DB_PATH + "/ledg.dat");
			// When both "ledg" and "ledg.dat" exist, "ledg" is tried first and "ledg.dat" only if
			// that open throws. Otherwise "ledg" is opened or created and t1 is added if absent.
			// Every column except id is text, so amounts are stored exactly as typed.
			if (file1.isFile() && file2.isFile()) {
				try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/ledg", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e){
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/ledg.dat", cf, SQLiteDatabase.OPEN_READWRITE);
				}
			} else {
				mDataBase = SQLiteDatabase.openOrCreateDatabase(file1, cf);
				String sql1 = "CREATE TABLE if not EXISTS t1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat text, crt text,amt text,typ text,sgnm text);";
				mDataBase.execSQL(sql1);
			}
		} catch (Exception e) {
			// A failure is only shown as a toast; onCreate goes on, and later steps reopen "ledg"
			// themselves.
			Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
		}
		
		
		// These window calls must come before setContentView, since requestWindowFeature throws
		// once content is set.
		getWindow().setWindowAnimations(0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nledge);
		
		nameEdit = (EditText) findViewById(R.id.eddt);
		groupEdit = (EditText) findViewById(R.id.edcr);
		eamt = (EditText) findViewById(R.id.edamt);
		etype = (EditText) findViewById(R.id.edtyp);
		
		// The row with id "cid" fills the form, and "frm" names the voucher form that opened this
		// one. If no row matches or an error occurs, the fields stay as they are.
		final Bundle extras = getIntent().getExtras();

		if (extras != null) {

			String value = extras.getString("cid");
			fromFlag = extras.getString("frm");
		try {
			// id is the primary key, so at most one row matches and the loop body runs zero or one
			// time.
			mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/ledg", cf, SQLiteDatabase.OPEN_READWRITE);
			// Columns are read by position in CREATE TABLE order: 1 dat, 2 crt, 3 amt, 4 typ, 5 sgnm.
			Cursor c = mDataBase.rawQuery("SELECT * FROM t1 where id=?", new String[] { value });
			while (c.moveToNext()) {
				nameEdit.setText(c.getString(1));
				groupEdit.setText(c.getString(2));
				eamt.setText(c.getString(3));
				etype.setText(c.getString(4));
				sgname = c.getString(5);
			}
			}catch(Exception e){}
		}

		// Builds a fresh dialog on every tap and re-reads the group list each time.
		groupEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog d1 = new Dialog(con);
				d1.setContentView(R.layout.dallacc);
				d1.setTitle("Select Group");
				final EditText et = (EditText) d1.findViewById(R.id.editText1);
				
				 ArrayList<String> dpart = new ArrayList<String>();
				 ArrayList<String> sgpart= new ArrayList<String>();
				 File file = new File(Environment.getExternalStorageDirectory().toString() + "/nornerix/"+Global.cnm );
					String DB_PATH = file.toString();
					CursorFactory cf = null;
				 try{
				 // Reads t1 of the separate "groups" database, not the ledger table, and finds the
				 // columns by the names gnm and und. Any failure leaves both lists empty, so the
				 // dialog shows an empty list.
				 mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/groups", cf, SQLiteDatabase.OPEN_READWRITE);
				  Cursor c = mDataBase.rawQuery("SELECT * FROM t1 order by gnm", null);
				  while (c.moveToNext()) {
				   dpart.add(c.getString(c.getColumnIndex("gnm")));
				   sgpart.add(c.getString(c.getColumnIndex("und")));
				  }
				 } catch (Exception e) {}
				 // Both adapters are built from lists filled in the same loop, so an index in
				 // dpart lines up with the same index in sgpart.
				 arrayAdapter = new ArrayAdapter<String>(nledg.this, android.R.layout.simple_list_item_1, dpart);
				 sgadapter=new ArrayAdapter<String>(nledg.this, android.R.layout.simple_list_item_1, sgpart);
				
				 myList = (ListView) d1.findViewById(R.id.listView1);
				 myList.setAdapter(arrayAdapter);
				 myList.setCacheColorHint(0);
				 myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				 myList.setDivider(null);
				
				et.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Only the displayed adapter is filtered; dpart and sgadapter keep every
						// group, which is why the click handler maps the chosen name back through
						// dpart.
						nledg.this.arrayAdapter.getFilter().filter(
								et.getText().toString().toLowerCase());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				myList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// sgname is read from sgadapter at the chosen name's index in the unfiltered
						// dpart. If two groups share a name, the first one's und is used.
						String selectedFromList = myList.getItemAtPosition(arg2).toString();
						groupEdit.setText(selectedFromList);
						  int ca=dpart.indexOf(selectedFromList);
						  sgname=sgadapter.getItem(ca);
						d1.dismiss();
					}
				});
				d1.show();
			}
		});

		 // Uses the same dialog layout as the group picker, but with a fixed two-item list; the
		 // choice is copied into etype.
		 etype.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog d1 = new Dialog(con);
					d1.setContentView(R.layout.dallacc);
					d1.setTitle("Select Type");
					final EditText et = (EditText) d1.findViewById(R.id.editText1);

					ArrayList<String> dpart = new ArrayList<String>();
					
					// These exact strings are what gets stored in the typ column.
					dpart.add("Dr.");
					dpart.add("Cr.");

					arrayAdapter = new ArrayAdapter<String>(nledg.this, android.R.layout.simple_list_item_1, dpart);
					myList = (ListView) d1.findViewById(R.id.listView1);
					myList.setAdapter(arrayAdapter);
					myList.setCacheColorHint(0);
					myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					myList.setDivider(null);

					et.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							nledg.this.arrayAdapter.getFilter().filter(
									et.getText().toString().toLowerCase());
						}

						@Override
						public void beforeTextChanged(CharSequence s,int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});
					myList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							String selectedFromList = myList.getItemAtPosition(arg2)
									.toString();
							etype.setText(selectedFromList);
							d1.dismiss();
						}
					});
					d1.show();
				}
			});


		eamt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On this same tap the field is made focusable, takes focus and asks for the soft
				// keyboard.
				eamt.setFocusableInTouchMode(true);
				eamt.setFocusable(true);
				eamt.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(eamt, 0);
			}

		});
		saveButton = (Button) findViewById(R.id.regisb);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String isql = "";
				Object[] isqlArgs = null;
				// Set on every tap, before any check, even when nothing ends up saved.
				Global.chd=true;
				boolean firequery = false;
				File file = new File(Environment.getExternalStorageDirectory().toString() + "/nornerix/"+Global.cnm );
				String DB_PATH = file.toString();
				CursorFactory cf = null;
				mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/ledg", cf, SQLiteDatabase.OPEN_READWRITE);
				 // A prefix match on the lower-cased name, used only for new rows. Typing "bank"
				 // matches existing "Bank A" and "bankers", so any stored name that starts with
				 // the typed text counts as already present. Any % or _ the user types also acts
				 // as a LIKE wildcard.
				 Cursor sameName = mDataBase.rawQuery("SELECT * FROM t1 where lower(dat) like ?", new String[] { nameEdit.getText().toString().toLowerCase() + "%" });
				 // Only type and group are required; name and amount are not checked.
				 if(etype.getText().length()==0||groupEdit.getText().length()==0){
					 Toast.makeText(con,"Account Type or Account Group Not Entered", Toast.LENGTH_SHORT).show();
				 }
				else{
				// A "cid" extra means edit mode: the row is updated by id with no duplicate-name
				// check.
				if (getIntent().hasExtra("cid")) {
					String value = getIntent().getExtras().getString("cid");
					isql = "update t1 set dat = ?,crt=?,amt=?,typ=?,sgnm=? where id=?";
					isqlArgs = new Object[] { nameEdit.getText().toString(),
							groupEdit.getText().toString(),
							eamt.getText().toString(),
							etype.getText().toString(),
							String.valueOf(sgname), value };
					firequery = true;
				} else {
					if (sameName != null) {
						if (sameName.getCount() != 0) {
							Toast.makeText(con, "Ledger Already Present",Toast.LENGTH_SHORT).show();
						} else {
							String ledgerName=nameEdit.getText().toString();
							String groupName=groupEdit.getText().toString();
							// the word "cash" may only be used in the Cash-in-hand group
							if((ledgerName.indexOf("cash")!=-1)||(ledgerName.indexOf("Cash")!=-1)||(ledgerName.indexOf("CASH")!=-1))
							{
								if(groupName.trim().equals("Cash-in-hand"))
								{
									isql = "insert into t1(dat,crt,amt,typ,sgnm)values(?,?,?,?,?);";
									isqlArgs = new Object[] { nameEdit.getText().toString(),
											groupEdit.getText().toString(),
											eamt.getText().toString(),
											etype.getText().toString(),
											String.valueOf(sgname) };
									firequery = true;
								}
								else
								{
									Toast.makeText(con, "Cash Word is prohebited in other then Cash-in-hand",Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								isql = "insert into t1(dat,crt,amt,typ,sgnm)values(?,?,?,?,?);";
								isqlArgs = new Object[] { nameEdit.getText().toString(),
										groupEdit.getText().toString(),
										eamt.getText().toString(),
										etype.getText().toString(),
										String.valueOf(sgname) };
								firequery = true;
							}
							
						}
					}
				}
				// Reopens "ledg" once more. The statement runs only when a branch set firequery,
				// and then the four fields are cleared while sgname keeps its value.
				try {
					File file1 = new File(Environment
							.getExternalStorageDirectory().toString()
							+ "/nornerix/" + Global.cnm);
					String DB_PATH1 = file1.toString();
					CursorFactory cf1 = null;
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH1
							+ "/ledg", cf1, SQLiteDatabase.OPEN_READWRITE);
					if (firequery == true) {
						mDataBase.execSQL(isql, isqlArgs);
						Toast.makeText(con, "Record Saved",
								Toast.LENGTH_SHORT).show();
						nameEdit.setText("");
						groupEdit.setText("");
						eamt.setText("");
						etype.setText("");
					}
				} catch (Exception e) {
					Toast.makeText(con, e.toString(), Toast.LENGTH_LONG)
							.show();
				}
			}

				// Runs after every save tap, including refused ones. Unless rtype is "Account
				// Masters", the voucher form that opened this screen is brought to the top.
				if (!Global.rtype.equals("Account Masters")) {
					Intent inte = new Intent();
					inte.setClass(con, "salreceipt".equals(fromFlag) ? salreceipt.class : receipt.class);
					// CLEAR_TOP closes every activity above an existing instance of the target, so
					// this screen is closed when the target is already in the task.
					inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(inte);
				}
			}
		});

  
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		  // With "Account Masters", back opens ledger and consumes the key. Otherwise the voucher
		  // form that opened this screen is started and the key still goes to super.
		  if(keyCode== KeyEvent.KEYCODE_BACK)
		  {
			  if(Global.rtype.equals("Account Masters"))
			  {
				  Intent a=new Intent(this,ledger.class);
				  // With CLEAR_TOP, an existing ledger instance comes to the top and the screens
				  // above it, this one included, are closed.
				  a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  startActivity(a);
				  return true;
			  }
					Intent inte = new Intent();
					inte.setClass(con, "salreceipt".equals(fromFlag) ? salreceipt.class : receipt.class);
					inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(inte);
		  }
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds the date picker for DATE_DIALOG_ID, seeded with the stored year, month and day; any
	 * other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, year, month, day);
		}
		return null;
	}
}
