package com.nornerix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9 to 12: day book, ledger report / cash-bank book, registers, columnar register. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** Home → Acme → Reports → each entry of the path in turn; returns the screen opened last. */
    private static Activity report(String... path) {
        Activity a = Flow.openCompany(Books.COMPANY);
        Flow.choose(a, "Reports");
        a = Flow.next(a);
        for (String p : path) {
            Flow.choose(a, p);
            a = Flow.next(a);
        }
        return a;
    }

    private static ListView list(Activity a) {
        ListView l = a.findViewById(R.id.listView1);
        l.measure(0, 0);
        l.layout(0, 0, 1000, 10000);
        return l;
    }

    /** Each list row as the texts of its views, joined by '|'. */
    private static List<String> rows(Activity a) {
        ListView l = list(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++) out.add(Flow.texts(l.getChildAt(i)));
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Report → Ledger or Cash/Bank Book → the ledger tapped in geledg's list. */
    private static rledge ledger(String book, String name) {
        Activity pick = report(book);
        ListView l = list(pick);
        for (int i = 0; i < l.getChildCount(); i++)
            if (((TextView) l.getChildAt(i)).getText().toString().equals(name))
                l.performItemClick(l.getChildAt(i), i, i);
        return Flow.next(pick);
    }

    /** The options menu as the app builds it, then its Export PDF item. */
    private static String exportPdf(Activity a, String file) throws IOException {
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(R.id.eap));
        PdfReader r = new PdfReader(new File(Books.dir(), "PDFS/" + file).getPath());
        StringBuilder sb = new StringBuilder();
        for (int p = 1; p <= r.getNumberOfPages(); p++) sb.append(PdfTextExtractor.getTextFromPage(r, p));
        r.close();
        return sb.toString();
    }

    /** Long-presses list row pos, picks the context menu item and answers YES. */
    private static void longPress(Activity a, int pos, String item) {
        ListView l = list(a);
        assertTrue(l.getChildAt(pos).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        ListView ml = menu.getListView();
        for (int i = 0; i < ml.getAdapter().getCount(); i++) items.add(ml.getAdapter().getItem(i).toString());
        shadowOf(menu).clickOnItem(items.indexOf(item));
        Flow.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
    }

    /** Taps the date of list row pos (edit_click); returns the texts of the screen it opens. */
    private static String tap(Activity a, int pos, Class<?> opens) {
        list(a).getChildAt(pos).findViewById(R.id.tvdt).performClick();
        Activity v = Flow.next(a);
        assertEquals(opens, v.getClass());
        return Flow.texts(v.getWindow().getDecorView());
    }

    private static int count(String book) {
        SQLiteDatabase d = Books.db(book);
        Cursor c = d.rawQuery("select count(*) from vchr1", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        d.close();
        return n;
    }

    /** Company home → Change Period → from and to typed as dd/MM/yyyy → OK. */
    private static void period(String from, String to) {
        reportopt home = Flow.openCompany(Books.COMPANY);
        Flow.click(home, R.id.chper);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.finyrfr)).setText(from);
        ((EditText) d.findViewById(R.id.finyrto)).setText(to);
        d.findViewById(R.id.butok).performClick();
        Flow.idle();
    }

    @Test
    public void dayBookListsThePeriodsVouchersInDateOrderExportsAndOpensThem() throws IOException {
        Books.create();
        Activity book = report("Day Book");
        assertEquals(Arrays.asList(
                "10-05-2024 |1|Customer|1|rcpt||5000.00|",
                "15-06-2024 |1|Rent|1|pmnt|1200.00||",
                "20-07-2024 |1|Rent|1|jv|800.00||",
                "05-08-2024 |1|Bank|1|cont||3000.00|",
                "12-09-2024 |1|Customer|1|sales|11000.00||",
                "31-01-2025 |1|Supplier|1|purc||6300.00|",
                "31-03-2025 |2|Customer|2|rcpt||4000.00|"), rows(book));
        String pdf = exportPdf(book, "Daybook.pdf");
        assertTrue(pdf, pdf.contains("31-01-2025 Supplier purc 1 6300.00"));
        assertTrue(tap(book, 4, salreceipt.class).startsWith("Sales|Date|12-09-2024|Party|Customer|"));
    }

    @Test
    public void ledgerReportShowsOpeningVouchersTotalsClosingExportsAndOpensThem() throws IOException {
        Books.create();
        rledge bank = ledger("Ledger", "Bank");
        assertEquals("Ledger : Bank", text(bank, R.id.tVrepnm));
        assertEquals(Arrays.asList(
                "20-07-2024 |1|Rent|1|jv||800.00|",
                "05-08-2024 |1|Cash|1|cont||3000.00|",
                "31-03-2025 |2|Customer|2|rcpt|4000.00||"), rows(bank));
        // opening 20000 Dr. + 4000 - 3800 = 20200 Dr.
        assertEquals(Arrays.asList("20000.00", "", "4000.0", "3800.0", "20200.0", ""), Arrays.asList(
                text(bank, R.id.tVobal), text(bank, R.id.tVcrobal), text(bank, R.id.tVtdr),
                text(bank, R.id.tVtcr), text(bank, R.id.tVcbdr), text(bank, R.id.tVccbdr)));
        String pdf = exportPdf(bank, "Ledger.pdf");
        assertTrue(pdf, pdf.contains("31-03-2025 Customer rcpt 2 4000.00"));
        assertTrue(pdf, pdf.contains("Closing Balance : 20200.0"));
        assertTrue(tap(bank, 2, receipt.class).startsWith("Receipt|Date|31-03-2025|Cr / To|Customer|Dr / By|Bank|Amount|4000|"));
    }

    @Test
    public void cashBankBookOffersOnlyCashAndBankLedgers() throws IOException {
        Books.create();
        Activity pick = report("Cash/Bank Book");
        assertEquals(Arrays.asList("Cash|", "Bank|"), rows(pick));
        rledge cash = ledger("Cash/Bank Book", "Cash");
        assertEquals(Arrays.asList(
                "10-05-2024 |1|Customer|1|rcpt|5000.00||",
                "15-06-2024 |1|Rent|1|pmnt||1200.00|",
                "05-08-2024 |1|Bank|1|cont|3000.00||"), rows(cash));
        assertEquals("6800.0", text(cash, R.id.tVcbdr));
        assertTrue(exportPdf(cash, "Cash_Bank_book.pdf").contains("15-06-2024 Rent pmnt 1 1200.00"));
    }

    @Test
    public void ledgerOpeningIsCarriedToThePeriodStartAndMonthEndsStayInTheirMonth() throws IOException {
        Books.create();
        period("01/02/2025", "31/03/2025");
        // before 01-02-2025: sale 11000 Dr., receipt 5000 Cr.; in the period: receipt of 31-03-2025
        rledge customer = ledger("Ledger", "Customer");
        assertEquals(Arrays.asList("31-03-2025 |2|Bank|2|rcpt||4000.00|"), rows(customer));
        assertEquals("6000.0", text(customer, R.id.tVobal));
        assertEquals("2000.0", text(customer, R.id.tVcbdr));
        // the purchase of 31-01-2025 is before the period: in the opening, not in the list
        rledge supplier = ledger("Ledger", "Supplier");
        assertEquals(0, rows(supplier).size());
        assertEquals("6300.0", text(supplier, R.id.tVcrobal));
    }

    @Test
    public void creditLedgerShowsItsClosingOnTheCreditSide() throws IOException {
        Books.create();
        rledge gst = ledger("Ledger", "GST");
        assertEquals(Arrays.asList(
                "12-09-2024 |1|Customer|1|sales||1000.00|",
                "31-01-2025 |1|Supplier|1|purc|300.00||"), rows(gst));
        // opening 0 Cr. - 1000 + 300 = 700 Cr.
        assertEquals("00.00", text(gst, R.id.tVcrobal));
        assertEquals("", text(gst, R.id.tVcbdr));
        assertEquals("700.0", text(gst, R.id.tVccbdr));
    }

    @Test
    public void salesRegisterListsSalesWithTotalExportsAndOpensThem() throws IOException {
        Books.create();
        Activity reg = report("Registers", "Sales Register");
        assertEquals(Arrays.asList("12-09-2024 |1|Customer|1|sales|11000||"), rows(reg));
        assertEquals("11000.0", text(reg, R.id.tVcbdr));
        String pdf = exportPdf(reg, "SalRegi.pdf");
        assertTrue(pdf, pdf.contains("12-09-2024 Customer sales 1 11000"));
        assertTrue(tap(reg, 0, salreceipt.class).contains("Grand Total|11000|"));
    }

    @Test
    public void columnarRegisterSplitsGrossIntoAccountAndTaxesWithTotals() throws IOException {
        Books.create();
        Activity reg = report("Registers", "Purchase Register col");
        assertEquals(Arrays.asList("31-01-2025 |1|Supplier|1|purc|6300.00|6000.00|300.00|00.00|00.00|00.00|"),
                rows(reg));
        assertEquals(Arrays.asList("6300.0", "6000.0", "300.0", "0.0"), Arrays.asList(text(reg, R.id.tVbgtot),
                text(reg, R.id.tVbsal4), text(reg, R.id.tVbtax1), text(reg, R.id.tVbtax2)));
        String pdf = exportPdf(reg, "PurRegicol.pdf");
        // ten narrow columns: the date, type and amounts wrap inside their cells
        assertTrue(pdf, pdf.contains("31-01- Supplier pur 1 6300.0 6000.0 300.00"));
    }

    @Test
    public void periodFilterKeepsOnlyVouchersDatedInsideThePeriod() throws IOException {
        Books.create();
        period("01/02/2025", "31/03/2025");
        assertEquals(Arrays.asList("31-03-2025 |2|Customer|2|rcpt||4000.00|"), rows(report("Day Book")));
        Activity reg = report("Registers", "Purchase Register");
        assertEquals(0, rows(reg).size());
        assertEquals("0.0", text(reg, R.id.tVccbdr));
        assertEquals(0, rows(report("Registers", "Purchase Register col")).size());
    }

    @Test
    public void deleteRemovesTheLongPressedRowsOwnVoucher() throws IOException {
        Books.create();
        longPress(report("Day Book"), 2, "Delete");
        assertEquals(0, count("jv"));
        rledge bank = ledger("Ledger", "Bank");
        longPress(bank, 0, "Delete");
        assertEquals(0, count("cont"));
        assertEquals("Bank", Flow.started(bank).getStringExtra("lnm"));
        longPress(report("Registers", "Purchase Register"), 0, "Delete");
        assertEquals(0, count("pur"));
        longPress(report("Registers", "Sales Register col"), 0, "Delete");
        assertEquals(0, count("sale"));
        assertEquals(2, count("rcpt"));
    }

    @Test
    public void deleteAllEmptiesTheRegistersOwnBook() throws IOException {
        Books.create();
        longPress(report("Registers", "Sales Register"), 0, "Delete All");
        assertEquals(0, count("sale"));
        longPress(report("Registers", "Purchase Register col"), 0, "Delete All");
        assertEquals(0, count("pur"));
        assertEquals(2, count("rcpt"));
    }
}
