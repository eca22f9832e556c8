/*
 * One sub-category, with the id of the parent category it belongs to.
 */
package com.priviria.ikidanenippon.model.Json;

public class SpotSubCategories {
    public Integer id;
    public String name;
    public Integer parent_spot_category_id;
}
