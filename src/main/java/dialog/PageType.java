/*
 * Page kinds checked by LoginDialogFragment.onCreateView to choose its first page.
 */
package dialog;

public enum PageType {
    LOGIN,
    ACCOUNT_CENTER,
    BIND,
    QUICK_LOGIN,
    MESSAGE,
    WEBVIEW,
    PAY,
    PAY_LOGIN,
    HW_LOGIN,
    Pay_Type
}
