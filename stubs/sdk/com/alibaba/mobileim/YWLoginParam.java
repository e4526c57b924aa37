// Stand-in for Alibaba's IM SDK (a chat service; not to be had here): only what the app calls.
package com.alibaba.mobileim;

public class YWLoginParam {
    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam();
    }
}
