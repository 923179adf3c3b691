/*
 * Search page data: a hot word, a keyword list, the result apps and a page number.
 */
package com.garrolia.market.entries;

import java.util.List;

public class SearchRecommendInfo {
    public String hotWord;
    public String[] keyList;
    public List<SearchApp> dataList;
    public int pageNum;

    public SearchRecommendInfo() {
    }

}
