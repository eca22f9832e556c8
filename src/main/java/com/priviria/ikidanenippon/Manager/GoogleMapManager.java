/*
 * Builds a Retrofit client for the geocode endpoint and exposes the resulting Api_GoogleMap proxy
 * through a public field. init runs initNetClient before initApi, because the proxy is created
 * from the retrofit field that initNetClient assigns. Requests go through OkHttp with
 * NetInterceptor and a 60-second connect timeout, and responses are parsed by Gson.
 */
package com.priviria.ikidanenippon.Manager;

import android.content.Context;

import com.priviria.ikidanenippon.net.Api_GoogleMap;
import com.priviria.ikidanenippon.net.NetInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GoogleMapManager {
    private Retrofit retrofit;

    GoogleMapManager(Context context) {
        init(context);
    }

    private void init(Context context) {

// HTTPモジュール初期化
        initNetClient(context);

// API初期化
        initApi();
    }

    private void initNetClient(Context context) {
        // The geocode.api.url system property overrides this default; Retrofit rejects a base URL
        // without a trailing slash, so an override must end in one.
        String BASE_URL = System.getProperty("geocode.api.url", "http://maps.google.com/maps/api/geocode/");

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

    public Api_GoogleMap api_GoogleMap;

    private void initApi() {
        api_GoogleMap = createRetrofitApi(Api_GoogleMap.class);
    }

    private <T> T createRetrofitApi(Class<T> api) {
        return retrofit.create(api);
    }

}
