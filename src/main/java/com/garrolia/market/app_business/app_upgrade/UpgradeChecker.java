/*
 * Checks the server for a newer app version and then configures an UpgradeFlow for the result.
 * fetchVersion and fetchVersionWithLifecycle both request the version, bound to an activity's or a
 * fragment's lifecycle, and turn the response into an UpgradeInfo handed to an UpgradeCallback.
 * checkUpdate runs silently: it reuses a finished earlier download if one exists, and otherwise
 * uses a Wi-Fi-only download with no dialog when Wi-Fi is connected. checkUpdateWithDialog shows a
 * progress dialog while the request runs, and its flow reports "already latest" through
 * NoUpdateDialog.
 */
package com.garrolia.market.app_business.app_upgrade;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.market.R;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.b.ApkDownloadTask;
import com.garrolia.market.b.DownloadIdStore;
import com.garrolia.market.b.UpgradeFlow;
import com.garrolia.market.b.UpgradeInfo;
import com.garrolia.market.b.UpgradeInstaller;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.component.BaseRxActivity;
import com.garrolia.market.config.StoragePaths;
import com.garrolia.market.entries.VersionControl;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.net.NetworkUtils;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.AppInfo2;
import com.quanevik.appshelf.util.CloseUtils;

import java.io.File;

import retrofit2.Response;

import rx.Observable;

public class UpgradeChecker {

    /**
     * Silent check: it offers to install an already-downloaded APK, or starts a direct Wi-Fi-only
     * download, and does nothing on failure.
     */
    public static void checkUpdate(final BaseRxActivity activity) {
        fetchVersion(activity, new UpgradeCallback() {
            @Override
            public void onSuccess(final UpgradeInfo info) {
                AppContext appContext = AppContext.getApp();
                DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
                if(info.isNewVersion()) {
                    appContext.foundNewVersion(); //检查出有新的版本
                    //已经有下载的地方了
                    long downloadId = DownloadIdStore.getInstance(AppContext2.getAppContext()).getDownloadId(info.url);
                    // The id comes from the store keyed by download URL; a negative id means no
                    // earlier download was recorded for this URL, so the check goes on to the
                    // Wi-Fi path below.
                    if(downloadId >= 0) {
                        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(query);
                        // The cursor is closed on every branch: here once the status is read, and
                        // in the else-if when it has no rows.
                        if(cursor != null && cursor.moveToFirst()){
                            //下载完成了
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            CloseUtils.close(cursor);
                            // The file must exist as well as be marked successful, because the
                            // download record can outlive the file.
                            if(status == DownloadManager.STATUS_SUCCESSFUL) {
                                // savePath and fileName are joined with no separator, so this must
                                // match the path that the builder in fetchVersion produced.
                                File saveFile = new File(info.savePath + info.fileName);
                                if (saveFile.exists()) {
                                    //询问是否直接安装
                                    UpgradeFlow
                                            .from(activity)
                                            .withInfo(info)
                                            .withPresenter(new UpgradeDialogView())
                                            .withCallback(new UpgradeDownloadCallback(activity));
                                    // Returning skips the Wi-Fi download below, so a finished APK
                                    // is not downloaded a second time.
                                    return;
                                }
                            }
                        } else if(cursor != null) {
                            cursor.close();
                        }
                    }
                }

                // Reached on every path except the early return above, including when
                // info.isNewVersion() is false; there is no flow at all without Wi-Fi.
                if(NetworkUtils.isWifiConnected(activity)) {
                    UpgradeFlow
                            .from(activity)
                            .withInfo(info)
                            .withPresenter(new DirectUpgradeHandler())
                            .withCallback(new WifiDownloadTask())
                            .withInstaller(new UpgradeInstaller());
                }

            }

            @Override
            public void onFailure() {
            }
        });
    }

