// Stand-in for the WeChat SDK (sign-in and payment service; not to be had here): only what the app calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
