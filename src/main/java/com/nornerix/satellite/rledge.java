/*
 * Shows one account's ledger for a report period, and can export it to a PDF or delete its
 * vouchers. onCreate binds the header and balance views and then calls loaddata. loaddata reads
 * every voucher naming the account from the pmnt, rcpt, jv, cont, sale and pur SQLite files and
 * formats the amounts. When the period start differs from Global.bbf, it rolls the opening balance
 * forward with dgap. It then keeps the rows dated inside the period, in lPersonDOBComparator
 * order, and fills the totals and closing balance. The six parallel row arrays did, ddate, data,
 * vtype, drdata and crdata hold one row per index and are read by the list adapter, the PDF table
 * and Delete All, so they must stay the same length. After a delete the screen restarts with the
 * same intent extras, which rebuilds everything.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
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
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Activity for a single account's ledger. On creation it reads Global.cnm, Global.dpath,
 * Global.sdt, Global.edt and Global.bbf. It writes Global.rtype and Global.from itself before it
 * starts another screen.
 */
public class rledge extends Activity {
	/**
	 * Handle to whichever voucher file was opened last. Every read block in loaddata and dgap
	 * reassigns it, so after a call it simply points at the last file that opened.
	 */
	private SQLiteDatabase mDataBase; 
	
	/**
	 * Placeholder rows until loaddata replaces did, ddate, data and vtype with parallel arrays.
	 * Entry j of each array describes the same ledger row.
	 */
	public String[] did = {"No Net Connection"};
	public String[] ddate = {"No Net Connection"};
	public String[] data = {"No Net Connection"};
	/**
	 * Debit amount per row, or null where the row is a credit. It stays null until loaddata
	 * assigns it.
	 */
	public String[] drdata;
	public String[] vtype = {"No Net Connection"};
	/**
	 * Credit amount per row, or null where the row is a debit. It is likewise null until loaddata
	 * runs.
	 */
	public String[] crdata;
	/**
	 * The activity itself, kept as a Context for intents and toasts built inside listeners.
	 */
	Context con = this;

	/**
	 * Bold 18-point Times heading font used for the company-name anchor in the PDF.
	 */
	private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
	/**
	 * Account name from the lnm extra. Every voucher query in loaddata and dgap compares against
	 * it, so loaddata must set it before dgap runs.
	 */
	String lnm; 
	

