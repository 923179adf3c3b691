/*
 * Ranking response holding titled groups of apps, each with an IntentData target, plus an item
 * count and a background image URL.
 */
package com.garrolia.market.entries;

import java.util.List;

public class GameRankResponse {
    public List<RankModel> recommendList;
    public int itemCount;
    public String bgUrl;



    public static class RankModel {
        public RecommendEntry.Title title;
        public List<ActionAppInfo> dataList;

        public IntentData intentData;
    }

}
