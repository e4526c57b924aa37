// Stand-in for the WeChat SDK (sign-in and payment service; not to be had here): only what the app calls.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
