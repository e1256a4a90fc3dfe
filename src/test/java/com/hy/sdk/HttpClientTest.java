/*
 * Pins how HttpClient routes its answers, which the core's callbacks depend on. A body received
 * from StandIn goes to onError, and a request that fails goes to onSuccess with the failure text.
 * recorder labels each delivery by what arrived, not by which method was called, so both the kind
 * and the order can be checked from one list.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;

import http.HttpCallback;
import http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The contract every core callback rests on: a received body goes to onError (where it is parsed),
 * a request that fails its three attempts goes to onSuccess with the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final List<String> delivered = new ArrayList<>();

    private HttpCallback recorder() {
        return new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The label names the content, because onSuccess gets the failure.
                delivered.add("failure: " + response);
            }

            @Override
            public void onError(String error) {
                delivered.add("body: " + error);
            }
        };
    }

    @Test
    public void aBodyIsHandedToOnErrorAndAFailureToOnSuccess() throws Exception {
        StandIn.start();
        HashMap<String, Object> params = new HashMap<>();
        params.put("game", "1001");
        HttpClient.getInstance().post(StandIn.BASE + "/v1/Report/Query", params, recorder());
        // One delivery per request, so counting deliveries tells when each answer arrived.
        StandIn.await(() -> delivered.size() == 1);
        // Strips the label and parses the rest as JSON, which shows a full body came through
        // onError.
        assertEquals(1, new JSONObject(delivered.get(0).substring("body: ".length())).getInt("code"));

        HttpClient.getInstance().post(StandIn.BASE + "/v1/NoSuchRoute", new HashMap<>(), recorder());
        StandIn.await(() -> delivered.size() == 2);
        // The unknown route is answered 404, and the status line arrives at onSuccess.
        assertEquals("failure: HTTP 404: Not Found", delivered.get(1));
    }
}
