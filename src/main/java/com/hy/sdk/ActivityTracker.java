/*
 * Keeps the SDK's view of the app's activities in static fields of HYSdkApplication, updated from
 * the platform's lifecycle callbacks. currentActivity follows the most recently created or resumed
 * activity. mainActivity is set from onActivityCreated only while no activity is started.
 * activityCount counts started activities, and isAppInForeground changes only when that count
 * passes between zero and one. Activities are held through WeakReference, so this tracking does
 * not keep a finished activity in memory.
 */
package com.hy.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) {
		HYSdkApplication.currentActivity = new WeakReference<>(activity);
		// The count only rises in onActivityStarted, so an activity created while none is started
		// becomes mainActivity.
		if (HYSdkApplication.activityCount == 0) {
			HYSdkApplication.mainActivity = new WeakReference<>(activity);
		}
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		WeakReference<Activity> weakReference = HYSdkApplication.currentActivity;
		// Clear only if the destroyed activity is still the current one, so destroying an older
		// activity after a newer one resumed keeps the newer reference.
		if (weakReference != null && weakReference.get() == activity) {
			HYSdkApplication.currentActivity.clear();
		}
	}

	@Override
	public final void onActivityPaused(Activity activity) {
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		HYSdkApplication.currentActivity = new WeakReference<>(activity);
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		// When the app switches from activity A to activity B, B starts (count 2) before A stops
		// (count 1), so the flag stays true during the switch.
		if (++HYSdkApplication.activityCount == 1) {
			HYSdkApplication.isAppInForeground = true;
		}
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		if (--HYSdkApplication.activityCount == 0) {
			HYSdkApplication.isAppInForeground = false;
		}
	}
}
