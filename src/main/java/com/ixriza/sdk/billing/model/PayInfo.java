/*
 * Purchase data for one order: the product, the game order, the goods and paid amounts with their
 * currencies, the channel and the user. OrderCache turns it into JSON, and RequestParams sends it
 * under the key payInfo.
 */
package com.ixriza.sdk.billing.model;

import java.util.List;

public class PayInfo {

    /**
     * A single object with every field at its default: null strings and list, and zero numbers.
     * empty() returns this same object each time, so anything set on it through a setter is seen
     * by every caller.
     */
    private static final PayInfo EMPTY = new PayInfo();

    private String productId;
    /**
     * productType, payChannel and curUser are the only fields this class lets callers change.
     */
    private int productType;
    private String gameOrderSn;
    private String goodsId;
    private String goodsCurrency;
    private int goodsQuantity;
    /**
     * Amounts are held as strings rather than numbers, so they keep exactly the text they were
     * given.
     */
    private String goodsAmount;
    private int productQuantity;
    private String paidAmount;
    private String paidCurrency;
    private long orderCreated;
    private int payChannel;
    private String bizInfo;
    private String curUser;
    private String extensionInfo;
    /**
     * The elements are untyped Objects, and this class fixes no structure for them.
     */
    private List<Object> pricingList;

    public static PayInfo empty() {
        return EMPTY;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getGameOrderSn() {
        return gameOrderSn;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsCurrency() {
        return goodsCurrency;
    }

    public int getGoodsQuantity() {
        return goodsQuantity;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPaidCurrency() {
        return paidCurrency;
    }

    public long getOrderCreated() {
        return orderCreated;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public String getCurUser() {
        return curUser;
    }

    public void setCurUser(String curUser) {
        this.curUser = curUser;
    }

    public String getExtensionInfo() {
        return extensionInfo;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Object> getPricingList() {
        return pricingList;
    }
}
