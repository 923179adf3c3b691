/*
 * Immutable pair of home screen data, the recommendation models and the ad entries, set once in
 * the constructor; the lists are stored as the references given.
 */
package com.garrolia.market.entries;

import java.util.List;

public class HomeData {
    public final List<RecommendEntry.Model> mListEntities;
    public final List<AppRecommendAdInfo.AdInfo> mAdInfos;

    public HomeData(List<RecommendEntry.Model> mListEntities, List<AppRecommendAdInfo.AdInfo> mAdInfos) {
        this.mListEntities = mListEntities;
        this.mAdInfos = mAdInfos;
    }
}
