/*
 * Gson target for the login response; only d has a field here, so keys such as code and msg are
 * dropped when the JSON is parsed into this class.
 */
package com.hy.sdk.bean;

/**
 * The server's login answer, read with Gson: {"code":1,"msg":…,"d":{…}}.
 */
public class HYLoginResult {
    /**
     * Null when the response has no d object, so check it before calling its getters.
     */
    private ddto d;

    public ddto getD() { return d; }

    /**
     * The signed-in account. accountType: 0 guest, 1 e-mail, 2 Facebook, 3 Google; accountState 0
     * is a normal account, any other value a deleted one.
     */
    public static class ddto {
        /**
         * Only account, accountName, accountType and password have setters; uid, token,
         * accountState, isNew and loginType keep the values they were given when parsed.
         */
        private String uid;
        private String token;
        private String account;
        private String accountName;
        private int accountType;
        private String password;
        private int accountState;
        private int isNew;
        private String loginType;

        public String getUid() { return uid; }
        public String getToken() { return token; }
        public String getAccount() { return account; }
        public void setAccount(String account) { this.account = account; }
        public String getAccountName() { return accountName; }
        public void setAccountName(String accountName) { this.accountName = accountName; }
        public int getAccountType() { return accountType; }
        public void setAccountType(int accountType) { this.accountType = accountType; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public int getAccountState() { return accountState; }
        public int getIsNew() { return isNew; }
        public String getLoginType() { return loginType; }
    }
}
