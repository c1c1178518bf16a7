/*
 * Robolectric tests for the FAQ screen and the GCM push handler against a real local HTTP server:
 * a Python script started per test on port 80. Its request log, written under target, is searched
 * for the URLs the app posted to. The hosts line must map the message server's name to loopback,
 * or the requests would not reach this server. Each test first checks that the port is free and
 * kills its server afterwards, so two servers never overlap.
 */
package com.nornerix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26 (FAQ) and 27 (push messages), against the stand-in servers of stubs/standin.py. */
@RunWith(RobolectricTestRunner.class)
public class FaqPushTest {

    private static final File LOG = new File("target/standin.log");
    private Process server;

    @Before
    public void portFree() throws Exception {
        // A successful connect means something already listens on port 80, and the app would talk
        // to it instead of this test's server. A refused connect is the expected case.
        try (Socket s = new Socket("127.0.0.1", 80)) {
            fail("port 80 is taken: stop the running stand-in, the tests start their own");
        } catch (IOException free) {
        }
    }

    @After
    public void stop() throws Exception {
        // server stays null in tests that never start it. waitFor lets the process end and free
        // the port before the next test's check.
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    /** Starts the stand-in; its request log goes to target/standin.log. */
    private void standIn() throws Exception {
        assertTrue("add the hosts line of README.md to /etc/hosts",
                InetAddress.getByName("www.msgserver.example").isLoopbackAddress());
        // The -u flag keeps Python's output unbuffered, so each request reaches the log as it is
        // served. stderr goes to the same file for the failure message.
        server = new ProcessBuilder("python3", "-u", "stubs/standin.py")
                .redirectErrorStream(true).redirectOutput(LOG).start();
        // Polls up to 200 times, 50 ms apart (about 10 seconds), until the port accepts a
        // connection. It stops early if the process exits, then fails with the log contents.
        for (int i = 0; i < 200 && server.isAlive(); i++) {
            try (Socket s = new Socket("127.0.0.1", 80)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        fail("stand-in did not start: " + new String(Files.readAllBytes(LOG.toPath())));
    }

    private static faq openFaq() {
        gateway home = Flow.start(gateway.class);
        Flow.click(home, R.id.qt);
        return Flow.next(home);
    }

    @Test
    public void faqListsTheServersQuestionsAndATapShowsTheAnswer() throws Exception {
        standIn();
        ListView list = openFaq().findViewById(R.id.complist);
        // idle() runs the queued UI work so the list has its rows before they are read.
        Flow.idle();
        // The expected text alternates question and answer, in the order the server returned them.
        assertEquals("Who should use ?|All Business Owners who wants to keep an eye on transactions"
                + " happening at office, while roaming around the world.|Where is my data kept ?|On the"
                + " phone's storage, in the folder nornerix, one folder for each company.|How do I close"
                + " the year ?|Utilities, Year End: the year is archived and the closing balances become"
                + " the new opening balances.|", Flow.texts(list));
        View row = list.getChildAt(1);
        // Full height is the question view plus the answer's laid-out text. Before the tap the row
        // is shorter than that, so the answer is collapsed; after tapping position 1 the row is at
        // least that tall.
        int full = row.findViewById(R.id.qts).getHeight()
                + ((TextView) row.findViewById(R.id.ans)).getLayout().getHeight();
        assertTrue(row.getHeight() < full);
        list.performItemClick(row, 1, 1);
        Flow.idle();
        assertTrue(row.getHeight() >= full);
    }

    @Test
    public void withoutTheFaqServerItSaysSoAndGoesHome() {
        // No server is started, so no questions come back: the screen toasts and starts gateway.
        faq screen = openFaq();
        assertEquals("No Questions found Yet!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(gateway.class.getName(), Flow.started(screen).getComponent().getClassName());
    }

    /** Starts GCMIntentService with a push and waits until it has handled it. */
    private static void push(String message) throws Exception {
        // Pushes arrive with this GCM action. The message extra is the text expected unchanged in
        // the broadcast asserted later.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message);
        ServiceController<GCMIntentService> service =
                Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
        // GCMBaseIntentService handles the intent off the main thread and stops itself when done.
        // Waiting up to about 10 seconds for that stop means the stored messages and the log are
        // complete before the asserts.
        for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) Thread.sleep(50);
        service.destroy();
        Flow.idle();
    }

    private static String messages() {
        StringBuilder sb = new StringBuilder();
        // Each row comes back as msg|dt|frm in insert order and ends with ';', so no rows gives an
        // empty string.
        for (String row : Flow.query(new File(Flow.root(), "mymsg"), "select msg, dt, frm from t1 order by id"))
            sb.append(row).append(';');
        return sb.toString();
    }

    private static String log() throws IOException {
        return new String(Files.readAllBytes(LOG.toPath()));
    }

    @Test
    public void aPushStoresTheUsersMessagesAcknowledgesThemAndBroadcasts() throws Exception {
        standIn();
        Flow.mobileFile();
        push("2 new messages");
        // Both messages for this number are stored with text, time and sender, then the app posts
        // fupd.php with the same id as its acknowledgement.
        assertEquals("Cash sales today Rs. 12500|17-12-2026 10:15|Office;"
                + "Bank balance Rs. 80400|17-12-2026 18:40|Accounts;", messages());
        assertTrue(log().contains("POST /T2Mp/mesnger/fupd.php?id=" + Flow.MOBILE + " "));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the one displayMessage sent, carrying the push text as its message
        // extra.
        Intent shown = sent.get(sent.size() - 1);
        assertEquals("com.nornerix.satellite", shown.getAction());
        assertEquals("2 new messages", shown.getStringExtra("message"));
    }

    @Test
    public void withNoNewMessagesNothingIsStoredNorAcknowledged() throws Exception {
        standIn();
        Flow.root().mkdirs();
        // The fetch sends the number in abc.bin under the root as its id, so writing it here picks
        // which reply the server gives.
        Files.write(new File(Flow.root(), "abc.bin").toPath(), "1234567890".getBytes());
        push("nothing new");
        assertEquals("", messages());
        assertTrue(log().contains("POST /T2Mp/mesnger/jfirst1.php?id=1234567890 "));
        // Nothing was stored, so no fupd.php request is made.
        assertFalse(log().contains("fupd.php"));
    }

    @Test
    public void aPushKeepsEachMessagesSenderAndTimeAndOnlyTheAppHearsTheBroadcast() throws Exception {
        standIn();
        Flow.root().mkdirs();
        Files.write(new File(Flow.root(), "abc.bin").toPath(), "9000000001".getBytes());
        List<String> heard = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("com.nornerix.satellite"));
        push("2 new messages");
        // The message without text is dropped; the one without a sender keeps its own time.
        assertEquals("Rent paid|18-12-2026 11:30|;Stock low|18-12-2026 12:00|Store;", messages());
        assertTrue(log().contains("POST /T2Mp/mesnger/fupd.php?id=9000000001 "));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The broadcast is limited to the app's own package, and the receiver registered above
        // hears it exactly once.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.get(sent.size() - 1).getPackage());
        assertEquals(List.of("2 new messages"), heard);
    }
}
