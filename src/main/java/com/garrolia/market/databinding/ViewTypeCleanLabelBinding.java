/*
 * Binds one cache-group row from a CacheInfo.CacheGroup: a title label, a size or placeholder
 * text, and a check box, with clicks forwarded to a CacheScanner. Setters and observable callbacks
 * only OR bits into dirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits under the object lock and updates only the views whose bits are set. The item's checked and
 * totalSize observables are registered again on each relevant pass, so their later changes set
 * bits 0x1 and 0x2. The handler is read at click time rather than bound, so setHandler changes no
 * view.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableLong;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.dao.CacheInfo;
import com.garrolia.market.app_business.clean.dao.CacheScanner;
import com.garrolia.d.FileSizeFormatter;

/**
 * Serves as the listener for both click callbacks; the id given to each OnClickListener selects
 * the branch in _internalCallbackOnClick.
 */
public class ViewTypeCleanLabelBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView label;
    private final RelativeLayout root;

    private final TextView emptyLabel;

    public final CheckBox checkBox;
    private final android.view.View.OnClickListener checkClickListener;

    private final android.view.View.OnClickListener labelClickListener;
    /**
     * Read on every bind pass and at click time. A null item binds a null title, an unchecked box
     * and a size of 0, which goes through the formatter rather than the placeholder.
     */
    private CacheInfo.CacheGroup item;

    /**
     * Only the click callbacks use it; executeBindings reads it, but no view depends on it.
     */
    private CacheScanner handler;

    // Bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    /**
     * Takes the four views out of the inflated tree by binding index and clears their tags. It
     * then gives click id 1 to the label and id 2 to the check box. The 2 passed to super is the
     * count of observable slots, matching the checked and totalSize registrations.
     */
    public ViewTypeCleanLabelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.emptyLabel = (android.widget.TextView) bindings[2];
        this.emptyLabel.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[3];
        this.checkBox.setTag(null);
        setRootTag(root);
        this.checkClickListener = new OnClickListener(this, 2);
        this.labelClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including bit 0x4 from setHandler even though no view reads
        // that bit.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 is in every mask in executeBindings, so a full invalidate rebinds every
            // view and reattaches both click listeners. It replaces any pending bits instead of
            // ORing with them.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is item.checked and 1 is
        // item.totalSize; any other slot is ignored.
        switch (localFieldId) {
            case 0: {
                return onChangeItemData((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeHandler((ObservableLong) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeItemData(ObservableBoolean ItemData, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 counts as a change; any other id returns false and leaves the flags
            // alone.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 1, which executeBindings points at item.totalSize, and marks bit 0x2 so the
     * size text and the check box visibility are recomputed.
     */
    private boolean onChangeHandler(ObservableLong Handler, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public static ViewTypeCleanLabelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewTypeCleanLabelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ViewTypeCleanLabelBinding)DataBindingUtil.inflate(inflater, R.layout.view_type_clean_label, root, attachToRoot, bindingComponent);
    }
    public static ViewTypeCleanLabelBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout tag; any other tag, or none, makes bind throw.
        if (!"layout/view_type_clean_label_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTypeCleanLabelBinding(bindingComponent, view);
    }

    @Override
    public final void _internalCallbackOnClick(int viewId, View mView) {
        // viewId is the id given to the OnClickListener in the constructor: 1 is the label and 2
        // is the check box.
        switch (viewId) {

            case 1: {
                CacheScanner handler = this.handler;
                CacheInfo.CacheGroup item = this.item;
                // handler != null
                boolean handlerJavaLangObjectNull = (handler) != (null);
                // item != null
                boolean itemJavaLangObjectNull = (item) != (null);

                // Nothing happens unless both handler and item are set; then the clicked view and
                // item.groupType go to toggleGroup.
                if (handlerJavaLangObjectNull) {
                    if (itemJavaLangObjectNull) {
                        handler.toggleGroup(mView, item.groupType);
                    }
                }
                break;
            }

            case 2: {
                CacheInfo.CacheGroup item = this.item;
                CacheScanner handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = (handler) != (null);

                // Only handler is checked here; item is passed to toggleGroupSelection as it is,
                // null included.
                if (handlerJavaLangObjectNull) {
                    handler.toggleGroupSelection(item);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter running during this pass
        // sets bits for the next pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // item.title
        java.lang.String itemTitle = null;
        // handler
        CacheScanner handler = this.handler;
        // item
        CacheInfo.CacheGroup item = this.item;
        // item != null ? item.checked : null
        ObservableBoolean itemChecked = null;
        // item.checked.get()
        boolean itemCheckedGet1 = false;
        // item.totalSize.get()
        long itemTotalSize = 0;
        // item.totalSize == -1
        boolean itemTotalSizeJavaLangObjectLLong01 = false;
        // item.totalSize == -1 ? View.GONE : View.VISIBLE
        int itemTotalSizeJavaLangObjectLLong01ViewGONEViewVISIBLE = 0;
        java.lang.String handlerItemTotalSizeJavaLangObjectLLong01Ha = null;

        // 0x1b covers checked (0x1), totalSize (0x2), item (0x8) and full invalidate (0x10). A
        // pass triggered only by setHandler (0x4) skips every read.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x18L) != 0) {
                if (item != null) {
                    itemTitle = item.title;
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (item != null) {
                    itemChecked = item.checked;
                }
                // Points slot 0 at the current item's checked observable, so swapping items moves
                // the listener with them. A null item leaves itemChecked null and the box
                // unchecked.
                updateRegistration(0, itemChecked);
                if (itemChecked != null) {
                    itemCheckedGet1 = itemChecked.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // item != null ? item.totalSize : null
                ObservableLong itemTotalSize1 = null;
                if (item != null) {
                    itemTotalSize1 = item.totalSize;
                }
                updateRegistration(1, itemTotalSize1);
                if (itemTotalSize1 != null) {
                    itemTotalSize = itemTotalSize1.get();
                }

                // Example: a totalSize of 2048 sets bits 0x20 and 0x80, so formatSize(2048, true)
                // fills the text and the box stays visible. A totalSize of -1 sets 0x40 and 0x100
                // instead, which gives the placeholder text and hides the box.
                itemTotalSizeJavaLangObjectLLong01 = (itemTotalSize) == (-1);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(itemTotalSizeJavaLangObjectLLong01) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }

                // A total size of -1 hides the check box
                itemTotalSizeJavaLangObjectLLong01ViewGONEViewVISIBLE = itemTotalSizeJavaLangObjectLLong01 ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // Bit 0x80 is set above only when the size is not -1, so the formatter is not given -1.
        if ((dirtyFlags & 0x80L) != 0) {
            handlerItemTotalSizeJavaLangObjectLLong01Ha = FileSizeFormatter.formatSize(itemTotalSize, true);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (itemTotalSizeJavaLangObjectLLong01) {
                // A total size of -1 shows the placeholder text instead of a size
                handlerItemTotalSizeJavaLangObjectLLong01Ha = this.emptyLabel.getResources().getString(R.string.nodiscovery);
            }
        } else {
            // Without a size change the text is nulled here but not applied, since the setText
            // below uses the same 0x1a mask.
            handlerItemTotalSizeJavaLangObjectLLong01Ha = null;
        }

        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.label, itemTitle);
        }
        // Listeners are attached only on a full invalidate. They read handler and item when
        // clicked, so later setItem or setHandler calls need no reattach.
        if ((dirtyFlags & 0x10L) != 0) {
            this.label.setOnClickListener(this.labelClickListener);
            this.checkBox.setOnClickListener(this.checkClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.emptyLabel, handlerItemTotalSizeJavaLangObjectLLong01Ha);
            this.checkBox.setVisibility(itemTotalSizeJavaLangObjectLLong01ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemCheckedGet1);
        }
    }

    /**
     * Marks bit 0x8, which rebinds the title, checked state and size together, and notifies
     * property id 15.
     */
    public void setItem(CacheInfo.CacheGroup item) {
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Marks bit 0x4, which no view mask includes, so the new handler takes effect at the next
     * click.
     */
    public void setHandler(CacheScanner handler) {
        this.handler = handler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
}
