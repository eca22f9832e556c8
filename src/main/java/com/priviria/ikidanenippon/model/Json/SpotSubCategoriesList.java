package com.priviria.ikidanenippon.model.Json;

import java.util.List;

/**
 * Reply of the sub-category list (spot_categories) and of the report categories
 * (report_categories).
 */
public class SpotSubCategoriesList {
    public List<SpotSubCategories> spot_categories;
    public List<SpotSubCategories> report_categories;
}
