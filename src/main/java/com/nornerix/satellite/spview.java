/*
 * Shows one company's vouchers of the type named in Global.rtype (Contra, Sales or Purchase) as a
 * sorted list, and lets the user open, add or delete them. onCreate sets the headers and period,
 * then calls loaddata. loaddata opens the matching SQLite file (cont, sale or pur, or that name
 * plus .dat) and reads vchr1 rows into the parallel arrays did, ddate, data and hdata. It sorts
 * them through spPerson and hands them to MyCustomAdapter. The context menu deletes one row by
 * voucher number, or all listed rows, then starts a fresh spview to show the result.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Lists the vouchers of the type in Global.rtype. They are read from a SQLite file under external
 * storage at /nornerix/ + Global.cnm + Global.dpath.
 */
public class spview extends Activity {

	/**
	 * did, ddate, data and hdata are parallel arrays indexed by list position: voucher number,
	 * date, particulars (drnm1) and amount. loaddata replaces these placeholders before it
	 * attaches the adapter.
	 */
	public String[] did = { "No Net Connection" };
	public String[] ddate = { "No Net Connection" };
	public String[] data = { "No Net Connection" };
	public String[] hdata = { "No Data " };
	ListView myList;
	Button newButton;

	TextView titleText;
	TextView periodText;
	TextView rtype;

