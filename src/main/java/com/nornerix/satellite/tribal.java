/*
 * Builds a ledger-wise trial balance screen from the company's ledger database and voucher books
 * on external storage, and can export the same rows to a PDF. onCreate binds the views and calls
 * loaddata. For each ledger, loaddata reads the opening balance, sums its debit and credit
 * postings across the payment, receipt, contra, journal, sales and purchase books, and fills five
 * parallel string arrays (data, opnbal, adbt, acrdt, closbal) indexed by row. MyCustomAdapter and
 * createTable both read those arrays by the same index, so the arrays must stay equal in length
 * and order, and the PDF export relies on loaddata having filled them and set the total views.
 * Balances are carried as signed text, negative meaning Dr. and positive Cr., and the side is
 * attached only when a value is shown.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Anchor;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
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
import java.util.ArrayList;

public class tribal extends Activity  {
	EditText et;
	String lnm;

	/**
	 * Handles the options menu: the eap item writes the PDF report, and every other item goes to
	 * the base Activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {

        case R.id.eap:
        // The export is written to nornerix/<company>/PDFS/tribal4col.pdf on external storage, and
        // the folder is created if it is absent. Each export overwrites the previous file.
        File dir = new File(Environment.getExternalStorageDirectory()
   		.toString() + "/nornerix/"+ Global.cnm+"/PDFS");	
       if (!dir.isDirectory()) {
           dir.mkdirs();
       }
       // The PdfWriter has to be attached before open, addContent can only add elements between
       // open and close, and close is what finishes the file.
       Document document = new Document();
       try {
           PdfWriter.getInstance(document, new FileOutputStream(
                   dir + "/tribal4col.pdf"));

       } catch (Exception e) {
           Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();

       }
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
 * Called from a row's edit view, so the clicked view's parent must be a LinearLayout whose child
 * at index 1 is the ledger name TextView. It looks that ledger up in t1 and starts rledge with the
 * name, amount and type as the extras lnm, amo and otyp.
 */
public void edit_click(View v) {
			
		TextView tvName=(TextView) ((LinearLayout) v.getParent()).getChildAt(1);		
	
		File file = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ "/nornerix/"+Global.cnm + Global.dpath);
		String DB_PATH = file.toString();
		// The ledger database may be named ledg or ledg.dat: if opening the first throws, the
		// second is tried, and a failure there is not caught.
		try{
			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", null,
		                SQLiteDatabase.OPEN_READWRITE);
		}
		catch(Exception e){
			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", null,
	                SQLiteDatabase.OPEN_READWRITE);
		}
		String sq = "SELECT * FROM t1 where dat like ?";

			// The whole name is matched, so a ledger whose name holds this one is not taken.
			// Columns 3 and 4 are read by position as the amount and the Dr./Cr. type.
			Cursor c = mDataBase.rawQuery(sq, new String[] { tvName.getText().toString() });

		String lnm=tvName.getText().toString();
		
		// The first matching row supplies the amount and type; the query is expected to return at
		// least one row.
		c.moveToFirst();
		
		String amo=c.getString(3);
		String otyp=c.getString(4);
				
		Intent inte = new Intent(tribal.this, rledge.class);
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		   inte.putExtra("lnm",lnm);
		   inte.putExtra("amo",amo);
		   inte.putExtra("otyp",otyp);
		   
		startActivity(inte);
		}
	    /**
	     * Static, so all instances share it; only the chapter title in addContent uses it.
	     */
	    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
			Font.BOLD);
private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
			Font.BOLD);
/**
 * Lays out the PDF as one chapter titled with the company name. The chapter holds a section titled
 * with the report name from rtype and a second section for the period, and the period section
 * receives two blank lines and then the table. Both sections are direct children of the chapter,
 * because the return value of the first addSection is not kept. The chapter is added to the
 * document only after it is fully built.
 */
