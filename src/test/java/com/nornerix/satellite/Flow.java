package com.nornerix.satellite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's own screens the way a user does, for the job tests. */
final class Flow {

    static final String MOBILE = "9876543210";

    private Flow() {
    }

    static File root() {
        return new File(Environment.getExternalStorageDirectory(), "nornerix");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the user's number file, as the app's registration does. */
    static void mobileFile() throws IOException {
        root().mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root(), "abc.bin"))) {
            out.write(MOBILE.getBytes());
        }
    }

    /** The intent of the activity started last; the older ones are dropped (the list is app-wide). */
    static Intent started(Activity from) {
        Intent last = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivity() != null) ;
        return last;
    }

    /** Starts the activity that the app started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = started(from);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    static void click(Activity a, int id) {
        ((Button) a.findViewById(id)).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Home → Create Company; fills the form and presses Save. Returns the crecomp screen. */
    static crecomp fillCompany(String name, String address, String books, String password) {
        return fillCompany(name, address, books, books, password);
    }

    /** As above, with the financial year and the books beginning typed apart. */
    static crecomp fillCompany(String name, String address, String year, String books, String password) {
        gateway home = start(gateway.class);
        click(home, R.id.crcmp);
        crecomp form = next(home);
        type(form, R.id.cnm, name);
        type(form, R.id.cadd, address);
        type(form, R.id.finyrfr, year);
        type(form, R.id.bokbefr, books);
        if (password != null) {
            ((CheckBox) form.findViewById(R.id.checkBox1)).setChecked(true);
            type(form, R.id.pws, password);
        }
        click(form, R.id.regisb);
        return form;
    }

    static void createCompany(String name, String books, String password) throws IOException {
        mobileFile();
        fillCompany(name, "1 Main Road", books, password);
    }

    /** The list measured and laid out, so that its rows exist. */
    static ListView laidOut(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list;
    }

    /** The row button of a list whose rows show cmpnm, by its text. */
    static Button row(ListView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            Button b = list.getChildAt(i).findViewById(R.id.cmpnm);
            if (b != null && b.getText().toString().equals(text)) return b;
        }
        throw new AssertionError("no row " + text);
    }

    /** Home → Select Company → the company; returns the comp screen after the tap. */
    static comp tapCompany(String name, boolean util) {
        gateway home = start(gateway.class);
        click(home, util ? R.id.utility : R.id.sc);
        comp list = next(home);
        row((ListView) list.findViewById(R.id.complist), name).performClick();
        idle();
        return list;
    }

    /** Opens an unsecured company: the company home screen, reportopt. */
    static reportopt openCompany(String name) {
        return next(tapCompany(name, false));
    }

    /** Taps the reportopt/utiliy list row with this text. */
    static void choose(Activity a, String text) {
        row((ListView) a.findViewById(R.id.complist), text).performClick();
        idle();
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The text of the TextView with this id. */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Each row of the list with this id as the texts of its views, joined by '|'. */
    static List<String> rows(Activity a, int id) {
        ListView list = laidOut(a.findViewById(id));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)));
        return out;
    }

    /** The texts of the whole list with this id, as the user reads them. */
    static String listTexts(Activity a, int id) {
        return texts(laidOut(a.findViewById(id)));
    }

    /** Books' company home → Reports → each entry of the path in turn; returns the screen opened last. */
    static Activity report(String... path) {
        Activity a = openCompany(Books.COMPANY);
        choose(a, "Reports");
        a = next(a);
        for (String p : path) {
            choose(a, p);
            a = next(a);
        }
        return a;
    }

    /** Export PDF from the options menu as the app builds it; the text of all pages of Books' PDFS/file. */
    static String exportPdf(Activity a, String file) throws IOException {
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(R.id.eap));
        PdfReader r = new PdfReader(new File(Books.dir(), "PDFS/" + file).getPath());
        StringBuilder sb = new StringBuilder();
        for (int p = 1; p <= r.getNumberOfPages(); p++) sb.append(PdfTextExtractor.getTextFromPage(r, p));
        r.close();
        return sb.toString();
    }

    /** Long-presses row pos of listView1, picks the context menu item and answers YES. */
    static void longPress(Activity a, int pos, String item) {
        ListView l = laidOut(a.findViewById(R.id.listView1));
        assertTrue(l.getChildAt(pos).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        ListView ml = menu.getListView();
        for (int i = 0; i < ml.getAdapter().getCount(); i++) items.add(ml.getAdapter().getItem(i).toString());
        shadowOf(menu).clickOnItem(items.indexOf(item));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The rows sql gives from the SQLite file db, columns joined by '|' (a lone NULL column stays null). */
    static List<String> query(File db, String sql) {
        List<String> rows = new ArrayList<>();
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                String row = c.getString(0);
                for (int i = 1; i < c.getColumnCount(); i++) row += "|" + c.getString(i);
                rows.add(row);
            }
        }
        return rows;
    }
}
