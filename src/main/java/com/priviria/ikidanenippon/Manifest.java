/*
 * Exposes the app's custom C2D_MESSAGE permission string as a compile-time constant.
 */
package com.priviria.ikidanenippon;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.priviria.ikidanenippon.permission.C2D_MESSAGE";
    }
}
