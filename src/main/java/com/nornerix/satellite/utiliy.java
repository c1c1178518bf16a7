/*
 * Shows a fixed list of company utility actions, one button per label in complist. Clicking a
 * button starts brd with that label as the "utype" extra. onCreate clears the status text, hides
 * the option button and attaches the adapter.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class utiliy extends Activity {

	TextView statusText;
	Button optionButton;
	ListView myList;
	/**
	 * The list order follows this array, and each label is also the value brd receives, so
	 * renaming a label changes what is sent.
	 */
	public String[] complist = new String[] { "Company Edit",
			"Backup","Backup and Mail","Restore", "Delete", "Year End", "Export To Tally", "Select Year" };
	TelephonyManager telephonyManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repoopt);
		statusText = (TextView) findViewById(R.id.lupd);
		statusText.setText("");
		optionButton = (Button) findViewById(R.id.chper);
		// INVISIBLE hides the button but keeps its space in the layout.
		optionButton.setVisibility(View.INVISIBLE);
		myList = (ListView) findViewById(R.id.complist);
		myList.setAdapter(new MyCustomAdapter());
		myList.setCacheColorHint(0x00000000);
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

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row;
			LayoutInflater inflater = getLayoutInflater();

			row = inflater.inflate(R.layout.complist_row_layout_even, parent,
					false);
			final Button rowButton = (Button) row.findViewById(R.id.cmpnm);
			String str = complist[position];
			rowButton.setText(str);
			rowButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					 Intent intent = new Intent();
					 intent.setClass(utiliy.this, brd.class);
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					 // The extra is read back from the button's text, so it always matches the
					 // shown label.
					 intent.putExtra("utype", rowButton.getText().toString());
					 startActivity(intent);
					
				}
			});
			return row;
		}

	}

}
