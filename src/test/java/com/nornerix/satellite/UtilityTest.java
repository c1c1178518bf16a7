/*
 * Drives the utility menu end to end on the books that @Before builds, then checks toasts,
 * dialogs, started Intents and the SQLite files left on disk. The helpers chain: run taps a
 * company in the list and opens the menu, pick chooses an action and taps the company again in
 * brd, and vouchers and vouchersOf read the per-book counts from the voucher menu. State is shared
 * through static Global fields and through files under Flow.root(), where comp holds table t1 of
 * companies and each company keeps its books in a folder named for it. one, companies and ledgers
 * read that data straight from SQL.
 */
package com.nornerix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17 to 23, the utilities, run from the home screen on Books' company "Acme". */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Before
    public void books() throws Exception {
        // Global fields are static and survive between tests, so they are cleared before the books
        // are rebuilt. The null rtype gives the no-report-type start that one year-end test
        // depends on.
        Global.dpath = "";
        Global.rtype = null;
        Books.create();
    }

    /** Home → Utilities → the company → the action → the company in brd; returns brd. */
    static brd run(String action, String company) {
        // The company is tapped twice: once in the company list to reach the menu, and again by
        // pick inside brd to choose the target.
        utiliy menu = Flow.next(Flow.tapCompany(company, true));
        return pick(menu, action, company);
    }

    /**
     * Split from run so a test can reach the menu another way, such as after a password dialog.
     * The idle finishes the row click's posted work before the caller reads files or toasts.
     */
    static brd pick(utiliy menu, String action, String company) {
        Flow.choose(menu, action);
        brd b = Flow.next(menu);
        Flow.row((ListView) b.findViewById(R.id.complist), company).performClick();
        Flow.idle();
        return b;
    }

    /** reportopt → Vouchers: the voucher menu, whose rows show the counts. */
    static masters vouchers(reportopt r) {
        Flow.choose(r, "Vouchers");
        return Flow.next(r);
    }

    static String vouchersOf(String company) {
        return Flow.listTexts(vouchers(Flow.openCompany(company)), R.id.complist);
    }

    /**
     * Gives the first row, or null when none comes back.
     */
    static String one(File db, String sql) {
        List<String> rows = Flow.query(db, sql);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String companies() {
        // In SQLite, || with a NULL yields NULL and group_concat skips it. The expected
        // Acme:0:null therefore means pws holds the text null, and a table with no rows yields
        // null.
        return one(new File(Flow.root(), "comp"), "select group_concat(cnm || ':' || secure || ':' || pws) from t1");
    }

    @Test
    public void companyEditRenamesTheRowAndFolderAndTheCompanyOpensWithItsData() {
        // The form is prefilled with the current name. After saving, the old folder must be gone
        // while the new name shows the same voucher counts, so the books were moved and not
        // recreated empty.
        crecomp form = Flow.next(run("Company Edit", "Acme"));
        assertEquals("Acme", ((EditText) form.findViewById(R.id.cnm)).getText().toString());
        Flow.type(form, R.id.cnm, "Acme Traders");
        Flow.click(form, R.id.regisb);
        assertEquals("Company Edited Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Acme Traders:0:null", companies());
        assertFalse(Books.dir().exists());
        assertTrue(vouchersOf("Acme Traders").startsWith("Receipt (2)|Payment (1)|Journal (1)|"));
    }

    @Test
    public void companyEditKeepsTheCompanysPassword() throws Exception {
        // Beta is protected, so tapping it raises a dialog that must be answered before its menu
        // opens. Only the name is typed, and the result Beta Co:1:pw shows secure and the password
        // survive the edit.
        Flow.createCompany("Beta", "01/04/2024", "pw");
        comp list = Flow.tapCompany("Beta", true);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.editText1)).setText("pw");
        ask.findViewById(R.id.button1).performClick();
        Flow.idle();
        crecomp form = Flow.next(pick(Flow.next(list), "Company Edit", "Beta"));
        Flow.type(form, R.id.cnm, "Beta Co");
        Flow.click(form, R.id.regisb);
        assertEquals("Acme:0:null,Beta Co:1:pw", companies());
    }

    @Test
    public void backupThenRestoreBringsBackAVoucherDeletedAfterTheBackup() {
        run("Backup", "Acme");
        // The backup under bkup/Acme still holds both receipts after one is deleted from the live
        // book, and Restore brings the count back from 1 to 2.
        assertEquals("2", one(new File(Flow.root(), "bkup/Acme/rcpt"), "select count(*) from vchr1"));
        SQLiteDatabase d = Books.db("rcpt");
        d.execSQL("delete from vchr1 where dat='2025-03-31'");
        d.close();
        assertTrue(vouchersOf("Acme").startsWith("Receipt (1)|"));
        run("Restore", "Acme");
        assertTrue(vouchersOf("Acme").startsWith("Receipt (2)|"));
    }

    @Test
    public void restoreListsOnlyTheCompaniesThatBackupWrote() throws Exception {
        // Beta is never backed up, so Restore lists only Acme even when it is reached from Beta's
        // menu.
        Flow.createCompany("Beta", "01/04/2024", null);
        run("Backup", "Acme");
        utiliy menu = Flow.next(Flow.tapCompany("Beta", true));
        Flow.choose(menu, "Restore");
        assertEquals("Acme|", Flow.listTexts(Flow.next(menu), R.id.complist));
    }

    @Test
    public void backupAndMailSendsEachCompanyFileToTheAddress() {
        // Sending from the address dialog must close it and start ACTION_SEND_MULTIPLE. Its stream
        // paths are compared sorted with the folder's files because listFiles gives no set order.
        brd b = run("Backup and Mail", "Acme");
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.editText1)).setText("owner@example.com");
        mail.findViewById(R.id.button1).performClick();
        Flow.idle();
        Intent sent = Flow.started(b);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("[owner@example.com]", Arrays.toString(sent.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Backup from Tally On Mobile for : Acme", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<String> names = new ArrayList<>();
        for (Uri u : sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) names.add(u.getPath());
        ArrayList<String> files = new ArrayList<>();
        for (File f : Books.dir().listFiles()) files.add(f.getPath());
        names.sort(null);
        files.sort(null);
        assertEquals(files, names);
        assertFalse(mail.isShowing());
    }

    @Test
    public void deleteAsksFirstNoKeepsTheCompanyYesRemovesTheRowAndTheWholeFolder() throws Exception {
        // A nested PDFS folder with a file shows that Yes removes everything under the company
        // folder, not just the books.
        new File(Books.dir(), "PDFS").mkdirs();
        new FileOutputStream(new File(Books.dir(), "PDFS/Daybook.pdf")).close();
        run("Delete", "Acme");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure Delete Company?\nIt will remove all your data !!!!!!",
                shadowOf(ask).getMessage().toString());
        // No must leave both the book file and the company's row in comp.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Flow.idle();
        assertTrue(new File(Books.dir(), "rcpt").exists());
        assertEquals("Acme:0:null", companies());
        run("Delete", "Acme");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(null, companies());
        assertFalse(Books.dir().exists());
    }

    static String ledgers() {
        // Each fixture ledger as name, amount and type. amt is compared as text, so 50000 and
        // 50000.00 do not match.
        return one(new File(Books.dir(), "ledg"), "select group_concat(dat || ' ' || amt || ' ' || typ, ', ') from t1"
                + " where dat in ('Capital','Stock','Customer','Supplier','GST','Sales')");
    }

    @Test
    public void yearEndArchivesTheYearCarriesClosingsAsOpeningsAndEmptiesTheBooks() throws Exception {
        // Read before and after to show that Year End leaves it unchanged.
        int open = FinalReportTest.openBooks();
        run("Year End", "Acme");
        assertEquals(open, FinalReportTest.openBooks());
        // The toast names the archived year. The archive keeps both receipts and Customer's old
        // opening 0 Dr., while the live openings become the closings, such as Customer 2000.00 Dr.
        // and Supplier 6300.00 Cr.
        assertEquals("2024-2025", ShadowToast.getTextOfLatestToast());
        File year = new File(Books.dir(), "2024-2025");
        assertEquals("2", one(new File(year, "rcpt"), "select count(*) from vchr1"));
        assertEquals("0 Dr.", one(new File(year, "ledg"), "select amt || ' ' || typ from t1 where dat='Customer'"));
        // The message names the book that still has rows.
        for (String book : new String[] {"rcpt", "pmnt", "jv", "cont", "sale", "pur"})
            assertEquals(book, "0", one(new File(Books.dir(), book), "select count(*) from vchr1"));
        assertEquals("Capital 50000.00 Cr., Stock 30000.00 Dr., Customer 2000.00 Dr., Supplier 6300.00 Cr., "
                + "Sales 00.00 Cr., GST 700.00 Cr.", ledgers());
    }

    /** From the start (no report type yet), openings that differ, the company chosen after another. */
    @Test
    public void yearEndTakesTheTappedCompanysYearAndWritesPlainAmountsWhenOpeningsDiffer() throws Exception {
        // The menu is reached through Beta, which starts in 2023, but Acme is tapped in brd. The
        // toast 2024-2025 and Acme's archive folder show the year follows the company chosen
        // there.
        Flow.createCompany("Beta", "01/04/2023", null);
        Books.ledger("Odd", "Current Assets", "100", "Dr.", "Current Assets");
        utiliy menu = Flow.next(Flow.tapCompany("Beta", true));
        brd b = pick(menu, "Year End", "Acme");
        assertEquals("2024-2025", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Books.dir(), "2024-2025/rcpt").exists());
        assertEquals("Capital 50000.00 Cr., Stock 30000.00 Dr., Customer 2000.00 Dr., Supplier 6300.00 Cr., "
                + "Sales 00.00 Cr., GST 700.00 Cr.", ledgers());
        // Beta has no voucher books yet: its ledgers take nothing of Acme's
        Flow.row((ListView) b.findViewById(R.id.complist), "Beta").performClick();
        Flow.idle();
        // Beta's start of 01/04/2023 gives 2023-2024 when it is tapped in the same brd afterwards.
        assertEquals("2023-2024", ShadowToast.getTextOfLatestToast());
        assertEquals("Cash 0.00 Dr., Profit & Loss A/c 0.00 Dr.",
                one(new File(Flow.root(), "Beta/ledg"), "select group_concat(dat || ' ' || amt || ' ' || typ, ', ') from t1"));
    }

    @Test
    public void exportToTallyWritesEachBookAsFixedWidthText() throws Exception {
        // One .txt per book plus ledg. rcpt.txt has one line per receipt, two here, with values
        // padded to fixed columns, such as 1, 2024-05-10, Customer, Cash and 5000. The expected
        // strings count every space.
        run("Export To Tally", "Acme");
        File out = new File(Books.dir(), "Exports");
        String[] names = out.list();
        Arrays.sort(names);
        assertEquals("[cont.txt, jv.txt, ledg.txt, pmnt.txt, pur.txt, rcpt.txt, sale.txt]", Arrays.toString(names));
        String rcpt = new String(Files.readAllBytes(new File(out, "rcpt.txt").toPath()));
        assertEquals(2, rcpt.split("\n").length);
        assertTrue(rcpt.startsWith("    1           2024-05-10 " + " ".repeat(32) + "Customer " + " ".repeat(36) + "Cash       5000 "));
        assertTrue(new String(Files.readAllBytes(new File(out, "ledg.txt").toPath()))
                .contains("  3" + " ".repeat(34) + "Capital" + " ".repeat(26) + "Capital Account        50000 Cr."));
    }

    @Test
    public void selectYearOpensTheArchivedYearOrTheCurrentOne() {
        run("Year End", "Acme");
        // After a Year End, Select Year lists each archived year, then Current Year. The archive
        // opens reportopt on the old receipts, and Current Year shows the emptied books.
        yrselect years = Flow.next(run("Select Year", "Acme"));
        assertEquals("2024-2025|Current Year|", Flow.listTexts(years, R.id.complist));
        Flow.choose(years, "2024-2025");
        reportopt old = Flow.next(years);
        assertEquals("Acme", Flow.text(old, R.id.tvcnm));
        masters m = vouchers(old);
        assertTrue(Flow.listTexts(m, R.id.complist).startsWith("Receipt (2)|Payment (1)|"));
        Flow.choose(m, "Receipt (2)");
        String list = Flow.listTexts(Flow.next(m), R.id.listView1);
        assertTrue(list, list.contains("Customer") && list.contains("5000"));
        Flow.choose(years, "Current Year");
        assertTrue(Flow.listTexts(vouchers(Flow.next(years)), R.id.complist).startsWith("Receipt (0)|Payment (0)|"));
    }

    @Test
    public void aCompanyFromTheCompanyListOpensOnItsCurrentYearAfterAnArchiveWasChosen() throws Exception {
        Flow.createCompany("Beta", "01/04/2024", null);
        run("Year End", "Acme");
        // Choosing Acme's archive must not carry over. Beta, opened next from the company list,
        // shows its own current books, and no Beta/2024-2025 appears.
        Flow.choose(Flow.next(run("Select Year", "Acme")), "2024-2025");
        assertTrue(vouchersOf("Beta").startsWith("Receipt (0)|Payment (0)|"));
        assertFalse(new File(Flow.root(), "Beta/2024-2025").exists());
    }

    /**
     * Ledgers whose names begin with another's name, and an amount with paise, in a German locale;
     * the ledger and journal books kept under their .dat names.
     */
    @Test
    public void yearEndCarriesEachLedgersOwnClosingToThePaisa() {
        // Names overlap: Reserve is contained in Capital Reserve, and Bank begins Bank Deposit.
        // After the 1000 contra voucher, Bank Deposit closes at 1000.00 Dr., and Reserve keeps
        // 1234567.89 with a point despite German formatting using a comma.
        Books.ledger("Capital Reserve", "Reserves & Surplus", "0", "Cr.", "Capital Account");
        Books.ledger("Bank Deposit", "Deposits (Asset)", "0", "Dr.", "Current Assets");
        Books.ledger("Reserve", "Reserves & Surplus", "1234567.89", "Cr.", "Capital Account");
        Books.voucher("cont", "2024-09-01", "Bank Deposit", "Cash", "1000");
        // The renames must succeed for the .dat premise to hold.
        for (String book : new String[] {"ledg", "jv"})
            assertTrue(new File(Books.dir(), book).renameTo(new File(Books.dir(), book + ".dat")));
        Locale locale = Locale.getDefault();
        // Restored in finally so a failure cannot leave later tests formatting numbers in German.
        Locale.setDefault(Locale.GERMANY);
        try {
            run("Year End", "Acme");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("Bank 20200.00 Dr., Capital Reserve 0.00 Cr., Bank Deposit 1000.00 Dr., Reserve 1234567.89 Cr.",
                one(new File(Books.dir(), "ledg.dat"), "select group_concat(dat || ' ' || amt || ' ' || typ, ', ') from t1"
                        + " where dat in ('Bank','Capital Reserve','Bank Deposit','Reserve')"));
        assertEquals("0", one(new File(Books.dir(), "jv"), "select count(*) from vchr1"));
    }

    /**
     * A ledger row without its Dr./Cr. type, or a voucher book without its table, stops Year End
     * before it zeroes ledgers or empties books.
     */
    @Test
    public void yearEndThatCannotReadALedgerKeepsTheOpeningsAndTheBooks() throws Exception {
        SQLiteDatabase d = Books.db("ledg");
        // A ledger row with no typ stops Year End. The openings keep their original text, such as
        // 50000 and Customer 0, and rcpt keeps both receipts.
        d.execSQL("insert into t1(dat,crt,amt) values('Loan','Loans (Liability)','100')");
        d.close();
        run("Year End", "Acme");
        String kept = "Capital 50000 Cr., Stock 30000 Dr., Customer 0 Dr., Supplier 0 Cr., Sales 0 Cr., GST 0 Cr.";
        assertEquals(kept, ledgers());
        assertEquals("2", one(new File(Books.dir(), "rcpt"), "select count(*) from vchr1"));
        d = Books.db("ledg");
        d.execSQL("delete from t1 where dat='Loan'");
        d.close();
        // Leaves a cont book file without the vchr1 table. The toast carries SQLite's error, and
        // again no opening or book changes.
        Files.delete(new File(Books.dir(), "cont").toPath());
        Books.db("cont").close();
        run("Year End", "Acme");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no such table: vchr1"));
        assertEquals(kept, ledgers());
        assertEquals("2", one(new File(Books.dir(), "rcpt"), "select count(*) from vchr1"));
    }

    @Test
    public void companyEditRefusesTheNameOfAnotherCompanyAndKeepsItsOwn() throws Exception {
        // Renaming Acme to Beta is refused with nothing changed. A second edit that ticks the
        // checkbox and types pw stores 1 and pw for Acme only.
        Flow.createCompany("Beta", "01/04/2024", null);
        crecomp form = Flow.next(run("Company Edit", "Acme"));
        Flow.type(form, R.id.cnm, "Beta");
        Flow.click(form, R.id.regisb);
        assertEquals("Company already present or problem in entry", ShadowToast.getTextOfLatestToast());
        assertEquals("Acme:0:null,Beta:0:null", companies());
        assertTrue(new File(Books.dir(), "rcpt").exists());
        form = Flow.next(run("Company Edit", "Acme"));
        ((android.widget.CheckBox) form.findViewById(R.id.checkBox1)).setChecked(true);
        Flow.type(form, R.id.pws, "pw");
        Flow.click(form, R.id.regisb);
        assertEquals("Company Edited Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Acme:1:pw,Beta:0:null", companies());
    }

    @Test
    public void yearEndOfBooksBeginningInFebruaryArchivesTheYearEndingThatMarch() throws Exception {
        // A start of 01/02/2024 falls before April, so the year archived is the one ending March
        // 2024, named 2023-2024.
        Flow.createCompany("Beta", "01/02/2024", null);
        run("Year End", "Beta");
        assertEquals("2023-2024", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Flow.root(), "Beta/2023-2024/ledg").exists());
    }
}
