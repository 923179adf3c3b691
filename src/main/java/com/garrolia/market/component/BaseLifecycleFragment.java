/*
 * Turns the fragment lifecycle into an RxJava stream and supplies the default state views for
 * StatefulFragment. Each lifecycle callback pushes its event number into one BehaviorSubject.
 * Creation events are pushed after the super call and teardown events before it. bindToLifecycle
 * and bindUntilEvent pass that subject to LifecycleBinder to build transformers, and lifecycle()
 * exposes it as a plain Observable. Content comes from a data binding that a subclass supplies,
 * and the empty and error views retry through onShowToUserFirst when tapped.
 */
package com.garrolia.market.component;

import android.databinding.ViewDataBinding;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.base.R;
import com.garrolia.market.rx.LifecycleBinder;
import com.garrolia.market.rx.UntilCorrespondingEventTransformer;
import com.garrolia.market.rx.UntilEventTransformer;
import com.quanevik.appshelf.fragment.StatefulFragment;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class BaseLifecycleFragment extends StatefulFragment<BaseActivity> {

    // Lifecycle events are emitted as ints, in order from attach (0) to detach (9)
    private final BehaviorSubject<Integer> mLifecycleSubject = BehaviorSubject.create();//生命周期的Subject

    @NonNull
    public <T> UntilCorrespondingEventTransformer<T> bindToLifecycle() {
        // The whole event stream goes to LifecycleBinder, which decides which event ends a
        // subscription based on the event that was current when it subscribed.
        return LifecycleBinder.bindUntilCorrespondingEvent(mLifecycleSubject);
    }

    @NonNull
    public <T> UntilEventTransformer<T> bindUntilEvent(@NonNull Integer event) {
        // Unboxes the event, so a null Integer throws NullPointerException here rather than later
        // in the binder.
        return LifecycleBinder.bindUntilEvent(mLifecycleSubject, event.intValue());
    }

    @NonNull
    public UntilEventTransformer bindUntilEvent(@NonNull Object event) {
        // Casts without checking, so any argument that is not an Integer throws
        // ClassCastException.
        return bindUntilEvent((Integer) event);
    }

    @NonNull
    public Observable<Integer> lifecycle() {
        // asObservable hides the Subject, so callers can subscribe but cannot push fake lifecycle
        // events.
        return mLifecycleSubject.asObservable();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creation events are emitted only after super returns, so subscribers see a fragment that
        // has fully entered the state.
        mLifecycleSubject.onNext(0);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(1);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(3);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(4);
    }

    @Override
    @CallSuper
    public void onPause() {
        // Teardown events are emitted before super runs, so subscriptions bound to them end while
        // the fragment is still in the previous state.
        mLifecycleSubject.onNext(5);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        mLifecycleSubject.onNext(6);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        mLifecycleSubject.onNext(7);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        mLifecycleSubject.onNext(8);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        mLifecycleSubject.onNext(9);
        super.onDetach();
    }

    private ViewDataBinding viewDataBinding;

    protected <T extends ViewDataBinding> T getReferenceDataBinding() {
        // The cast to T is unchecked, so asking for the wrong binding class fails with
        // ClassCastException at the caller's assignment.
        return viewDataBinding == null ? null : (T) viewDataBinding;
    }

    /**
     * Returns null by default. A subclass that keeps this class's onCreateContentView must
     * override it, because getRoot() is called on the result.
     */
    protected ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    @CallSuper
    protected void initComponents(View contentView, Bundle savedInstanceState) {
        // Event 2 comes from initComponents rather than a standard callback, so it fires whenever
        // StatefulFragment runs component setup, between create (1) and start (3).
        mLifecycleSubject.onNext(2);
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDataBinding = onCreateContentDataBinding(inflater, container, savedInstanceState);
        return viewDataBinding.getRoot();
    }

    @Override
    protected View onCreateEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping the empty view reruns the first-show loading path as a retry.
        View empty = inflater.inflate(R.layout.app_empty_layout, container, false);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowToUserFirst();
            }
        });
        return empty;
    }

    @Override
    protected View onCreateErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View error = inflater.inflate(R.layout.app_error_layout, container, false);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowToUserFirst();
            }
        });
        return error;
    }

    @Override
    protected View onCreateLoadingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The loading view has no click handler, so it cannot trigger a retry.
        return inflater.inflate(R.layout.app_loading_layout, container, false);
    }

    protected void showOnLoading(boolean firstTime) {
        // Always passes true to showLoading, whatever firstTime is.
        getStateController().showLoading(true);
    }

    protected void showOnLoadFail(int errorCode, boolean firstTime) {
        // Only firstTime reaches the state controller; errorCode does not affect which view
        // appears.
        getStateController().showError(firstTime);
    }

    protected void showOnEmpty(boolean firstTime) {
        getStateController().showEmpty(firstTime);
    }

    protected void showOnBindData(boolean firstTime) {
        // Whether the content switch animates depends on the host activity's isAnimateEnabled, not
        // on firstTime.
        getStateController().showContent(getContext().isAnimateEnabled());
    }
}
