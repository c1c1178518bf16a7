/*
 * Drives the report screens under Robolectric against the books that Books.create writes at the
 * start of every test. Each test checks the listed rows, totals, exported PDF text, which voucher
 * screen a row opens, or which book files lose rows on Delete and Delete All. Rows come back as
 * cell texts joined by "|". The period helper sets the shown range through the company's Change
 * Period dialog, and reports opened later in the same test use that range. Any locale or time zone
 * a test sets is put back after it.
 */
package com.nornerix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9 to 12: day book, ledger report / cash-bank book, registers, columnar register. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Runs after every test, failed ones included, so a German locale or a Kolkata or Berlin zone
     * set by one test does not carry into the next test in the same JVM.
     */
    @After
    public void restoreLocaleAndZone() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /** Report → Ledger or Cash/Bank Book → the ledger tapped in geledg's list. */
    private static rledge ledger(String book, String name) {
        Activity chooser = Flow.report(book);
        // Tapping the matching name starts the ledger screen, which Flow.next returns as the
        // chosen type.
        pick(chooser.findViewById(R.id.listView1), name);
        return Flow.next(chooser);
    }

    /** Taps the row of this list of ledger names that reads name. */
    private static void pick(ListView l, String name) {
        // The list is laid out first so that getChildCount covers the shown rows; every row whose
        // text equals name is clicked, with its index passed as both position and id.
        Flow.laidOut(l);
        for (int i = 0; i < l.getChildCount(); i++)
            if (((TextView) l.getChildAt(i)).getText().toString().equals(name))
                l.performItemClick(l.getChildAt(i), i, i);
        // Lets the work queued by the click run before the caller looks for the screen it started.
        Flow.idle();
    }

    /** Taps the date of list row pos (edit_click); returns the texts of the screen it opens. */
    private static String tap(Activity a, int pos, Class<?> opens) {
        Activity v = open(a, pos);
        // Fails the test if the row opens a different voucher screen than expected.
        assertEquals(opens, v.getClass());
        // All texts of the window come back as one string for prefix or contains checks, e.g. a
        // sale starts "Sales|Date|12-09-2024|...".
        return Flow.texts(v.getWindow().getDecorView());
    }

    /** Taps the date of list row pos (edit_click); returns the screen it opens. */
    private static <T extends Activity> T open(Activity a, int pos) {
        // pos indexes the list's child views, and the click goes to the date cell of that row, not
        // to the row itself.
        Flow.laidOut(a.findViewById(R.id.listView1)).getChildAt(pos).findViewById(R.id.tvdt).performClick();
        // T is whatever type the caller assigns to, with no check here that the opened screen
        // matches it.
        return Flow.next(a);
    }

    /**
     * The file name is matched exactly, so "sale" and "sale.dat" are counted as two different
     * books; the first value of the count query is parsed as the row count.
     */
    private static int count(String book) {
        return Integer.parseInt(Flow.query(new File(Books.dir(), book), "select count(*) from vchr1").get(0));
    }

    /** Company home → Change Period → from and to typed as dd/MM/yyyy → OK. */
    private static void period(String from, String to) {
        // The company home is opened each time so that the Change Period dialog is the latest one
        // when its fields are filled.
        reportopt home = Flow.openCompany(Books.COMPANY);
        Flow.click(home, R.id.chper);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.finyrfr)).setText(from);
        ((EditText) d.findViewById(R.id.finyrto)).setText(to);
        // Reports opened after this press list only vouchers dated inside the typed range, as the
        // period tests show.
        d.findViewById(R.id.butok).performClick();
        Flow.idle();
    }

    @Test
    public void dayBookListsThePeriodsVouchersInDateOrderExportsAndOpensThem() throws IOException {
        Books.create();
        // Rows come from every voucher book, ordered by date; the last receipt is voucher 2 of its
        // book.
        Activity book = Flow.report("Day Book");
        assertEquals(Arrays.asList(
                "10-05-2024 |1|Customer|1|rcpt||5000.00|",
                "15-06-2024 |1|Rent|1|pmnt|1200.00||",
                "20-07-2024 |1|Rent|1|jv|800.00||",
                "05-08-2024 |1|Bank|1|cont||3000.00|",
                "12-09-2024 |1|Customer|1|sales|11000.00||",
                "31-01-2025 |1|Supplier|1|purc||6300.00|",
                "31-03-2025 |2|Customer|2|rcpt||4000.00|"), Flow.rows(book, R.id.listView1));
        String pdf = Flow.exportPdf(book, "Daybook.pdf");
        assertTrue(pdf, pdf.contains("31-01-2025 Supplier purc 1 6300.00"));
        // Row 4 is the sale of 12-09-2024, so the tap must open salreceipt.
        assertTrue(tap(book, 4, salreceipt.class).startsWith("Sales|Date|12-09-2024|Party|Customer|"));
    }

    @Test
    public void ledgerReportShowsOpeningVouchersTotalsClosingExportsAndOpensThem() throws IOException {
        Books.create();
        rledge bank = ledger("Ledger", "Bank");
        assertEquals("Ledger : Bank", Flow.text(bank, R.id.tVrepnm));
        assertEquals(Arrays.asList(
                "20-07-2024 |1|Rent|1|jv||800.00|",
                "05-08-2024 |1|Cash|1|cont||3000.00|",
                "31-03-2025 |2|Customer|2|rcpt|4000.00||"), Flow.rows(bank, R.id.listView1));
        // opening 20000 Dr. + 4000 - 3800 = 20200 Dr.
        assertEquals(Arrays.asList("20000.00", "", "4000.0", "3800.0", "20200.0", ""), Arrays.asList(
                Flow.text(bank, R.id.tVobal), Flow.text(bank, R.id.tVcrobal), Flow.text(bank, R.id.tVtdr),
                Flow.text(bank, R.id.tVtcr), Flow.text(bank, R.id.tVcbdr), Flow.text(bank, R.id.tVccbdr)));
        String pdf = Flow.exportPdf(bank, "Ledger.pdf");
        assertTrue(pdf, pdf.contains("31-03-2025 Customer rcpt 2 4000.00"));
        assertTrue(pdf, pdf.contains("Closing Balance : 20200.0"));
        // Row 2 is the receipt of 31-03-2025, a debit from Bank's side, yet the voucher screen
        // still shows Customer as Cr / To and Bank as Dr / By.
        assertTrue(tap(bank, 2, receipt.class).startsWith("Receipt|Date|31-03-2025|Cr / To|Customer|Dr / By|Bank|Amount|4000|"));
    }

    @Test
    public void cashBankBookOffersOnlyCashAndBankLedgers() throws IOException {
        Books.create();
        Activity pick = Flow.report("Cash/Bank Book");
        // Only Cash and Bank are offered, in that order.
        assertEquals(Arrays.asList("Cash|", "Bank|"), Flow.rows(pick, R.id.listView1));
        rledge cash = ledger("Cash/Bank Book", "Cash");
        assertEquals(Arrays.asList(
                "10-05-2024 |1|Customer|1|rcpt|5000.00||",
                "15-06-2024 |1|Rent|1|pmnt||1200.00|",
                "05-08-2024 |1|Bank|1|cont|3000.00||"), Flow.rows(cash, R.id.listView1));
        // 5000 - 1200 + 3000 = 6800, so the listed rows alone make up Cash's closing debit.
        assertEquals("6800.0", Flow.text(cash, R.id.tVcbdr));
        assertTrue(Flow.exportPdf(cash, "Cash_Bank_book.pdf").contains("15-06-2024 Rent pmnt 1 1200.00"));
    }

    @Test
    public void ledgerOpeningIsCarriedToThePeriodStartAndMonthEndsStayInTheirMonth() throws IOException {
        Books.create();
        // Moves the period start past the sale, the first receipt and the purchase.
        period("01/02/2025", "31/03/2025");
        // before 01-02-2025: sale 11000 Dr., receipt 5000 Cr.; in the period: receipt of 31-03-2025
        rledge customer = ledger("Ledger", "Customer");
        assertEquals(Arrays.asList("31-03-2025 |2|Bank|2|rcpt||4000.00|"), Flow.rows(customer, R.id.listView1));
        // 11000 Dr. - 5000 Cr. before the period gives the 6000 debit opening.
        assertEquals("6000.0", Flow.text(customer, R.id.tVobal));
        // 6000 Dr. - 4000 Cr. received in the period leaves 2000 Dr.
        assertEquals("2000.0", Flow.text(customer, R.id.tVcbdr));
        // the purchase of 31-01-2025 is before the period: in the opening, not in the list
        rledge supplier = ledger("Ledger", "Supplier");
        assertEquals(0, Flow.rows(supplier, R.id.listView1).size());
        // The purchase's 6300 becomes Supplier's credit opening even though no row is listed.
        assertEquals("6300.0", Flow.text(supplier, R.id.tVcrobal));
    }

    @Test
    public void creditLedgerShowsItsClosingOnTheCreditSide() throws IOException {
        Books.create();
        rledge gst = ledger("Ledger", "GST");
        assertEquals(Arrays.asList(
                "12-09-2024 |1|Customer|1|sales||1000.00|",
                "31-01-2025 |1|Supplier|1|purc|300.00||"), Flow.rows(gst, R.id.listView1));
        // opening 0 Cr. - 1000 + 300 = 700 Cr.
        assertEquals("00.00", Flow.text(gst, R.id.tVcrobal));
        // A credit closing leaves the debit closing field empty rather than showing zero.
        assertEquals("", Flow.text(gst, R.id.tVcbdr));
        assertEquals("700.0", Flow.text(gst, R.id.tVccbdr));
    }

    @Test
    public void salesRegisterListsSalesWithTotalExportsAndOpensThem() throws IOException {
        Books.create();
        Activity reg = Flow.report("Registers", "Sales Register");
        // Register amounts show without decimals, unlike the 11000.00 of the day book.
        assertEquals(Arrays.asList("12-09-2024 |1|Customer|1|sales|11000||"), Flow.rows(reg, R.id.listView1));
        assertEquals("11000.0", Flow.text(reg, R.id.tVcbdr));
        String pdf = Flow.exportPdf(reg, "SalRegi.pdf");
        assertTrue(pdf, pdf.contains("12-09-2024 Customer sales 1 11000"));
        // The opened sale's Grand Total matches the register row.
        assertTrue(tap(reg, 0, salreceipt.class).contains("Grand Total|11000|"));
    }

    @Test
    public void backFromAPurchaseOpenedInThePurchaseRegisterReturnsToThatRegister() throws IOException {
        Books.create();
        Activity reg = Flow.report("Registers", "Purchase Register");
        salreceipt voucher = open(reg, 0);
        // Back from the voucher starts a register screen, which Flow.next then returns.
        voucher.onBackPressed();
        Activity back = Flow.next(voucher);
        assertEquals(salreg.class, back.getClass());
        // salreg serves both registers, so only the title shows that this is the purchase one.
        assertEquals("Purchase Register", Flow.text(back, R.id.tVrepnm));
        assertEquals(Arrays.asList("31-01-2025 |1|Supplier|1|purc||6300|"), Flow.rows(back, R.id.listView1));
    }

    @Test
    public void columnarRegisterSplitsGrossIntoAccountAndTaxesWithTotals() throws IOException {
        Books.create();
        Activity reg = Flow.report("Registers", "Purchase Register col");
        // Gross 6300 splits into 6000 on the account and 300 in the first tax column; the
        // remaining tax columns are zero.
        assertEquals(Arrays.asList("31-01-2025 |1|Supplier|1|purc|6300.00|6000.00|300.00|00.00|00.00|00.00|"),
                Flow.rows(reg, R.id.listView1));
        // The totals keep the same split: 6000 + 300 + 0 = 6300.
        assertEquals(Arrays.asList("6300.0", "6000.0", "300.0", "0.0"), Arrays.asList(
                Flow.text(reg, R.id.tVbgtot), Flow.text(reg, R.id.tVbsal4), Flow.text(reg, R.id.tVbtax1),
                Flow.text(reg, R.id.tVbtax2)));
        String pdf = Flow.exportPdf(reg, "PurRegicol.pdf");
        // ten narrow columns: the date, type and amounts wrap inside their cells
        assertTrue(pdf, pdf.contains("31-01- Supplier pur 1 6300.0 6000.0 300.00"));
    }

    @Test
    public void periodFilterKeepsOnlyVouchersDatedInsideThePeriod() throws IOException {
        Books.create();
        period("01/02/2025", "31/03/2025");
        // Of the seven vouchers, only the receipt of 31-03-2025 falls inside February and March
        // 2025.
        assertEquals(Arrays.asList("31-03-2025 |2|Customer|2|rcpt||4000.00|"),
                Flow.rows(Flow.report("Day Book"), R.id.listView1));
        Activity reg = Flow.report("Registers", "Purchase Register");
        assertEquals(0, Flow.rows(reg, R.id.listView1).size());
        // With no rows, the register total is still shown, as 0.0.
        assertEquals("0.0", Flow.text(reg, R.id.tVccbdr));
        assertEquals(0, Flow.rows(Flow.report("Registers", "Purchase Register col"), R.id.listView1).size());
    }

    @Test
    public void deleteRemovesTheLongPressedRowsOwnVoucher() throws IOException {
        Books.create();
        // Day Book row 2 is the journal of 20-07-2024.
        Flow.longPress(Flow.report("Day Book"), 2, "Delete");
        assertEquals(0, count("jv"));
        rledge bank = ledger("Ledger", "Bank");
        // With the journal gone, Bank's row 0 is the contra of 05-08-2024.
        Flow.longPress(bank, 0, "Delete");
        assertEquals(0, count("cont"));
        // After the delete, the ledger screen is started again for Bank, with the name in the lnm
        // extra.
        assertEquals("Bank", Flow.started(bank).getStringExtra("lnm"));
        Flow.longPress(Flow.report("Registers", "Purchase Register"), 0, "Delete");
        assertEquals(0, count("pur"));
        // The columnar sales register deletes from the same "sale" book as the plain one.
        Flow.longPress(Flow.report("Registers", "Sales Register col"), 0, "Delete");
        assertEquals(0, count("sale"));
        // Receipts are untouched by all four deletes.
        assertEquals(2, count("rcpt"));
    }

    @Test
    public void deleteAllEmptiesTheRegistersOwnBook() throws IOException {
        Books.create();
        // Delete All from a register empties only its own book, as the rcpt count shows.
        Flow.longPress(Flow.report("Registers", "Sales Register"), 0, "Delete All");
        assertEquals(0, count("sale"));
        Flow.longPress(Flow.report("Registers", "Purchase Register col"), 0, "Delete All");
        assertEquals(0, count("pur"));
        assertEquals(2, count("rcpt"));
    }

    @Test
    public void registerPdfsAndColumnarTotalsHoldInAGermanLocaleAndIndianZone() throws IOException {
        Books.create();
        // Locale and zone are set before any report opens, so listing, totals and PDF export all
        // run under them.
        Locale.setDefault(Locale.GERMANY);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        String pdf = Flow.exportPdf(Flow.report("Registers", "Sales Register"), "SalRegi.pdf");
        assertTrue(pdf, pdf.contains("12-09-2024 Customer sales 1 11000"));
        Activity reg = Flow.report("Registers", "Purchase Register col");
        assertEquals(Arrays.asList("31-01-2025 |1|Supplier|1|purc|6300.00|6000.00|300.00|00.00|00.00|00.00|"),
                Flow.rows(reg, R.id.listView1));
        assertEquals("6300.0", Flow.text(reg, R.id.tVbgtot));
        pdf = Flow.exportPdf(reg, "PurRegicol.pdf");
        // The same wrapped cells appear as under the default locale.
        assertTrue(pdf, pdf.contains("31-01- Supplier pur 1 6300.0 6000.0 300.00"));
    }

    @Test
    public void dayBookAndLedgerListTotalAndExportInAnotherLocaleAndZone() throws IOException {
        Books.create();
        Locale.setDefault(Locale.GERMANY);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Activity book = Flow.report("Day Book");
        // Under the Kolkata zone the purchase stays dated 31-01-2025 and stays at row 5.
        assertTrue(Flow.rows(book, R.id.listView1).get(5).startsWith("31-01-2025 |1|Supplier|1|purc|"));
        String pdf = Flow.exportPdf(book, "Daybook.pdf");
        assertTrue(pdf, pdf.contains("31-01-2025 Supplier purc 1 6300"));
        // The zone changes again before the ledger opens, so the ledger is checked under a second
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        rledge bank = ledger("Ledger", "Bank");
        assertEquals("20-07-2024 |1|Rent|1|jv||800.00|", Flow.rows(bank, R.id.listView1).get(0));
        // Same totals as under the default locale: 20000 + 4000 - 3800 = 20200.
        assertEquals(Arrays.asList("4000.0", "3800.0", "20200.0"), Arrays.asList(
                Flow.text(bank, R.id.tVtdr), Flow.text(bank, R.id.tVtcr), Flow.text(bank, R.id.tVcbdr)));
        pdf = Flow.exportPdf(bank, "Ledger.pdf");
        assertTrue(pdf, pdf.contains("31-03-2025 Customer rcpt 2 4000.00"));
    }

    @Test
    public void registerDeleteAndDeleteAllReachABookKeptUnderItsDatName() throws IOException {
        Books.create();
        // A second sale and purchase give each book two rows, so one Delete leaves one row.
        Books.trade("sale", "2024-10-01", "Customer", "Sales", "100", "GST", "10", "110");
        Books.trade("pur", "2024-10-01", "Supplier", "Purchase", "100", "GST", "10", "110");
        // From here the sale and purchase books exist only under .dat names.
        assertTrue(new File(Books.dir(), "sale").renameTo(new File(Books.dir(), "sale.dat")));
        assertTrue(new File(Books.dir(), "pur").renameTo(new File(Books.dir(), "pur.dat")));
        Flow.longPress(Flow.report("Registers", "Sales Register"), 0, "Delete");
        assertEquals(1, count("sale.dat"));
        Flow.longPress(Flow.report("Registers", "Sales Register col"), 0, "Delete All");
        assertEquals(0, count("sale.dat"));
        Flow.longPress(Flow.report("Registers", "Purchase Register col"), 0, "Delete");
        assertEquals(1, count("pur.dat"));
        Flow.longPress(Flow.report("Registers", "Purchase Register"), 0, "Delete All");
        assertEquals(0, count("pur.dat"));
    }

    @Test
    public void ledgerReadsDatBooksBeforeThePeriodAndOnlyItsOwnName() throws IOException {
        Books.create();
        // A ledger whose name begins with Bank, with a cash payment inside the period.
        Books.ledger("Bank Charges", "Indirect Expenses", "0", "Dr.", "primary");
        Books.voucher("pmnt", "2025-03-15", "Bank Charges", "Cash", "50");
        // Receipts are now held only in rcpt.dat.
        assertTrue(new File(Books.dir(), "rcpt").renameTo(new File(Books.dir(), "rcpt.dat")));
        period("01/02/2025", "31/03/2025");
        // before 01-02-2025: sale 11000 Dr., receipt 5000 Cr. (read from rcpt.dat)
        rledge customer = ledger("Ledger", "Customer");
        assertEquals(Arrays.asList("31-03-2025 |2|Bank|2|rcpt||4000.00|"), Flow.rows(customer, R.id.listView1));
        // Still 6000, so the 5000 receipt before the period is read from rcpt.dat.
        assertEquals("6000.0", Flow.text(customer, R.id.tVobal));
        assertEquals("2000.0", Flow.text(customer, R.id.tVcbdr));
        rledge bank = ledger("Ledger", "Bank");
        // The Bank Charges payment is not listed under Bank.
        assertEquals(Arrays.asList("31-03-2025 |2|Customer|2|rcpt|4000.00||"), Flow.rows(bank, R.id.listView1));
        Flow.longPress(bank, 0, "Delete");
        // rcpt.dat goes from two rows to one.
        assertEquals(1, count("rcpt.dat"));
        // The full range brings the remaining receipt of 10-05-2024 back into the Day Book.
        period("01/04/2024", "31/03/2025");
        Flow.longPress(Flow.report("Day Book"), 0, "Delete All");
        assertEquals(0, count("rcpt.dat"));
    }

    @Test
    public void deleteAllRemovesOnlyTheListedRowsFromTheirOwnBooks() throws IOException {
        Books.create();
        rledge bank = ledger("Ledger", "Bank");
        // Bank lists the journal, the contra and receipt 2, and Delete All removes those three.
        Flow.longPress(bank, 0, "Delete All");
        // jv and cont lose their only row; rcpt keeps voucher 1 of 10-05-2024.
        assertEquals(Arrays.asList(0, 0, 1, 1, 1, 1), Arrays.asList(
                count("jv"), count("cont"), count("rcpt"), count("pmnt"), count("sale"), count("pur")));
        // The screen closes and is started again for Bank.
        assertTrue(bank.isFinishing());
        assertEquals("Bank", Flow.started(bank).getStringExtra("lnm"));
        period("01/01/2025", "31/03/2025");
        Activity book = Flow.report("Day Book");
        // Only the purchase is left in January to March 2025, since receipt 2 is gone.
        assertEquals(Arrays.asList("31-01-2025 |1|Supplier|1|purc||6300.00|"), Flow.rows(book, R.id.listView1));
        Flow.longPress(book, 0, "Delete All");
        // Delete All here removes the purchase and leaves the other books as they were.
        assertEquals(Arrays.asList(0, 1, 1, 1), Arrays.asList(count("pur"), count("rcpt"), count("pmnt"), count("sale")));
    }

    @Test
    public void ledgerPickerReportsTheChosenLedgerAndDeletesFromTheRowsBook() throws IOException {
        Books.create();
        // Adds a second cash-type ledger and a payment to it, with a further receipt for Cash of
        // 250.50.
        Books.ledger("Cash Box", "Cash-in-hand", "0", "Dr.", "Current Assets");
        Books.voucher("pmnt", "2024-06-20", "Rent", "Cash Box", "100");
        Books.voucher("rcpt", "2024-06-25", "Cash", "Customer", "250.50");
        Flow.report("Day Book");
        // rledgedd is started directly, and its ledger picker comes up as a dialog.
        rledgedd report = Flow.start(rledgedd.class);
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.listView1), "Cash");
        // Only Cash's own vouchers are listed: the Cash Box payment is not. These rows show dates
        // as yyyy-MM-dd.
        assertEquals(Arrays.asList("2024-06-15 |1|Rent|1|pmnt||1200|", "2024-05-10 |1|Customer|1|rcpt|5000||",
                "2024-06-25 |3|Customer|3|rcpt|250.50||"), Flow.rows(report, R.id.listView1));
        // 5000 + 250.50 = 5250.5 debit; the Rent payment gives the 1200 credit.
        assertEquals("5250.5", Flow.text(report, R.id.tVtdr));
        assertEquals("1200.0", Flow.text(report, R.id.tVtcr));
        Flow.longPress(report, 0, "Delete");
        // Row 0 is the Rent payment, so pmnt drops from 2 to 1 and rcpt stays at 3.
        assertEquals(Arrays.asList(1, 3), Arrays.asList(count("pmnt"), count("rcpt")));
        // The delete starts rledgedd again, so its picker has to be answered once more.
        report = Flow.next(report);
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.listView1), "Cash");
        Flow.longPress(report, 0, "Delete All");
        // The two Cash receipts go, leaving one rcpt row; the Cash Box payment keeps pmnt at 1.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(count("pmnt"), count("rcpt")));
    }
}
