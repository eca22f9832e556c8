/*
 * One interest from the interests reply: its id and display name.
 */
package com.priviria.ikidanenippon.model.Json;

public class InterestItem {
    public Integer id;
    public String name;
}
