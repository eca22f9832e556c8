/*
 * Interests reply; the list starts null until it is parsed.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.ArrayList;

public class InterestList {
    public ArrayList<InterestItem> interest;
}
