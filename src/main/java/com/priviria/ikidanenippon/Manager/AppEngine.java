/*
 * Lazily creates one shared HttpManager on the first getInstance call, using the MainApp
 * application context, and returns that same manager afterwards.
 */
package com.priviria.ikidanenippon.Manager;

import com.priviria.ikidanenippon.MainApp;

public class AppEngine {

    private static AppEngine instance;

    public static AppEngine getInstance() {
        if (instance == null) {
            instance = new AppEngine();
        }
        return instance;
    }

    private HttpManager httpManager;

    private AppEngine() {
        httpManager = new HttpManager(MainApp.getContext());
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

}
