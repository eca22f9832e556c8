/*
 * Configures the client for the app's own REST API and exposes one Retrofit proxy per endpoint
 * interface as public fields. The constructor runs initNetClient first, which builds an OkHttp
 * client with NetInterceptor and a Gson-backed Retrofit instance, and then initApi, which creates
 * every proxy from that instance. All sixteen proxies therefore share one connection pool,
 * interceptor and base URL.
 */
package com.priviria.ikidanenippon.Manager;

import android.content.Context;

import com.priviria.ikidanenippon.net.Api_AreasList;
import com.priviria.ikidanenippon.net.Api_CouponDetail;
import com.priviria.ikidanenippon.net.Api_CouponList;
import com.priviria.ikidanenippon.net.Api_CouponStoreGroups;
import com.priviria.ikidanenippon.net.Api_CouponView;
import com.priviria.ikidanenippon.net.Api_Interests;
import com.priviria.ikidanenippon.net.Api_ReportCategories;
import com.priviria.ikidanenippon.net.Api_ReportDetail;
import com.priviria.ikidanenippon.net.Api_ReportsList;
import com.priviria.ikidanenippon.net.Api_SpecialLinks;
import com.priviria.ikidanenippon.net.Api_SpotCategoriesList;
import com.priviria.ikidanenippon.net.Api_SpotsCategoriesSubList;
import com.priviria.ikidanenippon.net.Api_SpotsDetail;
import com.priviria.ikidanenippon.net.Api_SpotsList;
import com.priviria.ikidanenippon.net.Api_User;
import com.priviria.ikidanenippon.net.Api_User_Put;
import com.priviria.ikidanenippon.net.NetInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    private Retrofit retrofit;

    /**
     * Package-private, so instances come from classes in the Manager package such as AppEngine,
     * which keeps one for the app.
     */
    HttpManager(Context context) {
        init(context);
    }

    private void init(Context context) {

        // HTTPモジュール初期化
        initNetClient(context);

        // API初期化
        initApi();
    }

    /**
     * Reads the base URL from the ikidane.api.url system property, falling back to the built-in
     * default; it must end in a slash for Retrofit to accept it.
     */
    private void initNetClient(Context context) {
        //APIのベースURL
        String BASE_URL = System.getProperty("ikidane.api.url", "https://api.travel-guide.example/v1/");

        // HTTPリクエストを中継するインターセプター
        NetInterceptor netInterceptor = new NetInterceptor(context);

        // Redirects, including between HTTP and HTTPS, are followed and failed connections
        // retried; only the connect timeout is set, so read and write timeouts keep OkHttp's
        // defaults.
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
     * These fields stay null until initApi runs inside the constructor; callers read them
     * directly, so reassigning one replaces it for every user of the shared manager.
     */
    public Api_SpotCategoriesList apiSpotCategoriesList;
    public Api_AreasList apiAreasList;
    public Api_SpotsCategoriesSubList apiSpotsCategoriesSubList;
    public Api_SpotsList apiSpotsList;
    public Api_SpotsDetail apiSpotsDetail;
    public Api_ReportCategories apiReportCategories;
    public Api_ReportsList apiReportsList;
    public Api_ReportDetail apiReportDetail;
    public Api_SpecialLinks apiSpecialLinks;
    public Api_User apiUser;
    public Api_User_Put apiUserPut;
    public Api_Interests apiInterests;
    public Api_CouponList apiCouponList;
    public Api_CouponDetail apiCouponDetail;
    public Api_CouponView apiCouponView;
    public Api_CouponStoreGroups apiCouponStoreGroups;

    /**
     * Adding an endpoint means declaring a field above and creating it here; the retrofit field
     * must already be set, which init guarantees by calling initNetClient first.
     */
    private void initApi() {
        apiSpotCategoriesList = createRetrofitApi(Api_SpotCategoriesList.class);
        apiAreasList = createRetrofitApi(Api_AreasList.class);
        apiSpotsCategoriesSubList = createRetrofitApi(Api_SpotsCategoriesSubList.class);
        apiSpotsList = createRetrofitApi(Api_SpotsList.class);
        apiSpotsDetail = createRetrofitApi(Api_SpotsDetail.class);
        apiReportCategories = createRetrofitApi(Api_ReportCategories.class);
        apiReportsList = createRetrofitApi(Api_ReportsList.class);
        apiReportDetail = createRetrofitApi(Api_ReportDetail.class);
        apiSpecialLinks = createRetrofitApi(Api_SpecialLinks.class);
        apiUser = createRetrofitApi(Api_User.class);
        apiUserPut = createRetrofitApi(Api_User_Put.class);
        apiInterests = createRetrofitApi(Api_Interests.class);
        apiCouponList = createRetrofitApi(Api_CouponList.class);
        apiCouponDetail = createRetrofitApi(Api_CouponDetail.class);
        apiCouponView = createRetrofitApi(Api_CouponView.class);
        apiCouponStoreGroups = createRetrofitApi(Api_CouponStoreGroups.class);
    }

    private <T> T createRetrofitApi(Class<T> api) {
        return retrofit.create(api);
    }

}
