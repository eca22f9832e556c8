/*
 * Keeps one lazily created GoogleMapManager for the process, built with the MainApp application
 * context on the first getInstance call and returned unchanged on later calls.
 */
package com.priviria.ikidanenippon.Manager;

import com.priviria.ikidanenippon.MainApp;

public class GoogleMapEngine {
    private static GoogleMapEngine instance;

    public static GoogleMapEngine getInstance() {
        if (instance == null) {
            instance = new GoogleMapEngine();
        }
        return instance;
    }

    private GoogleMapManager googleMapManager;

    private GoogleMapEngine() {
        googleMapManager = new GoogleMapManager(MainApp.getContext());
    }

    public GoogleMapManager getGoogleMapManager() {
        return googleMapManager;
    }
}
