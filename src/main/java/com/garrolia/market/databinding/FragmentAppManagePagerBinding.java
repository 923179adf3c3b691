/*
 * Exposes the views of a page holding a recycler list and a progress area, made of a container, a
 * circular spinner and a text, all inside a FrameLayout root. No data is bound; each rebind only
 * resets dirtyFlags to 0.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.view.MyRecycleView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class FragmentAppManagePagerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Begins with all bits set; the constructor replaces it with 1 at once.
     */
    private long dirtyFlags = -1L;
    public final MyRecycleView appList;
    private final FrameLayout rootLayout;
    public final LinearLayout progressContainer;
    public final CircularProgressBar progressSpinner;
    public final TextView progressText;

    static {
        sViewsWithIds.put(R.id.appRv, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.progressBar2, 3);
        sViewsWithIds.put(R.id.progressBarText, 4);
    }

    public FragmentAppManagePagerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // There are five slots: the root at 0 and the four id entries at 1 to 4, in the order of
        // the static block.
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        appList = (MyRecycleView) bindings[1];
        rootLayout = (FrameLayout) bindings[0];
        // Clears the binding tag on the root, the only tagged bound view here.
        rootLayout.setTag(null);
        progressContainer = (LinearLayout) bindings[2];
        progressSpinner = (CircularProgressBar) bindings[3];
        progressText = (TextView) bindings[4];
        setRootTag(view);
        requestRebind();
    }

    /**
     * Accepts only a view tagged with this layout's marker; anything else raises a
     * RuntimeException showing the tag.
     */
    public static FragmentAppManagePagerBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_app_manage_pager_0".equals(view.getTag())) {
            return new FragmentAppManagePagerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Always false, since zero observable fields were registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * True from requestRebind() until the following executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Called once from the constructor; the pass it schedules writes nothing.
     */
    public void requestRebind() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        super.requestRebind();
    }
}
