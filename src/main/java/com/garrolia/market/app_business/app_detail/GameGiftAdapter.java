/*
 * Lists game gifts that all share one click handler. Each row's action button gets the same
 * listener and carries the row's gift as its tag, so the listener learns which gift was tapped by
 * reading the tag rather than through a closure per row.
 */
package com.garrolia.market.app_business.app_detail;

import android.content.Context;

import com.garrolia.market.R;
import com.garrolia.market.databinding.ItemDetailGameGiftBinding;
import com.garrolia.market.entries.GameGiftResponse;
import com.garrolia.market.helper.RecyclerHelper.BaseBindingAdapter;
import com.garrolia.market.helper.RecyclerHelper.BindingViewHolder;

import java.util.List;

public class GameGiftAdapter extends BaseBindingAdapter<GameGiftResponse.GiftBean> {

    /**
     * Shared by every row; it receives the button whose tag holds the gift.
     */
    private GiftClickListener clickListener;

    public GameGiftAdapter(Context context, List<GameGiftResponse.GiftBean> list, GiftClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_detail_game_gift;
    }

    @Override
    protected void bindItem(BindingViewHolder holder, GameGiftResponse.GiftBean giftBean) {
        ItemDetailGameGiftBinding binder = (ItemDetailGameGiftBinding) holder.getBinding();
        binder.setGift(giftBean);
        binder.actionButton.setOnClickListener(clickListener);
        // The tag is rewritten on every bind, so a reused button always carries the gift it
        // currently shows.
        binder.actionButton.setTag(giftBean);
    }
}
