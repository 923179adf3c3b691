/*
 * Contract for the indicator that BaseAppActivity wraps in a LoadingDialog: show, hide, state, its
 * View and a dismiss callback.
 */
package com.quanevik.appshelf.components.activities;

import android.view.View;

import com.quanevik.appshelf.components.view.DismissCallback;

public interface LoadingView {
    void showLoading();
    void hideLoading();
    boolean isLoading();
    View getLoadingView();
    void setCallback(DismissCallback callback);
}
