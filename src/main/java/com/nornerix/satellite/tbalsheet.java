/*
 * Builds a two-column balance sheet from SQLite files on external storage, shows it in two lists
 * and can export it as a PDF. loaddata reads ledger accounts from ledg, sums each account's
 * voucher movements from the pmnt, rcpt, cont, jv, sale and pur databases, and splits the results
 * into name and amount arrays for the left and right sides. getpaltot runs the same sums over
 * income and expense accounts to give the profit or loss row. The four arrays and the total
 * TextViews are shared state read by both list adapters and by createTable, so loaddata must run
 * first, as onCreate does.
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

/**
 * The fields hold both the screen's views and the working results. loaddata and getpaltot both
 * write the four display arrays and the per-voucher sums, so a call to getpaltot replaces whatever
 * loaddata had stored there until loaddata assigns them again.
 */
public class tbalsheet extends Activity {
/**
 * Set from the typ column of each ledger row as it is read, so after loading it holds the last
 * row's value.
 */
String typ;
double otot=0,cltot=0,pltot=0;
TextView tv,tvfdt,rtype,rfr,htv5,htv6,htv7,obal,dbal,cbal,clobal,cclobal,bdamount,bcamount,bles1,bles2,bsal,btax1,btax2,bgtot;
ListView myList,myList2;
TextView tvtot;
/**
 * Left-side account names. The one-element starting value is what the left list shows until
 * loaddata assigns a new array.
 */
public String[] data={"No Net Connection"};
/**
 * cdata and camt hold the right-side names and amounts, damt the left-side amounts; after loaddata
 * each amount array is index-aligned with its name array.
 */
public String[] cdata;
public String[] damt;
public String[] camt;
/**
 * Per-account voucher sums, one pair per voucher kind. The d fields are added into dtot and the c
 * fields into ctot. They are instance fields, rewritten for each account in both loaddata and
 * getpaltot.
 */
Double dcont=0.0,ccont=0.0,djv=0.0,cjv=0.0,dpmnt=0.0,cpmnt=0.0,dpur=0.0,cpur=0.0,drcpt=0.0,crcpt=0.0,dsale=0.0,csale=0.0;
int dstat;
Context con=this;
/**
 * Reassigned to whichever database is open at the moment: the ledger first, then each voucher file
 * in turn.
 */
private SQLiteDatabase mDataBase;
String sdt,edt,lnm;
EditText et,fdt,tdt;
ArrayAdapter<String> arrayAdapter = null;
/**
 * Back does not simply finish; it starts masters with typ "Final Reports". CLEAR_TOP removes any
 * activities above an existing masters instance, and NO_HISTORY keeps the started screen out of
 * the back stack once the user leaves it.
 */
@Override
public void onBackPressed() {
Intent inte = new Intent();
inte.setClass(con, masters.class);
inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
inte.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
inte.putExtra("typ", "Final Reports");
startActivity(inte);
}
/**
 * Only the eap item is handled here. It writes the sheet now on screen to balsheet.pdf with iText;
 * any other item goes to the superclass.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
switch (item.getItemId()) {
case R.id.eap:
// The PDF is written under /nornerix/<company>/PDFS on external storage. The folder is created on the
// first export, and balsheet.pdf is rewritten on each export.
File pdfDir=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+"/PDFS");
if (!pdfDir.isDirectory()){
pdfDir.mkdirs();
}
Document doc=new Document();
try{
// The writer binds doc to the file stream, and doc.close below finishes the PDF and closes that
// stream.
PdfWriter.getInstance(doc, new FileOutputStream(pdfDir+"/balsheet.pdf"));
}
catch(Exception e){
Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
}
doc.open();
try {
// addContent reads the report-title TextView and the arrays filled by loaddata. A
// DocumentException is only printed, and close still runs afterwards.
addContent(doc);
} catch (DocumentException e) {
e.printStackTrace();
}
doc.close();
return true;
}
return super.onOptionsItemSelected(item);
}
/**
 * An 18-point bold Times font, used for the company-name heading in addContent.
 */
private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
Font.BOLD);
 private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
Font.BOLD);
 private Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
Font.NORMAL, BaseColor.RED);
 private Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
