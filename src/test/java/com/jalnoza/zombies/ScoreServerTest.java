/*
 * Runs the online plug-in's score calls against a local score server and checks the messages they
 * report. Each test stores a server address in the "pl_online" preferences, builds an activity
 * with Device.withoutGame and takes the plug-in from its mPluginOnline field. The calls return
 * nothing, so await polls Phone.Messages for a request code with its "x y" text. The cases are a
 * live server, a closed server whose call reports "0 0", and a socket that never answers, where
 * the main looper must stay quick.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalnoza.pl_online.GoogleData;
import com.jalnoza.pl_online.PluginOnline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.Device;
import standin.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreServerTest {

    /**
     * commit writes synchronously, so the address is stored before the test builds the activity
     * that reads it.
     */
    private static void pointAt(String server) {
        RuntimeEnvironment.getApplication().getSharedPreferences("pl_online", Context.MODE_PRIVATE)
                .edit().putString("server", server).commit();
    }

    /** Waits for the plug-in's thread to report, as the UI thread idles meanwhile. */
    private static void await(BooleanSupplier reported) throws InterruptedException {
        // Polls every 20 ms for at most 20 s (20_000_000_000 ns). idle runs the tasks already
        // queued on the main looper, so reports posted there can arrive while the test thread
        // waits.
        for (long end = System.nanoTime() + 20_000_000_000L; !reported.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("no report in time", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Only the inc report is awaited, so the get and set checks assume those reports come in
     * first. From "0 0" (no score yet), set stores 30 20 and inc raises only the first number,
     * giving "31 20".
     */
    @Test
    public void getSetAndIncReportTheServersScores() throws Exception {
        try (ScoreServer server = new ScoreServer()) {
            pointAt(server.url());
            AndroidActivity activity = Device.withoutGame();
            Phone.Messages messages = new Phone.Messages(activity);
            PluginOnline online = Phone.field(activity, "mPluginOnline");

            online.getServerScore();
            online.setServerScore("set", 30, 20);
            online.incServerScore("inc", "android");
            await(() -> messages.has(GoogleData.RC_SERVER_INC_SCORE, "31 20"));
            assertTrue(messages.has(GoogleData.RC_SERVER_GET_SCORE, "0 0"));
            assertTrue(messages.has(GoogleData.RC_SERVER_SET_SCORE, "30 20"));
        }
    }

    @Test
    public void anUnreachableServerReportsZeros() throws Exception {
        // Opening and then closing the server gives a URL that nothing answers, so the set of 30
        // 20 reports "0 0".
        ScoreServer gone = new ScoreServer();
        gone.close();
        pointAt(gone.url());
        AndroidActivity activity = Device.withoutGame();
        Phone.Messages messages = new Phone.Messages(activity);
        PluginOnline online = Phone.field(activity, "mPluginOnline");
        online.setServerScore("set", 30, 20);
        await(() -> messages.has(GoogleData.RC_SERVER_SET_SCORE, "0 0"));
    }

    @Test
    public void aServerThatIsSlowToAnswerLeavesTheUiThreadFree() throws Exception {
        // Port 0 picks a free port, and nothing is accepted yet, so the plug-in's request waits
        // with no answer.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            pointAt("http://127.0.0.1:" + slow.getLocalPort());
            AndroidActivity activity = Device.withoutGame();
            Phone.Messages messages = new Phone.Messages(activity);
            PluginOnline online = Phone.field(activity, "mPluginOnline");
            online.getServerScore();
            long start = System.nanoTime();
            // This idle must take under 2 s (2_000_000_000 ns) while the request hangs, which
            // holds only if the request is not made on the UI thread.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(System.nanoTime() - start < 2_000_000_000L);
            // Accepting and closing the pending connection ends the request with no answer, and
            // the plug-in then reports "0 0".
            slow.accept().close();
            slow.close();
            await(() -> messages.has(GoogleData.RC_SERVER_GET_SCORE, "0 0"));
        }
    }
}
