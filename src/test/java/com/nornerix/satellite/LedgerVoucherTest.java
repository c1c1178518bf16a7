/*
 * Drives the ledger and voucher screens under Robolectric the way a user would, then checks the
 * toasts, the screen texts and the SQLite books kept under Flow.root()/Acme. The private helpers
 * build on each other: menu opens company Acme and one of its menus, company creates Acme and its
 * ledgers through the nledg form, newVoucher goes from a menu through the list to the form, and
 * voucher and sale fill a form with date and pick before pressing Save. column reads the saved
 * rows back. Every step that starts a screen must be followed at once by Flow.next, which takes
 * the activity started last. Each test runs with the default zone set to Asia/Kolkata and restores
 * the earlier zone afterwards.
 */
package com.nornerix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6, 7 and 8: ledgers, receipt/payment/journal/contra, sales/purchase, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class LedgerVoucherTest {

    /**
     * Captured when JUnit builds the test instance, which happens before india() runs; JUnit
     * builds a new instance for each test, so each test saves and restores its own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The app's users are in India (en-IN): the lists must read their dates back in IST too. */
    @Before
    public void india() {
        // setDefault changes the zone for the whole JVM, so without the @After reset, later test
        // classes would also run in IST.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Taps a picker field and chooses the item from the list dialog it opens. */
    private static void pick(Activity a, int field, String item) {
        // Clicking opens the picker dialog, and idle runs the posted main-looper work so that the
        // dialog exists before getLatestDialog is read; items are matched with equals, so the text
        // must match exactly, case included.
        a.findViewById(field).performClick();
        Flow.idle();
        // laidOut creates the row views that getChildAt needs; getCount comes from the adapter, so
        // an item can match even when it has no laid-out row.
        ListView list = Flow.laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.listView1));
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(item)) {
                // Passes position i as both the position and the id, and uses child i as the row,
                // which lines up only while the first row shown is row 0.
                list.performItemClick(list.getChildAt(i), i, i);
                Flow.idle();
                return;
            }
        // Reached when the picker does not offer the item, for example a ledger from a group that
        // the field filters out.
        throw new AssertionError("no " + item);
    }

    /** The items a picker field offers (the dialog is left open). */
    private static String offers(Activity a, int field) {
        // Callers dismiss the dialog themselves after reading it; the result has the form "Select
        // one|Cash|SBI|", one entry per row, each followed by '|'.
        a.findViewById(field).performClick();
        Flow.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return Flow.texts(Flow.laidOut(d.findViewById(R.id.listView1)));
    }

    private static void date(Activity a, int y, int m, int d) {
        a.findViewById(R.id.eddt).performClick();
        Flow.idle();
        // The cast assumes the date field opens a DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass a 1-based month and DatePicker counts from 0, so date(a, 2024, 5, 6) sets 6
        // May, which the receipt form then shows as "6-5-2024".
        picker.updateDate(y, m - 1, d);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
    }

    private static String screen(Activity a) {
        // Reads every text in the window, titles and buttons included, so an empty TextView shows
        // up as a bare '|' in the result.
        return Flow.texts(a.getWindow().getDecorView());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void tapRow(Activity a, int pos) {
        ListView list = Flow.laidOut(a.findViewById(R.id.listView1));
        list.performItemClick(list.getChildAt(pos), pos, pos);
        Flow.idle();
    }

    private static void back(Activity a) {
        // Sends a down and up pair through dispatchKeyEvent, so the activity gets Back through its
        // key handling, like a hardware key; other tests call onBackPressed directly instead.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Flow.idle();
    }

    /** Company home → typ ("Master" or "Vouchers") → the masters menu. */
    private static masters menu(String typ) {
        // Opens the company from the home screen each time, so the counts in the menu labels, such
        // as "Receipt (2)", reflect the data saved so far.
        reportopt home = Flow.openCompany("Acme");
        Flow.choose(home, typ);
        return Flow.next(home);
    }

    private static String menuTexts(masters m) {
        return Flow.texts(m.findViewById(R.id.complist));
    }

    private static void ledger(nledg n, String name, String group, String type) {
        // On this form eddt holds the ledger name; no opening balance is typed, so the ledger is
        // saved with whatever the amount field holds.
        Flow.type(n, R.id.eddt, name);
        pick(n, R.id.edcr, group);
        pick(n, R.id.edtyp, type);
        Flow.click(n, R.id.regisb);
    }

    /** Creates company Acme and, through Master → Account Masters → New, the ledgers given as name, group pairs. */
    private static nledg company(String... nameGroup) throws Exception {
        // The books begin on 01/04/2024 with no password, so openCompany reaches the company home
        // directly, and the period runs from 01-04-2024 to 31-03-2025.
        Flow.createCompany("Acme", "01/04/2024", null);
        masters m = menu("Master");
        // The label reads (2) while only the built-in ledgers Cash and Profit & Loss A/c exist.
        Flow.choose(m, "Account Masters (2)");
        ledger l = Flow.next(m);
        Flow.click(l, R.id.button1);
        nledg n = Flow.next(l);
        // Arguments are read in pairs, and every ledger is saved as Dr. on the same nledg form,
        // which stays open after each Save; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < nameGroup.length; i += 2) ledger(n, nameGroup[i], nameGroup[i + 1], "Dr.");
        return n;
    }

    /** Vouchers → the entry (e.g. "Receipt (0)"): the voucher list. */
    private static <T extends Activity> T vouchers(String entry) {
        // The entry must match the label with its current count exactly, for example "Sales (1)"
        // after one sale.
        masters m = menu("Vouchers");
        Flow.choose(m, entry);
        return Flow.next(m);
    }

    /** Vouchers → the entry (e.g. "Receipt (0)") → New: the voucher form. */
    private static <T extends Activity> T newVoucher(String entry) {
        Activity list = vouchers(entry);
        Flow.click(list, R.id.button1);
        return Flow.next(list);
    }

    private static void voucher(receipt r, int y, int m, int d, String first, String second, String amount) {
        // first goes to edcr, the "Cr / To" side, and second to eddr, the "Dr / By" side, as the
        // receipt screen labels them.
        date(r, y, m, d);
        pick(r, R.id.edcr, first);
        pick(r, R.id.eddr, second);
        Flow.type(r, R.id.edamt, amount);
        Flow.click(r, R.id.regisb);
    }

    private static void sale(salreceipt s, String party, String account, String amount, String tax, String taxAmount) {
        // The date is fixed at 7 June 2024, inside the Acme period; the grand total becomes amount
        // plus tax, for example 1000 + 50 = 1050.
        date(s, 2024, 6, 7);
        pick(s, R.id.edpar, party);
        pick(s, R.id.edsac, account);
        Flow.type(s, R.id.edsacamt, amount);
        pick(s, R.id.edt1, tax);
        Flow.type(s, R.id.edt1amt, taxAmount);
        Flow.click(s, R.id.regisb);
    }

    private static String column(String book, String sql) {
        StringBuilder sb = new StringBuilder();
        // Flattens every row of the query into one string, each row followed by '|', for example
        // "primary|" for a single row.
        for (String row : Flow.query(new File(Flow.root(), "Acme/" + book), sql)) sb.append(row).append('|');
        return sb.toString();
    }

    @Test
    public void ledgersAreListedCreatedEditedAndDeleted() throws Exception {
        Flow.createCompany("Acme", "01/04/2024", null);
        masters m = menu("Master");
        Flow.choose(m, "Account Masters (2)");
        ledger l = Flow.next(m);
        // Each row reads id|name|group|balance|type; Profit & Loss A/c shows an empty group.
        assertEquals("1|Cash|Cash-in-hand|00.00|Dr.|2|Profit & Loss A/c||00.00|Dr.|",
                Flow.listTexts(l, R.id.listView1));
        Flow.click(l, R.id.button1);
        nledg n = Flow.next(l);
        Flow.type(n, R.id.eddt, "Bank Charges");
        pick(n, R.id.edcr, "Indirect Expenses");
        n.findViewById(R.id.edamt).performClick();
        Flow.type(n, R.id.edamt, "150");
        pick(n, R.id.edtyp, "Dr.");
        Flow.click(n, R.id.regisb);
        assertEquals("Record Saved", toast());
        back(n);
        l = Flow.next(n);
        // The new ledger, id 3, is listed ahead of Cash, id 1, and its typed 150 shows as 150.00.
        assertTrue(Flow.listTexts(l, R.id.listView1).startsWith("3|Bank Charges|Indirect Expenses|150.00|Dr.|1|Cash|"));

        tapRow(l, 0);
        n = Flow.next(l);
        // The form shows the balance as it was typed, "150", not in the list's 150.00 format.
        assertEquals("|Ledger Name|Bank Charges|Group|Indirect Expenses|Opening Balance|150|Dr./Cr.|Dr.|Save|",
                screen(n));
        Flow.type(n, R.id.edamt, "200");
        pick(n, R.id.edtyp, "Cr.");
        Flow.click(n, R.id.regisb);
        back(n);
        l = Flow.next(n);
        assertTrue(Flow.listTexts(l, R.id.listView1).startsWith("3|Bank Charges|Indirect Expenses|200.00|Cr.|1|Cash|"));
        // the edit keeps the group's parent, which only the group picker sets
        assertEquals("primary|", column("ledg", "select sgnm from t1 where id=3"));

        // Row 0 is Bank Charges; after the delete, the list and the menu count return to the two
        // built-in ledgers.
        Flow.longPress(l, 0, "Delete");
        assertEquals("1|Cash|Cash-in-hand|00.00|Dr.|2|Profit & Loss A/c||00.00|Dr.|",
                Flow.listTexts(Flow.next(l), R.id.listView1));
        assertEquals("Account Masters (2)|", menuTexts(menu("Master")));
    }

    @Test
    public void newLedgerRefusesDuplicatesAndCashOutsideCashInHand() throws Exception {
        // With no pairs given, only Acme is created and the empty ledger form is returned.
        nledg n = company();
        Flow.type(n, R.id.eddt, "Petty Cash");
        // With only a name typed, the save fails on the missing group and type before any other
        // check.
        Flow.click(n, R.id.regisb);
        assertEquals("Account Type or Account Group Not Entered", toast());
        // "cash" clashes with the existing "Cash", so the duplicate check ignores case.
        ledger(n, "cash", "Cash-in-hand", "Dr.");
        assertEquals("Ledger Already Present", toast());
        ledger(n, "Petty Cash", "Sundry Debtors", "Dr.");
        assertEquals("Cash Word is prohebited in other then Cash-in-hand", toast());
        ledger(n, "Petty Cash", "Cash-in-hand", "Dr.");
        assertEquals("Record Saved", toast());
        // The refused attempts add nothing: only Petty Cash joins the two built-in ledgers.
        assertEquals("Cash|Profit & Loss A/c|Petty Cash|", column("ledg", "select dat from t1"));
    }

    @Test
    public void ledgerThatVouchersUseIsNotDeleted() throws Exception {
        company("Rent", "Indirect Incomes", "Ravi", "Sundry Debtors", "Sales", "Sales Accounts",
                "VAT", "Duties & Taxes");
        voucher(newVoucher("Receipt (0)"), 2024, 5, 6, "Rent", "Cash", "250");
        sale(newVoucher("Sales (0)"), "Ravi", "Sales", "1000", "VAT", "50");
        masters m = menu("Master");
        // The count is six: the two built-in ledgers plus the four created above.
        Flow.choose(m, "Account Masters (6)");
        ledger l = Flow.next(m);
        String all = Flow.listTexts(l, R.id.listView1);
        // The row positions used below depend on this order: Rent is row 3 and VAT is row 5.
        assertTrue(all, all.contains("|Rent|Indirect Incomes|") && all.indexOf("|Rent|") < all.indexOf("|VAT|"));
        Flow.longPress(l, 3, "Delete"); // Rent, used by the receipt
        assertEquals("Transaction already present", toast());
        Flow.longPress(l, 5, "Delete"); // VAT, tax 1 of the sale
        assertEquals("Transaction already present", toast());
        // Both refused deletes leave all six ledgers in place.
        assertEquals("Cash|Profit & Loss A/c|Rent|Ravi|Sales|VAT|", column("ledg", "select dat from t1"));
    }

    @Test
    public void receiptIsEnteredListedEditedAndDeleted() throws Exception {
        company("Rent Received", "Indirect Incomes");
        masters m = menu("Vouchers");
        // A new company starts with zero vouchers of each of the six kinds.
        assertEquals("Receipt (0)|Payment (0)|Journal (0)|Contra (0)|Sales (0)|Purchase (0)|", menuTexts(m));
        Flow.choose(m, "Receipt (0)");
        rcptview list = Flow.next(m);
        Flow.click(list, R.id.button1);
        receipt r = Flow.next(list);
        // The narration typed here is saved with the first receipt and shows again when that
        // receipt is reopened.
        Flow.type(r, R.id.ednar, "May rent");
        voucher(r, 2024, 5, 6, "Rent Received", "Cash", "250");
        assertEquals("Record Saved", toast());
        // The form stays open after Save, so a second receipt is entered on it, dated earlier, on
        // 2 April.
        voucher(r, 2024, 4, 2, "Rent Received", "Cash", "100");
        // Back from the form starts the receipt list again, which Flow.next then opens.
        r.onBackPressed();
        list = Flow.next(r);
        // Rows are listed by date, so voucher 2 (02-04-2024) comes above voucher 1 (06-05-2024).
        assertEquals("Acme|Period :01-04-2024 To 31-03-2025|Receipt Vouchers|New|Date|Particulars|Credit|"
                + "2|02-04-2024|Rent Received|100.00||1|06-05-2024|Rent Received|250.00||", screen(list));

        tapRow(list, 1);
        r = Flow.next(list);
        // The form shows the date unpadded, "6-5-2024", where the list shows 06-05-2024.
        assertEquals("Receipt|Date|6-5-2024|Cr / To|Rent Received|Dr / By|Cash|Amount|250|Narration|May rent|"
                + "Save|New Ledger|", screen(r));
        // Saving an opened voucher updates it in place: the count stays at two, and voucher 1 now
        // reads 300.00.
        Flow.type(r, R.id.edamt, "300");
        Flow.click(r, R.id.regisb);
        r.onBackPressed();
        list = Flow.next(r);
        assertEquals("2|02-04-2024|Rent Received|100.00||1|06-05-2024|Rent Received|300.00||",
                Flow.listTexts(list, R.id.listView1));
        assertTrue(menuTexts(menu("Vouchers")).startsWith("Receipt (2)|"));

        // Row 0 is voucher 2, the 02-04-2024 receipt.
        Flow.longPress(list, 0, "Delete");
        list = Flow.next(list);
        assertEquals("1|06-05-2024|Rent Received|300.00||", Flow.listTexts(list, R.id.listView1));
        assertTrue(menuTexts(menu("Vouchers")).startsWith("Receipt (1)|"));
        // "Delete All" removes every receipt, whichever row was pressed.
        Flow.longPress(list, 0, "Delete All");
        assertEquals("", Flow.listTexts(Flow.next(list), R.id.listView1));
        assertTrue(menuTexts(menu("Vouchers")).startsWith("Receipt (0)|"));
    }

    @Test
    public void voucherOutsideThePeriodOrWithOneLedgerOnBothSidesIsRefused() throws Exception {
        company("Ravi", "Sundry Debtors", "Rent", "Indirect Incomes", "Sales", "Sales Accounts");
        receipt r = newVoucher("Journal (0)");
        // The same ledger on both sides is refused even though the date is inside the period.
        voucher(r, 2024, 5, 6, "Ravi", "Ravi", "10");
        assertEquals("Same Ledgers on both side not allowed", toast());
        // 31 March 2024 is the day before the period starts, and 1 April 2025 at 516 is the day
        // after it ends.
        voucher(r, 2024, 3, 31, "Ravi", "Rent", "10");
        assertEquals("Date must be in period", toast());
        voucher(r, 2025, 4, 1, "Ravi", "Rent", "10");
        assertEquals("Date must be in period", toast());
        // The sales form applies the same period check before any party or tax is picked.
        salreceipt s = newVoucher("Sales (0)");
        date(s, 2025, 4, 1);
        pick(s, R.id.edsac, "Sales");
        Flow.click(s, R.id.regisb);
        assertEquals("Date must be in period", toast());
        // None of the refused attempts saved a voucher.
        assertEquals("Receipt (0)|Payment (0)|Journal (0)|Contra (0)|Sales (0)|Purchase (0)|", menuTexts(menu("Vouchers")));
        // both ends of the period are inside it
        r = newVoucher("Journal (0)");
        voucher(r, 2025, 3, 31, "Ravi", "Rent", "10");
        voucher(r, 2024, 4, 1, "Ravi", "Rent", "10");
        assertTrue(menuTexts(menu("Vouchers")).contains("Journal (2)"));
    }

    @Test
    public void receiptPaymentAndContraKeepToTheirCashAndBankRules() throws Exception {
        company("Rent", "Indirect Incomes", "SBI", "Bank Accounts");
        receipt r = newVoucher("Receipt (0)");
        // The receipt's credit picker offers only Rent, leaving out Cash and SBI; its debit picker
        // offers "Select one" plus the cash and bank ledgers.
        assertEquals("Rent|", offers(r, R.id.edcr));
        assertEquals("Select one|Cash|SBI|", offers(r, R.id.eddr));
        ShadowDialog.getLatestDialog().dismiss();
        // Choosing "Select one" as the debit side leaves no cash or bank ledger, so the receipt is
        // refused; the payment at 541 refuses the same entry with the "Credited" message.
        voucher(r, 2024, 5, 6, "Rent", "Select one", "10");
        assertEquals("No Cash or Bank A/c Debited", toast());
        r = newVoucher("Payment (0)");
        voucher(r, 2024, 5, 6, "Rent", "Select one", "10");
        assertEquals("No Cash or Bank A/c Credited", toast());
        r = newVoucher("Contra (0)");
        // The contra credit picker offers only the cash and bank ledgers.
        assertEquals("Cash|SBI|", offers(r, R.id.edcr));
        ShadowDialog.getLatestDialog().dismiss();
        voucher(r, 2024, 5, 6, "SBI", "Cash", "500");
        assertEquals("Record Saved", toast());
        assertEquals("Receipt (0)|Payment (0)|Journal (0)|Contra (1)|Sales (0)|Purchase (0)|", menuTexts(menu("Vouchers")));
        // The cont book stores the date unpadded as 2024-5-6, with SBI credited, Cash debited and
        // 500 as the amount.
        assertEquals("2024-5-6|SBI|Cash|500|", column("cont", "select dat||'|'||crt||'|'||drt||'|'||amt from vchr1"));
    }

    @Test
    public void salesVoucherIsEnteredListedEditedAndDeleted() throws Exception {
        company("Ravi", "Sundry Debtors", "Sales", "Sales Accounts", "VAT", "Duties & Taxes");
        Global.from = "dbook"; // as the Day Book leaves it after opening a voucher
        salreceipt s = newVoucher("Sales (0)");
        sale(s, "Ravi", "Sales", "1000", "VAT", "50");
        assertEquals("Record Saved", toast());
        // A second sale is entered on the same open form after the first Save.
        sale(s, "Ravi", "Sales", "400", "VAT", "20");
        s.onBackPressed();
        spview list = Flow.next(s);
        // Sales list a Debit column holding grand totals, 1000 + 50 = 1050.00 and 400 + 20 =
        // 420.00, and both dated rows are in voucher order.
        assertEquals("Acme|Period :01-04-2024 To 31-03-2025|Sales Vouchers|New|Date|Particulars|Debit|"
                + "1|07-06-2024|Ravi|1050.00||2|07-06-2024|Ravi|420.00||", screen(list));

        tapRow(list, 0);
        s = Flow.next(list);
        // The form's Grand Total is shown as a double, "1050.0"; the unused tax and less lines
        // show empty texts.
        assertEquals("Sales|Date|7-6-2024|Party|Ravi|Sales A/c :|Sales|1000|Tax 1|VAT|50|Tax 2|||Less 1|||"
                + "Less 2|||Grand Total|1050.0|Narration||Save|New Ledger|", screen(s));
        // With the new amount, the total becomes 2000 + 50 = 2050.00.
        Flow.type(s, R.id.edsacamt, "2000");
        Flow.click(s, R.id.regisb);
        s.onBackPressed();
        list = Flow.next(s);
        assertEquals("1|07-06-2024|Ravi|2050.00||2|07-06-2024|Ravi|420.00||", Flow.listTexts(list, R.id.listView1));
        assertTrue(menuTexts(menu("Vouchers")).endsWith("Sales (2)|Purchase (0)|"));

        // Row 1 is voucher 2, the 420.00 sale.
        Flow.longPress(list, 1, "Delete");
        list = Flow.next(list);
        assertEquals("1|07-06-2024|Ravi|2050.00||", Flow.listTexts(list, R.id.listView1));
        Flow.longPress(list, 0, "Delete All");
        assertEquals("", Flow.listTexts(Flow.next(list), R.id.listView1));
        assertTrue(menuTexts(menu("Vouchers")).endsWith("Sales (0)|Purchase (0)|"));
    }

    @Test
    public void grandTotalIsSalesPlusTaxesLessTheLessLines() throws Exception {
        // Ravi is put under Sundry Creditors here, since this is a purchase.
        company("Ravi", "Sundry Creditors", "Purchases", "Purchase Accounts", "VAT", "Duties & Taxes",
                "CST", "Duties & Taxes", "Discount", "Indirect Expenses", "Freight", "Indirect Expenses");
        salreceipt s = newVoucher("Purchase (0)");
        date(s, 2024, 6, 7);
        pick(s, R.id.edpar, "Ravi");
        pick(s, R.id.edsac, "Purchases");
        Flow.type(s, R.id.edsacamt, "1000");
        pick(s, R.id.edt1, "VAT");
        Flow.type(s, R.id.edt1amt, "50");
        pick(s, R.id.edt2, "CST");
        Flow.type(s, R.id.edt2amt, "30");
        pick(s, R.id.edl1, "Discount");
        Flow.type(s, R.id.edl1amt, "20");
        pick(s, R.id.edl2, "Freight");
        Flow.type(s, R.id.edl2amt, "10");
        // The total updates as amounts are typed, before any Save: 1000 + 50 + 30 − 20 − 10 =
        // 1050.0.
        assertEquals("1050.0", ((android.widget.EditText) s.findViewById(R.id.edgt)).getText().toString());
        Flow.type(s, R.id.edt2amt, "");
        // A cleared tax amount counts as zero: 1000 + 50 − 20 − 10 = 1020.0.
        assertEquals("1020.0", ((android.widget.EditText) s.findViewById(R.id.edgt)).getText().toString());
        Flow.click(s, R.id.regisb);
        s.onBackPressed();
        assertEquals("1|07-06-2024|Ravi|1020.00||", Flow.listTexts(Flow.next(s), R.id.listView1));
        // The party carries the grand total on the first debit line, the less lines take the other
        // debit slots, and the purchase and taxes fill the credit slots; CST keeps its name with
        // an empty amount.
        assertEquals("Ravi|1020.0|Discount|20|Freight|10|Purchases|1000|VAT|50|CST||",
                column("pur", "select drnm1||'|'||drnm1amt||'|'||drnm2||'|'||drnm2amt||'|'||drnm3||'|'||drnm3amt"
                        + "||'|'||crnm1||'|'||crnm1amt||'|'||crnm2||'|'||crnm2amt||'|'||crnm3||'|'||crnm3amt from vchr1"));
    }

    @Test
    public void newLedgerGoesBackToTheFormThatOpenedIt() throws Exception {
        company("Ravi", "Sundry Debtors");
        salreceipt s = newVoucher("Sales (0)");
        // button1 on the voucher form opens the new ledger form.
        Flow.click(s, R.id.button1);
        nledg n = Flow.next(s);
        ledger(n, "Exports", "Sales Accounts", "Cr.");
        assertEquals("Record Saved", toast());
        // After the save, nledg starts the sales form again, and its type label still reads Sales.
        s = Flow.next(n);
        assertEquals("Sales|", Flow.texts(s.findViewById(R.id.tvxmrtype)));
        // Only Exports is offered as a sales account; Ravi, under Sundry Debtors, is not.
        assertEquals("Exports|", offers(s, R.id.edsac));
        ShadowDialog.getLatestDialog().dismiss();
        Flow.click(s, R.id.button1);
        n = Flow.next(s);
        back(n);
        // Back without saving also returns to the sales form; the started intent is checked
        // without starting that screen.
        assertEquals(salreceipt.class.getName(), Flow.started(n).getComponent().getClassName());

        receipt r = newVoucher("Payment (0)");
        Flow.click(r, R.id.button1);
        n = Flow.next(r);
        ledger(n, "Rent Paid", "Indirect Expenses", "Dr.");
        r = Flow.next(n);
        // The payment's credit picker lists Exports, Ravi and Rent Paid, and does not list Cash.
        assertEquals("Exports|Ravi|Rent Paid|", offers(r, R.id.edcr));
    }

    @Test
    public void voucherListsDeleteFromABookKeptUnderItsDatName() throws Exception {
        Books.create();
        Books.trade("pur", "2024-10-01", "Supplier", "Purchase", "100", "GST", "10", "110");
        for (String book : new String[] {"rcpt", "pur"})
            assertTrue(new File(Books.dir(), book).renameTo(new File(Books.dir(), book + ".dat")));
        // The label assumes that the Books fixture holds two receipts.
        rcptview receipts = vouchers("Receipt (2)");
        Flow.longPress(receipts, 0, "Delete");
        assertEquals("2|31-03-2025|Customer|4000.00||", Flow.listTexts(Flow.next(receipts), R.id.listView1));
        spview purchases = vouchers("Purchase (2)");
        Flow.longPress(purchases, 0, "Delete");
        assertEquals("1|31-01-2025|Supplier|6300.00||", Flow.listTexts(Flow.next(purchases), R.id.listView1));
        Flow.longPress(purchases, 0, "Delete All");
        assertEquals("", Flow.listTexts(Flow.next(purchases), R.id.listView1));
    }

    @Test
    public void afterSavingAnEditTheFormTakesANewVoucherAndRefusesAnEmptyDate() throws Exception {
        company("Rent", "Indirect Incomes", "Ravi", "Sundry Debtors", "Sales", "Sales Accounts", "VAT", "Duties & Taxes");
        voucher(newVoucher("Receipt (0)"), 2024, 5, 6, "Rent", "Cash", "250");
        rcptview list = vouchers("Receipt (1)");
        tapRow(list, 0);
        receipt r = Flow.next(list);
        Flow.type(r, R.id.edamt, "300");
        Flow.click(r, R.id.regisb);
        Flow.click(r, R.id.regisb); // the save cleared the date
        // Because the last save cleared the date, a second Save right away is refused with the
        // period message.
        assertEquals("Date must be in period", toast());
        voucher(r, 2024, 5, 7, "Rent", "Cash", "40");
        // The edit kept id 1 with 300, and the new receipt took id 2.
        assertEquals("1|300|2|40|", column("rcpt", "select id||'|'||amt from vchr1"));

        sale(newVoucher("Sales (0)"), "Ravi", "Sales", "1000", "VAT", "50");
        spview sales = vouchers("Sales (1)");
        tapRow(sales, 0);
        salreceipt s = Flow.next(sales);
        Flow.type(s, R.id.edsacamt, "2000");
        Flow.click(s, R.id.regisb);
        Flow.click(s, R.id.regisb);
        assertEquals("Date must be in period", toast());
        sale(s, "Ravi", "Sales", "400", "VAT", "20");
        // The sales book stores grand totals as reals, 2050.0 and 420.0, under voucher numbers 1
        // and 2.
        assertEquals("1|2050.0|2|420.0|", column("sale", "select vno||'|'||gtotal from vchr1"));
    }

    /** A group picked after typing in the picker's filter box keeps that group's own parent. */
    @Test
    public void groupPickedFromTheFilteredListKeepsItsParent() throws Exception {
        nledg n = company();
        Flow.type(n, R.id.eddt, "Shop Sales");
        n.findViewById(R.id.edcr).performClick();
        Flow.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText1)).setText("sales");
        ListView list = d.findViewById(R.id.listView1);
        // The filter is applied asynchronously, so the loop sleeps and idles up to 100 times,
        // about two seconds, until exactly one item is left; if that never happens, the assertion
        // below reports it.
        for (int i = 0; i < 100 && list.getCount() != 1; i++) {
            Thread.sleep(20);
            Flow.idle();
        }
        Flow.laidOut(list);
        // The lower-case "sales" filter leaves Sales Accounts as the only item.
        assertEquals("Sales Accounts", list.getItemAtPosition(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Flow.idle();
        pick(n, R.id.edtyp, "Cr.");
        Flow.click(n, R.id.regisb);
        // The saved parent is primary, the same value an unfiltered pick stores, as the edit test
        // shows.
        assertEquals("Shop Sales|Sales Accounts|primary|", column("ledg", "select dat,crt,sgnm from t1 where dat='Shop Sales'"));
    }
}
