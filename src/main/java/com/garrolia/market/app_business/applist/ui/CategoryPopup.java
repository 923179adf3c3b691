/*
 * Shows a dropdown list of HotTitleBean.TitleBean categories near an anchor view and reports the
 * one chosen. The constructor inflates view_popup and configures the window, setData fills its
 * ListView through a HotTitleAdapter, and show positions the popup near the anchor's right edge. A
 * tap passes the selected title to the listener, if one is registered, and then dismisses the
 * popup.
 */
package com.garrolia.market.app_business.applist.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garrolia.market.R;
import com.garrolia.market.app_business.app_category.adapter.HotTitleAdapter;
import com.garrolia.market.entries.HotTitleBean;
import com.quanevik.appshelf.components.utils.DensityUtils;

import java.util.List;

/**
 * 自定义Popup
 */
public class CategoryPopup extends PopupWindow {
    private Context context;
    private View anchorView;
    private View contentView;
    private OnCategorySelectListener listener;

    public CategoryPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;

        initView();
    }

    /**
     * Each call builds a new adapter, which replaces any list set earlier.
     */
    private void populateList(View contentView, List<HotTitleBean.TitleBean> data) {
        ListView listView = (ListView) contentView.findViewById(R.id.lv);
        final HotTitleAdapter adapter = new HotTitleAdapter(data, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotTitleBean.TitleBean t = adapter.getTitle(position);
                if (listener != null) {
                    listener.onCategorySelected(t);
                }
                // Dismisses even when no listener is registered.
                dismiss();
            }
        });
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.view_popup, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background is what lets the outside-touch setting dismiss the window on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        update();
    }

    public void show() {
        // Example: a 1080px-wide anchor at density 3 gives an x offset of 1080 - 330 = 750px, so
        // the popup starts 110dp before the anchor's right edge and sits 10px higher than a plain
        // dropdown.
        showAsDropDown(anchorView, anchorView.getWidth() - DensityUtils.dpToPx(context, 110.0F), -10);
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(HotTitleBean.TitleBean titleBean);
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<HotTitleBean.TitleBean> list) {
        populateList(contentView, list);
    }
}
