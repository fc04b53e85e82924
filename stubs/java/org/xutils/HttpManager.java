// Stand-in for xUtils3 (org.xutils.HttpManager): GET and POST requests run on worker threads.
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;

/**
 * Starts requests; each callback runs on the main looper. With a save file path set on the
 * params the result is that File, otherwise the response body as a String.
 */
public class HttpManager {

    HttpManager() {
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return HttpTask.start("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return HttpTask.start("POST", params, callback);
    }
}
