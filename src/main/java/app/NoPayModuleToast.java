/*
 * Runnable that shows a short "No pay module" toast using the SDK application's context.
 */
package app;

import android.widget.Toast;

import com.hy.sdk.HYSdkApplication;

public final class NoPayModuleToast implements Runnable {
    @Override
    public final void run() {
        Toast.makeText(HYSdkApplication.getContext(), "No pay module", Toast.LENGTH_SHORT).show();
    }
}
