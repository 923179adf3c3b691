/*
 * Renders one of the user's own game gifts: the binding gets the gift, and the copy button is
 * tagged with the gift's activation code.
 */
package com.garrolia.market.app_business.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.view2.ViewTags;
import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.garrolia.market.databinding.MyGameGiftItemBinding;
import com.garrolia.market.entries.GameGiftResponse;

import java.util.List;

public class MyGameGiftDelegate extends ViewTypeDelegate<GameGiftResponse.GiftBean> {
    public MyGameGiftDelegate(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public ViewDataBinding inflateView(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_game_gift, parent, false);
    }

    @Override
    public void bindViewHolder(@NonNull List<GameGiftResponse.GiftBean> homePageList, int position, @NonNull BaseViewHolder holder) {
        MyGameGiftItemBinding binding = (MyGameGiftItemBinding) holder.getBinding();
        GameGiftResponse.GiftBean bean = homePageList.get(position);
        binding.setGift(bean);
        // The tag is the activationCode value alone, not the bean, so anything that reads this
        // button's tag gets the code rather than the gift. This goes through ViewTags.setTag,
        // whereas GameGiftDelegate calls View.setTag directly.
        ViewTags.setTag(binding.copyButton, bean.activationCode);
    }

}
