/*
 * Holds a shared, unsynchronized map of strings; getCached returns an empty string for a missing
 * key instead of null.
 */
package app.auth;

import java.util.HashMap;

public abstract class StringCache {
    public static final HashMap cache = new HashMap<String, String>();

    public static String getCached(String k) {
        return cache.containsKey(k) ? (String)cache.get(k) : "";
    }
}