private void addContent(Document document) throws DocumentException {

		Anchor anchor = new Anchor(Global.cnm, catFont);
        anchor.setName(rtype.getText().toString());

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 0);
        Section subCatPart ;
        catPart.addSection(rtype.getText().toString());
     	 subCatPart = catPart.addSection(" For : "+Global.sdt+ " - "+Global.edt);
      	Paragraph paragraph = new Paragraph();
		addEmptyLine(paragraph, 2);
		subCatPart.add(paragraph);

          	    // now add all this to the document
        createTable(subCatPart);
        document.add(catPart);
     }
	/**
	 * Builds a five-column table that mirrors the list. It writes one row per index of data, using
	 * opnbal, adbt, acrdt and closbal at the same index, and ends with a totals row. The widths
	 * give Particulars 2/7.2 of the table, about 28 percent, and each amount column 1.3/7.2, about
	 * 18 percent.
	 */
	public void createTable(Section subCatPart) throws BadElementException {
		PdfPTable table2 = new PdfPTable(5);
	    try {
			table2.setWidths(new float[]{2f,1.3f, 1.3f,1.3f,1.3f});
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}

	    PdfPCell c1 = new PdfPCell(new Phrase("Particulars"));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	    table2.addCell(c1);
		PdfPCell c11 = new PdfPCell(new Phrase("Op. Bal."));
		c11.setHorizontalAlignment(Element.ALIGN_CENTER);
	    table2.addCell(c11);
		PdfPCell c12 = new PdfPCell(new Phrase("Debit"));
		c12.setHorizontalAlignment(Element.ALIGN_CENTER);
	    table2.addCell(c12);
		PdfPCell c13 = new PdfPCell(new Phrase("Credit"));
		
		c13.setHorizontalAlignment(Element.ALIGN_CENTER);
	    table2.addCell(c13);
		PdfPCell c14 = new PdfPCell(new Phrase("Clo. Bal."));
		c14.setHorizontalAlignment(Element.ALIGN_CENTER);
	    table2.addCell(c14);
	    // Marks the first row as the header, so iText repeats it at the top of each page when the
	    // table breaks across pages.
	    table2.setHeaderRows(1);
        int i = 0;
        // An exception inside a row is swallowed by the catch at the end of the body, and the loop
        // goes on with the next index.
        for (i= 0;i<data.length;i++) {
        	try {
			   PdfPCell c2 = new PdfPCell(new Phrase(data[i]));
			   c2.setHorizontalAlignment(Element.ALIGN_LEFT);
			   table2.addCell(c2);
		    	String st="";
		        // Opening entries are raw String.valueOf text, such as "0.0"; the list formats its own
		        // copy and leaves the array entry as it is.
		        if (opnbal[i].equals("00.00") || opnbal[i].equals("0.0"))			
					{   st=""; }
			   else 
				   	st=opnbal[i];
				 // When st is empty, parseDouble throws and st stays "", so the cell is left blank
				 // instead of showing a number.
				 try {   
	 				double value=Double.parseDouble(st);
	 				// As in the list, a negative balance is Dr. and is written with its side.
	 				String side=value<0?" Dr.":" Cr.";
	 				value=Math.abs(value);
	 				// Worked example: -1234.5 gives side Dr. and value 1234.5, written 1234.50
	 				// Dr.; 7.0 becomes 07.00 Cr. because two integer digits are the minimum.
	 				DecimalFormat formatter = new DecimalFormat("#.00");
	 				formatter.setMinimumIntegerDigits(2);
	 				formatter.setMaximumFractionDigits(2);
	 				st=String.valueOf(formatter.format(value))+side;
	        	  } catch(Exception ex) {}
	
				  PdfPCell c21 = new PdfPCell(new Phrase(st));
				  c21.setHorizontalAlignment(Element.ALIGN_RIGHT);
				  table2.addCell(c21);
		    st="";
	      // Debit entries were already formatted by loaddata, so a zero arrives as 00.00 and is
	      // blanked, and any other entry is parsed and formatted again to the same text.
	      if (adbt[i].equals("00.00"))			
					{   st=""; }
					else 
						st=adbt[i];
					 try {
						double value=Double.parseDouble(st);
										value=Math.abs(value);
										DecimalFormat formatter = new DecimalFormat("#.00");
										formatter.setMinimumIntegerDigits(2);
										formatter.setMaximumFractionDigits(2);
										st=String.valueOf(formatter.format(value));
					 
						}
						catch(Exception ex){}
					   PdfPCell c22 = new PdfPCell(new Phrase(st));
					   c22.setHorizontalAlignment(Element.ALIGN_RIGHT);
					   table2.addCell(c22);
	      st="";
		      // Same steps as the debit column; credits carry no side because the column itself
		      // tells it.
		      if (acrdt[i].equals("00.00"))			
					{   st=""; }
					else 
						st=acrdt[i];
					 try {
						double value=Double.parseDouble(st);
										value=Math.abs(value);
										DecimalFormat formatter = new DecimalFormat("#.00");
										formatter.setMinimumIntegerDigits(2);
										formatter.setMaximumFractionDigits(2);
										st=String.valueOf(formatter.format(value));
					 
						}
						catch(Exception ex){}
					   PdfPCell c23 = new PdfPCell(new Phrase(st));
					   c23.setHorizontalAlignment(Element.ALIGN_RIGHT);
					   table2.addCell(c23);
	
	     st="";
					// Closing entries are raw signed text like the openings, so both zero forms
					// are blanked and the sign becomes a suffix, e.g. -80.0 gives 80.00 Dr.
					if (closbal[i].equals("00.00") || closbal[i].equals("0.0"))			
					{   st=""; }
					else 
						st=closbal[i];
					 try {
						 double value=Double.parseDouble(st);
						 String side=value<0?" Dr.":" Cr.";
					     value=Math.abs(value);
					     DecimalFormat formatter = new DecimalFormat("#.00");
					     formatter.setMinimumIntegerDigits(2);
					     formatter.setMaximumFractionDigits(2);
					     st=String.valueOf(formatter.format(value))+side;
					 
					 }
					 catch(Exception ex){}
					 PdfPCell c24 = new PdfPCell(new Phrase(st));
					 c24.setHorizontalAlignment(Element.ALIGN_RIGHT);
					 table2.addCell(c24);
        	}catch (Exception e){ e.toString();
		}
        }	       
		// The totals row copies the debit and credit grand totals from bdbt and bcrd, which
		// loaddata set with two decimals, and leaves both balance columns empty.
		PdfPCell c15 = new PdfPCell(new Phrase("Total"));
		c15.setHorizontalAlignment(Element.ALIGN_RIGHT);
	    table2.addCell(c15);
		PdfPCell c16 = new PdfPCell(new Phrase(""));
		c16.setHorizontalAlignment(Element.ALIGN_RIGHT);
	    table2.addCell(c16);
		PdfPCell c17 = new PdfPCell(new Phrase(bdbt.getText().toString()));
		c17.setHorizontalAlignment(Element.ALIGN_RIGHT);
	    table2.addCell(c17);
		PdfPCell c18 = new PdfPCell(new Phrase(bcrd.getText().toString()));
		c18.setHorizontalAlignment(Element.ALIGN_RIGHT);
	    table2.addCell(c18);
		PdfPCell c19 = new PdfPCell(new Phrase(""));
		c19.setHorizontalAlignment(Element.ALIGN_RIGHT);
	    table2.addCell(c19);
	    subCatPart.add(table2);
	}
		/**
		 * Each pass adds a paragraph holding one space; a number of zero or less adds nothing.
		 */
		private static void addEmptyLine(Paragraph paragraph, int number) {
			for (int i = 0; i < number; i++) {
				paragraph.add(new Paragraph(" "));
			}
	
		}
		TextView tv;
		TextView tvtot;
	TextView tvfdt;
	TextView obal;
	TextView rfr;
	/**
	 * loaddata writes the report name into this view, and addContent reuses its text as the PDF
	 * anchor name and the first section title.
	 */
	TextView rtype;
	TextView dbal;
	TextView cbal;
	TextView clobal;
	TextView cclobal;
	/**
	 * Hold the debit and credit grand totals; createTable copies their text into the PDF totals
	 * row, so loaddata must have set them first.
	 */
	TextView bdbt;
	TextView bcrd;	
	TextView 	htv5,htv6,htv7;
	ListView myList;
	TextView bopbal;
	TextView bclbal;
	TextView bsal;
	TextView btax1,btax2;
	TextView bles1,bles2;
	TextView bgtot;
	int dstat;
	EditText fdt,tdt;
	/**
	 * Reassigned first to the ledger database and then to each voucher book in turn, so after
	 * loaddata it no longer refers to the ledger database.
	 */
	private SQLiteDatabase mDataBase; 
	/**
	 * Running sums of the Dr. and the Cr. opening amounts as read, one addition per ledger row,
	 * compared after the loop to find the opening difference.
	 */
	double otot=0;
