/*
 * Checks an address against the platform email pattern, rejecting null or empty input before
 * matching.
 */
package app.support;

import android.util.Patterns;

public abstract class EmailValidator {
    public static boolean isValidEmail(String email) {
        return email != null && !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
