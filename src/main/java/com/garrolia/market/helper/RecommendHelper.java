/*
 * Reads recommendation entries and picks out the app records carried by entries whose intent data
 * type is 2, appending them to a list the caller owns. It also turns color strings into color
 * ints, falling back to a color resource when parsing fails. collectAppsFromModels loops over the
 * models, collectAppsFromModel checks each model's type, and collectAppsFromEntities checks and
 * collects each entry. Fallback colors are looked up through the application context from
 * AppContext2.
 */
package com.garrolia.market.helper;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.res.AppResources;
import com.quanevik.appshelf.components.AppContext2;

import java.util.List;

public final class RecommendHelper {

    /**
     * 获取应用次级列表推荐项中的应用信息
     *
     * @param list 应用次级列表推荐项
     * @return 应用信息，数据类型不是应用时返回 null
     */
    @Nullable
    public static AppInfo getAppInfo(RecommendEntry.ListEntity list) {
        // Returns entry only when the entry's own intentData has type 2; entry may itself be null
        // even then, so callers still check the result.
        if (list.intentData != null) {
            if (list.intentData.dataType == 2) {
                return list.entry;
            }
        }
        return null;
    }

    /**
     * 批量收集应用次级列表推荐中数据关联的所有应用
     *
     * @param model 批量推荐实体
     */
    public static void collectAppsFromModel(RecommendEntry.Model model, List<AppInfo> collector) {
        // The model's type is checked first and each entry's type again in
        // collectAppsFromEntities, so an app is added only when both are 2.
        if (model.intentData != null) {
            if (model.intentData.dataType == 2
                    && model.dataList != null) {
                collectAppsFromEntities(model.dataList, collector);
            }
        }
    }

    public static void collectAppsFromEntities(List<RecommendEntry.ListEntity> entities, List<AppInfo> collector) {
        if (entities != null && !entities.isEmpty()) {
            for (RecommendEntry.ListEntity list : entities) {
                if (list.intentData != null
                        && list.intentData.dataType == 2
                        && list.entry != null) {
                    // Appends without clearing or deduplicating, so repeated calls, or the same
                    // app in two lists, add it more than once.
                    collector.add(list.entry);
                }
            }
        }
    }

    /**
     * 收集应用次级列表推荐中数据关联的所有应用， 调用了
     * {@link RecommendHelper#collectAppsFromModel(RecommendEntry.Model, List)}
     *
     * @param models 应用次级列表推荐中的数据项
     */
    public static void collectAppsFromModels(List<RecommendEntry.Model> models, List<AppInfo> collector) {
        if (models != null && !models.isEmpty()) {
            for (RecommendEntry.Model model : models) {
                collectAppsFromModel(model, collector);
            }
        }
    }

    /**
     * Any parse failure, such as a null string or "ff0000" without the leading #, yields the
     * secondary text color instead of an exception.
     */
    @ColorInt
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return ContextCompat.getColor(AppContext2.getContext(), AppResources.ColorRes1.app_text_secondary_color);
        }
    }

    /**
     * Same parsing as parseColor, with md_red_600 as the fallback.
     */
    public static int getColorOrRed(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception ignore) {
            return ContextCompat.getColor(AppContext2.getContext(), AppResources.ColorRes1.md_red_600);
        }
    }

    /**
     * Uses the primary text color when the title is null or its labelColor does not parse.
     */
    @ColorInt
    public static int getTitleColor(RecommendEntry.Title title) {
            return getTitleColorOrDefault(title, AppResources.ColorRes1.app_text_primary_color);
        }

        @ColorInt
        static int getTitleColorOrDefault(RecommendEntry.Title title, @ColorRes int fallback) {
            // A null title and a failed parse both fall through to the fallback resource, so bad
            // color data does not throw.
            if (title != null) {
                try {
                    return Color.parseColor(title.labelColor);
                } catch (Exception ignore) {}
            }
            return ContextCompat.getColor(AppContext2.getContext(), fallback);
        }

        /**
         * numLines 0 selects ic_more; any other value, including a negative one, selects
         * ic_refresh.
         */
        public static int getActionIcon(int numLines) {
            return numLines == 0? AppResources.DrawableRes2.ic_more: AppResources.DrawableRes2.ic_refresh;
        }

}
