/** Replacement for zhy's okhttputils (not served by any registry): form POSTs over OkHttp, answered on the main thread. */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpClient sClient = new OkHttpClient();

    /**
     * In okhttputils, initClient returns the OkHttpUtils instance. Here it returns nothing and
     * only replaces the client used by later calls.
     */
    public static void initClient(OkHttpClient client) {
        sClient = client;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private final Request.Builder mRequest = new Request.Builder();
        private final FormBody.Builder mForm = new FormBody.Builder();

        public PostFormBuilder url(String url) {
            mRequest.url(url);
            return this;
        }

        public PostFormBuilder addHeader(String key, String value) {
            mRequest.addHeader(key, value);
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            mForm.add(key, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(mRequest.post(mForm.build()).build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        /**
         * Unlike okhttputils, no onBefore or onAfter hooks run around the call. Only onResponse or
         * onError is posted.
         */
        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            sClient.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(() -> callback.onError(call, e));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        final String body = response.body().string();
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        main.post(() -> callback.onResponse(body));
                    } catch (final IOException e) {
                        main.post(() -> callback.onError(call, e));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