double cltot=0;
	
	/**
	 * Row labels for the list and the PDF; loaddata replaces this starting value before the
	 * adapter is attached.
	 */
	public String[] data = { "No Net Connection" };	
	/**
	 * These arrays are parallel to data: they hold the signed opening balance, the debit total,
	 * the credit total and the signed closing balance per row, all as text. loaddata formats the
	 * debit and credit text to two decimals. The balances stay as String.valueOf output, and each
	 * reader formats them.
	 */
	public String[] opnbal;
	public String[] closbal;
	public String[] adbt;
	public String[] acrdt;
	public String[] udata;
	
	String sdt;
	String edt;
	
    /**
     * Dr. or Cr. type of the ledger row being processed; it is read again after the voucher sums
     * to pick which opening figure feeds the closing balance.
     */
    String typ;
	/**
	 * Debit and credit sums for the current ledger, one pair per voucher book, set by that book's
	 * queries and added up after all books are read.
	 */
	Double dcont=0.0,ccont=0.0;
	Double djv=0.0,cjv=0.0;
	Double dpmnt=0.0,cpmnt=0.0;
	Double dpur=0.0,cpur=0.0;
	
	Double drcpt=0.0,crcpt=0.0;
	Double dsale=0.0,csale=0.0;
	
	/**
	 * The activity itself, used as the Context for the export error toast.
	 */
	Context con=this;
	
	ArrayAdapter<String> arrayAdapter =null;
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.multi, menu);
		return true;
	}

	
	private Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
			Font.NORMAL, BaseColor.RED);
	private Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
			Font.BOLD);

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);

