/*
 * Product details that are set once through the constructor; this class declares no getter or
 * setter for them.
 */
package com.ixriza.sdk.billing.model;

public class ProductInfo {
    private String productId;
    private String title;
    private String description;
    private String price;
    private long priceAmountMicros;
    private String priceCurrencyCode;

    public ProductInfo(String productId, String title, String description, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }
}
