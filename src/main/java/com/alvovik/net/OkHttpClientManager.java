/*
 * Runs HTTP calls on one shared OkHttpClient and delivers their outcome on the main thread.
 * postAsyn sends a form POST to the base url and expects a JSON envelope with status.succeed,
 * status.error_desc and data. getAsyn fetches a full url and hands over the raw body. After
 * enqueue parses the reply, deliver dismisses the optional progress dialog, then calls onResponse
 * or shows a toast and calls onEpinServiceException, and finally reports 1 or 0 to the listener.
 * The static IsShowProgressDialog flag is read when a request is queued.
 */
package com.alvovik.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvovik.BaseActivity;
import com.alvovik.EpinApplication;
import com.alvovik.utility.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求管理类: posts the form field "json" to the server and hands the callback the reply's
 * "data", converted to the callback's type argument, on the main thread.
 */
public class OkHttpClientManager {
    private static final String TAG = "OkHttpClientManager";
    /** Set by callers just before a request: whether a progress dialog shows while it runs. */
    public static boolean IsShowProgressDialog = true;
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls build
     * only one instance.
     */
    private static OkHttpClientManager mInstance;

    /**
     * A single client serves every request, so all requests share its connection pool and threads.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * OkHttp calls back on background threads, and views and toasts must be touched on the main
     * thread. This handler moves every delivery there.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    /**
     * Only one listener is held at a time; while it is null, no states are reported.
     */
    private BackNetStateListerner netStateListerner;

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * The listener hears the "succeed" state (1 or 0) of each server reply.
     */
    public void setNetStateListerner(BackNetStateListerner listerner) {
        // Each call replaces the previous listener, and passing null stops all reports.
        netStateListerner = listerner;
    }

    public static void postAsyn(String path, ResultCallback callback) {
        postAsyn(path, callback, null);
    }

    public static void postAsyn(String path, ResultCallback callback, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // With null params the body is an empty form, but the request is still a POST.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        // The system property overrides the application's url, and path is appended as-is with no
        // slash added. For example, "cart/index" becomes base + "cart/index".
        String url = System.getProperty("alvovik.app_url", EpinApplication.APP_URL) + path;
        // Marked enveloped, so the reply must carry the status/data wrapper.
        getInstance().enqueue(new Request.Builder().url(url).post(builder.build()).build(), callback, true);
    }

    /**
     * Gets a whole url; the callback gets the whole body.
     */
    public static void getAsyn(String url, ResultCallback callback) {
        // Not enveloped, so the whole body goes to the callback as the result.
        getInstance().enqueue(new Request.Builder().url(url).build(), callback, false);
    }

    private void enqueue(Request request, final ResultCallback callback, final boolean enveloped) {
        Activity activity = BaseActivity.getActivity();
        // The flag is read now, so restoring it once postAsyn returns does not affect this
        // request. Without a live activity no dialog is made, and deliver skips the dismiss.
        final ProgressDialog dialog = IsShowProgressDialog && activity != null && !activity.isFinishing()
                ? ProgressDialog.show(activity, null, "加载中...") : null;
        // Both callbacks run on OkHttp's worker threads, never on the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, call.request().url() + " failed", e);
                // State -1 means a network failure; the listener is not told about it.
                deliver(dialog, callback, -1, null, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status code is not checked, so any body that arrives is parsed the same
                // way.
                String body = response.body().string();
                try {
                    String text = body;
                    if (enveloped) {
                        // Non-JSON text, a non-object root or a missing "status" all throw
                        // RuntimeExceptions, which the catch below turns into the data-error
                        // toast.
                        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
                        JsonObject status = root.getAsJsonObject("status");
                        // Any value other than 1, such as 0, shows error_desc as a toast and
                        // reports state 0.
                        if (status.get("succeed").getAsInt() != 1) {
                            deliver(dialog, callback, 0, null, status.get("error_desc").getAsString());
                            return;
                        }
                        // data is turned back into JSON text so Gson can bind it. A missing data
                        // field becomes the text "null".
                        text = root.has("data") ? root.get("data").toString() : "null";
                    }
                    // A String callback gets the JSON text itself, so data "ok" arrives with its
                    // quotes and a missing data arrives as "null". Other types go through Gson,
                    // which maps "null" to a null result.
                    Object result = callback.mType == String.class ? text : mGson.fromJson(text, callback.mType);
                    deliver(dialog, callback, 1, result, null);
                } catch (RuntimeException e) {
                    Log.w(TAG, call.request().url() + " answered " + body, e);
                    deliver(dialog, callback, -1, null, "数据异常，请稍后重试");
                }
            }
        });
    }

    /**
     * On the main thread: closes the dialog, then hands over the result or shows the error.
     */
    private void deliver(final ProgressDialog dialog, final ResultCallback callback, final int state,
                         final Object result, final String error) {
        // The runnable waits its turn in the main thread's queue, behind earlier posts.
        mDelivery.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // The isShowing check avoids dismissing a dialog that is already gone.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Success is signalled by a null error, not by the result, so onResponse can
                // receive a null result.
                if (error == null) {
                    callback.onResponse(result);
                } else {
                    ToastUtils.showToast(EpinApplication.getContext(), error);
                    callback.onEpinServiceException();
                }
                // Reports run after the callback, and state -1 is never sent.
                if (state >= 0 && netStateListerner != null) {
                    netStateListerner.backState(state);
                }
            }
        });
    }

    /**
     * backState receives 1 for a succeed reply and 0 for a refused one.
     */
    public interface BackNetStateListerner {
        void backState(int state);
    }

    /**
     * The result type is the type argument of the (anonymous) subclass.
     */
    public static abstract class ResultCallback<T> {
        /**
         * Resolved once, in the constructor, and then used by enqueue to decide how to convert the
         * reply.
         */
        final Type mType;

        public ResultCallback() {
            // Only the direct superclass is inspected. A subclass such as new
            // ResultCallback<Foo>(){} yields Foo, while a raw subclass falls back to String.class
            // and receives text.
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        /**
         * Called on the main thread, and only when the request succeeded.
         */
        public abstract void onResponse(T response);

        /**
         * Runs after the user has been told of a failed request.
         */
        public void onEpinServiceException() {
        }
    }
}
