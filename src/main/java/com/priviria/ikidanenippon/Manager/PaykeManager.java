/*
 * Sets up a second Retrofit client and exposes two endpoint proxies as public fields. init first
 * builds the OkHttp client with NetInterceptor, followed redirects, connection retries and a
 * 60-second connect timeout, then creates both proxies from that Retrofit instance with Gson
 * conversion, so swapping the two calls would leave retrofit null when the proxies are created.
 */
package com.priviria.ikidanenippon.Manager;

import android.content.Context;

import com.priviria.ikidanenippon.net.Api_PaykeUserRegister;
import com.priviria.ikidanenippon.net.Api_ProductDetail;
import com.priviria.ikidanenippon.net.NetInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaykeManager {

    private Retrofit retrofit;

    PaykeManager(Context context) {
        init(context);
    }

    private void init(Context context) {

// HTTPモジュール初期化
        initNetClient(context);

// API初期化
        initApi();
    }

    private void initNetClient(Context context) {
        // The payke.api.url system property overrides this default base URL; any override needs a
        // trailing slash for Retrofit to accept it.
        String BASE_URL = System.getProperty("payke.api.url", "https://api.payke.co.jp/v1/");

        // HTTPリクエストを中継するインターセプター
        NetInterceptor netInterceptor = new NetInterceptor(context);

        OkHttpClient okHttpClient =
                new OkHttpClient.Builder()
                        .addInterceptor(netInterceptor) // インターセプター
                        .followRedirects(true)
                        .followSslRedirects(true)
                        .retryOnConnectionFailure(true)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .build();

        // 通信はOkHttp、JSON変換はGsonで行う
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callFactory(okHttpClient)
                .build();
    }

    /**
     * Null until the constructor finishes initApi; both proxies share one client, interceptor and
     * base URL.
     */
    public Api_PaykeUserRegister apiPaykeUserRegister;
    public Api_ProductDetail apiProductDetail;


    private void initApi() {
        apiPaykeUserRegister = createRetrofitApi(Api_PaykeUserRegister.class);
        apiProductDetail = createRetrofitApi(Api_ProductDetail.class);
    }

    private <T> T createRetrofitApi(Class<T> api) {
        return retrofit.create(api);
    }

}
