/** Replacement for zhy's okhttputils (not served by any registry): callback receiving a response body as a String. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
