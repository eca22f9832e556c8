/*
 * A lazily created singleton holding two lists. The getters return the held lists themselves, so
 * changes made through them reach the shared copy, and the setters replace a list outright.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.ArrayList;

/**
 * The spots and reports the home list shows, kept to redraw it after a favorite changes.
 */
public class SpotsListBackUpForFavorite {
    private static SpotsListBackUpForFavorite instance;

    public static SpotsListBackUpForFavorite getInstance() {
        if (instance == null) {
            instance = new SpotsListBackUpForFavorite();
        }
        return instance;
    }

    private ArrayList<Spot> spots = new ArrayList<>();
    private ArrayList<Spot> reports = new ArrayList<>();

    public ArrayList<Spot> getSpots() {
        return spots;
    }

    /**
     * Keeps the passed list itself, so the caller's later changes show up here too.
     */
    public void setSpots(ArrayList<Spot> spots) {
        this.spots = spots;
    }

    public ArrayList<Spot> getReports() {
        return reports;
    }

    public void setReports(ArrayList<Spot> reports) {
        this.reports = reports;
    }
}
