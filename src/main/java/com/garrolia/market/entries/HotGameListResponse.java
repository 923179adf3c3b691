/*
 * Hot game response: a list of apps with one IntentData target.
 */
package com.garrolia.market.entries;

import java.util.List;

public class HotGameListResponse {

    public IntentData intentData;
    public List<ActionAppInfo> recommend_list;

}
