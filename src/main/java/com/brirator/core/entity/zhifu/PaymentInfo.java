/*
 * Immutable snapshot of one payment. LySDKManager fills a Builder from the game's purchase plus
 * the current login and role, calls build, and passes the result on. The private constructor
 * copies each builder field once, so later builder changes never reach an object already built.
 * Only five values have getters, and builder fields left unset arrive as null, false or 0.
 */
package com.brirator.core.entity.zhifu;

/**
 * A payment as LySDKManager hands it to the channel: the game's purchase with the login and the
 * role it is for.
 */
public class PaymentInfo {
    private String productCode;
    private String accurateProductCode;
    private String productTitle;
    private String productName;
    private String productDesc;
    private String gameOrderId;
    private String gameExt;
    /**
     * Text, not a number, so it is passed on exactly as the game wrote it. For example, "0.99"
     * stays "0.99" with no parsing or rounding.
     */
    private String amount;
    /**
     * False unless the builder's buyGameCurrency(true) was called.
     */
    private boolean buyGameCurrency;
    private String deliveryAddress;
    private String platformUId;
    private String authToken;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * The role level is an int here while the role's other fields are strings, and it is 0 when
     * unset.
     */
    private int roleLv;

    /**
     * Copies all seventeen fields in one pass. A field added to the Builder but not copied here
     * would be lost in every built object.
     */
    private PaymentInfo(Builder builder) {
        productCode = builder.productCode;
        accurateProductCode = builder.accurateProductCode;
        productTitle = builder.productTitle;
        productName = builder.productName;
        productDesc = builder.productDesc;
        gameOrderId = builder.gameOrderId;
        gameExt = builder.gameExt;
        amount = builder.amount;
        buyGameCurrency = builder.buyGameCurrency;
        deliveryAddress = builder.deliveryAddress;
        platformUId = builder.platformUId;
        authToken = builder.authToken;
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLv = builder.roleLv;
    }

    /**
     * The channel store's exact product code, returned exactly as it was set on the builder.
     */
    public String getAccurateProductCode() {
        return accurateProductCode;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * The game's order id exactly as given, or null if the builder never set it.
     */
    public String getGameOrderId() {
        return gameOrderId;
    }

    /**
     * Extra text from the game; nothing here reads or parses it.
     */
    public String getGameExt() {
        return gameExt;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Fluent builder: each method stores one value and returns this, so calls chain in any order
     * and a repeated call keeps the last value. For example, amount("1").amount("2") builds an
     * amount of "2". build may be called more than once and makes a new object each time.
     */
    public static class Builder {
        private String productCode;
        private String accurateProductCode;
        private String productTitle;
        private String productName;
        private String productDesc;
        private String gameOrderId;
        private String gameExt;
        private String amount;
        private boolean buyGameCurrency;
        private String deliveryAddress;
        private String platformUId;
        private String authToken;
        private String serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        private int roleLv;

        public Builder productCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public Builder accurateProductCode(String accurateProductCode) {
            this.accurateProductCode = accurateProductCode;
            return this;
        }

        public Builder productTitle(String productTitle) {
            this.productTitle = productTitle;
            return this;
        }

        public Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder productDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder gameOrderId(String gameOrderId) {
            this.gameOrderId = gameOrderId;
            return this;
        }

        public Builder gameExt(String gameExt) {
            this.gameExt = gameExt;
            return this;
        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder buyGameCurrency(boolean buyGameCurrency) {
            this.buyGameCurrency = buyGameCurrency;
            return this;
        }

        public Builder deliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder roleLv(int roleLv) {
            this.roleLv = roleLv;
            return this;
        }

        /**
         * Nothing is checked here: a builder with no calls gives a PaymentInfo of nulls, false and
         * 0.
         */
        public PaymentInfo build() {
            return new PaymentInfo(this);
        }
    }
}
