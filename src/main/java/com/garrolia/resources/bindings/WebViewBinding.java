package com.garrolia.resources.bindings;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrolia.market.component.reload.WebViewReloader;

/**
 * Binding for activity_web_view: the container the activity adds its WebView to, the page
 * progress bar and the error view, whose click reloads through the reloader. Bits: 0x1 reloader,
 * 0x2 full rebind.
 */
public class WebViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout rootLayout;
    public final FrameLayout container;
    public final ProgressBar progressBar;
    public final TextView errorView;
    // variables
    private WebViewReloader reloader;
    // listeners
    private final View.OnClickListener errorClickListener;
    private long mDirtyFlags = -1L;

    public WebViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.container = (FrameLayout) bindings[1];
        this.container.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.errorView = (TextView) bindings[3];
        this.errorView.setTag(null);
        setRootTag(root);
        this.errorClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static WebViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_web_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WebViewBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * The reloader is read at click time, so setting it redraws nothing.
     */
    public void setReloader(WebViewReloader reloader) {
        this.reloader = reloader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        if ((dirtyFlags & 0x2L) != 0) {
            this.errorView.setOnClickListener(errorClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        WebViewReloader reloader = this.reloader;
        if (reloader != null) {
            reloader.reload(callbackArg_0);
        }
    }
}
