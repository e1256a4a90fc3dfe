/*
 * Code 1007 shows a web view from the message string; any other code is passed to the core
 * callback as -3.
 */
package com.hy.sdk;

import app.SdkCore;
import core.ResultCallback;

public final class CallbackDispatcher implements ResultCallback {
	@Override
	public final void callback(int code, Object message) {
		if (code == 1007) {
			HYSdk.showWebview((String) message);
		} else {
			SdkCore.getInstance().callback.callback(-3, message);
		}
	}
}
