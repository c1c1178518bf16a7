/*
 * Builds a two-sided profit and loss statement from ledger and voucher databases on external
 * storage, shows it in two lists, and can export it as a PDF table. onCreate binds the views and
 * calls loaddata. loaddata reads the sales, purchase, income, expense and stock ledgers from table
 * t1 and sums each ledger's amounts across the payment, receipt, contra, journal, sales and
 * purchase files. It then adds a net profit or loss line and formats and compacts both sides into
 * the shared arrays data, damt, cdata and camt. The two adapters and createTable read those
 * arrays, so loaddata must run before either list is drawn or the PDF is built. edit_click, given
 * a view in a list row, looks that ledger up and opens rledge with its details.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class tplaccount extends Activity{

	String sdt,edt,typ;
	double otot=0,cltot=0,pltot=0;
	/**
	 * Debit-side names and amounts (data, damt) and credit-side names and amounts (cdata, camt).
	 * loaddata rebuilds all four, and after its last step each name array is as long as its amount
	 * array, though the two sides may differ in length.
	 */
	public String[] data={"No Net Connection"},cdata,damt,camt;;
	TextView tv, tvfdt,rtype,rfr,htv5,htv7,htv6;
	TextView obal,dbal,cbal,clobal,cclobal,bdamount,bcamount,tvtot,bsal,bgtot,bles1,btax1,btax2,bles2;
	ListView myList,myList2;
	EditText et,fdt,tdt;
	private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,Font.BOLD);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,Font.BOLD);
	private Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,Font.NORMAL, BaseColor.RED);
	private Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,Font.BOLD);
	/**
	 * Shared handle that loaddata points first at the ledger file and then at each voucher file in
	 * turn; the local ledg keeps the ledger handle so its cursor stays usable while this one moves
	 * on.
	 */
	private SQLiteDatabase mDataBase;
	String lnm;
	/**
	 * Per-ledger sums, one debit and one credit value for each voucher file; loaddata overwrites
	 * them for each ledger row before adding them into that row's totals.
	 */
	Double dcont=0.0,ccont=0.0,djv=0.0,cjv=0.0,dpmnt=0.0,cpmnt=0.0,dpur=0.0,cpur=0.0,drcpt=0.0,crcpt=0.0,dsale=0.0,csale=0.0;
	int dstat;
	Context con=this;
	ArrayAdapter<String> arrayAdapter=null;

/**
 * Handles the eap menu item by writing the statement to Prolost.pdf in a PDFS folder under the
 * company folder, creating the folder if needed and overwriting any earlier file of that name;
 * other items go to the superclass.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item){
	switch(item.getItemId()){
	case R.id.eap:
		File exportDir = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+"/PDFS");
		if(!exportDir.isDirectory()){
			exportDir.mkdirs();
		}
		Document document = new Document();
		try {
			// If the writer cannot be created, the error is shown as a toast and the code still
			// goes on to open, fill and close the document.
			PdfWriter.getInstance(document,	new FileOutputStream(exportDir+"/Prolost.pdf"));
		} catch (Exception e1) {
			Toast.makeText(con, e1.toString(), Toast.LENGTH_LONG).show();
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
 * The company name becomes the chapter title, as an anchor named after the report type. subCatPart
 * is reassigned to the period section before anything is added, so only that second section gets
 * the blank lines and the table; the report-type section stays empty.
 */
private void addContent(Document document) throws DocumentException {
	
	Anchor anchor = new Anchor(Global.cnm, catFont);
	anchor.setName(rtype.getText().toString());

	Chapter catPart = new Chapter(new Paragraph(anchor), 0);
	Section subCatPart = catPart.addSection(rtype.getText().toString());
	subCatPart = catPart.addSection(" For : "+Global.sdt+" - "+Global.edt);    
	Paragraph paragraph = new Paragraph();
	addEmptyLine(paragraph, 2);
	subCatPart.add(paragraph);
	createTable(subCatPart);
	document.add(catPart);

}

/**
 * Four columns hold debit name, debit amount, credit name and credit amount. The width ratio
 * 2:1.3:2:1.3 out of 6.6 gives each name column about 30.3% and each amount column about 19.7% of
 * the table.
 */
