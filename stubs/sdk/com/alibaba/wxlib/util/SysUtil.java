// Stand-in for Alibaba's IM SDK (a chat service; not to be had here): only what the app calls.
package com.alibaba.wxlib.util;

import android.app.Application;

public class SysUtil {
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static boolean isTCMSServiceProcess(Application app) {
        return false;
    }

    public static boolean isMainProcess() {
        return true;
    }
}
