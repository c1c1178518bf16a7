/*
 * Shows a list of year folders for the company named in Global.cnm: the subdirectories of
 * nornerix/<Global.cnm> on external storage other than PDFS and Exports, followed by a fixed
 * "Current Year" entry. Each row is a button, and tapping it sets Global.dpath from the label and
 * starts reportopt with the company name as extra "cnm". The adapter reads complist, which
 * onCreate fills before setAdapter is called.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class yrselect extends Activity {
	/**
	 * The single empty entry is replaced in onCreate before the adapter ever reads the array.
	 */
	public String[] complist =  { "" };
	ListView myList;
	private Context con=this;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        getWindow().setWindowAnimations(0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView( R.layout.compl );
		File sdCardDir = Environment.getExternalStorageDirectory();
	    String path = sdCardDir.toString();
	    File companyDir = new File(path+"/nornerix/"+Global.cnm);
        List<String> comp = new ArrayList<String>();
        // listFiles gives null when the folder is missing or cannot be listed, and the check below
        // then leaves only "Current Year" in the list.
        File[] lfile = companyDir.listFiles();
        
        if (lfile != null) {
        for(int i=0;i < lfile.length;i++) {
       	 // A folder is kept only if it is neither PDFS nor Exports; for example, folders 2021,
       	 // PDFS and Exports yield 2021 plus "Current Year".
       	 if(lfile[i].isDirectory() & (! lfile[i].getName().equals("PDFS"))) {
        	 if(! lfile[i].getName().equals("Exports")) {
        		 comp.add(lfile[i].getName());
            }
        }
    }
        }
        // Appended after the folders. Its label doubles as the marker tested in the click handler,
        // so the two strings must stay identical.
        comp.add("Current Year");
        complist = comp.toArray(new String[comp.size()]);
     
        myList = (ListView) findViewById(R.id.complist);

        myList.setAdapter(new MyCustomAdapter());
    	myList.setCacheColorHint(Color.TRANSPARENT);
        myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        myList.setDivider(null);
	}
	class MyCustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return complist.length;
        }

        @Override
        public String getItem(int position) {


            // Row text is taken straight from complist in getView, so nothing here needs an item.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
       	        	  
            View row;


           // A new row is inflated for every position; convertView is not reused.
           row = getLayoutInflater().inflate(R.layout.complist_row_layout_even, parent, false);
             


            final Button button = (Button) row.findViewById(R.id.cmpnm);
            String dname = complist[position];
            button.setText(dname);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                 Intent inte = new Intent();
                 inte.setClass(con, reportopt.class);
                 inte.putExtra("cnm", Global.cnm);
                 // The label chooses the path: "Current Year" clears dpath, while any other label,
                 // such as 2021, gives "/2021". dpath is set before startActivity, so reportopt
                 // finds it already set.
                 if(button.getText().toString().equals("Current Year")) {
                 	Global.dpath="";
                 } else {
                     Global.dpath = "/"+button.getText().toString();
                 }
                 startActivity(inte);
                }
           });
        return row;
        }
    }
}
