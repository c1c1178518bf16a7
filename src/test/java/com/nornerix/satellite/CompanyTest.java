/*
 * Robolectric tests that drive the company screens through the Flow helpers. They check what is
 * shown (toasts, text views, started activities) and what lands on disk, by querying the SQLite
 * files under Flow.root(). Each test builds its own company, then taps buttons, dialogs and date
 * pickers. After each tap it calls Flow.idle() so queued work finishes before the asserts run.
 * Global's fields are static and outlive a test, so reset() clears dpath and gstat before every
 * test.
 */
package com.nornerix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4, 5, 24, 25: create company, open company, current period, licence info, contact us. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    @Before
    public void reset() {
        // Without this, a company opened by an earlier test in the same process could leak its
        // path or state into the next one.
        Global.dpath = "";
        Global.gstat = 0;
    }

    // ---- job 3: create company ----

    @Test
    public void createCompanyWritesRowAndBooks() throws Exception {
        // Flow.mobileFile() provides the number the form copies into its cno field. The third test
        // leaves it out, and the form then refuses with the mobile-number message.
        Flow.mobileFile();
        crecomp form = Flow.fillCompany("Acme Traders", "1 Main Road", "01/04/2024", "s3cret");
        assertEquals(Flow.MOBILE, Flow.text(form, R.id.cno));
        assertEquals("Company Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(gateway.class.getName(), Flow.started(form).getComponent().getClassName());
        // One row per company: secure is 1 because a password was entered, and the financial-year
        // and books-beginning columns both hold the single date given to the four-argument
        // fillCompany.
        assertEquals(List.of("Acme Traders|1 Main Road|9876543210|1|s3cret|01/04/2024|01/04/2024"),
                Flow.query(new File(Flow.root(), "comp"), "select cnm,cadd,cno,secure,pws,fyf,bbf from t1"));
        File dir = new File(Flow.root(), "Acme Traders");
        List<String> groups = Flow.query(new File(dir, "groups"), "select gnm,und from t1");
        // A new company gets 28 account groups, a one-year period in the dtrng table stored as
        // year-month-day, and two ledgers, the second with a null group.
        assertEquals(28, groups.size());
        assertTrue(groups.contains("Bank OD A/c|Loans (Liability)"));
        assertEquals(List.of("2024-04-01|2025-03-31"), Flow.query(new File(dir, "dtrng"), "select sdt,edt from t1"));
        assertEquals(List.of("Cash|Cash-in-hand", "Profit & Loss A/c|null"),
                Flow.query(new File(dir, "ledg"), "select dat,crt from t1"));
    }

    @Test
    public void createCompanyRefusesMissingFieldsAndInvalidDate() throws Exception {
        Flow.mobileFile();
        // All checks run and their messages are joined in one toast: empty name, empty address, a
        // secured company with a blank password, and a day that the month lacks.
        crecomp form = Flow.fillCompany("", "", "31/04/2024", "");
        assertEquals("Mising company name \nMising company Address \n"
                + "Selected security status but password is blank \nInvalid date",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        // On refusal nothing is written, not even the company list file.
        assertFalse(new File(Flow.root(), "comp").exists());
    }

    @Test
    public void createCompanyRefusesBooksBeforeTheYearAndAMissingNumberFile() {
        // Two refusals are expected here. The first comes from the number check, because
        // mobileFile is not called. The second comes from a books beginning given earlier than the
        // financial-year start.
        Flow.fillCompany("Acme", "1 Main Road", "01/04/2025", "31/03/2025", null);
        assertEquals("Mobile no is either not entered or less then 10 digits \n"
                + "Books Beginning date must be greater than Financial Year\n", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Flow.root(), "comp").exists());
    }

    // ---- job 4: open company ----

    private comp tapSecured(String password) {
        // Tapping a secured company opens a password dialog, which is the latest dialog. idle()
        // lets the button's outcome, a started activity or a toast, happen before the caller
        // checks it.
        comp list = Flow.tapCompany("Beta", false);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText1)).setText(password);
        ((Button) d.findViewById(R.id.button1)).performClick();
        Flow.idle();
        return list;
    }

    @Test
    public void openCompanyListsCompaniesAndOpensSecuredOneWithItsPassword() throws Exception {
        Flow.createCompany("Alpha", "01/04/2024", null);
        Flow.createCompany("Beta", "01/04/2024", "pw1");
        comp list = tapSecured("pw1");
        // Alpha is looked up in the same list. The activity checked next is still the one Beta's
        // password opened, as its name field shows.
        Flow.row((ListView) list.findViewById(R.id.complist), "Alpha");
        reportopt home = Flow.next(list);
        assertEquals("Beta", Flow.text(home, R.id.tvcnm));
        // The header shows dates day-month-year with dashes, while dtrng keeps year-month-day.
        assertEquals("Cur. Period 01-04-2024 To 31-03-2025", Flow.text(home, R.id.lupd));
    }

    @Test
    public void wrongPasswordSaysInvalidAndOpensNothing() throws Exception {
        Flow.createCompany("Beta", "01/04/2024", "pw1");
        comp list = tapSecured("pw2");
        assertEquals("Invalid Password", ShadowToast.getTextOfLatestToast());
        // Robolectric returns null from getNextStartedActivity when nothing was started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    // ---- job 5: current period ----

    /** Clicks a date field of the Change Period dialog and picks the date in the picker it opens. */
    private static void pick(Dialog period, int field, int year, int month, int day) {
        // The field's click opens a DatePickerDialog on top. updateDate takes a zero-based month,
        // so callers pass Calendar constants, and the positive button fires the picker's date-set
        // callback.
        period.findViewById(field).performClick();
        Flow.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
    }

    /**
     * Opens Change Period from the home screen, picks both ends, then confirms. Callers check the
     * toast, the header line and the dtrng table afterwards.
     */
    private static void changePeriod(reportopt home, int y1, int m1, int d1, int y2, int m2, int d2) {
        Flow.click(home, R.id.chper);
        Dialog period = ShadowDialog.getLatestDialog();
        pick(period, R.id.finyrfr, y1, m1, d1);
        pick(period, R.id.finyrto, y2, m2, d2);
        period.findViewById(R.id.butok).performClick();
        Flow.idle();
    }

    @Test
    public void changePeriodIsStoredAndShownAgain() throws Exception {
        Flow.createCompany("Acme", "01/04/2024", null);
        reportopt home = Flow.openCompany("Acme");
        assertEquals("Cur. Period 01-04-2024 To 31-03-2025", Flow.text(home, R.id.lupd));
        // The change is written to dtrng as well as the header.
        changePeriod(home, 2024, Calendar.JULY, 1, 2024, Calendar.DECEMBER, 31);
        assertEquals("Cur. Period 01-07-2024 To 31-12-2024", Flow.text(home, R.id.lupd));
        assertEquals(List.of("2024-07-01|2024-12-31"),
                Flow.query(new File(Flow.root(), "Acme/dtrng"), "select sdt,edt from t1"));
        // Clearing Global.sdt before reopening shows that the period is read back from the dtrng
        // file, not kept from the earlier screen; reopening fills sdt and edt again.
        Global.sdt = null;
        home = Flow.openCompany("Acme");
        assertEquals("Cur. Period 01-07-2024 To 31-12-2024", Flow.text(home, R.id.lupd));
        assertEquals("01-07-2024", Global.sdt);
        assertEquals("31-12-2024", Global.edt);
    }

    @Test
    public void periodStartingBeforeBooksBeginningIsRefused() throws Exception {
        Flow.createCompany("Acme", "01/04/2024", null);
        reportopt home = Flow.openCompany("Acme");
        // A start one day before the books beginning is refused, and reopening shows that the
        // stored period is unchanged.
        changePeriod(home, 2024, Calendar.MARCH, 31, 2025, Calendar.MARCH, 31);
        assertEquals("Start Date must not be before books beggining date", ShadowToast.getTextOfLatestToast());
        assertEquals("Cur. Period 01-04-2024 To 31-03-2025", Flow.text(Flow.openCompany("Acme"), R.id.lupd));
    }

    @Test
    public void periodEndingInAShorterMonthIsStoredAndAnEndBeforeTheStartIsRefused() throws Exception {
        Flow.createCompany("Acme", "01/04/2024", null);
        reportopt home = Flow.openCompany("Acme");
        // An end early in February after a start on the last day of January is kept exactly as
        // picked.
        changePeriod(home, 2025, Calendar.JANUARY, 31, 2025, Calendar.FEBRUARY, 2);
        assertEquals("Cur. Period 31-01-2025 To 02-02-2025", Flow.text(home, R.id.lupd));
        // A start after the end is refused, and the table still holds the period accepted just
        // before.
        changePeriod(home, 2025, Calendar.APRIL, 1, 2025, Calendar.MARCH, 31);
        assertEquals("Invalid Date", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("2025-01-31|2025-02-02"),
                Flow.query(new File(Flow.root(), "Acme/dtrng"), "select sdt,edt from t1"));
    }

    // ---- job 24: licence info ----

    private static licinfo openLicence() {
        // Flow.next returns the activity that the button click started.
        gateway home = Flow.start(gateway.class);
        Flow.click(home, R.id.linfo);
        return Flow.next(home);
    }

    /**
     * Formats today plus the given days as d/M/yyyy, without zero padding, to match the licence
     * fields. The expected values depend on the day the test runs.
     */
    private static String dayOf(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat("d/M/yyyy").format(c.getTime());
    }

    @Test
    public void licenceInfoShowsDemoThenYearlyLicence() throws Exception {
        Flow.mobileFile();
        filemgr files = new filemgr(RuntimeEnvironment.getApplication());
        // With type t and 0, the screen shows a Demo licence valid seven days from today. The
        // later call with type y and 2 shows a Yearly licence valid 365 days from today.
        files.filewrite("Ravi Kumar", "t", Flow.MOBILE, 0);
        licinfo info = openLicence();
        assertEquals("Demo", Flow.text(info, R.id.ltype));
        assertEquals(dayOf(0), Flow.text(info, R.id.adate));
        assertEquals(dayOf(7), Flow.text(info, R.id.vtdt));
        assertEquals("Ravi Kumar", Flow.text(info, R.id.fnm));
        assertEquals(Flow.MOBILE, Flow.text(info, R.id.fmno));
        files.filewrite("Ravi Kumar", "y", Flow.MOBILE, 2);
        info = openLicence();
        assertEquals("Yearly", Flow.text(info, R.id.ltype));
        assertEquals(dayOf(365), Flow.text(info, R.id.vtdt));
    }

    // ---- job 25: contact us ----

    @Test
    public void contactUsShowsTheContactText() {
        gateway home = Flow.start(gateway.class);
        Flow.click(home, R.id.cu);
        contus screen = Flow.next(home);
        // The title and the support text must sit next to each other in the joined texts of the
        // decor view.
        assertTrue(Flow.texts(screen.getWindow().getDecorView()).contains("Contact Us|Nornerix Satellite support"));
    }

    @Test
    public void booksBeginningInFebruaryAreTakenAndEndOnThatMarch() throws Exception {
        Flow.mobileFile();
        // Here the financial-year start comes before the books beginning, so creation succeeds.
        // The period runs from the books beginning to the end of that March, two months on, not a
        // full year.
        Flow.fillCompany("Acme", "1 Main Road", "31/01/2024", "01/02/2024", null);
        assertEquals("Company Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("2024-02-01|2024-03-31"),
                Flow.query(new File(Flow.root(), "Acme/dtrng"), "select sdt,edt from t1"));
        assertEquals("Cur. Period 01-02-2024 To 31-03-2024", Flow.text(Flow.openCompany("Acme"), R.id.lupd));
    }

    /** A company whose folder is gone gets a period from its books beginning, and its sections open. */
    @Test
    public void companyWithoutItsPeriodFileOpensOnItsBooksYear() throws Exception {
        Flow.createCompany("Acme", "01/02/2024", null);
        File dir = new File(Flow.root(), "Acme");
        // Removes the company's folder and files but keeps its row in the company list, so opening
        // has to rebuild the period.
        for (File f : dir.listFiles()) f.delete();
        dir.delete();
        reportopt home = Flow.openCompany("Acme");
        // The rebuilt start keeps the slashes of the stored books-beginning text, while the end
        // uses dashes. The dtrng file is recreated in the folder.
        assertEquals("Cur. Period 01/02/2024 To 31-03-2024", Flow.text(home, R.id.lupd));
        assertEquals(List.of("2024-02-01|2024-03-31"), Flow.query(new File(dir, "dtrng"), "select sdt,edt from t1"));
        // Master still opens, so the rebuilt period is usable.
        Flow.choose(home, "Master");
        assertEquals(masters.class.getName(), Flow.started(home).getComponent().getClassName());
    }

    @Test
    public void changePeriodWithADateLeftEmptyIsRefused() throws Exception {
        Flow.createCompany("Acme", "01/04/2024", null);
        reportopt home = Flow.openCompany("Acme");
        Flow.click(home, R.id.chper);
        // Confirming with both dates empty, then with only the start picked, is refused both
        // times. The header and the table keep the period made at creation.
        ShadowDialog.getLatestDialog().findViewById(R.id.butok).performClick();
        Flow.idle();
        assertEquals("Invalid Date", ShadowToast.getTextOfLatestToast());
        Flow.click(home, R.id.chper);
        Dialog period = ShadowDialog.getLatestDialog();
        pick(period, R.id.finyrfr, 2024, Calendar.JULY, 1);
        period.findViewById(R.id.butok).performClick();
        Flow.idle();
        assertEquals("Invalid Date", ShadowToast.getTextOfLatestToast());
        assertEquals("Cur. Period 01-04-2024 To 31-03-2025", Flow.text(home, R.id.lupd));
        assertEquals(List.of("2024-04-01|2025-03-31"),
                Flow.query(new File(Flow.root(), "Acme/dtrng"), "select sdt,edt from t1"));
    }

    /** A company whose folder can't be made ("comp" is the company list's own file) toasts the errors, no crash. */
    @Test
    public void aCompanyWhoseBooksCannotBeMadeShowsTheErrorsInsteadOfCrashing() throws Exception {
        Flow.createCompany("Acme", "01/04/2024", null);
        int shown = ShadowToast.shownToastCount();
        // A company named comp collides with the company list's own file, so its folder can't be
        // made; at least two new toasts are expected.
        Flow.createCompany("comp", "01/04/2024", null);
        assertTrue(ShadowToast.shownToastCount() > shown + 1);
        // its period can't be read either, so Master opens nothing, even after Acme's was read
        Flow.openCompany("Acme");
        reportopt home = Flow.openCompany("comp");
        Flow.choose(home, "Master");
        assertEquals("Invalid Current Period", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
