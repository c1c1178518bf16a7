package com.nornerix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 13-16: trial balances (4 and 2 columns), profit &amp; loss and balance sheet on the Books
 * company, figures worked out by hand, their PDFs and the drill-down to the ledger report.
 */
@RunWith(RobolectricTestRunner.class)
public class FinalReportTest {

    /** Taps View on the row of this ledger; returns the intent it started. */
    static Intent tap(Activity a, int id, String ledger) {
        ListView list = Flow.laidOut(a.findViewById(id));
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (((TextView) row.getChildAt(1)).getText().toString().trim().equals(ledger)) {
                row.getChildAt(0).performClick();
                Flow.idle();
                return Flow.started(a);
            }
        }
        throw new AssertionError("no row " + ledger);
    }

    static void opensLedger(Intent i, String lnm, String amo, String otyp) {
        assertEquals(rledge.class.getName(), i.getComponent().getClassName());
        assertEquals(lnm, i.getStringExtra("lnm"));
        assertEquals(amo, i.getStringExtra("amo"));
        assertEquals(otyp, i.getStringExtra("otyp"));
    }

    @Test
    public void trialBalanceFourColumns() throws Exception {
        Books.create();
        Activity a = Flow.report("Trial Balance", "Ledger wise (4 Col.)");
        assertEquals(tribal.class, a.getClass());
        assertEquals("Cur. Period 01-04-2024 To 31-03-2025", Flow.text(a, R.id.tVrepfr));
        // opening, debits, credits, closing
        assertEquals(Arrays.asList(
                "View|Bank|20000.00 Dr.|4000.00|3800.00|20200.00 Dr.|",
                "View|Capital|50000.00 Cr.|||50000.00 Cr.|",
                "View|Cash| |8000.00|1200.00|6800.00 Dr.|",
                "View|Customer| |11000.00|9000.00|2000.00 Dr.|",
                "View|GST| |300.00|1000.00|700.00 Cr.|",
                "View|Profit & Loss A/c| ||| |",
                "View|Purchase| |6000.00||6000.00 Dr.|",
                "View|Rent| |2000.00||2000.00 Dr.|",
                "View|Sales| ||10000.00|10000.00 Cr.|",
                "View|Stock|30000.00 Dr.|||30000.00 Dr.|",
                "View|Supplier| ||6300.00|6300.00 Cr.|"), Flow.rows(a, R.id.listView1));
        // a row drawn again keeps its Dr. side
        ListView list = a.findViewById(R.id.listView1);
        list.getAdapter().getView(0, null, list);
        assertEquals("View|Bank|20000.00 Dr.|4000.00|3800.00|20200.00 Dr.|",
                Flow.texts(list.getAdapter().getView(0, null, list)));
        assertEquals("31300.00", Flow.text(a, R.id.tvbdbt));
        assertEquals("31300.00", Flow.text(a, R.id.tvbcrd));
        String pdf = Flow.exportPdf(a, "tribal4col.pdf");
        assertTrue(pdf, pdf.contains("Bank 20000.00 Dr. 4000.00 3800.00 20200.00 Dr."));
        assertTrue(pdf, pdf.contains("Total 31300.00 31300.00"));
        opensLedger(tap(a, R.id.listView1, "Bank"), "Bank", "20000", "Dr.");
    }

    @Test
    public void trialBalanceTwoColumns() throws Exception {
        Books.create();
        Activity a = Flow.report("Trial Balance", "Ledger wise (2 Col.)");
        assertEquals(tribal2.class, a.getClass());
        // closings only: Dr. 20200+6800+2000+6000+2000+30000, Cr. 50000+700+10000+6300
        assertEquals(Arrays.asList(
                "View|Bank||20200.00|||", "View|Capital|||50000.00||", "View|Cash||6800.00|||",
                "View|Customer||2000.00|||", "View|GST|||700.00||", "View|Profit & Loss A/c|||||",
                "View|Purchase||6000.00|||", "View|Rent||2000.00|||", "View|Sales|||10000.00||",
                "View|Stock||30000.00|||", "View|Supplier|||6300.00||"), Flow.rows(a, R.id.listView1));
        assertEquals("67000.00", Flow.text(a, R.id.tvbdbt));
        assertEquals("67000.00", Flow.text(a, R.id.tvbcrd));
        String pdf = Flow.exportPdf(a, "tribal2col.pdf");
        assertTrue(pdf, pdf.contains("Supplier 6300.00"));
        assertTrue(pdf, pdf.contains("Total 67000.00 67000.00"));
        opensLedger(tap(a, R.id.listView1, "Capital"), "Capital", "50000", "Cr.");
    }

    @Test
    public void profitAndLoss() throws Exception {
        Books.create();
        Activity a = Flow.report("Final Reports", "Profit & Loss");
        assertEquals(tplaccount.class, a.getClass());
        // The code puts a Stock-in-hand Dr. opening on the debit side and has no closing stock:
        // 6000 + 2000 + 30000 against sales 10000 leaves a loss of 28000.
        assertEquals(Arrays.asList("View|Purchase|6000.00|", "View|Rent|2000.00|", "View|Stock|30000.00|"),
                Flow.rows(a, R.id.listView1));
        assertEquals(Arrays.asList("View| Sales|10000.00|", "View| Nett. Loss|28000.00|"),
                Flow.rows(a, R.id.listView2));
        assertEquals("38000.0", Flow.text(a, R.id.tVbdamout));
        assertEquals("38000.0", Flow.text(a, R.id.tVbcamout));
        String pdf = Flow.exportPdf(a, "Prolost.pdf");
        assertTrue(pdf, pdf.contains("Rent 2000.00 Nett. Loss 28000.00"));
        opensLedger(tap(a, R.id.listView1, "Rent"), "Rent", "0", "Dr.");
        assertEquals("tplaccount", Global.mfrom);
    }

    @Test
    public void balanceSheet() throws Exception {
        Books.create();
        Activity a = Flow.report("Final Reports", "Balance Sheet");
        assertEquals(tbalsheet.class, a.getClass());
        // liabilities 50000+700+6300 and the profit 10000-6000-2000; assets 20200+6800+2000+30000
        assertEquals(Arrays.asList("View|Capital|50000.00|", "View|GST|700.00|", "View|Supplier|6300.00|",
                "View|Nett. Profit|2000.00|"), Flow.rows(a, R.id.listView1));
        assertEquals(Arrays.asList("View| Bank| 20200.00|", "View| Cash| 6800.00|", "View| Customer| 2000.00|",
                "View| Stock| 30000.00|"), Flow.rows(a, R.id.listView2));
        assertEquals("59000.0", Flow.text(a, R.id.tVbdamout));
        assertEquals("59000.0", Flow.text(a, R.id.tVbcamout));
        String pdf = Flow.exportPdf(a, "balsheet.pdf");
        assertTrue(pdf, pdf.contains("Nett. Profit 2000.00 Stock 30000.00"));
        opensLedger(tap(a, R.id.listView2, "Customer"), "Customer", "0", "Dr.");
        assertEquals("tbalsheet", Global.mfrom);
    }

    static String last(Activity a, int id) {
        List<String> rows = Flow.rows(a, id);
        return rows.get(rows.size() - 1);
    }

    /** Openings that do not agree get a balancing row on the short side, in each report. */
    @Test
    public void differenceInOpeningBalancesTheColumns() throws Exception {
        Books.create();
        Flow.report("Trial Balance", "Ledger wise (4 Col.)");
        Books.ledger("Loan", "Loans (Liability)", "5000", "Cr.", "primary");
        // Cr. openings now exceed Dr. ones by 5000: the row is Dr. in the opening and the closing
        assertEquals("View|Diff. in Opening Balance|5000.00 Dr.|||5000.00 Dr.|",
                last(Robolectric.buildActivity(tribal.class).setup().get(), R.id.listView1));
        // closings 67000 Dr. against 67000 + 5000 Cr.
        Global.rtype = "2 Column";
        Activity tb2 = Robolectric.buildActivity(tribal2.class).setup().get();
        assertEquals("View|Diff. in Opening Balance||5000.00|||", last(tb2, R.id.listView1));
        // the row names no ledger: no View to tap, in either trial balance
        assertEquals(View.INVISIBLE, lastRow(tb2).getChildAt(0).getVisibility());
        assertEquals("72000.00", Flow.text(tb2, R.id.tvbdbt));
        // liabilities 57000 + Loan 5000 + profit 2000 against assets 59000
        Global.rtype = "Balance Sheet";
        Activity bs = Robolectric.buildActivity(tbalsheet.class).setup().get();
        assertEquals("View| Diff. in Opening Balance| 5000.00|", last(bs, R.id.listView2));
        assertEquals("64000.0", Flow.text(bs, R.id.tVbcamout));
        // Dr. openings exceeding: the row turns Cr. in both columns
        Books.db("ledg").execSQL("update t1 set typ='Dr.' where dat='Loan'");
        Global.rtype = "4 Column";
        Activity tb4 = Robolectric.buildActivity(tribal.class).setup().get();
        assertEquals("View|Diff. in Opening Balance|5000.00 Cr.|||5000.00 Cr.|", last(tb4, R.id.listView1));
        assertEquals(View.INVISIBLE, lastRow(tb4).getChildAt(0).getVisibility());
    }

    static ViewGroup lastRow(Activity a) {
        ListView list = Flow.laidOut(a.findViewById(R.id.listView1));
        return (ViewGroup) list.getChildAt(list.getChildCount() - 1);
    }

    /** A Stock-in-hand ledger of type Cr. (closing stock) is left off the sheet, name and amount. */
    @Test
    public void balanceSheetLeavesOutClosingStockAndKeepsTheAssetsWithTheirAmounts() throws Exception {
        Books.create();
        Books.ledger("Closing Stock", "Stock-in-hand", "20000", "Cr.", "Current Assets");
        Activity a = Flow.report("Final Reports", "Balance Sheet");
        assertEquals(Arrays.asList("View| Bank| 20200.00|", "View| Cash| 6800.00|", "View| Customer| 2000.00|",
                "View| Stock| 30000.00|"), Flow.rows(a, R.id.listView2));
    }

    /** Taps this entry of the Trial Balance menu; returns the report it opens. */
    static Activity open(Activity menu, String entry) {
        Flow.choose(menu, entry);
        return Flow.next(menu);
    }

    /**
     * A ledger's sums take only its own name ("Loan", not "Loan Interest"), and View opens the
     * ledger tapped, not an earlier one whose name holds it ("Staff Loan"), in both trial balances.
     */
    @Test
    public void trialBalancesTakeWholeLedgerNames() throws Exception {
        Books.create();
        Books.ledger("Staff Loan", "Loans & Advances (Asset)", "5000", "Dr.", "Current Assets");
        Books.ledger("Loan", "Loans (Liability)", "5000", "Cr.", "primary");
        Books.ledger("Loan Interest", "Indirect Expenses", "0", "Dr.", "primary");
        Books.voucher("jv", "2024-10-01", "Loan Interest", "Loan", "500");
        Activity m = Flow.report("Trial Balance");
        Activity a = open(m, "Ledger wise (4 Col.)");
        List<String> rows = Flow.rows(a, R.id.listView1);
        assertTrue(rows.toString(), rows.contains("View|Loan|5000.00 Cr.||500.00|5500.00 Cr.|"));
        assertTrue(rows.toString(), rows.contains("View|Loan Interest| |500.00||500.00 Dr.|"));
        assertEquals("31800.00", Flow.text(a, R.id.tvbdbt));
        opensLedger(tap(a, R.id.listView1, "Loan"), "Loan", "5000", "Cr.");
        Activity b = open(m, "Ledger wise (2 Col.)");
        assertTrue(Flow.rows(b, R.id.listView1).contains("View|Loan|||5500.00||"));
        // Dr. 67000 + Staff Loan 5000 + interest 500 against Cr. 67000 + Loan 5500: no difference row
        assertEquals("72500.00", Flow.text(b, R.id.tvbdbt));
        assertEquals("72500.00", Flow.text(b, R.id.tvbcrd));
        opensLedger(tap(b, R.id.listView1, "Loan"), "Loan", "5000", "Cr.");
    }

    /** Amounts in the crores keep their paise and show no exponent, on screen and in the PDFs. */
    @Test
    public void trialBalancesShowLargeAmountsInFull() throws Exception {
        Books.create();
        Books.ledger("Building", "Fixed Assets", "0", "Dr.", "primary");
        Books.ledger("Term Loan", "Loans (Liability)", "0", "Cr.", "primary");
        Books.voucher("jv", "2024-10-01", "Building", "Term Loan", "12345678.91");
        Activity m = Flow.report("Trial Balance");
        Activity a = open(m, "Ledger wise (4 Col.)");
        assertTrue(Flow.rows(a, R.id.listView1).contains("View|Building| |12345678.91||12345678.91 Dr.|"));
        assertEquals("12376978.91", Flow.text(a, R.id.tvbdbt));
        String pdf = Flow.exportPdf(a, "tribal4col.pdf");
        assertTrue(pdf, pdf.replace("\n", " ").contains("Term Loan 12345678.91 12345678.91 Cr."));
        Activity b = open(m, "Ledger wise (2 Col.)");
        assertTrue(Flow.rows(b, R.id.listView1).contains("View|Term Loan|||12345678.91||"));
        assertEquals("12412678.91", Flow.text(b, R.id.tvbcrd));
        pdf = Flow.exportPdf(b, "tribal2col.pdf");
        assertTrue(pdf, pdf.contains("Building 12345678.91"));
        assertTrue(pdf, pdf.contains("Total 12412678.91 12412678.91"));
    }

    /** A P&amp;L ledger whose typ is not its side's keeps its name and amount together, in both reports. */
    @Test
    public void finalReportsPlaceEachAmountWithItsName() throws Exception {
        Books.create();
        Books.db("ledg").execSQL("update t1 set typ='Dr.' where dat='Sales'");
        Books.db("ledg").execSQL("update t1 set typ='Cr.' where dat='Purchase'");
        Activity a = Flow.report("Final Reports", "Profit & Loss");
        assertEquals(Arrays.asList("View|Purchase|6000.00|", "View|Rent|2000.00|", "View|Stock|30000.00|"),
                Flow.rows(a, R.id.listView1));
        assertEquals(Arrays.asList("View| Sales|10000.00|", "View| Nett. Loss|28000.00|"),
                Flow.rows(a, R.id.listView2));
        Global.rtype = "Balance Sheet";
        Activity bs = Robolectric.buildActivity(tbalsheet.class).setup().get();
        assertEquals("View|Nett. Profit|2000.00|", last(bs, R.id.listView1));
    }

    /** Books kept as .dat files, which the reports open when the plain name is missing. */
    @Test
    public void finalReportsReadBooksKeptAsDatFiles() throws Exception {
        Books.create();
        for (String book : new String[] {"ledg", "pmnt", "rcpt", "jv", "cont", "sale", "pur"})
            assertTrue(new File(Books.dir(), book).renameTo(new File(Books.dir(), book + ".dat")));
        Activity a = Flow.report("Final Reports", "Profit & Loss");
        assertEquals(Arrays.asList("View|Purchase|6000.00|", "View|Rent|2000.00|", "View|Stock|30000.00|"),
                Flow.rows(a, R.id.listView1));
        Global.rtype = "Balance Sheet";
        Activity bs = Robolectric.buildActivity(tbalsheet.class).setup().get();
        assertEquals(Arrays.asList("View|Capital|50000.00|", "View|GST|700.00|", "View|Supplier|6300.00|",
                "View|Nett. Profit|2000.00|"), Flow.rows(bs, R.id.listView1));
        assertEquals("59000.0", Flow.text(bs, R.id.tVbcamout));
    }

    /**
     * A bank account paid beyond its balance stands in credit among the assets, a refund in credit
     * among the expenses: each shows a minus, and each total is the net of its side's rows and agrees
     * with the other.
     */
    @Test
    public void finalReportTotalsAgreeWithAnAccountAgainstItsSide() throws Exception {
        Books.create();
        Books.ledger("Card", "Bank Accounts", "0", "Dr.", "Current Assets");
        Books.ledger("Refund", "Indirect Expenses", "0", "Dr.", "primary");
        Books.voucher("pmnt", "2024-10-01", "Rent", "Card", "500");
        Books.voucher("rcpt", "2024-10-02", "Cash", "Refund", "300");
        Activity a = Flow.report("Final Reports", "Balance Sheet");
        // profit 10000-6000-2500+300; assets 20200+7100+2000+30000 less the card's 500
        assertEquals("View|Nett. Profit|1800.00|", last(a, R.id.listView1));
        assertTrue(Flow.rows(a, R.id.listView2).contains("View| Card| -500.00|"));
        assertEquals("58800.0", Flow.text(a, R.id.tVbdamout));
        assertEquals("58800.0", Flow.text(a, R.id.tVbcamout));
        // debits 6000+2500+30000 less the refund's 300, against sales 10000 and the loss
        Global.rtype = "Profit & Loss";
        Activity pl = Robolectric.buildActivity(tplaccount.class).setup().get();
        assertTrue(Flow.rows(pl, R.id.listView1).contains("View|Refund|-300.00|"));
        assertEquals("View| Nett. Loss|28200.00|", last(pl, R.id.listView2));
        assertEquals("38200.0", Flow.text(pl, R.id.tVbdamout));
        assertEquals("38200.0", Flow.text(pl, R.id.tVbcamout));
    }

    @Test
    public void finalReportsShowMillionsToThePaisa() throws Exception {
        Books.create();
        Books.ledger("Goods", "Stock-in-hand", "1234567.89", "Dr.", "Current Assets");
        Activity a = Flow.report("Final Reports", "Profit & Loss");
        assertTrue(Flow.rows(a, R.id.listView1).contains("View|Goods|1234567.89|"));
        Global.rtype = "Balance Sheet";
        Activity bs = Robolectric.buildActivity(tbalsheet.class).setup().get();
        assertTrue(Flow.rows(bs, R.id.listView2).contains("View| Goods| 1234567.89|"));
    }

    /** View opens the ledger of that very name, and it and Back clear the screens above their target. */
    @Test
    public void viewAndBackOpenTheirScreenOverTheOlderOnes() throws Exception {
        Books.create();
        Books.ledger("Tom", "Sundry Debtors", "700", "Dr.", "Current Assets");
        Books.ledger("Ent", "Indirect Expenses", "5", "Dr.", "primary");
        Books.voucher("pmnt", "2024-10-01", "Ent", "Cash", "100");
        Activity bs = Flow.report("Final Reports", "Balance Sheet");
        Intent i = tap(bs, R.id.listView2, "Tom");
        opensLedger(i, "Tom", "700", "Dr.");
        int both = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY;
        assertEquals(both, i.getFlags() & both);
        bs.onBackPressed();
        i = Flow.started(bs);
        assertEquals(masters.class.getName(), i.getComponent().getClassName());
        assertEquals(both, i.getFlags() & both);
        Global.rtype = "Profit & Loss";
        Activity pl = Robolectric.buildActivity(tplaccount.class).setup().get();
        i = tap(pl, R.id.listView1, "Ent");
        opensLedger(i, "Ent", "5", "Dr.");
        assertEquals(both, i.getFlags() & both);
    }

    /** Export PDF that cannot write its file says so. */
    @Test
    public void exportPdfTellsWhenItCannotWrite() throws Exception {
        Books.create();
        assertTrue(new File(Books.dir(), "PDFS").createNewFile());
        Activity a = Flow.report("Final Reports", "Balance Sheet");
        exportMenu(a);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("balsheet.pdf"));
        Global.rtype = "Profit & Loss";
        Activity pl = Robolectric.buildActivity(tplaccount.class).setup().get();
        exportMenu(pl);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Prolost.pdf"));
    }

    static void exportMenu(Activity a) {
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(R.id.eap));
    }

    /** Files of the company this process holds open. */
    static int openBooks() throws Exception {
        String dir = Books.dir().getCanonicalPath();
        int n = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().startsWith(dir)) n++;
            } catch (Exception e) {
                // closed while listed
            }
        }
        return n;
    }

    /** Loading a trial balance leaves no ledger or voucher book open. */
    @Test
    public void trialBalancesCloseTheirBooks() throws Exception {
        Books.create();
        Activity m = Flow.report("Trial Balance");
        int before = openBooks();
        open(m, "Ledger wise (4 Col.)");
        open(m, "Ledger wise (2 Col.)");
        assertEquals(before, openBooks());
    }

    /** Export PDF of either trial balance that cannot write its file says so. */
    @Test
    public void trialBalancePdfTellsWhenItCannotWrite() throws Exception {
        Books.create();
        assertTrue(new File(Books.dir(), "PDFS").createNewFile());
        Activity m = Flow.report("Trial Balance");
        for (String[] t : new String[][] {{"Ledger wise (4 Col.)", "tribal4col.pdf"}, {"Ledger wise (2 Col.)", "tribal2col.pdf"}}) {
            Activity a = open(m, t[0]);
            exportMenu(a);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains(t[1]));
        }
    }

    /** Loading the final reports leaves none of the company's books open. */
    @Test
    public void finalReportsCloseTheBooksTheyRead() throws Exception {
        Books.create();
        Flow.report("Final Reports", "Balance Sheet");
        int open = openBooks();
        Robolectric.buildActivity(tbalsheet.class).setup();
        Global.rtype = "Profit & Loss";
        Robolectric.buildActivity(tplaccount.class).setup();
        assertTrue(openBooks() + " open, " + open + " before", openBooks() <= open);
    }

    /** A ledger's figures leave out the vouchers of a ledger whose name it begins. */
    @Test
    public void finalReportsSumEachLedgerByItsOwnName() throws Exception {
        Books.create();
        Books.ledger("Rent Deposit", "Current Assets", "0", "Dr.", "Current Assets");
        Books.voucher("pmnt", "2024-10-01", "Rent Deposit", "Bank", "1000");
        Activity a = Flow.report("Final Reports", "Profit & Loss");
        assertTrue(Flow.rows(a, R.id.listView1).contains("View|Rent|2000.00|"));
        Global.rtype = "Balance Sheet";
        Activity bs = Robolectric.buildActivity(tbalsheet.class).setup().get();
        assertEquals("View|Nett. Profit|2000.00|", last(bs, R.id.listView1));
        assertTrue(Flow.rows(bs, R.id.listView2).contains("View| Rent Deposit| 1000.00|"));
    }

    /** On a device set to German the figures keep their point, and zero rows still drop out. */
    @Test
    public void finalReportsInAGermanLocale() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            Books.create();
            Books.ledger("Deposit", "Current Assets", "0", "Dr.", "Current Assets");
            Activity a = Flow.report("Final Reports", "Profit & Loss");
            assertEquals(Arrays.asList("View|Purchase|6000.00|", "View|Rent|2000.00|", "View|Stock|30000.00|"),
                    Flow.rows(a, R.id.listView1));
            Global.rtype = "Balance Sheet";
            Activity bs = Robolectric.buildActivity(tbalsheet.class).setup().get();
            assertEquals(Arrays.asList("View| Bank| 20200.00|", "View| Cash| 6800.00|", "View| Customer| 2000.00|",
                    "View| Stock| 30000.00|"), Flow.rows(bs, R.id.listView2));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
