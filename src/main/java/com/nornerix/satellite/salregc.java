/*
 * Shows a columnar sales or purchase register for the company in Global.cnm. loaddata reads every
 * row of table vchr1 from the "sale" or "pur" SQLite book that Global.rtype selects, formats the
 * amounts and keeps only vouchers dated from Global.sdt to Global.edt. It stores them in ten
 * parallel arrays and writes the column sums into labels. The list adapter and the PDF export both
 * read those arrays, so index i is the same voucher in each, and both expect ddate in the
 * Date.toGMTString form that loaddata writes. The options menu exports the rows and totals as a
 * PDF table, and the context menu deletes one voucher number or the whole table after a
 * confirmation, then relaunches the screen.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Anchor;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Chapter;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Font.FontFamily;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class salregc extends Activity {
	/**
	 * Single-entry placeholder arrays that the adapter shows only until loaddata replaces them.
	 * After that, did, ddate, data and vtype run parallel with the six amount arrays below.
	 */
	public String[] did = { "No Net Connection" };
	public String[] ddate = { "No Net Connection" };
	public String[] data = { "No Net Connection" };
	public String[] vtype = { "No Net Connection" };
	/**
	 * Amount columns, null until loaddata fills them: gross, sales or purchase account, two added
	 * taxes and two deducted taxes. After formatting, each numeric entry is an unsigned string
	 * with two decimals.
	 */
	public String[] grtot;
	public String[] asalac;
	public String[] atax1;
	public String[] atax2;
	public String[] alas1;
	public String[] alas2;
	/**
	 * bgtot, bsal, btax1, btax2, bles1 and bles2 receive the column sums in loaddata, and
	 * createTable reads them back for the PDF total row.
	 */
	TextView tv, bgtot, bsal, btax1, btax2, bles1, bles2;
	TextView tvfdt, rtype, rfr, tsal, obal, dbal, cbal, clobal, cclobal;
	/**
	 * Set by loaddata to the book it opened; the delete handlers open their own local handle
	 * instead.
	 */
	private SQLiteDatabase mDataBase;
	ListView myList;
	/**
	 * Shared 18-point bold Times font, used only for the company-name heading of the PDF.
	 */
	private static Font catFont = new Font(FontFamily.TIMES_ROMAN, 18,
			Font.BOLD);
	TextView tax1Label, tax2Label, less1Label;

	/**
	 * Inflates R.menu.multi, which holds the export item handled in onOptionsItemSelected;
	 * returning true lets the menu show.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.multi, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.eap:
			// The PDFS folder sits under the company's folder on external storage, and mkdirs also
			// creates any missing parent folders.
			File cpath = new File(Environment.getExternalStorageDirectory()
					.toString() + "/nornerix/" + Global.cnm + "/PDFS");
			if (!cpath.isDirectory()) {
				cpath.mkdirs();
			}

			Document document = new Document();
			// The output file name follows the report type. For any other Global.rtype no writer
			// is attached to the document, and an exception from opening the stream is caught and
			// kept only in a local string.
			try {
				if (Global.rtype.equals("Sales Register col")) {
					PdfWriter.getInstance(document, new FileOutputStream(cpath
							+ "/SalRegicol.pdf"));
				}
				if (Global.rtype.equals("Purchase Register col")) {
					PdfWriter.getInstance(document, new FileOutputStream(cpath
							+ "/PurRegicol.pdf"));
				}
			} catch (Exception e) {
				String x1 = e.toString();
			}
			// The document must be open before addContent adds to it, and close finishes the
			// written file.
			document.open();
			try {
				addContent(document);
			} catch (DocumentException e) {
				e.printStackTrace();
			}

			document.close();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds a chapter headed by the company name, with the report title and the period line as
	 * two sections. The table goes into the period section after two blank lines.
	 */
	private void addContent(Document document) throws DocumentException {
		Anchor anchor = new Anchor(Global.cnm, catFont);
		// rtype's text is the plain report name that loaddata set, so it also serves as the anchor
		// name.
		anchor.setName(rtype.getText().toString());

		// Second parameter is the number of the chapter
		Chapter catPart = new Chapter(new Paragraph(anchor), 0);
		catPart.addSection(rtype.getText().toString());
		Section subCatPart = catPart.addSection(" For : " + Global.sdt + " - "
				+ Global.edt);

		Paragraph paragraph = new Paragraph();
		addEmptyLine(paragraph, 2);
		subCatPart.add(paragraph);

		createTable(subCatPart);

		// now add all this to the document
		document.add(catPart);
	}

	public void createTable(Section subCatPart) throws BadElementException {

		// Ten columns whose widths are relative: they add up to 12.6, so Particulars at 2 takes
		// about 16 percent of the table width.
		PdfPTable table = new PdfPTable(10);

		float[] columnWidths = new float[] { 1.2f, 2f, 0.8f, 0.8f, 1.3f, 1.3f,
				1.3f, 1.3f, 1.3f, 1.3f };
		try {
			table.setWidths(columnWidths);

		} catch (DocumentException e) {
			e.printStackTrace();
		}

		// The header order here must match the cell order of each data row and of the total row
		// below, or values land under the wrong headings.
		PdfPCell dateHeader = new PdfPCell(new Phrase("Date"));
		dateHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(dateHeader);

		PdfPCell partHeader = new PdfPCell(new Phrase("Particulars"));
		partHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(partHeader);

		PdfPCell vtypeHeader = new PdfPCell(new Phrase("Vch. Type"));
		vtypeHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(vtypeHeader);

		PdfPCell vnoHeader = new PdfPCell(new Phrase("Vch. No."));
		vnoHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(vnoHeader);

		PdfPCell grossHeader = new PdfPCell(new Phrase("Gross"));
		grossHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(grossHeader);

		// The account column is titled by register type and left blank for any other type.
		String vtyp = "";
		if (Global.rtype.equals("Sales Register col")) {
			vtyp = "Sales A/c";
		}
		if (Global.rtype.equals("Purchase Register col")) {
			vtyp = "Pur. A/c";
		}
		PdfPCell accHeader = new PdfPCell(new Phrase(vtyp));
		accHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(accHeader);
		PdfPCell tax1Header = new PdfPCell(new Phrase("Add. Tax 1"));
		tax1Header.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(tax1Header);
		PdfPCell tax2Header = new PdfPCell(new Phrase("Add. Tax 2"));
		tax2Header.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(tax2Header);
		PdfPCell less1Header = new PdfPCell(new Phrase("Less Tax 1"));
		less1Header.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(less1Header);
		PdfPCell less2Header = new PdfPCell(new Phrase("Less Tax 2"));
		less2Header.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(less2Header);
		// Marks the first row as a header, which iText repeats at the top of each page the table
		// spans.
		table.setHeaderRows(1);

		// Each row reads index i from all ten arrays, which loaddata fills to equal lengths.
		// data.length therefore bounds every one of them.
		for (int i = 0; i < data.length; i++) {
			try {
				String disp = ddate[i];
				// The zone is read from the text with the rest of the Date.toGMTString() output,
				// in English whatever the device language. Text that fails to parse leaves date
				// null, and format then throws. The catch below then drops the whole row before
				// any of its cells are added.
				SimpleDateFormat inputFormat = new SimpleDateFormat(
						"d MMM yyyy HH:mm:ss zzz",
						Locale.US);
				// The parsed zone overrides this one, so the local midnight the text was written
				// in is formatted back in the device zone and year, month and day survive.
				inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

				SimpleDateFormat outputFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				Date date = null;
				try {
					date = inputFormat.parse(disp);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				disp = outputFormat.format(date);

				// Traced for a stored "2023-04-15" on a UTC device: ddate holds "15 Apr 3923
				// 00:00:00 GMT", which formats to "3923-04-15". Subtracting 1900 undoes the offset
				// that Date(int, int, int) added in loaddata and gives 2023, so the cell reads
				// "15-04-2023".
				String[] mdt = disp.split("-");
				int yr = Integer.parseInt(mdt[0].trim()) - 1900;
				mdt[1] = String.valueOf(Integer.parseInt(mdt[1].trim()));
				if (mdt[2].trim().length() == 1) {
					mdt[2] = "0" + mdt[2].trim();
				} else {
					mdt[2].trim();
				}
				if (mdt[1].trim().length() == 1) {
					mdt[1] = "0" + mdt[1].trim();
				} else {
					mdt[1].trim();
				}
				if (mdt[1].equals("00")) {
					mdt[1] = "12";
					yr = yr - 1;
				}
				String mrr = mdt[2].trim() + "-" + mdt[1] + "-" + String.valueOf(yr);

				// substring(0, 10) needs the day-month-year text to be at least ten characters,
				// which holds for a four-digit year. A shorter result throws, and the catch below
				// drops the row.
				PdfPCell dateCell = new PdfPCell(new Phrase(mrr.substring(0, 10)));
				dateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(dateCell);

				// Text columns are left-aligned and the voucher number and amounts right-aligned,
				// as in the headers' column order.
				PdfPCell partCell = new PdfPCell(new Phrase(data[i]));
				partCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(partCell);

				PdfPCell vtypeCell = new PdfPCell(new Phrase(vtype[i]));
				vtypeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(vtypeCell);

				PdfPCell vnoCell = new PdfPCell(new Phrase(did[i]));
				vnoCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(vnoCell);
				PdfPCell grossCell = new PdfPCell(new Phrase(grtot[i]));
				grossCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(grossCell);
				PdfPCell accCell = new PdfPCell(new Phrase(asalac[i]));
				accCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(accCell);
				PdfPCell tax1Cell = new PdfPCell(new Phrase(atax1[i]));
				tax1Cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(tax1Cell);
				PdfPCell tax2Cell = new PdfPCell(new Phrase(atax2[i]));
				tax2Cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(tax2Cell);
				PdfPCell less1Cell = new PdfPCell(new Phrase(alas1[i]));
				less1Cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(less1Cell);
				PdfPCell less2Cell = new PdfPCell(new Phrase(alas2[i]));
				less2Cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(less2Cell);

			} catch (Exception e) {
				String x = e.toString();
			}
		}

		// The total row uses three blank cells under Date, Particulars and Vch. Type and puts
		// "Total :" under Vch. No. The six sums follow, making the ten cells a row needs.
		PdfPCell blank1 = new PdfPCell(new Phrase(""));
		blank1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(blank1);

		PdfPCell blank2 = new PdfPCell(new Phrase(""));
		blank2.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(blank2);

		PdfPCell blank3 = new PdfPCell(new Phrase(""));
		blank3.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(blank3);

		PdfPCell totalLabel = new PdfPCell(new Phrase("Total :"));
		totalLabel.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(totalLabel);
		// The totals come from the screen labels rather than being summed again, so the PDF
		// matches the screen. If loaddata stopped before setting them, the labels' layout text is
		// printed instead.
		PdfPCell grossTotal = new PdfPCell(new Phrase(bgtot.getText().toString()));
		grossTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(grossTotal);
		PdfPCell accTotal = new PdfPCell(new Phrase(bsal.getText().toString()));
		accTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(accTotal);
		PdfPCell tax1Total = new PdfPCell(new Phrase(btax1.getText().toString()));
		tax1Total.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(tax1Total);
		PdfPCell tax2Total = new PdfPCell(new Phrase(btax2.getText().toString()));
		tax2Total.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(tax2Total);
		PdfPCell less1Total = new PdfPCell(new Phrase(bles1.getText().toString()));
		less1Total.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(less1Total);
		PdfPCell less2Total = new PdfPCell(new Phrase(bles2.getText().toString()));
		less2Total.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(less2Total);

		subCatPart.add(table);

	}

	/**
	 * Each one-space paragraph renders as one blank line; a number of zero or less adds nothing.
	 */
	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		// Android only accepts requestWindowFeature before content is set, so this call has to
		// come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.csaledg);
		// Every label is looked up before loaddata runs, because loaddata writes into them and
		// would fail on a null view.
		tv = (TextView) findViewById(R.id.tvxm1);
		tvfdt = (TextView) findViewById(R.id.tVfrm2);
		rtype = (TextView) findViewById(R.id.tVrepnm);
		rfr = (TextView) findViewById(R.id.tVrepfr);
		tsal = (TextView) findViewById(R.id.tVsal4);
		tax1Label = (TextView) findViewById(R.id.tV5);
		less1Label = (TextView) findViewById(R.id.tV7);
		tax2Label = (TextView) findViewById(R.id.tV6);
		obal = (TextView) findViewById(R.id.tVobal);
		dbal = (TextView) findViewById(R.id.tVtdr);
		cbal = (TextView) findViewById(R.id.tVtcr);
		clobal = (TextView) findViewById(R.id.tVcbdr);
		cclobal = (TextView) findViewById(R.id.tVccbdr);
		bgtot = (TextView) findViewById(R.id.tVbgtot);
		bsal = (TextView) findViewById(R.id.tVbsal4);
		btax1 = (TextView) findViewById(R.id.tVbtax1);
		btax2 = (TextView) findViewById(R.id.tVbtax2);
		bles1 = (TextView) findViewById(R.id.tVbles1);
		bles2 = (TextView) findViewById(R.id.tVbles2);

		loaddata();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Supplies the delete items for list rows; loaddata registers the list for this menu.
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// targetView is the row that was long-pressed, whose hidden tvid field carries the voucher
		// number.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		String mrid;
		AlertDialog alert;
		switch (item.getItemId()) {
		case R.id.del:

			// tvid holds did[position] as set in getView, so mrid is the voucher number of that
			// row.
			mrid = ((TextView) info.targetView.findViewById(R.id.tvid))
					.getText().toString();
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm");
			builder.setMessage("Are you sure Delete?");
			builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							try {

								// "pur" for the purchase register and "sale" for every other type,
								// mirroring the books loaddata opens.
								String DB_NAME = Global.rtype
										.equals("Purchase Register col") ? "pur" : "sale";
								File file = new File(
										Environment
												.getExternalStorageDirectory()
												.toString()
												+ "/nornerix/"
												+ Global.cnm
												+ Global.dpath);
								String DB_PATH = file.getPath() + "/";
								File dbFile = new File(DB_PATH + DB_NAME);
								// Acts only when the register's own book exists, opened as
								// loaddata opens it: the plain name, else the ".dat" one.
								if (dbFile.exists() || new File(DB_PATH + DB_NAME + ".dat").exists()) {
									SQLiteDatabase mDataBase;
									SQLiteDatabase.CursorFactory cf = null;
									try {
										mDataBase = SQLiteDatabase
												.openDatabase(
														DB_PATH + DB_NAME, cf,
														SQLiteDatabase.OPEN_READWRITE);
									} catch (Exception ey) {
										mDataBase = SQLiteDatabase.openDatabase(
												DB_PATH + DB_NAME + ".dat", cf,
												SQLiteDatabase.OPEN_READWRITE);
									}

									// Removes every row whose vno matches, so vouchers that share
									// a number are deleted together.
									mDataBase.delete("vchr1", "vno=?",
											new String[] { mrid });

									// Starts a fresh instance, whose onCreate and loaddata read
									// the table again. The intent carries no extras, so the lnm
									// and amo header text is not added, and this instance is not
									// finished here.
									Intent intent = new Intent();
									intent.setClass(salregc.this,
											salregc.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);

								}
							} catch (Exception ey) {
								Toast.makeText(salregc.this,
										ey.toString(), Toast.LENGTH_LONG).show();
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

			alert = builder.create();
			alert.show();

			break;

		case R.id.mdall:
			final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Confirm");
			builder1.setMessage("Are you sure Delete All?");
			builder1.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							try {

								String DB_NAME = Global.rtype
										.equals("Purchase Register col") ? "pur" : "sale";
								File file = new File(
										Environment
												.getExternalStorageDirectory()
												.toString()
												+ "/nornerix/"
												+ Global.cnm
												+ Global.dpath);
								String DB_PATH = file.getPath() + "/";
								File dbFile = new File(DB_PATH + DB_NAME);
								if (dbFile.exists() || new File(DB_PATH + DB_NAME + ".dat").exists()) {
									SQLiteDatabase mDataBase;
									SQLiteDatabase.CursorFactory cf = null;
									try {
										mDataBase = SQLiteDatabase
												.openDatabase(
														DB_PATH + DB_NAME, cf,
														SQLiteDatabase.OPEN_READWRITE);
									} catch (Exception ey) {
										mDataBase = SQLiteDatabase.openDatabase(
												DB_PATH + DB_NAME + ".dat", cf,
												SQLiteDatabase.OPEN_READWRITE);
									}
									// With no WHERE clause this removes every voucher in the book,
									// including those outside the period on screen.
									String sql = "delete FROM vchr1";
									mDataBase.execSQL(sql);

									Intent intent = new Intent();
									intent.setClass(salregc.this,
											salregc.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);

								}
							} catch (Exception ey) {
								Toast.makeText(salregc.this,
										ey.toString(), Toast.LENGTH_LONG).show();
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

			alert = builder1.create();
			alert.show();

			break;
		}

		// Returns true for every item, including ones neither case handles.
		return true;
	}

	public void loaddata() {
		// Extras exist only when the launcher supplied them. The relaunch after a delete passes
		// none, so that run skips this block.
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String lnm = extras.getString("lnm");
			String amo = extras.getString("amo");

			// Appended to the layout's own text; for the sales and purchase types the block below
			// overwrites rtype with the plain report name.
			rtype.setText(rtype.getText() + " " + lnm);
			rfr.setText(rfr.getText() + " " + Global.sdt + "-"
					+ Global.edt);

			obal.setText(amo);

		}

		ArrayList<String> id = new ArrayList<String>();

		ArrayList<String> dt = new ArrayList<String>();

		ArrayList<String> parti = new ArrayList<String>();

		ArrayList<String> gtot = new ArrayList<String>();
		ArrayList<String> salac = new ArrayList<String>();
		ArrayList<String> tax1 = new ArrayList<String>();
		ArrayList<String> tax2 = new ArrayList<String>();
		ArrayList<String> las1 = new ArrayList<String>();
		ArrayList<String> las2 = new ArrayList<String>();
		ArrayList<String> vtyp = new ArrayList<String>();

		File xpath = new File(Environment.getExternalStorageDirectory()
				.toString() + "/nornerix/" + Global.cnm + Global.dpath);

		String DB_PATH = xpath.toString();

		SQLiteDatabase.CursorFactory cf1 = null;
		Cursor cursor;
		try {
			// Global.sdt and Global.edt are day-month-year strings. If either has fewer than three
			// dash-separated parts, this throws, nothing is read, and the arrays below come out
			// empty.
			String[] mdt = Global.sdt
					.split("-");
			if (mdt[0].trim().length() == 1) {
				mdt[0] = "0" + mdt[0].trim();
			} else {
				mdt[0].trim();
			}
			String fdtt = mdt[2].trim() + "-" + mdt[1].trim() + "-"
					+ mdt[0].trim();
			mdt = Global.edt.split("-");
			if (mdt[0].trim().length() == 1) {
				mdt[0] = "0" + mdt[0].trim();
			} else {
				mdt[0].trim();
			}
			String mdtt = mdt[2].trim() + "-" + mdt[1].trim() + "-"
					+ mdt[0].trim();

			// The report type picks the book to open. rfr gets the period appended here, so when
			// extras were present it shows the period twice.
			if (Global.rtype.equals("Sales Register col")) {
				rtype.setText("Sales Register col");
				rfr.setText(rfr.getText() + " " + Global.sdt + "-"
						+ Global.edt);
				try {
					// Tries the plain file name first and falls back to the ".dat" name if opening
					// throws.
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/sale",
							cf1, SQLiteDatabase.OPEN_READWRITE);
				} catch (Exception ey) {
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH
							+ "/sale.dat", cf1, SQLiteDatabase.OPEN_READWRITE);
				}
			}
			if (Global.rtype.equals("Purchase Register col")) {
				// The purchase register relabels the account column header on screen.
				tsal.setText("Pur. A/c");
				rtype.setText("Purchase Register col");
				rfr.setText(rfr.getText() + " " + Global.sdt + "-"
						+ Global.edt);
				try {
					mDataBase = SQLiteDatabase.openDatabase(
							DB_PATH + "/pur", cf1,
							SQLiteDatabase.OPEN_READWRITE);
				} catch (Exception ey) {
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH
							+ "/pur.dat", cf1, SQLiteDatabase.OPEN_READWRITE);
				}
			}

			// For any other Global.rtype, mDataBase is still null on this first load, so rawQuery
			// throws and the screen lists no rows.
			cursor = mDataBase.rawQuery("SELECT * FROM vchr1", null);
			while (cursor.moveToNext()) {
				// Column mapping: dat, drnm1 and vtype give date, particulars and type, and vno
				// gives the voucher number. drnm1amt is gross, crnm1amt the account, crnm2amt and
				// crnm3amt the added taxes, and drnm2amt and drnm3amt the deducted ones.
				dt.add(cursor.getString(cursor.getColumnIndex("dat")));
				parti.add(cursor.getString(cursor.getColumnIndex("drnm1")));
				vtyp.add(cursor.getString(cursor.getColumnIndex("vtype")));
				id.add(cursor.getString(cursor.getColumnIndex("vno")));
				gtot.add(cursor.getString(cursor.getColumnIndex("drnm1amt")));
				salac.add(cursor.getString(cursor.getColumnIndex("crnm1amt")));
				tax1.add(cursor.getString(cursor.getColumnIndex("crnm2amt")));
				tax2.add(cursor.getString(cursor.getColumnIndex("crnm3amt")));
				las1.add(cursor.getString(cursor.getColumnIndex("drnm2amt")));
				las2.add(cursor.getString(cursor.getColumnIndex("drnm3amt")));

			}

		} catch (Exception e) {
			String xt = e.toString();
		}
		try {

			// These assignments run even when reading failed, so every array is non-null from
			// here. An empty book gives zero-length arrays, and the labels then read "0.0".
			ddate = dt.toArray(new String[dt.size()]);
			data = parti.toArray(new String[parti.size()]);
			did = id.toArray(new String[id.size()]);
			vtype = vtyp.toArray(new String[vtyp.size()]);
			grtot = gtot.toArray(new String[gtot.size()]);
			asalac = salac.toArray(new String[salac.size()]);
			atax1 = tax1.toArray(new String[tax1.size()]);
			atax2 = tax2.toArray(new String[tax2.size()]);
			alas1 = las1.toArray(new String[las1.size()]);
			alas2 = las2.toArray(new String[las2.size()]);

			for (int f = 0; f < grtot.length; f++) {
				if (grtot[f] != "") {
					try {
						// The sign is dropped and the text is rebuilt with at least two integer
						// digits and two decimals. So "-1234.5" becomes "1234.50", "5" becomes
						// "05.00" and "0.5" becomes "00.50". A null or non-numeric entry throws
						// inside the try and keeps its stored value.
						float amt = Math.abs(Float.parseFloat(grtot[f]));

						// The US symbols keep the point, so Double.parseDouble reads the text back
						// for the totals below in every locale.
						DecimalFormat myFormatter3 = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
						myFormatter3.setMinimumIntegerDigits(2);
						myFormatter3.setMaximumFractionDigits(2);

						String output3 = myFormatter3.format(amt);
						grtot[f] = String.valueOf(output3);
					} catch (Exception ety) {
						String xea = ety.toString();
					}
				}
			}

			// The account column gets the same formatting, and the four loops after it apply it to
			// the tax columns.
			for (int f = 0; f < asalac.length; f++) {

				if (asalac[f] != "") {
					try {
						float amt = Math.abs(Float.parseFloat(asalac[f]));

						DecimalFormat myFormatter3 = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
						myFormatter3.setMinimumIntegerDigits(2);
						myFormatter3.setMaximumFractionDigits(2);

						String output3 = myFormatter3.format(amt);

						asalac[f] = String.valueOf(output3);
					} catch (Exception ety) {
						String xea = ety.toString();
					}
				}
			}

			for (int f = 0; f < atax1.length; f++) {
				if (atax1[f] != "") {
					try {
						float amt = Math.abs(Float.parseFloat(atax1[f]));

						DecimalFormat myFormatter3 = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
						myFormatter3.setMinimumIntegerDigits(2);
						myFormatter3.setMaximumFractionDigits(2);

						String output3 = myFormatter3.format(amt);

						atax1[f] = String.valueOf(output3);
					} catch (Exception ety) {
						String xea = ety.toString();
					}
				}
			}

			for (int f = 0; f < atax2.length; f++) {

				if (atax2[f] != "") {
					try {
						float amt = Math.abs(Float.parseFloat(atax2[f]));

						DecimalFormat myFormatter3 = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
						myFormatter3.setMinimumIntegerDigits(2);
						myFormatter3.setMaximumFractionDigits(2);

						String output3 = myFormatter3.format(amt);

						atax2[f] = String.valueOf(output3);
					} catch (Exception ety) {
						String xea = ety.toString();
					}
				}
			}

			for (int f = 0; f < alas1.length; f++) {
				if (alas1[f] != "") {
					try {
						float amt = Math.abs(Float.parseFloat(alas1[f]));
						DecimalFormat myFormatter3 = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
						myFormatter3.setMinimumIntegerDigits(2);
						myFormatter3.setMaximumFractionDigits(2);
						String output3 = myFormatter3.format(amt);
						alas1[f] = String.valueOf(output3);
					} catch (Exception ety) {
						String xea = ety.toString();
					}
				}
			}

			for (int f = 0; f < alas2.length; f++) {
				if (alas2[f] != "") {
					try {
						float amt = Math.abs(Float.parseFloat(alas2[f]));
						DecimalFormat myFormatter3 = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
						myFormatter3.setMinimumIntegerDigits(2);
						myFormatter3.setMaximumFractionDigits(2);
						String output3 = myFormatter3.format(amt);
						alas2[f] = String.valueOf(output3);
					} catch (Exception ety) {
						String xea = ety.toString();
					}
				}
			}

			// Each voucher's fields are bundled into one scPerson so they stay together through
			// the sort and the period filter.
			ArrayList<scPerson> pert = new ArrayList<scPerson>();
			for (int i = 0; i < data.length; i++) {
				scPerson p1 = new scPerson();
				p1.setDid(did[i]);

				// Stored dates are read as year-month-day and passed to the deprecated Date(int,
				// int, int) with the month made zero-based; it adds 1900 to the year. So
				// "2023-04-15" becomes 15 April 3923. A non-numeric part throws here, and the
				// outer catch then skips filtering and totals. The arrays keep the unfiltered,
				// formatted values, and the total labels are not set.
				String[] mdt = ddate[i].split("-");
				Date d2 = new Date(Integer.parseInt(mdt[0]),
						Integer.parseInt(mdt[1]) - 1, Integer.parseInt(mdt[2]));
				p1.setDate(d2);
				p1.setData(data[i]);
				p1.setVtype(vtype[i]);
				p1.setGrtot(grtot[i]);
				p1.setAsalac(asalac[i]);
				p1.setAtax1(atax1[i]);
				p1.setAtax2(atax2[i]);
				p1.setAlas1(alas1[i]);
				p1.setAlas2(alas2[i]);
				pert.add(p1);
			}

			// Whatever order this sort leaves in pert becomes the row order of both the list and
			// the PDF.
			Collections.sort(pert, new scPersonDOBComparator());

			ArrayList<String> id1 = new ArrayList<String>();

			ArrayList<String> dt1 = new ArrayList<String>();

			ArrayList<String> parti1 = new ArrayList<String>();

			ArrayList<String> gtot1 = new ArrayList<String>();
			ArrayList<String> salac1 = new ArrayList<String>();
			ArrayList<String> tax11 = new ArrayList<String>();
			ArrayList<String> tax21 = new ArrayList<String>();
			ArrayList<String> las11 = new ArrayList<String>();
			ArrayList<String> las21 = new ArrayList<String>();
			ArrayList<String> vtyp1 = new ArrayList<String>();
			// keep only the vouchers dated within the selected period
			for (scPerson person : pert) {

				// The period bounds come from Global.sdt and Global.edt as day-month-year and go
				// through the same Date(int, int, int) call as the vouchers. Both sides therefore
				// carry the same 1900 and month offsets and compare consistently: "1-4-2023" gives
				// Date(2023, 3, 1).
				String[] mdt = Global.sdt
						.split("-");
				if (mdt[0].trim().length() == 1) {
					mdt[0] = "0" + mdt[0].trim();
				} else {
					mdt[0].trim();
				}
				Date periodStart = new Date(Integer.parseInt(mdt[2].trim()),
						+Integer.parseInt(mdt[1].trim()) - 1,
						Integer.parseInt(mdt[0].trim()));

				mdt = Global.edt.split("-");
				if (mdt[0].trim().length() == 1) {
					mdt[0] = "0" + mdt[0].trim();
				} else {
					mdt[0].trim();
				}
				Date periodEnd = new Date(Integer.parseInt(mdt[2].trim()),
						+Integer.parseInt(mdt[1].trim()) - 1,
						Integer.parseInt(mdt[0].trim()));

				Date cud = person.getDate();
				// The period bounds are inclusive, and equals matches because both sides are local
				// midnights built by Date(int, int, int). With a period of 1-4-2023 to 31-3-2024,
				// a voucher dated "2023-04-01" equals the start and is kept, while "2024-04-01"
				// lies after the end and is dropped.
				if (cud.equals(periodStart) || cud.equals(periodEnd)
						|| (cud.after(periodStart) && cud.before(periodEnd))) {
					id1.add(person.getDid());
					// From here on ddate holds Date.toGMTString text (day, month name, year,
					// time, GMT), not the stored year-month-day. createTable and getView both
					// parse that form, in any time zone.
					dt1.add(person.getDate().toGMTString());
					parti1.add(person.getData());
					gtot1.add(person.getGrtot());
					salac1.add(person.getAsalac());
					tax11.add(person.getAtax1());
					tax21.add(person.getAtax2());
					las11.add(person.getAlas1());
					las21.add(person.getAlas2());
					vtyp1.add(person.getVtype());
				}

			}

			// The filtered, sorted lists replace the arrays, and all ten keep one length.
			ddate = dt1.toArray(new String[dt1.size()]);
			data = parti1.toArray(new String[parti1.size()]);
			did = id1.toArray(new String[id1.size()]);
			vtype = vtyp1.toArray(new String[vtyp1.size()]);
			grtot = gtot1.toArray(new String[gtot1.size()]);
			asalac = salac1.toArray(new String[salac1.size()]);
			atax1 = tax11.toArray(new String[tax11.size()]);
			atax2 = tax21.toArray(new String[tax21.size()]);
			alas1 = las11.toArray(new String[las11.size()]);
			alas2 = las21.toArray(new String[las21.size()]);

			// Each sum adds the formatted magnitudes, with null or unparseable entries counting as
			// 0. String.valueOf prints the double as is, for example "1334.75", or "150.0" for a
			// whole sum.
			double tot = 0;

			for (int f = 0; f < grtot.length; f++) {
				try {

					double amt = Double.parseDouble(grtot[f]);
					tot = tot + amt;
				} catch (Exception ety) {
					tot = tot + 0;
				}
			}

			bgtot.setText(String.valueOf(tot));
			tot = 0;
			for (int f = 0; f < asalac.length; f++) {
				try {
					double amt = Double.parseDouble(asalac[f]);
					tot = tot + amt;
				} catch (Exception ety) {
					tot = tot + 0;
				}
			}

			bsal.setText(String.valueOf(tot));

			tot = 0;
			for (int f = 0; f < atax1.length; f++) {
				try {
					double amt = Double.parseDouble(atax1[f]);
					tot = tot + amt;
				} catch (Exception ety) {
					tot = tot + 0;
				}
			}

			btax1.setText(String.valueOf(tot));

			tot = 0;
			for (int f = 0; f < atax2.length; f++) {
				try {
					double amt = Double.parseDouble(atax2[f]);
					tot = tot + amt;
				} catch (Exception ety) {
					tot = tot + 0;
				}
			}

			btax2.setText(String.valueOf(tot));

			tot = 0;
			for (int f = 0; f < alas1.length; f++) {
				try {
					double amt = Double.parseDouble(alas1[f]);
					tot = tot + amt;
				} catch (Exception ety) {
					tot = tot + 0;
				}
			}

			bles1.setText(String.valueOf(tot));

			tot = 0;
			for (int f = 0; f < alas2.length; f++) {
				try {
					double amt = Double.parseDouble(alas2[f]);
					tot = tot + amt;
				} catch (Exception ety) {
					tot = tot + 0;
				}
			}

			bles2.setText(String.valueOf(tot));

		} catch (Exception e1) {
			String yt = e1.toString();
		}

		// The list is set up even when loading failed, in which case it shows whatever the arrays
		// hold.
		tv.setText(Global.cnm);
		myList = (ListView) findViewById(R.id.listView1);
		myList.setAdapter(new MyCustomAdapter());
		myList.setCacheColorHint(0);
		// ALWAYS_SCROLL keeps the list scrolled to its last row whenever its content changes.
		myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		myList.setDivider(null);
		// Registering the list is what makes a long press open the delete menu handled in
		// onContextItemSelected.
		registerForContextMenu(myList);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				myList.requestFocus();
			}
		});
	}

	/**
	 * The row count follows data.length; getItem returns null and the row id is its position, so
	 * callers use the arrays directly.
	 */
	class MyCustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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

		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row;
			// Even and odd positions use two different row layouts. A new row is inflated on each
			// call, and convertView is not reused.
			if (position % 2 == 0) {
				row = inflater.inflate(R.layout.csaledg_list_row_layout_even,
						parent, false);

				TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
				String disp = ddate[position];
				// Parses the Date.toGMTString text that loaddata stored, through the deprecated
				// Date(String).
				Date dt = new Date(disp);
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

				disp = sdf2.format(dt);
				String[] mdt = disp.split("-");
				// This is the same conversion createTable uses: the year minus 1900 removes
				// loaddata's offset, so "15 Apr 3923 00:00:00 GMT" shows as "15-04-2023".
				int yr = Integer.parseInt(mdt[0].trim()) - 1900;
				mdt[1] = String.valueOf(Integer.parseInt(mdt[1].trim()));
				if (mdt[2].trim().length() == 1) {
					mdt[2] = "0" + mdt[2].trim();
				} else {
					mdt[2].trim();
				}
				if (mdt[1].trim().length() == 1) {
					mdt[1] = "0" + mdt[1].trim();
				} else {
					mdt[1].trim();
				}
				if (mdt[1].equals("00")) {
					mdt[1] = "12";
					yr = yr - 1;
				}
				String mrr = mdt[2].trim() + "-" + mdt[1] + "-" + String.valueOf(yr);

				textdLabel.setText(mrr.substring(0, 10) + " ");

				// The hidden voucher-number field that the context-menu delete reads back from the
				// pressed row.
				TextView textdid = (TextView) row.findViewById(R.id.tvid);
				textdid.setText(did[position]);

				TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
				textLabel.setText(data[position]);

				TextView textvchr = (TextView) row.findViewById(R.id.tvvchr);
				// The voucher number is also shown in its own visible column.
				textvchr.setText(did[position]);

				TextView textvchrt = (TextView) row.findViewById(R.id.tvvchrt);
				textvchrt.setText(vtype[position]);

				TextView tgtot = (TextView) row.findViewById(R.id.tvgtot);
				tgtot.setText(grtot[position]);

				TextView tsal = (TextView) row.findViewById(R.id.tvsalac);
				tsal.setText(asalac[position]);

				TextView at1 = (TextView) row.findViewById(R.id.tvtax1);
				at1.setText(atax1[position]);

				TextView at2 = (TextView) row.findViewById(R.id.tvtax2);
				at2.setText(atax2[position]);

				TextView le1 = (TextView) row.findViewById(R.id.tvlas1);
				le1.setText(alas1[position]);

				TextView le2 = (TextView) row.findViewById(R.id.tvlas2);
				le2.setText(alas2[position]);

			} else {
				// The odd layout is filled field by field exactly like the even branch above.
				row = inflater.inflate(R.layout.csaledg_list_row_layout_odd,
						parent, false);

				TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
				String disp = ddate[position];
				Date dt = new Date(disp);
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

				disp = sdf2.format(dt);
				String[] mdt = disp.split("-");
				int yr = Integer.parseInt(mdt[0].trim()) - 1900;
				mdt[1] = String.valueOf(Integer.parseInt(mdt[1].trim()));
				if (mdt[2].trim().length() == 1) {
					mdt[2] = "0" + mdt[2].trim();
				} else {
					mdt[2].trim();
				}
				if (mdt[1].trim().length() == 1) {
					mdt[1] = "0" + mdt[1].trim();
				} else {
					mdt[1].trim();
				}
				if (mdt[1].equals("00")) {
					mdt[1] = "12";
					yr = yr - 1;
				}
				String mrr = mdt[2].trim() + "-" + mdt[1] + "-" + String.valueOf(yr);

				textdLabel.setText(mrr.substring(0, 10) + " ");

				TextView textdid = (TextView) row.findViewById(R.id.tvid);
				textdid.setText(did[position]);

				TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
				textLabel.setText(data[position]);

				TextView textvchr = (TextView) row.findViewById(R.id.tvvchr);
				textvchr.setText(did[position]);

				TextView textvchrt = (TextView) row.findViewById(R.id.tvvchrt);
				textvchrt.setText(vtype[position]);

				TextView tgtot = (TextView) row.findViewById(R.id.tvgtot);
				tgtot.setText(grtot[position]);

				TextView tsal = (TextView) row.findViewById(R.id.tvsalac);
				tsal.setText(asalac[position]);

				TextView at1 = (TextView) row.findViewById(R.id.tvtax1);
				at1.setText(atax1[position]);

				TextView at2 = (TextView) row.findViewById(R.id.tvtax2);
				at2.setText(atax2[position]);

				TextView le1 = (TextView) row.findViewById(R.id.tvlas1);
				le1.setText(alas1[position]);

				TextView le2 = (TextView) row.findViewById(R.id.tvlas2);
				le2.setText(alas2[position]);

			}

			return row;
		}

	}

}
