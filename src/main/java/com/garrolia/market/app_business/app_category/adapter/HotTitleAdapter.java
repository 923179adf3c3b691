/*
 * Supplies a list widget with one row per title. Each getView call inflates a fresh item_hot_title
 * row, ignoring convertView, sets the title text and hides the separator line on the last row.
 * getItemId returns 0 for every position.
 */
package com.garrolia.market.app_business.app_category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.entries.HotTitleBean;

import java.util.List;

public class HotTitleAdapter extends BaseAdapter {
    private List<HotTitleBean.TitleBean> titles;
    private Context context;

    public HotTitleAdapter(List<HotTitleBean.TitleBean> titles, Context context) {
        this.titles = titles;
        this.context=context;
    }
    public HotTitleBean.TitleBean getTitle(int position){
       return titles.get(position);
    }
    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=View.inflate(context, R.layout.item_hot_title,null);
        View view1=view.findViewById(R.id.line);
        TextView textView=(TextView)view.findViewById(R.id.title);
        textView.setText(titles.get(position).title);
        // INVISIBLE rather than GONE keeps the line's layout space in the last row.
        if(position==titles.size()-1) view1.setVisibility(View.INVISIBLE);
        return view;
    }
}
