/* Stand-in for NetEase's IM SDK (an IM server, not served): a small in-memory server. */
package com.netease.nimlib.sdk.msg;

public interface MsgService {
    int getTotalUnreadCount();

    void clearAllUnreadCount();
}
