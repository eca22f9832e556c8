/*
 * Wraps each OkHttp call so that every completed exchange writes one debug line, without changing
 * the request or the reply.
 */
package com.priviria.ikidanenippon.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes each request on and logs its method, URL and the reply's status.
 */
public class NetInterceptor implements Interceptor {

    private static final String TAG = "NetInterceptor";

    public NetInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The line is logged only after proceed returns, so a request that throws IOException
        // writes nothing.
        Response response = chain.proceed(request);
        // The line gives the method, the full URL with its query, an arrow, and the status code,
        // such as 200.
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
