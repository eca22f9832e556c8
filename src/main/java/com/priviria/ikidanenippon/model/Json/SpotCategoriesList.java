/*
 * Parses the spot categories reply and, through getInstance, keeps one shared list built on first
 * use; setSpot_categories swaps in a new list.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.ArrayList;

public class SpotCategoriesList {
    private static SpotCategoriesList instance;

    public static SpotCategoriesList getInstance() {
        if (instance == null) {
            instance = new SpotCategoriesList();
        }
        return instance;
    }

    public ArrayList<SpotCategories> spot_categories = new ArrayList<>();

    public void setSpot_categories(ArrayList<SpotCategories> spot_categories) {
        this.spot_categories = spot_categories;
    }
}
