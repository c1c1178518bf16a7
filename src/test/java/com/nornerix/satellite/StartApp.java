/*
 * Runs the app's launch path under Robolectric, which records started activities but does not
 * launch them. NornerixActivity is built and the main looper is advanced three seconds so its
 * timed start fires. gateway is then built by hand from the recorded Intent, and its view tree is
 * printed.
 */
package com.nornerix.satellite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches NornerixActivity under Robolectric, lets the splash
 * pass and prints the buttons of the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        NornerixActivity splash = Robolectric.buildActivity(NornerixActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is fixed as gateway. The Intent supplies only the extras and the component
        // name printed below.
        Activity home = Robolectric.buildActivity(gateway.class, next).setup().get();
        System.out.println("Screen: " + next.getComponent().getShortClassName());
        print(home.getWindow().getDecorView());
    }

    /**
     * Depth-first walk from the decor view. Buttons are printed and each ViewGroup's children are
     * visited in index order, so the labels come out in layout order.
     */
    private static void print(View v) {
        if (v instanceof Button) System.out.println("[ " + ((Button) v).getText() + " ]");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
