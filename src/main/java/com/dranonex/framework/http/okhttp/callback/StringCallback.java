package com.dranonex.framework.http.okhttp.callback;

import okhttp3.Call;

/**
 * The answer of a request as text, or its error; called on the main thread.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