// requestWindowFeature has to run before setContentView, otherwise Android throws when the feature
// is requested after content is added.
this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.trbalrepo);

			tv = (TextView) findViewById(R.id.tvxm1);
			tvfdt = (TextView) findViewById(R.id.tVfrm2);
			rtype = (TextView) findViewById(R.id.tVrepnm);
			rfr=(TextView) findViewById(R.id.tVrepfr);
			htv5=(TextView) findViewById(R.id.tV5);
			htv7=(TextView) findViewById(R.id.tV7);
			htv6=(TextView) findViewById(R.id.tV6);
			obal=(TextView) findViewById(R.id.tVobal);
			dbal=(TextView) findViewById(R.id.tVtdr);
			cbal=(TextView) findViewById(R.id.tVtcr);
			clobal=(TextView) findViewById(R.id.tVcbdr);
			cclobal=(TextView) findViewById(R.id.tVccbdr);
			bdbt=(TextView) findViewById(R.id.tvbdbt);
			bcrd=(TextView) findViewById(R.id.tvbcrd);
			bopbal=(TextView) findViewById(R.id.tvbopbal);
			bclbal=(TextView) findViewById(R.id.tvclbal);
			bgtot=(TextView) findViewById(R.id.tVbgtot);
			bsal=(TextView) findViewById(R.id.tVbsal4);
			btax1=(TextView) findViewById(R.id.tVbtax1);
			btax2=(TextView) findViewById(R.id.tVbtax2);
			bles1=(TextView) findViewById(R.id.tVbles1);
			bles2=(TextView) findViewById(R.id.tVbles2);

			// The views must be bound before this call, since loaddata writes into rtype, rfr,
			// obal, bdbt, bcrd and tv.
			loaddata();
}

@Override
public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo) {
	getMenuInflater();
}


/**
 * Context actions work on the receipt book rcpt, not on the ledgers. del removes the voucher whose
 * id is in the row's tvid view, and mdall empties vchr1. Both ask for confirmation first. When the
 * rcpt file exists, they relaunch this activity so the report is rebuilt; when it is missing, the
 * dialog just closes. Every item returns true.
 */
