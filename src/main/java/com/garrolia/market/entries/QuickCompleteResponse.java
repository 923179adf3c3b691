/*
 * Carries the list of completion keywords returned by the server.
 */
package com.garrolia.market.entries;

public class QuickCompleteResponse {

    public String[] keyList;

    public QuickCompleteResponse() {
    }

}
