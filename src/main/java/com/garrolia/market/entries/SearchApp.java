/*
 * One search result: icon URL, app name and the IntentData attached to it.
 */
package com.garrolia.market.entries;

public class SearchApp {
    public String iconUrl;
    public String appName;
    public IntentData intentData;

    public SearchApp() {
    }

}
