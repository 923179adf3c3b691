package com.quanevik.appshelf.components.view;

/**
 * Dismiss 回调定义
 */
public interface DismissCallback {
    /**
     * 当调用 LoadingHost 的 dismiss 方法时的方法回调
     */
    void onDismiss();
}