Font.BOLD);
 /**
  * Lays out a single chapter. Its anchored title is the company name, and the anchor is named
  * after the report type. A first section holds the report type, and a second holds the period
  * from Global.sdt to Global.edt. Two blank lines and the table go into that second section.
  */
 private void addContent(Document document) throws DocumentException {
     Anchor anchor = new Anchor(Global.cnm, catFont);
     anchor.setName(rtype.getText().toString());
     Chapter catPart = new Chapter(new Paragraph(anchor), 0);
     Section subCatPart = catPart.addSection(rtype.getText().toString());
     Section subSubCatPart = catPart.addSection( " For : "+Global.sdt + " - "+Global.edt);
     Paragraph subPara = new Paragraph();
     addEmptyLine(subPara, 2);
     subSubCatPart.add(subPara);
     // add a table
     createTable(subSubCatPart);

     document.add(catPart);
 }

 /**
  * Four columns give one name and amount pair for each side. The widths 2:1.3:2:1.3 give the two
  * name columns about three fifths of the width between them.
  */
 public  void createTable(Section subCatPart)
         throws BadElementException {
     PdfPTable table = new PdfPTable(4);

     try {
		// setWidths takes relative widths. A count that does not match the four columns makes
		// iText throw DocumentException, which is only printed here.
		table.setWidths(new float[]{2, 1.3f,2,1.3f});
	} catch (DocumentException e) {
		e.printStackTrace();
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

     // The first row becomes a header, which iText repeats at the top of each new page the table
     // runs onto.
     table.setHeaderRows(1);
     // The row count is the length of the longer name array. Indexing past the shorter side
     // throws, and each catch below puts an empty cell there, so every row keeps four cells.
     // Example: 5 left names and 3 right names give 5 rows, and rows 3 and 4 get blank right-hand
     // cells.
     int cou=data.length;
     if (cdata.length>data.length){
         cou=cdata.length;
     }
     for (int i=0;i<cou;i++){
     // a failing placeholder cell skips the rest of the row
     try {
     try {
         PdfPCell c2 = new PdfPCell(new Phrase(data[i]));
         c2.setHorizontalAlignment(Element.ALIGN_LEFT);
         table.addCell(c2);
     }
  catch (Exception e){
       PdfPCell c2 = new PdfPCell(new Phrase(""));
       c2.setHorizontalAlignment(Element.ALIGN_LEFT);
       table.addCell(c2);
  }
        try{
         PdfPCell c2 = new PdfPCell(new Phrase(damt[i]));
         c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
         table.addCell(c2);
      }
      catch (Exception e){
          PdfPCell c2 = new PdfPCell(new Phrase(""));
          c2.setHorizontalAlignment(Element.ALIGN_LEFT);
          table.addCell(c2);
      }
              try{
               PdfPCell c2 = new PdfPCell(new Phrase(cdata[i]));
               c2.setHorizontalAlignment(Element.ALIGN_LEFT);
               table.addCell(c2);
            }
				catch (Exception e){
					PdfPCell c2 = new PdfPCell(new Phrase(""));
					c2.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(c2);
				}
				          try{
				           PdfPCell c2 = new PdfPCell(new Phrase(camt[i]));
				           c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
				           table.addCell(c2);
				        }
							catch (Exception e){
								PdfPCell c2 = new PdfPCell(new Phrase(""));
								c2.setHorizontalAlignment(Element.ALIGN_LEFT);
								table.addCell(c2);
							}
     }
     catch (Exception e2){
         e2.toString();
     }
			}
		         // The closing Total row copies the on-screen totals from bdamount and bcamount.
		         // It therefore shows them in Double's plain text form, such as 12000.0, not in
		         // the two-decimal form of the rows above.
		         PdfPCell c2 = new PdfPCell(new Phrase("Total"));
		         c2.setHorizontalAlignment(Element.ALIGN_CENTER);
		         table.addCell(c2);

		         c2 = new PdfPCell(new Phrase(bdamount.getText().toString()));
		         c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
		         table.addCell(c2);

		         c2 = new PdfPCell(new Phrase("Total"));
		         c2.setHorizontalAlignment(Element.ALIGN_CENTER);
		         table.addCell(c2);
		         c2 = new PdfPCell(new Phrase(bcamount.getText().toString()));
		         c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
		         table.addCell(c2);

     subCatPart.add(table);

    }

 /**
  * Each blank line is a paragraph holding a single space. The method adds number of them, and none
  * for zero or a negative count.
  */
 private static void addEmptyLine(Paragraph paragraph, int number) {
     for (int i = 0; i < number; i++) {
         paragraph.add(new Paragraph(" "));
     }
 }

/**
 * Inflates the multi menu; onOptionsItemSelected acts only on its eap item.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
MenuInflater inflater = getMenuInflater();
inflater.inflate(R.menu.multi, menu);
return true;
}

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
getWindow().setWindowAnimations(0);
// requestWindowFeature must be called before setContentView, otherwise Android throws.
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.tplacc2);
tv=(TextView)this.findViewById(R.id.tvxm1);
tvfdt=(TextView)this.findViewById(R.id.tVfrm2);
rtype=(TextView)this.findViewById(R.id.tVrepnm);
rfr=(TextView)this.findViewById(R.id.tVrepfr);
htv5=(TextView)this.findViewById(R.id.tV5);
htv7=(TextView)this.findViewById(R.id.tV7);
htv6=(TextView)this.findViewById(R.id.tV6);
obal=(TextView)this.findViewById(R.id.tVobal);
dbal=(TextView)this.findViewById(R.id.tVtdr);
cbal=(TextView)this.findViewById(R.id.tVtcr);
clobal=(TextView)this.findViewById(R.id.tVcbdr);
cclobal=(TextView)this.findViewById(R.id.tVccbdr);
bdamount=(TextView)this.findViewById(R.id.tVbdamout);
bcamount=(TextView)this.findViewById(R.id.tVbcamout);
// All views are bound before this call, because loaddata writes rtype, rfr, tv and both total
// TextViews and then attaches the two lists.
loaddata();
}

/**
 * Opens the ledger entry for a tapped row. The clicked view's parent must be a LinearLayout whose
 * child at index 1 is the TextView with the account name; any other layout fails on the cast. The
 * name is trimmed because the right-side adapter puts a space in front of names.
 */
public void edit_click(View v){

LinearLayout vwParentRow = (LinearLayout)v.getParent();
TextView tvName = (TextView)vwParentRow.getChildAt(1);

// Same folder and ledger file pair as loaddata uses: the bare name is tried first, then the name
// with .dat.
File dbDir=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
String DB_PATH=dbDir.toString();
SQLiteDatabase.CursorFactory cf=null;

try{
mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf, SQLiteDatabase.OPEN_READWRITE);
}
catch (Exception e){
mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf, SQLiteDatabase.OPEN_READWRITE);
}
// The row whose dat is exactly the name is used. Columns 3 and 4 of that row supply amo and
// otyp.
Cursor c=mDataBase.rawQuery("SELECT * FROM t1 where dat=?", new String[]{tvName.getText().toString().trim()});
String lnm=tvName.getText().toString();
String amo = null,otyp = null;
// If no ledger row matches, moveToFirst returns false and getString throws. The toast shows the
// error, and rledge is still started with amo and otyp as null.
c.moveToFirst();
try{
amo=c.getString(3);
otyp=c.getString(4);
}
catch (Exception e){
Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
}
// The values go both into intent extras and into Global fields, and Global.mfrom names this screen
// as the caller.
Intent inte=new Intent(this,rledge.class);
inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
inte.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
Global.mfrom="tbalsheet";
inte.putExtra("lnm", lnm.trim());
inte.putExtra("amo", amo);
inte.putExtra("otyp", otyp);
Global.lnm=lnm.trim();
Global.amo=amo;
Global.otyp=otyp;
startActivity(inte);
}

