// Stand-in for Alibaba's IM SDK (a chat service; not to be had here).
// There is no chat service: every login is refused with an error.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;

public class YWIMKit {
    public interface LoginService {
        void login(YWLoginParam param, IWxCallback callback);
    }

    public LoginService getLoginService() {
        return new LoginService() {
            @Override
            public void login(YWLoginParam param, IWxCallback callback) {
                callback.onError(-1, "IM service not available");
            }
        };
    }

    public Intent getChattingActivityIntent(EServiceContact contact) {
        return null;
    }
}
