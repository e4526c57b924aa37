/*
 * Sets up process-wide services when the app starts: multidex before anything else, then app
 * state, push messaging and the instant-messaging SDK. It also holds static shared values, such as
 * the application context for code that has none, and fields for the current city, city id and
 * search text.
 */
package com.alvovik;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;
import com.alvovik.utility.AppStateUtil;

public class EpinApplication extends Application {
    public static final String APP_URL = "http://www.shop.example/app2_2/index.php?r=";
    public static final String APP_GUIDE_URL = "http://www.shop.example/app2_2/html/yindaoye/index.html";
    private static EpinApplication instance;

    public static String CITY_NAME="郑州";
    public static String SEARCH_KEY_WARDS="";
    public static String CITY_NAME_ID="11";
    private static Context mContext;
    public static String intro ="";

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);//解决64k方法上限问题
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        AppStateUtil.init(this);
        // Push debug mode is switched off before JPushInterface.init runs.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        initImSdk();
    }

    private String ysfAppId(){
        return AppStateUtil.getAppKey();
    }

    public static final String IM_APP_KEY = "YOUR_IM_APP_KEY";

    private void initImSdk() {
        SysUtil.setApplication(this);
        // 初始化sdk
        if (SysUtil.isTCMSServiceProcess(this)) {
            return;
        }
        // YWAPI.init runs only in the main process, so the app's other processes skip it.
        if (SysUtil.isMainProcess()) {
            YWAPI.init(this, IM_APP_KEY);
            Log.w("gg", "-------初始化-----------");
        }
    }
}
