/*
 * Keeps one shared favorites list, created on the first getInstance call, in a public field that
 * callers can change in place.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.ArrayList;

public class FavoriteList {
    private static FavoriteList instance;

    public static FavoriteList getInstance() {
        if (instance == null) {
            instance = new FavoriteList();
        }
        return instance;
    }

    public ArrayList<Favorite> favorites = new ArrayList<>();
}
