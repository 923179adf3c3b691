/*
 * Binds one gift row to a GiftBean: a title, remaining-count text, description, an icon whose
 * visibility comes from the gift, and an action button whose label and enabled state come from the
 * gift's state. setGift stores the bean, sets bit 1 and requests a rebind. invalidateAll sets bit
 * 2. executeBindings copies every gift value into the views whenever either bit is set, and
 * attaches the icon's click listener only on a full rebind. A click on the icon is passed to
 * DetailViewHelper to toggle the description.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.app_business.app_detail.widget.DetailViewHelper;
import com.garrolia.market.entries.GameGiftResponse;

public class ItemDetailGameGiftBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;


    public final Button actionButton;
    public final ImageView icon;
    public final TextView title;
    public final TextView surplusText;
    private final LinearLayout rootLayout;
    public final TextView description;

    private GameGiftResponse.GiftBean mGift;
    private GiftClickListener mGiftClickListener;
    /**
     * Bit 1 means a new gift was set and bit 2 means a full rebind; executeBindings reads and
     * clears the mask under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public ItemDetailGameGiftBinding(DataBindingComponent bindingComponent, View root_){
        super(bindingComponent, root_, 0);

        // The 6 slots follow the layout tags: 0 is the root LinearLayout, 1 is the title, 2 is the
        // remaining-count text, 3 is the icon, 4 is the button and 5 is the description.
        final Object[] bindings =mapBindings(bindingComponent, root_, 6, sIncludes, sViewsWithIds);
        this.actionButton =((Button) (bindings[4]));
        this.actionButton.setTag(null);
        this.icon = ((ImageView) (bindings[3]));
        this.icon.setTag(null);
        this.title = ((TextView) (bindings[1]));
        this.title.setTag(null);
        this.surplusText = ((TextView) (bindings[2]));
        this.surplusText.setTag(null);
        this.rootLayout = ((LinearLayout) (bindings[0]));
        this.rootLayout.setTag(null);
        this.description = ((TextView) (bindings[5]));
        this.description.setTag(null);

        setRootTag(root_);

        invalidateAll();
    }

    public static ItemDetailGameGiftBinding bind(View root_, DataBindingComponent bindingComponent) {
        if (!"layout/item_detail_game_gift_0".equals(root_.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root_.getTag());
        }
        return new ItemDetailGameGiftBinding(bindingComponent, root_);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered here (0 slots), so change callbacks are ignored.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If gift is null, these defaults apply: the icon visibility is 0, which equals
        // View.VISIBLE, the button is disabled, and all texts are null.
        int itemVisible = 0;
        java.lang.String itemDesc = null;
        java.lang.String stateMGiftState = null;
        boolean GiftEnable = false;
        java.lang.String itemTitle = null;
        com.garrolia.market.entries.GameGiftResponse.GiftBean gift = mGift;
        java.lang.CharSequence itemSurplusFmtString = null;

        // Mask 3 is true after setGift (bit 1) or invalidateAll (bit 2); every value is read again
        // each time, because nothing tracks single fields.
        if ((dirtyFlags & 3) != 0) {
            if (gift != null) {
                // read gift.getVisible()
                itemVisible = gift.getVisible();
                // read gift.desc
                itemDesc = gift.desc;
                // read gift.getState()
                stateMGiftState = gift.getState();
                // read gift.getEnable()
                GiftEnable = gift.getEnable();
                // read gift.title
                itemTitle = gift.title;
                // read gift.getSurplusFmtString()
                itemSurplusFmtString = gift.getSurplusFmtString();
            }
        }

        if ((dirtyFlags & 3) != 0) {

            this.actionButton.setEnabled(GiftEnable);
            TextViewBindingAdapter.setText(this.actionButton, stateMGiftState);
            // getVisible() is passed straight to setVisibility, so it must return a View
            // visibility constant such as VISIBLE, INVISIBLE or GONE.
            this.icon.setVisibility(itemVisible);
            TextViewBindingAdapter.setText(this.title, itemTitle);
            TextViewBindingAdapter.setText(this.surplusText, itemSurplusFmtString);
            TextViewBindingAdapter.setText(this.description, itemDesc);
        }
        // Only a full rebind attaches the listener. One instance is created lazily and kept in
        // mGiftClickListener for later passes.
        if ((dirtyFlags & 2) != 0) {

            // the listener is created once and reused
            this.icon.setOnClickListener((mGiftClickListener == null) ? (mGiftClickListener = new GiftClickListener()) : mGiftClickListener);
        }
    }
    // Listener Stub Implementations
    public static class GiftClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View view) {
            // The clicked icon view is what DetailViewHelper receives, so it must locate the
            // description from that view.
            DetailViewHelper.toggleDescription(view);
        }
    }

    public void setGift(GameGiftResponse.GiftBean Gift) {
        // The field is written before the dirty bit is set, so the pass that runs after
        // requestRebind reads the new gift.
        this.mGift = Gift;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 15 before scheduling the rebind.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0);
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all pending bits with 2, which makes the next pass rebind the values and
            // attach the listener.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

}
