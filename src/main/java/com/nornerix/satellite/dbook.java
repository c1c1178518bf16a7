/*
 * Shows a day book: voucher rows gathered from six SQLite stores, filtered to the date range in
 * Global.sdt and Global.edt, listed in a ListView and exportable as a PDF table. onCreate binds
 * the header views and calls loaddata. loaddata fills six parallel arrays (did, ddate, data,
 * vtype, drdata, crdata), and the list adapter, the PDF writer and Delete All all read them by the
 * same row index. Dates travel as text: loaddata builds them with the deprecated year-month-day
 * Date constructor and stores their toString() form, and every reader parses that text back and
 * subtracts the 1900 the constructor added. Delete and Delete All remove rows from the store named
 * by the row's voucher type, then restart this activity so loaddata runs again. Edit hands the
 * row's id to the receipt or salreceipt screen through an extra and the Global fields.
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
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class dbook extends Activity {
    ListView myList;
    private SQLiteDatabase mDataBase;
    TextView fromDateView;
    /**
     * Views bound in onCreate. Of these, only rtype, reportRangeView and titleView are written in
     * this class; obal, dbal, cbal, clobal, cclobal and the header views are looked up but never
     * set here.
     */
    TextView titleView, rtype, reportRangeView, headerView5, headerView7, headerView6, obal, dbal, cbal, clobal, cclobal;
    /**
     * did, ddate, data and vtype hold one placeholder entry until loaddata replaces them. After
     * loaddata, all six arrays hold one entry per listed row and must keep equal lengths, because
     * every reader indexes them together.
     */
    public String[] did = {"No Net Connection"};
    public String[] ddate = {"No Net Connection"};
    public String[] data = {"No Net Connection"};
    public String[] vtype = {"No Net Connection"};
    /**
     * Debit and credit amounts per row. Both are null until loaddata runs. An entry is null where
     * the row's store fills the other column instead.
     */
    public String[] drdata;
    public String[] crdata;
    /**
     * The activity itself, captured at construction for intents and toasts.
     */
    Context con = this;
    /**
     * Used only for the company-name anchor at the head of the PDF.
     */
    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);

    @Override
    public void onBackPressed() {
        // Back leaves for the masters screen with the extra typ set to Reports, instead of the
        // default back behaviour.
        Intent inte = new Intent();
        inte.setClass(con, masters.class);
        inte.putExtra("typ", "Reports");
        inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(inte);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.eap:
                // Export writes Daybook.pdf into a PDFS folder under the company's directory on
                // external storage, creating the folders first. A file already there is
                // overwritten, because FileOutputStream does not append by default.
                File f = new File(Environment.getExternalStorageDirectory().toString() + "/nornerix/" + Global.cnm + "/PDFS");
                if (!f.isDirectory()) {
                    f.mkdirs();
                }
                Document document = new Document();
                try {
                    // The writer must be attached before open() so that everything added
                    // afterwards goes to the file. close() finishes and flushes the PDF.
                    PdfWriter.getInstance(document, new FileOutputStream(f + "/Daybook.pdf"));
                } catch (Exception e) {
                    e.toString();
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
     * Builds one chapter: the company name as its heading, then two sections. The local is
     * reassigned, so only the second section, which carries the date range, receives the blank
     * lines and the table. The first section keeps just its title.
     */
    private void addContent(Document document) throws DocumentException {

        Anchor anchor = new Anchor(Global.cnm, catFont);
        // The anchor's name is a link target, not visible text.
        anchor.setName("Day Book");
        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 0);

        Section subCatPart = catPart.addSection("Day Book");

        subCatPart = catPart.addSection(" For : " + Global.sdt + " - " + Global.edt);

        Paragraph paragraph = new Paragraph();
        // Two one-space paragraphs separate the range title from the table.
        addEmptyLine(paragraph, 2);
        subCatPart.add(paragraph);
        createTable(subCatPart);

        // now add all this to the document
        document.add(catPart);
    }

    /**
     * Writes a six-column table with a header row and one row per index of the arrays loaddata
     * filled, in list order. The PDF therefore shows the same rows, order and dates as the screen.
     */
    public void createTable(Section subCatPart) throws BadElementException {
        PdfPTable table = new PdfPTable(6);

        // Widths are relative and total 7.4. For example, Particulars gets 2 parts (about 27
        // percent) and each voucher column gets 0.8 (about 11 percent).
        float[] columnWidths = new float[]{1.2f, 2f, .8f, .8f, 1.3f, 1.3f};

        try {
            table.setWidths(columnWidths);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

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

        // Marks the first row as a header, so iText repeats it on each page the table spans.
        table.setHeaderRows(1);

        // Loops over data.length but reads all six arrays at index i, so it relies on their equal
        // lengths.
        for (int i = 0; i < data.length; i++) {
            try {
                String disp = ddate[i];

                // Parses the Date.toString() text written in loaddata, zone included. Text that
                // still fails to parse leaves date null, format throws, and the outer catch
                // leaves the row out of the PDF.
                SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
                inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date date = null;
                try {
                    date = inputFormat.parse(disp);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                disp = outputFormat.format(date);
                // disp is yyyy-MM-dd at this point. For example, a stored 2023-04-05 arrives here
                // as 3923-04-05.
                String[] mdt = disp.split("-");
                // The dates were built with the deprecated Date constructor, which adds 1900 to the year
                int yr = Integer.parseInt(mdt[0].trim()) - 1900;
                // Parsing the month drops any leading zero, and the padding below restores two
                // digits for both the month and the day.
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
                    yr--;
                }
                // The result is dd-MM-yyyy, so 3923-04-05 becomes 05-04-2023, and substring(0, 10)
                // keeps those ten characters.
                disp = mdt[2].trim() + "-" + mdt[1] + "-" + String.valueOf(yr);
                PdfPCell c2 = new PdfPCell(new Phrase(disp.substring(0, 10)));

                c2.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(c2);
                c2 = new PdfPCell(new Phrase(data[i]));
                c2.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(c2);
                c2 = new PdfPCell(new Phrase(vtype[i]));
                c2.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(c2);
                // The Vch. No. column shows what loaddata collected as the row id: vno for sales
                // and purchases, id for the others.
                c2 = new PdfPCell(new Phrase(did[i]));
                c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table.addCell(c2);
                c2 = new PdfPCell(new Phrase(drdata[i]));
                c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table.addCell(c2);
                c2 = new PdfPCell(new Phrase(crdata[i]));
                c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table.addCell(c2);
            } catch (Exception e) {
                e.toString();
            }
        }
        subCatPart.add(table);

    }

    /**
     * Appends number one-space paragraphs to paragraph as vertical spacing. Zero or a negative
     * number adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.multi, menu);

        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is added.
        getWindow().setWindowAnimations(0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xdbook);

        titleView = (TextView) findViewById(R.id.tvxm1);
        fromDateView = (TextView) findViewById(R.id.tVfrm2);
        rtype = (TextView) findViewById(R.id.tVrepnm);
        reportRangeView = (TextView) findViewById(R.id.tVrepfr);
        headerView5 = (TextView) findViewById(R.id.tV5);
        headerView7 = (TextView) findViewById(R.id.tV7);
        headerView6 = (TextView) findViewById(R.id.tV6);
        obal = (TextView) findViewById(R.id.tVobal);
        dbal = (TextView) findViewById(R.id.tVtdr);
        cbal = (TextView) findViewById(R.id.tVtcr);
        clobal = (TextView) findViewById(R.id.tVcbdr);
        cclobal = (TextView) findViewById(R.id.tVccbdr);

        rtype.setText("Day Book");
        reportRangeView.setText("");

        // loaddata writes to reportRangeView and titleView, so the views above must be bound
        // first.
        loaddata();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A long press on any list row opens this menu, and onContextItemSelected handles its
        // items.
        getMenuInflater().inflate(R.menu.context_menu, menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // targetView is the long-pressed row built by MyCustomAdapter.getView, so its tvid and
        // tvvchrt children hold that row's id and voucher type.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            // Deletes the long-pressed row's own voucher: its type picks the store (sales in sale,
            // purc in pur, by vno; the others by id), matched by the id shown in tvid.
            case R.id.del:
                TextView tvmrid = (TextView) info.targetView.findViewById(R.id.tvid);
                // Final so the anonymous dialog listener below can read it after this method
                // returns.
                final String mrid = tvmrid.getText().toString();
                final String mtyp = ((TextView) info.targetView.findViewById(R.id.tvvchrt)).getText().toString();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Confirm");
                builder.setMessage("Are you sure Delete?");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String DB_NAME;
                            // Example: type sales opens the store named sale and deletes vchr1
                            // rows whose vno equals the shown id. Type rcpt opens the store rcpt
                            // and matches on id.
                            DB_NAME = mtyp.equals("sales") ? "sale" : mtyp.equals("purc") ? "pur" : mtyp;
                            File f = new File(Environment.getExternalStorageDirectory().toString() + "/nornerix/" + Global.cnm + Global.dpath);
                            String DB_PATH = f.getPath() + "/";
                            File dbFile = new File(DB_PATH + DB_NAME);
                            // The store is opened as loaddata opens it: the plain file, else the
                            // ".dat" one. If neither exists, nothing happens.
                            if (dbFile.exists() || new File(DB_PATH + DB_NAME + ".dat").exists()) {
                                // openDatabase is static, so calling it through the null local is
                                // legal Java and uses no instance. Flag 0 is OPEN_READWRITE, which
                                // the delete needs.
                                SQLiteDatabase mDataBase = null;
                                SQLiteDatabase.CursorFactory cf = null;
                                try {
                                    mDataBase = mDataBase.openDatabase(DB_PATH + DB_NAME, cf, 0);

                                } catch (Exception e) {
                                    mDataBase = mDataBase.openDatabase(DB_PATH + DB_NAME + ".dat", cf, 0);
                                }

                                // Every row matching the value is removed, so rows in one store
                                // that share an id or vno go together.
                                mDataBase.delete("vchr1", (DB_NAME.equals("sale") || DB_NAME.equals("pur") ? "vno" : "id") + "=?", new String[]{mrid});
                                Intent intent1 = new Intent();
                                // Starting a fresh dbook and finishing this one reruns onCreate
                                // and loaddata, so the list reflects the deletion.
                                intent1.setClass(dbook.this, dbook.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent1);
                                finish();
                            }
                        } catch (Exception e) {
                            // Any failure, including neither file opening, shows the exception
                            // text and skips the restart.
                            Toast.makeText(dbook.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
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

                break;

            case R.id.mdall:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Confirm");
                builder1.setMessage("Are you sure Delete All?");

                builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String DB_NAME;
                            // Each listed row, from its own store, as Delete does for one row.
                            for (int i = 0; i < did.length; i++) {
                            DB_NAME = vtype[i].equals("sales") ? "sale" : vtype[i].equals("purc") ? "pur" : vtype[i];
                            File f = new File(Environment.getExternalStorageDirectory().toString() + "/nornerix/" + Global.cnm + Global.dpath);
                            String DB_PATH = f.getPath() + "/";
                            File dbFile = new File(DB_PATH + DB_NAME);
                            if (dbFile.exists() || new File(DB_PATH + DB_NAME + ".dat").exists()) {
                                SQLiteDatabase mDataBase = null;
                                SQLiteDatabase.CursorFactory cf = null;
                                try {
                                    mDataBase = mDataBase.openDatabase(DB_PATH + DB_NAME, cf, 0);
                                } catch (Exception e) {
                                    mDataBase = mDataBase.openDatabase(DB_PATH + DB_NAME + ".dat", cf, 0);
                                }

                                // A failure on one row jumps to the catch. Rows deleted before it
                                // stay deleted, later rows are kept, and the activity is not
                                // restarted.
                                mDataBase.delete("vchr1", (DB_NAME.equals("sale") || DB_NAME.equals("pur") ? "vno" : "id") + "=?", new String[]{did[i]});
                            }
                            }
                            // The restart happens once, after every listed row has been handled.
                            Intent intent1 = new Intent();
                            intent1.setClass(dbook.this, dbook.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent1);
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(dbook.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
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

                break;
        }
        return true;
    }

    /**
     * Takes the clicked view v. Its parent LinearLayout must hold the id at child index 1 and the
     * voucher type at child index 4, so the row layouts fix these positions.
     */
    public void edit_click(View v) {
        LinearLayout vwParentRow = (LinearLayout) v.getParent();

        TextView tvid = (TextView) vwParentRow.getChildAt(1);
        TextView tvtyp = (TextView) vwParentRow.getChildAt(4);

        // Receipt, payment, contra and journal types open receipt. Every other type opens
        // salreceipt, with Global.rtype set only for sales and purc and otherwise left at its
        // previous value.
        if (tvtyp.getText().equals("rcpt") || tvtyp.getText().equals("pmnt") || tvtyp.getText().equals("cont") || tvtyp.getText().equals("jv")) {

            if (tvtyp.getText().equals("rcpt")) {
                Global.rtype = "Receipt";
            }
            if (tvtyp.getText().equals("pmnt")) {
                Global.rtype = "Payment";
            }
            if (tvtyp.getText().equals("cont")) {
                Global.rtype = "Contra";
            }
            if (tvtyp.getText().equals("jv")) {
                Global.rtype = "Journal";
            }
            Intent inte = new Intent(dbook.this, receipt.class);
            // Global.from is set to dbook, and the extra cid carries the row's id text, a
            // CharSequence, to the opened screen.
            Global.from = "dbook";
            inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            inte.putExtra("cid", tvid.getText());
            startActivity(inte);

        } else {

            if (tvtyp.getText().equals("sales")) {
                Global.rtype = "Sales";
            }
            if (tvtyp.getText().equals("purc")) {
                Global.rtype = "Purchase";
            }
            Intent inte = new Intent(dbook.this, salreceipt.class);
            Global.from = "dbook";
            inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            inte.putExtra("cid", tvid.getText());
            startActivity(inte);

        }

    }

    /**
     * Reads vchr1 from six stores in a fixed order and appends one entry per row to six parallel
     * lists. It then formats amounts, sorts, filters to the Global date range, and publishes the
     * result to the fields and a new list adapter. Payments, journals and sales put their amount
     * in the debit list. Receipts, contra and purchases put it in the credit list, with null added
     * to the other list so indexes stay aligned.
     */
    public void loaddata() {
        ArrayList<String> id = new ArrayList<String>();
        ArrayList<String> dt = new ArrayList<String>();
        ArrayList<String> parti = new ArrayList<String>();
        ArrayList<String> camt = new ArrayList<String>();
        ArrayList<String> damt = new ArrayList<String>();
        ArrayList<String> vtyp = new ArrayList<String>();

        File f = new File(Environment.getExternalStorageDirectory().toString() + "/nornerix/" + Global.cnm + Global.dpath);
        String DB_PATH = f.toString();

        // The range label is written before any store is read, so it shows even when every store
        // fails.
        reportRangeView.setText(" For : " + Global.sdt + " - " + Global.edt);
        SQLiteDatabase.CursorFactory cf = null;
        Cursor c;
        // Each store has its own try, so a store that cannot be opened or queried is skipped and
        // the rest still load.
        try {
            try {
                // The plain file name is tried first, then the .dat name on any failure. Because
                // openDatabase is static, the field being null on the first call does not matter.
                mDataBase = mDataBase.openDatabase(DB_PATH + "/pmnt", cf, 0);
            } catch (Exception e) {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/pmnt.dat", cf, 0);
            }
            c = mDataBase.rawQuery("SELECT * FROM vchr1", null);

            while (c.moveToNext()) {
                id.add(c.getString(c.getColumnIndex("id")));
                dt.add(c.getString(c.getColumnIndex("dat")));
                parti.add(c.getString(c.getColumnIndex("crt")));
                damt.add(c.getString(c.getColumnIndex("amt")));
                // null keeps the credit list the same length as the others.
                camt.add(null);
                vtyp.add(c.getString(c.getColumnIndex("vtype")));
            }
        } catch (Exception e) {
            e.toString();
        }
        try {
            try {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/rcpt", cf, 0);
            } catch (Exception e) {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/rcpt.dat", cf, 0);
            }
            c = mDataBase.rawQuery("SELECT * FROM vchr1", null);

            while (c.moveToNext()) {
                id.add(c.getString(c.getColumnIndex("id")));
                dt.add(c.getString(c.getColumnIndex("dat")));
                parti.add(c.getString(c.getColumnIndex("crt")));
                camt.add(c.getString(c.getColumnIndex("amt")));
                damt.add(null);
                vtyp.add(c.getString(c.getColumnIndex("vtype")));
            }
        } catch (Exception e) {
            e.toString();
        }
        try {
            try {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/jv", cf, 0);
            } catch (Exception e) {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/jv.dat", cf, 0);
            }
            c = mDataBase.rawQuery("SELECT * FROM vchr1", null);

            while (c.moveToNext()) {
                id.add(c.getString(c.getColumnIndex("id")));
                dt.add(c.getString(c.getColumnIndex("dat")));
                parti.add(c.getString(c.getColumnIndex("crt")));
                damt.add(c.getString(c.getColumnIndex("amt")));
                camt.add(null);
                vtyp.add(c.getString(c.getColumnIndex("vtype")));
            }
        } catch (Exception e) {
            e.toString();
        }
        try {
            try {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/cont", cf, 0);
            } catch (Exception e) {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/cont.dat", cf, 0);
            }
            c = mDataBase.rawQuery("SELECT * FROM vchr1", null);

            while (c.moveToNext()) {
                id.add(c.getString(c.getColumnIndex("id")));
                dt.add(c.getString(c.getColumnIndex("dat")));
                parti.add(c.getString(c.getColumnIndex("crt")));
                camt.add(c.getString(c.getColumnIndex("amt")));
                damt.add(null);
                vtyp.add(c.getString(c.getColumnIndex("vtype")));
            }
        } catch (Exception e) {
            e.toString();
        }
        try {
            try {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/sale", cf, 0);
            } catch (Exception e) {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/sale.dat", cf, 0);
            }
            c = mDataBase.rawQuery("SELECT * FROM vchr1", null);

            while (c.moveToNext()) {
                // Sales and purchase rows take their particulars and amount from drnm1 and
                // drnm1amt and their id from vno, not from crt, amt and id.
                String det = c.getString(c.getColumnIndex("drnm1"));

                id.add(c.getString(c.getColumnIndex("vno")));
                dt.add(c.getString(c.getColumnIndex("dat")));
                parti.add(det);
                damt.add(c.getString(c.getColumnIndex("drnm1amt")));
                camt.add(null);
                vtyp.add(c.getString(c.getColumnIndex("vtype")));
            }
        } catch (Exception e) {
            e.toString();
        }
        try {
            try {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/pur", cf, 0);
            } catch (Exception e) {
                mDataBase = mDataBase.openDatabase(DB_PATH + "/pur.dat", cf, 0);
            }
            c = mDataBase.rawQuery("SELECT * FROM vchr1", null);

            while (c.moveToNext()) {
                String det = c.getString(c.getColumnIndex("drnm1"));

                id.add(c.getString(c.getColumnIndex("vno")));
                dt.add(c.getString(c.getColumnIndex("dat")));
                parti.add(det);
                // Purchases put their amount in the credit list, unlike sales.
                camt.add(c.getString(c.getColumnIndex("drnm1amt")));
                damt.add(null);
                vtyp.add(c.getString(c.getColumnIndex("vtype")));
            }
        } catch (Exception e) {
            e.toString();
        }

        // The unfiltered lists become arrays so the formatting and sorting below can work on them
        // by index.
        ddate = dt.toArray(new String[dt.size()]);
        data = parti.toArray(new String[parti.size()]);
        drdata = damt.toArray(new String[damt.size()]);
        crdata = camt.toArray(new String[camt.size()]);
        did = id.toArray(new String[id.size()]);
        vtype = vtyp.toArray(new String[vtyp.size()]);


        // Each non-empty amount is parsed, made positive and printed with at least two integer
        // digits and exactly two fraction digits. For example, -5.5 becomes 05.50 and 1234.567
        // becomes 1234.57. Text that is not a number stays as it was, since the exception is
        // swallowed.
        for (int i = 0; i < drdata.length; i++) {
            if (drdata[i] == "" || drdata[i] == null) {
            } else {
                try {
                    float ff = Float.parseFloat(drdata[i]);
                    ff = Math.abs(ff);
                    DecimalFormat df = new DecimalFormat("#.00");
                    df.setMinimumIntegerDigits(2);
                    df.setMaximumFractionDigits(2);

                    drdata[i] = String.valueOf(df.format(ff));
                } catch (Exception e) {
                }
            }

        }
        for (int i = 0; i < crdata.length; i++) {
            if (crdata[i] == "" || crdata[i] == null) {
            } else {
                try {
                    float ff = Float.parseFloat(crdata[i]);
                    ff = Math.abs(ff);
                    DecimalFormat df = new DecimalFormat("#.00");
                    df.setMinimumIntegerDigits(2);
                    df.setMaximumFractionDigits(2);

                    crdata[i] = String.valueOf(df.format(ff));
                } catch (Exception e) {
                }
            }

        }
        // Wraps each row in a Person so its six values stay together while sorting.
        List<Person> people = new ArrayList<Person>();
        for (int i = 0; i < data.length; i++) {
            Person p1 = new Person();
            p1.setDid(did[i]);
            // dat must read yyyy-MM-dd. The deprecated constructor treats its first argument as
            // years since 1900, so 2023-04-05 becomes April 5 of the year 3923 at local midnight.
            // A value that does not split into three integers throws out of loaddata, because
            // nothing here catches it.
            String[] mdt = ddate[i].split("-");
            p1.setDate(new Date(Integer.parseInt(mdt[0]), Integer.parseInt(mdt[1]) - 1, Integer.parseInt(mdt[2])));
            p1.setData(data[i]);
            p1.setCrdata(crdata[i]);
            p1.setDrdata(drdata[i]);
            p1.setVtype(vtype[i]);

            people.add(p1);

        }
        // The order PersonDOBComparator gives is the row order of the list, the PDF and Delete
        // All.
        Collections.sort(people, new PersonDOBComparator());

        id = new ArrayList<String>();
        dt = new ArrayList<String>();
        parti = new ArrayList<String>();
        camt = new ArrayList<String>();
        damt = new ArrayList<String>();
        vtyp = new ArrayList<String>();

        for (Person person : people) {
            // The bounds are re-parsed for every row. Global.sdt and Global.edt are read as
            // day-month-year: 5-4-2023 gives day 5, month index 3 and year argument 2023.
            String[] mdt = Global.sdt.split("-");
            if (mdt[0].trim().length() == 1) {
                mdt[0] = "0" + mdt[0].trim();
            } else {
                mdt[0].trim();
            }
            // Built with the same deprecated constructor as the row dates, so both carry the same
            // 1900 offset and compare consistently.
            Date sdt = new Date(Integer.parseInt(mdt[2].trim()), Integer.parseInt(mdt[1].trim()) - 1, Integer.parseInt(mdt[0].trim()));
            mdt = Global.edt.split("-");
            if (mdt[0].trim().length() == 1) {
                mdt[0] = "0" + mdt[0].trim();
            } else {
                mdt[0].trim();
            }
            Date edt = new Date(Integer.parseInt(mdt[2].trim()), Integer.parseInt(mdt[1].trim()) - 1, Integer.parseInt(mdt[0].trim()));

            Date cud = person.getDate();

            // Both ends are inclusive, because && binds tighter than ||. With the range 01-04-2023
            // to 30-04-2023, a row dated 05-04-2023 is kept and one dated 01-05-2023 is dropped.
            if (cud.equals(sdt) || cud.equals(edt) || cud.after(sdt) && cud.before(edt)) {
                id.add(person.getDid());
                // Stores Date.toString() text in the EEE MMM dd HH:mm:ss zzz yyyy form, year 3923
                // included, which the adapter and createTable parse back.
                dt.add(String.valueOf(person.getDate()));
                parti.add(person.getData());
                camt.add(person.getCrdata());
                damt.add(person.getDrdata());
                vtyp.add(person.getVtype());

            }

        }

        // These filtered arrays replace the unfiltered ones. The adapter, the PDF export and
        // Delete All read them.
        ddate = dt.toArray(new String[dt.size()]);
        data = parti.toArray(new String[parti.size()]);
        drdata = damt.toArray(new String[damt.size()]);
        crdata = camt.toArray(new String[camt.size()]);
        did = id.toArray(new String[id.size()]);
        vtype = vtyp.toArray(new String[vtyp.size()]);

        titleView.setText(Global.cnm);

        myList = (ListView) findViewById(R.id.listView1);
        // The adapter keeps no copy of the data; it reads the activity's arrays on each call.
        myList.setAdapter(new MyCustomAdapter());
        myList.setCacheColorHint(0);
        // The list scrolls to the last row when its data changes.
        myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        // No divider is drawn; rows are told apart by alternating even and odd layouts instead.
        myList.setDivider(null);
        // Registering the list makes a long press call onCreateContextMenu with the pressed row as
        // targetView.
        registerForContextMenu(myList);

        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(con, "Abc", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Presents the parallel arrays as list rows, one per index of data.
     */
    class MyCustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            return data.length;
        }

        @Override
        public String getItem(int position) {
            // No item object is exposed. Row values are reached through the arrays or, as in
            // onContextItemSelected, through the row's views.
            return null;
        }

        @Override
        public long getItemId(int id) {
            // The position doubles as the row id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so no reused view
            // carries old text.
            LayoutInflater inflater = getLayoutInflater();
            View row;
            // Even positions use the even layout and odd positions the odd one; both branches fill
            // the same view ids.
            if (position % 2 == 0) {
                row = inflater.inflate(R.layout.xrledge_list_row_layout_even, parent, false);
                TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
                String disp = ddate[position];
                // The pattern reads back the Date.toString() text from loaddata. The year is
                // still 1900 too high and is lowered below: "3923-04-05" is shown as "05-04-2023".
                Date dt = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(disp, new ParsePosition(0));
                disp = new SimpleDateFormat("yyyy-MM-dd").format(dt);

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
                    yr--;
                }
                disp = mdt[2].trim() + "-" + mdt[1] + "-" + String.valueOf(yr);
                textdLabel.setText(disp.substring(0, 10) + " ");

                // tvid and tvvchr both show the id. onContextItemSelected reads tvid and tvvchrt
                // back from this row.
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

            } else {
                // Same steps as the even branch; only the layout differs.
                row = inflater.inflate(R.layout.xrledge_list_row_layout_odd, parent, false);
                TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
                String disp = ddate[position];
                // Reads back the same Date.toString() text and lowers the year by 1900, as in the
                // even branch.
                Date dt = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(disp, new ParsePosition(0));
                disp = new SimpleDateFormat("yyyy-MM-dd").format(dt);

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
                    yr--;
                }
                disp = mdt[2].trim() + "-" + mdt[1] + "-" + String.valueOf(yr);
                textdLabel.setText(disp.substring(0, 10) + " ");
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

            // Each returned row is a fresh view holding only this position's values.
            return row;
        }

    }

}
