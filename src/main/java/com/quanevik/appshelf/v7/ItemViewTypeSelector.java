package com.quanevik.appshelf.v7;

import java.util.List;

/**
 * Picks the view type of the item at position.
 */
public interface ItemViewTypeSelector<T> {

    int getItemViewType(List<T> data, int position);
}
