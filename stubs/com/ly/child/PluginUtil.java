// Stand-in for the host ad framework's PluginUtil: only the members this plug-in calls, plus init,
// which the host calls once at start.
package com.ly.child;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

public class PluginUtil {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dp2px(float dp) {
        return (int) (dp * sApplication.getResources().getDisplayMetrics().density + 0.5f);
    }
}