@Override
public boolean onContextItemSelected(MenuItem item) {
	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
			.getMenuInfo();
	switch (item.getItemId()) {
	case R.id.del:
		// delete stuff here
		TextView tv = (TextView) info.targetView.findViewById(R.id.tvid);
		final String mrid = tv.getText().toString();
		AlertDialog.Builder builder = new AlertDialog.Builder(tribal.this);
		builder.setTitle("Confirm");
		builder.setMessage("Are you sure Delete?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				try {
					String DB_NAME = "rcpt";
		File file=new File(Environment.getExternalStorageDirectory().toString() + "/nornerix/"+ Global.cnm+Global.dpath);	
					String DB_PATH = file.getPath() + "/";
					File dbFile = new File(DB_PATH + DB_NAME);
					if (dbFile.exists()) {
						SQLiteDatabase mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				                SQLiteDatabase.OPEN_READWRITE);
						// The id is bound as a parameter, so only the voucher rows with exactly
						// that id are removed.
						mDataBase.delete("vchr1", "id=?", new String[] { mrid });
						Intent intent = new Intent();
						intent.setClass(tribal.this, tribal.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				} catch (Exception e) {
					Toast.makeText(tribal.this, e.toString(), Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}
		);
		AlertDialog alert = builder.create();
		alert.show();
		break;
	
	case R.id.mdall:
		// delete stuff here
		AlertDialog.Builder builder1 = new AlertDialog.Builder(tribal.this);
		builder1.setTitle("Confirm");
		builder1.setMessage("Are you sure Delete All?");
		builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				try {
					String DB_NAME = "rcpt";
					File file=new File(Environment.getExternalStorageDirectory().toString() + "/nornerix/"+ Global.cnm+Global.dpath);	
					String DB_PATH = file.getPath() + "/";
					File dbFile = new File(DB_PATH + DB_NAME);
					if (dbFile.exists()) {
						
						SQLiteDatabase mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				                SQLiteDatabase.OPEN_READWRITE);
						// No where clause: every voucher in the receipt book's vchr1 table is
						// deleted.
						String sql="delete FROM vchr1";			
						 mDataBase.execSQL(sql);
						
						Intent intent = new Intent();
						intent.setClass(tribal.this, tribal.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				} catch (Exception e) {
					Toast.makeText(tribal.this, e.toString(), Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		AlertDialog alert1 = builder1.create();
		alert1.show();
		
		break;
	
	}
	return true;	
	
}

/**
 * Fills the report arrays and totals, then binds the list. Every database step sits in one try
 * whose catch ignores the error, so a failure keeps whatever rows were gathered up to that point
 * and the screen is still drawn.
 */
public void loaddata()
{
	Bundle extras = getIntent().getExtras();
	// Extras come from a caller such as edit_click. rtype and rfr are rewritten below once the
	// ledger database opens, so obal is the only view that keeps its value from here in that case.
	if (extras != null) {
		String lnm=extras.getString("lnm");
		String amo=extras.getString("amo");
		String otyp=extras.getString("otyp");
		rtype.setText(rtype.getText()+" "+lnm);
		rfr.setText(rfr.getText()+" "+Global.sdt+"-"+Global.edt);
		obal.setText(amo);
	}
	
	ArrayList<String> parti = new ArrayList<String>();
	
	ArrayList<String> opbal = new ArrayList<String>();
	ArrayList<String> dbt = new ArrayList<String>();
	ArrayList<String> crdt = new ArrayList<String>();
	ArrayList<String> clobal = new ArrayList<String>();
   Cursor c;
	
	File file=new File(Environment.getExternalStorageDirectory().toString() + "/nornerix/"+ Global.cnm+Global.dpath);		    	
	String DB_PATH = file.toString();
	  
	try {
		try{
			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", null,
	                SQLiteDatabase.OPEN_READWRITE);
		}
		catch(Exception e){
			mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", null,
	                SQLiteDatabase.OPEN_READWRITE);
		}
		
		Cursor d;
		String sql = "";
		
		rtype.setText(Global.rtype);
	
		rfr.setText("Cur. Period " +  Global.sdt + " To " + Global.edt);
		// 2 Column and 4 Column both list every ledger sorted by name ignoring case. Profit & Loss
		// keeps the ledgers whose crt text mentions sales, purchase, income or expense, and
		// Balance Sheet keeps those that mention none of them.
		if (Global.rtype.equals("2 Column")|| Global.rtype.equals("4 Column")) {
			rtype.setText("Trial Balance \nLedger wise (4 Col.)");
			sql = "SELECT * FROM t1 order by dat COLLATE NOCASE";
		} else if (Global.rtype.equals("Profit & Loss")) {
			
			sql = "select * from t1 where lower(crt) like '%sales%' or lower(crt) like '%purchase%' or lower(crt) like '%income%' or  lower(crt) like '%expense%' order by dat COLLATE NOCASE";
		} else if (Global.rtype.equals("Balance Sheet")) {
			
			sql = "select * from t1 where lower(crt) not like '%sales%' and lower(crt)  not  like '%purchase%' and lower(crt) not  like '%income%' and  lower(crt) not  like '%expense%' order by dat COLLATE NOCASE";
		}

		d = mDataBase.rawQuery(sql, null);
		// mDataBase is reopened on each voucher book below, so the ledger database is kept here
		// to be closed with d after the loop.
		SQLiteDatabase ldb = mDataBase;
// One pass per ledger: its name goes to parti, and each pass that completes adds one entry to
// every list, which keeps them aligned by index.
while (d.moveToNext()) {
	
	parti.add(d.getString(d.getColumnIndex("dat")));
	
	double damt=0;
	double camt=0;
	typ=d.getString(d.getColumnIndex("typ"));
	
	// debit opening balances are stored as negative values
	if (typ.equals("Dr."))
	{damt=d.getDouble(d.getColumnIndex("amt"));
	
	// otot takes the Dr. amount before it is negated, so it sums the amounts as read.
	otot=otot+damt;
	damt=0-damt;
	opbal.add(String.valueOf(damt));

}
	else {camt=d.getDouble(d.getColumnIndex("amt"));
	cltot=cltot+camt;
	opbal.add(String.valueOf(camt));
	}
	
	try {
		
		// In the payment book the crt sum counts as this ledger's debit and the drt sum as its
		// credit, the opposite of the receipt, contra and journal books below.
		mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"pmnt", null, SQLiteDatabase.OPEN_READWRITE);
		// Ledger names are matched whole with LIKE (case aside), so "Bank" leaves out "Bank
		// Charges"; a "%" or "_" inside a name still acts as a wildcard.
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
		c.moveToFirst();
		dpmnt =c.getDouble(0);
		 c.close();
		 c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
			c.moveToFirst();
			cpmnt =c.getDouble(0);
			c.close(); mDataBase.close();
							
				}
				catch (Exception t){}
	
					// Receipt book: the drt sum is this ledger's debit and the crt sum its credit.
					try {
						
							    	mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"rcpt", null, SQLiteDatabase.OPEN_READWRITE);
							    	c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
							    	c.moveToFirst();
							    	drcpt =c.getDouble(0);
							    	c.close();
							    	c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
							    	c.moveToFirst();
							    	crcpt =c.getDouble(0);
							    	c.close(); mDataBase.close();
							    			    		
										}
										catch (Exception t){}
					// Contra book, with the same sides as the receipt book.
					try {
									
											    	mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"cont", null, SQLiteDatabase.OPEN_READWRITE);
											    	c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
											    	c.moveToFirst();
											    	dcont =c.getDouble(0);
											    	c.close();
											    	c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
											    	c.moveToFirst();
											    	ccont =c.getDouble(0);
											    	c.close(); mDataBase.close();
										}
										catch (Exception t){}

										// Journal book, drt as debit and crt as credit, stored in
										// djv and cjv.
										try {
											
													    	mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"jv", null, SQLiteDatabase.OPEN_READWRITE);
													    	c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
													    	c.moveToFirst();
													    	djv =c.getDouble(0);
													    	c.close();
													    	c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
													    	c.moveToFirst();
													    	cjv =c.getDouble(0);
													    	c.close(); mDataBase.close();
												}
												catch (Exception t){}
												try {
													
															    	mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"jv", null, SQLiteDatabase.OPEN_READWRITE);
															    	c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
															    	c.moveToFirst();
															    	djv =c.getDouble(0);
															    	c.close();
															    	c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
															    	c.moveToFirst();
															    	cjv =c.getDouble(0);
															    	c.close(); mDataBase.close();
														}
														catch (Exception t){}
					
					// A sales voucher has three debit name slots and three credit name slots, each
					// with its own amount column. The three blocks add each slot's sum into dsale
					// and csale, and the first block sets both afresh for this ledger.
					try {
						
						mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"sale", null, SQLiteDatabase.OPEN_READWRITE);
						c=mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
						c.moveToFirst();
						dsale =c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
				 		c.moveToFirst();
				 		csale =c.getDouble(0);
				 		c.close(); mDataBase.close();
				}
				catch (Exception t){}
				try {
					
					mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"sale", null, SQLiteDatabase.OPEN_READWRITE);
					c=mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
					c.moveToFirst();
					dsale =dsale+c.getDouble(0);
					c.close();
					c=mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
			 		c.moveToFirst();
			 		csale =csale+c.getDouble(0);
			 		c.close(); mDataBase.close();
			}
			catch (Exception t){}
				
					try {
				
				mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"sale", null, SQLiteDatabase.OPEN_READWRITE);
				c=mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
				c.moveToFirst();
				dsale =dsale+c.getDouble(0);
				c.close();
				c=mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
		 		c.moveToFirst();
		 		csale =csale+c.getDouble(0);
		 		c.close(); mDataBase.close();
		}
		catch (Exception t){}
		
				// The purchase book mirrors sales with the sides swapped: the crnm slots feed dpur
				// and the drnm slots feed cpur. Again the first block sets the values, and the
				// next two add to them.
				try {
		
		mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"pur", null, SQLiteDatabase.OPEN_READWRITE);
		c=mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
		c.moveToFirst();
		dpur =c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
 		c.moveToFirst();
 		cpur =c.getDouble(0);
 		c.close(); mDataBase.close();
		}
		catch (Exception t){}
		try {
			
			mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"pur", null, SQLiteDatabase.OPEN_READWRITE);
			c=mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
			c.moveToFirst();
			dpur =dpur+c.getDouble(0);
			c.close();
			c=mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
	 		c.moveToFirst();
	 		cpur =cpur+c.getDouble(0);
	 		c.close(); mDataBase.close();
	}
	catch (Exception t){}
	try {
		
		mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/"+"pur", null, SQLiteDatabase.OPEN_READWRITE);
		c=mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
		c.moveToFirst();
		dpur =dpur+c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3 like ?", new String[] { d.getString(d.getColumnIndex("dat")) });
 		c.moveToFirst();
 		cpur =cpur+c.getDouble(0);
 		c.close(); mDataBase.close();
	}
	catch (Exception t){}

	// The closing balance is the signed opening plus net credit. For example, a 100 Dr. opening is
	// held as -100; with 30 in debits and 50 in credits netCredit is 20, so the closing is -80,
	// shown as 80.00 Dr.
	double dtot=dpmnt+drcpt+dcont+djv+dsale+dpur;	
	double ctot=cpmnt+crcpt+ccont+cjv+csale+cpur;
	double netCredit=ctot-dtot;
	
	if (typ.equals("Dr.")) {	
		clobal.add(String.valueOf(damt+netCredit)); }
	else {	
		clobal.add(String.valueOf(camt+netCredit)); }
	// The raw sums are stored as text here and are formatted after the grand totals are taken.
	crdt.add(String.valueOf(ctot));
	dbt.add(String.valueOf(dtot));	
	
}
d.close(); ldb.close();


	} catch (Exception e) {
	
	} 
	
	// The lists become arrays twice: here to sum the debit and credit columns, and again after a
	// difference row may have been appended.
	try {
	data = parti.toArray(new String[parti.size()]);
	adbt = dbt.toArray(new String[dbt.size()]);
	acrdt = crdt.toArray(new String[crdt.size()]);
	opnbal = opbal.toArray(new String[opbal.size()]);
	closbal = clobal.toArray(new String[clobal.size()]);
	
    double dtot=0.00;
	// An entry that fails to parse adds nothing. The totals are taken before the difference row,
	// but that row's debit and credit are 0.00, so they are unaffected.
	for (int i = 0; i < adbt.length; i++) {

		try {
			dtot = dtot + Double.parseDouble(adbt[i]);
		}

		catch (Exception ex) {
			dtot = dtot + 0.0;
		}

	}

	
	double ctot=0.00;
	for (int i = 0; i < acrdt.length; i++) {

		try {
			ctot = ctot + Double.parseDouble(acrdt[i]);
		}

		catch (Exception ex) {
			ctot = ctot + 0.0;
		}

	}

	
	// otot sums Dr. openings and cltot sums Cr. openings, both as stored. The gap goes in the
	// opening and the closing column on the short side (positive shows as Cr., negative as Dr.);
	// equal sides add no row. For example, 500 Dr. against 450 Cr. gives a "Diff. in Opening
	// Balance" row of 50.00 Cr.
	double opdiff=otot-cltot;
	if (opdiff>0)
	{
		parti.add("Diff. in Opening Balance");
		opbal.add(String.valueOf(opdiff));
		dbt.add("0.00");
		crdt.add("0.00");
		clobal.add(String.valueOf(opdiff));
	}
	if (opdiff<0)
	{
		parti.add("Diff. in Opening Balance");
		opbal.add(String.valueOf(opdiff));
		dbt.add("0.00");
		crdt.add("0.00");
		clobal.add(String.valueOf(opdiff));
	}
	

data = parti.toArray(new String[parti.size()]);
adbt = dbt.toArray(new String[dbt.size()]);
acrdt = crdt.toArray(new String[crdt.size()]);
opnbal = opbal.toArray(new String[opbal.size()]);
closbal = clobal.toArray(new String[clobal.size()]);
	
	// The totals get two decimals and no exponent, however large.
	bdbt.setText(new DecimalFormat("0.00").format(dtot));
	bcrd.setText(new DecimalFormat("0.00").format(ctot));

// Debit and credit text is rewritten as an unsigned figure with at least two integer digits and
// exactly two decimals. For example, 5.0 becomes 05.00 and 1234.567 becomes 1234.57. A zero
// becomes 00.00, which getView and createTable show as blank.
for (int i = 0; i < adbt.length; i++) {
	
			if (adbt[i] != ""){
		try {
  	  double value=Math.abs(Double.parseDouble(adbt[i]));
   	  DecimalFormat formatter = new DecimalFormat("#.00");
   	  formatter.setMinimumIntegerDigits(2);
   	  formatter.setMaximumFractionDigits(2);
   	  adbt[i]=String.valueOf(formatter.format(value));
   	  
    } catch(Exception e) {
  	  
    }
}
}

for (int i = 0; i < acrdt.length; i++) {
	
	if (acrdt[i] != ""){
try {
	  double value=Math.abs(Double.parseDouble(acrdt[i]));
	  DecimalFormat formatter = new DecimalFormat("#.00");
	  formatter.setMinimumIntegerDigits(2);
	  formatter.setMaximumFractionDigits(2);
	  acrdt[i]=String.valueOf(formatter.format(value));
	  
} catch(Exception e) {
	  
}

	}
}
}
		catch (Exception ex)
{
	ex.toString();
}		
	tv.setText(Global.cnm);

	myList = (ListView) findViewById(R.id.listView1);
	
 // The adapter is set only after the arrays are filled, because getView indexes all five by
 // position and getCount uses data.
 myList.setAdapter(new MyCustomAdapter());
	myList.setCacheColorHint(0x00000000);
	// In this transcript mode the list scrolls to its last row whenever its data changes.
	myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	myList.setDivider(null);
	
	// Registers the list so that long presses go through onCreateContextMenu and
	// onContextItemSelected.
	registerForContextMenu(myList);
	
	// A tap only moves focus to the list; tapping a row opens nothing.
	myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			myList.requestFocus();
		}
	});
	
	}


