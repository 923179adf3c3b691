package com.quanevik.appshelf.v7;

public interface OnItemLongClickListener<T> {

    /**
     * @return true when the long click was consumed
     */
    boolean onItemLongClick(T item, int position);
}
