package com.quanevik.appshelf.ui;

public final class AdapterHelper {

    private AdapterHelper() {
    }

    /**
     * Supplies the adapter of a page.
     */
    public interface Provider {
    }
}
