/*
 * Listens to an APK download started by UpgradeFlow and reflects it in the UI. Only forced
 * upgrades get a progress dialog, which onProgress updates and onComplete turns into an install
 * prompt. Errors and cancels show a toast while the activity is alive, and they mark the app for
 * forced exit when the upgrade is forced. After completion the installer is always launched with
 * the APK location that getApkUri resolves. That location comes from the DownloadManager record
 * or, failing that, from the agreed save path.
 */
package com.garrolia.market.app_business.app_upgrade;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.market.R;
import com.garrolia.market.b.DownloadIdStore;
import com.garrolia.market.b.UpgradeInfo;
import com.garrolia.market.b.UpgradeProgressListener;
import com.garrolia.market.component.AppContext;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.util.PackageHelper;
import com.quanevik.appshelf.date.StringUtils;
import com.quanevik.appshelf.util.CloseUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpgradeDownloadCallback implements UpgradeProgressListener {
    /**
     * Held weakly so this listener does not keep a finished activity alive; every use checks for
     * null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Taken once from the activity in the constructor and later used by getApkUri to query
     * download records.
     */
    private DownloadManager downloadManager;
    /**
     * Set only by onStart for forced upgrades; while it is null, onProgress does nothing and
     * onComplete builds a new dialog instead.
     */
    private SweetAlertDialog dialog;

    public UpgradeDownloadCallback(Activity activity) {
        activityRef = new WeakReference<>(activity);
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Uses the stored id for the URL when info.downloadId is empty, and otherwise parses it as an
     * int, so "123" gives 123. Any exception, such as a non-numeric value, leaves -1.
     */
    long getDownloadId(Context context, final UpgradeInfo info) {
        long downloadId = -1;
        try {
            downloadId = StringUtils.isEmpty(info.downloadId)? DownloadIdStore.getInstance(context).getDownloadId(info.url) : Integer.parseInt(info.downloadId);
        } catch (Exception ignored) {
        }

        return downloadId;
    }

    Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public void onStart(UpgradeInfo info) {
        Activity activity = getActivity();
        // Non-forced downloads show no dialog here; any earlier dialog is dismissed first so
        // repeated starts do not stack dialogs.
        if(activity != null && info.forced) {
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
            dialog.setTitleText(activity.getString(R.string.force_upgrade));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onProgress(UpgradeInfo info, long totalDownloaded) {
        if(dialog != null) {
            // The fraction of the total size, e.g. 3,000,000 of 10,000,000 bytes gives 0.3, which
            // is shown; 1,000,000 gives 0.1, which is skipped by the next line.
            float progress = (float) totalDownloaded / (float) info.totalSize;
            if(progress < 0.2f) return; //确保显示的进度大于20%，否则可能会在初始时，图标只显示延伸出来的小圆弧，体验不好
            dialog.getProgressHelper().setInstantProgress(progress);
        }
    }

    void moveToBackground() {
        // The activity may have been collected since construction, so nothing happens in that
        // case.
        if(getActivity() != null)
            getActivity().moveTaskToBack(true);
    }

    @Override
    public void onError(UpgradeInfo info) {
        // Both branches set the forced-exit flag for forced upgrades; the activity only decides
        // whether the error toast can be shown.
        if(getActivity() == null) {
            if(info.forced) {
                AppContext2.getInstance().setForceExit(true);
            }
        } else {
            Toast.makeText(getActivity(), R.string.upgrade_error, Toast.LENGTH_SHORT).show();
            if(info.forced) {
                AppContext2.getInstance().setForceExit(true);
            }
        }
    }

    @Override
    public void onCancel(UpgradeInfo info) {
        // Same rule as onError: a cancelled forced upgrade always sets the forced-exit flag, with
        // a toast only when an activity is still alive.
        if(getActivity() == null) {
            if(info.forced) {
                AppContext2.getInstance().setForceExit(true);
            }
        } else {
            Toast.makeText(getActivity(), R.string.upgrade_cancel, Toast.LENGTH_SHORT).show();
            if(info.forced) {
                AppContext2.getInstance().setForceExit(true);
            }
        }
    }

    @Override
    public void onComplete(final UpgradeInfo info) {
        // Forced upgrades keep a blocking dialog open after completion so the user can start the
        // install again; cancel and back only move the task to the background.
        if(info.forced) {
            if (dialog != null) {
                final Context context = AppContext2.getAppContext();
                // Reuses the progress dialog from onStart, turning it into a success dialog whose
                // confirm button relaunches the installer.
                dialog.setTitleText(context.getString(R.string.upgrade_completed)).setContentText(context.getString(R.string.please_install_first)).setConfirmText(context.getString(R.string.install)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Uri uri = getApkUri(info);
                        PackageHelper.installApk(AppContext.getApp(), uri);
                    }
                }).setCancelText(context.getString(R.string.dialog_btn_cancel)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        moveToBackground();
                    }
                }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        if (i == KeyEvent.KEYCODE_BACK) {
                            moveToBackground();
                            return true;
                        }
                        return false;
                    }
                });

                // Show only if needed, since the progress dialog is usually still on screen.
                if(!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                // No progress dialog exists if the activity was gone at onStart, so a new blocking
                // dialog is built here when an activity is available.
                final Activity activity = getActivity();
                if (activity != null) {
                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(activity.getString(R.string.upgrade_completed))
                            .setContentText(activity.getString(R.string.please_install_first))
                            .setConfirmText(activity.getString(R.string.install))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Uri uri = getApkUri(info);
                                    PackageHelper.installApk(AppContext.getApp(), uri);
                                }
                            })
                            .setCancelText(activity.getString(R.string.dialog_btn_cancel))
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    moveToBackground();
                                }
                            });
                    dialog.show();
                    dialog.setCancelable(false);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            if (i == KeyEvent.KEYCODE_BACK) {
                                moveToBackground();
                                return true;
                            }
                            return false;
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }

        // Runs for every upgrade, forced or not, so the installer opens right away; the dialogs
        // above only let the user start it again.
        Uri uri = getApkUri(info);
        PackageHelper.installApk(AppContext.getApp(), uri);
    }

    /**
     * Prefers the local URI recorded by DownloadManager for info.downloadId and falls back to a
     * file URI under savePath. An empty downloadId or one that cannot be parsed, or an id with no
     * record, ends in the fallback.
     */
    Uri getApkUri(UpgradeInfo info) {
        //根据上一次的下载信息
        if(!StringUtils.isEmpty(info.downloadId)) {
            long downloadId = getDownloadId(AppContext2.getAppContext(), info);
            if (downloadId != -1) {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    CloseUtils.close(cursor);
                    return Uri.parse(uri);
                }
                // Closes the cursor when it has no rows; the success branch has already closed it.
                if (cursor != null) CloseUtils.close(cursor);
            }
        }

        //根据约定的路径
        return Uri.fromFile(new File(info.savePath + info.fileName));
    }
}
