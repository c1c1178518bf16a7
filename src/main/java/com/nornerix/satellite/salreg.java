/*
 * Shows a sales or purchase register for the company in Global.cnm and can export it as a PDF.
 * loaddata opens the "sale" or "pur" SQLite book chosen by Global.rtype and reads every vchr1
 * voucher into six parallel arrays. It then wraps the vouchers in sPerson objects, sorts them with
 * sPersonDOBComparator, keeps those dated from Global.sdt to Global.edt, and rebuilds the arrays
 * and the debit and credit totals from them. MyCustomAdapter lists those arrays, and createTable
 * writes the same arrays and total labels into the PDF. The row menu deletes one voucher or all of
 * them, then starts the activity again so loaddata reloads.
 */
package com.nornerix.satellite;

import android.annotation.SuppressLint;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class salreg extends Activity 
{
    /**
     * did holds voucher numbers (vno), ddate dates, data particulars (drnm1) and vtype voucher
     * types, each with one placeholder entry until loaddata replaces it. The adapter and
     * createTable read all six arrays at one index, so they must stay the same length.
     */
    public String[] did={"No Net Connection"};
    public String[] ddate={"No Net Connection"};
    public String[] data={"No Net Connection"};
    public String[] vtype={"No Net Connection"};
    /**
     * Debit and credit amounts as text; loaddata leaves one side null per voucher, debit for sales
     * and credit for purchases. Both stay null until loaddata runs.
     */
    public String[] drdata;
    public String[] crdata;
    ListView myList;
    
    /**
     * Bold 18-point Times font for the company-name heading of the PDF.
     */
    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
	            Font.BOLD);
    
    /**
     * The export item writes the register to SalRegi.pdf or PurRegi.pdf, chosen by Global.rtype,
     * in the company's PDFS folder on external storage. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retu = false;

        switch (item.getItemId()) {
            case R.id.eap:
                File pdfDir = new File(Environment.getExternalStorageDirectory()
                        .toString()
                        + "/nornerix/"
                        + Global.cnm
                        + "/PDFS");
                // mkdirs also creates missing parent folders under the company's nornerix
                // folder.
                if (!pdfDir.isDirectory()) {
                    pdfDir.mkdirs();
                }
                Document pdfDocument = new Document();
                // The file name follows the report type; an exception while creating the stream is
                // caught here and the steps below still run.
                try {
                    if (Global.rtype.equals("Sales Register")) {
                        PdfWriter.getInstance(pdfDocument, new FileOutputStream(pdfDir
                                + "/SalRegi.pdf"));

                    }
                    if (Global.rtype.equals("Purchase Register")) {
                        PdfWriter.getInstance(pdfDocument, new FileOutputStream(pdfDir
                                + "/PurRegi.pdf"));
                    }

                } catch (Exception ex) {
                    String exs = ex.toString();

                }

                // The document must be open before addContent adds elements, and close finishes
                // writing the PDF file.
                pdfDocument.open();
                try {
                    addContent(pdfDocument);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

                pdfDocument.close();

                // Returning true marks the export item as handled.
                retu = true;
                break;

            default:
                retu = super.onOptionsItemSelected(item);
                break;
        }
        return retu;
    }    
    /**
     * Opens the voucher in a list row for editing. The clicked view's parent layout must hold the
     * voucher number text at child 1 and the type code at child 4. Global.rtype and Global.from
     * are set before the target starts, and the number goes in the "cid" extra.
     */
    public void edit_click(View v)
   {
	
	   LinearLayout vwParentRow = (LinearLayout)v.getParent();
	         
   	   TextView tvid = (TextView)vwParentRow.getChildAt(1);
   	   TextView tvtyp = (TextView)vwParentRow.getChildAt(4);
   	   // Receipt, payment, contra and journal codes open the receipt screen. Any other code opens
   	   // salreceipt, and a code other than "sales" or "purc" leaves Global.rtype unchanged.
   	   if(tvtyp.getText().equals("rcpt")||tvtyp.getText().equals("pmnt")||tvtyp.getText().equals("cont")||tvtyp.getText().equals("jv"))
		{
	    	   Intent inte;
		      if(tvtyp.getText().equals("rcpt")){Global.rtype="Receipt";}
		      if(tvtyp.getText().equals("pmnt")){Global.rtype="Payment";}
		      if(tvtyp.getText().equals("cont")){Global.rtype="Contra";}
		      if(tvtyp.getText().equals("jv")){Global.rtype="Journal";}
		      inte=new Intent(this, receipt.class);
		      Global.from="salreg";
	
		      inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		      inte.putExtra("cid", tvid.getText());
			  startActivity(inte);
		}
   	   else
   	   {
		      if(tvtyp.getText().equals("sales")){Global.rtype="Sales";}
		      if(tvtyp.getText().equals("purc")){Global.rtype="Purchase";}
		      Intent inte=new Intent(this, salreceipt.class);
		      Global.from="salreg";

		      inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		      inte.putExtra("cid", tvid.getText());
			  startActivity(inte);

   	   }
	 
   }    
    /**
     * Builds the PDF body: a chapter headed by the company name, with sections for the report
     * title and the period, and the table inside the period section.
     */
    private void addContent(Document document) throws DocumentException {
        Anchor anchor = new Anchor(Global.cnm, catFont);
        // The anchor is named after the on-screen title text, which loaddata sets.
        anchor.setName(rtype.getText().toString());

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 0);
        Section subCatPart = catPart.addSection(rtype.getText().toString());
        // The second addSection result replaces the first, so the blank lines and the table go
        // under the period section, for example " For : 1-4-2024 - 31-3-2025".
        subCatPart = catPart.addSection(" For : " + Global.sdt + " - "
                + Global.edt);
        // add a couple of blank lines
        Paragraph paragraph = new Paragraph();
        addEmptyLine(paragraph, 2);
        subCatPart.add(paragraph);
        // add a table
        createTable(subCatPart);
        document.add(catPart);
    }
    /**
     * Lays out the voucher table: a header row, one row per loaded voucher, then a totals row
     * taken from the two total labels.
     */
    @SuppressLint("SimpleDateFormat")
    public void createTable(Section subCatPart) throws BadElementException
    {
            PdfPTable table = new PdfPTable(6);
            // The relative widths sum to 7.4, so Particulars gets 2/7.4, about 27% of the width,
            // and each amount column 1.3/7.4, about 18%.
            float[] columnWidths = new float[] { 1.2f, 2f, 0.8f, 0.8f, 1.3f, 1.3f };
            try {
                // setWidths throws when the array length differs from the column count, which is
                // six here.
                table.setWidths(columnWidths);
            } catch (DocumentException e1) {

                e1.printStackTrace();
            }
            //add table header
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
            // One header row makes iText repeat the column titles at the top of each page the
            // table spans.
            table.setHeaderRows(1);

   
                    // data.length drives the loop, so ddate, vtype, did, drdata and crdata must be
                    // at least as long.
                    for(int i=0;i<data.length;i++)
                    {
                    	try
                    	{

                    		String disp=ddate[i];
                    		// The pattern reads back the Date.toGMTString() text that loaddata stored,
                    		// in English whatever the device language. If parsing fails, date stays
                    		// null and format throws. The per-row catch then skips the whole row
                    		// before any of its cells are added, so the six-column layout stays aligned.
                    		SimpleDateFormat inputFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss zzz", Locale.US);
                    		inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                    		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    		Date date = null;
                    		try {
                    			date = inputFormat.parse(disp);
                    		} catch (ParseException e) {

                    			e.printStackTrace();
                    		}
                    		disp=outputFormat.format(date);
                    		
                			// Uses the same conversion as MyCustomAdapter.getView, removing the
                			// 1900 that the Date constructor in loaddata added to the year.
                			String mdt[]=disp.split("-");
                 			int yr=Integer.parseInt(mdt[0].trim());
                 				yr=yr-1900;
                 			int mt=Integer.parseInt(mdt[1].trim());
                 			
                 			mdt[1]=String.valueOf(mt);

                         	if(mdt[2].trim().length()==1){mdt[2]="0"+mdt[2].trim();}else{mdt[2].trim();}
                         	if(mdt[1].trim().length()==1){mdt[1]="0"+mdt[1].trim();}else{mdt[1].trim();}
        						if(mdt[1].equals("00")){mdt[1]="12";yr=yr-1;}
                         	disp=mdt[2].trim()+"-"+mdt[1]+"-"+String.valueOf(yr);
            
                          // Cells go in header order: date, particulars, type, number, debit,
                          // credit. Adding more or fewer per row would shift every later cell into
                          // the wrong column.
                          c1 = new PdfPCell(new Phrase(disp.substring(0,10)));
                          c1.setHorizontalAlignment(Element.ALIGN_LEFT);
                          table.addCell(c1);
                            	
                          c1 = new PdfPCell(new Phrase(data[i]));
                          c1.setHorizontalAlignment(Element.ALIGN_LEFT);
                          table.addCell(c1);

                          c1 = new PdfPCell(new Phrase(vtype[i]));
                          c1.setHorizontalAlignment(Element.ALIGN_LEFT);
                          table.addCell(c1);

                          c1 = new PdfPCell(new Phrase(did[i]));
                          c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                          table.addCell(c1);

                          c1 = new PdfPCell(new Phrase(drdata[i]));
                          c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                          table.addCell(c1);

                          c1 = new PdfPCell(new Phrase(crdata[i]));
                          c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                          table.addCell(c1);

                                 
                    	}
                    	catch(Exception e)
                    	{
                    		String msg=e.toString();
                    	}
                    }

                    
                    // The totals row fills the same six columns: three empty cells, the label,
                    // then the debit and credit totals that loaddata wrote into clobal and cclobal
                    // after the period filter.
                    c1 = new PdfPCell(new Phrase(""));
                    c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(c1);

                    c1 = new PdfPCell(new Phrase(""));
                    c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(c1);


                    c1 = new PdfPCell(new Phrase(""));
                    c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(c1);

                    c1 = new PdfPCell(new Phrase("Total :"));
                    c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(c1);
                    
                    c1 = new PdfPCell(new Phrase(clobal.getText().toString()));
                    c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(c1);
                    
                    c1 = new PdfPCell(new Phrase(cclobal.getText().toString()));
                    c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(c1);
            subCatPart.add(table);

                    
    }
    
    /**
     * Adds the given number of paragraphs, each holding one space, as blank lines; zero or less
     * adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
            for (int i = 0; i < number; i++) {
                    paragraph.add(new Paragraph(" "));
            }	}
    
    
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater mi = getMenuInflater();
        // Returning true lets the inflated menu show.
        mi.inflate(R.menu.multi, menu);
            return true;
    }
   
	/**
	 * Bound in onCreate. tv shows the company name, rtype the report title and rfr the period
	 * line. clobal and cclobal show the debit and credit totals, which the PDF totals row reads.
	 */
	TextView tv,rfr,rtype,tvfdt,voucherHeader,debitHeader,creditHeader;
	
	TextView dbal,cbal,obal;
	TextView clobal,cclobal;
	/**
	 * requestWindowFeature must run before setContentView, which Android enforces by throwing. The
	 * views are bound before loaddata because loaddata writes titles, totals and the list into
	 * them.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		 
		 getWindow().setWindowAnimations(0);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);

		 
        setContentView(R.layout.xsalledge); 

        tv=(TextView)findViewById(R.id.tvxm1);
  

      tvfdt=(TextView)findViewById(R.id.tVfrm2);
      rtype=(TextView)findViewById(R.id.tVrepnm);
      rfr=(TextView)findViewById(R.id.tVrepfr);
      
    voucherHeader=(TextView)findViewById(R.id.tV5);
	creditHeader=(TextView)findViewById(R.id.tV7);
	debitHeader=(TextView)findViewById(R.id.tV6);
    obal=(TextView)findViewById(R.id.tVobal);
    dbal=(TextView)findViewById(R.id.tVtdr);
    cbal=(TextView)findViewById(R.id.tVtcr);
    clobal=(TextView)findViewById(R.id.tVcbdr);
    cclobal=(TextView)findViewById(R.id.tVccbdr);


	loaddata();

    }
    /**
     * Long-press menu for list rows, enabled by registerForContextMenu in loaddata.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);

    }
    /**
     * "del" removes one voucher and "mdall" empties the voucher table, each after a YES/NO dialog.
     * The database work runs in the YES handler, and on success the activity starts itself again
     * so loaddata reloads. Every item returns true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
              case R.id.del:
                // Deletion uses the id text from the row's view, not info.id.
                TextView tvid = info.targetView.findViewById(R.id.tvid);  //Gets view for this position and finds the id field

                String mrid = tvid.getText().toString();
                
				  AlertDialog.Builder builder = new AlertDialog.Builder(this);
				  builder.setTitle("Confirm");
				  builder.setMessage("Are you sure Delete?");

				  builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) 
				      {    
		                    try
		                    {

		              	      // "pur" serves the purchase register, and any other report type uses
		              	      // the sales book. The folder matches loaddata: the company folder
		              	      // plus Global.dpath.
		              	      String DB_NAME=Global.rtype.equals("Purchase Register")?"pur":"sale";
		              	      File djf=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
		                 		String DB_PATH = djf.getPath() + "/";	      
		                 	  File dbFile = new File(DB_PATH+DB_NAME);	         	      
		                 	  // The register's own book is opened as loaddata opens it: the plain file,
		                 	  // else the ".dat" one. If neither exists, the dialog closes with no change.
		                 	  if(dbFile.exists() || new File(DB_PATH+DB_NAME+".dat").exists()) 
		                 	  {
		                 		  SQLiteDatabase mDataBase=null;
		                 			try
	                 		  		{
		                 		 		// Flag 0 is OPEN_READWRITE, which does not create a
		                 		 		// missing file. When only the ".dat" file exists, the
		                 		 		// first open throws and the second name is tried.
		                 		 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,0);			                 		 		
	                 		  		}
		                 			catch(Exception ee)
		                 			{
		                 				
		                 				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME+".dat", null,0);			                 		 		
		                 			}
	                 		  		
	                 		  		// Only the voucher whose vno matches the text of the row's tvid
	                 		  		// view is deleted. The activity is then started again so the
	                 		  		// list reloads from the database.
	                 		  		mDataBase.delete("vchr1", "vno=?", new String[]{mrid});
				              		Intent intent = new Intent();
				              		intent.setClass(salreg.this, salreg.class);
				              		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				              		startActivity(intent);
	                    	  }
		                    }
		                    catch(Exception e)
		                    {
		                    	// Any failure, such as a failed open or delete, is shown as a
		                    	// toast and the dialog still closes.
		                    	String mes=e.toString();
		                    	
		                    	Toast.makeText(salreg.this, mes, Toast.LENGTH_LONG).show();
		                    }
				          dialog.dismiss();
				      }

				  });

				  // NO closes the dialog without touching the database.
				  builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				          // Do nothing
				          dialog.dismiss();
				      }
				  });

				  AlertDialog alert = builder.create();
				  alert.show();
                break;

              case R.id.mdall:
  				  AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
  				  builder1.setTitle("Confirm");
  				  builder1.setMessage("Are you sure Delete All?");

  				  builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
  				      public void onClick(DialogInterface dialog, int which) {

		                    try
		                    {

		              	      // Book choice and open order are the same as for the single delete
		              	      // above.
		              	      String DB_NAME=Global.rtype.equals("Purchase Register")?"pur":"sale";
		              	      File djf=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
		                 		String DB_PATH = djf.getPath() + "/";	      
		                 	  File dbFile = new File(DB_PATH+DB_NAME);	         	      
		                 	  if(dbFile.exists() || new File(DB_PATH+DB_NAME+".dat").exists()) 
		                 	  {
		                 		  SQLiteDatabase mDataBase=null;
		                 			try
	                 		  		{
		                 		 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,0);			                 		 		
	                 		  		}
		                 			catch(Exception ee)
		                 			{
		                 				
		                 				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME+".dat", null,0);			                 		 		
		                 			}
				              		String sql;
				              		// With no WHERE clause, this removes every voucher in vchr1,
				              		// including those outside the shown period.
				              		sql="delete FROM vchr1";

				              		mDataBase.execSQL(sql);
		                 		  		
				              		Intent intent = new Intent();
				              		intent.setClass(salreg.this, salreg.class);
				              		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				              		startActivity(intent);
	                    	  }
		                    }
		                    catch(Exception e)
		                    {
		                    	String mes=e.toString();
		                    	
		                    	Toast.makeText(salreg.this, mes, Toast.LENGTH_LONG).show();
		                    }
  				        dialog.dismiss();
  				      }

  				  });
  				  builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
  				      public void onClick(DialogInterface dialog, int which) {
  				          // Do nothing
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
     * Book opened by loaddata; the query reads from it.
     */
    private SQLiteDatabase mDataBase;
	/**
	 * Fills the six arrays and the total labels, then attaches the list adapter. The first pass
	 * reads every voucher in query order. The second pass sorts, keeps the period and recomputes
	 * the totals, so only its values reach the screen and the PDF.
	 */
	@SuppressLint("SimpleDateFormat")
	public void loaddata()
	{
		
	  	  // Optional extras: "lnm" is appended to the title and "amo" shown as the opening amount.
	  	  // Without extras, both labels keep their layout text.
	  	  final Bundle extras = getIntent().getExtras();
	  	  
		  if(extras!=null)
		  {
			 String lnm=extras.getString("lnm");
		     String amo=extras.getString("amo");
		
		     rtype.setText(rtype.getText()+" "+lnm);
		     rfr.setText(rfr.getText()+" "+Global.sdt+"-"+Global.edt);
		    obal.setText(amo);
		  }
		  
		  double drd=0.00;
		  double crd=0.00;
	    	ArrayList<String> id=new ArrayList<String>();
	    	ArrayList<String> dt=new ArrayList<String>();
	    	ArrayList<String> parti=new ArrayList<String>();
	    	ArrayList<String> camt=new ArrayList<String>();
	    	ArrayList<String> damt=new ArrayList<String>();
	    	ArrayList<String> vtyp=new ArrayList<String>();

	    	File djf=new File(Environment.getExternalStorageDirectory().toString()+"/nornerix/"+Global.cnm+Global.dpath);
	 	    
	 		String DB_PATH = djf.getPath() ;	      
	    	  try
	    	  {
		        	  String mdt[]=Global.sdt.split("-");
		           	  if(mdt[0].trim().length()==1){mdt[0]="0"+mdt[0].trim();}else{mdt[0].trim();}

		           	  drd=0.00;
		           	  crd=0.00;
	        	  
	           	  String fd1=mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim(); 
	           	  mdt=Global.edt.split("-");
	           	  if(mdt[0].trim().length()==1){mdt[0]="0"+mdt[0].trim();}else{mdt[0].trim();}  
	           	  String td1=mdt[2].trim()+"-"+mdt[1].trim()+"-"+mdt[0].trim(); 

	           	  // For the two registers this replaces the title, including any "lnm" text added
	           	  // above. Other report types open no book, so the query below throws and the
	           	  // catch leaves the lists empty.
	           	  if( Global.rtype.equals("Sales Register"))
	           	  {
	           		  rtype.setText("Sales Register");
	           		rfr.setText(rfr.getText()+" "+Global.sdt+"-"+Global.edt);
	  	           	  try
	          	  		{
	           		 		// Same open order as the delete handlers: the plain name first, then
	           		 		// ".dat".
	           		 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale", null,0);			                 		 		
	          		  		}
	           			catch(Exception ee)
	           			{
	           				
	           				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/sale.dat", null,0);			                 		 		
	           			}

	           	  }
	           	  if(Global.rtype.equals("Purchase Register"))
	           	  {
	           		rtype.setText("Purchase Register");
	           		rfr.setText(rfr.getText()+" "+Global.sdt+"-"+Global.edt);
	  	           	  	try
	          	  		{
	           		 		mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur", null,0);			                 		 		
	          		  		}
	           			catch(Exception ee)
	           			{
	           				
	           				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/pur.dat", null,0);			                 		 		
	           			}

	           	  }
	        	 
   			String mysql="SELECT * FROM vchr1"; 

	           Cursor c=mDataBase.rawQuery(mysql, null);
	           if(c.getCount()<=0)
	           {   

	   			mysql="SELECT * FROM vchr1"; 
	    	

	   		    c=mDataBase.rawQuery(mysql, null);

	           }
	           
	           while(c.moveToNext())
	           {
	        	   // vno becomes the number, dat the date text, drnm1 the particulars and vtype
	        	   // the type. drnm1amt goes to debit for sales and credit for purchases, with
	        	   // null on the other side so the lists stay the same length.
	        	   id.add(c.getString(c.getColumnIndex("vno")));
	        	   dt.add(c.getString(c.getColumnIndex("dat")));
	        	   parti.add(c.getString(c.getColumnIndex("drnm1")));
               		if( Global.rtype.equals("Sales Register"))
               		{
               			damt.add(c.getString(c.getColumnIndex("drnm1amt")));
               			camt.add(null);
               		}
               		
               		if(Global.rtype.equals("Purchase Register"))
               		{
	               			damt.add(null);
	               			camt.add(c.getString(c.getColumnIndex("drnm1amt")));
	                   		
               		}
                  		vtyp.add(c.getString(c.getColumnIndex("vtype")));

	        	   
		  
	           }
	           
	    	  }
	    	  catch(Exception e)
	    	  {
	    		  
	    	  }

	    	  try
		  {
		    	  // These arrays hold the unfiltered rows only until the second pass below
		    	  // replaces them.
		    	  ddate=dt.toArray(new String[dt.size()]); 
		    	  data=parti.toArray(new String[parti.size()]); 
		    	  drdata=damt.toArray(new String[damt.size()]); 
		          crdata=camt.toArray(new String[camt.size()]);  
		          did=id.toArray(new String[id.size()]);  
		          vtype=vtyp.toArray(new String[vtyp.size()]);  
		 
		           // Totals skip null entries and treat text that does not parse as zero; for
		           // example, "100", null and "abc" sum to 100.0.
		           for(int y=0;y<drdata.length;y++)
		           {
		        	   if(drdata[y]!=null)
		        	   {
			        	   try
			        	   {
		                           drd=drd+Double.parseDouble(drdata[y]);
			        	   }
			        	   catch(Exception ee)
			        	   {
			        		   drd=drd+0.00;
			        	   }
		        	   }
		   		}

		           for(int y=0;y<crdata.length;y++)
		           {
		        	   if(crdata[y]!=null)
		        	   {
			        	   try
			        	   {
		                           crd=crd+Double.parseDouble(crdata[y]);
			        	   }
			        	   catch(Exception ee)
			        	   {
			        		   crd=crd+0.00;
			        	   }
		        	   }
		   		}

		      try
                      {
                              // Math.abs shows a negative sum as positive, so -250.5 appears as
                              // 250.5.
                              drd=Math.abs(drd);
    	             	   DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
    	  	      				df.setMinimumIntegerDigits(2);
    	  	     			df.setMaximumFractionDigits(2);
                              
                              // The format rounds to two decimals and is then parsed back, so the
                              // label shows a plain double. For example, 1234.567 becomes
                              // "1234.57" and then 1234.57, while 5.5 becomes "05.50" and then
                              // 5.5. The US symbols keep the point that parseDouble reads in
                              // every locale.
                              drd=Double.parseDouble(df.format(drd));
                      } catch(Exception bfe){}
		      try
	                  {
	                          crd=Math.abs(crd);
			             	   DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				  	      				df.setMinimumIntegerDigits(2);
				  	     			df.setMaximumFractionDigits(2);
	                          
	                          crd=Double.parseDouble(df.format(crd));
	                  } catch(Exception bfe){}

		      // The second pass sets these labels again from the filtered rows.
		      clobal.setText(String.valueOf(drd));
			   cclobal.setText(String.valueOf(crd));

		  }
		  catch(Exception en)
		  {
			  String msg=en.toString();
		  }	
		  	// Each voucher is wrapped in an sPerson so its date, number, particulars, amounts and
		  	// type stay together while sorting.
		  	ArrayList<sPerson> pert =  new ArrayList<sPerson>();

		  	for(int lst=0;lst<data.length;lst++)
		  	{
			  	sPerson p=new sPerson();
		  		p.setDid(did[lst]);
		  		String td1=ddate[lst]; 
	       	  String mdt[]=td1.split("-");
	       	  
	       	  // Each stored "dat" must be three hyphen-separated integers in year-month-day order,
	       	  // passed to Date(year, month - 1, day). That constructor adds 1900 to the year, so
	       	  // "2024-01-15" becomes 15 January 3924. A malformed value throws out of loaddata,
	       	  // because this loop is not inside a try.
	       	  Date mjd=new Date(Integer.parseInt(mdt[0]),Integer.parseInt(mdt[1])-1,Integer.parseInt(mdt[2]));

			  	p.setDate(mjd);
			  	p.setData(data[lst]);
			  	p.setCrdata(crdata[lst]);
			  	p.setDrdata(drdata[lst]);
			  	p.setVtype(vtype[lst]);
			  	pert.add(p);
		  	}
	           // The comparator's order becomes the order of the list rows and the PDF rows.
	           Collections.sort(pert , new sPersonDOBComparator());
	           
	           // Fresh lists collect only the vouchers that pass the period check.
	           id=new ArrayList<String>();
	           dt=new ArrayList<String>();
	           parti=new ArrayList<String>();
	           camt=new ArrayList<String>();
	           damt=new ArrayList<String>();
	           vtyp=new ArrayList<String>();
          	
	           
	           for(sPerson pii : pert)
	           {

	        	   
		        	  String mdt[]=Global.sdt.split("-");
		           	  if(mdt[0].trim().length()==1){mdt[0]="0"+mdt[0].trim();}else{mdt[0].trim();}
	           	  // The period bounds are built with the same Date(year, month - 1, day) convention as
	           	  // the records. Global.sdt and Global.edt are day-month-year, so mdt[2] is the
	           	  // year and mdt[0] the day, and the comparison lines up with record dates.
	           	  Date dt1=new Date( Integer.parseInt(mdt[2].trim()) ,Integer.parseInt( mdt[1].trim() )-1,Integer.parseInt(mdt[0].trim()));
	           
	        	  mdt=Global.edt.split("-");
		           	  if(mdt[0].trim().length()==1){mdt[0]="0"+mdt[0].trim();}else{mdt[0].trim();}  
	           	  Date dt2=new   Date(Integer.parseInt(mdt[2].trim()) , Integer.parseInt(mdt[1].trim())-1 , Integer.parseInt(mdt[0].trim()));
	           	  
	           	  Date cud=pii.getDate();
	           	  
	           	  // Both ends are included. With Global.sdt "1-4-2024" the start is Date(2024, 3,
	           	  // 1), which equals a voucher stored as "2024-04-01".
	           	  if(cud.equals(dt1) || cud.equals(dt2) || (cud.after(dt1) && cud.before(dt2))  )
		            	   {
		            	   id.add(pii.getDid());
		            	   // Dates are kept as Date.toGMTString() text, which getView and
		            	   // createTable both parse back.
		            	   dt.add(pii.getDate().toGMTString());
		            	   parti.add(pii.getData());
		            	   camt.add(pii.getCrdata());
		            	   damt.add(pii.getDrdata());
		                       vtyp.add(pii.getVtype());

		            	   }
	           }

	           
			  	// These filtered arrays and the totals below are what the list and the PDF use.
			  	ddate=dt.toArray(new String[dt.size()]); 
			    data=parti.toArray(new String[parti.size()]); 
			    drdata=damt.toArray(new String[damt.size()]); 
			    crdata=camt.toArray(new String[camt.size()]);  
			    did=id.toArray(new String[id.size()]);  
		          vtype=vtyp.toArray(new String[vtyp.size()]);  
               drd=0.00;
               crd=0.00;
		           for(int y=0;y<drdata.length;y++)
		           {
		        	   if(drdata[y]!=null)
		        	   {
			        	   try
			        	   {
		                           drd=drd+Double.parseDouble(drdata[y]);
			        	   }
			        	   catch(Exception ee)
			        	   {
			        		   drd=drd+0.00;
			        	   }
		        	   }
		   		}

		           for(int y=0;y<crdata.length;y++)
		           {
		        	   if(crdata[y]!=null)
		        	   {
			        	   try
			        	   {
		                           crd=crd+Double.parseDouble(crdata[y]);
			        	   }
			        	   catch(Exception ee)
			        	   {
			        		   crd=crd+0.00;
			        	   }
		        	   }
		   		}

		      try
                      {
                              drd=Math.abs(drd);
    	             	   DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
    	  	      				df.setMinimumIntegerDigits(2);
    	  	     			df.setMaximumFractionDigits(2);
                              
                              drd=Double.parseDouble(df.format(drd));
                      } catch(Exception bfe){}
		      try
	                  {
	                          crd=Math.abs(crd);
			             	   DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				  	      				df.setMinimumIntegerDigits(2);
				  	     			df.setMaximumFractionDigits(2);
	                          
	                          crd=Double.parseDouble(df.format(crd));
	                  } catch(Exception bfe){}

		      clobal.setText(String.valueOf(drd));
			   cclobal.setText(String.valueOf(crd));

	   	  tv.setText(Global.cnm);

	      // TRANSCRIPT_MODE_ALWAYS_SCROLL keeps the list scrolled to its last row when the data
	      // changes. registerForContextMenu enables the long-press delete menu.
	      myList = findViewById(R.id.listView1);
	      myList.setAdapter(new MyCustomAdapter());
	      myList.setCacheColorHint(0);
	      myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	      myList.setDivider(null);
	      registerForContextMenu(myList);
	      myList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	        {
	         @Override
	         public void onItemClick(AdapterView<?> arg0, View arg1,
	           int arg2, long arg3) 
	              {
	         
	         // A click only moves focus to the list; editing goes through edit_click and deletion
	         // through the row menu.
	         myList.requestFocus();
	              }

			        }) ;	
	  }     
	/**
	 * Row count is data.length. Each row is inflated fresh without reusing convertView, with even
	 * positions using the even layout and odd ones the odd layout.
	 */
	class MyCustomAdapter extends BaseAdapter {
	      @Override
	      public int getCount() {
	         return data.length;
	      }
	      @Override
	      public String getItem(int position) {
	         // getItem returns null and getItemId returns the position, so row data must be read
	         // from the arrays by index.
	         return null;
	      }
	      @Override
	      public long getItemId(int position) {
	         return position;
	      }
	      @Override
	      public View getView(int position, View convertView, ViewGroup parent) 
	      {
	         View row=null;  
           
	        LayoutInflater inflater = getLayoutInflater();
	        if(position%2==0)
	        {
	        row = inflater.inflate(R.layout.xrledge_list_row_layout_even, parent, false);
            TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
 
            	String disp;
            	disp=ddate[position];
            	// ddate now holds Date.toGMTString() text from the filter loop, which this
            	// constructor parses back in any time zone. The year comes out 1900 too high. For stored
            	// "2024-01-15", formatting gives "3924-01-15", and the steps below turn that into
            	// "15-01-2024".
            	Date dt=new Date(disp);
            	SimpleDateFormat smf=new SimpleDateFormat("yyyy-MM-dd");
            	disp=smf.format(dt);
			String mdt[]=disp.split("-");
 			int yr=Integer.parseInt(mdt[0].trim());
 				yr=yr-1900;
 			int mt=Integer.parseInt(mdt[1].trim());
 			
 			mdt[1]=String.valueOf(mt);

         	if(mdt[2].trim().length()==1){mdt[2]="0"+mdt[2].trim();}else{mdt[2].trim();}
         	if(mdt[1].trim().length()==1){mdt[1]="0"+mdt[1].trim();}else{mdt[1].trim();}
				if(mdt[1].equals("00")){mdt[1]="12";yr=yr-1;}
         	disp=mdt[2].trim()+"-"+mdt[1]+"-"+String.valueOf(yr);
            
            // Day and month are two digits, so a four-digit year gives exactly ten characters, as
            // in "15-01-2024".
            textdLabel.setText(disp.substring(0,10)+" ");

            // The voucher number goes into both tvid, which the delete handler reads, and tvvchr.
            TextView textdid = (TextView) row.findViewById(R.id.tvid);
            textdid.setText(did[position]);  
            
            TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
            textLabel.setText(data[position]);  

       
            TextView textvchr = (TextView) row.findViewById(R.id.tvvchr);
            textvchr.setText(did[position]);  

            TextView textvchrt = (TextView) row.findViewById(R.id.tvvchrt);
            textvchrt.setText(vtype[position]);  
            

            // One of drdata and crdata is null for each row, so only the debit or the credit
            // column carries an amount.
            TextView textdr = (TextView) row.findViewById(R.id.tvdra);
            textdr.setText(drdata[position]);  

            TextView textcr = (TextView) row.findViewById(R.id.tvcra);
            textcr.setText(crdata[position]);  

	        }
	        else
	        {
	        	// Odd rows repeat the even-row steps with the odd layout; changes to one branch
	        	// must be made in both.
	        	row = inflater.inflate(R.layout.xrledge_list_row_layout_odd, parent, false);
		            TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
		 
		            	String disp;
		            	disp=ddate[position];
		            	Date dt=new Date(disp);
		            	SimpleDateFormat smf=new SimpleDateFormat("yyyy-MM-dd");
		            	disp=smf.format(dt);
					String mdt[]=disp.split("-");
		 			int yr=Integer.parseInt(mdt[0].trim());
		 				yr=yr-1900;
		 			int mt=Integer.parseInt(mdt[1].trim());
		 			
		 			mdt[1]=String.valueOf(mt);

		         	if(mdt[2].trim().length()==1){mdt[2]="0"+mdt[2].trim();}else{mdt[2].trim();}
		         	if(mdt[1].trim().length()==1){mdt[1]="0"+mdt[1].trim();}else{mdt[1].trim();}
						if(mdt[1].equals("00")){mdt[1]="12";yr=yr-1;}
		         	disp=mdt[2].trim()+"-"+mdt[1]+"-"+String.valueOf(yr);
		            
		            textdLabel.setText(disp.substring(0,10)+" ");

	            TextView textdid = (TextView) row.findViewById(R.id.tvid);
	            textdid.setText(did[position]);  
	            
	            TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
	            textLabel.setText(data[position]);  

	            TextView textvchr = (TextView) row.findViewById(R.id.tvvchr);
	            textvchr.setText(did[position]);  

	            TextView textvchrt = (TextView) row.findViewById(R.id.tvvchrt);
	            textvchrt.setText(vtype[position]);  

	            TextView textdr = (TextView) row.findViewById(R.id.tvdra);
	            textdr.setText(drdata[position]);  

	            TextView textcr = (TextView) row.findViewById(R.id.tvcra);
	            textcr.setText(crdata[position]);  

	        }

	       
	         // The fresh row is returned, so each call rebuilds all of its fields.
	         return row;
	      }


	 }
}
