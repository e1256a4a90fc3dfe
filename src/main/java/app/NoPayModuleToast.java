package app;

import android.content.Context;
import android.widget.Toast;

import com.hy.sdk.HYSdkApplication;

public final class NoPayModuleToast implements Runnable {
    @Override
    public final void run() {
        // Uses the application context, so no Activity is needed. Run it on a thread with a
        // Looper.
        Context application = HYSdkApplication.getContext();
        String str = "No pay module";
        Toast.makeText(application, str, Toast.LENGTH_SHORT).show();
    }
}
