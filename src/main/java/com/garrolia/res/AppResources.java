package com.garrolia.res;

import com.garrolia.market.R;

/** The app's resource ids under the names the code uses for them. */
public final class AppResources {

    public static final class StringRes2 {
        public static final int app_update_version_description = R.string.app_update_version_description;
        public static final int app_upgrade = R.string.app_upgrade;
        public static final int btn_download = R.string.btn_download;
        public static final int btn_install = R.string.btn_install;
        public static final int btn_installing = R.string.btn_installing;
        public static final int btn_launch = R.string.btn_launch;
        public static final int btn_pause = R.string.btn_pause;
        public static final int day_ago = R.string.day_ago;
        public static final int dialog_btn_cancel = R.string.dialog_btn_cancel;
        public static final int dialog_btn_ok = R.string.dialog_btn_ok;
        public static final int dl = R.string.dl;
        public static final int dl_status_fail = R.string.dl_status_fail;
        public static final int dl_status_finished = R.string.dl_status_finished;
        public static final int dl_status_installed = R.string.dl_status_installed;
        public static final int dl_status_installing = R.string.dl_status_installing;
        public static final int dl_status_pause = R.string.dl_status_pause;
        public static final int dl_status_prepare = R.string.dl_status_prepare;
        public static final int dl_status_waiting = R.string.dl_status_waiting;
        public static final int download_again = R.string.download_again;
        public static final int download_manager = R.string.download_manager;
        public static final int download_tips = R.string.download_tips;
        public static final int downloading_format = R.string.downloading_format;
        public static final int format_download_recommend_tips = R.string.format_download_recommend_tips;
        public static final int gift_surplus = R.string.gift_surplus;
        public static final int go_on = R.string.go_on;
        public static final int has_installed = R.string.has_installed;
        public static final int hour_ago = R.string.hour_ago;
        public static final int install = R.string.install;
        public static final int install_before = R.string.install_before;
        public static final int install_failed = R.string.install_failed;
        public static final int launch_download_task_list = R.string.launch_download_task_list;
        public static final int minute_ago = R.string.minute_ago;
        public static final int moment_ago = R.string.moment_ago;
        public static final int msg_delete_installed_apk = R.string.msg_delete_installed_apk;
        public static final int msg_network_is_unavailable = R.string.msg_network_is_unavailable;
        public static final int not_wifi = R.string.not_wifi;
        public static final int notify_downloading_task = R.string.notify_downloading_task;
        public static final int notify_failed_task = R.string.notify_failed_task;
        public static final int notify_finished_task = R.string.notify_finished_task;
        public static final int notify_install_task = R.string.notify_install_task;
        public static final int open = R.string.open;
        public static final int ten_thousand = R.string.ten_thousand;
        public static final int update_time = R.string.update_time;
        public static final int upgrade_tips = R.string.upgrade_tips;
    }

    public static final class DrawableRes1 {
        public static final int bg_default_multi = R.drawable.bg_default_multi;
        public static final int ic_default = R.drawable.ic_default;
    }

    public static final class DrawableRes2 {
        public static final int ic_arrow_dj = R.drawable.ic_arrow_dj;
        public static final int ic_arrow_rm = R.drawable.ic_arrow_rm;
        public static final int ic_arrow_wy = R.drawable.ic_arrow_wy;
        public static final int ic_first_deploy = R.drawable.ic_first_deploy;
        public static final int ic_flag_dj = R.drawable.ic_flag_dj;
        public static final int ic_flag_rm = R.drawable.ic_flag_rm;
        public static final int ic_flag_wy = R.drawable.ic_flag_wy;
        public static final int ic_hot = R.drawable.ic_hot;
        public static final int ic_launcher = R.mipmap.ic_launcher;
        public static final int ic_more = R.drawable.ic_more;
        public static final int ic_newest = R.drawable.ic_newest;
        public static final int ic_refresh = R.drawable.ic_refresh;
        public static final int ic_single_machine = R.drawable.ic_single_machine;
    }

    public static final class ColorRes1 {
        public static final int app_text_primary_color = R.color.app_text_primary_color;
        public static final int app_text_secondary_color = R.color.app_text_secondary_color;
        public static final int md_red_600 = R.color.md_red_600;
    }

    public static final class IdRes {
        public static final int request_code = R.id.request_code;
        public static final int rx_id = R.id.rx_id;
        public static final int tag_image = R.id.tag_image;
    }
}
