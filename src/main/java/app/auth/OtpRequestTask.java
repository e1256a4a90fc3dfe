/*
 * Sends a phone number to an OTP service on a background thread and reports the outcome to a web
 * page. doInBackground posts a signed JSON body and parses the reply; onPostExecute then runs on
 * the main thread, finds the fragment through the listener's bridge, and calls a JavaScript
 * function with either the success payload or an error message. What passes between the two steps
 * is the parsed body, an empty object after an exception, or null after a non-200 status.
 */
package app.auth;

import android.os.AsyncTask;
import android.util.Log;

import core.SdkHolder;
import core.SdkUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.login2.OtpRequestListener;
import app.login2.WebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpRequestTask extends AsyncTask<String, Void, JSONObject> {
    public final OtpRequestCallback callback;

    public OtpRequestTask(OtpRequestListener callback) {
        this.callback = callback;
    }

    @Override
    public final JSONObject doInBackground(String[] inputArr) {
        // Only the first argument, the phone number, is read, so execute must be given at least
        // one.
        String input = inputArr[0];

        try {
            // The address is parsed once chosen, so the test host works whatever the other one is.
            String url = "";
            if ("1".equals(SdkUtils.getInitParam("is_open_vietname_test_url"))) {
                url = "https://otp-dev.example/otp/request";
            }
            URL sUrl = new URL(url);
            SdkHolder.state.logDebug("otp request: " + sUrl.toString());

            HttpURLConnection conn = (HttpURLConnection) sUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("service-id", "");

            JSONObject requestBody = new JSONObject();
            requestBody.put("phoneNumber", input);

            String postData = requestBody.toString();
            // The signature is taken from the same object serialized above, so the body must not
            // change after this point.
            String signature = RequestSigner.sign(requestBody);
            conn.setRequestProperty("signature", signature);

            conn.setDoOutput(true);
            try (OutputStream os = conn.getOutputStream(); BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8))) {
                writer.write(postData);
                writer.flush();
            }

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder response = new StringBuilder();
                // Lines are joined without separators, which leaves JSON intact because newlines
                // between tokens are only whitespace.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                }
                return new JSONObject(response.toString());
            } else {
                Log.e("", "OTPService HTTP error code: " + responseCode);
            }
        } catch (Exception e) {
            Log.e("", "OTPService Error in OTP request", e);
            // Unlike null, an empty object reaches the getString call in onPostExecute and fails
            // there, so the page gets the JSON exception message instead of the plain "error".
            return new JSONObject();
        }
        return null;
    }

    @Override
    public final void onPostExecute(JSONObject result) {
        WebViewFragment fragment = null;
        // Nothing is sent if there is no listener or its fragment reference has been cleared, so a
        // closed screen is skipped.
        if ((callback != null) && ((fragment = ((OtpRequestListener) callback).bridge.fragmentRef.get()) != null)) {
            if (result != null) {
                try {
                    // Status "001" marks success; any other code sends errorMessage, and optString
                    // gives an empty string when that field is missing.
                    if ("001".equals(result.getString("statusCode"))) {
                        fragment.callJs("opt_result_success", new String[]{result.getJSONObject("objectResponse").getString("")});
                    } else {
                        fragment.callJs("opt_result_error", new String[]{result.optString("errorMessage")});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fragment.callJs("opt_result_error", new String[]{e.getLocalizedMessage()});
                }
            } else {
                fragment.callJs("opt_result_error", new String[]{"error"});
            }
        }
    }
}
