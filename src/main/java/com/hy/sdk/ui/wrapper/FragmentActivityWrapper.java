/*
 * start packs a page type and arguments into an intent. onCreate turns them into a
 * LoginDialogFragment and shows it. onDestroy calls HYSdk.resetLoginState only when the activity
 * is finishing, so the SDK's page flag is cleared only when the page really goes away.
 */
package com.hy.sdk.ui.wrapper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.hy.sdk.HYSdk;

import dialog.LoginDialogFragment;
import dialog.PageType;

import java.util.HashMap;

/**
 * Hosts the SDK's pages: shows a LoginDialogFragment for the page type it was started with and
 * ends with it. The pages' shared flag in HYSdk is cleared when this activity goes.
 */
public class FragmentActivityWrapper extends FragmentActivity {
    private static final String EXTRA_PAGE_TYPE = "pageType";
    private static final String EXTRA_ARGUMENTS = "arguments";

    public static void start(Context context, PageType pageType, HashMap<String, Object> arguments) {
        Intent intent = new Intent(context, FragmentActivityWrapper.class);
        // NEW_TASK lets start be called with any Context, including the application context, which
        // cannot start an activity without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_ARGUMENTS, arguments);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the dialog that was showing, so adding
        // another one here would show it twice.
        if (savedInstanceState != null) {
            return;
        }
        LoginDialogFragment dialog = new LoginDialogFragment();
        dialog.pageType = (PageType) getIntent().getSerializableExtra(EXTRA_PAGE_TYPE);
        dialog.arguments = new Bundle();
        HashMap<String, Object> arguments = (HashMap<String, Object>) getIntent().getSerializableExtra(EXTRA_ARGUMENTS);
        if (arguments != null) {
            for (String key : arguments.keySet()) {
                // Every value becomes a string through String.valueOf: the Integer 5 becomes "5",
                // and a null value becomes "null".
                dialog.arguments.putString(key, String.valueOf(arguments.get(key)));
            }
        }
        dialog.show(getSupportFragmentManager(), "hy_sdk_page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed only to be recreated, so the reset
        // does not happen on a rotation.
        if (isFinishing()) {
            HYSdk.resetLoginState();
        }
    }
}
