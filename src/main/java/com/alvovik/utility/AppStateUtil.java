package com.alvovik.utility;

import com.alvovik.EpinApplication;

/**
 * Plain holder of app-wide state: the application and the current page state.
 */
public class AppStateUtil {
    private static EpinApplication application;
    private static String state;

    public static void init(EpinApplication app) {
        application = app;
    }

    public static String getAppKey() {
        return EpinApplication.IM_APP_KEY;
    }

    public static void setState(String s) {
        state = s;
    }
}
