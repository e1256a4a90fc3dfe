package core;

import com.hy.sdk.bean.HYLoginResult;

import java.util.HashMap;

import app.SdkCore;
import http.HttpClient;

/**
 * Task that queries the {@code /v1/Report/Query} endpoint with
 * {@code game}, {@code uid}, and {@code token} parameters.  The response is
 * routed to {@link TrackEventCallback}.
 *
 * @see TrackEventCallback
 */
public final class ReportQueryTask implements Runnable {

    public final SdkApi manager;

    /** @param manager the SDK core manager */
    public ReportQueryTask(SdkApi manager) { this.manager = manager; }

    @Override
    public void run() {
        // Without a login result, only "game" is sent, with no uid or token.
        HashMap params = new HashMap<>();
        params.put("game", SdkCore.getInstance().roleManager.getGameId());
        SdkUtils state = SdkHolder.state;
        HYLoginResult loginResult = state.loginResult;
        if (loginResult != null) {
            params.put("uid", loginResult.getD().getUid());
            params.put("token", state.loginResult.getD().getToken());
        }
        String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/Report/Query";
        // The response is parsed by TrackEventCallback, which tracks and finishes each returned
        // entry.
        HttpClient.getInstance().post(url, params, new TrackEventCallback(manager));
    }
}