    static void fetchVersion(final BaseRxActivity activity, final UpgradeCallback callback) {
        // Binding to the activity lifecycle ties the request to that activity's lifecycle.
        Observable upgrade = AppContext.service().checkVersion(RequestParams.getRequestParams(), AppInfo2.versionCode).compose(activity.bindToLifecycle());
        // The request goes through the app's shared single executor rather than a direct
        // subscribe; fetchVersionWithLifecycle below uses a plain subscribe instead.
        AppContext.getApp().getSingleExecutor().execute(5, upgrade, new ApiSubscriber<VersionControl>() {
            @Override
            public void onSuccess(VersionControl result) {
                com.orhanobut.logger.Logger.t("SingleExecutor").e("Version check get success");
                Context context = AppContext.getApp();
                // The file name embeds the new version code, so version 42 is saved as
                // "app_market_42_.apk" and each version gets its own file.
                UpgradeInfo info = new UpgradeInfo.Builder()
                        .title(context.getString(R.string.app_update))
                        .newVersionCode(result.getNewVerCode())
                        .downloadUrl(result.getDownloadUrl())
                        .savePath(StoragePaths.getDirPath(StoragePaths.DIR_DOWNLOAD))
                        .explain(result.getExplain())
                        .force(result.isForce())
                        .fileName("app_market_" + result.getNewVerCode() + "_.apk")
                        .build(context);
                callback.onSuccess(info);
            }

            @Override
            public void onHttpError(Response response) {
                // Only HTTP errors reach the callback's failure path here; the success path always
                // builds a fresh UpgradeInfo.
                callback.onFailure();
                com.orhanobut.logger.Logger.t("SingleExecutor").e("Version check get error");
            }
        });
    }

    public interface UpgradeCallback {
        void onSuccess(UpgradeInfo info);
        void onFailure();
    }

    /**
     * Interactive check from a fragment: a non-cancelable progress dialog stays up until the
     * request answers.
     */
    public static void checkUpdateWithDialog(final BaseLifecycleFragment fragment) {
        final SweetAlertDialog dialog = new SweetAlertDialog(fragment.getContext(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.setCancelable(false);
        dialog.show();
        fetchVersionWithLifecycle(fragment, new UpgradeCallback() {
            @Override
            public void onSuccess(UpgradeInfo info) {
                // The new-version flag on the app is set only when there is one; the flow is built
                // either way, with NoUpdateDialog as the presenter.
                if(info.isNewVersion()) {
                    AppContext.getApp().foundNewVersion();
                }
                // The progress dialog is dismissed before the flow is built, so two dialogs are
                // not shown at once.
                dialog.dismiss();
                UpgradeFlow
                        .from(fragment.getContext())
                        .withInfo(info)
                        .withPresenter(new NoUpdateDialog())
                        .withCallback(new UpgradeDownloadCallback(fragment.getContext()));
            }

            @Override
            public void onFailure() {
                // On failure the same dialog turns into an error dialog with an OK button, which
                // is how the user leaves the progress state.
                dialog.setTitleText(fragment.getString(R.string.msg_check_update_fail))
                        .setConfirmText(fragment.getString(R.string.dialog_btn_ok))
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        });
    }

    /**
     * Keeps the update prompt inherited from UpgradeDialogView, and adds a success dialog in
     * onPresent saying the app is already current.
     */
    public static class NoUpdateDialog extends UpgradeDialogView {
        @Override
        public void onPresent(Activity activity, UpgradeInfo info) {
            final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
            dialog.setTitleText(activity.getString(R.string.msg_current_is_last))
                    .show();
        }
    }

    /**
     * Same request and UpgradeInfo building as fetchVersion, but bound to the fragment and
     * switched between threads by the shared transformer, with no executor and no logging.
     */
    static void fetchVersionWithLifecycle(final BaseLifecycleFragment fragment, final UpgradeCallback callback) {
        AppContext.service().checkVersion(RequestParams.getRequestParams(), AppInfo2.versionCode)
                .compose(fragment.bindToLifecycle())
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ApiSubscriber<VersionControl>() {
                    @Override
                    public void onSuccess(VersionControl result) {
                        Context context = AppContext.getApp();
                        UpgradeInfo info = new UpgradeInfo.Builder()
                                .title(context.getString(R.string.app_update))
                                .newVersionCode(result.getNewVerCode())
                                .downloadUrl(result.getDownloadUrl())
                                .savePath(StoragePaths.getDirPath(StoragePaths.DIR_DOWNLOAD))
                                .explain(result.getExplain())
                                .force(result.isForce())
                                .fileName("app_market_" + result.getNewVerCode() + "_.apk")
                                .build(context);
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onHttpError(Response response) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Download task for the silent path: it extends the base request, only downloads over Wi-Fi
     * and shows a system notification only once the download finishes.
     */
    public static class WifiDownloadTask extends ApkDownloadTask {
        @Override
        protected DownloadManager.Request buildRequest(UpgradeInfo upgradeInfo) {
            DownloadManager.Request request = super.buildRequest(upgradeInfo);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
            return request;
        }
    }
}
