// Stand-in for Alibaba's IM SDK (a chat service; not to be had here): only what the app calls.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
