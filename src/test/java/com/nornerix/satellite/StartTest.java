/*
 * Checks the splash timing, the exit dialog and the home menu under Robolectric by reading the
 * Intents the activities record rather than opening the next screens. The splash tests advance the
 * main looper by set amounts, and each one confirms whether the gateway Intent was requested by
 * then. The menu test clicks each home button in turn through press and checks both the target
 * class and the static Global flags the click writes, so the order of presses matters for those
 * flags.
 */
package com.nornerix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the splash, its exit question, and the home menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensGatewayAfterThreeSeconds() {
        NornerixActivity splash = Robolectric.buildActivity(NornerixActivity.class).setup().get();
        // 2900 ms then 200 ms more places the start between 2.9 s and 3.1 s of looper time. The
        // first check returns null only if nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(gateway.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksToExitAndYesStopsTheSplash() {
        NornerixActivity splash = Robolectric.buildActivity(NornerixActivity.class).setup().get();
        splash.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Four seconds passes the 3 s mark, so a null here shows the finished splash never
        // requests the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Clicks the Button with the given id and returns the Intent it started, or null. Reading the
     * Intent removes it, so each press sees only its own.
     */
    private Intent press(Activity home, int id) {
        ((Button) home.findViewById(id)).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenTheirScreensWithTheirFlags() {
        gateway home = Robolectric.buildActivity(gateway.class).setup().get();
        // Global fields are static and outlive activities, so each flag is first set opposite to
        // the value the button should write. For example, isutil is set true, and the sc press
        // must clear it.
        Global.isutil = true;
        assertEquals(comp.class.getName(), press(home, R.id.sc).getComponent().getClassName());
        assertFalse(Global.isutil);
        assertEquals(comp.class.getName(), press(home, R.id.utility).getComponent().getClassName());
        assertTrue(Global.isutil);
        Global.iscompedit = "yes";
        assertEquals(crecomp.class.getName(), press(home, R.id.crcmp).getComponent().getClassName());
        // == compares references. It passes only if the code assigns the literal "no", which Java
        // interns; an equal string built at run time would fail.
        assertTrue(Global.iscompedit == "no");
        assertEquals(licinfo.class.getName(), press(home, R.id.linfo).getComponent().getClassName());
        assertEquals(contus.class.getName(), press(home, R.id.cu).getComponent().getClassName());
        assertEquals(faq.class.getName(), press(home, R.id.qt).getComponent().getClassName());
    }
}