	/**
	 * Handles the eap item by writing the ledger currently on screen to a PDF. Any other item goes
	 * to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.eap:
        	
        	// Output folder is nornerix/<Global.cnm>/PDFS on external storage. mkdirs also creates
        	// any missing parent folders.
        	final File myDirectory = new File(Environment.getExternalStorageDirectory().toString() +"/nornerix/"+Global.cnm+"/PDFS");

			if (!myDirectory.isDirectory()) {
				myDirectory.mkdirs();
			}
			 Document document = new Document();
			 try {
				 // Only an exact "Ledger" report type writes Ledger.pdf. Any other Global.rtype
				 // writes Cash_Bank_book.pdf. FileOutputStream replaces an existing file of that
				 // name on each export.
				 if(Global.rtype.equals("Ledger"))
			PdfWriter.getInstance(document, new FileOutputStream(myDirectory + "/Ledger.pdf"));
				 else
				 PdfWriter.getInstance(document, new FileOutputStream(myDirectory + "/Cash_Bank_book.pdf"));
			 } catch(Exception e) {e.toString();}
				// open, addContent and close must run in this order. iText accepts content only
				// while the document is open, and close writes the finished file.
				document.open();
				try {
					addContent(document);
				} catch (DocumentException e) {
					e.printStackTrace();
				}
				document.close();
				
        // The event counts as handled whether or not the export succeeded.
        return true;

        default:
        return super.onOptionsItemSelected(item);
        }
    }
	/**
	 * Builds one chapter: a company-name anchor, a section with the report label, and a period
	 * section holding two blank lines and the ledger table.
	 */
	private void addContent(Document document) throws DocumentException {
		Anchor anchor = new Anchor(Global.cnm, catFont);
		// Here rtype is the report-name TextView, not Global.rtype. Its text already has the
		// account name appended by loaddata, so the anchor name and the first section carry that
		// label.
		anchor.setName(rtype.getText().toString());

		// Second parameter is the number of the chapter
		Chapter catPart = new Chapter(new Paragraph(anchor), 0);

		catPart.addSection(rtype.getText().toString());
		// Period label built from Global.sdt and Global.edt as stored. For example, "1-4-2023" and
		// "31-3-2024" give " For : 1-4-2023 - 31-3-2024".
		Section subCatPart = catPart.addSection(" For" + " : "+Global.sdt+" - "+Global.edt);

		Paragraph paragraph = new Paragraph();
        // Two single-space paragraphs put two blank lines between the period label and the table.
        addEmptyLine(paragraph, 2);
        subCatPart.add(paragraph);
        
		// The table goes inside the period section, so it prints after that label and the blank
		// lines.
		createTable(subCatPart);
		
		// add the section
		document.add(catPart);
		
	}
	/**
	 * Adds a six-column table to the section. It has a header row, then one row per entry of the
	 * parallel arrays, then opening, current-total and closing rows read from the balance views'
	 * text.
	 */
	public void createTable(Section subCatPart)
			throws BadElementException {
		PdfPTable table = new PdfPTable(6);

		// Relative widths totalling 7.4. Particulars gets 2/7.4, about 27 percent of the width,
		// and each voucher column gets 0.8/7.4, about 11 percent.
		float[] columnWidths = new float[] { 1.2f, 2f, 0.8f, 0.8f, 1.3f, 1.3f };
		try {
			// setWidths rejects an array whose length differs from the six columns. That failure
			// is only printed, and the table keeps its default equal widths.
			table.setWidths(columnWidths);
		} catch (DocumentException e2) {
			e2.printStackTrace();
		}

		// Header cells follow the same order as the row cells below: date, particulars, type,
		// number, debit and credit.
		PdfPCell c1 = new PdfPCell(new Phrase("Date"));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Particulars"));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Vch. Type"));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Vch. No."));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Debit"));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Credit"));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		// The first row is a header row, so it repeats at the top of every page the table spans.
		table.setHeaderRows(1);

		// The loop runs data.length times, so ddate, vtype, did, drdata and crdata must each be at
		// least as long as data.
		for(int j=0;j<data.length;j++)
		{
			try{
				
				   String disp = ddate[j];
				   // Reads Date.toString() output back, zone included. Text that fails to parse
				   // leaves date null, so format throws. The outer catch then skips the whole row
				   // before any of its six cells are added, which keeps the table's columns aligned.
				   SimpleDateFormat inputFormat = new SimpleDateFormat(
				     "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
				    inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
				    // A zone parsed from the text fixes the instant. outputFormat uses the default
				    // zone, the same one Date.toString wrote in, so the calendar day comes back
				    // unchanged.
				    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
				    Date date = null;
					try {
						date = inputFormat.parse(disp);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				    disp = outputFormat.format(date);
				   
				   // Undoes the Date(int,int,int) year offset applied when the row was built: 1900
				   // comes off the year. Example: a stored "2023-12-05" became Date(2023,11,5),
				   // which formats as "3923-12-05", so the cell reads "05-12-2023".
				   String[] mdt = disp.split("-");
						int yr = (Integer
								.parseInt(mdt[0].trim())-1900);
						mdt[1] = String
								.valueOf(Integer.parseInt(mdt[1].trim()));
						// Day and month are zero-padded to two digits, so the joined text is
						// dd-MM-yyyy: ten characters for a four-digit year.
						if (mdt[2].trim().length() == 1)
							mdt[2] = "0" + mdt[2].trim();							
						else
							mdt[2] = mdt[2].trim();

						if (mdt[1].trim().length() == 1)
							mdt[1] = "0" + mdt[1].trim();							
						else
							mdt[1] = mdt[1].trim();
						if(mdt[1].equals("00")){
							mdt[1]="12";
							yr = yr-1;
						}

						// Joined as day-month-year. substring(0, 10) below takes the whole string
						// for a four-digit year and throws if the string is shorter, which the
						// catch turns into a skipped row.
						disp = mdt[2].trim() + "-" + mdt[1] + "-"
								+ String.valueOf(yr);

				PdfPCell c2 = new PdfPCell(new Phrase(disp.substring(0, 10)));
				c2.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(c2);

				// The remaining cells follow the header order: particulars, voucher type, voucher
				// number from did, then debit and credit.
				c2 = new PdfPCell(new Phrase(data[j]));
				c2.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(c2);

				c2 = new PdfPCell(new Phrase(vtype[j]));
				c2.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(c2);

				c2 = new PdfPCell(new Phrase(did[j]));
				c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(c2);

				// Debit and credit cells hold the text loaddata formatted, such as "75.50". The
				// column, not the sign, tells the side.
				c2 = new PdfPCell(new Phrase(drdata[j]));
				c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(c2);

				c2 = new PdfPCell(new Phrase(crdata[j]));
				c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(c2);
			}
			catch(Exception ex)
			{
				ex.toString();
			}
		}
		
		// Each summary block adds an empty cell, a right-aligned label cell, and then the
		// debit-side and credit-side amounts taken from the balance views' current text.
		c1 = new PdfPCell(new Phrase(""));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Opening Balance :"));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1).setColspan(3);
		;
		table.addCell(c1);
		table.addCell(c1);
		
		// loaddata fills only the opening view that matches otyp. The other one keeps whatever
		// text the layout gave it.
		c1 = new PdfPCell(new Phrase(obal.getText().toString()));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1);
		
		c1 = new PdfPCell(new Phrase(crobal.getText().toString()));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1);
		
		
		c1 = new PdfPCell(new Phrase(""));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Current Total :"));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1).setColspan(3);
		;
		table.addCell(c1);
		table.addCell(c1);
		
		// dbal and cbal hold the in-period debit and credit sums, or a single space when no row
		// fell inside the period.
		c1 = new PdfPCell(new Phrase(dbal.getText().toString()));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1);
		
		c1 = new PdfPCell(new Phrase(cbal.getText().toString()));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1);
		
		
		c1 = new PdfPCell(new Phrase(""));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Closing Balance :"));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1).setColspan(3);
		;
		table.addCell(c1);
		table.addCell(c1);
		
		// clobal is filled for a Dr. opening and cclobal for a Cr. opening, so exactly one of
		// these cells carries the closing balance.
		c1 = new PdfPCell(new Phrase(clobal.getText().toString()));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1);
		
		c1 = new PdfPCell(new Phrase(cclobal.getText().toString()));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1);
		
		
		// Attaching the table to the section puts it in the chapter that addContent hands to the
		// document.
		subCatPart.add(table);

	}
	/**
	 * Appends number paragraphs, each holding a single space, and each gives one blank line. Zero
	 * or a negative number adds nothing.
	 */
	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}
	/**
	 * Returns to the screen named by Global.mfrom and sets Global.rtype to that screen's report
	 * label. super.onBackPressed is not called, so the back press itself does not finish this
	 * activity.
	 */
	@Override
	public void onBackPressed() { 
	Intent inte = new Intent();
	if(Global.mfrom.equals("tribal2")){
		inte.setClass(con, tribal2.class);
		Global.rtype = "2 Column";
	}
	else
		if(Global.mfrom.equals("tplaccount")){
			inte.setClass(con, tplaccount.class);
			Global.rtype = "Profit & Loss";
		}	
		else
			if(Global.mfrom.equals("tbalsheet")){
				inte.setClass(con, tbalsheet.class);
				Global.rtype = "Balance Sheet";
			}	
			else
				if(Global.mfrom.equals("geledgcb")){
					// geledgcb and the default branch both open geledg. Only the rtype label
					// differs, Cash/Bank Book versus Ledger, and any unlisted mfrom value takes
					// the Ledger branch.
					inte.setClass(con, geledg.class);
					Global.rtype = "Cash/Bank Book";
				}	
				else{
					inte.setClass(con, geledg.class);
					Global.rtype = "Ledger";
				}
	inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	startActivity(inte);
	}
	
	/**
	 * Inflates R.menu.multi into the options menu. Returning true lets the menu be shown.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.multi, menu);
        return true;
    }
	/**
	 * Click callback for a view inside a ledger row. v's parent must be a LinearLayout whose child
	 * 1 holds the voucher number and child 4 the voucher type, so reordering the row layout breaks
	 * this lookup.
	 */
	public void edit_click(View v){
        final LinearLayout vwParentRow = (LinearLayout)v.getParent();
        TextView tvid = (TextView)vwParentRow.getChildAt(1); 
        TextView tvtyp = (TextView)vwParentRow.getChildAt(4);
        // rcpt, pmnt, cont and jv open receipt with rtype Receipt, Payment, Contra or Journal.
        // Every other type opens salreceipt, where only sales and purc set rtype and any other
        // type keeps the previous value.
        if(tvtyp.getText().equals("rcpt") || tvtyp.getText().equals("pmnt") || tvtyp.getText().equals("cont") || tvtyp.getText().equals("jv")){
        	if(tvtyp.getText().equals("rcpt"))Global.rtype = "Receipt";
        	if(tvtyp.getText().equals("pmnt"))Global.rtype = "Payment";
        	if(tvtyp.getText().equals("cont"))Global.rtype = "Contra";
        	if(tvtyp.getText().equals("jv"))Global.rtype = "Journal";
        Intent inte = new Intent(rledge.this, receipt.class);
		Global.from="rledge";
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The voucher number travels in the cid extra, taken straight from the row's TextView
        // text.
        inte.putExtra("cid",tvid.getText());
        startActivity(inte);
        }
		else{
			if(tvtyp.getText().equals("sales"))Global.rtype = "Sales";
        	if(tvtyp.getText().equals("purc"))Global.rtype = "Purchase";
		// Sales and purchase rows, and any type not matched above, open the salreceipt editor,
		// again with the row number in cid.
		Intent inte = new Intent(rledge.this, salreceipt.class);
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		Global.from="rledge";
				inte.putExtra("cid",tvid.getText());
        startActivity(inte);
		
		}
	}

	  /**
	   * Sets up the window and binds the header and balance views, then loads the ledger. loaddata
	   * must run after every findViewById here, because it writes to these views.
	   */
	  @Override
	    public void onCreate(Bundle savedInstanceState)
	    {

	        super.onCreate(savedInstanceState);
	    	// Animation resource 0 turns off the window's open and close transition.
	    	getWindow().setWindowAnimations(0); 
	    	
			// requestWindowFeature must come before setContentView, since Android rejects feature
			// requests once the content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.xrledge);
			titleView = (TextView) findViewById(R.id.tvxm1);
			fromDateView = (TextView) findViewById(R.id.tVfrm2);
			// The report-name label, which loaddata extends with the account name and addContent
			// reuses in the PDF.
			rtype = (TextView) findViewById(R.id.tVrepnm);
			reportRangeView = (TextView) findViewById(R.id.tVrepfr);
			headerView5 = (TextView) findViewById(R.id.tV5);
			headerView7 = (TextView) findViewById(R.id.tV7);
			headerView6 = (TextView) findViewById(R.id.tV6);
			// The opening, total and closing views come in debit and credit pairs, and loaddata
			// decides which of each pair gets text.
			obal = (TextView) findViewById(R.id.tVobal);
			crobal = (TextView) findViewById(R.id.tVcrobal);
			dbal = (TextView) findViewById(R.id.tVtdr);
			cbal = (TextView) findViewById(R.id.tVtcr);
			clobal = (TextView) findViewById(R.id.tVcbdr);
			cclobal = (TextView) findViewById(R.id.tVccbdr);
			loaddata();

	    }

		TextView fromDateView;
		/**
		 * Sums the account's amounts dated on Global.bbf, or after it and strictly before
		 * Global.sdt: the movement between the book start and the report period. It rereads every
		 * source into local lists and returns the credit sum for mid 1 and the debit sum for any
		 * other mid.
		 */
		public double dgap(int mid)
		{
			double mdrd = 0,mcrd = 0;
			ArrayList<String> id1 = new ArrayList<String>();
			ArrayList<String> dt1 = new ArrayList<String>();
			ArrayList<String> parti1 = new ArrayList<String>();
			ArrayList<String> camt1 = new ArrayList<String>();
			ArrayList<String> damt1 = new ArrayList<String>();
			ArrayList<String> vtyp1 = new ArrayList<String>();

			// Global.dpath is appended directly after Global.cnm with no separator, and each file
			// name then gets its own leading slash.
			File myDirectory = new File(Environment
					.getExternalStorageDirectory().toString() + "/nornerix/" + Global.cnm + Global.dpath);

			final String DB_PATH = myDirectory.toString();
			SQLiteDatabase.CursorFactory cf = null;
			Cursor c;
			try
			{			
			// Tries the plain file name, then the .dat one. If both fail, the outer catch skips
			// this source entirely, and none of its vouchers reach the sums.
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crt=?", new String[]{lnm});
			// Each loop pass appends to all six lists, so index j stays aligned across them. The
			// side that does not apply gets null.
			while(c.moveToNext()){
				id1.add(c.getString(c.getColumnIndex("id")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drt")));
				damt1.add(c.getString(c.getColumnIndex("amt")));
				camt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drt=?", new String[]{lnm});
			while(c.moveToNext()){
				id1.add(c.getString(c.getColumnIndex("id")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("crt")));
				camt1.add(c.getString(c.getColumnIndex("amt")));
				damt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{				
			// If a later step of a source's block fails, rows already appended from that source
			// stay and still count.
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crt=?", new String[]{lnm});
			while(c.moveToNext()){
				id1.add(c.getString(c.getColumnIndex("id")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drt")));
				camt1.add(c.getString(c.getColumnIndex("amt")));
				damt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drt=?", new String[]{lnm});
			while(c.moveToNext()){
				id1.add(c.getString(c.getColumnIndex("id")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("crt")));
				damt1.add(c.getString(c.getColumnIndex("amt")));
				camt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{				
			// jv is read with the same two queries, crt match first and drt match second.
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crt=?", new String[]{lnm});
			while(c.moveToNext()){
				id1.add(c.getString(c.getColumnIndex("id")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drt")));
				damt1.add(c.getString(c.getColumnIndex("amt")));
				camt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drt=?", new String[]{lnm});
			while(c.moveToNext()){
				id1.add(c.getString(c.getColumnIndex("id")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("crt")));
				camt1.add(c.getString(c.getColumnIndex("amt")));
				damt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{				
			// cont is read the same way, and its rows are keyed by id like the three files before
			// it.
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crt=?", new String[]{lnm});
			while(c.moveToNext()){
				id1.add(c.getString(c.getColumnIndex("id")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drt")));
				camt1.add(c.getString(c.getColumnIndex("amt")));
				damt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drt=?", new String[]{lnm});
			while(c.moveToNext()){
				id1.add(c.getString(c.getColumnIndex("id")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("crt")));
				damt1.add(c.getString(c.getColumnIndex("amt")));
				camt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{				
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			// Same sources, .dat fallback and debit/credit mapping as loaddata, but without the
			// period-date check.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm1=?", new String[]{lnm});
			while(c.moveToNext()){
				String det = "";
				if(c.getString(c.getColumnIndex("crnm2"))!=null)
				{
			    	det = "(As Per Details)\n";
					det += c.getString(c.getColumnIndex("crnm1")) +"\t"+ c.getString(c.getColumnIndex("crnm1amt"))+"\n";
					det += c.getString(c.getColumnIndex("crnm2")) +"\t"+ c.getString(c.getColumnIndex("crnm2amt"))+"\n";
					det += c.getString(c.getColumnIndex("crnm3")) +"\t"+ c.getString(c.getColumnIndex("crnm3amt"))+"\n";
				}
					else
						det = c.getString(c.getColumnIndex("crnm1"));
				
				// Sale and purchase rows take vno as their number, not id.
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(det);
				damt1.add(c.getString(c.getColumnIndex("drnm1amt")));
				camt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{				
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			// Every debit and credit slot is its own query, so one sale naming lnm in two slots
			// adds two rows to the sums.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm2=?", new String[]{lnm});
			while(c.moveToNext()){				
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drnm1")));
				damt1.add(c.getString(c.getColumnIndex("drnm2amt")));
				camt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{				
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm3=?", new String[]{lnm});
			while(c.moveToNext()){				
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drnm1")));
				damt1.add(c.getString(c.getColumnIndex("drnm3amt")));
				camt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{				
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm1=?", new String[]{lnm});
			while(c.moveToNext()){				
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drnm1")));
				camt1.add(c.getString(c.getColumnIndex("crnm1amt")));
				damt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{				
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm2=?", new String[]{lnm});
			while(c.moveToNext()){				
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drnm1")));
				camt1.add(c.getString(c.getColumnIndex("crnm2amt")));
				damt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{				
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm3=?", new String[]{lnm});
			while(c.moveToNext()){				
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drnm1")));
				camt1.add(c.getString(c.getColumnIndex("crnm3amt")));
				damt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}

			try{
			// pur is scanned slot by slot like sale, with the debit and credit columns swapped.
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm1=?", new String[]{lnm});
			while(c.moveToNext()){		
				String det = "";
				if(c.getString(c.getColumnIndex("crnm2"))!=null)
				{
			    	det = "(As Per Details)\n";
					det += c.getString(c.getColumnIndex("crnm1")) +"\t"+ c.getString(c.getColumnIndex("crnm1amt"))+"\n";
					det += c.getString(c.getColumnIndex("crnm2")) +"\t"+ c.getString(c.getColumnIndex("crnm2amt"))+"\n";
					det += c.getString(c.getColumnIndex("crnm3")) +"\t"+ c.getString(c.getColumnIndex("crnm3amt"))+"\n";
				}
					else
						det = c.getString(c.getColumnIndex("crnm1"));
				
				
								id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(det);
				camt1.add(c.getString(c.getColumnIndex("drnm1amt")));
				damt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm2=?", new String[]{lnm});
			while(c.moveToNext()){				
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drnm1")));
				camt1.add(c.getString(c.getColumnIndex("drnm2amt")));
				damt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm3=?", new String[]{lnm});
			while(c.moveToNext()){				
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drnm1")));
				camt1.add(c.getString(c.getColumnIndex("drnm3amt")));
				damt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm1=?", new String[]{lnm});
			while(c.moveToNext()){				
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drnm1")));
				damt1.add(c.getString(c.getColumnIndex("crnm1amt")));
				camt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm2=?", new String[]{lnm});
			while(c.moveToNext()){				
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drnm1")));
				damt1.add(c.getString(c.getColumnIndex("crnm2amt")));
				camt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
			try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception ignored){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm3=?", new String[]{lnm});
			while(c.moveToNext()){				
				id1.add(c.getString(c.getColumnIndex("vno")));
				dt1.add(c.getString(c.getColumnIndex("dat")));
				parti1.add(c.getString(c.getColumnIndex("drnm1")));
				damt1.add(c.getString(c.getColumnIndex("crnm3amt")));
				camt1.add(null);
				vtyp1.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			
			try {
				String[] drdata = damt1.toArray(new String[damt1.size()]);
				String[] crdata = camt1.toArray(new String[camt1.size()]);

				for (int j = 0; j < drdata.length; j++) {
					if (drdata[j] == "" || drdata[j] == null) {
					} else {
						
						try {
							float dval = Math.abs(Float.parseFloat(drdata[j]));		
							DecimalFormat df = new DecimalFormat("#.00");
							df.setMinimumIntegerDigits(2);
							df.setMaximumFractionDigits(2);
							drdata[j] = String.valueOf(df.format(dval));							
						} catch (Exception ignored) {
						}
					}
				}
				for (int j = 0; j < crdata.length; j++) {
					if (crdata[j] == "" || crdata[j] == null) {
					} else {
						
						try {
							float cval = Math.abs(Float.parseFloat(crdata[j]));		
							DecimalFormat df = new DecimalFormat("#.00");
							df.setMinimumIntegerDigits(2);
							df.setMaximumFractionDigits(2);
							crdata[j] = String.valueOf(df.format(cval));							
						} catch (Exception ignored) {
						}
					}
				}

				String[] adt;
				String[] acamt;
				String[] adamt;
				// adamt and acamt come straight from the lists, so each sum uses the amount text
				// as stored, sign included.
				adt = dt1.toArray(new String[dt1.size()]);
				acamt = camt1.toArray(new String[camt1.size()]);
				adamt = damt1.toArray(new String[damt1.size()]);

				// bbf, sdt and the voucher date are rebuilt on every pass. A value that cannot be
				// split or parsed ends the loop in the outer catch, and the sums reached so far
				// are returned.
				for (int j = 0; j < adamt.length; j++) {
					String[] mdt = Global.bbf.split("/");
					if (mdt[0].trim().length() == 1)
						mdt[0] = "0" + mdt[0].trim();
					else
						mdt[0] = mdt[0].trim();
					// Global.bbf is read as day/month/year and Global.sdt as day-month-year, while
					// voucher dates are year-month-day. All three go through Date(year, month - 1,
					// day) the same way, so only their relative order matters.
					Date sdt1 = new Date(
							Integer.parseInt(mdt[2].trim()),
							Integer.parseInt(mdt[1].trim()) - 1,
							Integer.parseInt(mdt[0].trim()));
					mdt = Global.sdt
							.split("-");
					if (mdt[0].trim().length() == 1)
						mdt[0] = "0" + mdt[0].trim();
					else
						mdt[0] = mdt[0].trim();
					Date edt1 = new Date(
							Integer.parseInt(mdt[2].trim()),
							Integer.parseInt(mdt[1].trim()) - 1,
							Integer.parseInt(mdt[0].trim()));
					mdt = adt[j].split("-");
					if (mdt[0].trim().length() == 1)
						mdt[0] = "0" + mdt[0].trim();
					else
						mdt[0] = mdt[0].trim();

					Date cud = new Date(
							Integer.parseInt(mdt[0].trim()),
							Integer.parseInt(mdt[1].trim()) - 1,
							Integer.parseInt(mdt[2].trim()));
					// Vouchers dated exactly Global.bbf count. The strict before() below leaves
					// out those dated on Global.sdt, which loaddata shows inside the period
					// instead.
					if (cud.equals(sdt1)) {
							if (adamt[j] != null)
							{
								mdrd = mdrd + Double.parseDouble(adamt[j]);
							}
							if (acamt[j] != null) {
								mcrd = mcrd + Double.parseDouble(acamt[j]);
							}
						}

					// Example with bbf 1/4/2023 and sdt 1-7-2023: a voucher dated 2023-06-30
					// counts, while 2023-07-01 and 2023-03-31 do not.
					if (cud.after(sdt1)) {
						if (cud.before(edt1)) {							
							if (adamt[j] != null)
							{
								mdrd = mdrd + Double.parseDouble(adamt[j]);
							}
							if (acamt[j] != null) {
								mcrd = mcrd + Double.parseDouble(acamt[j]);
							}
						}
					
					}

				}

			}
			catch(Exception ignored){}
			
			// loaddata calls this with 1 for the credit sum and 2 for the debit sum.
			return mid==1?mcrd:mdrd;	
		}
		TextView titleView;
		TextView rtype;
		TextView reportRangeView;
		TextView headerView5;
		TextView headerView6;
		TextView headerView7;
		TextView obal;
		TextView crobal;
		TextView dbal;
		TextView cbal;
		TextView clobal;
		TextView cclobal;
/**
 * Fills the row arrays and balance views for account lnm. It collects every matching voucher from
 * each file and formats the amounts. It rolls the opening balance forward with dgap when needed,
 * keeps rows dated from Global.sdt to Global.edt inclusive in comparator order, sums them into the
 * totals and closing balance, and attaches the list adapter.
 */
public void loaddata(){
			
			// amo defaults to "0" when the intent has no extras. otyp then stays null, so no
			// opening view is filled.
			String amo = "0";
			String otyp = null;
			Bundle extras = getIntent().getExtras();
			if (extras != null)
				{	
				// Extras are lnm (account name), amo (opening amount) and otyp ("Dr." or "Cr.").
				// When extras exist, otyp must be non-null, because it is compared without a null
				// check just below.
				lnm = extras.getString("lnm");
				amo = extras.getString("amo");
				otyp = extras.getString("otyp");
				// The account name and the period are appended to the labels' layout text, not
				// written over it.
				rtype.setText(rtype.getText()+" "+lnm);
				reportRangeView.setText(reportRangeView.getText()+" "+Global.sdt+"-"+Global.edt);
							try{
								// The opening amount is shown unsigned with two decimals, at least
								// two integer digits and US symbols: "-1500" becomes "1500.00" and
								// "5" becomes "05.00". Text that fails to parse is kept as given.
								float cval = Math.abs(Float.parseFloat(amo));								
								DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
								df.setMinimumIntegerDigits(2);
								df.setMaximumFractionDigits(2);
								amo = String.valueOf(df.format(cval));							
							}
							catch(Exception ignored)
							{}
							
				// Only the view matching the opening side gets the amount. An otyp other than Dr.
				// or Cr. fills neither view.
				if(otyp.equals("Dr."))
				obal.setText(amo);
				
				if(otyp.equals("Cr."))
				crobal.setText(amo);
				
				}
			
			// drd and crd sum the in-period columns. clbal starts from the opening balance,
			// positive for debit and negative for credit.
			double drd=0,crd=0,tobal,clbal=0;
			ArrayList<String> id = new ArrayList<String>();
			ArrayList<String> dt = new ArrayList<String>();
			ArrayList<String> parti = new ArrayList<String>();
			ArrayList<String> camt = new ArrayList<String>();
			ArrayList<String> damt = new ArrayList<String>();
			ArrayList<String> vtyp = new ArrayList<String>();
					
			// Same folder as dgap and the delete actions: external storage, nornerix, Global.cnm,
			// then Global.dpath appended directly.
			File myDirectory = new File(Environment
					.getExternalStorageDirectory().toString() + "/nornerix/" + Global.cnm + Global.dpath);

			final String DB_PATH = myDirectory.toString();
			SQLiteDatabase.CursorFactory cf = null;
			Cursor c;
			// vouchers are read only when the report period dates can be split
			readVouchers: {
			try{
				// Global.sdt and Global.edt are split on hyphens. Fewer than three parts, or a
				// null value, throws here and skips every source below.
				String[] mdt = Global.sdt.split("-");
				if(mdt[0].trim().length()==1)mdt[0]="0"+mdt[0].trim();else mdt[0]=mdt[0].trim();
				String fromDate = mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();
				mdt = Global.edt.split("-");
				if(mdt[0].trim().length()==1)mdt[0]="0"+mdt[0].trim();else mdt[0]=mdt[0].trim();
				String toDate = mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim();
			}catch(Exception ignored){
				break readVouchers;
			}
			try{
				 try{
					   // Each source opens its plain file first and falls back to the .dat name. A
					   // failure in one source's block skips only the rest of that source.
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
				 
					
			// The account name must equal lnm exactly, so another account whose name begins
			// with lnm is not included.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crt=?", new String[]{lnm});
			// pmnt: lnm as crt makes a debit row with drt as particulars, and the drt query makes
			// a credit row with crt as particulars. A voucher naming lnm on both sides yields one
			// row of each.
			while(c.moveToNext()){
							
				// Each pass appends exactly one entry to every list, keeping the six lists
				// index-aligned. The column that does not apply gets null.
				id.add(c.getString(c.getColumnIndex("id")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drt")));
				damt.add(c.getString(c.getColumnIndex("amt")));
				camt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drt=?", new String[]{lnm});
			while(c.moveToNext()){
				id.add(c.getString(c.getColumnIndex("id")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("crt")));
				camt.add(c.getString(c.getColumnIndex("amt")));
				damt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			// rcpt maps the other way round from pmnt: lnm as crt gives a credit row and lnm as
			// drt a debit row.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crt=?", new String[]{lnm});
			while(c.moveToNext()){
				id.add(c.getString(c.getColumnIndex("id")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drt")));
				camt.add(c.getString(c.getColumnIndex("amt")));
				damt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drt=?", new String[]{lnm});
			while(c.moveToNext()){
				id.add(c.getString(c.getColumnIndex("id")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("crt")));
				damt.add(c.getString(c.getColumnIndex("amt")));
				camt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			// jv maps like pmnt: a crt match is a debit and a drt match is a credit, with the
			// opposite account as particulars.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crt=?", new String[]{lnm});
			while(c.moveToNext()){
				id.add(c.getString(c.getColumnIndex("id")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drt")));
				damt.add(c.getString(c.getColumnIndex("amt")));
				camt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drt=?", new String[]{lnm});
			while(c.moveToNext()){
				id.add(c.getString(c.getColumnIndex("id")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("crt")));
				camt.add(c.getString(c.getColumnIndex("amt")));
				damt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			
			// cont maps like rcpt: a crt match is a credit and a drt match is a debit.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crt=?", new String[]{lnm});
			while(c.moveToNext()){
				id.add(c.getString(c.getColumnIndex("id")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drt")));
				camt.add(c.getString(c.getColumnIndex("amt")));
				damt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drt=?", new String[]{lnm});
			while(c.moveToNext()){
				id.add(c.getString(c.getColumnIndex("id")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("crt")));
				damt.add(c.getString(c.getColumnIndex("amt")));
				camt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			// sale rows are keyed by vno. A drnm1 match is a debit of drnm1amt. Its particulars
			// list the three credit names with amounts when crnm2 is set, and otherwise give just
			// crnm1.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm1=?", new String[]{lnm});
			while(c.moveToNext()){		
				String det = "";
				// Example: crnm1 "A" 100, crnm2 "B" 50 and crnm3 null give "(As Per
				// Details)\nA\t100\nB\t50\nnull\tnull\n", since string concatenation prints null
				// as the word null.
				if(c.getString(c.getColumnIndex("crnm2"))!=null)
				{
			    	det = "(As Per Details)\n";
					det += c.getString(c.getColumnIndex("crnm1")) +"\t"+ c.getString(c.getColumnIndex("crnm1amt"))+"\n";
					det += c.getString(c.getColumnIndex("crnm2")) +"\t"+ c.getString(c.getColumnIndex("crnm2amt"))+"\n";
					det += c.getString(c.getColumnIndex("crnm3")) +"\t"+ c.getString(c.getColumnIndex("crnm3amt"))+"\n";
				}
					else
						det = c.getString(c.getColumnIndex("crnm1"));
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(det);
				damt.add(c.getString(c.getColumnIndex("drnm1amt")));
				camt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			// drnm2 and drnm3 matches are debits of drnm2amt or drnm3amt, with drnm1 as
			// particulars. Each slot is a separate query, so lnm in two slots of one voucher gives
			// two rows.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm2=?", new String[]{lnm});
			while(c.moveToNext()){				
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drnm1")));
				damt.add(c.getString(c.getColumnIndex("drnm2amt")));
				camt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm3=?", new String[]{lnm});
			while(c.moveToNext()){				
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drnm1")));
				damt.add(c.getString(c.getColumnIndex("drnm3amt")));
				camt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			// crnm1 to crnm3 matches are credits of that slot's amount, with drnm1 as particulars.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm1=?", new String[]{lnm});
			while(c.moveToNext()){				
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drnm1")));
				camt.add(c.getString(c.getColumnIndex("crnm1amt")));
				damt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm2=?", new String[]{lnm});
			while(c.moveToNext()){				
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drnm1")));
				camt.add(c.getString(c.getColumnIndex("crnm2amt")));
				damt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm3=?", new String[]{lnm});
			while(c.moveToNext()){				
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drnm1")));
				camt.add(c.getString(c.getColumnIndex("crnm3amt")));
				damt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			// pur mirrors sale with the sides swapped. A drnm1 match is a credit of drnm1amt, with
			// the same detail text as particulars.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm1=?", new String[]{lnm});
			while(c.moveToNext()){		
				String det = "";
				if(c.getString(c.getColumnIndex("crnm2"))!=null)
				{
			    	det = "(As Per Details)\n";
					det += c.getString(c.getColumnIndex("crnm1")) +"\t"+ c.getString(c.getColumnIndex("crnm1amt"))+"\n";
					det += c.getString(c.getColumnIndex("crnm2")) +"\t"+ c.getString(c.getColumnIndex("crnm2amt"))+"\n";
					det += c.getString(c.getColumnIndex("crnm3")) +"\t"+ c.getString(c.getColumnIndex("crnm3amt"))+"\n";
				}
					else
						det = c.getString(c.getColumnIndex("crnm1"));
				
					id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(det);
				camt.add(c.getString(c.getColumnIndex("drnm1amt")));
				damt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			// In pur, drnm2 and drnm3 matches are credits of their slot amounts.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm2=?", new String[]{lnm});
			while(c.moveToNext()){				
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drnm1")));
				camt.add(c.getString(c.getColumnIndex("drnm2amt")));
				damt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where drnm3=?", new String[]{lnm});
			while(c.moveToNext()){				
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drnm1")));
				camt.add(c.getString(c.getColumnIndex("drnm3amt")));
				damt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			// In pur, crnm1 to crnm3 matches are debits of their slot amounts, with drnm1 as
			// particulars.
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm1=?", new String[]{lnm});
			while(c.moveToNext()){				
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drnm1")));
				damt.add(c.getString(c.getColumnIndex("crnm1amt")));
				camt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm2=?", new String[]{lnm});
			while(c.moveToNext()){				
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drnm1")));
				damt.add(c.getString(c.getColumnIndex("crnm2amt")));
				camt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}
			}catch(Exception ignored){}
			try{
				 try{
					   mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE); 
					  } catch(Exception ignored)
					   {
				    	 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);  
					  }
			c = mDataBase.rawQuery("SELECT * FROM vchr1 where crnm3=?", new String[]{lnm});
			while(c.moveToNext()){				
				id.add(c.getString(c.getColumnIndex("vno")));
				dt.add(c.getString(c.getColumnIndex("dat")));
				parti.add(c.getString(c.getColumnIndex("drnm1")));
				damt.add(c.getString(c.getColumnIndex("crnm3amt")));
				camt.add(null);
				vtyp.add(c.getString(c.getColumnIndex("vtype")));
			}}catch(Exception ignored){}
			}
			// From here on, everything runs in one try. Any exception stops the rest and leaves
			// the arrays and views as far as they had got.
			try {
				ddate = dt.toArray(new String[dt.size()]);
				data = parti.toArray(new String[parti.size()]);
				drdata = damt.toArray(new String[damt.size()]);
				crdata = camt.toArray(new String[camt.size()]);
				did = id.toArray(new String[id.size()]);
				vtype = vtyp.toArray(new String[vtyp.size()]);

				// Amounts become unsigned two-decimal text with at least two integer digits:
				// "-75.5" becomes "75.50" and "5" becomes "05.00". A null stays null and text that
				// fails to parse is kept, while the array holding the value still tells the side.
				for (int j = 0; j < drdata.length; j++) {
					if (drdata[j] == "" || drdata[j] == null) {
					} else {
						
						try {
							float dval = Math.abs(Float.parseFloat(drdata[j]));		
							DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
							df.setMinimumIntegerDigits(2);
							df.setMaximumFractionDigits(2);
							drdata[j] = String.valueOf(df.format(dval));							
						} catch (Exception ignored) {
						}
					}
				}
				// Credits get the same formatting, in US symbols like the debits.
				for (int j = 0; j < crdata.length; j++) {
					if (crdata[j] == "" || crdata[j] == null) {
					} else {
						
						try {
							float cval = Math.abs(Float.parseFloat(crdata[j]));		
							DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
							df.setMinimumIntegerDigits(2);
							df.setMaximumFractionDigits(2);
							crdata[j] = String.valueOf(df.format(cval));							
						} catch (Exception ignored) {
						}
					}
				}

				// bbfDate and periodStart decide whether the opening amount has to be rolled
				// forward.
				String[] mdt = Global.bbf.split("/");
				if (mdt[0].trim().length() == 1)
					mdt[0] = "0" + mdt[0].trim();
				else
					mdt[0] = mdt[0].trim();
				Date bbfDate = new Date(
						Integer.parseInt(mdt[2].trim()),
						Integer.parseInt(mdt[1].trim()) - 1,
						Integer.parseInt(mdt[0].trim()));
				mdt = Global.sdt.split("-");
				if (mdt[0].trim().length() == 1)
					mdt[0] = "0" + mdt[0].trim();
				else
					mdt[0] = mdt[0].trim();
				Date periodStart = new Date(
						Integer.parseInt(mdt[2].trim()),
						Integer.parseInt(mdt[1].trim()) - 1,
						Integer.parseInt(mdt[0].trim()));
				
				// When the period starts on Global.bbf, the opening amount is used as given.
				// Otherwise the movement from bbf up to, but not including, Global.sdt is folded
				// in.
				if (!periodStart.equals(bbfDate)) {
					// Each dgap call reruns every voucher query into its own arrays, so the rows
					// loaddata built stay in ddate, data, drdata, crdata, did and vtype.
					double mcrd = dgap(1),mdrd=dgap(2);
					

					// amo is the formatted, unsigned text by now, so the sign comes only from
					// otyp. A missing amo counts as 0.
					try {
						tobal = Double.parseDouble(amo);
					} catch (Exception ignored) {
						tobal = 0;
					}
					if(otyp.equals("Dr."))
					{
						// Dr. example: amo 1000.00, mdrd 300 and mcrd 500 give 800.0 in obal. A
						// result below zero is shown with its minus sign.
						tobal = tobal + mdrd - mcrd;
						obal.setText(String.valueOf(tobal));
					}
					if(otyp.equals("Cr."))
					{
						// A Cr. balance is negated first: 1000.00 with the same 300 and 500 gives
						// -1200, shown as 1200.0 in crobal.
						tobal = -tobal;
						tobal = tobal + mdrd - mcrd;
						crobal.setText(String.valueOf(Math.abs(tobal)));
					}

				}

				// Rows become lPerson objects so the six columns move together when sorted, and
				// the comparator's order becomes the list order.
				ArrayList<lPerson> pert = new ArrayList<lPerson>();
				for (int j = 0; j < data.length; j++) {

					lPerson p1 = new lPerson();
					p1.setDid(did[j]);
					// Voucher dates are stored as year-month-day and go into the deprecated
					// Date(int,int,int) constructor with the month made zero-based. That
					// constructor adds 1900 to the year. Every date compared in this method is
					// built the same way, so ordering and equality hold, and the display code
					// takes the 1900 off again.
					String[] mdt1 = ddate[j].split("-");
					p1.setDate(new Date(Integer.parseInt(mdt1[0]),
							Integer.parseInt(mdt1[1]) - 1, Integer
									.parseInt(mdt1[2])));
					p1.setData(data[j]);
					p1.setCrdata(crdata[j]);
					p1.setDrdata(drdata[j]);
					p1.setVtype(vtype[j]);

					pert.add(p1);
				}

				// Sorting comes before filtering, so the in-period rows stay in comparator order.
				Collections.sort(pert, new lPersonDOBComparator());

				ArrayList<String> id1 = new ArrayList<String>();
				ArrayList<String> dt1 = new ArrayList<String>();
				ArrayList<String> parti1 = new ArrayList<String>();
				ArrayList<String> camt1 = new ArrayList<String>();
				ArrayList<String> damt1 = new ArrayList<String>();
				ArrayList<String> vtyp1 = new ArrayList<String>();
				ArrayList<String> ocamt = new ArrayList<String>();
				ArrayList<String> odamt = new ArrayList<String>();

				// Rebuilds the row lists from the sorted rows, keeping only those dated inside the
				// period.
				for (lPerson person : pert) {
					
					String[] mdt1 = Global.sdt.split("-");
					if (mdt1[0].trim().length() == 1)
						mdt1[0] = "0" + mdt1[0].trim();
					else
						mdt1[0] = mdt1[0].trim();
					Date sdt1 = new Date(
							Integer.parseInt(mdt1[2].trim()),
							Integer.parseInt(mdt1[1].trim()) - 1,
							Integer.parseInt(mdt1[0].trim()));
					mdt1 = Global.edt
							.split("-");
					if (mdt1[0].trim().length() == 1)
						mdt1[0] = "0" + mdt1[0].trim();
					else
						mdt1[0] = mdt1[0].trim();
					Date edt1 = new Date(
							Integer.parseInt(mdt1[2].trim()),
							Integer.parseInt(mdt1[1].trim()) - 1,
							Integer.parseInt(mdt1[0].trim()));
					Date cud = person.getDate();

					// Inclusive at both ends. Example: a period 1-4-2023 to 30-4-2023 keeps
					// 2023-04-01 and 2023-04-30 but not 2023-05-01.
					if (cud.equals(sdt1) || cud.equals(edt1) || (cud.after(sdt1) && cud.before(edt1))) {
						
						id1.add(person.getDid());
						// Stored as Date.toString() text. This is why createTable parses an "EEE
						// MMM dd HH:mm:ss ... yyyy" pattern, and so does the adapter.
						dt1.add(String.valueOf(person.getDate()));
						parti1.add(person.getData());
						camt1.add(person.getCrdata());
						damt1.add(person.getDrdata());
						vtyp1.add(person.getVtype());
						
					}
					else
					{
						ocamt.add(person.getCrdata());
						odamt.add(person.getDrdata());
					}

				}

				// The fields now hold only in-period rows. The adapter, createTable and Delete All
				// all read these arrays.
				ddate = dt1.toArray(new String[dt1.size()]);
				data = parti1.toArray(new String[parti1.size()]);
				drdata = damt1.toArray(new String[damt1.size()]);
				crdata = camt1.toArray(new String[camt1.size()]);
				did = id1.toArray(new String[id1.size()]);
				vtype = vtyp1.toArray(new String[vtyp1.size()]);
				
				
				// Sums the formatted text, so "05.00" parses as 5. A text that Double cannot parse
				// adds nothing.
				for (int j = 0; j < drdata.length; j++) {
					if (drdata[j] != null)
						try {
							drd = drd + Double.parseDouble(drdata[j]);
						} catch (Exception ignored) {
							drd = drd + 0;
						}
				}

				for (int j = 0; j < crdata.length; j++) {
					if (crdata[j] != null)
						try {
							crd = crd + Double.parseDouble(crdata[j]);
						} catch (Exception ignored) {
							crd = crd + 0;
						}
				}
				// The opening is read back from the view text, so a rolled-forward value is
				// included. Debit counts as positive, credit as negative, and unparsable text as
				// 0.
				try {					
					if(otyp.equals("Dr."))
						clbal = Double.parseDouble(obal.getText().toString());
					if(otyp.equals("Cr."))
						clbal = -Double.parseDouble(crobal.getText().toString());
				} catch (Exception ignored) {
					clbal = 0;
				}
				
				// Example: obal 800.0 with otyp Dr., period debits 400 and credits 900 gives -300.
				clbal = clbal + drd - crd;
				// Totals are shown through String.valueOf(double), for example 400.0, not in the
				// two-decimal form used for the rows.
				dbal.setText(String.valueOf(drd));
				cbal.setText(String.valueOf(crd));
				
				// The side shown follows otyp, not the sign: -300 from a Dr. opening appears as
				// 300.0 in clobal.
				if(otyp.equals("Dr."))
					clobal.setText(String.valueOf(Math.abs(clbal)));
				if(otyp.equals("Cr."))
					cclobal.setText(String.valueOf(Math.abs(clbal)));

				}catch(Exception ex){
					ex.toString();
				}

			// With no in-period rows, the totals and closing views are blanked with a single
			// space. The opening views keep their values, and the PDF prints the blanks.
			if(ddate.length==0)
			{	
						
				dbal.setText(" ");
				cbal.setText(" ");
				clobal.setText(" ");
				cclobal.setText(" ");
			}
				titleView.setText(Global.cnm);
			
				// The adapter is attached after the arrays are final, because it reads the fields
				// each time it builds a row.
				myList=(ListView)findViewById(R.id.listView1);			
				myList.setAdapter(new MyCustomAdapter());
				myList.setCacheColorHint(0);
				// ALWAYS_SCROLL keeps the list scrolled to its last row when it fills.
				myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				myList.setDivider(null); 
				// A long press on a row opens R.menu.context_menu, which onContextItemSelected
				// handles.
				registerForContextMenu(myList);
				
				myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						Toast.makeText(con, "Abc", Toast.LENGTH_LONG).show();
						
					}
				});
				
		    }
	
	     /**
	      * Every row gets the same menu. The pressed row is identified later from the item's menu
	      * info.
	      */
	     @Override
		    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		           MenuInflater inflater = getMenuInflater();
		        inflater.inflate(R.menu.context_menu, menu);
		        
		    }
			 
			  /**
			   * del removes the long-pressed voucher and mdall removes every listed voucher, each
			   * only after a YES confirmation, and then the screen restarts.
			   */
			  @Override
			   public boolean onContextItemSelected(MenuItem item) {
			       AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			       switch(item.getItemId()) {
			       case R.id.del:
			                
		            		        // The row is identified by the tvid and tvvchrt TextViews that
		            		        // getView filled from did and vtype.
		            		        final String mrid = ((TextView)info.targetView.findViewById(R.id.tvid)).getText().toString();
		            		        final String mtyp = ((TextView)info.targetView.findViewById(R.id.tvvchrt)).getText().toString();
		   		         		     
		   		         		AlertDialog.Builder builder = new AlertDialog.Builder(rledge.this);
		   		    	        builder.setTitle("Confirm");
		   		    	        builder.setMessage("Are you sure Delete?");

		   		    	        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		   		    	            public void onClick(DialogInterface dialog, int which) {
		   		    	            	
		   		    	            	
		   		    	            	try{
		   		    	  	           		 
		   		    	  	           		// The row's own voucher file, by its type: sales and
		   		    	  	           		// purc rows are matched by vno, the others by id.
		   		    	  	           		final String DB_NAME = mtyp.equals("sales") ? "sale" : mtyp.equals("purc") ? "pur" : mtyp;
		   		    	  	           		File myDirectory = new File(Environment
		   		    	  	    					.getExternalStorageDirectory()
		   		    	  	    					.toString() + "/nornerix/" + Global.cnm + Global.dpath);

		   		    	  	    			final String DB_PATH = myDirectory.getPath() + "/";
		   		    	  	    			// If neither the plain nor the .dat file exists,
		   		    	  	    			// nothing is deleted and the dialog just closes.
		   		    	  	    			File f1 = new File(DB_PATH+DB_NAME);
		   		    	  	    			
		   		    	  	    			// The plain file, else the .dat one, as loaddata reads them.
		   		    	  	    			if(f1.exists() || new File(DB_PATH+DB_NAME+".dat").exists())	
		   		    	  	    			{	
		   		    	  	    				
		   		    	  	    				SQLiteDatabase.CursorFactory cf = null;
		   		    	  	    				SQLiteDatabase mDataBase;
		   		    	  	    				try{
		   		    	  	    				 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, cf, SQLiteDatabase.OPEN_READWRITE);  
		   		    	  	    				} catch(Exception ignored){
		   		    	  	    					 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME+".dat", cf, SQLiteDatabase.OPEN_READWRITE); 
		   		    	  	    					}
		   		    	  	               		// Deletes every vchr1 row whose key equals the
		   		    	  	               		// number. A voucher listed under several slots is
		   		    	  	               		// removed once for all of them.
		   		    	  	               		mDataBase.delete("vchr1",(DB_NAME.equals("sale") || DB_NAME.equals("pur") ? "vno" : "id")+"=?", new String[]{mrid});
		   		    	  	               	    Intent intent = new Intent();
		   		    	    					// Restarts this screen on the same ledger to reload
		   		    	    					// the list.
		   		    	    					intent.setClass(rledge.this, rledge.class);
		   		    	    					// Copies the current extras, so lnm, amo and otyp
		   		    	    					// keep their original values and loaddata rebuilds
		   		    	    					// the same ledger.
		   		    	    					intent.putExtras(getIntent());
		   		    	    					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   		    	    					startActivity(intent);  
		   		    	    					// finish ends this instance, so only the reloaded
		   		    	    					// screen remains.
		   		    	    					finish();
		   		    	  	    				
		   		    	  	    			}
		   	           	 
		   	           	 }catch(Exception ex) {	Toast.makeText(rledge.this, ex.toString(), Toast.LENGTH_LONG).show();}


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

			            	
			                return true;
			                
			                
			       case R.id.mdall:
			                
			               
		   		         		AlertDialog.Builder builder1 = new AlertDialog.Builder(rledge.this);
		   		    	        builder1.setTitle("Confirm");
		   		    	        builder1.setMessage("Are you sure Delete All?");

		   		    	        builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		   		    	            public void onClick(DialogInterface dialog, int which) {
		   		    	            	
		   		    	            	
		   		    	            	try{
		   		    	  	           		 
		   		    	  	           		// Each listed row of this ledger, from its own voucher
		   		    	  	           		// file, as Delete does for one row.
		   		    	  	           		for(int i=0;i<did.length;i++){
		   		    	  	           		final String DB_NAME = vtype[i].equals("sales") ? "sale" : vtype[i].equals("purc") ? "pur" : vtype[i];
		   		    	  	           		File myDirectory = new File(Environment
		   		    	  	    					.getExternalStorageDirectory()
		   		    	  	    					.toString() + "/nornerix/" + Global.cnm + Global.dpath);

		   		    	  	    				final String DB_PATH = myDirectory.getPath() + "/";
		   		    	  	    				File f1 = new File(DB_PATH+DB_NAME);

		   		    	  	    				if(f1.exists() || new File(DB_PATH+DB_NAME+".dat").exists())	
		   		    	  	    				{	
		   		    	  	    				
		   		    	  	    				SQLiteDatabase.CursorFactory cf = null;
		   		    	  	    				SQLiteDatabase mDataBase;
		   		    	  	    				try{
		   		    	  	    				 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, cf, SQLiteDatabase.OPEN_READWRITE);  
		   		    	  	    				} catch(Exception ignored){
		   		    	  	    					 mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME+".dat", cf, SQLiteDatabase.OPEN_READWRITE);  
		   		    	  	    					}
		   		    	  	               		// A number already deleted by an earlier pass simply
		   		    	  	               		// matches no row again.
		   		    	  	               		mDataBase.delete("vchr1",(DB_NAME.equals("sale") || DB_NAME.equals("pur") ? "vno" : "id")+"=?", new String[]{did[i]});
		   		    	  	    				}
		   		    	  	           		}
		   		    	  					    Intent intent = new Intent();
		   		    	  					    intent.setClass(rledge.this, rledge.class);
		   		    	  					    intent.putExtras(getIntent());
		   		    	  					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   		    	  					    startActivity(intent);  
		   		    	  					    finish();

		   	           	 
		   	           	 }catch(Exception ex) {	Toast.makeText(rledge.this, ex.toString(), Toast.LENGTH_LONG).show();}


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

			            	
			                return true;
			                
			                
			       default:
			                break;
			       }
			       // Items with any other id are still reported as handled.
			       return true;
			   }
			  ListView myList;
		    
		   /**
		    * List adapter over the outer row arrays: one row per data entry, alternating between
		    * two row layouts.
		    */
		   class MyCustomAdapter extends BaseAdapter {
		
		    	public int getCount() {
		   			
		   			return data.length;
		   		}
		    	public String getItem(int position) {
		   			
		   			// Rows are filled by position straight from the arrays, so no item object is
		   			// handed out.
		   			return null;
		   		}
		
		   		public long getItemId(int position) {
		   			
		   			// The position doubles as the row id.
		   			return position;
		   		}
		   		

		   		/**
		   		 * Inflates a new row on every call, taking even positions from the even layout and
		   		 * odd positions from the odd one. Each ddate entry must be Date.toString text, as
		   		 * loaddata leaves it.
		   		 */
		   		public View getView(int position, View convertView, ViewGroup parent) {		
		   			
		   			
		   			View row;
		   			LayoutInflater inflater = getLayoutInflater();

		   			
		   			if(position%2==0)
		   			{		   			
		       			row = inflater.inflate(R.layout.xrledge_list_row_layout_even, parent, false);		           	    	     			
		               	    	      
		                   	    final TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
		                   	   
		                   	    String disp = ddate[position];
		                   	 	// ddate holds Date.toString() text, parsed back here with its
		                   	 	// English pattern, zone included.
		                   	 	Date dt = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(disp, new ParsePosition(0));
		                   	    // Formats in the default zone, the same one Date.toString wrote
		                   	    // in, so the calendar day matches the stored voucher date.
		                   	    disp = new SimpleDateFormat("yyyy-MM-dd").format(dt);
		                   	    	
		                 
		                	    // Same reversal as the PDF table. Example: a stored "2023-04-01"
		                	    // gives Date(2023,3,1), which formats as "3923-04-01" and is shown
		                	    // as "01-04-2023".
		                	    String[] mdt1 = disp.split("-");
		                 	    // Taking off 1900 reverses the offset the Date(int,int,int)
		                 	    // constructor added to the year.
		                 	    int yr = (Integer.parseInt(mdt1[0].trim())-1900);
		                 		mdt1[1] = String.valueOf(Integer.parseInt(mdt1[1].trim()));
		                 		if(mdt1[2].trim().length()==1)mdt1[2] = "0"+mdt1[2].trim();else mdt1[2] = mdt1[2].trim();
		                 		if(mdt1[1].trim().length()==1) mdt1[1] = "0"+mdt1[1].trim();else mdt1[1] = mdt1[1].trim();
		                 		if(mdt1[1].equals("00")) {mdt1[1]="12";yr=yr-1;}
		                 		
		                 		disp = mdt1[2].trim()+"-"+mdt1[1]+"-"+String.valueOf(yr);

		                 		textdLabel.setText(disp.substring(0, 10)+" ");
		                   	    
		                   	    final TextView textdid = (TextView) row.findViewById(R.id.tvid);
		                   	    
		                   	    // tvid holds the number that Delete reads back, and tvvchr shows
		                   	    // the same number to the user.
		                   	    textdid.setText(did[position]);
		                   	    
		                   	    final TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
		                   	    
		                   	    textLabel.setText(data[position]);
		                   	    
		                   	    final TextView textvchr = (TextView) row.findViewById(R.id.tvvchr);
		                   	    
		                   	    textvchr.setText(did[position]);
		                   	    
		                   	    final TextView textvchrt = (TextView) row.findViewById(R.id.tvvchrt);
		                   	    
		                   	    // tvvchrt holds the raw type code, which Delete maps to a file
		                   	    // name and edit_click maps to an editor.
		                   	    textvchrt.setText(vtype[position]);
				               	       
				               	   final TextView textdr = (TextView) row.findViewById(R.id.tvdra);
				               	    
				               	   // A null amount, the side this row does not use, displays as
				               	   // empty text.
				               	   textdr.setText(drdata[position]);
		                           	    
			                 	   final TextView textcr = (TextView) row.findViewById(R.id.tvcra);
		                         	    
		                           	   textcr.setText(crdata[position]);

		   			
		   			}		   
		   			
		   			else  {		   			
			   			row = inflater.inflate(R.layout.xrledge_list_row_layout_odd, parent, false);
		           	    	     			
		               	    	      
		                   	    // The odd branch fills the same fields in the same way; only the
		                   	    // row layout differs.
		                   	    final TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
		                   	   
		                   	    String disp = ddate[position];
		                   	 	Date dt = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(disp, new ParsePosition(0));
		                   	    disp = new SimpleDateFormat("yyyy-MM-dd").format(dt);
		                   	    	
		                 
		                	    String[] mdt1 = disp.split("-");
		                 	    int yr = (Integer.parseInt(mdt1[0].trim())-1900);
		                 		mdt1[1] = String.valueOf(Integer.parseInt(mdt1[1].trim()));
		                 		if(mdt1[2].trim().length()==1)mdt1[2] = "0"+mdt1[2].trim();else mdt1[2] = mdt1[2].trim();
		                 		if(mdt1[1].trim().length()==1) mdt1[1] = "0"+mdt1[1].trim();else mdt1[1] = mdt1[1].trim();
		                 		if(mdt1[1].equals("00")) {mdt1[1]="12";yr=yr-1;}
		                 		
		                 		disp = mdt1[2].trim()+"-"+mdt1[1]+"-"+String.valueOf(yr);
		                 		textdLabel.setText(disp.substring(0, 10)+" ");

		                 		
		                 		final TextView textdid = (TextView) row.findViewById(R.id.tvid);
		                   	    
		                   	    textdid.setText(did[position]);
		                   	    
		                   	    final TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
		                   	    
		                   	    textLabel.setText(data[position]);
		                   	    
		                   	    final TextView textvchr = (TextView) row.findViewById(R.id.tvvchr);
		                   	    
		                   	    textvchr.setText(did[position]);
		                   	    
		                   	    final TextView textvchrt = (TextView) row.findViewById(R.id.tvvchrt);
		                   	    
		                   	    textvchrt.setText(vtype[position]);
				               	       
				               	   final TextView textdr = (TextView) row.findViewById(R.id.tvdra);
				               	    
				               	   textdr.setText(drdata[position]);
		                           	    
			                 	   final TextView textcr = (TextView) row.findViewById(R.id.tvcra);
		                         	    
		                           	   textcr.setText(crdata[position]);
		       			}
		   			
		   			return row;
		   		}
		   		
		
		
		    }

	}
