/*
 * Renders a game gift entry and wires its copy button. Each bind sets the gift, restores the
 * one-line description and ic_expand icon, and gives the button the gift bean as its tag along
 * with the shared GiftClickListener.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app_business.app_detail.GiftClickListener;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.GameGiftItemBinding;
import com.garrolia.market.entries.GameGiftResponse;

import java.util.List;

public class GameGiftDelegate extends ViewTypeDelegate<GameGiftResponse.GiftBean> {
    /**
     * One listener instance serves every row; what differs per row is the bean stored in the
     * button's tag.
     */
    GiftClickListener clickListener;

    public GameGiftDelegate(LayoutInflater inflater, GiftClickListener clickListener) {
        super(inflater);
        this.clickListener = clickListener;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_list_game_gift, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<GameGiftResponse.GiftBean> homePageList, int position, @NonNull BaseViewHolder holder) {
        GameGiftItemBinding giftBinding = (GameGiftItemBinding) holder.getBinding();
        GameGiftResponse.GiftBean bean = homePageList.get(position);
        giftBinding.setGift(bean);
        // Reset on every bind, so a recycled row whose description or icon was changed starts
        // again at one line with the ic_expand image.
        giftBinding.descView.setMaxLines(1);
        giftBinding.icon.setImageResource(R.mipmap.ic_expand);
        // The bean is set as the tag before the listener is attached, so the shared listener can
        // reach this row's gift through the view.
        giftBinding.copyButton.setTag(bean);
        giftBinding.copyButton.setOnClickListener(clickListener);
    }

}
