/*
 * Plain holder for one purchase, filled through setters and read back through getters. Money
 * values such as amount and originalPrice are kept as strings, so no number parsing or rounding
 * happens here; roleLevel is the only int among the role values.
 */
package com.hy.sdk.bean;

/**
 * One purchase: the game's product and order, the role that buys it, and what the SDK adds on the
 * way (the server's query id, the Google product id, the store's currency and price).
 */
public class HYPayInfo {
    private String productId;
    private String productName;
    /**
     * Stored exactly as given, with no check or conversion: "0.99" stays "0.99".
     */
    private String amount;
    private String cpOrderId;
    private String custom;
    private String roleId;
    private String roleName;
    /**
     * Left unset, roleLevel is 0, while every unset String field is null.
     */
    private int roleLevel;
    private String gameLevel;
    private String serverId;
    private String serverName;
    /**
     * queryId, googleProductId, originalCurrency and originalPrice stay null until set, so a
     * reader must handle null before they are filled.
     */
    private String queryId;
    private String googleProductId;
    private String originalCurrency;
    private String originalPrice;
    /**
     * testOrder has a getter but no setter; an object created with new has it false.
     */
    private boolean testOrder;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCpOrderId() { return cpOrderId; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public String getCustom() { return custom; }
    public void setCustom(String custom) { this.custom = custom; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public String getGameLevel() { return gameLevel; }
    public void setGameLevel(String gameLevel) { this.gameLevel = gameLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getQueryId() { return queryId; }
    public void setQueryId(String queryId) { this.queryId = queryId; }
    public String getGoogleProductId() { return googleProductId; }
    public void setGoogleProductId(String googleProductId) { this.googleProductId = googleProductId; }
    public String getOriginalCurrency() { return originalCurrency; }
    public void setOriginalCurrency(String originalCurrency) { this.originalCurrency = originalCurrency; }
    public String getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
    public boolean isTestOrder() { return testOrder; }
}
