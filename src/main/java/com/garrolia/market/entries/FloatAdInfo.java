/*
 * Floating ad: a picture URL paired with an IntentData target.
 */
package com.garrolia.market.entries;

public class FloatAdInfo {
    public IntentData intentData;
    public String picUrl;
}
