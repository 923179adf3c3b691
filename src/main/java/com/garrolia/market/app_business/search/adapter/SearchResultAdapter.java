/*
 * Shows each suggestion string in a single text row and highlights it against the most recently
 * supplied keyword by passing both to TextHighlighter.highlightDiff.
 */
package com.garrolia.market.app_business.search.adapter;

import android.content.Context;

import com.garrolia.market.R;
import com.garrolia.d.TextHighlighter;
import com.quanevik.appshelf.ui.adapter.BaseListAdapter;
import com.quanevik.appshelf.ui.adapter.ViewHolders;

public class SearchResultAdapter extends BaseListAdapter<String, ViewHolders.ListHolder> {

    /**
     * Starts empty so rows bound before any keyword arrives still get a non-null keyword.
     */
    private String keyword="";

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.simple_text;
    }

    @Override
    protected void bindView(ViewHolders.ListHolder viewHolder, String s) {
        viewHolder.setText(R.id.text, TextHighlighter.highlightDiff(s,keyword));
    }

    public void setDataWithKeyword(String[] data, String keyword) {
        // The keyword is stored before the items are replaced so that rows bound by this refresh
        // use the new keyword, not the previous one.
        this.keyword=keyword;
        setItems(false,data);
    }
}
