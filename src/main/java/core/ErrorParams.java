package core;

import java.util.HashMap;

/**
 * Error parameter bundle merged into a purchase error report.
 * Contains a single key {@code "error_message"} with the
 * human-readable error description.
 */
public final class ErrorParams extends HashMap {

    /**
     * Build an error-params map keyed by {@code "error_message"}.
     *
     * @param errorMessage human-readable error detail
     */
    public ErrorParams(String errorMessage) {
        // The key is always inserted, even for a null message, so this map is never empty.
        put("error_message", errorMessage);
    }
}
