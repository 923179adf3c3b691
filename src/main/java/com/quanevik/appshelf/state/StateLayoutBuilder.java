package com.quanevik.appshelf.state;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevik.appshelf.ui.config.ActivityConfig;

/**
 * Wraps a target view in a FrameLayout that also holds one view per state (0 loading, 1 empty,
 * 2 error). The built config shows one of them, or the target for content.
 */
public class StateLayoutBuilder {

    private final View target;
    private final FrameLayout container;
    private final SparseArray<View> stateViews = new SparseArray<>();

    private StateLayoutBuilder(View target) {
        this.target = target;
        container = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            parent.addView(container, index, params);
        } else if (params != null) {
            container.setLayoutParams(params);
        }
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static StateLayoutBuilder with(View target) {
        return new StateLayoutBuilder(target);
    }

    /**
     * Targets the root of the activity's content view.
     */
    public static StateLayoutBuilder with(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return new StateLayoutBuilder(content.getChildAt(0));
    }

    public StateLayoutBuilder addLayout(int state, @LayoutRes int layout) {
        return addView(state, LayoutInflater.from(container.getContext()).inflate(layout, container, false));
    }

    public StateLayoutBuilder addView(int state, View view) {
        view.setVisibility(View.GONE);
        container.addView(view);
        stateViews.put(state, view);
        return this;
    }

    /**
     * Looks the id up in the state views, in the order they were added.
     */
    public View findViewById(int id) {
        for (int i = 0; i < stateViews.size(); i++) {
            View view = stateViews.valueAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * The FrameLayout that now stands where the target stood.
     */
    public View getLayout() {
        return container;
    }

    public ActivityConfig build() {
        return new StateLayout(target, stateViews.clone());
    }

    private static final class StateLayout implements ActivityConfig {
        private static final int CONTENT = -1;

        private final View target;
        private final SparseArray<View> stateViews;

        StateLayout(View target, SparseArray<View> stateViews) {
            this.target = target;
            this.stateViews = stateViews;
        }

        @Override
        public void showLoading(boolean animate) {
            show(0, animate);
        }

        @Override
        public void showEmpty(boolean animate) {
            show(1, animate);
        }

        @Override
        public void showError(boolean animate) {
            show(2, animate);
        }

        @Override
        public void showContent(boolean animate) {
            show(CONTENT, animate);
        }

        private void show(int state, boolean animate) {
            for (int i = 0; i < stateViews.size(); i++) {
                stateViews.valueAt(i).setVisibility(View.GONE);
            }
            // A state without a layout leaves the content showing.
            View shown = state == CONTENT ? null : stateViews.get(state);
            if (shown == null) {
                shown = target;
            }
            target.setVisibility(shown == target ? View.VISIBLE : View.GONE);
            shown.setVisibility(View.VISIBLE);
            if (animate) {
                shown.setAlpha(0f);
                shown.animate().alpha(1f).setDuration(200).start();
            }
        }
    }
}
