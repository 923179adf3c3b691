/*
 * Holds an app's catalogue data as public fields for JSON mapping, plus client-side state marked
 * @JsonIgnore so Jackson leaves it out: remote state, download progress, a request flag and
 * recommendations. A download listener is stored with initCallback and then registered or
 * unregistered with a DownloadManager2 under the appId as a string, so initCallback must come
 * first for registration to do anything.
 */
package com.garrolia.market.entries;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableLong;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garrolia.res.AppResources;
import com.garrolia.dm.DownloadManager2;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.utils.DensityUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppInfo {
    //应用分类
    public String appCategory;
    public int appCategoryId;
    //应用大小
    public long fileSize;
    public String fileMd5;
    public long appId;

    //远端状态
    @JsonIgnore
    public final RemoteState remoteState = new RemoteState();

    //应用名称
    public String appName;
    //应用图标
    public String iconUrl;
    //包名
    public String pkgName;
    //版本号
    public String versionName;
    //版本号
    public int versionCode;
    //开发者
    public String developer;
    //简短介绍
    public String briefIntro;

    @JsonIgnore
    public final ObservableLong mCurrentLength = new ObservableLong(0);

    public String downloadUrl;

    public String crc;

    public int characteristic;

    public static final int CHARACTER_NONE =0;
    public static final int CHARACTER_FIRST =1;
    public static final int CHARACTER_HOT = 2;  //热门版
    public static final int CHARACTER_NEWEST = 3; //最新版
    public static final int CHARACTER_SOLE = 4;

    public int hasGift;//是否有礼包可以领取
    public int hasInfo;//是否有游戏资料

    /**
     * Returns 60 dp in pixels when both hasGift and hasInfo are non-zero, otherwise 30 dp; any
     * non-zero value counts as set.
     */
    public int getMargin() {
        int dp = 30;
        if (hasGift != 0 && hasInfo != 0) dp = 60;
        return DensityUtils.dpToPx(AppContext2.getContext(), dp);
    }


    /**
     * Fills the app_update_version_description resource with description and versionName as its
     * format arguments, in that order.
     */
    public static String getVersionUpDescription(String description, String versionName) {
        return AppContext2.getContext().getString(AppResources.StringRes2.app_update_version_description, description, versionName);
    }

    private DownloadManager2.DownloadTaskListener callback;

    public void initCallback(DownloadManager2.DownloadTaskListener listener) {
        this.callback = listener;
    }

    /**
     * Does nothing when no listener was stored; otherwise the key is String.valueOf(appId), so
     * appId 42 registers under "42".
     */
    public void registerDownloadCallback(DownloadManager2 manager) {
        if (callback != null) {
            manager.registerCallback(String.valueOf(appId), callback);
        }
    }


    public void unregisterDownloadCallback(DownloadManager2 manager) {
        manager.unregisterCallback(String.valueOf(appId), callback);
    }

    /**
     * Atomic so that reads and updates from different threads see one value; it starts false.
     */
    @JsonIgnore
    public AtomicBoolean mRequesting = new AtomicBoolean(false);

    @JsonIgnore
    public ObservableArrayList<ActionAppInfo> mAppRecommends = new ObservableArrayList<>();

}
