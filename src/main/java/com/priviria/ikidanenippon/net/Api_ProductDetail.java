/*
 * Looks up a product with Payke by posting a ProductDetailRequest; CaptureActivity calls it for a
 * barcode it has read.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.ProductDetailRequest;
import com.priviria.ikidanenippon.model.Json.ProductDetailResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Api_ProductDetail {
    @POST("products")
    Call<ProductDetailResponse> getProductDetail(@Body ProductDetailRequest request);
}
