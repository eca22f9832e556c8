/*
 * Pairs a number with the text shown for it.
 */
package com.priviria.ikidanenippon.model;

public class Visit {
    public Integer num;
    public String text;
}
