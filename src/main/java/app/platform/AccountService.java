package app.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * Hosts must pass activity results to onActivityResult.
 */
public interface AccountService {
    void init();

    //is service is logging?
    boolean isLogging();

    //login at client
    void login(Activity activity);

    //logout at client.
    void logout();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
