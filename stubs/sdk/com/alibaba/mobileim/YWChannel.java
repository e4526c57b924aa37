// Stand-in for Alibaba's IM SDK (a chat service; not to be had here): it hands out the app's resources.
package com.alibaba.mobileim;

import android.content.res.Resources;

import com.alibaba.wxlib.util.SysUtil;

public class YWChannel {
    public static Resources getResources() {
        return SysUtil.application.getResources();
    }
}