	TextView dateHeader;
	TextView particularsHeader;
	TextView amountHeader;
	/**
	 * Opened by loaddata; the delete handlers open their own local connection instead of reusing
	 * this one.
	 */
	private SQLiteDatabase mDataBase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rsr);

		titleText = (TextView) findViewById(R.id.tvxm1);
		periodText = (TextView) findViewById(R.id.tVfrm2);
		rtype = (TextView) findViewById(R.id.tVrepnm);
		dateHeader = (TextView) findViewById(R.id.tV5);
		particularsHeader = (TextView) findViewById(R.id.tV7);
		amountHeader = (TextView) findViewById(R.id.tV6);
		newButton = (Button) findViewById(R.id.button1);

		// Records this screen in Global.from and passes the voucher type as "cnm" before starting
		// salreceipt.
		newButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent inte = new Intent();
				inte.setClass(spview.this, salreceipt.class);
				Global.from = "spview";
				inte.putExtra("cnm", Global.rtype);
				startActivity(inte);
			}
		});

		dateHeader.setText("Date");
		particularsHeader.setText("Particulars");
		// Each known type sets the amount column heading and the title; any other value leaves the
		// layout's own text.
		if (Global.rtype.equals("Contra")) {
			amountHeader.setText("Credit");
			rtype.setText("Contra Vouchers");
		} else if (Global.rtype.equals("Sales")) {
			amountHeader.setText("Debit");
			rtype.setText("Sales Vouchers");
		} else if (Global.rtype.equals("Purchase")) {
			amountHeader.setText("Credit");
			rtype.setText("Purchase Vouchers");
		}

		periodText.setText("Period :" + Global.sdt + " To " + Global.edt);

		// loaddata must run after the views above are found, since it writes titleText and looks
		// up the list.
		loaddata();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.targetView is the long-pressed list row; its tvid text is the voucher number
		// getView put there.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.del:
			View aItem = info.targetView;
			TextView vnoView = (TextView) aItem
					.findViewById(R.id.tvid);
			// Read before the dialog is shown and captured by the YES handler, so the delete uses
			// the number of the row that was long-pressed.
			String mrid = vnoView.getText().toString();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm");
			builder.setMessage("Are you sure Delete?");

			builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							try {
								String DB_PATH = "";
								String DB_NAME = "";

								// The file name is chosen from rtype the same way loaddata chooses
								// it, so the delete reaches the file the list was read from.
								if (Global.rtype.equals("Contra")) {
									DB_NAME = "cont";
								} else if (Global.rtype.equals("Sales")) {
									DB_NAME = "sale";

								} else if (Global.rtype.equals("Purchase")) {
									DB_NAME = "pur";
								}
								File file = new File(Environment
										.getExternalStorageDirectory()
										.toString()
										+ "/nornerix/" + Global.cnm + Global.dpath);
								DB_PATH = file.getPath() + "/";
								File dbFile = new File(DB_PATH + DB_NAME);
								// If neither the plain nor the .dat file exists, nothing is
								// deleted and the dialog just closes.
								if (dbFile.exists() || new File(DB_PATH + DB_NAME + ".dat").exists()) {

									SQLiteDatabase.CursorFactory cf = null;
									// Flag 0 is SQLiteDatabase.OPEN_READWRITE, which the delete
									// needs. As in loaddata, ".dat" is opened when the plain name fails.
									SQLiteDatabase mDataBase;
									try {
										mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, cf, 0);
									} catch (Exception ef) {
										mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + ".dat", cf, 0);
									}
									// delete
									mDataBase.delete("vchr1", "vno=?",
											new String[] { mrid });

									// refresh screen
									Intent intent = new Intent();
									// The list is rebuilt by starting a new spview, which runs
									// onCreate and loaddata again; this instance is not finished,
									// so it stays beneath the new one.
									intent.setClass(spview.this, spview.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);

								}
							} catch (Exception e) {
								// Any failure, such as a file that will not open, is shown as a
								// toast with the exception text, and the dialog still closes.
								Toast.makeText(spview.this, e.toString(),
										Toast.LENGTH_LONG).show();
							}

							dialog.dismiss();
						}
					});
			builder.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

			return true;
		// This removes the rows of vchr1 that the list reads, by the same vtype filter as loaddata.
		case R.id.mdall:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Confirm");
			builder1.setMessage("Are you sure Delete All?");

			builder1.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							try {
								String DB_PATH = "";
								String DB_NAME = "";

								if (Global.rtype.equals("Contra")) {
									DB_NAME = "cont";
								} else if (Global.rtype.equals("Sales")) {
									DB_NAME = "sale";

								} else if (Global.rtype.equals("Purchase")) {
									DB_NAME = "pur";
								}
								File file = new File(Environment
										.getExternalStorageDirectory()
										.toString()
										+ "/nornerix/" + Global.cnm + Global.dpath);
								DB_PATH = file.getPath() + "/";
								File dbFile = new File(DB_PATH + DB_NAME);
								// Same file choice and .dat fallback as the single delete.
								if (dbFile.exists() || new File(DB_PATH + DB_NAME + ".dat").exists()) {

									SQLiteDatabase.CursorFactory cf = null;
									SQLiteDatabase mDataBase;
									try {
										mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, cf, 0);
									} catch (Exception ef) {
										mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + ".dat", cf, 0);
									}
									// delete the rows loaddata lists: Contra and Purchase only their vtype
									String sql = "delete FROM vchr1" + (Global.rtype.equals("Contra") ? " where vtype='cont'"
											: Global.rtype.equals("Purchase") ? " where vtype='purc'" : "");
									// For Sales the string is just "delete FROM vchr1", which
									// clears the whole table in the sale file, as loaddata lists
									// every Sales row.
									mDataBase.execSQL(sql);

									// refresh screen
									Intent intent = new Intent();
									intent.setClass(spview.this, spview.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);

								}
							} catch (Exception e) {
								Toast.makeText(spview.this, e.toString(),
										Toast.LENGTH_LONG).show();
							}

							dialog.dismiss();
						}
					});
			builder1.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alert1 = builder1.create();
			alert1.show();

			return true;

		default:
			// Other menu items are reported as handled and do nothing.
			return true;
		}

	}

	/**
	 * Reads, reformats and sorts the vouchers of the current type, then builds the list and its
	 * click and long-press handling from the four arrays.
	 */
	public void loaddata() {

		ArrayList<String> id = new ArrayList<String>();
		ArrayList<String> dt = new ArrayList<String>();
		ArrayList<String> crt = new ArrayList<String>();
		ArrayList<String> amt = new ArrayList<String>();
		ArrayList<String> sa = new ArrayList<String>();
		String DB_PATH = "";
		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + "/nornerix/" + Global.cnm + Global.dpath);
		DB_PATH = file.getPath();

		SQLiteDatabase.CursorFactory cf = null;
		try {
			Cursor c = null;
			// The file is opened read-write (flag 0) under the plain name, then under name +
			// ".dat" if that open throws; a second failure leaves the outer try.
			if (Global.rtype.equals("Contra")) {
				try {
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/cont",
							cf, 0);
				} catch (Exception e) {
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH
							+ "/cont.dat", cf, 0);
				}
			} else if (Global.rtype.equals("Sales")) {
				try {
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/sale",
							cf, 0);
				} catch (Exception e) {
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH
							+ "/sale.dat", cf, 0);
				}
			} else if (Global.rtype.equals("Purchase")) {
				try {
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/pur",
							cf, 0);
				} catch (Exception e) {
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH
							+ "/pur.dat", cf, 0);
				}
			}
			// c stays null when rtype matches no known type; c.moveToNext then throws into the
			// empty catch, and the list comes up empty.
			if (Global.rtype.equals("Contra")) {
				c = mDataBase.rawQuery("SELECT * FROM vchr1 where vtype='cont'",
						null);
			}
			if (Global.rtype.equals("Sales")) {
				c = mDataBase.rawQuery("SELECT * FROM vchr1", null);
			}
			if (Global.rtype.equals("Purchase")) {
				c = mDataBase.rawQuery(
						"SELECT * FROM vchr1 where vtype='purc'", null);
			}

			while (c.moveToNext()) {
				// vno, dat, drnm1 and drnm1amt become the voucher number, date, particulars and
				// amount of each row.
				int id_idx = c.getColumnIndex("vno");
				int dt_idx = c.getColumnIndex("dat");
				int crt_idx = c.getColumnIndex("drnm1");
				int amt_idx = c.getColumnIndex("drnm1amt");

				id.add(c.getString(id_idx));
				dt.add(c.getString(dt_idx));
				crt.add(c.getString(crt_idx));
				amt.add(c.getString(amt_idx));

			}
		} catch (Exception e) {

		}

		// Any exception above is swallowed, so the arrays hold the rows read before it, or none.
		ddate = dt.toArray(new String[] {});
		data = crt.toArray(new String[] {});
		hdata = amt.toArray(new String[] {});
		did = id.toArray(new String[] {});
		// yyyy-mm-dd -> dd-mm-yyyy
		for (int i = 0; i < ddate.length; i++) {
			// Each date needs at least two dashes, or mdt[2] throws; this loop is outside the try,
			// so that failure leaves loaddata. Example: "2023-04-05" becomes "05-04-2023".
			String[] mdt = ddate[i].split("-");
			String ndt = mdt[2].trim() + "-" + mdt[1].trim() + "-"
					+ mdt[0].trim();
			ddate[i] = ndt;
		}
		for (int i = 0; i < hdata.length; i++) {
			if (hdata[i] != "" || hdata[i] != null) {
				try {
					// Amounts are shown unsigned, with two decimals and at least two integer
					// digits: "-1234.5" gives "1234.50" and "5" gives "05.00". A null or
					// non-numeric value ends in the catch and shows "0.00".
					float val = Math
							.abs(Float.parseFloat(hdata[i].toString()));

					DecimalFormat df = new DecimalFormat("#.00");
					df.setMinimumIntegerDigits(2);
					df.setMaximumFractionDigits(2);
					hdata[i] = String.valueOf(df.format(val));
				} catch (Exception e) {
					hdata[i] = "0.00";
				}
			}
		}
		// sorting
		List<spPerson> pert = new ArrayList<spPerson>();

		for (int i = 0; i < data.length; i++) {
			spPerson p1 = new spPerson();
			p1.setDid(did[i]);
			String[] mdt = ddate[i].split("-");
			// Date(int, int, int) counts the year from 1900, so passing the full year shifts it:
			// "05-04-2023" becomes 5 April 3923. getView later subtracts 1900 to show 2023 again.
			// The month argument is zero-based, hence the -1.
			p1.setDate(new Date(Integer.parseInt(mdt[2]), Integer
					.parseInt(mdt[1]) - 1, Integer.parseInt(mdt[0])));
			p1.setData(data[i]);
			p1.setHdata(hdata[i]);
			pert.add(p1);
		}
		// Each row's fields travel together in one spPerson, so the four arrays stay aligned after
		// sorting by spPersonDOBComparator.
		Collections.sort(pert, new spPersonDOBComparator());
		id = new ArrayList<String>();
		dt = new ArrayList<String>();
		crt = new ArrayList<String>();
		amt = new ArrayList<String>();

		for (spPerson person : pert) {
			id.add(person.getDid());
			// This stores Date.toGMTString() text, which getView parses back with new Date(String)
			// in every time zone.
			dt.add(person.getDate().toGMTString());
			crt.add(person.getData());
			amt.add(person.getHdata());

		}
		// The arrays now hold the sorted order, and ddate holds GMT date text rather than
		// dd-mm-yyyy.
		ddate = dt.toArray(new String[] {});
		data = crt.toArray(new String[] {});
		hdata = amt.toArray(new String[] {});
		did = id.toArray(new String[] {});

		titleText.setText(Global.cnm);
		myList = (ListView) findViewById(R.id.listView1);
		// Each call creates a new adapter. It reads the outer fields directly, so it sees the
		// arrays just set.
		myList.setAdapter(new MyCustomAdapter());
		myList.setCacheColorHint(0x00000000);
		myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		myList.setDivider(null);

		// Registering the list turns on the long-press menu that onContextItemSelected handles.
		registerForContextMenu(myList);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The row's voucher number is sent as "cid". The New button sends the type as
				// "cnm" instead.
				String cmsg = ((TextView) view.findViewById(R.id.tvid))
						.getText().toString();
				Intent inte = new Intent(spview.this, salreceipt.class);
				Global.from = "spview";
				inte.putExtra("cid", cmsg);
				startActivity(inte);
			}
		});
	}

	class MyCustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows data; the other three arrays have the same length because they
			// are filled from the same rows.
			return data.length;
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
			// Each call inflates a new row and ignores convertView. Even positions use the even
			// layout and odd positions the odd one; both branches fill the row the same way.
			final View row;
			String disp = "";
			LayoutInflater inflater = getLayoutInflater();
			if (position % 2 == 0) {
				row = inflater.inflate(R.layout.rsr_list_row_layout_even,
						parent, false);
				// textid
				TextView textdid = (TextView) row.findViewById(R.id.tvid);
				// The voucher number goes into tvid, where the context menu and the click handler
				// read it back.
				textdid.setText(did[position]);

				// textdt

				TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);

				disp = ddate[position];
				// Parses the Date.toGMTString() text stored by loaddata.
				Date dt = new Date(disp);
				// Formatting back to yyyy-MM-dd yields the shifted year, e.g. "3923-04-05", which
				// the next lines turn into "05-04-2023".
				disp = new SimpleDateFormat("yyyy-MM-dd").format(dt);

				String[] mdt = disp.split("-");
				// Subtracting 1900 undoes the year offset added in loaddata.
				int yr = Integer.parseInt(mdt[0].trim()) - 1900;
				String mn = String.valueOf(Integer.parseInt(mdt[1].trim()));
				String dd = mdt[2].trim();
				// Day and month are zero-padded to two digits.
				if (mdt[2].trim().length() == 1) {
					dd = "0" + mdt[2].trim();
				} else {
					dd = mdt[2].trim();
				}
				if (mn.trim().length() == 1) {
					mn = "0" + mn.trim();
				} else {
					mn = mn.trim();
				}
				if (mn.equals("00")) {
					mn = "12";
					yr = yr - 1;
				}

				disp = dd + "-" + mn + "-" + String.valueOf(yr);
				textdLabel.setText(disp);

				// text data

				TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
				textLabel.setText(data[position]);

				// text hdata
				TextView texthLabel = (TextView) row.findViewById(R.id.tvam);
				texthLabel.setText(hdata[position]);

				// status
				TextView textdstat = (TextView) row.findViewById(R.id.tvstat);
				// The status column is always left blank.
				textdstat.setText("");

			} else {
				row = inflater.inflate(R.layout.rsr_list_row_layout_odd,
						parent, false);
				// textid
				TextView textdid = (TextView) row.findViewById(R.id.tvid);
				textdid.setText(did[position]);

				// textdt

				TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);

				disp = ddate[position];
				// Same date round trip as in the even branch.
				Date dt = new Date(disp);
				disp = new SimpleDateFormat("yyyy-MM-dd").format(dt);

				String[] mdt = disp.split("-");
				int yr = Integer.parseInt(mdt[0].trim()) - 1900;
				String mn = String.valueOf(Integer.parseInt(mdt[1].trim()));
				String dd = "";
				if (mdt[2].trim().length() == 1) {
					dd = "0" + mdt[2].trim();
				} else {
					dd = mdt[2].trim();
				}
				if (mn.trim().length() == 1) {
					mn = "0" + mn.trim();
				} else {
					mn = mn.trim();
				}
				if (mn.equals("00")) {
					mn = "12";
					yr = yr - 1;
				}

				disp = dd + "-" + mn + "-" + String.valueOf(yr);
				textdLabel.setText(disp);

				// text data

				TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
				textLabel.setText(data[position]);

				// text hdata
				TextView texthLabel = (TextView) row.findViewById(R.id.tvam);
				texthLabel.setText(hdata[position]);

				// status
				TextView textdstat = (TextView) row.findViewById(R.id.tvstat);
				textdstat.setText("");

			}

			return row;
		}

	}

}
