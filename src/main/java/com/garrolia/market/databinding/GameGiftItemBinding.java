/*
 * Binds one gift row. setGift stores a GiftBean, sets bit 0 and asks the base ViewDataBinding to
 * schedule executeBindings, which copies the gift's title, formatted surplus text and description
 * into three TextViews. Bit 1, set by requestRebind, triggers the same text update and also
 * attaches the icon's click listener, which calls DetailViewHelper.toggleDescription. The copy
 * button is exposed as a field, but nothing in this class binds it.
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

import com.garrolia.market.R;
import com.garrolia.market.app_business.app_detail.widget.DetailViewHelper;
import com.garrolia.market.entries.GameGiftResponse;

public class GameGiftItemBinding extends ViewDataBinding  {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // switch_button is found by this id and stored at index 5 of the mapped array; unlike the
        // bound views, its tag is not cleared in the constructor.
        viewIdMap.put(R.id.btn_copy, 5);
    }
    public final Button copyButton;
    public final ImageView icon;
    public final TextView titleView;
    public final TextView surplusView;
    private final LinearLayout rootLayout;
    public final TextView descView;
    private GameGiftResponse.GiftBean gift;
    // bit 0: gift changed, bit 1: full rebind
    private long dirtyFlags = -1;

    /**
     * requestRebind at the end replaces the initial all-ones flags with only the full-rebind bit,
     * so the first executeBindings() pass sets every text and the icon listener.
     */
    public GameGiftItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: indices 0 to 4 hold the tagged views and index 5 holds the view found through
        // viewIdMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIdMap);
        this.copyButton = (Button) bindings[5];
        this.icon = (ImageView) bindings[3];
        this.icon.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.surplusView = (TextView) bindings[2];
        this.surplusView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descView = (TextView) bindings[4];
        this.descView.setTag(null);
        setRootTag(root);
        // rebind dirty
        requestRebind();
    }

    /**
     * Rejects a view not inflated from this layout, since the constructor casts fixed array slots
     * to concrete view types.
     */
    public static GameGiftItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // check tag
        if (!"layout/item_list_game_gift_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GameGiftItemBinding(bindingComponent, view);
    }

    public void setGift(GameGiftResponse.GiftBean gift) {
        this.gift = gift;
        // The flag is set under the same lock that executeBindings uses to take and clear
        // dirtyFlags, so a racing pass either sees bit 0 or leaves it set for the next pass.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public static class ImageClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View arg0) {
            DetailViewHelper.toggleDescription(arg0);
        }
    }
    private ImageClickListener imageListener;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags is one locked step, so any bit set after this point
        // survives for the following pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GameGiftResponse.GiftBean gift = this.gift;
        java.lang.String giftDesc = null;
        java.lang.String giftTitle = null;
        java.lang.CharSequence surplusWrapCharSequence = null;

        // Mask 0x3 covers a new gift (bit 0) or a full rebind (bit 1). With gift == null all three
        // values stay null, so the pass clears the title, surplus and description texts.
        if ((dirtyFlags & 0x3L) != 0) {


                if (gift != null) {
                    giftDesc = gift.desc;
                    giftTitle = gift.title;
                    surplusWrapCharSequence = gift.getSurplusFmtString();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {


                // The listener holds no state, so one instance is created and reused on every
                // later full rebind.
                if (this.imageListener == null) {
                    this.imageListener = new ImageClickListener();
                }
                this.icon.setOnClickListener(this.imageListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, giftTitle);
            TextViewBindingAdapter.setText(this.surplusView, surplusWrapCharSequence);
            TextViewBindingAdapter.setText(this.descView, giftDesc);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns rather than ORs; no pending change is dropped, because every mask in executeBindings() includes
     * bit 1.
     */
    public void requestRebind() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }
}
