/*
 * Callback with no arguments and no result, run through onAction.
 */
package app.login2;

public interface ActionListener {
    void onAction();
}
