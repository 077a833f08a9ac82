/*
 * Runs MainActivity under Robolectric against a MockWebServer on the port of
 * ConstUtils.URL_PREFIX, so that the app's update request gets a canned gateway envelope. Each
 * launch queues one response, sets up the activity and idles the main looper until an AlertDialog
 * shows. The tests then check the dialog's message, its cancelability, the requested path and the
 * URL its positive button opens, or that no dialog appears. The static helpers are shared with the
 * other tests.
 */
package priv.travel.bwth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import priv.travel.bwth.utils.ConstUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets a fresh server, started in setUp and shut down in stopGateway, so queued
     * responses never leak between tests.
     */
    private MockWebServer gateway;

    /** Idles the main looper until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is checked after each idle, with a 20 ms sleep between rounds so that work
        // posted from other threads can land; the method returns false once the deadline passes
        // without a match.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    static AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that was created but is no longer showing counts as none, so callers get null
        // instead of a dismissed dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A gateway where the app's URL_PREFIX (url.prefix, set by the pom) points. */
    public static MockWebServer startGateway() throws Exception {
        MockWebServer gateway = new MockWebServer();
        // Only the port is taken from URL_PREFIX; the server always listens on 127.0.0.1.
        gateway.start(InetAddress.getByName("127.0.0.1"), HttpUrl.get(ConstUtils.URL_PREFIX).port());
        return gateway;
    }

    @Before
    public void setUp() throws Exception {
        gateway = startGateway();
    }

    @After
    public void stopGateway() throws Exception {
        gateway.shutdown();
    }

    private AlertDialog launch(String envelope) throws InterruptedException {
        gateway.enqueue(new MockResponse().setBody(envelope));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits at most 2.5 s; if the launch shows nothing, shownDialog returns null.
        idleUntil(() -> shownDialog() != null, 2500);
        return shownDialog();
    }

    private AlertDialog launchWith(String version, String downloadUrl) throws InterruptedException {
        // The envelope's data is itself a JSON string, so the inner object is escaped twice, once
        // for JSON and once for the Java literal; the expected message is always "New " followed
        // by the version.
        return launch("{\"errorCode\":\"200\",\"status\":\"success\",\"data\":\"{\\\"appUpdate\\\":{\\\"version\\\":\\\""
                + version + "\\\",\\\"content\\\":\\\"New " + version + "\\\",\\\"upgrade\\\":\\\"0\\\",\\\"downloadUrl\\\":\\\""
                + downloadUrl + "\\\"}}\"}");
    }

    private String download(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the positive button is expected to start a VIEW intent, whose data string is
        // the URL that gets opened.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void startPresetsOfflineMiniAndShowsNewerVersion() throws Exception {
        AlertDialog dialog = launchWith("1.1.0", "https://download.travel.example/app.apk");

        // Five preset offline packages, all with versions starting with 1.0., must have reached
        // the container during the launch.
        assertEquals(5, ShadowLog.getLogsForTag("MPNebula").stream()
                .filter(log -> log.msg.startsWith("loadOfflineNebula _h5_json.json _1.0.")).count());
        assertEquals("New 1.1.0", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // The first recorded request is the version query made at launch.
        assertEquals("/query/common/getSelectSysAppUpdatelist", gateway.takeRequest().getRequestUrl().encodedPath());
    }

    @Test
    public void downloadOpensServerUrlOrFallback() throws Exception {
        assertEquals("https://download.travel.example/app.apk", download(launchWith("2.0", "https://download.travel.example/app.apk")));
        // A blank downloadUrl makes the button open the fallback address instead; both launches
        // share this test's gateway, and each takes its own queued response.
        assertEquals("https://www.baidu.com", download(launchWith("2.0", " ")));
    }

    @Test
    public void sameVersionOrErrorEnvelopeShowsNoDialog() throws Exception {
        assertNull(launchWith("1.0.0", ""));
        // An error envelope likewise leaves the app without a dialog.
        assertNull(launch("{\"errorCode\":\"500\",\"status\":\"fail\"}"));
    }
}
