/* Stand-in for NetEase's IM SDK (an IM server, not served): a small in-memory server. */
package com.netease.nimlib.sdk;

/** The answer of a call the server has already handled: a code, and the result when it is 200. */
public class InvocationFuture<T> {
    private final int code;
    private final T result;

    InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (code == ResponseCode.RES_SUCCESS) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
