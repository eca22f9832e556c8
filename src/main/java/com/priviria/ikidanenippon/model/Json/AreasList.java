/*
 * Parses the areas reply and, through getInstance, keeps one shared list created on first use;
 * setAreas replaces that list.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.ArrayList;

public class AreasList {
    private static AreasList instance;

    public static AreasList getInstance() {
        if (instance == null) {
            instance = new AreasList();
        }
        return instance;
    }

    public ArrayList<Area> areas = new ArrayList<>();

    public void setAreas(ArrayList<Area> areas) {
        this.areas = areas;
    }
}
