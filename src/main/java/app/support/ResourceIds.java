/*
 * Looks up resource IDs by name at runtime in the application's own package, for drawables, view
 * IDs, layouts and strings, and resolves the link text color. Each lookup uses getIdentifier,
 * which returns 0 when no resource of that name and type exists, so callers must check for 0
 * before using the ID.
 */
package app.support;

import androidx.core.content.ContextCompat;

import com.hy.sdk.HYSdkApplication;

public abstract class ResourceIds {

    static public int getDrawableId(String name) {
        return HYSdkApplication.getContext().getResources().getIdentifier(name, "drawable", HYSdkApplication.getContext().getPackageName());
    }

    static public int getResourceId(String name) {
        return HYSdkApplication.getContext().getResources().getIdentifier(name, "id", HYSdkApplication.getContext().getPackageName());
    }

    static public int getLayoutId(String name) {
        return HYSdkApplication.getContext().getResources().getIdentifier(name, "layout", HYSdkApplication.getContext().getPackageName());
    }

    static public int getStringId(String name) {
        return HYSdkApplication.getContext().getResources().getIdentifier(name, "string", HYSdkApplication.getContext().getPackageName());
    }

    public static int getLinkTextColor() {
        // If link_text_color is missing, the looked-up ID is 0 and getColor throws
        // Resources.NotFoundException rather than returning a default color.
        return ContextCompat.getColor(HYSdkApplication.getContext(), HYSdkApplication.getContext().getResources().getIdentifier("link_text_color", "color", HYSdkApplication.getContext().getPackageName()));
    }
}
