package com.quanevik.appshelf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevik.appshelf.components.Listeners;
import com.quanevik.appshelf.state.StateLayoutBuilder;
import com.quanevik.appshelf.ui.config.ActivityConfig;

/**
 * A fragment whose content view shares its place with loading, empty and error views. Unless
 * supportStateController supplies one, the state controller switches between the views that the
 * onCreate*View hooks return. onShowToUserFirst runs once per view, when it is first visible to
 * the user.
 *
 * @param <A> the host activity type that getContext returns
 */
public abstract class StatefulFragment<A extends Context> extends Fragment {

    private ActivityConfig stateController;
    private View contentView;
    private boolean shownToUser;

    @SuppressWarnings("unchecked")
    @Override
    public A getContext() {
        return (A) super.getContext();
    }

    public ActivityConfig getStateController() {
        return Listeners.nonNullOrNoop(stateController);
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected View onCreateEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View onCreateErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View onCreateLoadingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * A state controller of the subclass's own, or null for the default one.
     */
    protected ActivityConfig supportStateController(View contentView, @Nullable Bundle savedInstanceState) {
        return null;
    }

    protected void initComponents(View contentView, Bundle savedInstanceState) {
    }

    protected void initComponentsData(Bundle savedInstanceState) {
    }

    protected void onShowToUserFirst() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = onCreateContentView(inflater, container, savedInstanceState);
        stateController = supportStateController(contentView, savedInstanceState);
        if (stateController != null) {
            return contentView;
        }
        StateLayoutBuilder builder = StateLayoutBuilder.with(contentView);
        ViewGroup layout = (ViewGroup) builder.getLayout();
        View view = onCreateLoadingView(inflater, layout, savedInstanceState);
        if (view != null) {
            builder.addView(0, view);
        }
        view = onCreateEmptyView(inflater, layout, savedInstanceState);
        if (view != null) {
            builder.addView(1, view);
        }
        view = onCreateErrorView(inflater, layout, savedInstanceState);
        if (view != null) {
            builder.addView(2, view);
        }
        stateController = builder.build();
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponents(contentView, savedInstanceState);
        initComponentsData(savedInstanceState);
        showToUserIfFirst();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showToUserIfFirst();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        stateController = null;
        shownToUser = false;
    }

    private void showToUserIfFirst() {
        if (!shownToUser && contentView != null && getUserVisibleHint()) {
            shownToUser = true;
            onShowToUserFirst();
        }
    }
}
