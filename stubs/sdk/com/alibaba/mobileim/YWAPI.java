// Stand-in for Alibaba's IM SDK (a chat service; not to be had here): only what the app calls.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
    public static void init(Application app, String appKey) {
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit();
    }
}
