package com.priviria.ikidanenippon;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Push token service declared in the manifest. The settings page also makes one by hand and reads
 * the token from TOKEN after calling onTokenRefresh.
 */
public class IkidaneNipponFirebaseInstanceIdService extends FirebaseInstanceIdService {

    public String TOKEN;

    public IkidaneNipponFirebaseInstanceIdService() {
    }

    /** Made by hand, the service works on the given context. */
    public IkidaneNipponFirebaseInstanceIdService(Context context) {
        attachBaseContext(context);
    }

    @Override
    public void onTokenRefresh() {
        TOKEN = FirebaseInstanceId.getInstance().getToken();
    }
}
