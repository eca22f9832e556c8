/*
 * Lazily builds a single PaykeManager with the MainApp application context on the first
 * getInstance call and returns that shared instance to every later caller.
 */
package com.priviria.ikidanenippon.Manager;

import com.priviria.ikidanenippon.MainApp;

public class PaykeEngine {
    private static PaykeEngine instance;


    public static PaykeEngine getInstance() {
        if (instance == null) {
            instance = new PaykeEngine();
        }
        return instance;
    }

    private PaykeManager paykeManager;

    private PaykeEngine() {
        paykeManager = new PaykeManager(MainApp.getContext());
    }

    public PaykeManager getPaykeManager() {
        return paykeManager;
    }
}
