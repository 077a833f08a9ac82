/*
 * Exercises AssistUtils under Robolectric, with MainActivity set up before every test. The tests
 * cover finding the main activity, loading an image from a local MockWebServer, reading asset
 * files as text or bytes, inflating a layout with the main activity as context, and posting a
 * result string to a Handler.
 */
package priv.travel.bwth.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static priv.travel.bwth.MainActivityTest.idleUntil;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import priv.travel.bwth.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AssistUtilsTest {

    /**
     * Must match the test asset config.json byte for byte, including the trailing newline.
     */
    private static final String CONFIG = "{\"name\":\"config\",\"items\":[1,2,3]}\n";

    private Activity main;

    @Before
    public void launch() {
        // Launched for every test because the getMainActivity and getInflaterView checks compare
        // against this instance.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void getMainActivityFindsLaunchedMainActivity() {
        assertSame(main, AssistUtils.getMainActivity());
    }

    @Test
    public void loadImageViewShowsServedImage() throws Exception {
        MockWebServer images = new MockWebServer();
        images.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0))));
        // Port 0 lets the system pick a free port, and images.url then gives the matching address.
        images.start(InetAddress.getByName("127.0.0.1"), 0);
        ImageView view = new ImageView(main);
        try {
            AssistUtils.loadImageView(view, images.url("/logo.png").toString());
            // The drawable is not set synchronously, so the test idles the main looper for up to 5
            // s until a bitmap drawable appears.
            assertTrue(idleUntil(() -> view.getDrawable() instanceof BitmapDrawable, 5000));
        } finally {
            images.shutdown();
        }
        ImageView untouched = new ImageView(main);
        // A blank URL and a null view are both ignored without throwing; the view given a blank
        // URL must stay empty.
        AssistUtils.loadImageView(untouched, " ");
        AssistUtils.loadImageView(null, "http://127.0.0.1/logo.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(untouched.getDrawable());
    }

    @Test
    public void assetsConfigReadsTextAndBytes() {
        assertEquals(CONFIG, AssistUtils.getAssetsConfigString("config.json"));
        // A null context still reads the asset.
        assertArrayEquals(CONFIG.getBytes(), AssistUtils.getAssetsConfigBytes(null, "config.json"));
        // A blank or missing name gives an empty string from the text reader and null from the
        // byte reader.
        assertEquals("", AssistUtils.getAssetsConfigString(" "));
        assertNull(AssistUtils.getAssetsConfigBytes(main, " "));
        assertEquals("", AssistUtils.getAssetsConfigString("missing.json"));
        assertNull(AssistUtils.getAssetsConfigBytes(main, "missing.json"));
    }

    @Test
    public void getInflaterViewInflatesWithMainActivity() {
        TextView view = (TextView) AssistUtils.getInflaterView(android.R.layout.simple_list_item_1);
        assertSame(main, view.getContext());
        // Layout id 0 gives null instead of an exception.
        assertNull(AssistUtils.getInflaterView(0));
    }

    @Test
    public void sendHandlerMessageDeliversCodeAndResult() {
        Message[] received = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            // Copied because the looper recycles the message once the callback returns.
            received[0] = Message.obtain(msg);
            return true;
        });
        AssistUtils.sendHandlerMessage(handler, 2001, "{\"k\":1}");
        // A null handler is skipped silently.
        AssistUtils.sendHandlerMessage(null, 2002, "x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2001, received[0].what);
        // The result string travels in the message's data Bundle under the key "result".
        assertEquals("{\"k\":1}", received[0].getData().getString("result"));
    }
}
