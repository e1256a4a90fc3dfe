/*
 * Posts a parameter map as a JSON body on worker threads and reports the outcome on the main
 * thread. Each attempt runs the interceptors over the map, opens a POST connection with the shared
 * headers and writes the body. On HTTP 200, the text that was read passes back through the
 * interceptors. Other codes and exceptions are retried for up to three attempts; only the last
 * failure reaches handleError.
 */
package http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.hy.sdk.HYSdkApplication;

import interceptor.HeaderInterceptor;
import interceptor.LoggingInterceptor;
import interceptor.RequestInterceptor;
import interceptor.SignInterceptor;

import app.support.ResourceIds;

import core.SdkHolder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class HttpClient {

    public final ThreadPoolExecutor executor;
    /**
     * Set on every connection by configureConnection; starts with only the JSON content type.
     */
    public final HashMap<String, String> headers;
    /**
     * Run in list order, so sortInterceptors must follow any addition.
     */
    public final ArrayList<RequestInterceptor> interceptors;
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Callbacks run on the main looper. A null callback is ignored there instead of failing the
     * worker thread. A received body goes to onError, where every callback parses the server's
     * answer; a failed request goes to onSuccess.
     */
    public static void notifySuccess(HttpCallback callback, String message) {
        mainHandler.post(() -> { if (callback != null) callback.onError(message); });
    }

    public static void notifyError(HttpCallback callback, String error) {
        mainHandler.post(() -> { if (callback != null) callback.onSuccess(error); });
    }

    // Higher priority interceptors run first
    public final void sortInterceptors() {
        // List.sort is stable, so equal priorities keep their adding order; SignInterceptor (1)
        // runs before LoggingInterceptor (0), so the logged body already holds the sign.
        interceptors.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
    }

    public HttpClient() {
        interceptors = new ArrayList<>();
        headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        // Four core threads, up to eight in all, with a 30-second keep-alive; the next line lets
        // core threads end too, so an idle client holds no threads.
        executor = new ThreadPoolExecutor(
            4, 8, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new HttpThreadFactory()
        );
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * volatile makes the fully built client visible to every thread in the double-checked
     * getInstance.
     */
    public static volatile HttpClient instance;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    HttpClient client = new HttpClient();
                    client.interceptors.add(new HeaderInterceptor());
                    client.interceptors.add(new SignInterceptor());
                    client.interceptors.add(new LoggingInterceptor());
                    client.sortInterceptors();
                    // Published only once set up, so no other thread sees it half built.
                    instance = client;
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once. The interceptors change params in place, so the caller's map gains entries
     * such as sign, and they run again over the same map on each retry.
     */
    public final void post(String url, HashMap params, HttpCallback callback) {
        executor.execute(() -> {
            final int MAX_RETRIES = 3;

            for (int attempt = 0; attempt < MAX_RETRIES; attempt++) {
                HttpURLConnection connection = null;

                try {
                    for (RequestInterceptor interceptor : interceptors) {
                        interceptor.interceptRequest(url, params);
                    }

                    URL requestUrl = new URL(url);
                    connection = (HttpURLConnection) requestUrl.openConnection();
                    configureConnection(connection);

                    String jsonBody = new JSONObject(params).toString();
                    writeBody(connection, jsonBody);

                    int responseCode = connection.getResponseCode();
                    // Only 200 counts as success; any other code, 204 included, is retried.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        String message = readStream(inputStream);
                        // Response interceptors run in the same priority order, each receiving the
                        // previous one's output.
                        for (RequestInterceptor interceptor : interceptors) {
                            message = interceptor.interceptResponse(message);
                        }
                        // An empty 200 body is an error with no retry; handleError gets null, so
                        // the message is "Empty response".
                        if(message.isEmpty()){
                            handleError(null, new IOException("Empty response"), callback);
                        }else{
                            notifySuccess(callback, message);
                        }
                        return;
                    } else {
                        if (attempt == MAX_RETRIES - 1) {
                            handleError(connection, new IOException("HTTP " + responseCode), callback);
                        }
                    }
                } catch (Exception e) {
                    if (attempt == MAX_RETRIES - 1) {
                        handleError(connection, e, callback);
                    }
                } finally {
                    // Disconnect runs after handleError, which still reads the status from the
                    // open connection.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // The pause grows: 1 s after the first attempt, 2 s after the second and none
                // after the third. An interrupt only cuts the pause short.
                if (attempt < MAX_RETRIES - 1) {
                    try {
                        Thread.sleep(1000 * (attempt + 1));
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        });
    }

    public final void configureConnection(HttpURLConnection connection) throws ProtocolException {
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoInput(true);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        connection.setDoOutput(true);
        connection.setUseCaches(false);
    }

    /**
     * Closing the writer also closes the connection's output stream, ending the body.
     */
    public static void writeBody(HttpURLConnection connection, String body) throws IOException {
        try (BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8))) {
            writer.write(body);
            writer.flush();
        }
    }

    /**
     * Lines are joined without separators, so "a\nb" reads as "ab".
     */
    public static String readStream(InputStream inputStream) throws IOException {
        StringBuilder response = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        }
        return response.toString();
    }

    /**
     * Prefers "HTTP code: message" from the connection; with no connection, or if reading the
     * status throws, it falls back to the exception text.
     */
    public static void handleError(HttpURLConnection connection, Exception e, HttpCallback callback) {
        String errorMessage;
        try {
            if (connection != null) {
                int responseCode = connection.getResponseCode();
                String responseMessage = connection.getResponseMessage();
                errorMessage = "HTTP " + responseCode + ": " + responseMessage;
            } else {
                errorMessage = e.getMessage();
            }
        } catch (Exception ex) {
            errorMessage = e.getMessage();
        }
        SdkHolder.state.logDebug("Network Error: " + errorMessage);


        // With no active connected network, the caller gets the localized error_network text
        // instead, while the technical message is still logged above.
        ConnectivityManager connectivityManager = (ConnectivityManager) HYSdkApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isNetworkUnavailable = activeNetwork == null || !activeNetwork.isConnected();
        notifyError(callback, isNetworkUnavailable ? HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_network")) : errorMessage);
    }
}
