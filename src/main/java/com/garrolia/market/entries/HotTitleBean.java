/*
 * Response listing titles, each with an integer id and its text.
 */
package com.garrolia.market.entries;

import java.util.List;

public class HotTitleBean {
    public List<TitleBean> dataList;

    public static class TitleBean {
        public int id;
        public String title;
    }
}
