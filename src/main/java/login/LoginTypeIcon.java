package login;

import app.login.LoginType;

import app.support.ResourceIds;

public final class LoginTypeIcon {
    public final LoginType type;
    public final String label;
    public final String iconName;
    public final String key;

    public LoginTypeIcon(String label, LoginType type, String iconName, String key) {
        this.label = label;
        this.type = type;
        this.iconName = iconName;
        this.key = key;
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
            default -> ResourceIds.getDrawableId("ic_guest");
        };
    }
}
