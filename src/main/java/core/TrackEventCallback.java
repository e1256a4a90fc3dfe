package core;

import com.hy.sdk.HYSdk;
import com.hy.sdk.track.EventTrackManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import http.HttpCallback;

/**
 * Callback for the report query request.
 *
 * <p>Parses the response JSON and, for every entry of the {@code d} array,
 * takes the {@code type} as event name, tracks the event with the remaining
 * fields as its data, and passes the event name to
 * {@link SdkApi#reportFinish}.</p>
 *
 * @see ReportQueryTask
 */
public final class TrackEventCallback implements HttpCallback {

    public final SdkApi manager;

    public TrackEventCallback(SdkApi manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String data) {
        SdkHolder.state.logDebug(data);
    }

    @Override
    public void onError(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            // A non-1 response code is ignored silently, with nothing tracked or reported.
            if (code != 1) {
                return;
            }
            JSONArray dArray = jsonObject.getJSONArray("d");

            // Iterate over the array of pending entries.
            for (int i = 0; i < dArray.length(); i++) {
                // All entries share one try block, so a malformed entry stops the remaining ones
                // from being processed.
                JSONObject dObj = dArray.getJSONObject(i);
                String eventType = dObj.getString("type");
                // Removed so the event name is not repeated inside its own data.
                dObj.remove("type");

                HashMap<String, Object> eventData = new HashMap<>();
                for (Iterator<String> it = dObj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    eventData.put(key, dObj.get(key));
                }

                // When "type" was the only field, null is passed instead of an empty map.
                EventTrackManager.innerTrackEvent(
                        HYSdk.getInstance().getContext(),
                        eventType,
                        !eventData.isEmpty() ? eventData : null
                );

                // Runs only after the event has been tracked for this entry.
                SdkApi.reportFinish(eventType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
