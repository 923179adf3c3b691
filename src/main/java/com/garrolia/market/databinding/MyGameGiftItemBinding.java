/*
 * Binds a gift row with a working copy button. setGift stores a GiftBean and sets bit 0, and the
 * scheduled executeBindings pass copies its title, formatted surplus text and description into
 * TextViews and sets the icon's visibility from getVisible(). A full rebind (bit 1 from
 * requestRebind) also attaches two stateless listeners. The copy button passes itself to
 * ClipboardUtils.copyViewText, and the icon calls DetailViewHelper.toggleDescription. Because
 * viewIdMap is null, every view comes from a binding tag, and each tag is cleared after mapping.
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
import com.garrolia.market.app_business.clipboard.ClipboardUtils;
import com.garrolia.market.entries.GameGiftResponse;

public class MyGameGiftItemBinding extends ViewDataBinding  {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = null;
    public final Button copyButton;
    public final ImageView icon;
    public final TextView titleView;
    public final TextView surplusView;
    private final LinearLayout rootLayout;
    public final TextView descView;
    private GameGiftResponse.GiftBean gift;
    // bit 0: gift changed, bit 1: full rebind
    private long dirtyFlags = -1;

    public MyGameGiftItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIdMap);
        // Unlike GameGiftItemBinding, the copy button here is a tagged view at index 4 and is
        // given a listener, so its tag is cleared like the others.
        this.copyButton = (Button) bindings[4];
        this.copyButton.setTag(null);
        this.icon = (ImageView) bindings[3];
        this.icon.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.surplusView = (TextView) bindings[2];
        this.surplusView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descView = (TextView) bindings[5];
        this.descView.setTag(null);
        setRootTag(root);
        // rebind dirty
        requestRebind();
    }

    public static MyGameGiftItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // check tag
        if (!"layout/item_my_game_gift_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyGameGiftItemBinding(bindingComponent, view);
    }

    public void setGift(GameGiftResponse.GiftBean gift) {
        this.gift = gift;
        synchronized(this) {
            // The flag is set under the lock that executeBindings uses for its take-and-clear, so
            // a change made during a pass keeps bit 0 for the next one.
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
    /**
     * The clicked view, the copy button itself, is what reaches ClipboardUtils.copyViewText.
     */
    public static class ButtonClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View arg0) {
            ClipboardUtils.copyViewText(arg0);
        }
    }

    private ImageClickListener imageListener;
    private ButtonClickListener buttonListener;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GameGiftResponse.GiftBean gift = this.gift;
        // 0 equals View.VISIBLE, so with a null gift the icon stays shown while the three texts
        // are cleared to null.
        int giftVisibility = 0;
        java.lang.String giftDesc = null;
        java.lang.String giftTitle = null;
        java.lang.CharSequence surplusWrapCharSequence = null;

        // Mask 0x3: a new gift or a full rebind recomputes every value derived from the gift.
        if ((dirtyFlags & 0x3L) != 0) {


                if (gift != null) {
                    giftVisibility = gift.getVisible();
                    giftDesc = gift.desc;
                    giftTitle = gift.title;
                    surplusWrapCharSequence = gift.getSurplusFmtString();
                }
        }
        // Listeners are attached only on a full rebind. Neither depends on the gift, so setGift
        // alone leaves them as they are.
        if ((dirtyFlags & 0x2L) != 0) {


                if (this.buttonListener == null) {
                    this.buttonListener = new ButtonClickListener();
                }
                this.copyButton.setOnClickListener(this.buttonListener);
                if (this.imageListener == null) {
                    this.imageListener = new ImageClickListener();
                }
                this.icon.setOnClickListener(this.imageListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Visibility is applied in the same pass as the texts, so switching to a gift whose
            // getVisible() returns View.GONE hides the icon together with the text update.
            this.icon.setVisibility(giftVisibility);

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
