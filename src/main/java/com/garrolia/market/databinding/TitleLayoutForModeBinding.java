package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.app_business.home.pager.RecommendAdapter;
import com.garrolia.market.entries.RecommendEntry;

/**
 * Title row of a recommend block: the title label and a button that loads the next page (title
 * type 1) or opens the model's intent. The row is hidden when the model has no title, the button
 * when isShow is 0. Bits: 0x1 model, 0x2 listener, 0x4 full rebind.
 */
public class TitleLayoutForModeBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView moreButton;
    // variables
    private RecommendEntry.Model model;
    private RecommendAdapter listener;
    // listeners
    private final View.OnClickListener moreClickListener;
    private long mDirtyFlags = -1L;

    public TitleLayoutForModeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.moreButton = (TextView) bindings[2];
        this.moreButton.setTag(null);
        setRootTag(root);
        this.moreClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static TitleLayoutForModeBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/title_layout_for_mode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleLayoutForModeBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public void setModel(RecommendEntry.Model model) {
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * The adapter is read only at click time, so setting it redraws nothing.
     */
    public void setListener(RecommendAdapter listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecommendEntry.Model model = this.model;
        RecommendEntry.Title title = null;
        String titleLabel = null;
        String moreText = null;
        int rootVisibility = View.GONE;
        int moreVisibility = View.GONE;

        if ((dirtyFlags & 0x5L) != 0) {
            if (model != null) {
                title = model.title;
            }
            if (title != null) {
                titleLabel = title.label;
                rootVisibility = View.VISIBLE;
                moreVisibility = title.isShow != 0 ? View.VISIBLE : View.GONE;
                moreText = this.moreButton.getResources().getString(
                        title.type == RecommendEntry.Title.TITLE_TYPE_CHANGE ? R.string.title_change : R.string.title_more);
            }
            this.rootLayout.setVisibility(rootVisibility);
            TextViewBindingAdapter.setText(this.titleText, titleLabel);
            TextViewBindingAdapter.setText(this.moreButton, moreText);
            this.moreButton.setVisibility(moreVisibility);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.moreButton.setOnClickListener(moreClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        AppClickHandler.loadMore(callbackArg_0, model, listener);
    }
}
