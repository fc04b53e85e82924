/*
 * Wraps xUtils so that every request is sent as a POST and its outcome is reported through a small
 * HttpCallback. The single, lazily created instance holds no state. send maps each xUtils callback
 * to a matching HttpCallback method, except that cancellation is folded into onFailed.
 */
package com.zenreren.jukandian.util;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求：通过 xUtils 以 POST 发送，回调在主线程
 */
public class HttpClient {

    /**
     * 请求结果；取消也算失败，成功或失败之后都会调用 onFinished
     */
    public interface HttpCallback {
        void onSuccess(String result);

        void onFailed(Throwable ex, boolean isOnCallback);

        void onFinished();
    }

    private static HttpClient instance;

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * The callback must not be null, because the xUtils callbacks invoke it without any check.
     */
    public void send(RequestParams params, final HttpCallback callback) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailed(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancellation is reported as a failure with the CancelledException and
                // isOnCallback set to false. Testing the exception with instanceof
                // Callback.CancelledException tells it apart from an error.
                callback.onFailed(cex, false);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }
}
