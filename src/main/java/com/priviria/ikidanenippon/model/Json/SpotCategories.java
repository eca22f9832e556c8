package com.priviria.ikidanenippon.model.Json;

public class SpotCategories {
    // Kinds of top tab (tabType)
    public static final Integer SPOT_TAB = 1;
    public static final Integer SPECIAL_TAB = 2;
    public static final Integer REPORT_TAB = 3;

    public Integer id;
    public String name;
    // Not in the reply: set by the app.
    public Integer tabType;
}
