/*
 * Holds the token field of a token response; AuthManager stores it through setToken.
 */
package com.garrolia.market.auth;

public class TokenResponse {
    public String token;
}