public void createTable(Section subCatPart) throws BadElementException {

	PdfPTable table = new PdfPTable(4);
	try {
		table.setWidths(new float[] { 2, 1.3f , 2, 1.3f});
	} catch (DocumentException e1) {
		e1.printStackTrace();
	}
	PdfPCell c1 = new PdfPCell(new Phrase("Particulars"));
	c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	table.addCell(c1);

	c1 = new PdfPCell(new Phrase("Amount"));
	c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	table.addCell(c1);
	
	c1 = new PdfPCell(new Phrase("Particulars"));
	c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	table.addCell(c1);

	c1 = new PdfPCell(new Phrase("Amount"));
	c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	table.addCell(c1);
	
	// The first row is the header, which iText repeats if the table breaks across pages.
	table.setHeaderRows(1);
	// Rows run to the longer side. With 5 debit and 3 credit entries there are 5 rows, and the
	// credit reads at indices 3 and 4 throw and become empty cells, so every row still has four
	// cells.
	int cou=data.length;
	if(cdata.length>data.length){
		cou=cdata.length;
	}
	for(int i=0;i<cou;i++){
		try{
		try{
			PdfPCell c=new PdfPCell(new Phrase(data[i]));
				c.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(c);
			}catch(Exception e){
				PdfPCell c=new PdfPCell(new Phrase(""));
					c.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(c);
		}
		try{
			PdfPCell c=new PdfPCell(new Phrase(damt[i]));
				c.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(c);
			}catch(Exception e){
				PdfPCell c=new PdfPCell(new Phrase(""));
					c.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(c);
		}
		try{
			PdfPCell c=new PdfPCell(new Phrase(cdata[i]));
				c.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(c);
			}catch(Exception e){
				PdfPCell c=new PdfPCell(new Phrase(""));
					c.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(c);
		}
		try{
			PdfPCell c=new PdfPCell(new Phrase(camt[i]));
				c.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(c);
			}catch(Exception e){
				PdfPCell c=new PdfPCell(new Phrase(""));
					c.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(c);
		}
		}catch(Exception e1){
			e1.toString();
		}
		
	}

	// The totals are taken from the on-screen total views, so the PDF shows the same absolute,
	// unformatted totals loaddata set.
	c1 = new PdfPCell(new Phrase("Total"));
	c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	table.addCell(c1);

	c1 = new PdfPCell(new Phrase(bdamount.getText().toString()));
	c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
	table.addCell(c1);
	
	c1 = new PdfPCell(new Phrase("Total"));
	c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	table.addCell(c1);

	c1 = new PdfPCell(new Phrase(bcamount.getText().toString()));
	c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
	table.addCell(c1);
	
	subCatPart.add(table);
}

/**
 * Each paragraph holding one space yields one blank line; a number of zero or less adds nothing.
 */
private static void addEmptyLine(Paragraph paragraph, int number) {
	for (int i = 0; i < number; i++) {
		paragraph.add(new Paragraph(" "));
	}
}
/**
 * Expects v to sit in a LinearLayout whose child at index 1 is the TextView with the ledger name.
 * It sends that name, trimmed, to rledge together with columns 3 and 4 of the matching t1 row,
 * both as extras and in Global, and sets Global.mfrom to this class's name.
 */
public void edit_click(View v){
	LinearLayout parentRow=(LinearLayout)v.getParent();
	TextView tvName=(TextView)parentRow.getChildAt(1);
	
	File dbDir = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
	String DB_PATH=dbDir.toString();
	Cursor c=null;
	try{
		// Tries the file named ledg first and falls back to ledg.dat if opening fails; loaddata
		// opens every voucher file with the same two-name pattern.
		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", null, SQLiteDatabase.OPEN_READWRITE);
	}catch(Exception e){
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", null, SQLiteDatabase.OPEN_READWRITE);
	}
	// The row whose dat is exactly the name is read.
	c=mDataBase.rawQuery("SELECT * FROM t1 where dat=?", new String[]{tvName.getText().toString().trim()});
	String lnm=tvName.getText().toString();String amo=null,otyp=null;
	c.moveToFirst();
	// If no row matches, moveToFirst leaves the cursor before the first row and getString throws.
	// The toast then shows the error, amo and otyp stay null, and rledge is still started.
	try{
			amo=c.getString(3);
			otyp=c.getString(4);
	}	
	catch(Exception e){
		Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
	}
	Intent inte=new Intent(tplaccount.this,rledge.class);
	// CLEAR_TOP removes activities above an existing rledge in the task, and NO_HISTORY keeps the
	// started rledge off the back stack once the user leaves it.
	inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	inte.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	Global.mfrom="tplaccount";
	// Trimming matters because the credit list shows each name with a leading space.
	inte.putExtra("lnm", lnm.trim());inte.putExtra("amo",amo);inte.putExtra("otyp",otyp);
	Global.lnm=lnm.trim();Global.amo=amo;Global.otyp=otyp;
	startActivity(inte);
}
 /**
  * Fills the options menu from the multi resource; onOptionsItemSelected acts only on its eap
  * item.
  */
 @Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 	    MenuInflater inflater = getMenuInflater();
 	     inflater.inflate(R.menu.multi, menu);
 	     return true;
 }

