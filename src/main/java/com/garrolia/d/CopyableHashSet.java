/*
 * A HashSet whose clone returns a new CopyableHashSet holding the same element references, filled
 * by addAll.
 */
package com.garrolia.d;

import java.util.HashSet;

public class CopyableHashSet<E> extends HashSet<E> {

    public CopyableHashSet() {
    }

    public CopyableHashSet<E> copy() {
        CopyableHashSet<E> rv = new CopyableHashSet<E>();
        rv.addAll(this);
        return rv;
    }

    @Override
    public Object clone() {
        return copy();
    }

}
