/*
 * Shows a menu screen whose buttons depend on the "typ" extra, and routes each tapped button to
 * its report or voucher screen. onCreate builds the label list for that menu type into complist,
 * and MyCustomAdapter turns it into one button per row. The click handler matches the button text
 * to pick the target activity and records the choice in Global.rtype before starting it. The
 * Registers, Final Reports and Trial Balance labels open this same activity again with their label
 * as the new typ, which gives nested menus. Back always returns to reportopt.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class masters extends Activity {
	ListView myList;
	/**
	 * Holds the menu type from the "typ" extra. The adapter also reads it when drawing rows, so it
	 * must be set before the list is bound.
	 */
	String value;

	/**
	 * Holds the labels shown in the list, one button per entry. onCreate replaces it before the
	 * adapter is attached.
	 */
	public String[] complist = { " " };
	private Context con = this;

	TextView tvtit, tvcnm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setWindowAnimations(0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.compl);
		tvtit = (TextView) findViewById(R.id.tvpgtit);
		tvcnm = (TextView) findViewById(R.id.tvcnm);
		ArrayList<String> menuItems = null;
		Bundle bundle = getIntent().getExtras();
		// The typ extra selects the menu. Voucher and master labels append, in parentheses,
		// whatever Global.cvchr returns for that name, and the click handler later matches these
		// labels by their "Name (" prefix.
		if (bundle != null) {
			value = bundle.getString("typ");
			tvtit.setText(value);
			tvcnm.setText(Global.cnm);
			if (value.equals("Master")) {
				menuItems = new ArrayList<String>();
				menuItems.add("Account Masters (" + Global.cvchr("Account Masters") + ")");
			} else if (value.equals("Vouchers")) {
				menuItems = new ArrayList<String>();
				menuItems.add("Receipt (" + Global.cvchr("Receipt") + ")");
				menuItems.add("Payment (" + Global.cvchr("Payment") + ")");
				menuItems.add("Journal (" + Global.cvchr("Journal") + ")");
				menuItems.add("Contra (" + Global.cvchr("Contra") + ")");
				menuItems.add("Sales (" + Global.cvchr("Sales") + ")");
				menuItems.add("Purchase (" + Global.cvchr("Purchase") + ")");
			} else if (value.equals("Reports")) {
				menuItems = new ArrayList<String>();
				menuItems.add("Day Book");
				menuItems.add("Ledger");
				menuItems.add("Cash/Bank Book");
				menuItems.add("Registers");
				menuItems.add("Trial Balance");
				menuItems.add("Final Reports");
			} else if (value.equals("Registers")) {
				menuItems = new ArrayList<String>();
				menuItems.add("Sales Register");
				menuItems.add("Purchase Register");
				menuItems.add("Sales Register col");
				menuItems.add("Purchase Register col");
			} else if (value.equals("Final Reports")) {
				menuItems = new ArrayList<String>();
				menuItems.add("Profit & Loss");
				menuItems.add("Balance Sheet");
			}
			else if (value.equals("Trial Balance")) {
				menuItems = new ArrayList<String>();
				menuItems.add("Ledger wise (2 Col.)");
				menuItems.add("Ledger wise (4 Col.)");
			}
			
		}

		// If there were no extras, or typ matched none of the branches above, menuItems is still
		// null here, so callers must pass a recognised typ.
		complist = menuItems.toArray(new String[menuItems.size()]);

		myList = (ListView) findViewById(R.id.complist);
		myList.setAdapter(new MyCustomAdapter());
		// A cache colour hint of 0 keeps the list background transparent while scrolling, and
		// always-scroll transcript mode keeps the list scrolled to its end when the data changes.
		myList.setCacheColorHint(0);
		myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		myList.setDivider(null);
	}

	@Override
	public void onBackPressed() {
		// Back does not run the default behaviour or finish this screen; it launches reportopt
		// instead.
		Intent inte = new Intent();
		inte.setClass(con, reportopt.class);
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// setFlags replaces any earlier flags, so only FLAG_ACTIVITY_NO_HISTORY ends up on the
		// Intent. The same pair of calls recurs in the click branches below.
		inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(inte);
	}

	/**
	 * Adapter over complist: the count is the array's length, and each row is a single button
	 * labelled with one entry.
	 */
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call, because convertView is not reused, so each
			// visible row is built afresh.
			View row = getLayoutInflater().inflate(
					R.layout.complist_row_layout_even, parent, false);
			final Button button = (Button) row.findViewById(R.id.cmpnm);
			String lis = complist[position];
			button.setText(lis);
			// In the Master menu every row after the first is disabled and greyed, so only Account
			// Masters can be tapped.
			if (value.equals("Master")) {
				if (position >= 1){
				button.setEnabled(false);
				button.setBackgroundColor(Color.GRAY);}
			}
			
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent inte = new Intent();
					// Branches are tested in this order against the button text, and the first
					// match wins. Prefixes ending in "(" match the counted voucher and master
					// labels. Exact equals on Ledger and on the plain registers keeps them from
					// catching Ledger wise (2 Col.) or the longer col register labels, which are
					// tested later.
					if (button.getText().toString().contains("Account Masters ("))
						{inte.setClass(con, ledger.class);
						inte.putExtra("cnm", button.getText().toString());
						Global.rtype="Account Masters";}
					else if (button.getText().toString().contains("Inventory Masters")) {
						// no target screen is set for inventory masters
					}
					else if (button.getText().toString().contains("Receipt (")) {
						inte.setClass(con, rcptview.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						// Global.rtype records which voucher or report was chosen. Receipt,
						// Payment, Journal and Contra all open rcptview, and Sales and Purchase
						// both open spview.
						Global.rtype="Receipt";
					}
					else if (button.getText().toString().contains("Payment (")) {
						inte.setClass(con, rcptview.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype="Payment";
					}
					else if (button.getText().toString().contains("Journal (")) {
						inte.setClass(con, rcptview.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype="Journal";
					}
					else if (button.getText().toString().contains("Contra (")) {
						inte.setClass(con, rcptview.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype="Contra";
					}
					else if (button.getText().toString().contains("Sales (")) {
						inte.setClass(con, spview.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype="Sales";
					}
					else if (button.getText().toString().contains("Purchase (")) {
						inte.setClass(con, spview.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype="Purchase";
					}
					else if (button.getText().toString().equals("Ledger")) {
						inte.setClass(con, geledg.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype="Ledger";
					}
					else if (button.getText().toString().contains("Day Book")) {
						inte.setClass(con, dbook.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						// Day Book, Cash/Bank Book and several reports store the button label
						// itself in Global.rtype. Ledger and Cash/Bank Book both open geledg and
						// differ only by that value.
						Global.rtype=button.getText().toString();
					}
					else if (button.getText().toString().contains("Cash/Bank Book")) {
						inte.setClass(con, geledg.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype=button.getText().toString();
					}
					else if (button.getText().toString().contains("Trial Balance")) {
						inte=new Intent();
						
						// Trial Balance reopens this activity with typ set to the label, so the
						// new instance shows the two ledger-wise options.
						inte.setClass(con, masters.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						
						inte.putExtra("cnm", value);
						inte.putExtra("typ", button.getText().toString());
						
						startActivity(inte);
					}
					else if (button.getText().toString().contains("Profit & Loss")) {
						inte.setClass(con, tplaccount.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype=button.getText().toString();
					}
					else if (button.getText().toString().contains("Ledger wise (2 Col.)")) {
						inte.setClass(con, tribal2.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						// The two trial balance layouts go to different screens, tribal2 and
						// tribal, with rtype naming the column count.
						Global.rtype="2 Column";
					}
					else if (button.getText().toString().contains("Ledger wise (4 Col.)")) {
						inte.setClass(con, tribal.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype="4 Column";
					}
					else if (button.getText().toString().contains("Balance Sheet")) {
						inte.setClass(con, tbalsheet.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype=button.getText().toString();
					}
					else if (button.getText().toString().equals("Registers")) {
						inte=new Intent();
						
						inte.setClass(con, masters.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						
						inte.putExtra("cnm", value);
						inte.putExtra("typ", button.getText().toString());
						
						startActivity(inte);
					}
					else if (button.getText().toString().equals("Final Reports")) {
						inte=new Intent();
						
						inte.setClass(con, masters.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						
						inte.putExtra("cnm", value);
						inte.putExtra("typ", button.getText().toString());
						
						startActivity(inte);
					}
					else if (button.getText().toString().equals("Sales Register")) {
						// Both plain registers open salreg and both col registers open salregc.
						// Within each pair, only rtype, set to the exact label, differs.
						inte.setClass(con, salreg.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype=button.getText().toString();
					}
					else if (button.getText().toString().equals("Purchase Register")) {
						inte.setClass(con, salreg.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype=button.getText().toString();
					}
					else if (button.getText().toString().equals("Sales Register col")) {
						inte.setClass(con, salregc.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype=button.getText().toString();
					}
					else if (button.getText().toString().equals("Purchase Register col")) {
						inte.setClass(con, salregc.class);
						inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Global.rtype=button.getText().toString();
					}
					// Each branch reaches this call with the Intent it prepared.
					startActivity(inte);
				}
			});
			return row;
		}
	}
}