/**
 * requestWindowFeature has to come before setContentView, and the report is built at once through
 * loaddata after the views are bound.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
getWindow().setWindowAnimations(0);
this.requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.tplacc2);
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
bdamount=(TextView)findViewById(R.id.tVbdamout);
bcamount=(TextView)findViewById(R.id.tVbcamout);
loaddata();
}

/**
 * Works in two guarded stages. The first reads the ledgers and fills four parallel lists, one
 * entry per ledger on each side, with null on the side the ledger does not belong to. The second
 * adds the profit or loss line, formats the amounts and drops blank and zero rows. An exception in
 * the first stage is swallowed, and the second stage still runs on whatever was collected.
 */
public void loaddata(){
ArrayList<String> dparti=new ArrayList<String>();ArrayList<String> damount=new ArrayList<String>();
ArrayList<String> cparti=new ArrayList<String>();ArrayList<String> camount=new ArrayList<String>();

File dbDir = new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
String DB_PATH=dbDir.toString();
try{
try{
	mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg", null, SQLiteDatabase.OPEN_READWRITE);
}catch(Exception e){
    mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", null, SQLiteDatabase.OPEN_READWRITE);
}
String sql="";
rtype.setText(Global.rtype);
rfr.setText("Cur. Period "+Global.sdt+" To "+Global.edt);

Cursor c=null,d=null;
// Only the Profit & Loss type builds a query. SQLite LIKE ignores ASCII case, so the mixed-case
// stock pattern still matches the lowered column.
if(Global.rtype.equals("Profit & Loss")){
	sql="select * from t1 where lower(crt) like '%sales%' or lower(crt) like '%purchase%' or "
			+ "lower(crt) like '%income%' or lower(crt) like '%expense%' or "
			+ "lower(crt) like '%Stock-in-hand%' order by dat COLLATE NOCASE";
}
d=mDataBase.rawQuery(sql, null);
// ledg keeps the ledger handle so that d and ledg can be closed after mDataBase has been reused
// for the voucher files.
SQLiteDatabase ledg=mDataBase;
while (d.moveToNext()) {
	if(Global.rtype.equals("Profit & Loss")){
		// Purchase, expense, and Stock-in-hand rows typed Dr. go to the debit side; every other
		// row the query returned, such as sales, income or credit stock, goes to the credit side.
		// Both lists grow by one per ledger, so each index names one ledger on exactly one side.
		if((d.getString(d.getColumnIndex("crt")).toLowerCase().contains("purchase"))||
				(d.getString(d.getColumnIndex("crt")).toLowerCase().contains("expense"))||
				((d.getString(d.getColumnIndex("crt")).equals("Stock-in-hand")) && (d.getString(d.getColumnIndex("typ")).equals("Dr.")))){
			dparti.add(d.getString(d.getColumnIndex("dat")));cparti.add(null);
		}else{
			cparti.add(d.getString(d.getColumnIndex("dat")));;dparti.add(null);
		}
	}

	
	// dopbal and copbal are never changed below, so the stored amount is netCredit alone.
	double ctot=0.0,dtot=0.0,dopbal=0.0,copbal=0.0,netCredit=0.0;
	typ=d.getString(d.getColumnIndex("typ"));
	////////////////////payment//////////////////////////////////
	try{
		// Each voucher type is kept in its own database file under DB_PATH, each with a table
		// vchr1. Ledger rows are matched by the exact ledger name.
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		// In the payment file a match on crt feeds the debit sum and a match on drt feeds the
		// credit sum.
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();dpmnt=c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();cpmnt=c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	////////////////////payment//////////////////////////////////
	////////////////////Receipt//////////////////////////////////
	try{
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();drcpt=c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();crcpt=c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	////////////////////Receipt//////////////////////////////////
	////////////////////Contra//////////////////////////////////
	try{
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();dcont=c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();ccont=c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	////////////////////Contra//////////////////////////////////
	////////////////////JV//////////////////////////////////
	try{
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();djv=c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();cjv=c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	try{
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();djv=c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();cjv=c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	////////////////////JV//////////////////////////////////
	
	////////////////////sale//////////////////////////////////
	try{
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		// A sales voucher has three debit and three credit name slots, each with its own amount
		// column; the three blocks add the matches from slots 1, 2 and 3.
		c=mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();dsale=c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();csale=c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	try{
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		c=mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();dsale=dsale+c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();csale=csale+c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	try{
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		c=mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();dsale=dsale+c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();csale=csale+c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	////////////////////sale//////////////////////////////////
	
	////////////////////pur//////////////////////////////////
	try{
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		// Purchase sums take the matches on the credit-name slots into dpur and the matches on the
		// debit-name slots into cpur.
		c=mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();dpur=c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();cpur=c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	try{
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		c=mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();dpur=dpur+c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();cpur=cpur+c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	try{
		try{mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", null, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", null, SQLiteDatabase.OPEN_READWRITE);}
		c=mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();dpur=dpur+c.getDouble(0);
		c.close();
		c=mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
		c.moveToFirst();cpur=cpur+c.getDouble(0);
		c.close();mDataBase.close();
	}catch (Exception e){}
	////////////////////pur//////////////////////////////////
	
	dtot=dpmnt+drcpt+dcont+djv+dsale+dpur;
	ctot=cpmnt+crcpt+ccont+cjv+csale+cpur;
	// Stock-in-hand rows also carry their own amt. It is added to the debit total when typ is Dr.
	// and to the credit total when typ is Cr.; the nested ifs require the exact name as well as
	// the type.
	if(d.getString(d.getColumnIndex("crt")).equals("Stock-in-hand"))
	if((d.getString(d.getColumnIndex("typ")).equals("Dr."))){
		dtot=dtot+d.getDouble(d.getColumnIndex("amt"));
	}
	if(d.getString(d.getColumnIndex("crt")).equals("Stock-in-hand"))
	if((d.getString(d.getColumnIndex("typ")).equals("Cr."))){
		ctot=ctot+d.getDouble(d.getColumnIndex("amt"));
	}
		
			// Example: an expense ledger with debit sums of 500 and credit sums of 100 gives 100 -
			// 500 = -400, stored as "-400.0" on the debit side.
			netCredit=ctot-dtot;

	// The amount goes to the side its name went to, whatever the ledger's own typ. The amount is
	// stored signed, and the sign is dropped only when it is formatted further down.
	if(dparti.get(dparti.size()-1)!=null){
		damount.add(String.valueOf(dopbal+netCredit));camount.add(null);
	}else{
		
		damount.add(null);camount.add(String.valueOf(copbal+netCredit));
	}
	
}
d.close();ledg.close();
	}catch(Exception e){
		e.toString();
	}

try{
	// The lists become arrays here only so each side can be totalled; the arrays are rebuilt once
	// the profit or loss line is added.
	data=dparti.toArray(new String[dparti.size()]);
	damt=damount.toArray(new String[damount.size()]);
	cdata=cparti.toArray(new String[cparti.size()]);
	camt=camount.toArray(new String[camount.size()]);
	
	double dtot=0.0,ctot=0.0;
	// The null placeholders for the other side make parseDouble throw, and they count as zero.
	for(int i=0;i<damt.length;i++){
		try{
			dtot=dtot+Double.parseDouble(damt[i]);
			}catch(Exception e){
			dtot=dtot+0;
		}
	}
	
	for(int i=0;i<camt.length;i++){
		try{
			ctot=ctot+Double.parseDouble(camt[i]);
			}catch(Exception e){
			ctot=ctot+0;
		}
	}
	double diffi=0.0;
	// Debit amounts are stored as credit minus debit, so the sides are compared by absolute value.
	// Expenses of -400 and income of 600 give 400 - 600 = -200, a Nett. Profit of -200.0 on the
	// debit side. Expenses of -600 and income of 400 give 200, a Nett. Loss of 200.0 on the credit
	// side. Equal sides add no line.
	diffi=Math.abs(dtot)-Math.abs(ctot);
	
	if(diffi<0){
		dparti.add("Nett. Profit");
		cparti.add(null);
		damount.add(String.valueOf(diffi));
		camount.add(null);
	}
	if(diffi>0){
		cparti.add("Nett. Loss");
		dparti.add(null);
		
		camount.add(String.valueOf(diffi));
		damount.add(null);
	}
	data=dparti.toArray(new String[dparti.size()]);
	damt=damount.toArray(new String[damount.size()]);
	cdata=cparti.toArray(new String[cparti.size()]);
	camt=camount.toArray(new String[camount.size()]);
	// Placeholders become single spaces so the later equals tests never meet a null amount. On the
	// debit side only the amount is blanked, and data[i] stays null.
	for(int i=0;i<cdata.length;i++){
		if(cdata[i]==null){
			cdata[i]=" ";
			camt[i]=" ";
		}
	}
	
	for(int i=0;i<data.length;i++){
		if(data[i]==null){
			damt[i]=" ";
		}
	}

	double bdtot=0.0,bctot=0.0;
	for(int i=0;i<damt.length;i++){
		// A blank " " is not the same object as "", so it enters the try; parseDouble fails on it
		// there, and the blank is kept.
		if(damt[i]!=""){
		try{
			// bdtot adds the raw signed values before negation, so the profit example's -400 and
			// -200 give bdtot -600 while the rows show 400.00 and 200.00.
			bdtot=bdtot+Double.parseDouble(damt[i]);
			// The format "#.00" with at least two integer digits gives 1234.5 as "1234.50", 5.5
			// as "05.50" and 0 as "00.00". The filter below relies on that exact zero text. Debit
			// amounts are negated, so an account against its side, such as an expense in credit,
			// shows a minus and the rows add up to the totals; a minus that rounds to nothing is
			// dropped.
			double val=0-Double.parseDouble(damt[i]);DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));df.setMinimumIntegerDigits(2);df.setMaximumFractionDigits(2);
			damt[i]=String.valueOf(df.format(val)).replace("-00.00", "00.00");
			}catch(Exception e){}
		}
	}
	for(int i=0;i<camt.length;i++){
		if(camt[i]!=""){
		try{
			// Credit amounts keep their sign. In the profit example, income of 600 gives bctot
			// 600, shown as 600.00.
			bctot=bctot+Double.parseDouble(camt[i]);
			double val=Double.parseDouble(camt[i]);DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));df.setMinimumIntegerDigits(2);df.setMaximumFractionDigits(2);
			camt[i]=String.valueOf(df.format(val)).replace("-00.00", "00.00");
			}catch(Exception e){}
		}
	}
	// The totals appear as absolute values in plain double text, such as 600.0 on both sides for
	// the example, not in the two-decimal row format.
	bdamount.setText(String.valueOf(Math.abs(bdtot)));bcamount.setText(String.valueOf(Math.abs(bctot)));
	/////////////////////////To arrange single column/////////
	ArrayList<String> dparti1=new ArrayList<String>();ArrayList<String> damount1=new ArrayList<String>();
	for(int i=0;i<damt.length;i++){
	// Keeps rows whose amount is neither exactly 00.00 nor blank. A debit name is null only where
	// its amount is a blank, so the blank test ends the check before data[i] is used. Each side is
	// compacted on its own, so the sides no longer line up row by row.
	if(!damt[i].equals("00.00") && !damt[i].equals(" ") && !data[i].equals(null)){
		dparti1.add(data[i]);damount1.add(damt[i]);
	}
	}
	ArrayList<String> cparti1=new ArrayList<String>();ArrayList<String> camount1=new ArrayList<String>();
	for(int i=0;i<camt.length;i++){
	if(!camt[i].equals("00.00") && !camt[i].equals(" ") && !cdata[i].equals(null)){
		cparti1.add(cdata[i]);camount1.add(camt[i]);
	}
	}
	data=dparti1.toArray(new String[dparti1.size()]);
	damt=damount1.toArray(new String[damount1.size()]);
	cdata=cparti1.toArray(new String[cparti1.size()]);
	camt=camount1.toArray(new String[camount1.size()]);
	/////////////////////////To arrange single column/////////
	}
	catch (Exception e) {
		e.toString();
	}

tv.setText(Global.cnm);

myList=(ListView)findViewById(R.id.listView1);
// Each list gets its own adapter over one side. A cache color hint of 0 keeps the background
// transparent while scrolling, and ALWAYS_SCROLL moves the list to its end as it fills.
myList.setAdapter(new MyCustomAdapter());
myList.setCacheColorHint(0);
myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
myList.setDivider(null);
registerForContextMenu(myList);

myList2=(ListView)findViewById(R.id.listView2);
myList2.setAdapter(new MyCustomAdapter1());
myList2.setCacheColorHint(0);
myList2.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
myList2.setDivider(null);
registerForContextMenu(myList2);
}
/////Adapter///////
class MyCustomAdapter extends BaseAdapter {

	/**
	 * The count is read from the debit name array at call time, so it follows whatever loaddata
	 * last stored.
	 */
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

	/**
	 * Rows alternate between the even and odd layouts by position (0, 2, 4 even), and a new row is
	 * inflated on each call instead of reusing convertView.
	 */
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		LayoutInflater inflater=getLayoutInflater();
		if(position%2 == 0){
		View row=inflater.inflate(R.layout.tplacc2_list_row_layout_even, parent, false);
		TextView textLabel=(TextView)row.findViewById(R.id.tvdpar);
		textLabel.setText(data[position]);
		
		Button b1=(Button)row.findViewById(R.id.tvbed); 
		// Computed rows have no ledger to edit. View.INVISIBLE hides the button but keeps its space
		// in the row.
		if(textLabel.getText().toString().trim().equals("Diff. in Opening Balance") || textLabel.getText().toString().trim().equals("Nett. Profit") || textLabel.getText().toString().trim().equals("Nett. Loss")){
			b1.setVisibility(View.INVISIBLE);
		}
		
		TextView textdamt=(TextView)row.findViewById(R.id.tvdamt);
		// If damt is shorter than data at this position, the amount is left empty instead of
		// failing the row.
		try{
		textdamt.setText(damt[position]);
		}catch(Exception e){textdamt.setText("");}
		
		return row;
		}
		else{
		View row=inflater.inflate(R.layout.tplacc2_list_row_layout_odd, parent, false);
		TextView textLabel=(TextView)row.findViewById(R.id.tvdpar);
		textLabel.setText(data[position]);
		
		Button b1=(Button)row.findViewById(R.id.tvbed); 
		if(textLabel.getText().toString().trim().equals("Diff. in Opening Balance") || textLabel.getText().toString().trim().equals("Nett. Profit") || textLabel.getText().toString().trim().equals("Nett. Loss")){
			b1.setVisibility(View.INVISIBLE);
		}
		
		TextView textdamt=(TextView)row.findViewById(R.id.tvdamt);
		try{
		textdamt.setText(damt[position]);
		}catch(Exception e){textdamt.setText("");}
		
		return row;
		}
	}
}

/////Adapter///////
class MyCustomAdapter1 extends BaseAdapter {

	/**
	 * The count is read from the credit name array, which can differ in length from the debit side
	 * after compaction.
	 */
	@Override
	public int getCount() {
		return cdata.length;
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Works like the debit adapter but over cdata and camt, with a leading space before each name;
	 * the label checks trim that space off, and edit_click trims it before its lookup.
	 */
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		LayoutInflater inflater=getLayoutInflater();
		if(position%2 ==0){
		View row=inflater.inflate(R.layout.tplacc2_list_row_layout_even, parent, false);
		TextView textLabel=(TextView)row.findViewById(R.id.tvdpar);
		textLabel.setText(" "+cdata[position]);
		
		Button b1=(Button)row.findViewById(R.id.tvbed); 
		if(textLabel.getText().toString().trim().equals("Diff. in Opening Balance") || textLabel.getText().toString().trim().equals("Nett. Profit") || textLabel.getText().toString().trim().equals("Nett. Loss")){
			b1.setVisibility(View.INVISIBLE);
		}
		
		TextView textdamt=(TextView)row.findViewById(R.id.tvdamt);
		try{
		textdamt.setText(camt[position]);
		}catch(Exception e){textdamt.setText("");}
		
		return row;
		}else{
		View row=inflater.inflate(R.layout.tplacc2_list_row_layout_odd, parent, false);
		TextView textLabel=(TextView)row.findViewById(R.id.tvdpar);
		textLabel.setText(" "+cdata[position]);
		
		Button b1=(Button)row.findViewById(R.id.tvbed); 
		if(textLabel.getText().toString().trim().equals("Diff. in Opening Balance") || textLabel.getText().toString().trim().equals("Nett. Profit") || textLabel.getText().toString().trim().equals("Nett. Loss")){
			b1.setVisibility(View.INVISIBLE);
		}
		
		TextView textdamt=(TextView)row.findViewById(R.id.tvdamt);
		try{
		textdamt.setText(camt[position]);
		}catch(Exception e){textdamt.setText("");}
		
		return row;
		}
	}
}
/////Adapter/////// 


} //MAIN CLASS
