/*
 * Parses spot, special link and report list replies into three lists, all of Spot, and keeps one
 * shared instance from getInstance; only special_links and reports have setters.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.ArrayList;

public class SpotsList {
    private static SpotsList instance;

    public static SpotsList getInstance() {
        if (instance == null) {
            instance = new SpotsList();
        }
        return instance;
    }

    public ArrayList<Spot> spots = new ArrayList<>();
    public ArrayList<Spot> special_links = new ArrayList<>();
    public ArrayList<Spot> reports = new ArrayList<>();

    public void setSpecial_links(ArrayList<Spot> special_links) {
        this.special_links = special_links;
    }

    public void setReports(ArrayList<Spot> reports) {
        this.reports = reports;
    }
}
