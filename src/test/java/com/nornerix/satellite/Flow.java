package com.nornerix.satellite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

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
        gateway home = start(gateway.class);
        click(home, R.id.crcmp);
        crecomp form = next(home);
        type(form, R.id.cnm, name);
        type(form, R.id.cadd, address);
        type(form, R.id.finyrfr, books);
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

    /** The row button of a list whose rows show cmpnm, by its text. */
    static Button row(ListView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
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
}
