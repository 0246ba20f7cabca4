/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp): a request's callback, heard on the
 * main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /** Whether the answer counts as a success: by default any 2xx status. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** Turns the answer into the result; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
