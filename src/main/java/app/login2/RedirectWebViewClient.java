package app.login2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hy.sdk.HYSdkApplication;

import java.util.HashMap;
import java.util.Map;

import app.SdkCore;
import core.PaySubmitCallback;
import core.SdkHolder;
import core.SdkUtils;
import http.HttpClient;

/**
 * Keeps navigation to the opened page's host or the SDK server inside the WebView, opens other
 * sites in the browser, and toggles loading. On a redirect carrying haoyou_order_id, it queries
 * the order status.
 */
public final class RedirectWebViewClient extends WebViewClient {

	public final WebViewFragment fragment;

	public RedirectWebViewClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		SdkHolder.state.logDebug("页面重定向: url:" + url);
		// Only pages that have the order id and lack "CallbackUrl" trigger the query.
		if (url.contains("haoyou_order_id") && !url.contains("CallbackUrl")) {
			String outOrderId = null;
			Map<String, String> params = new HashMap<>();
			// For example, "x?a=1&haoyou_order_id=9" maps haoyou_order_id to "9". Values are not
			// URL-decoded.
			String[] paramsArray = url.substring(url.indexOf('?') + 1).split("&");
			for (String param : paramsArray) {
				// Limit 2 keeps any '=' inside a value. Pieces without '=' are skipped.
				String[] keyValue = param.split("=", 2);
				if (keyValue.length == 2) {
					params.put(keyValue[0], keyValue[1]);
				}
			}
			outOrderId = params.get("haoyou_order_id");
			Context context = HYSdkApplication.getContext();
			OrderStatusCallback statusCallback = new OrderStatusCallback(RedirectWebViewClient.this);
			// Query the H5 order status on the server
			HashMap requestParams = new HashMap<>();
			requestParams.put("order_no", outOrderId);
			SdkUtils utils = SdkHolder.state;
			// These maps are added after order_no, so a key with the same name would replace it.
			requestParams.putAll(utils.buildCommonParams(context));
			requestParams.putAll(utils.buildDeviceParams(context));
			requestParams.putAll(utils.buildAppParams(context));
			String requestUrl = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/WebPayment/H5orderStatus";
			HttpClient.getInstance().post(requestUrl, requestParams, new PaySubmitCallback(statusCallback));
		}
		// Runs for every finished page, pairing with onPageStarted.
		this.fragment.setLoadingAsync(false);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		this.fragment.setLoadingAsync(true);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the page's own host and the SDK server here; any other site goes to the browser, away
		// from this WebView's bridge. Returns true either way.
		String host = Uri.parse(url).getHost();
		if (host != null && (host.equals(Uri.parse(String.valueOf(fragment.url)).getHost())
				|| host.equals(Uri.parse(SdkCore.getInstance().roleManager.getServerUrl()).getHost()))) {
			view.loadUrl(url);
		} else {
			SdkUtils.openUrl(url);
		}
		return true;
	}
}
