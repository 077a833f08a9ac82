/*
 * Drives AssistUtils.openMPaasById and LNebulaUtils' online and offline mini-program calls against
 * the MPNebula stub, then reads back what the stub logged under its tag. The offline checks rely
 * on the stub's static preset list, which decides whether updateOfflineMini reports success and
 * shows a toast.
 */
package priv.travel.bwth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.mpaas.nebula.adapter.api.MPNebula;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {

    /** What the container was asked, as it logs it. */
    private static List<String> containerLog() {
        return ShadowLog.getLogsForTag("MPNebula").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void openMPaasByIdStartsPageWithParamsWithoutTitleBar() {
        AssistUtils.openMPaasById("app1", "pages/index", "id=7");
        AssistUtils.openMPaasById("app2", " ", null);
        // A blank app id starts nothing, and a blank page with null params starts the app without
        // those keys, so only two calls are logged.
        AssistUtils.openMPaasById(" ", "pages/index", "id=7");

        List<String> log = containerLog();
        assertEquals(2, log.size());
        // The lookaheads match each key wherever it falls in the printed Bundle.
        assertTrue(log.get(0), log.get(0).matches("startApp app1 (?=.*page=pages/index)(?=.*params=id=7)(?=.*showTitleBar=false).*"));
        assertTrue(log.get(1), log.get(1).matches("startApp app2 (?!.*page=)(?!.*params=)(?=.*showTitleBar=false).*"));
    }

    @Test
    public void startOnlineMiniKeepsCallersBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("query", "a=1");
        LNebulaUtils.startOnlineMini("app3", bundle);
        // Even without a bundle, the call turns the title bar off.
        LNebulaUtils.startOnlineMini("app4");

        List<String> log = containerLog();
        assertTrue(log.get(0), log.get(0).matches("startApp app3 (?=.*query=a=1)(?=.*showTitleBar=false).*"));
        assertTrue(log.get(1), log.get(1).matches("startApp app4 .*showTitleBar=false.*"));
    }

    @Test
    public void offlineMiniPresetOnUiThreadThenUpdated() throws Exception {
        Field presets = MPNebula.class.getDeclaredField("presets");
        presets.setAccessible(true);
        ((List<?>) presets.get(null)).clear();
        LNebulaUtils.updateOfflineMini();
        assertNull(ShadowToast.getLatestToast());

        LNebulaUtils.startOfflineMini();
        // The one entry is the updateAllApp line from the call above; startOfflineMini posts its
        // preset loading to the main looper, which has not run yet.
        assertEquals(1, containerLog().size());
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the second of the five presets, which load once the looper idles.
        assertEquals("loadOfflineNebula _h5_json.json _1.0.2.0  1.0.2.0", containerLog().get(2));
        assertEquals(6, containerLog().size());

        LNebulaUtils.updateOfflineMini();
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("更新到最新资源!", message.getText().toString());
    }
}
