// Stand-in for ShareSDK's WeChat handler activity (not to be had here): a plain Activity.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
