/*
 * One stored login choice with its type, account, display name and password; its icon is a
 * drawable looked up by name through ResourceIds.
 */
package login;

import app.login.LoginType;

import app.support.ResourceIds;

public final class LoginTypeIcon {
    public final LoginType type;
    public final String account;
    public final String accountName;
    public final String password;

    /**
     * Takes account before type, unlike the field order.
     */
    public LoginTypeIcon(String account, LoginType type, String accountName, String password) {
        this.account = account;
        this.type = type;
        this.accountName = accountName;
        this.password = password;
    }

    // Icon chosen by the login type
    public final int getIconResId() {
        // Types without a case, such as APPLE, get the guest icon.
        return switch (type) {
            case FACEBOOK -> ResourceIds.getDrawableId("ic_facebook");
            case GOOGLE -> ResourceIds.getDrawableId("ic_google");
            case EMAIL -> ResourceIds.getDrawableId("ic_email");
            case VK -> ResourceIds.getDrawableId("ic_vk");
            case HUAWEI -> ResourceIds.getDrawableId("ic_huawei");
            // Any type without its own case falls back to the guest icon.
            default -> ResourceIds.getDrawableId("ic_guest");
        };
    }
}
