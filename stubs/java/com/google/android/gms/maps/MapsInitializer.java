// Stand-in for Google Play services maps (com.google.android.gms.maps.MapsInitializer): there is
// nothing to set up, as the stand-in map draws nothing.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
