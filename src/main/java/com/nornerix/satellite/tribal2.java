/*
 * Builds a two-column trial balance for the current company. onCreate binds the views and calls
 * loaddata. loaddata reads every ledger from the ledger database and sums each ledger's debits and
 * credits from the separate voucher-book databases. It turns opening balance plus net movement
 * into one debit or credit figure per ledger. It leaves the results in the parallel arrays data,
 * adbt and acrdt and the totals in bdbt and bcrd, and MyCustomAdapter and the PDF export both read
 * those same arrays, so loaddata must run first. A row's button opens the ledger screen, the
 * options menu writes a PDF, and the back key returns to the masters screen.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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

public class tribal2  extends Activity{
	/**
	 * Ledger names, one per table row, with any difference row appended last; this one-element
	 * value only stands until loaddata assigns the list it builds.
	 */
	public String[] data={"No Net Connection"};
	public String[] udata;
	/**
	 * Debit and credit column texts, index-aligned with data; after loaddata a zero amount is held
	 * as "00.00", which the list and the PDF show as a blank cell.
	 */
	public String[] adbt;
	public String[] acrdt;
	public String[] opnbal;
	public String[] closbal;
	/**
	 * Per-ledger voucher sums, a debit and a credit figure for each voucher book; loaddata
	 * reassigns them for every ledger before adding them into that ledger's totals.
	 */
	Double dcont=0.00,ccont=0.00,djv=0.00,cjv=0.00,dpmnt=0.00,cpmnt=0.00,dpur=0.00,cpur=0.00,
		drcpt=0.00,crcpt=0.00,dsale=0.00,	csale=0.00;
	Context con=this;
	ArrayAdapter<String> arrayAdapter = null;
	int dstat;
	/**
	 * Font for the company-name anchor at the top of the exported PDF.
	 */
	private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
	 private Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
		      Font.NORMAL, BaseColor.RED);
	 private Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
		      Font.BOLD);
		private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
			      Font.BOLD);
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.eap:
			File folder=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+"/PDFS");
	        if (!folder.isDirectory()) {
	            folder.mkdirs();         
	        } 
		    Document document=new Document();
		     try {
				PdfWriter.getInstance(document, new FileOutputStream(folder+"/tribal2col"+".pdf"));
			} catch (Exception e) {
				Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
			} 
		    // iText needs the document opened before content is added and closed afterwards, so
		    // that the table is flushed to the file.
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
	 * Lays out the PDF as a chapter headed by the company name, then a section titled with the
	 * report heading shown on screen, then a second section holding the period and the table; the
	 * anchor is named after that heading text.
	 */
	private void addContent(Document document) throws DocumentException {
		Anchor anchor = new Anchor(Global.cnm, catFont);
	    anchor.setName(rtype.getText().toString());

	    // Second parameter is the number of the chapter
	    Chapter catPart = new Chapter(new Paragraph(anchor), 0);

	    catPart.addSection(rtype.getText().toString());
	    // The period comes from Global.sdt and Global.edt, the same values shown in the on-screen
	    // heading.
	    Section subCatPart = catPart.addSection(" For : "+Global.sdt+" - "+Global.edt); 
	    
	    // add a couple of blank lines
	    Paragraph paragraph = new Paragraph();
	    addEmptyLine(paragraph, 2);
	    subCatPart.add(paragraph);

	    // add a table
	    createTable(subCatPart);

	    document.add(catPart);
	}
	
	/**
	 * Copies the on-screen trial balance into a three-column table, one row per entry in data,
	 * blanking amount cells whose text is "00.00" just as the list does. The Total row is taken
	 * from the text already shown in bdbt and bcrd, so the PDF totals match the screen exactly.
	 */
	public void createTable(Section subCatPart)
		      throws BadElementException {
		    PdfPTable table = new PdfPTable(3);

		    try {
				// Relative widths: the particulars column gets 2 parts of 4.6, about 43% of the
				// table, and each amount column gets about 28%.
				table.setWidths(new float[] { 2, 1.3f, 1.3f });
			} catch (DocumentException e1) {
				e1.printStackTrace();
			}
		    PdfPCell c1;
		    c1 = new PdfPCell(new Phrase("Particulars")); 
		    c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		    table.addCell(c1);
		    c1 = new PdfPCell(new Phrase("Debit"));
		    c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		    table.addCell(c1);
		    c1 = new PdfPCell(new Phrase("Credit"));
		    c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		    table.addCell(c1);

		    // Marking the first row as a header makes iText repeat it at the top of each page the
		    // table spans.
		    table.setHeaderRows(1);

		    for (int x=0;x<data.length;x++) {
		    	// If building a row throws, for example when adbt or acrdt is shorter than data,
		    	// the exception is caught, its text is discarded and the loop goes on to the next
		    	// entry.
		    	try{
				c1 = new PdfPCell(new Phrase(data[x])); 
			    c1.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
			    table.addCell(c1);

			    String st="";
				if(!adbt[x].equals("00.00")){
					st=adbt[x];
				}
			    c1 = new PdfPCell(new Phrase(st));
			    c1.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
			    table.addCell(c1);

			    String st1="";
				if(!acrdt[x].equals("00.00")){
					st1=acrdt[x];
				}
			    c1 = new PdfPCell(new Phrase(st1));
			    c1.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
			    table.addCell(c1);}
				catch(Exception e)
				{
					e.toString();
				}
		    }
		    c1 = new PdfPCell(new Phrase("Total"));
		    c1.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
		    table.addCell(c1);
		    c1 = new PdfPCell(new Phrase(bdbt.getText().toString()));
		    c1.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
		    table.addCell(c1);
		    c1 = new PdfPCell(new Phrase(bcrd.getText().toString()));
		    c1.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
		    table.addCell(c1);
		    subCatPart.add(table);
		    
		  }


	/**
	 * Appends the given number of one-space paragraphs for vertical spacing; zero or a negative
	 * number adds nothing.
	 */
	private static void addEmptyLine(Paragraph paragraph, int number) {
	    for (int i = 0; i < number; i++) {
	      paragraph.add(new Paragraph(" "));
	    }
	  }
	
	/**
	 * Handler for the button in a list row, whose parent layout holds the ledger name in its
	 * second child. The name, and the amount and type read from the ledger table, are passed both
	 * as intent extras and through Global, so the ledger screen can read either.
	 */
	public void edit_click(View v){
		LinearLayout parentRow = (LinearLayout) v.getParent();
		TextView tvName=(TextView)parentRow.getChildAt(1);
		File file=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
		String DB_PATH=file.toString();
		SQLiteDatabase.CursorFactory cf = null;
		try{
			// The ledger database may be stored as ledg or as ledg.dat; the plain name is tried
			// first, and the .dat name only if opening it throws.
			mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,SQLiteDatabase.OPEN_READWRITE);
		}catch(Exception e)
		{
			mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat",cf,SQLiteDatabase.OPEN_READWRITE);	
		}
		// The clicked row's second child holds the ledger name, which is matched here whole. The
		// matching row supplies the amount (column 3) and the type (column 4) for the ledger
		// screen.
		Cursor c=mDataBase.rawQuery("SELECT * FROM t1 where dat like ?", new String[]{tvName.getText().toString()});
		String lnm=tvName.getText().toString();
		// If no ledger row matches, moveToFirst returns false and the getString calls below throw,
		// because the cursor is still before the first row.
		c.moveToFirst();
		String amo;
		String otyp;
		amo = c.getString(3);
		otyp = c.getString(4);
		Intent inte=new Intent(this,rledge.class);
		Global.mfrom="tribal2";
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// setFlags replaces the whole flag set, so after this second call only
		// FLAG_ACTIVITY_NO_HISTORY is in effect.
		inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
		inte.putExtra("lnm", lnm);
		inte.putExtra("amo", amo);
		inte.putExtra("otyp", otyp);
		Global.lnm=lnm;
		Global.amo=amo;
		Global.otyp=otyp;
		startActivity(inte);
	}
	
	/**
	 * Inflates the multi menu, whose eap item triggers the PDF export in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.multi, menu);
		return true;
	}
	@Override
	public void onBackPressed() {
     Intent inte=new Intent();
	 inte.setClass(con, masters.class);
	 inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	 inte.putExtra("typ", "Trial Balance");
	 startActivity(inte);
	}
	TextView tv,tvfdt,htv5,htv6,htv7,rtype,rfr,obal,dbal,cbal,clobal,cclobal,
	bdbt,bcrd,bopbal,bclbal,bgtot,bsal,btax1,btax2,bles1,bles2,tvtot;
	ListView myList;
	double otot=0,cltot=0;
	String typ,lnm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Window animations are turned off, and the title bar is removed before setContentView,
        // which Android requires of requestWindowFeature.
        super.onCreate(savedInstanceState);getWindow().setWindowAnimations(0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trbalrepo2);
		tv=(TextView)findViewById(R.id.tvxm1);
		tvfdt=(TextView)findViewById(R.id.tVfrm2);
		rtype=(TextView)findViewById(R.id.tVrepnm);
		rfr=(TextView)findViewById(R.id.tVrepfr);
		htv5=(TextView)findViewById(R.id.tV5);
		htv7=(TextView)findViewById(R.id.tV7);
		htv6=(TextView)findViewById(R.id.tV6);
		obal=(TextView)findViewById(R.id.tVobal);
		dbal=(TextView)findViewById(R.id.tVtdr);
		cbal=(TextView)findViewById(R.id.tVtcr);
		clobal=(TextView)findViewById(R.id.tVcbdr);
		cclobal=(TextView)findViewById(R.id.tVccbdr);
		bdbt=(TextView)findViewById(R.id.tvbdbt);
		bcrd=(TextView)findViewById(R.id.tvbcrd);
		bopbal=(TextView)findViewById(R.id.tvbopbal);
		bclbal=(TextView)findViewById(R.id.tvclbal);
		bgtot=(TextView)findViewById(R.id.tVbgtot);
		bsal=(TextView)findViewById(R.id.tVbsal4);
		btax1=(TextView)findViewById(R.id.tVbtax1);
		btax2=(TextView)findViewById(R.id.tVbtax2);
		bles1=(TextView)findViewById(R.id.tVbles1);
		bles2=(TextView)findViewById(R.id.tVbles2);
		// Must run after every view lookup above, since loaddata writes into rtype, rfr, bdbt,
		// bcrd and tv.
		loaddata();  
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.del:
			final String mrid = ((TextView) (info.targetView
					.findViewById(R.id.tvid))).getText().toString();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm");
			builder.setMessage("Are you sure Delete?");

			builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								String DB_NAME = "rcpt";
								// Looks for rcpt directly in the company folder; if that file is
								// absent, nothing is deleted and the dialog simply closes.
								File file = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm);
								String DB_PATH = file.getPath() + "/";
								File dbFile = new File(DB_PATH + DB_NAME);
								if (dbFile.exists()) {
									SQLiteDatabase mDataBase;
									SQLiteDatabase.CursorFactory cf = null;
									mDataBase = SQLiteDatabase.openDatabase(
											DB_PATH + DB_NAME, cf,
											SQLiteDatabase.OPEN_READWRITE);
									mDataBase.delete("vchr1", "id=?",
											new String[] { mrid });
									Intent intent = new Intent();
									intent.setClass(tribal2.this,
											tribal2.class);
									// Starts a fresh instance of this screen, whose onCreate
									// reloads every figure.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							} catch (Exception e) {
								Toast.makeText(tribal2.this, e.toString(),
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
		case R.id.mdall:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Confirm");
			builder1.setMessage("Are you sure Delete All?");

			builder1.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								String DB_NAME = "rcpt";
								// Here rcpt is looked up under Global.dpath, and every row of
								// vchr1 is removed, with no condition.
								File file = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
								String DB_PATH = file.getPath() + "/";
								File dbFile = new File(DB_PATH + DB_NAME);
								if (dbFile.exists()) {
									SQLiteDatabase mDataBase;
									SQLiteDatabase.CursorFactory cf = null;
									mDataBase = SQLiteDatabase.openDatabase(
											DB_PATH + DB_NAME, cf,
											SQLiteDatabase.OPEN_READWRITE);
									String sql = "delete FROM vchr1";
									mDataBase.execSQL(sql);
									Intent intent = new Intent();
									intent.setClass(tribal2.this, tribal2.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							} catch (Exception e) {
								Toast.makeText(tribal2.this, e.toString(),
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
		}
		return true;
	}
    private SQLiteDatabase mDataBase;
    String sdt,edt;
    EditText fdt,tdt,et;
	/**
	 * Builds all report data in three stages. First come the signed opening and closing balances
	 * per ledger, then their split into debit and credit columns with a balancing difference row,
	 * then formatting to two decimals. Debits are carried as negative numbers and credits as
	 * positive ones until the formatting stage drops the sign. A failure inside a stage is caught,
	 * and the lists keep whatever was added before it.
	 */
	public void loaddata(){
		// The caller's extras only set heading labels and the opening-balance text; the heading
		// labels are overwritten a few lines below from Global.
		Bundle extras = getIntent().getExtras(); 
		if(extras !=null)
		{
		    String lnm= extras.getString("lnm");
		    String amo = extras.getString("amo");
		    extras.getString("otyp");
		    rtype.setText(rtype.getText() + " "+lnm);
		    rfr.setText(rfr.getText() + " " +Global.sdt+"-"+Global.edt);
		    obal.setText(amo);
		    
		}
		ArrayList<String> elements = new ArrayList<String>();
		ArrayList<String> dbt=new ArrayList<String>();
		ArrayList<String> opbal=new ArrayList<String>();
		ArrayList<String> crdt=new ArrayList<String>();
		ArrayList<String> clobal=new ArrayList<String>();
			//open data base
		 	File file=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
			String DB_PATH=file.toString();
			SQLiteDatabase.CursorFactory cf = null;
			try{
				try{
			        mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg",cf,SQLiteDatabase.OPEN_READWRITE);
				    }catch(Exception e)
				    {
			          mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg"+".dat",cf,SQLiteDatabase.OPEN_READWRITE);	;
				    }
		        String sql="";
			    rtype.setText(Global.rtype);   
			    rfr.setText("Cur. Period " +Global.sdt+" To "+Global.edt);   
			    // Only the 2 Column and 4 Column report types set a query, and both list every
			    // ledger ordered by name without regard to case.
			    if(Global.rtype.equals("2 Column") || Global.rtype.equals("4 Column")){
			    	rtype.setText("Trial Balance \nLedger wise (2 Col.)");
			        sql="SELECT * FROM t1 order by dat COLLATE NOCASE";
			    }
			    
			    // dtot and ctot here are one ledger's debit and credit movement; they are assigned
			    // afresh for each ledger.
			    double dopbal=0,copbal=0,dtot=0,ctot=0;;
			    Cursor d=mDataBase.rawQuery(sql, null);
			    // mDataBase is reopened on each voucher book below, so the ledger database is
			    // kept here to be closed with d after the loop.
			    SQLiteDatabase ldb=mDataBase;
				while(d.moveToNext()){
					elements.add(d.getString(d.getColumnIndex("dat")));
				
					//opening balance
					typ=d.getString(d.getColumnIndex("typ"));
					// A Dr. opening balance is stored negated, so 500 Dr. becomes -500 while 500
					// Cr. stays 500; otot and cltot add up the unsigned Dr. and Cr. openings and
					// are never reset here.
					if(typ.equals("Dr.")){
						dopbal=d.getDouble(d.getColumnIndex("amt"));
						otot=otot+dopbal;
						dopbal=0-dopbal;
						opbal.add(String.valueOf(dopbal));
					}else{
					    copbal=d.getDouble(d.getColumnIndex("amt"));
						cltot=cltot+copbal;
						opbal.add(String.valueOf(copbal));
					}
					Cursor c;
					//closing balance 
					//payment
					try{
					mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pmnt",cf,SQLiteDatabase.OPEN_READWRITE);	
					// The ledger name is matched whole, so an account whose name starts with this
					// ledger's name is not summed here. Each voucher book is its own database file
					// in the same folder, and mDataBase is reopened for it.
					c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					dpmnt=c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					cpmnt=c.getDouble(0);
					// If the file cannot be opened or a query fails, the exception is swallowed
					// and the field keeps the value it last held.
					c.close(); mDataBase.close();}catch(Exception e){}
					
					try{
					//receipts
				    mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/rcpt",cf,SQLiteDatabase.OPEN_READWRITE);	
				    c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
				    c.moveToFirst();
					drcpt=c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					crcpt=c.getDouble(0);
					c.close(); mDataBase.close();}catch(Exception e){}
					
					try{
					//contra
					mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/cont",cf,SQLiteDatabase.OPEN_READWRITE);	
					c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					dcont=c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					ccont=c.getDouble(0);
					c.close(); mDataBase.close();}catch(Exception e){}
					
					try{
					//journal-1
					mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/jv",cf,SQLiteDatabase.OPEN_READWRITE);	
					c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					djv=c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					cjv=c.getDouble(0);
					c.close(); mDataBase.close();}catch(Exception e){}
					
					try{
					//journal-2
					mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/jv",cf,SQLiteDatabase.OPEN_READWRITE);	
					c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					djv=c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					cjv=c.getDouble(0);
					c.close(); mDataBase.close();}catch(Exception e){}
					
					try{
					//sale-1
					mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale",cf,SQLiteDatabase.OPEN_READWRITE);	
					// Sale vouchers carry three debit and three credit account slots, drnm1..3 and
					// crnm1..3, each with its own amount column; the three sale blocks add each
					// slot's sum for this ledger into dsale and csale.
					c=mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					dsale=c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					csale=c.getDouble(0);
					c.close(); mDataBase.close();}catch(Exception e){}
					
					try{
					//sale-2
					mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale",cf,SQLiteDatabase.OPEN_READWRITE);	
					c=mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					dsale=dsale+c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					csale=csale+c.getDouble(0);
					c.close(); mDataBase.close();}catch(Exception e){}
					try{
					//sale-3
					mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale",cf,SQLiteDatabase.OPEN_READWRITE);	
					c=mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					dsale=dsale+c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					csale=csale+c.getDouble(0);
					c.close(); mDataBase.close();}catch(Exception e){}
					try{
					//purchase-1
					mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur",cf,SQLiteDatabase.OPEN_READWRITE);	
					// Purchase books sum the cr slots into dpur and the dr slots into cpur, the
					// reverse of the sale books.
					c=mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					dpur=c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					cpur=c.getDouble(0);
					c.close(); mDataBase.close();}catch(Exception e){}
					
					try{
					//purchase-2
					mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur",cf,SQLiteDatabase.OPEN_READWRITE);	
					c=mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					dpur=dpur+c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					cpur=cpur+c.getDouble(0);
					c.close(); mDataBase.close();}catch(Exception e){}
					
					try{
					//purchase-3
					mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur",cf,SQLiteDatabase.OPEN_READWRITE);	
					c=mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					dpur=dpur+c.getDouble(0);	         
					c.close();
					c=mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3 like ?", new String[]{d.getString(d.getColumnIndex("dat"))});
					c.moveToFirst();
					cpur=cpur+c.getDouble(0);
					c.close(); mDataBase.close();}catch(Exception e){}
					 // Worked example: an opening of 500 Dr. gives dopbal -500; with debit
					 // movement 200 and credit movement 50, netCredit is 50-200 = -150, and the
					 // closing balance is -650, a debit.
					 dtot=dpmnt+drcpt+dcont+djv+dsale+dpur;
					 ctot=cpmnt+crcpt+ccont+cjv+csale+cpur;
					double netCredit=0;
					netCredit=ctot-dtot;
					
					if(typ.equals("Dr.")){
						clobal.add(String.valueOf(dopbal+netCredit));
					}else{
						clobal.add(String.valueOf(copbal+netCredit));
					}
					crdt.add(String.valueOf(ctot));
					dbt.add(String.valueOf(dtot));
				}
				d.close(); ldb.close();
			}
			catch(Exception e){}
		
		try{
			data=elements.toArray(new String[elements.size()]);
			adbt=dbt.toArray(new String[dbt.size()]);
			acrdt=crdt.toArray(new String[crdt.size()]);
			opnbal=opbal.toArray(new String[opbal.size()]);
			closbal=clobal.toArray(new String[clobal.size()]);
			ArrayList<String> dbt1=new ArrayList<String>();
			ArrayList<String> crdt1=new ArrayList<String>();
			// A negative closing balance goes to the debit column, and zero or a positive one to
			// the credit column. The other column gets "00.00", which formats back to "00.00"
			// later and is shown blank.
			for(int a=0;a<closbal.length;a++)
			{
			  if(Double.parseDouble(closbal[a])<0)
			  {
				dbt1.add(closbal[a]);
				crdt1.add("00.00");
			  }
			  else
			  {
				dbt1.add("00.00");
				crdt1.add(closbal[a]);
			  }
			}
			adbt=dbt1.toArray(new String[dbt1.size()]);
			acrdt=crdt1.toArray(new String[crdt1.size()]);
			  
			double dtot=0.00,ctot=0.00,opdiff=0.00;
			// dtot ends as the sum of the negative debit balances and ctot as the sum of the
			// credit balances; a text that does not parse adds nothing.
			for(int i=0;i<adbt.length;i++)
		    { 
			   try{
				   dtot=dtot+Double.parseDouble(adbt[i]);
				   }
			   catch(Exception e)
				   {
				    dtot=dtot+0;
				   }
		    }
			for(int i=0;i<acrdt.length;i++)
		    {
				try{
				  ctot=ctot+Double.parseDouble(acrdt[i]);
				  }
				catch(Exception e)
				  {
				   ctot=ctot+0;
				  }
		    }
			// Example: debit balances totalling -650 against credits of 800 give opdiff 650-800 =
			// -150, so -150 is appended on the debit side and dtot becomes -800, and both shown
			// totals read 800.00. With debits of -900 instead, opdiff is 100; it goes to the
			// credit side and ctot becomes 900.
			opdiff=Math.abs(dtot)-Math.abs(ctot);
			if(opdiff<0){
				if(Global.rtype.equals("2 Column") || Global.rtype.equals("4 Column"))
		    	elements.add("Diff. in Opening Balance");
		    	else if(Global.rtype.equals("Profit & Loss"))
		    	elements.add("Nett. Profit");	
				dbt1.add(String.valueOf(opdiff));
				crdt1.add("0.00");
				dtot=dtot+opdiff;
			}
			if(opdiff>0){
				if(Global.rtype.equals("2 Column") || Global.rtype.equals("4 Column"))
		    	elements.add("Diff. in Opening Balance");
		    	else if(Global.rtype.equals("Profit & Loss"))
		    	elements.add("Nett. Loss");	
				dbt1.add("0.00");
				crdt1.add(String.valueOf(opdiff));
				ctot=ctot+opdiff;
			}
			// The arrays are rebuilt so that any difference row is the last entry of all three.
			data=elements.toArray(new String[elements.size()]);
			adbt=dbt1.toArray(new String[dbt1.size()]);
			acrdt=crdt1.toArray(new String[crdt1.size()]);
			// Totals are shown unsigned with two decimals, -800 as 800.00; createTable copies
			// these texts into the PDF.
			bdbt.setText(new DecimalFormat("0.00").format(Math.abs(dtot)));
			bcrd.setText(new DecimalFormat("0.00").format(Math.abs(ctot)));
		   //format data
			for(int i=0;i<adbt.length;i++){
		    	
		    	if(adbt[i]!=""){
		    		try{
				          // The pattern "#.00" with at least two integer digits writes 0 as 00.00,
				          // 5.5 as 05.50 and -650 as 650.00 after abs. The zero form is what the
				          // list and the PDF compare against to blank a cell.
				          double val=Math.abs(Double.parseDouble(adbt[i]));
					      DecimalFormat df;
					      df = new DecimalFormat("#.00");
					      df.setMinimumIntegerDigits(2);
					      df.setMaximumFractionDigits(2);
					      adbt[i]=String.valueOf(df.format(val));}catch(Exception e){}
		    }
		    }
			for(int i=0;i<acrdt.length;i++){
		    	if(acrdt[i]!=""){
		    		try{
				          double val=Math.abs(Double.parseDouble(acrdt[i]));
					      DecimalFormat df;
					      df = new DecimalFormat("#.00");
					      df.setMinimumIntegerDigits(2);
					      df.setMaximumFractionDigits(2);
					      acrdt[i]=String.valueOf(df.format(val));}catch(Exception e){}
		    }
		    }}catch(Exception e){e.toString();}
					
					// The adapter is attached only once the arrays are final, because it reads
					// them each time a row is drawn rather than copying them.
					tv.setText(Global.cnm);
					myList=(ListView)findViewById(R.id.listView1);
					myList.setAdapter(new MyCustomAdapter());
					myList.setCacheColorHint(Color.TRANSPARENT);
					// Keeps the list scrolled to its end as items are added.
					myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					myList.setDivider(null);
					// Registers the list for long-press context menus handled by
					// onContextItemSelected.
					registerForContextMenu(myList);
		}
	
	/**
	 * Draws one row per entry in data and reads adbt and acrdt at the same position, so the three
	 * arrays must be of equal length. Rows alternate between the even and odd layouts by position,
	 * and a new row view is inflated on every call.
	 */
	class MyCustomAdapter extends BaseAdapter{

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
			LayoutInflater inflater=getLayoutInflater();
			View row;
			 if(position%2 == 0)
			 {
			    row=inflater.inflate(R.layout.trbal_list_row_layout_even, parent, false);
			    TextView textLabel=(TextView)row.findViewById(R.id.tvpar);
				textLabel.setText(data[position]); 
			    TextView txtdtot=(TextView)row.findViewById(R.id.tvdbt);
				TextView txtctot=(TextView)row.findViewById(R.id.tvcrd);
				// A zero amount, formatted as 00.00, is shown as an empty cell, so each row shows
				// only its debit or its credit.
				if(adbt[position].equals("00.00")){
			    	txtdtot.setText("");
				}else{
					txtdtot.setText(adbt[position]);
				}
				if(acrdt[position].equals("00.00")){
					txtctot.setText("");
				}else{
			    txtctot.setText(acrdt[position]);
				}
				TextView textclbal=(TextView)row.findViewById(R.id.tvclbal);
			    // setEms(0) fixes the closing-balance view's width at zero ems, so it takes no
			    // room in this two-column layout.
			    textclbal.setEms(0);
				}
			    else
				{
			    // Odd rows fill the same fields as even ones; only the layout differs.
			    row=inflater.inflate(R.layout.trbal_list_row_layout_odd,parent,false);
			    TextView textLabel=(TextView)row.findViewById(R.id.tvpar);
				textLabel.setText(data[position]); 
			    TextView txtdtot=(TextView)row.findViewById(R.id.tvdbt);
				TextView txtctot=(TextView)row.findViewById(R.id.tvcrd);
				if(adbt[position].equals("00.00")){
			    	txtdtot.setText("");
				}else{
					txtdtot.setText(adbt[position]);
				}
				if(acrdt[position].equals("00.00")){
					txtctot.setText("");
				}else{
			    txtctot.setText(acrdt[position]);
				}
				TextView textclbal=(TextView)row.findViewById(R.id.tvclbal);
			    textclbal.setEms(0);
				}
			// The difference row names no ledger, so it gets no View, as in tbalsheet.
			if (data[position].equals("Diff. in Opening Balance"))
				row.findViewById(R.id.tvbed).setVisibility(View.INVISIBLE);
			return row;

		}
		
	}
	
}
