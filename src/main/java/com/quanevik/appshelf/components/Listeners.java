package com.quanevik.appshelf.components;

import com.quanevik.appshelf.ui.config.ActivityConfig;

public final class Listeners {

    private static final ActivityConfig NOOP_CONFIG = new ActivityConfig() {
        @Override
        public void showLoading(boolean animate) {
        }

        @Override
        public void showEmpty(boolean animate) {
        }

        @Override
        public void showError(boolean animate) {
        }

        @Override
        public void showContent(boolean animate) {
        }
    };

    private Listeners() {
    }

    /**
     * The given config, or one whose calls do nothing when it is null.
     */
    public static ActivityConfig nonNullOrNoop(ActivityConfig config) {
        return config != null ? config : NOOP_CONFIG;
    }
}
