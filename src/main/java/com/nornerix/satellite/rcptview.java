/*
 * Lists the vouchers of one book, chosen by Global.rtype, from a SQLite file in the company folder
 * on external storage, and lets the user open, add or delete them. loaddata opens that file, reads
 * the rows of table vchr1 whose vtype is the book's short name, and converts their dates and
 * amounts. It sorts them through rPerson and rPersonDOBComparator and leaves them in five parallel
 * arrays that MyCustomAdapter reads by position. A row click or the new button starts receipt
 * after setting Global.from. The context menu deletes one voucher or the whole book after a
 * confirmation, then starts this activity again so loaddata runs on the changed file.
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
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class rcptview extends Activity {
	/**
	 * Parallel arrays: index i of did, ddate, data, hdata and dflag describes one voucher (id,
	 * date, crt, amt and flag columns). The one-element placeholders last only until loaddata,
	 * called from onCreate, replaces all five; getCount uses data's length, so all five must keep
	 * the same length.
	 */
	public String[] did={"No Net Connection"}, ddate={"No Net Connection"}, data={"No Net Connection"}, hdata={"No Data "}, dflag={"No Net Connection"};
    Button newButton;
    TextView rtype;
    ListView myList;
    TextView companyNameView;
    TextView periodView;
    TextView headerDateLabel;
    TextView totalView;
    TextView headerAmountLabel;
    TextView headerParticularsLabel;
    /**
     * Database of the current book, opened by loaddata; the delete handlers open their own local
     * handle instead of this one.
     */
    private SQLiteDatabase mDataBase;
    /**
     * super is not called, so back does not simply finish this screen: it starts masters with typ
     * "Vouchers", and FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing masters
     * instance in the task.
     */
    @Override
    public void onBackPressed() {
		Intent inte=new Intent();
		inte.setClass(rcptview.this, masters.class);
		inte.putExtra("typ", "Vouchers");
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(inte);
}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window animations are turned off so the screen appears without a transition.
        getWindow().setWindowAnimations(0);
        // requestWindowFeature must come before setContentView; the platform throws if a feature
        // is requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rsr);
        companyNameView = (TextView) this.findViewById(R.id.tvxm1);
        periodView = (TextView) this.findViewById(R.id.tVfrm2);
        rtype = (TextView) this.findViewById(R.id.tVrepnm);
        headerDateLabel = (TextView) this.findViewById(R.id.tV5);
        headerParticularsLabel = (TextView) this.findViewById(R.id.tV7);
        headerAmountLabel = (TextView) this.findViewById(R.id.tV6);
        newButton=(Button)findViewById(R.id.button1);
        
       
        // Starts receipt with the book name in extra "cnm" and no "cid", unlike a row click, which
        // passes the voucher id in "cid".
        newButton.setOnClickListener(new Button.OnClickListener() {

        	public void onClick(View v) {
        		Intent inte=new Intent(rcptview.this, receipt.class);
        		Global.from="rcptview";
				inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        		inte.putExtra("cnm", Global.rtype);
        		startActivity(inte);
        		
        	}
        });
        headerDateLabel.setText("Date");
        headerParticularsLabel.setText("Particulars");
        // The amount column is headed Credit for Receipt, Contra and Purchase and Debit for
        // Payment, Journal and Sales; any other rtype leaves the header and title as the layout
        // sets them.
        if (Global.rtype.equals("Receipt")){
        	headerAmountLabel.setText("Credit");
        	rtype.setText("Receipt Vouchers");
        }
        else if (Global.rtype.equals("Payment")){
        	headerAmountLabel.setText("Debit");
        	rtype.setText("Payment Vouchers");
        	}
        else if (Global.rtype.equals("Journal")){
        	headerAmountLabel.setText("Debit");
        	rtype.setText("Journal Vouchers");
        	}
        else if (Global.rtype.equals("Contra")){
        	headerAmountLabel.setText("Credit");
        	rtype.setText("Contra Vouchers");
        	}
        else if (Global.rtype.equals("Sales")){
        	headerAmountLabel.setText("Debit");
        	rtype.setText("Sales Vouchers");
        	}
        else if (Global.rtype.equals("Purchase")){
        	headerAmountLabel.setText("Credit");
        	rtype.setText("Purchase Vouchers");
        	}
        // Global.sdt and Global.edt are only shown here; the query in loaddata does not filter the
        // vouchers by this period.
        periodView.setText("Period :"+Global.sdt + " To " + Global.edt);
        // loaddata must run after the views above are found, because it writes the company name
        // into companyNameView.
        loaddata();
        
    }//end onCreate

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();	
		// The same menu, with del and mdall, is shown for every view registered for context menus;
		// only myList is registered, in loaddata.
		inflater.inflate(R.menu.context_menu, menu);
		
		
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu comes from a long press on a ListView row, so its info is an
		// AdapterContextMenuInfo whose targetView is the pressed row.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
	switch (item.getItemId()) {
    
    case R.id.del:
    View v = info.targetView;
    
    // The id is read from the row's tvid text, which getView fills with did[position], so it is
    // the vchr1 id of the pressed voucher.
    TextView dtext=(TextView)v.findViewById(R.id.tvid);
    final String mrid=dtext.getText().toString();
    
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Confirm");
	    builder.setMessage("Are you sure Delete?");

	    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

	  public void onClick(DialogInterface dialog, int which) {
		  
	  try {
			  // The name chosen here must match the file names and vtype values used in loaddata:
			  // Receipt maps to file rcpt (or rcpt.dat) and vtype 'rcpt', and likewise for the
			  // other five books.
			  String DB_NAME="";
			  if (Global.rtype.equals("Receipt")){
		        	DB_NAME="rcpt";
		        	}
		        	else if (Global.rtype.equals("Payment")){
		        	DB_NAME="pmnt";
		        	}		      
		        	else if (Global.rtype.equals("Journal")){
		        	DB_NAME="jv";
		        	}
		        	else if (Global.rtype.equals("Contra")){
		        	DB_NAME="cont";
		        	}
		        	else if (Global.rtype.equals("Sales")){
		        	DB_NAME="sale";
		        	}
		        	else if (Global.rtype.equals("Purchase")){
		        	DB_NAME="pur";
		        	}
		      // Same folder as DB_PATH in loaddata: the company name followed by Global.dpath
		      // under a nornerix directory on external storage.
		      File file = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath );
			  
			  String mpath = file.getPath()+"/";
			  File dbFile= new File(mpath+DB_NAME);
		      // As in loaddata, the bare file name is used, else the ".dat" one. If neither exists,
		      // nothing is deleted and no message is shown.
		      if (dbFile.exists() || new File(mpath+DB_NAME+".dat").exists()){
		    	  SQLiteDatabase.CursorFactory mfC = null;
		    	  SQLiteDatabase mDataBase;
		    	  try{
		    	  mDataBase = SQLiteDatabase.openDatabase(mpath+DB_NAME, mfC, SQLiteDatabase.OPEN_READWRITE);
		    	  }catch (Exception ef){
		    		  mDataBase = SQLiteDatabase.openDatabase(mpath+DB_NAME+".dat", mfC, SQLiteDatabase.OPEN_READWRITE);
		    	  }
		    	  // Only the row whose id equals the pressed row's id is removed; the id is bound
		    	  // as an argument rather than pasted into the SQL.
		    	  mDataBase.delete("vchr1", "id=?", new String[]{mrid});
		    	  Intent intent= new Intent();
		    	  // A new rcptview is started so its onCreate reruns loaddata and the list shows
		    	  // the file after the delete. The intent has no extras, so the new screen depends
		    	  // on Global.rtype, Global.cnm and Global.dpath still holding the same values.
		    	  intent.setClass(rcptview.this, rcptview.class);
		    	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	  startActivity(intent);
		      }
		  } catch( Exception e) {
		      // Any failure to open or write the file is shown as a long toast with the exception
		      // text, and the list is not reloaded.
		      Toast.makeText(rcptview.this, e.toString(),  Toast.LENGTH_LONG).show();
		  } 
		  
	    // dismiss runs after the try, so the dialog closes whether the delete worked or not.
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

  // Delete All asks for its own confirmation, picks the book name the same way as del, and reloads
  // the screen by starting rcptview again.
  case R.id.mdall:
	  AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	    builder1.setTitle("Confirm");
	    builder1.setMessage("Are you sure Delete All?");

	    builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {

	  public void onClick(DialogInterface dialog, int which) {
		try {
			 String DB_NAME="";
			  if (Global.rtype.equals("Receipt")){
		        	DB_NAME="rcpt";
		        	}
		        	else if (Global.rtype.equals("Payment")){
		        	DB_NAME="pmnt";
		        	}		      
		        	else if (Global.rtype.equals("Journal")){
		        	DB_NAME="jv";
		        	}
		        	else if (Global.rtype.equals("Contra")){
		        	DB_NAME="cont";
		        	}
		        	else if (Global.rtype.equals("Sales")){
		        	DB_NAME="sale";
		        	}
		        	else if (Global.rtype.equals("Purchase")){
		        	DB_NAME="pur";
		        	}
		      File file = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath );
  	        
  	        String mpath = file.getPath()+"/";
		File dbFile= new File(mpath+DB_NAME);
  	      if (dbFile.exists() || new File(mpath+DB_NAME+".dat").exists()){
		SQLiteDatabase.CursorFactory mfC = null;
    	SQLiteDatabase mDataBase;
    	try{
    	mDataBase = SQLiteDatabase.openDatabase(mpath+DB_NAME, mfC, SQLiteDatabase.OPEN_READWRITE);
    	}catch (Exception ef){
    		mDataBase = SQLiteDatabase.openDatabase(mpath+DB_NAME+".dat", mfC, SQLiteDatabase.OPEN_READWRITE);
    	}
    	// This removes the rows of vchr1 that loaddata lists: those whose vtype is the book's name.
    	mDataBase.delete("vchr1", "vtype=?", new String[]{DB_NAME});
		  Intent intent= new Intent();
  	  	intent.setClass(rcptview.this, rcptview.class);
  	  	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  	  	startActivity(intent);
  	      }
    } catch( Exception e) {
  	    Toast.makeText(rcptview.this, e.toString(),  Toast.LENGTH_LONG).show();
    } 
	    dialog.dismiss();
    }

	    });

	    builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {

	  public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
    }

	    });

	    AlertDialog alert1 = builder1.create();
	    alert1.show();
	  break;
	}
	
	// true is returned for every item, so the selection counts as handled even when neither case
	// matches.
	return true;

}//end ContextMenu

 
	
	/**
	 * Reads the current book into the five arrays, then rebuilds the list. Any failure while
	 * opening or reading is swallowed, and the rows read before it are shown. An rtype outside the
	 * six names gives no cursor, so the loop throws at once and the list is empty.
	 */
	public void loaddata(){
	    ArrayList<String> id = new ArrayList<String>();
	    ArrayList<String> dt = new ArrayList<String>();
	    ArrayList<String> crt = new ArrayList<String>();
	    ArrayList<String> amt = new ArrayList<String>();
	    ArrayList<String> st = new ArrayList<String>();
	    
	    String DB_PATH = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath ).toString();
		SQLiteDatabase.CursorFactory mfC = null;
		try{
		      Cursor c=null;
		      if (Global.rtype.equals("Receipt")){
		        	try{
		        	mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt", mfC, SQLiteDatabase.OPEN_READWRITE);
		        	}catch (Exception ef){
		        		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat", mfC, SQLiteDatabase.OPEN_READWRITE);
		        	}
		        	}
		        	else if (Global.rtype.equals("Payment")){
		        	try{
		        		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt", mfC, SQLiteDatabase.OPEN_READWRITE);
		        		}catch (Exception ef){
		        			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat", mfC, SQLiteDatabase.OPEN_READWRITE);
		        		}
		        	
		        	}		      
		        	else if (Global.rtype.equals("Journal")){
		        	try{
		        		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv", mfC, SQLiteDatabase.OPEN_READWRITE);
		        		}catch (Exception ef){
		        			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", mfC, SQLiteDatabase.OPEN_READWRITE);
		        		}
		        	
		        	}
		        	else if (Global.rtype.equals("Contra")){
			        	try{
			        	mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont", mfC, SQLiteDatabase.OPEN_READWRITE);
			        	}catch (Exception ef){
			        		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat", mfC, SQLiteDatabase.OPEN_READWRITE);
			        	}
        	} 
        	else if (Global.rtype.equals("Sales")){
	        	try{
	        	mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", mfC, SQLiteDatabase.OPEN_READWRITE);
	        	}catch (Exception ef){
	        		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", mfC, SQLiteDatabase.OPEN_READWRITE);
	        	}
        	}
        	else if (Global.rtype.equals("Purchase")){
	        	try{
	        	mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", mfC, SQLiteDatabase.OPEN_READWRITE);
	        	}catch (Exception ef){
	        		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", mfC, SQLiteDatabase.OPEN_READWRITE);
	        	}
        	}
    	  
    	  // At most one of these matches, and its vtype literal equals the file name opened above,
    	  // so rows of other types kept in the same vchr1 table are not listed.
    	  if (Global.rtype.equals("Receipt")){c = mDataBase.rawQuery("SELECT * FROM vchr1 where vtype='rcpt'", null);}
    	  if (Global.rtype.equals("Payment")){c = mDataBase.rawQuery("SELECT * FROM vchr1 where vtype='pmnt'", null);}
    	  if (Global.rtype.equals("Journal")){c = mDataBase.rawQuery("SELECT * FROM vchr1 where vtype='jv'", null);}
    	  if (Global.rtype.equals("Contra")){c = mDataBase.rawQuery("SELECT * FROM vchr1 where vtype='cont'", null);}
    	  if (Global.rtype.equals("Sales")){c = mDataBase.rawQuery("SELECT * FROM vchr1 where vtype='sale'", null);}
    	  if (Global.rtype.equals("Purchase")){c = mDataBase.rawQuery("SELECT * FROM vchr1 where vtype='pur'", null);}
    	  
            // Columns are looked up by name, so their order in vchr1 does not matter.
            while(c.moveToNext()){
            	id.add(c.getString(c.getColumnIndex("id")));
            	dt.add(c.getString(c.getColumnIndex("dat")));
            	crt.add(c.getString(c.getColumnIndex("crt")));
            	amt.add(c.getString(c.getColumnIndex("amt")));
            	st.add(c.getString(c.getColumnIndex("flag")));
            	}
		
		}catch(Exception e){
		}
		        
        ddate = dt.toArray(new String[dt.size()]);
        data = crt.toArray(new String[crt.size()]);
        hdata = amt.toArray(new String[amt.size()]);
        did=id.toArray(new String[id.size()]);
        dflag = st.toArray(new String[st.size()]);

        // reverse the stored date parts (y-m-d <-> d-m-y)
        for (int i=0; i<ddate.length; i++){
      	// Each stored dat needs at least three parts separated by '-'; fewer throws an index
      	// exception that nothing in loaddata catches.
      	String[] mdt = ddate[i].split("-");
	    String ndt = mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();
	    ddate[i]=ndt;
        }
       
        // Amounts are shown without sign, with two decimals and at least two integer digits:
        // "-5.5" becomes "05.50" and "1234.567" becomes "1234.57", and text that is not a number
        // becomes "00.00". The Debit or Credit header set in onCreate supplies the side.
        for (int i=0; i<hdata.length;i++){
        	if (hdata[i] !=""){
        		try{
        		float val = Math.abs(Float.parseFloat(hdata[i]));
        		DecimalFormat df =new DecimalFormat("#.00");
        		df.setMinimumIntegerDigits(2);
        		df.setMaximumFractionDigits(2);
        		hdata[i]=String.valueOf(df.format(val));
        		}catch(Exception ex){
        			hdata[i]="00.00";
        		}
        	}
        }
        // sort the vouchers by date
        ArrayList<rPerson> pert = new ArrayList<rPerson>();
        for (int i=0; i<data.length; i++)
			{
        		// rPerson only carries the five values of one voucher, so they stay together while
        		// the list is sorted.
        		rPerson p1 = new rPerson();
        		p1.setDid(did[i]);
        		String[] mdt = ddate[i].split("-");
        		// ddate[i] now holds the parts in reversed order, so mdt[2] is the stored first
        		// part. The deprecated Date(year, month, day) constructor adds 1900 to year and
        		// takes a zero-based month: stored "10-3-7" gives year 1910, month index 2 and day
        		// 7. These parses are outside any try, so a non-numeric part throws.
        		p1.setDate(new Date(Integer.parseInt(mdt[2]), Integer.parseInt(mdt[1])-1, Integer.parseInt(mdt[0])));
        		p1.setData(data[i]);
        		p1.setHdata(hdata[i]);
        		p1.setDflag(dflag[i]);
			    pert.add(p1);
			}
        
        Collections.sort(pert, new rPersonDOBComparator());

        // Fresh lists are filled in sorted order and copied back into the same five arrays, so the
        // adapter sees the sorted vouchers.
        id = new ArrayList<String>();
        dt = new ArrayList<String>();
	    crt = new ArrayList<String>();
	    amt = new ArrayList<String>();
	    st= new ArrayList<String>();
        for(rPerson person : pert) {
            id.add(person.getDid());
            // This stores the Date's GMT text form. getView parses it back with new Date(String),
            // which reads it in every time zone (toString's zone names, such as IST, it cannot).
            dt.add(person.getDate().toGMTString());
            crt.add(person.getData());
            amt.add(person.getHdata());
            st.add(person.getDflag());
        }

    
        
        ddate = dt.toArray(new String[dt.size()]);
		data = crt.toArray(new String[crt.size()]);
		hdata = amt.toArray(new String[amt.size()]);
		did = id.toArray(new String[id.size()]);
		dflag = st.toArray(new String[st.size()]);

		companyNameView.setText(Global.cnm);
        myList = (ListView) findViewById(R.id.listView1);
        myList.setAdapter(new MyCustomAdapter());
        // A cache color hint of 0 is transparent, which lets the row backgrounds show while the
        // list scrolls.
        myList.setCacheColorHint(0);
        // ALWAYS_SCROLL keeps the list scrolled to its last row whenever its data changes.
        myList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        myList.setDivider(null);
        // A long press on a row now opens the menu built in onCreateContextMenu.
        registerForContextMenu(myList);
        myList.setOnItemClickListener(new OnItemClickListener() {
	        
	        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	        	// As with del, the voucher id comes from the tvid text of the clicked row and goes
	        	// to receipt as "cid".
	        	TextView dtext=(TextView)arg1.findViewById(R.id.tvid);
	        	String cmsg=dtext.getText().toString();
	        	Intent inte=new Intent(rcptview.this, receipt.class);
	        	Global.from="rcptview";
				inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	        	inte.putExtra("cid", cmsg);
	        	startActivity(inte);
	        
	        }
	    });
	}
	
    
    /**
     * Reads the five activity arrays by position and keeps no copy, so it is set on the list only
     * after loaddata has replaced them.
     */
    class MyCustomAdapter extends BaseAdapter {
    	
        public int getCount() {
            // data's length is the row count, so did, ddate and hdata must be at least as long.
            return data.length;
        }

        public String getItem(int position) {
            // No item objects are returned; rows are built only from the arrays in getView.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }
        

        /**
         * Each call inflates a new row and ignores convertView. Even positions use the even layout
         * and odd ones the odd layout, and both branches fill the same four fields.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = getLayoutInflater();
                View row;
                if(position % 2 == 0) {
                    row = inflater.inflate(R.layout.rsr_list_row_layout_even, parent, false);
                    TextView textdid = (TextView) row.findViewById(R.id.tvid);
                    textdid.setText(did[position]);
                    TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
                    String disp=ddate[position];
            	    // new Date(String) parses the GMT text stored by loaddata back into the same
            	    // instant, and SimpleDateFormat shows it in the local zone, giving back the
            	    // local day that loaddata built.
            	    Date dt= new Date(disp);
                	SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                	String mdt[]=outputFormat.format(dt).split("-");
                	// Subtracting 1900 undoes the offset added by the Date constructor in
                	// loaddata, so the year shows as the stored first part. Year 1910 shows as 10,
                	// giving "07-03-10" for stored "10-3-7".
                	int yr=Integer.parseInt(mdt[0].trim())-1900;
                	// The month is parsed and padded again, so it always shows with two digits.
                	mdt[1] = String.valueOf(Integer.parseInt(mdt[1].trim()));	
    				if (mdt[2].trim().length()==1){mdt[2]="0"+mdt[2].trim();}else{mdt[2].trim();}
    				if (mdt[1].trim().length()==1){mdt[1]="0"+mdt[1].trim();}else{mdt[1].trim();}
    				if (mdt[1].equals("00")){mdt[1]="12";yr--;}
    				disp=mdt[2].trim()+"-"+mdt[1]+"-"+String.valueOf(yr);
                    
                	textdLabel.setText(disp);
                    TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
                    textLabel.setText(data[position]);
                    TextView texthLabel = (TextView) row.findViewById(R.id.tvam);
                    texthLabel.setText(hdata[position]);
                    
                } else {
                    row = inflater.inflate(R.layout.rsr_list_row_layout_odd, parent, false);
                    TextView textdid = (TextView) row.findViewById(R.id.tvid);
                    textdid.setText(did[position]);
                    TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
                    // Same date conversion as the even branch; a change to one must be repeated in
                    // the other.
                    String disp=ddate[position];
            	    Date dt= new Date(disp);
                	SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                	String mdt[]=outputFormat.format(dt).split("-");
                	int yr=Integer.parseInt(mdt[0].trim())-1900;
                	mdt[1] = String.valueOf(Integer.parseInt(mdt[1].trim()));	
    				if (mdt[2].trim().length()==1){mdt[2]="0"+mdt[2].trim();}else{mdt[2].trim();}
    				if (mdt[1].trim().length()==1){mdt[1]="0"+mdt[1].trim();}else{mdt[1].trim();}
    				if (mdt[1].equals("00")){mdt[1]="12";yr--;}
    				disp=mdt[2].trim()+"-"+mdt[1]+"-"+String.valueOf(yr);
                	textdLabel.setText(disp);
                    TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
                    textLabel.setText(data[position]);
                    TextView texthLabel = (TextView) row.findViewById(R.id.tvam);
                    texthLabel.setText(hdata[position]);
                }
                
               
 
                return row;
        }
    }
}
