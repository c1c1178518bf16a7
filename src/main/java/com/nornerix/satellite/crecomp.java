/*
 * Screen that creates a company record, or edits the name and password of an existing one, in the
 * shared "comp" database. onCreate wires up the views. When Global.iscompedit is "yes", it
 * preloads the row named by Global.cnm and locks the fields that cannot change. Two text watchers
 * mask the date fields as DD/MM/YYYY, and the checkbox shows or collapses the password row. The
 * register button checks every field, builds an escaped insert or update, refuses a name another
 * row already uses, and then opens gateway. A new company also gets its own folder of databases
 * from companycre.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class crecomp extends Activity {
	/**
	 * The validation messages give their roles: company name, address, mobile number, password,
	 * financial-year start and books-beginning date. In edit mode they are filled from columns 1
	 * to 3 and 5 to 7.
	 */
	EditText cnm, cadd, cno, pws, fyf, bbf;
	CheckBox csec;
	private Context con = this;
	LinearLayout llpws;
	/**
	 * Mirrors the checkbox. Edit mode sets it from the stored secure column, and the checkbox
	 * listener sets it afterwards. When true, the button requires a password and stores secure as
	 * '1'.
	 */
	boolean pwstat = false;
	Button b1;
	/**
	 * Shared by both date watchers and holds the last text either one wrote. A watcher skips the
	 * callback that its own setText triggers, because there s equals current.
	 */
	private String current = "";
	/**
	 * Mask whose tail fills the positions not yet typed: with 4 digits typed, substring(4) gives
	 * "YYYY".
	 */
	private String ddmmyyyy = "DDMMYYYY";
	/**
	 * Used only to find a month's last day. Its year is never set here, so month lengths follow
	 * the year the instance was created in.
	 */
	Calendar cal = Calendar.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);

		// Must run before setContentView, which rejects window-feature requests made after it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crcomp);
		cnm = (EditText) findViewById(R.id.cnm);
		cadd = (EditText) findViewById(R.id.cadd);
		cno = (EditText) findViewById(R.id.cno);
		pws = (EditText) findViewById(R.id.pws);
		fyf = (EditText) findViewById(R.id.finyrfr);
		bbf = (EditText) findViewById(R.id.bokbefr);

		csec = (CheckBox) findViewById(R.id.checkBox1);
		// Columns are read by position: 1 name, 2 address, 3 mobile, 4 secure flag, 5 password, 6
		// and 7 the two dates. Any failure, such as an empty cursor, stops the filling at that
		// point and is shown as a toast.
		if (Global.iscompedit == "yes") {
			try {
				dbhandel dbh = new dbhandel();
				// LIKE with an escaped name and no wildcards matches that name itself, ignoring
				// ASCII case in SQLite; moveToFirst takes the first such row.
				String sele = "select * from t1 where cnm like "
						+ DatabaseUtils.sqlEscapeString(String.valueOf(Global.cnm));
				Cursor c = dbh.selectd("comp", sele);
				c.moveToFirst();
				cnm.setText(c.getString(1));
				cadd.setText(c.getString(2));
				cadd.setEnabled(false);
				cno.setText(c.getString(3));
				cno.setEnabled(false);
				pws.setText(c.getString(5));
				pwstat = c.getInt(4) == 1;
				csec.setChecked(pwstat);
				fyf.setText(c.getString(6));
				fyf.setEnabled(false);
				bbf.setText(c.getString(7));
				bbf.setEnabled(false);
				c.close();
			} catch (Exception e) {
				Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
		// Runs in both modes, so the mobile field shows Global's mobno() and cannot be edited,
		// replacing any stored number.
		Global g = new Global();
		cno.setText(g.mobno());
		cno.setEnabled(false);
		fyf.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().equals(current)) {
					String clean = s.toString().replaceAll("[^\\d.]", "");
					String cleanC = current.replaceAll("[^\\d.]", "");

					// sel is the cursor position in the masked text: one per digit plus one for
					// each slash already passed. With a fourth digit typed, cl is 4, the loop adds
					// one for i=2 and i=4, and sel is 6, just after "01/04/".
					int cl = clean.length();
					int sel = cl;
					for (int i = 2; i <= cl && i < 6; i += 2) {
						sel++;
					}
					// Fix for pressing delete next to a forward slash
					if (clean.equals(cleanC))
						sel--;

					// Up to eight digits are padded from the mask, so "0104" becomes "0104YYYY"
					// and then "01/04/YYYY". With exactly eight digits nothing is added and no
					// range check runs.
					if (clean.length() < 9) {
						clean = clean + ddmmyyyy.substring(clean.length());
					} else {
						// This part makes sure that when we finish entering
						// numbers
						// the date is correct, fixing it otherwise
						int day = Integer.parseInt(clean.substring(0, 2));
						int mon = Integer.parseInt(clean.substring(2, 4));
						int year = Integer.parseInt(clean.substring(4, 8));

						// Only a ninth digit reaches this branch, and it is dropped. For
						// "310220259" the month stays 2 and day 31 is cut to February's last day
						// in cal's year.
						mon = mon > 12 ? 12 : mon;
						cal.set(Calendar.MONTH, mon - 1);

						day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal
								.getActualMaximum(Calendar.DATE) : day;
						// Years are held to 1900–2100 here, while the register button later
						// demands 2000–2099.
						year = (year < 1900) ? 1900 : (year > 2100) ? 2100
								: year;
						// A four-digit year still prints in full under %02d, so clean keeps its
						// eight-character DDMMYYYY layout for the split below.
						clean = String.format("%02d%02d%02d", day, mon, year);
					}
					try {
						clean = String.format("%s/%s/%s",
								clean.substring(0, 2), clean.substring(2, 4),
								clean.substring(4, 8));
						current = clean;
						fyf.setText(current);
						// The cursor is capped at the text length, which is 10 once masked.
						fyf.setSelection(sel < current.length() ? sel : current
								.length());
					} catch (Exception e) {
						Toast.makeText(con, e.toString(), Toast.LENGTH_LONG)
								.show();
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Same masking as the financial-year watcher, except that the year is not clamped and
		// formatting errors are not caught here.
		bbf.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().equals(current)) {
					String clean = s.toString().replaceAll("[^\\d.]", "");
					String cleanC = current.replaceAll("[^\\d.]", "");

					int cl = clean.length();
					int sel = cl;
					for (int i = 2; i <= cl && i < 6; i += 2) {
						sel++;
					}
					// Fix for pressing delete next to a forward slash
					if (clean.equals(cleanC))
						sel--;

					if (clean.length() < 9) {
						clean = clean + ddmmyyyy.substring(clean.length());
					} else {
						// This part makes sure that when we finish entering
						// numbers
						// the date is correct, fixing it otherwise
						int day = Integer.parseInt(clean.substring(0, 2));
						int mon = Integer.parseInt(clean.substring(2, 4));
						int year = Integer.parseInt(clean.substring(4, 8));

						mon = mon > 12 ? 12 : mon;
						cal.set(Calendar.MONTH, mon - 1);

						day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal
								.getActualMaximum(Calendar.DATE) : day;
						clean = String.format("%02d%02d%02d", day, mon, year);
					}
					clean = String.format("%s/%s/%s", clean.substring(0, 2),
							clean.substring(2, 4), clean.substring(4, 8));
					current = clean;
					bbf.setText(current);
					bbf.setSelection(sel < current.length() ? sel : current
							.length());

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		llpws = (LinearLayout) findViewById(R.id.llpws);
		b1 = (Button) findViewById(R.id.regisb);
		csec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Height is set in pixels on the layout params. Height 0 together with INVISIBLE
				// makes the row take no space at all.
				if (isChecked) {
					llpws.setVisibility(View.VISIBLE);
					pwstat = true;
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) llpws
							.getLayoutParams();
					llp.height = 100;
					llpws.setLayoutParams(llp);

				} else {
					pwstat = false;
					llpws.setVisibility(View.INVISIBLE);
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) llpws
							.getLayoutParams();
					llp.height = 0;
					llpws.setLayoutParams(llp);
				}
			}
		});
		b1.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				String sql;
				// Every check runs and appends its own message, so a single toast lists all the
				// problems found.
				boolean formOk = true;
				String msg = "";
				if (cnm.getText().toString().length() == 0) {
					formOk = false;
					msg = msg + "Mising company name \n";
				}
				if (cadd.getText().toString().length() == 0) {
					formOk = false;
					msg = msg + "Mising company Address \n";
				}
				// Counts characters after trimming, not digits.
				if (cno.getText().toString().trim().length() < 10) {
					formOk = false;
					msg = msg
							+ "Mobile no is either not entered or less then 10 digits \n";
				}
				if (pwstat && pws.getText().toString().length() == 0) {
					formOk = false;
					msg = msg + "Selected security status but password is blank"
							+ " \n";
				}
				if (fyf.getText().toString().length() == 0
						|| bbf.getText().toString().length() == 0) {
					formOk = false;
					msg = msg + "Please enter complete date \n";
				} else {
					// A validate result of 1 for either date is treated as invalid below. An
					// exception adds "Error in date", but the later checks still run.
					validatedate vd = new validatedate();
					int fyd = 0;
					int bbd = 0;
					try {
						fyd = vd.validate(fyf.getText().toString());
						bbd = vd.validate(bbf.getText().toString());
					} catch (Exception e) {
						formOk = false;
						msg = msg + "Error in date";
					}
					// placeholder letters left in either date mean it is incomplete
					if (fyf.getText().toString().indexOf('Y') > 0
							|| fyf.getText().toString().indexOf('D') > 0
							|| fyf.getText().toString().indexOf('M') > 0
							|| bbf.getText().toString().indexOf('Y') > 0
							|| bbf.getText().toString().indexOf('D') > 0
							|| bbf.getText().toString().indexOf('M') > 0) {
						formOk = false;
						msg = msg + "Please enter all values properly";
					} else {
						if (fyd == 1 || bbd == 1) {
							formOk = false;
							msg = msg + "Invalid date";
						} else {
							// Each date is range-checked for day 1–31, month 1–12 and year
							// 2000–2099. The day is not checked against the month's length here.
							String[] dt = fyf.getText().toString().split("/");
							int day = Integer.parseInt(dt[0]);
							int month = Integer.parseInt(dt[1]);
							int year = Integer.parseInt(dt[2]);
							if (day <= 0 || day > 31) {
								formOk = false;
								msg = msg + "Invalid date in financial year";
							}
							if (month <= 0 || month > 12) {
								formOk = false;
								msg = msg + "Invalid month in finanical year";
							}
							if (year > 1999 && year < 2100) {
							} else {
								formOk = false;
								msg = msg + "Invalid Year in financial year";
							}
							@SuppressWarnings("deprecation")
							Date dt1 = new Date(year, month - 1, day);
							String[] dt11 = bbf.getText().toString().split("/");
							int day1 = Integer.parseInt(dt11[0]);
							int month1 = Integer.parseInt(dt11[1]);
							int year1 = Integer.parseInt(dt11[2]);
							if (day1 <= 0 || day1 > 31) {
								formOk = false;
								msg = msg + "Invalid date in books start";
							}
							if (month1 <= 0 || month1 > 12) {
								formOk = false;
								msg = msg + "Invalid month in books start";
							}
							if (year1 > 1999 && year1 < 2100) {
							} else {
								formOk = false;
								msg = msg + "Invalid Year in books start";
							}
							@SuppressWarnings("deprecation")
							Date dt2 = new Date(year1, month1 - 1, day1);
							if (dt2.before(dt1)) {
								formOk = false;
								msg = msg
										+ "Books Beginning date must be greater than Financial Year\n";
							}
							// difference in whole days
							long daysApart = ((dt2.getTime() - dt1.getTime()) / 1000
									/ 60 / 60 / 24);
							// The limit is 360 days. For example, 01/04/2024 to 01/04/2025 is
							// about 365 days and is rejected.
							if (daysApart > 360) {
								formOk = false;
								msg = msg
										+ "Diff. Between Fin. Year Starting Date and Books Beginning date must be less or equal 9 months\n";
							}
						}
					}
				}
				if (!formOk) {
					Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
				}
				if (formOk) {
					// cdatabase runs this CREATE only when the comp file does not exist yet; an
					// existing file is just opened.
					sql = "CREATE TABLE IF NOT EXISTS t1 (cid INTEGER PRIMARY KEY AUTOINCREMENT,cnm text,cadd text,cno text,secure int(1) default 0,pws text,fyf text,bbf text);";
					dbhandel dbh = new dbhandel();
					dbh.con = con;
					dbh.cdatabase("comp", sql);
					// Whenever iscompedit is not "no", the edit branch below runs instead.
					if (Global.iscompedit == "no") {
						if (pwstat) {
							sql = "insert into t1 (cnm,cadd,cno,secure,pws,fyf,bbf) values("
									+ DatabaseUtils.sqlEscapeString(cnm.getText().toString())
									+ ","
									+ DatabaseUtils.sqlEscapeString(cadd.getText().toString())
									+ ","
									+ DatabaseUtils.sqlEscapeString(cno.getText().toString())
									+ ",'1',"
									+ DatabaseUtils.sqlEscapeString(pws.getText().toString())
									+ ","
									+ DatabaseUtils.sqlEscapeString(fyf.getText().toString())
									+ ","
									+ DatabaseUtils.sqlEscapeString(bbf.getText().toString()) + ");";
						} else {
							// Without security, secure is '0' and pws holds the text 'null', not
							// SQL NULL.
							sql = "insert into t1 (cnm,cadd,cno,secure,pws,fyf,bbf) values("
									+ DatabaseUtils.sqlEscapeString(cnm.getText().toString())
									+ ","
									+ DatabaseUtils.sqlEscapeString(cadd.getText().toString())
									+ ","
									+ DatabaseUtils.sqlEscapeString(cno.getText().toString())
									+ ",'0','null',"
									+ DatabaseUtils.sqlEscapeString(fyf.getText().toString())
									+ ","
									+ DatabaseUtils.sqlEscapeString(bbf.getText().toString()) + ");";
						}
						// The name is looked up with = before inserting. A null cursor, which
						// selectd returns on any failure, counts as a free name.
						String sele = "select * from t1 where cnm = "
								+ DatabaseUtils.sqlEscapeString(cnm.getText().toString());
						Cursor c = dbh.selectd("comp", sele);
						if (c == null || c.getCount() == 0) {
							dbh.insdata("comp", sql);
							// The comp row goes in first; then the company's own folder of
							// databases is built from the same form values.
							companycre();
							Toast.makeText(con, "Company Created Successfully",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(con,
									"Company already present or problem in entry",
									Toast.LENGTH_LONG).show();
						}
					} else {
						if (pwstat) {
							// Only the name, secure flag and password are written. Address, mobile
							// and dates were locked in onCreate and are left unchanged.
							sql = "update t1 set cnm = "
									+ DatabaseUtils.sqlEscapeString(cnm.getText().toString())
									+ ",secure='1',pws="
									+ DatabaseUtils.sqlEscapeString(pws.getText().toString())
									+ " where cnm="
									+ DatabaseUtils.sqlEscapeString(String.valueOf(Global.cnm));
						} else {
							sql = "update t1 set cnm = "
									+ DatabaseUtils.sqlEscapeString(cnm.getText().toString())
									+ ",secure='0',pws='null' where cnm="
									+ DatabaseUtils.sqlEscapeString(String.valueOf(Global.cnm));
						}
						String sele = "select * from t1 where cnm = "
								+ DatabaseUtils.sqlEscapeString(cnm.getText().toString());
						Cursor c = dbh.selectd("comp", sele);
						// The new name must be free, or the company's own name kept.
						if (c == null || c.getCount() == 0
								|| cnm.getText().toString().equals(Global.cnm)) {
							// The company's folder under /nornerix is renamed to the new name, so its
							// per-company databases follow the renamed row.
							File f1 = new File(Environment
									.getExternalStorageDirectory().toString()
									+ "/nornerix/" + Global.cnm);
							File f2 = new File(Environment
									.getExternalStorageDirectory().toString()
									+ "/nornerix/" + cnm.getText().toString());
							f1.renameTo(f2);
							dbh.insdata("comp", sql);
							Toast.makeText(con, "Company Edited Successfully",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(con,
									"Company already present or problem in entry",
									Toast.LENGTH_LONG).show();
						}
						if (c != null)
							c.close();
					}
					// Reached after any valid form, whether or not the row was saved.
					Intent inte = new Intent(crecomp.this, gateway.class);
					startActivity(inte);
				}
			}
		});

	}

	/**
	 * Builds the per-company databases under /nornerix/<name>: default groups, the date range and two
	 * opening ledgers.
	 */
	public void companycre() {
		// The folder is named by the typed company name. Each call below passes this path, and the
		// folder is made if it is missing.
		String pth = Environment
				.getExternalStorageDirectory().toString()
				+ "/nornerix/" + cnm.getText();
		dbhandel dbh = new dbhandel();
		dbh.con = con;
		String sql = "CREATE TABLE IF NOT EXISTS t1 (gid INTEGER PRIMARY KEY AUTOINCREMENT,gnm text,und text);";
		// Each database is created, running its CREATE, before any rows go in, because insdata
		// skips the SQL when the file is missing.
		dbh.cdatabase("groups", sql, pth);
		String grps[] = new String[] { "Branch / Divisions",
				"Capital Account", "Reserves & Surplus", "Current Assets",
				"Bank Accounts", "Cash-in-hand", "Deposits (Asset)",
				"Loans & Advances (Asset)", "Stock-in-hand", "Sundry Debtors",
				"Current Liabilities", "Duties & Taxes", "Provisions",
				"Sundry Creditors", "Direct Expenses", "Direct Incomes",
				"Fixed Assets", "Indirect Expenses", "Indirect Incomes",
				"Investments", "Loans (Liability)", "Bank OD A/c",
				"Secured Loans", "Unsecured Loans", "Misc. Expenses (ASSET)",
				"Purchase Accounts", "Sales Accounts", "Suspense A/c" };
		// ugrps[i] is the parent of grps[i], so the two 28-entry arrays must keep the same length
		// and order. For example, "Bank Accounts" at index 4 is stored under "Current Assets".
		String ugrps[] = new String[] { "primary", "primary",
				"Capital Account", "primary", "Current Assets",
				"Current Assets", "Current Assets", "Current Assets",
				"Current Assets", "Current Assets", "primary",
				"Current Liabilities", "Current Liabilities",
				"Current Liabilities", "primary", "primary", "primary",
				"primary", "primary", "primary", "primary",
				"Loans (Liability)", "Loans (Liability)",
				"Loans (Liability)", "primary", "primary", "primary", "primary" };
		for (int i = 0; i < grps.length; i = i + 1) {
			// Names are placed between single quotes without escaping, so none of them may contain
			// an apostrophe.
			sql = "insert into t1 (gnm,und) values('" + grps[i] + "','"
					+ ugrps[i] + "');";
			dbh.insdata("groups", sql, pth);
		}
		sql = "CREATE TABLE IF NOT EXISTS t1 (did INTEGER PRIMARY KEY AUTOINCREMENT,sdt datetime,edt datetime)";
		dbh.cdatabase("dtrng", sql, pth);
		String mdt[] = bbf.getText().toString().split("/");
		// dd/mm/yyyy becomes yyyy-mm-dd. For example, 01/04/2024 gives 2024-04-01 and an end of
		// 2025-03-31, the next 31 March; books from 01/02/2024 end on 2024-03-31.
		String msdt = mdt[2] + "-" + mdt[1] + "-" + mdt[0];
		String medt = String.valueOf(Integer.parseInt(mdt[2])
				+ (Integer.parseInt(mdt[1]) > 3 ? 1 : 0)) + "-03-31";
		sql = "insert into t1 (sdt,edt) values('" + msdt + "','" + medt
				+ "');";
		dbh.insdata("dtrng", sql, pth);
		sql = "CREATE TABLE if not EXISTS t1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat text, crt text,amt text,typ text,sgnm text);";
		dbh.cdatabase("ledg",sql,pth);
		// Two opening ledgers start at '0' Dr. The first is Cash, with crt 'Cash-in-hand' and sgnm
		// 'Current Assets'. The second is Profit & Loss A/c, with a null crt and sgnm 'primary'.
		sql = "insert into t1(dat,crt,amt,typ,sgnm) values('Cash','Cash-in-hand','0','Dr.','Current Assets');";
		dbh.insdata("ledg", sql, pth);
		sql = "insert into t1(dat,crt,amt,typ,sgnm) values('Profit & Loss A/c',null,'0','Dr.','primary');";
		dbh.insdata("ledg", sql, pth);
	}
}
