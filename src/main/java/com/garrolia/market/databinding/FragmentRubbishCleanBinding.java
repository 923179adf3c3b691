/*
 * Gives the rubbish-clean screen typed access to seventeen views of
 * R.layout.fragment_rubbish_clean and to its root. The constructor passes the root view and the
 * static id table to mapBindings, casts each returned slot to its field, tags the root with this
 * binding and marks it dirty. Callers get an instance from inflate(), which goes through
 * DataBindingUtil, or from bind(), which first checks the root's layout tag. mDirtyFlags is the
 * only non-final field here: invalidateAll() sets it, hasPendingBindings() reads it and
 * executeBindings() clears it, each under the instance lock.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.garrolia.market.R;

/**
 * Holds typed references to the views of R.layout.fragment_rubbish_clean. It declares no
 * variables, so executeBindings() has nothing to apply.
 */
public class FragmentRubbishCleanBinding extends ViewDataBinding
 {

    /**
     * There are no included layouts, so mapBindings is given null for that table.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root, so the ids take slots 1 to 17 and the array needs 18 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bgFrame, 1);
        sViewsWithIds.put(R.id.placeHolder, 2);
        sViewsWithIds.put(R.id.centerTip, 3);
        sViewsWithIds.put(R.id.size, 4);
        sViewsWithIds.put(R.id.unit, 5);
        sViewsWithIds.put(R.id.suggestionClean, 6);
        sViewsWithIds.put(R.id.cleanCompleted1, 7);
        sViewsWithIds.put(R.id.cleanIcon, 8);
        sViewsWithIds.put(R.id.cleanCompleted1P, 9);
        sViewsWithIds.put(R.id.speedPercent, 10);
        sViewsWithIds.put(R.id.cleanStatus, 11);
        sViewsWithIds.put(R.id.scanningText, 12);
        sViewsWithIds.put(R.id.recycleViewParent, 13);
        sViewsWithIds.put(R.id.listTips, 14);
        sViewsWithIds.put(R.id.recycleView, 15);
        sViewsWithIds.put(R.id.oneKeySpeedUpP, 16);
        sViewsWithIds.put(R.id.oneKeySpeedUp, 17);
    }
    // views
    public final RelativeLayout bgFrame;
    public final LinearLayout centerTip;
    public final LinearLayout cleanCompleted1;
    public final LinearLayout cleanCompleted1P;
    public final ImageView cleanIcon;
    public final TextView cleanStatus;
    public final TextView listTips;
    private final LinearLayout rootLayout;
    public final Button oneKeySpeedUp;
    public final FrameLayout oneKeySpeedUpP;
    public final Space placeHolder;
    public final RecyclerView recycleView;
    public final LinearLayout recycleViewParent;
    public final TextView scanningText;
    public final TextView size;
    public final TextView speedPercent;
    public final TextView suggestionClean;
    public final TextView unit;

    public FragmentRubbishCleanBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable fields are tracked, which matches onFieldChange() always
        // returning false.
        super(bindingComponent, root, 0);
        // Each field below casts a fixed slot, so a slot number must agree with the id table. For
        // example, R.id.cleanIcon is put at 8 and bindings[8] is cast to ImageView.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.bgFrame = (RelativeLayout) bindings[1];
        this.centerTip = (LinearLayout) bindings[3];
        this.cleanCompleted1 = (LinearLayout) bindings[7];
        this.cleanCompleted1P = (LinearLayout) bindings[9];
        this.cleanIcon = (ImageView) bindings[8];
        this.cleanStatus = (TextView) bindings[11];
        this.listTips = (TextView) bindings[14];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is the only view here whose tag is cleared. setRootTag() then attaches this
        // binding to the root view.
        this.rootLayout.setTag(null);
        this.oneKeySpeedUp = (Button) bindings[17];
        this.oneKeySpeedUpP = (FrameLayout) bindings[16];
        this.placeHolder = (Space) bindings[2];
        this.recycleView = (RecyclerView) bindings[15];
        this.recycleViewParent = (LinearLayout) bindings[13];
        this.scanningText = (TextView) bindings[12];
        this.size = (TextView) bindings[4];
        this.speedPercent = (TextView) bindings[10];
        this.suggestionClean = (TextView) bindings[6];
        this.unit = (TextView) bindings[5];
        setRootTag(root);
        // Runs last, after every final field is assigned, so the rebind it schedules sees a
        // complete object.
        invalidateAll();
    }

    /**
     * Starts at -1, with all bits set, so hasPendingBindings() is already true before
     * invalidateAll() assigns its own value.
     */
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings() report pending work. This class never tests
                // individual bits, so 0x2 here and 0x1 elsewhere behave the same.
                mDirtyFlags = 0x2L;
        }
        // Called after the lock is released, so scheduling the rebind never happens while this
        // binding's lock is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll() until executeBindings() clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so every change report is declined.
        return false;
    }
    @Override
    protected void executeBindings() {
        // Taking the flags and zeroing them under the lock is what makes hasPendingBindings()
        // return false again.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentRubbishCleanBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRubbishCleanBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding registered for it. The cast
        // holds only if that layout maps to this class.
        return (FragmentRubbishCleanBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_rubbish_clean, root, attachToRoot, bindingComponent);
    }
    public static FragmentRubbishCleanBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's tag, including a null tag. The exception
        // message carries the tag that was actually found.
        if (!"layout/fragment_rubbish_clean_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRubbishCleanBinding(bindingComponent, view);
    }
}
