package android.databinding;

/**
 * The layout-id-to-binding table that the data-binding compiler generates for the app: which
 * binding class to build for a binding layout inflated through DataBindingUtil or included by
 * another binding.
 */
class DataBinderMapper {

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch (layoutId) {
            case com.garrolia.market.R.layout.activity_app_category_list:
                return com.garrolia.market.databinding.ActivityAppCategoryListBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.activity_app_manage:
                return com.garrolia.market.databinding.ActivityAppManageBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.activity_home:
                return com.garrolia.market.databinding.ActivityHomeBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.activity_hot_list:
                return com.garrolia.market.databinding.ActivityHotListBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.activity_onekey_clean:
                return com.garrolia.market.databinding.ActivityOnekeyCleanBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.activity_scan_result:
                return com.garrolia.market.databinding.ActivityScanResultBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.activity_search_data:
                return com.garrolia.market.databinding.ActivitySearchDataBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.activity_sys_manager:
                return com.garrolia.market.databinding.ActivitySysManagerBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.activity_web_view:
                return com.garrolia.resources.bindings.WebViewBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.clean_tips:
                return com.garrolia.market.databinding.CleanTipsBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.clean_toast:
                return com.garrolia.market.databinding.CleanToastBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.exit_dialog_custom:
                return com.garrolia.market.databinding.ExitDialogCustomBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_apk_manager:
                return com.garrolia.market.databinding.FragmentApkManagerBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_app_category:
                return com.garrolia.market.databinding.FragmentAppCategoryBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_app_detail_info:
                return com.garrolia.market.databinding.AppDetailInfoBinding.inflate(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_app_manage:
                return com.garrolia.market.databinding.AppManageBinding.inflate(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_app_manage_pager:
                return com.garrolia.market.databinding.FragmentAppManagePagerBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_auto_start:
                return com.garrolia.market.databinding.AutoStartBinding.inflate(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_clean_master:
                return com.garrolia.market.databinding.CleanMasterBinding.inflate(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_download_manager:
                return com.garrolia.resources.databinding.DownloadManagerBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_feedback:
                return com.garrolia.market.databinding.FragmentFeedbackBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_memory_clean:
                return com.garrolia.market.databinding.MemoryCleanBinding.inflate(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_my_game_gift:
                return com.garrolia.market.databinding.MyGameGiftBinding.inflate(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_rubbish_clean:
                return com.garrolia.market.databinding.FragmentRubbishCleanBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.fragment_self_start_manage:
                return com.garrolia.market.databinding.FragmentSelfStartManageBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.include_clean_card:
                return com.garrolia.market.databinding.IncludeCleanCardBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_apk_management:
                return com.garrolia.market.databinding.ItemApkManagementBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_app:
                return com.garrolia.market.databinding.ItemAppBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_app_list_line:
                return com.garrolia.market.databinding.ItemAppListLineBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_app_manage_divider:
                return com.garrolia.market.databinding.ItemAppManageDividerBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_app_process:
                return com.garrolia.market.databinding.ItemAppProcessBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_app_rank:
                return com.garrolia.market.databinding.RankItemBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_app_rank_line:
                return com.garrolia.market.databinding.RankLineBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_app_recommend_line:
                return com.garrolia.market.databinding.ItemAppRecommendLineBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_app_single_line:
                return com.garrolia.market.databinding.ItemAppSingleLineBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_app_uninstall:
                return com.garrolia.market.databinding.ItemAppUninstallBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_category_name:
                return com.garrolia.market.databinding.ItemCategoryNameBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_detail_game_gift:
                return com.garrolia.market.databinding.ItemDetailGameGiftBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_dl_finished:
                return com.garrolia.downloadui.databinding.FinishedItemHolder.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_dl_task:
                return com.garrolia.downloadui.databinding.DownloadingItemHolder.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_gift_header:
                return com.garrolia.market.databinding.ItemGiftHeaderBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_hot_app_list:
                return com.garrolia.market.databinding.ItemHotAppListBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_hot_recom_game:
                return com.garrolia.market.databinding.ItemHotRecomGameBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_list_game_gift:
                return com.garrolia.market.databinding.GameGiftItemBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_my_game_gift:
                return com.garrolia.market.databinding.MyGameGiftItemBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_runbbish_item_layout:
                return com.garrolia.market.databinding.RubbishItemBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_self_starting_divider:
                return com.garrolia.market.databinding.ItemSelfStartingDividerBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_setting_category:
                return com.garrolia.market.databinding.SettingCategoryBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_setting_line:
                return com.garrolia.market.databinding.SettingLineBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_setting_more:
                return com.garrolia.market.databinding.SettingMoreBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_setting_switch:
                return com.garrolia.market.databinding.SettingSwitchBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_upgrade_category:
                return com.garrolia.market.databinding.UpgradeCategoryBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_upgrade_list:
                return com.garrolia.market.databinding.ItemUpgradeListBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_view_type_app_grid:
                return com.garrolia.market.databinding.ItemViewTypeAppGridBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_view_type_clean_grid:
                return com.garrolia.market.databinding.ItemViewTypeCleanGridBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_view_type_download_grid:
                return com.garrolia.market.databinding.ItemViewTypeDownloadGridBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_view_type_half:
                return com.garrolia.market.databinding.ItemViewTypeHalfBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.item_view_type_media_grid:
                return com.garrolia.market.databinding.ItemViewTypeMediaGridBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.listview_auto_start:
                return com.garrolia.market.databinding.ListviewAutoStartBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.model_icon_r1c4:
                return com.garrolia.market.databinding.ModelIconR1c4Binding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.title_layout_for_mode:
                return com.garrolia.market.databinding.TitleLayoutForModeBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_app_c1r1:
                return com.garrolia.market.databinding.ViewTypeAppC1r1Binding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_app_c1r2:
                return com.garrolia.market.databinding.ViewTypeAppC1r2Binding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_app_c1r3:
                return com.garrolia.market.databinding.AppC1r3Binding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_app_c1r4:
                return com.garrolia.market.databinding.AppC1r4Binding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_app_c1r5:
                return com.garrolia.market.databinding.AppC1r5Binding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_app_rank_model:
                return com.garrolia.market.databinding.AppRankModelBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_banner:
                return com.garrolia.market.databinding.BannerBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_clean_label:
                return com.garrolia.market.databinding.ViewTypeCleanLabelBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_media_double:
                return com.garrolia.market.databinding.ViewTypeMediaDoubleBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_media_single:
                return com.garrolia.market.databinding.ViewTypeMediaSingleBinding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_r1_c2:
                return com.garrolia.market.databinding.ViewTypeR1C2Binding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_r2_c2:
                return com.garrolia.market.databinding.ViewTypeR2C2Binding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_scroll_r1_c4:
                return com.garrolia.market.databinding.ViewTypeScrollR1C4Binding.bind(view, bindingComponent);
            case com.garrolia.market.R.layout.view_type_unvisible:
                return com.garrolia.market.databinding.ViewTypeUnvisible0Binding.bind(view, bindingComponent);
        }
        return null;
    }
}
