/*
 * Calls RequestUtils.get against the shared local gateway and checks what reaches the callback as
 * "resultCode result". A 200 success envelope gives 1 with the unwrapped data; an error code, an
 * HTTP error or no server gives 0. The tests also check the request's path, its reqData query and
 * the gateway headers.
 */
package priv.travel.bwth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import priv.travel.bwth.MainActivityTest;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {

    private MockWebServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = MainActivityTest.startGateway();
    }

    @After
    public void stopGateway() throws Exception {
        gateway.shutdown();
    }

    private String get() throws Exception {
        JSONObject params = new JSONObject();
        params.put("client", "Android");
        CompletableFuture<String> answer = new CompletableFuture<>();
        RequestUtils.get("/query/test", params, (resultCode, result) -> answer.complete(resultCode + " " + result));
        // Blocks the test thread for up to 5 s waiting for the callback, which may run on another
        // thread.
        return answer.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void successEnvelopeHandsOnData() throws Exception {
        gateway.enqueue(new MockResponse().setBody("{\"errorCode\":\"200\",\"status\":\"success\",\"data\":\"{\\\"k\\\":1}\"}"));

        // The data field's escaped JSON string comes back unescaped.
        assertEquals("1 {\"k\":1}", get());
        RecordedRequest request = gateway.takeRequest();
        assertEquals("/query/test", request.getRequestUrl().encodedPath());
        assertEquals("{\"appid\":\"\"}", request.getRequestUrl().queryParameter("reqData"));
        assertEquals("RELEASE", request.getHeader("X-Ca-Stage"));
        assertFalse(request.getHeader("X-Ca-Signature").isEmpty());
    }

    @Test
    public void errorEnvelopeHttpErrorAndNoConnectionGiveZero() throws Exception {
        gateway.enqueue(new MockResponse().setBody("{\"errorCode\":\"401\",\"status\":\"success\",\"data\":\"x\"}"));
        // A non-200 errorCode gives 0 even though the status says success.
        assertEquals('0', get().charAt(0));
        gateway.enqueue(new MockResponse().setResponseCode(500).setBody("{\"errorCode\":\"200\",\"status\":\"success\"}"));
        // HTTP 500 gives 0 even with a 200 envelope.
        assertEquals('0', get().charAt(0));
        // With the server down, the connection fails and the callback still runs with 0.
        gateway.shutdown();
        assertEquals('0', get().charAt(0));
    }
}
