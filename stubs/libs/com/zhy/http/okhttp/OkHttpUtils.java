/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: the
 * members the app calls, handing the HTTP work on to okhttp3 and the callbacks to the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Runs the call; the callback hears onBefore, then onResponse or onError, then onAfter, on the main thread. */
    public void execute(final RequestCall requestCall, final Callback callback) {
        // A null callback is not replaced here, so it fails, whereas the library swaps in a
        // default callback that does nothing.
        final int id = requestCall.getId();
        final Call call = requestCall.newCall(client, callback);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(call.request(), id);
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFailure(c, e, callback, id);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendFailure(c, new IOException("Canceled!"), callback, id);
                    } else if (!callback.validateReponse(response, id)) {
                        sendFailure(c, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                    } else {
                        sendSuccess(callback.parseNetworkResponse(response, id), callback, id);
                    }
                } catch (Exception e) {
                    sendFailure(c, e, callback, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendFailure(final Call call, final Exception e, final Callback callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccess(final Object result, final Callback callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, id);
                callback.onAfter(id);
            }
        });
    }

    /** Posts progress to the main thread, as the library's callbacks expect. */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
