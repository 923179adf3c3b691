/*
 * Keeps a static set of package names, seeded with this app's own package name and checked by
 * containsPackage, plus a comparator that orders LocalSimpleAppInfo entries by lastUpdateTime.
 */
package com.garrolia.market.app;

import com.garrolia.market.entries.LocalSimpleAppInfo;
import com.quanevik.appshelf.components.AppContext2;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class PackageSet
{
    private static final Set<String> packageNames = new HashSet<String>();

    static {
        packageNames.add(AppContext2.getContext().getPackageName());
    }

    public static boolean containsPackage(String pkgName) {
        return packageNames.contains(pkgName);
    }

    private static final UpdateTimeComparator updateTimeComparator = new UpdateTimeComparator();

    public static final class UpdateTimeComparator implements Comparator<LocalSimpleAppInfo>
    {

        @Override
        public int compare(LocalSimpleAppInfo lhs, LocalSimpleAppInfo rhs) {
            // Ascending by update time: lhs 100 and rhs 250 gives -150, so lhs sorts first.
            return lhs.lastUpdateTime - rhs.lastUpdateTime;
        }
    }
}
