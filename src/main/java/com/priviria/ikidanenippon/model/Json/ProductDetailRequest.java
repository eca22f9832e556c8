/*
 * Body of the Payke product lookup, filled field by field in CaptureActivity.getProductDetail.
 */
package com.priviria.ikidanenippon.model.Json;

public class ProductDetailRequest {
    public String auth_key;
    public String partner_id;
    public String user_id;
    public Integer lang;
    public Double lat;
    public Double lng;
    // the scanned barcode
    public String item_id;
}
