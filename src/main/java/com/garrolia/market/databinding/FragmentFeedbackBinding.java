/*
 * Binds a feedback form made of two input fields, a hint text filled from the presenter's
 * getMaxLength(), and a submit button whose clicks go to the presenter. setPresenter and setItem
 * store their values and set dirty bits 1 and 2, while requestRebind sets bit 4. executeBindings
 * attaches the click listener on bit 4 and rewrites the hint on bit 1 or bit 4. A click reads
 * presenter and item at the moment it happens, so either may change after the listener is
 * attached.
 */
package com.garrolia.market.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app_business.settings.item.FeedbackPresenter;
import com.garrolia.market.component.BaseLifecycleFragment;

public class FragmentFeedbackBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Passed to the presenter on submit, and may still be null at that time.
     */
    private BaseLifecycleFragment item;
    private long dirtyFlags = -1L;
    public final EditText adviceInput;
    public final Button submitButton;
    public final EditText contactInput;
    private final ScrollView rootLayout;
    public final TextView hintText;
    /**
     * Null until setPresenter is called. While it is null, clicks do nothing and the hint is bound
     * as null.
     */
    private FeedbackPresenter presenter;
    /**
     * Final, built once in the constructor, and reused each time the listener is attached.
     */
    private final View.OnClickListener submitListener;

    static {
        sViewsWithIds.put(R.id.advice, 3);
        sViewsWithIds.put(R.id.contact_way, 4);
    }

    public FragmentFeedbackBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // There are five slots: the root at 0, the hint text at 1 and the submit button at 2 as
        // tagged bound views, and the two inputs at 3 and 4 from their ids.
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        adviceInput = (EditText) bindings[3];
        submitButton = (Button) bindings[2];
        submitButton.setTag(null);
        contactInput = (EditText) bindings[4];
        rootLayout = (ScrollView) bindings[0];
        rootLayout.setTag(null);
        hintText = (TextView) bindings[1];
        hintText.setTag(null);
        setRootTag(view);
        // Assigned before requestRebind() sets bit 4, the bit that makes executeBindings() attach this listener.
        submitListener = new OnClickListener(this, 1);
        requestRebind();
    }

    /**
     * Throws a RuntimeException with the tag it found unless the view was inflated from this
     * layout.
     */
    public static FragmentFeedbackBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_feedback_0".equals(view.getTag())) {
            return new FragmentFeedbackBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Invoked through submitListener. sourceId is not checked, and the only listener built here
     * uses id 1. The fields are copied to locals first, so the null test and the call see the same
     * presenter.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        boolean hasPresenter;
        FeedbackPresenter feedbackPresenter = this.presenter;
        BaseLifecycleFragment baseLifecycleFragment = this.item;
        if (feedbackPresenter != null) {
            hasPresenter = true;
        } else {
            hasPresenter = false;
        }
        if (hasPresenter) {
            feedbackPresenter.submit(baseLifecycleFragment, view);
        }
    }

    /**
     * Bit 1 makes the next pass fetch the max length again; the click path reads the field
     * directly.
     */
    public void setPresenter(FeedbackPresenter feedbackPresenter) {
        this.presenter = feedbackPresenter;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Sets bit 2, but executeBindings() refreshes no view for it. The item is used only when the button is
     * clicked.
     */
    public void setItem(BaseLifecycleFragment baseLifecycleFragment) {
        this.item = baseLifecycleFragment;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so this never reports a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Stays null when neither bit 1 nor bit 4 is set, but the hint write below is skipped in
        // that case too.
        String maxLength = null;
        FeedbackPresenter feedbackPresenter = this.presenter;
        BaseLifecycleFragment baseLifecycleFragment = this.item;
        // Mask 5 is a new presenter or a full rebind. With no presenter, maxLength stays null and that
        // null goes to hintText.
        if ((5 & dirtyFlags) != 0 && feedbackPresenter != null) {
            maxLength = feedbackPresenter.getMaxLength();
        }
        // Only a full rebind attaches the listener; setting the presenter or the item leaves it in
        // place.
        if ((dirtyFlags & 4) != 0) {
            this.submitButton.setOnClickListener(this.submitListener);
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.hintText, maxLength);
        }
    }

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
     * Assigns 4 instead of OR-ing, which drops pending bits 1 and 2. Bit 4 alone passes the mask-5
     * test, so the hint is still refreshed, and bit 2 never had a view to update.
     */
    public void requestRebind() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        super.requestRebind();
    }
}
