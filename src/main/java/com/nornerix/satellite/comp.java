/*
 * Lists company names read from table t1 of the "comp" database through dbhandel and shows each
 * one as a button. A tap opens reportopt or utiliy, depending on Global.isutil. Before that it
 * stores the name, an empty dpath and column 7 of the company's row in Global. If column 4 of that
 * row is 1, it first asks for a password and checks it against column 5. onCreate fills complist
 * and the adapter reads it; Back returns to gateway.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class comp extends Activity{
	 /**
	  * Holds a single empty string until onCreate replaces it, before the adapter is attached.
	  */
	 public String[] complist = {""};
	ListView myList;
	
	
	   final private Context con=this;
	   public String enteredPassword;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getWindow().setWindowAnimations(0);
		    requestWindowFeature (Window.FEATURE_NO_TITLE);

	        setContentView(R.layout.compl);
	        dbhandel dbh =new dbhandel();
	         String sele="select * from t1";
	// A null cursor is treated as no companies. Otherwise column 1 of each row supplies the
	// displayed name.
	Cursor c=	dbh.selectd("comp", sele);
	  ArrayList<String> comp1 = new ArrayList<String>();
	if(c!=null){
	 while( c.moveToNext()) {

		 
		 comp1.add(c.getString(1).toString());
	        }
	}
	else{
	Toast.makeText(con, "No Companies Created Yet", Toast.LENGTH_SHORT).show();
	// startActivity does not end this method, so the list is still built below, here from an empty
	// comp1.
	Intent inte=new Intent(con, gateway.class);
	 
				 
	     
	inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	startActivity(inte);}
	 // One array entry per row read; for example, three rows in t1 give three buttons.
	 complist = comp1.toArray(new String[comp1.size()]);
	        myList = (ListView)findViewById(R.id.complist);
	        myList.setAdapter(new MyCustomAdapter());
	        myList.setCacheColorHint(0);
	        // ALWAYS_SCROLL keeps the list scrolled to its last row whenever the data changes.
	        myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	        myList.setDivider(null);
		}
		 /**
		  * CLEAR_TOP brings back an existing gateway and closes the activities above it; finish
		  * then removes this screen as well.
		  */
		 public void onBackPressed() {
             
		       Intent inte=new Intent();
		   		
		   		inte.setClass(con,gateway.class);
		   		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   		
		   		
		   		startActivity(inte);
		   		finish();
		   		
		      
		   }
		 
	   
	    class MyCustomAdapter extends BaseAdapter {
        
	    	
	    	

			/**
			 * The row count follows complist, so each name gets exactly one row.
			 */
			public int getCount() {
	            return complist.length;
	        	
	        }

	        public String getItem(int position) {
	            return null;
	        }

	        public long getItemId(int position) {
	            return position;
	        }

	       
	        public View getView(int position, View convertView, ViewGroup parent) {
	            LayoutInflater inflater = getLayoutInflater();
	            View row;
	            // Every call inflates a fresh row, and convertView is not reused.
	            row = inflater.inflate(R.layout.complist_row_layout_even, parent, false);
	            
	            
	            final Button b1=(Button)row.findViewById(R.id.cmpnm); 
	            String str=complist[position];
	            
	            b1.setText(str);
	         
	  	     
	            b1.setOnClickListener(new View.OnClickListener() {

	                public void onClick(View v) {
	                 
	                	final Intent inte=new Intent();
		           		// Global.isutil alone decides which screen the chosen company opens.
		           		if(!Global.isutil){
		           		inte.setClass(con,reportopt.class);
	                	}
		           		else{
		           			inte.setClass(con,utiliy.class);
		           		}
	                	inte.putExtra("cnm", b1.getText().toString());
	                	// The name travels both as the "cnm" extra and in Global.cnm for later
	                	// screens.
	                	Global.cnm=b1.getText().toString();
	                	// a company chosen here opens on its current year, not an archive chosen before
	                	Global.dpath="";
	                	
	          
	                	  String cnm=b1.getText().toString();
	                	  dbhandel dbh=new dbhandel(); 
	                	 
	   	        		  
	                	   		 
	        	        	 // sqlEscapeString quotes the name and doubles its apostrophes, so
	        	        	 // Joe's Store becomes 'Joe''s Store' in the query.
	        	        	 String sele="select * from "+"t1"+" where cnm = "+DatabaseUtils.sqlEscapeString(cnm);
	        	           Cursor c=dbh.selectd("comp", sele);
	        	           // If the lookup returns null, the tap does nothing and shows no
	        	           // message.
	        	           if(c!=null){
	        	        	   c.moveToFirst();
	        	        	   // bbf is stored before the password check, so it is set even when
	        	        	   // the password turns out to be wrong.
	        	        	   Global.bbf=c.getString(7);
	        	        	   int secure=c.getInt(4);
	        	        	   // a value of 1 means the company is password protected
	        	        	   if(secure==1){
	        	        		   
	        	        		   
	        	        		   
	        	        		     
	        	        		   // The check is an exact, case-sensitive string equality against
	        	        		   // this stored value.
	        	        		   final String storedPassword=c.getString(5).toString();
	        	        		   final Dialog d1=new Dialog(con);
	        	        		   d1.setContentView(R.layout.gpassword);
	        	        		   d1.setTitle("Enter Password");
	        	        		   final EditText et=(EditText)d1.findViewById(R.id.editText1);
	        	        		   
	        	        		   Button dialogButton = (Button) d1.findViewById(R.id.button1);
	        	        		   Button dialogButton2 = (Button) d1.findViewById(R.id.button2);
	        	        		   
	        	        		   dialogButton.setOnClickListener(new View.OnClickListener() {
	        	        		    @Override
	        	        		    public void onClick(View v) {
	        	        		        // The typed text is kept in the activity's enteredPassword
	        	        		        // field.
	        	        		        enteredPassword=et.getText().toString();
	        	        		   if(storedPassword.equals(enteredPassword)){
	          		    	    startActivity(inte);}
	          		    	 else{
	  				    			
	  				    			 Toast.makeText(con, "Invalid Password", Toast.LENGTH_SHORT).show();
	  				    		 }
	          		    	 // The dialog closes on both outcomes, so after a wrong password the
	          		    	 // user must tap the company again.
	          		    	 d1.dismiss();
	          		    	
	        	        		    }
	        	        		});
	        	        		   // The second button only closes the dialog and opens nothing.
	        	        		   dialogButton2.setOnClickListener(new View.OnClickListener() {
	        	        		    @Override
	        	        		    public void onClick(View v) {
	        	        		        d1.dismiss();
	        	        		    }
	        	        		});
	        	        		   d1.show();
	        	        		   }
	        	        	   else{
	        	        	   startActivity(inte);}  
	        	        		   
	           }

	                }
	            });
	            
	            
	            
	            
	            
	            return row;
	        }
	       
	    }
	}
