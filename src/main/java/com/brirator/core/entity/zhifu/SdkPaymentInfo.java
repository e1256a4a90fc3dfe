/*
 * Mutable bean the game fills with its purchase before asking to pay. Getters and setters pair
 * one-to-one over ten fields, and none is validated here. The rule that the two product codes be
 * non-empty with no space is left to whoever fills or reads them.
 */
package com.brirator.core.entity.zhifu;

/**
 * The purchase the game asks for. productCode is the game's product code and accurateProductCode
 * the channel store's exact one; neither may be empty or hold a space.
 */
public class SdkPaymentInfo {
    private String productCode;
    private String accurateProductCode;
    private String productTitle;
    private String productName;
    private String productDesc;
    /**
     * The game's order id, stored and returned as is.
     */
    private String gameOrderId;
    private String gameExt;
    /**
     * A string kept as written; for example, "4.99" is neither parsed nor rounded here.
     */
    private String amount;
    /**
     * False until setBuyGameCurrency(true) is called.
     */
    private boolean buyGameCurrency;
    /**
     * Null until set; no method here requires any field to be present.
     */
    private String deliveryAddress;

    public String getProductCode() {
        return productCode;
    }

    /**
     * Stored as given. A value such as "gem 100", which holds a space, is not rejected here.
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getAccurateProductCode() {
        return accurateProductCode;
    }

    public void setAccurateProductCode(String accurateProductCode) {
        this.accurateProductCode = accurateProductCode;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameExt() {
        return gameExt;
    }

    public void setGameExt(String gameExt) {
        this.gameExt = gameExt;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isBuyGameCurrency() {
        return buyGameCurrency;
    }

    public void setBuyGameCurrency(boolean buyGameCurrency) {
        this.buyGameCurrency = buyGameCurrency;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
