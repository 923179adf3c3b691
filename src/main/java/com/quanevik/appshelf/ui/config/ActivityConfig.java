package com.quanevik.appshelf.ui.config;

/**
 * Switches a page between its loading, empty, error and content states.
 */
public interface ActivityConfig {
    void showLoading(boolean animate);

    void showEmpty(boolean animate);

    void showError(boolean animate);

    void showContent(boolean animate);
}