/**
 * Draws each report row from the parallel arrays at the same position, and even and odd positions
 * inflate different row layouts, so rows alternate. getItem returns null, so anything needing row
 * data has to read the arrays.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call; convertView is never reused.
		LayoutInflater inflater = getLayoutInflater();
		View row;

		if (position % 2 == 0) {

			row = inflater.inflate(R.layout.trbal_list_row_layout_even, parent,
					false);

			TextView textLabel = (TextView) row
					.findViewById(R.id.tvpar);
			textLabel.setText(data[position]);

			TextView textopbal = (TextView) row
					.findViewById(R.id.tvopbal);
			boolean isdr=false;
			String op=opnbal[position];
			if (opnbal[position]!="")
			{
				try {
		  	  // The sign has to be read before the absolute value is taken, because negative means
		  	  // a Dr. balance. The array entry keeps its sign, so a row drawn again shows the same side.
		  	  double value=Double.parseDouble(opnbal[position]);
		       if (value<0) isdr=true;
		  	  value=Math.abs(value);
		  	  
		  	  DecimalFormat formatter = new DecimalFormat("#.00");
		  	  formatter.setMinimumIntegerDigits(2);
		  	  formatter.setMaximumFractionDigits(2);
		  	  op=String.valueOf(formatter.format(value));
		  	  
		  	  	    } catch(Exception e) {
		  	  
		  	    }
				
			}
			
			// A zero formats to 00.00 and is shown as a single space; any other value gets Dr.
			// when negative and Cr. otherwise.
			if (op.equals("00.00"))
			  textopbal.setText(" ");
		        else
		        {if (isdr) textopbal.setText(op+" Dr.");
		        else textopbal.setText(op+" Cr.");}
			
			TextView textclbal = (TextView) row
					.findViewById(R.id.tvclbal);
			isdr=false;
			String cl=closbal[position];
			if (closbal[position]!="")
			{
				try {
		  	  double value=Double.parseDouble(closbal[position]);
		       if (value<0) isdr=true;
		  	  value=Math.abs(value);
		  	  
		  	  DecimalFormat formatter = new DecimalFormat("#.00");
		  	  formatter.setMinimumIntegerDigits(2);
		  	  formatter.setMaximumFractionDigits(2);
		  	  cl=String.valueOf(formatter.format(value));
		  	  
		  	  	    } catch(Exception e) {
		  	  
		  	    }
				
			}
			
			if (cl.equals("00.00"))
			  textclbal.setText(" ");
		        else
		        {if (isdr) textclbal.setText(cl+" Dr.");
		        else textclbal.setText(cl+" Cr.");}
			
				TextView txtdtot = (TextView) row
						.findViewById(R.id.tvdbt);

				TextView txtctot = (TextView) row
						.findViewById(R.id.tvcrd);

				// loaddata has already formatted the debit and credit text, so only the 00.00
				// check is needed to blank zeros.
				if (adbt[position].equals("00.00"))
				txtdtot.setText("");
			        else txtdtot.setText(adbt[position]);
				
				if (acrdt[position].equals("00.00"))
					txtctot.setText("");
				        else txtctot.setText(acrdt[position]);

	    } else {

			// Same steps as the even branch with the odd row layout; a change to one branch has to
			// be copied to the other.
			row = inflater.inflate(R.layout.trbal_list_row_layout_odd, parent,
					false);

			TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
			textLabel.setText(data[position]);

			TextView textopbal = (TextView) row
					.findViewById(R.id.tvopbal);
			boolean isdr=false;
			String op=opnbal[position];
			if (opnbal[position]!="")
			{
				try {
		  	  double value=Double.parseDouble(opnbal[position]);
		       if (value<0) isdr=true;
		  	  value=Math.abs(value);
		  	  
		  	  DecimalFormat formatter = new DecimalFormat("#.00");
		  	  formatter.setMinimumIntegerDigits(2);
		  	  formatter.setMaximumFractionDigits(2);
		  	op=String.valueOf(formatter.format(value));
		  	  
		  	  	    } catch(Exception e) {
		  	  
		  	    }
				
			}
			
			if (op.equals("00.00"))
			  textopbal.setText(" ");
		        else
		        {if (isdr) textopbal.setText(op+" Dr.");
		        else textopbal.setText(op+" Cr.");}
			
			TextView textclbal = (TextView) row
					.findViewById(R.id.tvclbal);
			isdr=false;
			String cl=closbal[position];
			if (closbal[position]!="")
			{
				try {
		  	  double value=Double.parseDouble(closbal[position]);
		       if (value<0) isdr=true;
		  	  value=Math.abs(value);
		  	  
		  	  DecimalFormat formatter = new DecimalFormat("#.00");
		  	  formatter.setMinimumIntegerDigits(2);
		  	  formatter.setMaximumFractionDigits(2);
		  cl=String.valueOf(formatter.format(value));
		  	  
		  	  	    } catch(Exception e) {
		  	  
		  	    }
				
			}
			
			if (cl.equals("00.00"))
			  textclbal.setText(" ");
		        else
		        {if (isdr) textclbal.setText(cl+" Dr.");
		        else textclbal.setText(cl+" Cr.");}
				
			TextView txtdtot = (TextView) row
					.findViewById(R.id.tvdbt);

			TextView txtctot = (TextView) row
					.findViewById(R.id.tvcrd);

			if (adbt[position].equals("00.00"))
			txtdtot.setText("");
		        else txtdtot.setText(adbt[position]);
			
			if (acrdt[position].equals("00.00"))
				txtctot.setText("");
			        else txtctot.setText(acrdt[position]);
			
		}
		// The difference row names no ledger, so it gets no View, as in tbalsheet.
		if (data[position].equals("Diff. in Opening Balance"))
			row.findViewById(R.id.tvbed).setVisibility(View.INVISIBLE);

		return row;
	}

}
}
