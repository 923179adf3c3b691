/*
 * Response wrapper carrying one list of ActionAppInfo entries under dataList.
 */
package com.garrolia.market.entries;

import java.util.List;

public class AppListResult {
    public List<ActionAppInfo> dataList;
}