/**
 * Fills the four display arrays and the totals, then attaches the list adapters. The steps run in
 * order: ledger accounts with their voucher sums, the profit or loss row from getpaltot, a
 * balancing row for any gap between the sides, removal of null placeholders, two-decimal
 * formatting, and dropping zero rows. Exceptions inside the try blocks are swallowed, and the
 * lists are bound at the end in every case.
 */
public void loaddata(){

	// Each ledger row adds one entry to both name lists: its name on its own side and null on the
	// other. It does the same for both amount lists. This pairing keeps names and amounts
	// index-aligned once the nulls are removed.
	ArrayList<String> dparti= new ArrayList<String>();
	ArrayList<String> damount= new ArrayList<String>();
		ArrayList<String> cparti= new ArrayList<String>();
		ArrayList<String> camount= new ArrayList<String>();
		 String sql = null;
			File dbDir=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
			String DB_PATH=dbDir.toString();
			SQLiteDatabase.CursorFactory cf=null;
			try{
				try{
				// Each database is opened by its bare name first and then with a .dat suffix.
				// Opening without a create flag throws when the file is missing, and that failure
				// moves on to the fallback.
				mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf, SQLiteDatabase.OPEN_READWRITE);
				}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
			    sql="";
			rtype.setText(Global.rtype);
			rfr.setText("Cur. Period "+Global.sdt+" To "+Global.edt);

			 // Only the Balance Sheet report sets a query. It keeps the accounts whose group (crt)
			 // contains none of sales, purchase, income or expense, compared in lower case, and
			 // sorts them by name without regard to case.
			 if (Global.rtype.equals("Balance Sheet")){sql="select * from t1 where not (lower(crt) like '%sales%' or lower(crt) like '%purchase%' or lower(crt) like '%income%' or  lower(crt) like '%expense%') order by dat COLLATE NOCASE";
			 pltot=getpaltot();
			 }
			// the ledger is opened again, getpaltot() leaves mDataBase on another, closed database
try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf, SQLiteDatabase.OPEN_READWRITE);}
catch (Exception e1){
	mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf, SQLiteDatabase.OPEN_READWRITE);
}
				Cursor d=mDataBase.rawQuery(sql, null);
				// ledg keeps the ledger handle, because mDataBase is reassigned to each voucher
				// database inside the loop while cursor d still reads from the ledger.
				SQLiteDatabase ledg=mDataBase;
				while(d.moveToNext()){
					double dopbal=0,copbal=0;
					 // The twelve group names below, matched exactly and with case, put an account
					 // on the left, and its ledger amt becomes the opening value dopbal. A
					 // Stock-in-hand account with typ Cr. is left out of both sides. Every other
					 // account goes right with its amt negated into copbal; that sign is flipped
					 // back when the right side is formatted for display.
					 if (Global.rtype.equals("Balance Sheet")){
						 if (d.getString(d.getColumnIndex("crt")).equals("Branch / Divisions") 
						 || d.getString(d.getColumnIndex("crt")).equals("Capital Account") 
						 || d.getString(d.getColumnIndex("crt")).equals("Reserves & Surplus")
						 || d.getString(d.getColumnIndex("crt")).equals("Current Liabilities")
						 || d.getString(d.getColumnIndex("crt")).equals("Duties & Taxes")
						 || d.getString(d.getColumnIndex("crt")).equals("Provisions")
						 || d.getString(d.getColumnIndex("crt")).equals("Sundry Creditors")
						 || d.getString(d.getColumnIndex("crt")).equals("Loans (Liability)")
						 || d.getString(d.getColumnIndex("crt")).equals("Bank OD A/c")
						 || d.getString(d.getColumnIndex("crt")).equals("Secured Loans")
						 || d.getString(d.getColumnIndex("crt")).equals("Unsecured Loans")
						 || d.getString(d.getColumnIndex("crt")).equals("Suspense A/c")					 
						 )
						 {
									 dparti.add(d.getString(d.getColumnIndex("dat")));
									 cparti.add(null);
									 dopbal=d.getDouble(d.getColumnIndex("amt"));
						 }
						else if (d.getString(d.getColumnIndex("crt")).equals("Stock-in-hand") && d.getString(d.getColumnIndex("typ")).equals("Cr.") ){
							
						}
							else{
									 copbal=d.getDouble(d.getColumnIndex("amt"));
									copbal = 0-copbal;
									 cparti.add(d.getString(d.getColumnIndex("dat")));
									 dparti.add(null);

							}
					 }
					typ=d.getString(d.getColumnIndex("typ"));

					
					/**PAYMENT**/
					try{
						// For each voucher kind, the inner try covers the queries and the outer
						// try covers opening the file. If neither file name opens, the sums of
						// that kind are skipped for this account.
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pmnt", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						// The account name is matched exactly. Payment vouchers
						// count the credit-side match as debit movement for the account and the
						// debit-side match as credit.
						Cursor c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dpmnt=c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cpmnt=c.getDouble(0);
						// Each voucher database is closed before the next one is opened into
						// mDataBase.
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**PAYMENT**/
					
					/**RECEIPT**/
					try{
						// Receipts use the opposite direction from payments: a debit-side match is
						// stored in drcpt and a credit-side match in crcpt. The contra block below
						// uses the same direction as receipts.
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/rcpt", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						Cursor c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						drcpt=c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						crcpt=c.getDouble(0);
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**RECEIPT**/

					/**CONTRA**/
					try{
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/cont", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						Cursor c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dcont=c.getDouble(0);
						c.close();
						
						c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						ccont=c.getDouble(0);
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**CONTRA**/
					
					/**JV**/
					try{
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/jv", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						Cursor c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						djv=c.getDouble(0);
						c.close();
						
						c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cjv=c.getDouble(0);
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**JV**/
					
					/**JV reversed**/
					try{
						// Queries the journal again with the sides swapped relative to the block
						// above. Credit-side matches are stored in djv and debit-side matches in
						// cjv, the same direction used for payments.
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/jv", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						Cursor c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						djv=c.getDouble(0);
						c.close();
						
						c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cjv=c.getDouble(0);
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**JV revers**/

					/**SALE1**/
					try{
						// A sale voucher holds up to three debit name/amount column pairs (drnm1
						// to drnm3 with their amt columns) and three credit pairs. The first block
						// sets dsale and csale, and the next two add to them, so the order of the
						// three blocks matters.
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						Cursor c=mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dsale=c.getDouble(0);
						c.close();
						
						c=mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						csale=c.getDouble(0);
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**SALE1**/
					
					/**SALE2**/
					try{
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						Cursor c=mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dsale=dsale+c.getDouble(0);
						c.close();
						
						c=mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						csale=csale+c.getDouble(0);
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**SALE2**/
					
					/**SALE3**/
					try{
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						Cursor c=mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dsale=dsale+c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						csale=csale+c.getDouble(0);
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**SALE3**/
					
					/**purchase**/
					try{
						// Purchases swap the columns relative to sales: amounts where the account
						// is a crnm name go to dpur, and amounts where it is a drnm name go to
						// cpur. Again the first block sets the sums and the next two add to them.
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						Cursor c=mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dpur=c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cpur=c.getDouble(0);
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**purchase**/
					
					/**purchase2**/
					try{
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						Cursor c=mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dpur=dpur+c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cpur=cpur+c.getDouble(0);
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**purchase2**/
					
					/**purchase3**/
					try{
						try{
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						catch (Exception e){
							mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);
						}
						try{
						Cursor c=mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dpur=dpur+c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cpur=cpur+c.getDouble(0);
						c.close();mDataBase.close();
						}
						catch (Exception e){
							
						}
					}
					catch (Exception e1){
						
					}
					/**purchase3**/
					
				double	dtot=dpmnt+drcpt+dcont+djv+dsale+dpur;
				double	ctot=cpmnt+crcpt+ccont+cjv+csale+cpur;
				// netCredit is the period's credits minus its debits for this account. Worked example:
				// credits 2000 and debits 500 give netCredit = 1500.
				double	netCredit=ctot-dtot; 	 
						
						// The same twelve groups decide the amount's side, so each amount lands on
						// the side its name went to. On the left the amount is amt + netCredit:
						// amt 10000 with netCredit 1500 gives 11500. On the right it is -amt +
						// netCredit: amt 5000, debits 1000 and credits 300 give -5000 - 700 =
						// -5700, which is later shown as 5700.00.
						if (d.getString(d.getColumnIndex("crt")).equals("Branch / Divisions") 
						 || d.getString(d.getColumnIndex("crt")).equals("Capital Account") 
						 || d.getString(d.getColumnIndex("crt")).equals("Reserves & Surplus")
						 || d.getString(d.getColumnIndex("crt")).equals("Current Liabilities")
						 || d.getString(d.getColumnIndex("crt")).equals("Duties & Taxes")
						 || d.getString(d.getColumnIndex("crt")).equals("Provisions")
						 || d.getString(d.getColumnIndex("crt")).equals("Sundry Creditors")
						 || d.getString(d.getColumnIndex("crt")).equals("Loans (Liability)")
						 || d.getString(d.getColumnIndex("crt")).equals("Bank OD A/c")
						 || d.getString(d.getColumnIndex("crt")).equals("Secured Loans")
						 || d.getString(d.getColumnIndex("crt")).equals("Unsecured Loans")
						 || d.getString(d.getColumnIndex("crt")).equals("Suspense A/c")){
							 damount.add(String.valueOf(dopbal+netCredit));
							 camount.add(null);
						}else if (d.getString(d.getColumnIndex("crt")).equals("Stock-in-hand") && d.getString(d.getColumnIndex("typ")).equals("Cr.")){
							// closing stock gets no name on the sheet above, so no amount either
						}else{
							 damount.add(null);
							 camount.add(String.valueOf(copbal+netCredit));
						}
				}
				d.close();ledg.close();
			}
			catch (Exception e){}
			try
			{
				    data=dparti.toArray(new String[dparti.size()]);
					 damt=damount.toArray(new String[damount.size()]);
		
					 cdata=cparti.toArray(new String[cparti.size()]);
					 camt=camount.toArray(new String[camount.size()]);	
					 // getpaltot returns |left total| - |right total| of the income and expense
					 // accounts, and ans is its negation. Example: expenses netting -3000 on the
					 // left and sales of 5000 on the right give -2000, so ans is 2000 and a Nett.
					 // Profit row of 2000 goes left. Expenses of -6000 against sales of 5000 give
					 // ans -1000, a Nett. Loss row on the right, shown as 1000.00. An ans of 0
					 // adds no row.
					 double ans = getpaltot();
					 ans = 0 - ans;
					 if (ans<0)
					 {
						 cparti.add("Nett. Loss");
						 dparti.add(null);
						 camount.add(String.valueOf(ans));
						 damount.add(null);
					 }
					 if (ans>0)
					 {
						 dparti.add("Nett. Profit");
						 cparti.add(null);
						 damount.add(String.valueOf(ans));
						 camount.add(null);
					 }

					// Assigned again because getpaltot has just written its own profit-and-loss
					// lists into all four fields.
					data=dparti.toArray(new String[dparti.size()]);
					 damt=damount.toArray(new String[damount.size()]);
		
					 cdata=cparti.toArray(new String[cparti.size()]);
					 camt=camount.toArray(new String[camount.size()]);	
					 
		// Raw side totals before balancing. A null entry makes parseDouble throw a
		// NullPointerException, and the catch counts it as zero.
		double dtot=0,ctot=0,bdtot=0,bctot=0;
			for (int i=0;i<damt.length;i++){
				try{
					dtot=dtot+Double.parseDouble(damt[i]);
				}
				catch (Exception e){dtot=dtot+0;}
				}
			for (int i=0;i<camt.length;i++){
				try{
					ctot=ctot+Double.parseDouble(camt[i]);
				}
				catch (Exception e){ctot=ctot+0;}
			
				}
			 // The difference between the two sides is added to the smaller side so the totals
			 // agree. Example: left 12000 and right -10000 give opdiff 2000, which is added to the
			 // right as -2000, the sign of that side. A left of 8000 against a right of 10000 gives
			 // -2000, which is added to the left as 2000.
			 double opdiff=(Math.abs(dtot)-Math.abs(ctot));
			 if (opdiff<0){
			 dparti.add("Diff. in Opening Balance");
			 cparti.add(null);
			 damount.add(String.valueOf(Math.abs(opdiff)));
			 camount.add(null);
			 }
			 if (opdiff>0){
			 cparti.add("Diff. in Opening Balance");
			 dparti.add(null);
			 camount.add(String.valueOf(0-Math.abs(opdiff)));
			 damount.add(null);
			 }
			    // removeAll with a one-null list drops every null. Every null was added as the
			    // partner of a real name or amount on the other side, so after removal each name
			    // still sits at the same index as its amount.
			    ArrayList <String> s11=new ArrayList<String>();
			    s11.add(null);
			    damount.removeAll(s11);
			    
			    ArrayList <String> s1=new ArrayList<String>();
			    s1.add(null);
			    dparti.removeAll(s1);    
			    
			    ArrayList <String> s12=new ArrayList<String>();
			    s12.add(null);
			    cparti.removeAll(s12);    
			    ArrayList <String> s13=new ArrayList<String>();
			    s13.add(null);
			    camount.removeAll(s13); 
				 
				 
			    data=dparti.toArray(new String[dparti.size()]);
				 damt=damount.toArray(new String[damount.size()]);
		
				 cdata=cparti.toArray(new String[cparti.size()]);
				 camt=camount.toArray(new String[camount.size()]);	
					for (int i=0;i<cdata.length;i++){
						if (cdata[i]==null){
						cdata[i]=" ";	
						}
					}
				

			// bdtot adds up the left amounts before they are formatted, so rounding for display
			// does not change the total. An entry that fails to parse stays unformatted and is
			// left out of the total.
			for (int i=0;i<damt.length;i++){
				if (damt[i]==""){
					
				}
				else {
				try{
				bdtot=bdtot+Double.parseDouble(damt[i]);
				double val = Double.parseDouble(damt[i]);
				// "#.00" with at least two integer digits prints 5.5 as "05.50", 0 as "00.00" and
				// 1234.5 as "1234.50". Right-side amounts are negated, so each side shows its own
				// accounts plain and an account against its side, such as an asset in credit, with a
				// minus, and the rows add up to the totals. A minus that rounds to nothing is dropped.
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				df.setMinimumIntegerDigits(2);
				df.setMaximumFractionDigits(2);
				damt[i]=String.valueOf(df.format(val)).replace("-00.00", "00.00");
				}
				catch (Exception e){}
				}
			}
			// bctot adds up the right amounts with their stored signs, and each value is then
			// negated for display. Example: a stored -5700 is shown as 5700.00, and a stored 200
			// is shown as -200.00.
			for (int i=0;i<camt.length;i++){
				if (camt[i]==""){
					
				}
				else {
				try{
				bctot=bctot+Double.parseDouble(camt[i]);
				double val = 0 - Double.parseDouble(camt[i]);
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				df.setMinimumIntegerDigits(2);
				df.setMaximumFractionDigits(2);
				camt[i]=String.valueOf(df.format(val)).replace("-00.00", "00.00");
				}
				catch (Exception e){}
				}
			}
			
			// Both totals are shown as absolute values in Double's default text form. Example: a
			// bctot of -12000 shows as 12000.0.
			bdamount.setText(String.valueOf(Math.abs(bdtot)));
			bcamount.setText(String.valueOf(Math.abs(bctot)));
			 // Rows whose formatted amount is 00.00 or a single space are dropped from their side,
			 // and each name is taken at the same index as its amount. Small values of either
			 // sign, such as 0.004 or -0.004, format to 00.00 and are dropped as well.
			 ArrayList<String> dparti1= new ArrayList<String>(); 
			 ArrayList<String> damount1= new ArrayList<String>(); 
				for (int i=0;i<damt.length;i++){
					if (!damt[i].equals("00.00") && !damt[i].equals(" ") && !data[i].equals(null)){
					dparti1.add(data[i]);
					damount1.add(damt[i]);
					}
				}
				// cparti and camount are reused here as the filtered right-side lists.
				cparti= new ArrayList<String>();
				camount= new ArrayList<String>();
				for (int i=0;i<camt.length;i++){
					if (!camt[i].equals("00.00") && !camt[i].equals(" ") && !cdata[i].equals(null)){
						cparti.add(cdata[i]);
						camount.add(camt[i]);
					}
				}
				
				 data=dparti1.toArray(new String[dparti1.size()]);
				 damt=damount1.toArray(new String[damount1.size()]);
				 cdata=cparti.toArray(new String[cparti.size()]);
				 camt=camount.toArray(new String[camount.size()]);	
			
		}
		catch (Exception e)
		{
		e.toString();
		}
			
	
			// Each adapter reads the array fields when a row is drawn and does not copy them, so
			// the lists show whatever the four fields hold at that moment.
			tv.setText(Global.cnm);
		myList=(ListView) findViewById(R.id.listView1);
		myList.setAdapter(new MyCustomAdapter());
		myList.setCacheColorHint(0);
		myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		myList.setDivider(null);
		registerForContextMenu(myList);
		myList2=(ListView) findViewById(R.id.listView2);
		myList2.setAdapter(new MyCustomAdapter1());
		myList2.setCacheColorHint(0);
		myList2.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		myList2.setDivider(null);
		registerForContextMenu(myList2);
}
	
	/**
	 * Returns |sum of left amounts| - |sum of right amounts| over the sales, income, purchase,
	 * expense and Stock-in-hand accounts, or 0 if that last step throws. It closes mDataBase on
	 * entry, opens ledg and then each voucher file into it, and also overwrites typ, the voucher
	 * sum fields and all four display arrays.
	 */
	public double getpaltot()
	{
		try{
			mDataBase.close();
		}
		catch (Exception e)
		{
			
		}
		double dtot,ctot,opdiff=0.0;
		  ArrayList<String> dparti= new ArrayList<String>(); 
		  ArrayList<String> damount= new ArrayList<String>();
		  ArrayList<String> cparti= new ArrayList<String>();
		  ArrayList<String> camount= new ArrayList<String>();
		  String sql=null;
		File dbDir=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
			String DB_PATH=dbDir.toString();
			SQLiteDatabase.CursorFactory cf=null;
			try{
				try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/ledg.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
				// SQLite's LIKE ignores case for ASCII letters, so the mixed-case Stock-in-hand
				// pattern still matches the lowered crt.
				sql="select * from t1 where lower(crt) like '%sales%' or lower(crt) like '%purchase%' or lower(crt) like '%income%' or  lower(crt) like '%expense%' or  lower(crt) like '%Stock-in-hand%' order by dat COLLATE NOCASE";
				Cursor d=mDataBase.rawQuery(sql, null);
				SQLiteDatabase ledg=mDataBase;
				while(d.moveToNext()){
					// Sales and income accounts, and Stock-in-hand with any typ other than Cr., go
					// right. Any group containing purchase or expense, and Stock-in-hand with typ
					// Cr., goes left.
					if (!d.getString(d.getColumnIndex("crt")).toLowerCase().contains("purchase") 
					&& !d.getString(d.getColumnIndex("crt")).toLowerCase().contains("expense") 
					&& !(d.getString(d.getColumnIndex("crt")).equals("Stock-in-hand") && d.getString(d.getColumnIndex("typ")).equals("Cr.")) )
					{
						
						
						cparti.add(d.getString(d.getColumnIndex("dat")));
						dparti.add(null);
						
					}
					else{
						
						dparti.add(d.getString(d.getColumnIndex("dat"))); 
						cparti.add(null);
					}
										
					double dopbal=0,copbal=0;
						typ=d.getString(d.getColumnIndex("typ"));
					/**PAYMENT**/
					
					try{
						// Here a single try covers both the open and the queries, so a failure
						// skips the rest of that voucher kind's sums for this account.
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pmnt", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pmnt.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dpmnt=c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cpmnt=c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){
					}
					/**PAYMENT**/
					
					/**RECEIPT**/
					try{
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/rcpt", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/rcpt.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						drcpt=c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						crcpt=c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){
					}
					/**RECEIPT**/

					/**CONTRA**/
					try{
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/cont", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/cont.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dcont=c.getDouble(0);
						c.close();
						
						c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						ccont=c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){
					}
					/**CONTRA**/
					
					/**JV**/
					try{
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/jv", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						djv=c.getDouble(0);
						c.close();
						
						c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cjv=c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){
					}
					/**JV**/
					
					/**JV reversed**/
					
					try{
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/jv", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/jv.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where crt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						djv=c.getDouble(0);
						c.close();
						
						c=mDataBase.rawQuery("SELECT sum(amt) FROM vchr1 where drt=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cjv=c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){
					}
					
					
					
					/**JV**/

					/**SALE1**/
					try{
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dsale=c.getDouble(0);
						c.close();
						
						c=mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						csale=c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){
						
					}
					/**SALE1**/
					
					/**SALE2**/
					try{
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dsale=dsale+c.getDouble(0);
						c.close();
						
						c=mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						csale=csale+c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){
					}
					/**SALE2**/
					
					/**SALE3**/
					try{
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dsale=dsale+c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						csale=csale+c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){
						
					}
					/**SALE3**/
					
					/**purchase**/
					try{
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(crnm1amt) FROM vchr1 where crnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dpur=c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(drnm1amt) FROM vchr1 where drnm1=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cpur=c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){
					}
					/**purchase**/
					
					/**purchase2**/
					try{
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(crnm2amt) FROM vchr1 where crnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dpur=dpur+c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(drnm2amt) FROM vchr1 where drnm2=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cpur=cpur+c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){
						
					}
					/**purchase2**/
					
					/**purchase3**/
					try{
						try{mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur", cf, SQLiteDatabase.OPEN_READWRITE);}catch(Exception e1){mDataBase=SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", cf, SQLiteDatabase.OPEN_READWRITE);}
						
						Cursor c=mDataBase.rawQuery("SELECT sum(crnm3amt) FROM vchr1 where crnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						dpur=dpur+c.getDouble(0);
						c.close();
						c=mDataBase.rawQuery("SELECT sum(drnm3amt) FROM vchr1 where drnm3=?", new String[]{d.getString(d.getColumnIndex("dat"))});
						c.moveToFirst();
						cpur=cpur+c.getDouble(0);
						c.close();mDataBase.close();
					}
					catch (Exception e){}
					/**purchase3**/						
					double	netCredit;						
						
					  dtot = dpmnt+drcpt+dcont+djv+dsale+dpur;
					   ctot = cpmnt+crcpt+ccont+cjv+csale+cpur;
					netCredit=ctot-dtot;
					// the amount goes to the side its name went to, whatever the ledger's typ
					if (dparti.get(dparti.size()-1)!=null){
						 damount.add(String.valueOf(dopbal+netCredit));
						 camount.add(null);
					}else{
						 damount.add(null);
					 camount.add(String.valueOf(copbal+netCredit));
					}
					if (d.getString(d.getColumnIndex("crt")).equals("Stock-in-hand") && d.getString(d.getColumnIndex("typ")).equals("Cr.") ){
						copbal=d.getDouble(d.getColumnIndex("amt"));
					}else if (d.getString(d.getColumnIndex("crt")).equals("Stock-in-hand") && d.getString(d.getColumnIndex("typ")).equals("Dr.")){
						dopbal=d.getDouble(d.getColumnIndex("amt"));						
					}
				}
				d.close();ledg.close();
			}
			catch (Exception e){
						}
		

			     try
			     {
			    	 
			    	 	// Nulls are removed from the name lists. From the amount lists only the
			    	 	// exact string "0.0" is removed, which is what String.valueOf gives for a
			    	 	// zero sum. Nulls left among the amounts count as zero below, because
			    	 	// parseDouble throws on them.
			    	 	ArrayList<String> s1=new ArrayList<String>();
					    s1.add(null);
					    dparti.removeAll(s1);
					    
					    ArrayList<String> s11=new ArrayList<String>();
					    s11.add("0.0");
					    damount.removeAll(s11);
					    
					    ArrayList<String> s12=new ArrayList<String>();
					    s12.add(null);
					    cparti.removeAll(s12);    
					    ArrayList<String> s13=new ArrayList<String>();
					    s13.add("0.0");
					    camount.removeAll(s13);
					    
					    data=dparti.toArray(new String[dparti.size()]);
						 damt=damount.toArray(new String[damount.size()]);
			
						 cdata=cparti.toArray(new String[cparti.size()]);
						 camt=camount.toArray(new String[camount.size()]);	
			     
					 dtot=0;ctot=0;
					
					for (int i=0;i<damt.length;i++)
					{
						try{
							dtot=dtot+Double.parseDouble(damt[i]);
						}
						catch (Exception e){dtot=dtot+0;}
					}
					for (int i=0;i<camt.length;i++){	
						try{
							ctot=ctot+Double.parseDouble(camt[i]);
						}
						catch (Exception e){ctot=ctot+0;}
					}
					 // Only the absolute totals are compared, so the sign of the result shows
					 // which side is larger, not the sign of either total.
					 opdiff=(Math.abs(dtot)-Math.abs(ctot));
			     }
			     catch (Exception e){
			    	 e.toString();
			    	 }
			     
			     return opdiff;
	}
	/**
	 * Left list adapter: its count and its rows come from data and damt at the time of each call.
	 * Even and odd positions use different row layouts, and each row is inflated anew without
	 * reusing convertView. The edit button is hidden on the three synthetic rows, which have no
	 * ledger entry to open.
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
		     if(position%2==0){
		     row=inflater.inflate(R.layout.tplacc2_list_row_layout_even, parent, false);
		      TextView textLabel=(TextView) row.findViewById(R.id.tvdpar);
		      textLabel.setText(data[position]);
		      Button b1=(Button)row.findViewById(R.id.tvbed);
		      if (textLabel.getText().toString().trim().equals("Diff. in Opening Balance") || textLabel.getText().toString().trim().equals("Nett. Profit")|| textLabel.getText().toString().trim().equals("Nett. Loss")){
		      b1.setVisibility(View.INVISIBLE);
		      }
		      TextView	textdamt=(TextView) row.findViewById(R.id.tvdamt);
		      textdamt.setText(damt[position]);
		     }else{
		    	 row=inflater.inflate(R.layout.tplacc2_list_row_layout_odd, parent, false);
		      TextView textLabel=(TextView) row.findViewById(R.id.tvdpar);
		      textLabel.setText(data[position]);
		      Button b1=(Button)row.findViewById(R.id.tvbed);
		      if (textLabel.getText().toString().trim().equals("Diff. in Opening Balance") || textLabel.getText().toString().trim().equals("Nett. Profit")|| textLabel.getText().toString().trim().equals("Nett. Loss")){
		      b1.setVisibility(View.INVISIBLE);
		      }
		      TextView	textdamt=(TextView) row.findViewById(R.id.tvdamt);
		      textdamt.setText(damt[position]);  
		     }
		      return row;
		
}}

	/**
	 * Right list adapter, the same as the left one but over cdata and camt, with a leading space
	 * added to each name and amount. The trim() in the synthetic-row check ignores that space, and
	 * edit_click trims it before the ledger lookup.
	 */
	class MyCustomAdapter1 extends BaseAdapter{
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		     LayoutInflater inflater=getLayoutInflater();
		     View row;
		     if(position%2==0){
		     row=inflater.inflate(R.layout.tplacc2_list_row_layout_even, parent, false);
		      TextView textLabel=(TextView) row.findViewById(R.id.tvdpar);
		      textLabel.setText(" "+cdata[position]);
		      Button b1=(Button)row.findViewById(R.id.tvbed);
		      if (textLabel.getText().toString().trim().equals("Diff. in Opening Balance") || textLabel.getText().toString().trim().equals("Nett. Profit")|| textLabel.getText().toString().trim().equals("Nett. Loss")){
		      b1.setVisibility(View.INVISIBLE);
		      }
		      TextView	textdamt=(TextView) row.findViewById(R.id.tvdamt);
		      textdamt.setText(" "+camt[position]);
		     }else{
		    	 row=inflater.inflate(R.layout.tplacc2_list_row_layout_odd, parent, false);
		      TextView textLabel=(TextView) row.findViewById(R.id.tvdpar);
		      textLabel.setText(" "+cdata[position]);
		      Button b1=(Button)row.findViewById(R.id.tvbed);
		      if (textLabel.getText().toString().trim().equals("Diff. in Opening Balance") || textLabel.getText().toString().trim().equals("Nett. Profit")|| textLabel.getText().toString().trim().equals("Nett. Loss")){
		      b1.setVisibility(View.INVISIBLE);
		      }
		      TextView	textdamt=(TextView) row.findViewById(R.id.tvdamt);
		      textdamt.setText(" "+camt[position]);  
		     }
		      return row;	
}}}
