package com.priviria.ikidanenippon.model.Json;

import java.util.List;

/**
 * Reply of Google's reverse geocoding.
 */
public class GoogleLocationList {
    public List<Result> results;

    public static class Result {
        public String formatted_address;
    }
}
