// Stand-in for Alibaba's IM SDK (a chat service; not to be had here): only what the app calls.
package com.alibaba.mobileim.conversation;

public class EServiceContact {
    public EServiceContact(String userId, int groupId) {
    }
}
