/*
 * Renders a titled ranking block whose apps are listed in an inner list view. inflateView gives
 * each holder its own InflatingArrayAdapter, and bindViewHolder later fetches that adapter back
 * from the list view and loads the model's dataList into it. The inner adapter draws rank badges,
 * tags each line and caps the line count at maxCount, so setMaxCount must be called before any
 * lines appear.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.view2.ViewTags;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.component.InflatingArrayAdapter;
import com.garrolia.market.databinding.AppRankModelBinding;
import com.garrolia.market.databinding.RankLineBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.GameRankResponse;

import java.util.List;

public class GameRankDelegate extends ViewTypeDelegate<GameRankResponse.RankModel> {
    /**
     * Every inner adapter reads this at getCount time, so a change reaches all blocks the next
     * time they count; it starts at 0, which shows no lines.
     */
    private int maxCount;

    public GameRankDelegate(LayoutInflater inflater) {
        super(inflater);
    }

    /**
     * Finds the appName text, whose layout params must be RelativeLayout params or the cast
     * throws. It sets the right margin to item.getMargin() and the other three margins to 0,
     * editing the params object in place.
     */
    private void setItemMargin(RankLineBinding binding, ActionAppInfo item) {
        final TextView nameText = (TextView) binding.getRoot().findViewById(R.id.appName);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
        int margin = item.getMargin();
        layoutParams.setMargins(0, 0, margin, 0);
    }
    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        AppRankModelBinding viewTypeAppRankBinding = (AppRankModelBinding) DataBindingUtil.inflate(inflater, R.layout.view_type_app_rank_model, parent, false);
        // The adapter is created once per inflated block and stays on the list view;
        // bindViewHolder depends on this when it casts getAdapter() back.
        viewTypeAppRankBinding.listView.setAdapter(new InflatingArrayAdapter<ActionAppInfo>(inflater) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_app_rank_line;
            }

            @Override
            protected void bindViewHolder(ViewHolder holder, int position) {
                ActionAppInfo info = getItem(position);
                RankLineBinding binding = (RankLineBinding) holder.getBinding();
                binding.setAppInfo(info);
                // The first three ranks use ic_topic1 to ic_topic3 with empty text. Later ranks
                // use ic_topic4 and show the one-based rank, so position 3 shows "4". The text is
                // cleared in the first three cases because a recycled line view may still hold a
                // number.
                switch (position) {
                    case 0:
                        binding.extraText.setBackgroundResource(R.mipmap.ic_topic1);
                        binding.extraText.setText("");
                        break;
                    case 1:
                        binding.extraText.setBackgroundResource(R.mipmap.ic_topic2);
                        binding.extraText.setText("");
                        break;
                    case 2:
                        binding.extraText.setBackgroundResource(R.mipmap.ic_topic3);
                        binding.extraText.setText("");
                        break;
                    default:
                        binding.extraText.setBackgroundResource(R.mipmap.ic_topic4);
                        binding.extraText.setText(String.valueOf(position + 1));
                        break;
                }
                ViewTags.setTag(binding.actionButton, info);
                ViewTags.setTag(binding.getRoot(), info.intentData);
                // Runs on every bind because the margin depends on the line's item, not on the
                // view.
                setItemMargin(binding, info);
            }

            @Override
            public int getCount() {
                // Caps the visible lines: with maxCount 5, eight items give 5 lines and three
                // items give 3.
                return Math.min(maxCount, super.getCount());
            }
        });
        return viewTypeAppRankBinding;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void bindViewHolder(@NonNull List<GameRankResponse.RankModel> homePageList, int position,
                               @NonNull BaseViewHolder holder) {
        AppRankModelBinding viewTypeAppRankBinding = (AppRankModelBinding) holder.getBinding();
        GameRankResponse.RankModel rankModel = homePageList.get(position);
        viewTypeAppRankBinding.setTitle(rankModel.title);
        // As in the row binding, intentData and title must be non-null; the label is copied so the
        // moreButton tag carries it.
        rankModel.intentData.setActionTitle(rankModel.title.label);
        ViewTags.setTag(viewTypeAppRankBinding.moreButton, rankModel.intentData);
        // When dataList is null, the adapter keeps the items from the block it showed last.
        if (rankModel.dataList != null) {
            InflatingArrayAdapter<ActionAppInfo> adapter = (InflatingArrayAdapter<ActionAppInfo>) viewTypeAppRankBinding.listView.getAdapter();
            adapter.setItems(false, rankModel.dataList);
        }
    }

}
