package com.garrolia.market.app;

/**
 * Tells a PackageChangeListener which change happened: a new install goes to onMessage, an
 * uninstall to onPackageRemoved and an update to onPackageUpdated. The removal and addition that
 * an update also sends are skipped.
 */
public class LocalAppChangeObserver extends SimpleAppChangeObserver {

    private final PackageChangeListener listener;

    public LocalAppChangeObserver(PackageChangeListener listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    protected void onPackageChanged(String action, String pkgName, boolean replacing) {
        if (android.content.Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            listener.onPackageUpdated(pkgName);
        } else if (replacing) {
            return;
        } else if (android.content.Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            listener.onPackageRemoved(pkgName);
        } else {
            listener.onMessage(pkgName);
        }
    }
}
