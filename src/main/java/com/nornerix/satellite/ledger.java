/*
 * Lists every row of table t1 in the company's ledg database, sorted by dat without regard to
 * case. Each row shows id, dat, crt, a formatted absolute amt and typ, and even and odd rows use
 * different layouts. loaddata fills five parallel arrays that the inner adapter reads by position.
 * A tap opens nledg for editing that row's id, and the button opens nledg for a new entry. A long
 * press offers delete, which asks for confirmation, checks the row's name with Global.chkledgent,
 * deletes the row and relaunches this screen.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ledger extends Activity{
	private SQLiteDatabase mDataBase;
	ListView myList;
 	TextView tv;
 	TextView rtype;
 	Button newLedgerButton;
     /**
      * These placeholders show until loaddata replaces them. The adapter takes its count from
      * groups and reads all five arrays at each position.
      */
     public  String[] ids= {"No Net Connection"};
     public  String[] names = {"No Net Connection"};
     public  String[] groups={"No Net Connection"};
     public  String[] amounts={"No Data "};
     public  String[] types={"No Net Connection"};
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getWindow().setWindowAnimations(0);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.rsr);
			tv = (TextView) findViewById(R.id.tvxm1);
			rtype = (TextView) findViewById(R.id.tVrepnm);
			newLedgerButton=(Button)findViewById(R.id.button1);
			newLedgerButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	Intent inte = new Intent();
					inte.setClass(ledger.this,nledg.class);
					// Global.rtype is sent under the "cnm" key.
					inte.putExtra("cnm",Global.rtype);
					startActivity(inte);
			    }
			});
			
			
			rtype.setText(Global.rtype);
			 loaddata();
			

		 }
	 
	 /**
	  * This menu shows on long press only because loaddata registers myList for context menus.
	  */
	 public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) { 
         MenuInflater inflater = getMenuInflater();
         inflater.inflate(R.menu.context_menu, menu);
     } 

     public boolean onContextItemSelected(MenuItem item) { 
         AdapterView.AdapterContextMenuInfo info;

           // Casts the incoming data object into the type for AdapterView objects.
           info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
           switch (item.getItemId()) {
	          case R.id.del:
					  View v =info.targetView; 
					  TextView idView = (TextView) v.findViewById(R.id.tvid);
					  // The row's id is read from its tvid text view, not derived from the menu
					  // position.
					  final String ledgerId = idView.getText().toString();
					  AlertDialog.Builder builder = new AlertDialog.Builder(ledger.this); 
				       builder.setTitle("Confirm"); 
				       builder.setMessage("Are you sure Delete?");           
				       builder.setPositiveButton("YES", new DialogInterface.OnClickListener() { 
				           public void onClick(DialogInterface dialog, int which) { 
				        	   try{
				        		   String DB_NAME="ledg";
								   File f=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
							        String DB_PATH=f.getPath()+"/";
								    // The delete path runs only when a file named exactly "ledg"
								    // exists, with no ".dat" fallback.
								    File dbFile1 = new File(DB_PATH + DB_NAME);
								    String ledg=null;
								    if(dbFile1.exists()) {
								     SQLiteDatabase.CursorFactory cf = null;
								    try{
								        SQLiteDatabase mDataBase =SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,SQLiteDatabase.OPEN_READWRITE);
								        Cursor c = mDataBase.rawQuery("SELECT * FROM t1 where id=?", new String[] {ledgerId});
								        c.moveToFirst();
								        // Column 1 is the name passed to chkledgent. If the lookup
								        // throws, ledg stays null and null is passed on.
								        ledg=c.getString(1);
								    	}
								    catch (Exception ex) {}
								    // only delete a ledger that has no transactions
								    if (Global.chkledgent(ledg)==false) {
								        cf = null;
								        SQLiteDatabase mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME,cf,SQLiteDatabase.OPEN_READWRITE);
										mDataBase.delete("t1", "id=?",new String[] {ledgerId});
										// Starting this activity again reloads the list from the
										// database. The current instance is left on the stack.
										Intent intent;intent = new Intent().setClass(ledger.this,ledger.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								        startActivity(intent);
										
								    }
								    else {
								      Toast.makeText(getApplicationContext(), "Transaction already present", Toast.LENGTH_SHORT).show();
								    }
								    }
				        	   }
				        	   catch (Exception ex) {
				        		   // Any failure in the delete path is shown as a toast with the
				        		   // exception text.
				        		   Toast.makeText(ledger.this,ex.toString(), Toast.LENGTH_LONG).show();
								   }
				           dialog.dismiss();                      
				           }               
				       }); 
				       builder.setNegativeButton("NO", new DialogInterface.OnClickListener() { 
				           public void onClick(DialogInterface dialog, int which) { 
				           dialog.dismiss(); 
				           } 
				       }); 
				       AlertDialog alert = builder.create(); 
				       alert.show();

        	
      break;
         }
	// Returns true for every menu item, including ids the switch does not handle.
	return true;
	 
	     }  
	 public void loaddata(){
		 	 ArrayList<String> id = new ArrayList<String>();
			 ArrayList<String> dt = new ArrayList<String>();
			 ArrayList<String> crt = new ArrayList<String>();
			 ArrayList<String> amt = new ArrayList<String>();
			 ArrayList<String> st = new ArrayList<String>();
			 File f=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
			 String DB_PATH=f.toString();
		     SQLiteDatabase.CursorFactory cf = null;
		     Cursor c = null;
		     try {
		    	 try{
			     	mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,SQLiteDatabase.OPEN_READWRITE);
			       }
			     catch (Exception ex) {
					    mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",cf,SQLiteDatabase.OPEN_READWRITE);   
				  		}
		    	 try{
	              					 
						c = mDataBase.rawQuery("SELECT * FROM t1 order by dat COLLATE NOCASE", null);
						
						while (c.moveToNext()) {
					
							// Columns are looked up by name, so column order in t1 does not matter
							// here.
							id.add(c.getString(c.getColumnIndex("id")));
							dt.add(c.getString(c.getColumnIndex("dat")));
							crt.add(c.getString(c.getColumnIndex("crt")));
							amt.add(c.getString(c.getColumnIndex("amt")));
							st.add(c.getString(c.getColumnIndex("typ")));
						}	
		    		}
	    			catch (Exception ex) {}
		     			} catch (Exception ex) { }
		    names = dt.toArray(new String[dt.size()]);
	        groups  = crt.toArray(new String[crt.size()]);
	        amounts  = amt.toArray(new String[amt.size()]);
	        types  = st.toArray(new String[st.size()]);  
	        ids  = id.toArray(new String[id.size()]);
	        for (int i=0;i<amounts.length;i++){
	        	if (amounts[i]!="" || amounts[i]!=null){
	    	        try{
	    	        	// The amount is parsed, made positive and given two decimals with at least
	    	        	// two integer digits, so "-5.5" becomes "05.50". Null or non-numeric text
	    	        	// throws, is caught, and keeps its original value.
	    	        	float val = Math.abs(Float.parseFloat(amounts[i]));
	    	            DecimalFormat df = new DecimalFormat("#.00");
	    	            df.setMinimumIntegerDigits(2);
	    	            df.setMaximumFractionDigits(2);
	    	            amounts[i]= String.valueOf(df.format(val)); 
	    	            }
	    	        catch (Exception ex) { ex.toString(); }
	        	}
	        	
	        }
	           	           
		    tv.setText(Global.cnm);
		          
			myList= (ListView) findViewById(R.id.listView1);
		    myList.setAdapter(new MyCustomAdapter());
		    myList.setCacheColorHint(0);
		    myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		    myList.setDivider(null);
		    // This registration lets onCreateContextMenu fire on long press.
		    registerForContextMenu(myList);
		    
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			        TextView idView = (TextView) view.findViewById(R.id.tvid);
			        final String ledgerId =idView.getText().toString();
			        Intent inte = new Intent(ledger.this,nledg.class);
			 		inte.putExtra("cid",ledgerId );
			 		// The row id is passed as cid, with isedit set to "Yes".
			 		inte.putExtra("isedit","Yes");
			 		startActivity(inte);
			     }
			 });

	 }
	 class MyCustomAdapter extends BaseAdapter {

		@Override
			public int getCount() {
				return groups.length;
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
			public View getView(int position, View convertView, ViewGroup parent){
			    LayoutInflater inflater=getLayoutInflater();
			    View row;
			    // Even positions inflate the even layout and odd positions the odd one. The same
			    // five fields are filled either way, and convertView is never reused.
			    if (position % 2 == 0)
			    { 
					row=inflater.inflate(R.layout.rsr_list_row_layout_even, parent, false);
					TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
					textdLabel.setText(names[position]);
					TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
					textLabel.setText(groups[position]);
			
					TextView textdid = (TextView) row.findViewById(R.id.tvid);
					String disp = ids[position] ;			
					textdid.setText(disp);
			
					TextView texthLabel = (TextView) row.findViewById(R.id.tvam);
					texthLabel.setText(amounts[position]);
					
					TextView textdstat = (TextView) row.findViewById(R.id.tvstat);
					textdstat.setText(types[position]);
					
					
			    }
			    else
			    {	        
			    	row=inflater.inflate(R.layout.rsr_list_row_layout_odd, parent, false);
					TextView textdid = (TextView) row.findViewById(R.id.tvid);
					String disp = ids[position] ;			
					textdid.setText(disp);
					TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
					textdLabel.setText(names[position]);
			
					TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
					textLabel.setText(groups[position]);
			
					TextView texthLabel = (TextView) row.findViewById(R.id.tvam);
					texthLabel.setText(amounts[position]);
			
					TextView textdstat = (TextView) row.findViewById(R.id.tvstat);
					textdstat.setText(types[position]);
			    }		
					
					
					return row;
	
				
			}
		}
		}
