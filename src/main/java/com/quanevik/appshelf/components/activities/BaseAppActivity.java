/*
 * Base activity that postpones its setup until content is set. onCreate marks content as pending,
 * and the next onContentChanged, which follows setContentView, runs initParams, initViews,
 * getBarConfig and initEvents in that order, once. It also owns a loading dialog that is created
 * lazily and reused. Toasts go through ActivityHelper's shared toast, which is cancelled on
 * destroy.
 */
package com.quanevik.appshelf.components.activities;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

import com.quanevik.appshelf.components.Listeners;
import com.quanevik.appshelf.components.view.LoadingDialog;
import com.quanevik.appshelf.components.view.RotateLoading;
import com.quanevik.appshelf.ui.config.ActivityConfig;

public abstract class BaseAppActivity extends AppCompatActivity{

    private LoadingDialog loadingDialog;

    private ActivityConfig barConfig;

    public void showToast(String message) {
        ActivityHelper.showToast(message);
    }

    /**
     * Subclasses override this to supply a config. The default null makes getStateLayout fall back
     * through Listeners.nonNullOrNoop.
     */
    protected ActivityConfig getBarConfig() {
        return null;
    }

    /**
     * The first call builds the dialog from createLoadingDialog and keeps it. Later calls only
     * update cancelability and show the dialog if it is hidden, so repeated calls never stack
     * dialogs.
     */
    public void showLoading(boolean cancelable) {
        if(loadingDialog == null) {
            LoadingView loadingView = createLoadingDialog();
            loadingDialog = new LoadingDialog(this, loadingView);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setCancelable(cancelable);
        if(!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * Hook for a different LoadingView. The default is a RotateLoading.
     */
    protected LoadingView createLoadingDialog() {
        return new RotateLoading(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes up-navigation behave like a back press.
        this.onBackPressed();
        return true;
    }

    public void showToastRes(@StringRes int message) {
        ActivityHelper.showToast(this.getString(message));
    }

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void initParams();
    public void dismissLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * barConfig stays null until the first onContentChanged after onCreate has run getBarConfig.
     */
    public ActivityConfig getStateLayout() {
        return Listeners.nonNullOrNoop(barConfig);
    }

    /**
     * Tells whether state changes of the page fade the shown view in.
     */
    public boolean isAnimateEnabled() {
        return true;
    }

    /**
     * Set in onCreate and cleared at the first onContentChanged, so later content changes do not
     * rerun the init sequence.
     */
    private boolean contentPending = false;

    @Override
    @CallSuper
    public void onContentChanged() {
        super.onContentChanged();
        if(contentPending) {
            contentPending = false;
            initParams();
            initViews();
            // getBarConfig runs after initViews, so views set up there already exist when the
            // config is built.
            barConfig = getBarConfig();
            initEvents();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentPending = true;
    }

    @Override
    protected void onDestroy() {
        // The toast is shared across activities, so this also cancels a message shown by another
        // page.
        ActivityHelper.cancelToast();
        super.onDestroy();
    }
}
