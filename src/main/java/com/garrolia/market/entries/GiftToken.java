/*
 * Result of claiming a gift: activation code, system message and a success code.
 */
package com.garrolia.market.entries;

public class GiftToken {
    public String activationCode;
    public String sysMsg;
    public int tokenSuccess;
}
