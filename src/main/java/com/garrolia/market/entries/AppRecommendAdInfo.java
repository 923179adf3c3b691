/*
 * Ad banner response: a list of entries, each pairing a picture URL with an IntentData target.
 */
package com.garrolia.market.entries;

import java.util.List;

public class AppRecommendAdInfo {

    public List<AdInfo> adList;

    public static class AdInfo {
        public IntentData intentData;
        public String picUrl;
    }
}
