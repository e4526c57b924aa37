// Stand-in for the WeChat SDK (not to be had here): only what the app calls.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public Object mediaObject;
}
