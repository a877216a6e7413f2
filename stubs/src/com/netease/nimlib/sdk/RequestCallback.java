/* Stand-in for NetEase's IM SDK (an IM server, not served): a small in-memory server. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
