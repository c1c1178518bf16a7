/*
 * Shows the report options screen for one company: a label with the current accounting period, a
 * button to change that period, and a list of three section buttons that open the masters screen.
 * On creation it reads the period from a small SQLite file under the company folder, or seeds the
 * file from the books-beginning date Global.bbf. Either way it copies the period into Global.sdt
 * and Global.edt as dd-MM-yyyy strings. The change-period dialog shares one date picker, and
 * activeDateField tells the picker's listener which text field to fill. Saving replaces the single
 * row of table t1 and updates the label and both globals, and a section button opens only when
 * Global.sdt parses and is not before Global.bbf.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the company name taken from the launching intent so it can be passed on to the masters
 * screen.
 */
public class reportopt extends Activity{

	/**
	 * Each entry becomes one row button, and its text is sent to masters as the "typ" extra, so
	 * the spelling matters to the checks in getView.
	 */
	public String[] complist = { "Master", "Vouchers","Reports"};
	String value;
        /**
         * Kept as a field so the anonymous listeners and the adapter can use the activity as their
         * Context.
         */
        private Context con = this;
		ListView myList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		// Passing 0 sets no window animation style for this screen.
		getWindow().setWindowAnimations(0);

		// The title bar must be removed before setContentView, or Android rejects the window
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repoopt);
                final TextView tvcnm = (TextView)findViewById(R.id.tvcnm);
		  // Without extras, value stays null and the label keeps its layout text; the null is
		  // still passed on as "cnm" later.
		  Bundle extras = getIntent().getExtras();
		  if(extras != null)
		  {
			value = extras.getString("cnm");
			tvcnm.setText(value);
                  }
		  
                    dbhandel dbh = new dbhandel();
                    dbh.con = con;
                    // The period file sits under the company folder named by Global.cnm. If the
                    // file is absent, it is created with a default period that starts at
                    // Global.bbf and ends on the 31 March that follows it.
                    File file = new File(Environment.getExternalStorageDirectory().toString()+ "/nornerix/" +Global.cnm+ Global.dpath)  ;
                    if (!file.exists())
                        {
                            // The table keeps one row, with the period start in sdt and the end in
                            // edt, stored as yyyy-MM-dd text.
                            String sql = ("CREATE TABLE IF NOT EXISTS t1 " + "(did INTEGER PRIMARY KEY AUTOINCREMENT," + "sdt datetime," + "edt datetime)") ;
                            dbh.cdatabase("dtrng", sql, file.toString());
                            String[] mdt  = Global.bbf.split("/");
                            String msdt = mdt[2]+"-"+mdt[1]+"-"+mdt[0];
                            // Global.bbf is dd/MM/yyyy, so for "01/04/2023" the start becomes
                            // "2023-04-01", and month 04 is above 3, so the end is "2024-03-31";
                            // "15/01/2023" would end on "2023-03-31".
                            String medt = String.valueOf(Integer.parseInt(mdt[2])+(Integer.parseInt(mdt[1])>3?1:0))+"-03-31";
                            sql = "insert into t1 (sdt,edt) values('"+msdt+"','"+medt+"');";
                            dbh.insdata("dtrng", sql, file.toString());
                            periodLabel = (TextView) findViewById(R.id.lupd);
                            // The label and Global.edt use the day-first form, "31-03-2024" in the
                            // example above, while the table holds the year-first form.
                            String ddt = "31-03-"+String.valueOf(Integer.parseInt(mdt[2])+(Integer.parseInt(mdt[1])>3?1:0));
                            periodLabel.setText("Cur. Period " +Global.bbf+ " To " + ddt);
                            // Only the separator is swapped, so Global.sdt becomes dd-MM-yyyy, the
                            // format that the section buttons parse.
                            Global.sdt = Global.bbf.replace('/','-');
                            Global.edt = ddt;
                        }
                    else
                        {
                            String sele = "select * from t1";
                            Cursor c = dbh.selectd("dtrng", sele,file.toString());
                            if(c != null)
                                {
                                    c.moveToFirst();
                                    // Column 1 is sdt, and a stored "2023-04-01" is reversed into
                                    // "01-04-2023" for display and for Global.sdt; column 2 is
                                    // handled the same way.
                                    String[] mdt  = c.getString(1).toString().split("-");
                                    String msdt = mdt[2]+"-"+mdt[1]+"-"+mdt[0];
                                    mdt = c.getString(2).toString().split("-");
                                    String medt = mdt[2]+"-"+mdt[1]+"-"+mdt[0];
                                    periodLabel = (TextView) findViewById(R.id.lupd);
                                    periodLabel.setText("Cur. Period "+msdt + " To " + medt);
                                    Global.sdt = msdt;
                                    Global.edt = medt;
                                   
                                }
                            else
                                // no period read: another company's period is not kept
                                Global.sdt = null;

                        }
        changePeriodButton = (Button) findViewById(R.id.chper);
        changePeriodButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        // A new dialog is built on each click, so its fields always start empty.
        final Dialog d1 = new Dialog(con);
        d1.setContentView(R.layout.dtrng);
        d1.setTitle("Enter Current Period");
        final EditText et = (EditText)d1.findViewById(R.id.finyrfr);
        final EditText et1 = (EditText)d1.findViewById(R.id.finyrto);
        Button okButton = (Button)d1.findViewById(R.id.butok);

        et.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            // The picker is shared by both fields, so this reference decides which one onDateSet
            // writes to.
            activeDateField = et;
            final Calendar c = Calendar.getInstance();
            year  = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day   = c.get(Calendar.DAY_OF_MONTH);
            // Android creates a managed dialog only on the first showDialog call for an id and
            // then reuses it, so these year, month and day values seed the picker only that first
            // time.
            showDialog(DATE_DIALOG_ID);
        }
        });

            et1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            activeDateField = et1;
            final Calendar c = Calendar.getInstance();
            year  = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day   = c.get(Calendar.DAY_OF_MONTH);
            showDialog(DATE_DIALOG_ID);
        }
        });
               okButton.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                  Date sdt = null,booksStart = null;
                    // a nine-character date lacks the leading zero of the day
                    if(et.getText().length()==9)
                        et.setText("0"+et.getText());
                    if(et1.getText().length()==9)
                        et1.setText("0"+et1.getText());
                    try {
		        // The parses only check the input; the result of the end-date parse is not kept,
		        // but a failure still stops the save.
		        sdt = new SimpleDateFormat("dd/MM/yyyy").parse(et.getText().toString());
                        booksStart = new SimpleDateFormat("dd/MM/yyyy").parse(Global.bbf);
                        new SimpleDateFormat("dd/MM/yyyy").parse(et1.getText().toString());
                    } catch (Exception e) {
                        e.toString();
                        // a date left empty or not a date: nothing is saved
                        Toast.makeText(con,"Invalid Date",Toast.LENGTH_LONG).show();
                        d1.dismiss();
                        return;
                    }

                    // A start equal to the books-beginning date passes; only an earlier start is
                    // refused.
                    if(!sdt.before(booksStart))
                    {
        	        dbhandel dbh = new dbhandel();
        	        dbh.con = con;
                        File file = new File(Environment.getExternalStorageDirectory().toString()+ "/nornerix/" +Global.cnm+ Global.dpath) ;
        	        // The table is created again in case the file was removed after the screen
        	        // opened.
        	        String sql = ("CREATE TABLE IF NOT EXISTS t1 " + "(did INTEGER PRIMARY KEY AUTOINCREMENT," + "sdt datetime," + "edt datetime)") ;
        	        dbh.cdatabase("dtrng", sql, file.toString());
                        String[] mdt  = et.getText().toString().split("/");
                        if(mdt[2].trim().length()==1){
                            mdt[2]="0"+mdt[2].trim();
                        }
                        else{
                            mdt[2].trim();
                        }
                        if(mdt[1].trim().length()==1){
                            mdt[1]="0"+mdt[1].trim();
                        }
                        else{
                            mdt[1].trim();
                        }
                        // Day-first input is turned around for storage, so "05/03/2024" is stored
                        // as "2024-03-05".
                        String msdt = mdt[2]+"-"+mdt[1]+"-"+mdt[0];
                        // The deprecated Date constructor takes the year as an offset from 1900
                        // and a zero-based month; both dates are built the same way and only their
                        // order is used.
                        Date fdt  = new Date((Integer.parseInt(mdt[2].trim())), (Integer.parseInt(mdt[1].trim())) - 1, (Integer.parseInt(mdt[0].trim())));

                        mdt  = et1.getText().toString().split("/");
                        if(mdt[2].trim().length()==1){
                            mdt[2]="0"+mdt[2].trim();
                        }
                        else{
                            mdt[2].trim();
                        }
                        if(mdt[1].trim().length()==1){
                            mdt[1]="0"+mdt[1].trim();
                        }
                        else{
                            mdt[1].trim();
                        }

                        String medt = mdt[2]+"-"+mdt[1]+"-"+mdt[0];
                        Date sfdt  = new Date((Integer.parseInt(mdt[2].trim())), (Integer.parseInt(mdt[1].trim())) - 1, (Integer.parseInt(mdt[0].trim())));
                        // An end on the same day as the start is accepted; only an earlier end is
                        // refused, and then nothing is written.
                        if(sfdt.before(fdt))
                        {
                            Toast.makeText(con,"Invalid Date",Toast.LENGTH_LONG).show();
                        }
                        else {

                        // All rows are deleted before the insert, so the table keeps exactly one
                        // row, which the reading path takes with moveToFirst.
                        String sql1 = "delete from t1;";
                        dbh.insdata("dtrng", sql1, file.toString());




                        sql1 = "insert into t1 (sdt,edt) values('"+msdt+"','"+medt+"');";
                        dbh.insdata("dtrng", sql1, file.toString());
                        periodLabel = (TextView) findViewById(R.id.lupd);
                        periodLabel.setText("Cur. Period " + et.getText().toString().replace('/','-') + " To " + et1.getText().toString().replace('/','-'));
                        // The globals get the same dd-MM-yyyy form that the reading path sets, so
                        // the section buttons parse both the same way.
                        Global.sdt = et.getText().toString().replace('/','-');
                        Global.edt = et1.getText().toString().replace('/','-');

                    }
                  }
                else
                {
                        Toast.makeText(con,"Start Date must not be before books beggining date",Toast.LENGTH_SHORT).show();
                }
                // The dialog closes after every check, whether the period was saved or refused.
                d1.dismiss();
                }
                });
        d1.show();
        }
        });
                
                
		
		myList = (ListView) findViewById(R.id.complist);
		MyCustomAdapter adapter = new MyCustomAdapter();
		myList.setAdapter(adapter);
		
		
		// A cache colour hint of 0 is transparent, so the rows draw over the screen background.
		myList.setCacheColorHint(0);
		myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		myList.setDivider(null);
	}
	@Override
	public void onBackPressed(){
		
		// super.onBackPressed is not called, so this screen is not finished; the intent brings
		// comp forward.
		Intent inte = new Intent();
		inte.setClass(con, comp.class);
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inte.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(inte);
		
	}
	/**
	 * Supplies one button row per entry of complist; only positions are used, so getItem returns
	 * null.
	 */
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
			LayoutInflater inflater =getLayoutInflater();

				 // A fresh row is inflated on every call, so the listener and enabled state set
				 // below always belong to the current position.
				 View row=inflater.inflate(R.layout.complist_row_layout_even, parent, false);
			final Button b1 =(Button)row.findViewById(R.id.cmpnm);
			String str = complist[position];
			b1.setText(str.trim());
                        if(complist[position].equals("Master"))
                        {

                          // When Global.gstat is 2, Master and Vouchers are greyed out and
                          // disabled, and Reports stays usable.
                          if(Global.gstat==2){
                            b1.setEnabled(false);
                            b1.setBackgroundColor(Color.GRAY);
                          }
                        }
                        else if(complist[position].equals("Vouchers"))
                        {
                              if(Global.gstat==2){
                                b1.setEnabled(false);
                                b1.setBackgroundColor(Color.GRAY);
                              }
                        }
			b1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Date sdt = null,booksStart = null;
                                        try {
                                            // Global.sdt uses dashes but Global.bbf uses slashes,
                                            // so each needs its own pattern; a null Global.sdt, as
                                            // set when the period could not be read, makes parse
                                            // throw and ends up in the catch below.
                                            sdt = new SimpleDateFormat("dd-MM-yyyy").parse(Global.sdt);
                                            booksStart = new SimpleDateFormat("dd/MM/yyyy").parse(Global.bbf);
		                        } catch (Exception e) {
                		            // a period that could not be read from the company's books opens nothing
                		            Toast.makeText(con,"Invalid Current Period",Toast.LENGTH_SHORT).show();
                		            return;
		                        }
                                        // This is the same rule the save dialog applies: a period
                                        // start equal to the books-beginning date passes.
                                        if(!sdt.before(booksStart))
                                        {
                                            Intent inte = new Intent();
                                            inte.setClass(con, masters.class);
                                            // masters receives the company name and the chosen
                                            // section, the button's trimmed text, such as
                                            // "Vouchers".
                                            inte.putExtra("cnm", value);
                                            inte.putExtra("typ", b1.getText().toString());
                                            startActivity(inte);
                                      }
                                    else
                                      {
                                            Toast.makeText(con,"Current period must be after books begging date",Toast.LENGTH_SHORT).show();
                                      }
					
					
				}
			});
			
			
		return row;
		}
	}
	
	/**
	 * Shared by showDialog in the period dialog and the switch in onCreateDialog.
	 */
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * year, month and day seed the picker when it is created and are updated by each pick.
	 */
	private int year;
	private int month;
	private int day;
	TextView periodLabel;
	Button changePeriodButton;
	private TextView activeDateField;
        /**
         * Fills whichever field activeDateField points at with dd/MM/yyyy. The
         * picker's month is zero-based, so selectedMonth 2 with day 5 in 2024 gives "05/03/2024".
         */
        private DatePickerDialog.OnDateSetListener datePickerListener 		= new DatePickerDialog.OnDateSetListener()
		{
            		public void onDateSet(DatePicker view, int selectedYear, 	int selectedMonth, int selectedDay)
			{
				year  = selectedYear;
				month = selectedMonth;
				day   = selectedDay;
				String d1 = String.valueOf(day);
				if(d1.length()==1)
					d1 = "0"+d1;
				// The picker's month is zero-based, so one is added before it is written out.
				month = month+1;
				String d2 = String.valueOf(month);
				if(d2.length()==1)
					d2 = "0"+d2;
				activeDateField.setText(new StringBuilder().append(d1).append("/").append(d2).append("/").append(year));

            		}
        	};


		
	@Override
    	protected Dialog onCreateDialog(int id)
	{
        	Dialog dialog = null;
        	switch(id) {
        		case DATE_DIALOG_ID:
        		// Any other id leaves the dialog null, and Android then shows nothing.
        		dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
            	break;
        	}
        	return dialog;
    	}

	
}
