package com.priviria.ikidanenippon.model;

public class Sex {
    // "M" or "F"
    public String id;
    public String sex;
}
