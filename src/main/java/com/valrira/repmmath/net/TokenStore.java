/*
 * Process-wide singleton holding one token, which the web screen appends as token and apptoken to
 * its own site's URLs.
 */
package com.valrira.repmmath.net;

public class TokenStore {
    private static final TokenStore TOKEN_STORE = new TokenStore();
    private String token = "";

    public static TokenStore getTokenStore() {
        return TOKEN_STORE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
