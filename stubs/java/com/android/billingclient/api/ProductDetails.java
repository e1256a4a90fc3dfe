// Stand-in for Google Play Billing (com.android.billingclient.api): a product of the catalogue.
package com.android.billingclient.api;

public final class ProductDetails {
    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    private final String productId;
    private final String productType;
    private final String name;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String productType, String name, OneTimePurchaseOfferDetails offer) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.offer = offer;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Package-private here, while getProductType is public in Play Billing's ProductDetails.
     */
    String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }
}
