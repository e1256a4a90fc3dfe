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

    // Icon chosen by the login type's position in its enum
    public final int getIconResId() {
        // The icon depends on the declaration order of LoginType, so reordering the constants
        // changes the icons. Ordinals without a case, such as 1, get the guest icon.
        return switch (type.ordinal()) {
            case 0 -> ResourceIds.getDrawableId("ic_facebook");
            case 2 -> ResourceIds.getDrawableId("ic_google");
            case 3 -> ResourceIds.getDrawableId("ic_email");
            case 9 -> ResourceIds.getDrawableId("ic_vk");
            case 10 -> ResourceIds.getDrawableId("ic_huawei");
            default -> ResourceIds.getDrawableId("ic_guest");
        };
    }
}
