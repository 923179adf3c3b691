package com.quanevik.appshelf.components.view;

/**
 * Loading 宿主定义
 */
public interface LoadingHost {
    /**
     * 显示 loading 视图
     */
    void show();

    /**
     * 隐藏 loading 视图
     */
    void dismiss();

    /**
     * 设置父类的dismiss回调方法
     *
     * @param callback dismiss 回调
     */
    void setCallback(final DismissCallback callback);
}
