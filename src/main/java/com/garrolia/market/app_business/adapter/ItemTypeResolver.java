/*
 * Chooses the settings list view type for each item: null gives 1, a String gives 0, and anything
 * else must be a SettingItems.Item that supplies its own type, or the cast fails.
 */
package com.garrolia.market.app_business.adapter;

import com.garrolia.market.app_business.settings.item.SettingItems;
import com.quanevik.appshelf.v7.ItemViewTypeSelector;

import java.util.List;

public class ItemTypeResolver implements ItemViewTypeSelector<Object> {
    @Override
    public int getItemViewType(List<Object> data, int position) {
        Object item = data.get(position);
        if (item == null) {
            return 1;
        } else if (item instanceof String) {
            return 0;
        }
        return ((SettingItems.Item) item).getViewType();
    }
}
