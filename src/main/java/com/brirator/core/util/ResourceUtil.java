/*
 * Resolves string and integer resources by name at run time with getIdentifier in the application
 * package, and builds contexts for another locale. The finders read ContextUtil's application
 * context, which must already be set. A name that is empty or unknown yields id 0, which Android
 * never assigns to a resource, so 0 means not found.
 */
package com.brirator.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Resources looked up by name in the app's package, so channel builds can ship their own values.
 */
public class ResourceUtil {

    /**
     * "" when the app has no string of that name.
     */
    public static String findStringByName(String name) {
        Context context = ContextUtil.getApplicationContext();
        int id = TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * 0 when the app has no integer of that name.
     */
    public static int findIntegerByName(String name) {
        Context context = ContextUtil.getApplicationContext();
        int id = TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "integer", context.getPackageName());
        return id == 0 ? 0 : context.getResources().getInteger(id);
    }

    public static Locale getAppLocale(Context context) {
        // The first locale of the list is the user's top preference.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * A context whose resources use the given language tag (e.g. "en", "ja"); with no language
     * the context is returned unchanged.
     */
    public static Context changeLocale(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        // Copied so the given context's own configuration is left untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(configuration);
    }
}
