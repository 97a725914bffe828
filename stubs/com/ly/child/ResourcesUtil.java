// Stand-in for the host ad framework's ResourcesUtil: the app's resource id for a name.
package com.ly.child;

import android.app.Application;

public class ResourcesUtil {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getIntegerId(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        Application application = PluginUtil.getApplication();
        return application.getResources().getIdentifier(name, type, application.getPackageName());
    }
}
