/*
 * Splash screen picture URL plus the IntentData attached to it.
 */
package com.garrolia.market.entries;

public class SplashResponse {
    public String picUrl;
    public IntentData intentData;
}
