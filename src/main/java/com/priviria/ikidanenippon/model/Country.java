/*
 * Holds a country's numeric id and its display name.
 */
package com.priviria.ikidanenippon.model;

public class Country {
    public Integer id;
    public String name;
}
