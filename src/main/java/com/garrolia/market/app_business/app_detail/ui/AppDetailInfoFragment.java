/*
 * Shows an app's detail page. createArguments packs the app id, package and category, and the
 * first time the page becomes visible onShowToUserFirst copies them into intentData, requests the
 * detail and separately requests the gift list. The detail response fills the binding with
 * screenshots, label chips and a related-app grid, and the main app and each related app get a
 * download-state callback registered with the shared download manager, which onDestroy removes. A
 * change observer, registered in initComponents and released in onDestroyView, calls onMessage,
 * which refreshes installed and download states. Tapping a gift button claims an activation code
 * through onClick and reloads the gifts on success.
 */
package com.garrolia.market.app_business.app_detail.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.dm.DownloadHelper.AppInfoStateListener;
import com.garrolia.market.R;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app.MessageCallback;
import com.garrolia.market.app.SimpleAppChangeObserver;
import com.garrolia.market.app_business.app_detail.AppGridAdapter;
import com.garrolia.market.app_business.app_detail.GameGiftAdapter;
import com.garrolia.market.app_business.app_detail.GiftClickListener;
import com.garrolia.market.app_business.applist.ui.AppListFragment;
import com.garrolia.market.app_business.clipboard.ClipboardUtils;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.view2.ViewTags;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseActivity;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.databinding.AppDetailInfoBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.GameGiftResponse;
import com.garrolia.market.entries.GiftToken;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.entries.ServerAppDetailInfo;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.view.flowlayout.FlowLayout;
import com.quanevik.appshelf.components.utils.DensityUtils;
import com.quanevik.appshelf.components.util.DisplayHelper;

import java.util.List;

import retrofit2.Response;

import rx.functions.Action1;

public class AppDetailInfoFragment extends BaseLifecycleFragment implements MessageCallback, GiftClickListener {

    /**
     * Null until the detail request succeeds; onDestroy and onMessage check for null before using
     * it.
     */
    private ServerAppDetailInfo detailInfo;
    private DownloadManager2 downloadManager;
    /**
     * Calls back into onMessage when apps change; it is registered with the context in
     * initComponents and released in onDestroyView.
     */
    private SimpleAppChangeObserver appChangeObserver = new SimpleAppChangeObserver(this);
    /**
     * Pixel width of one screenshot thumbnail, a third of the usable screen width; it is also
     * passed to the full-screen viewer so its placeholder matches.
     */
    private int itemWidth;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appChangeObserver.unregister(getContext());
    }

    /**
     * The appId, pkg_name and category_id keys written here must match the keys onShowToUserFirst
     * reads back. The title, class name and tag entries are not read anywhere in this class.
     */
    public static Bundle createArguments(IntentData.AppDetailIntentData data) {
        Bundle b = new Bundle();
        b.putLong("appId", data.appId);
        b.putString("pkg_name", data.pkgName);
        b.putInt("category_id", data.appCategoryId);

        String className = AppDetailInfoFragment.class.getName();
        b.putString("pageTitle", AppContext.getApp().getString(R.string.app_detail));
        b.putString("pageClassName", className);
        b.putString("pageTag", className);
        return b;
    }

    @Override
    protected void initComponents(View contentView, Bundle savedInstanceState) {
        super.initComponents(contentView, savedInstanceState);
        appChangeObserver.register(getContext());
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
        // Subtracts two 6dp gaps and twice the horizontal padding. For example, on a 1080px screen
        // where 6dp is 18px and the padding is 48px, spaces is 36 + 96 = 132, which leaves 948px
        // of usable width.
        int spaces = DensityUtils.dpToPx(getContext(), 6) * 2
                + getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding) * 2;
        final int screenWidth = DisplayHelper.getScreenWidth(getContext()) - spaces;
        downloadManager = DownloadManager2.getInstance(AppContext.getApp());
        // Integer division truncates; 948 gives 316px, and 1000 would give 333px.
        itemWidth = screenWidth / 3;
    }

    @Override
    protected ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_app_detail_info, container, false);
    }

    /**
     * Fetches the app's gifts and either shows the gift section with a fresh adapter or hides the
     * section. It runs on first show and again after a gift is claimed, so the list reflects the
     * claim.
     */
    private void loadGifts(long appId, String appPkg, int categoryId) {
        AppContext.service().getAppGiftLimit(RequestParams.getRequestParams(), appId, appPkg, categoryId)
                .compose(bindToLifecycle())
                .compose(SchedulerTransformers.<GameGiftResponse>ioMainTransformer())
                .subscribe(new ApiSubscriber<GameGiftResponse>() {
                    @Override
                    public void onHttpError(Response response) {
                        // An HTTP failure hides the gift section instead of showing an error.
                        AppDetailInfoBinding binding = (AppDetailInfoBinding)
                                getReferenceDataBinding();
                        binding.giftRoot.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(GameGiftResponse response) {
                        AppDetailInfoBinding binding = (AppDetailInfoBinding)
                                getReferenceDataBinding();
                        // A null or empty list also hides the section, so no empty gift block is
                        // shown.
                        if (response.dataList != null && !response.dataList.isEmpty()) {
                            // The fragment itself is the click listener, so gift button taps
                            // arrive in onClick below.
                            GameGiftAdapter adapter = new GameGiftAdapter(getContext(),
                                    response.dataList, AppDetailInfoFragment.this);
                            binding.giftList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            binding.giftRoot.setVisibility(View.VISIBLE);
                            // Tags the report button with intentData, so anything that reads the
                            // tag gets this app's id, package and category.
                            ViewTags.setTag(binding.reportButton, intentData);
                        } else {
                            binding.giftRoot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Adds one thumbnail of width itemWidth per screenshot and tags each image with its index, so
     * shotClickListener can open the viewer at that screenshot. It is called only when
     * shouldPrompt is false.
     */
    private void addShotImages(Activity activity, LinearLayout parent, ServerAppDetailInfo.ScreenShotInfo[] shots) {
        for (int i = 0; i < shots.length; i++) {
            ImageView image = new ImageView(activity);
            {
                image.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                parent.addView(image);
                ViewTags.setTag(image, i);
                image.setOnClickListener(shotClickListener);
            }
            ImageLoader.loadImage(activity, shots[i].smallShotPicUrl,
                    image, R.drawable.bg_screen_shot_default);
        }
    }

    /**
     * Builds one clickable chip per label and cycles through five backgrounds by index. For
     * example, the sixth label (i = 5) reuses the pink background because 5 % 5 = 0.
     */
    private void addTags(Context context, FlowLayout flowLayout, String[] arrLabel) {
        int[] imgBg = new int[]{R.drawable.tag_drawable_pink, R.drawable.tag_drawable_soft_blue,
                R.drawable.tag_drawable_purple, R.drawable.tag_drawable_green, R.drawable.tag_drawable_dark_purple};
        // One 5dp unit gives double horizontal padding, single vertical padding and a 5dp margin
        // on every side.
        int padding = DensityUtils.dpToPx(getContext(), 5);
        for (int i = 0; i < arrLabel.length; i++) {
            TextView tag = new TextView(context);
            tag.setPadding(padding * 2, padding, padding * 2, padding);
            tag.setText(arrLabel[i]);
            tag.setTextSize(12);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = layoutParams.rightMargin = layoutParams.topMargin = layoutParams.bottomMargin = padding;
            tag.setTextColor(0xff555555);
            tag.setLayoutParams(layoutParams);
            // The trimmed label text is bound to the chip, and a tap passes it to
            // AppListFragment.start.
            RxViews.subscribeWithData(tag, tag.getText().toString().trim(), new Action1<String>() {
                @Override
                public void call(String s) {
                    AppListFragment.start(getContext(), s, -1, 175);
                }
            });
            tag.setBackgroundResource(imgBg[i % imgBg.length]);
            flowLayout.addView(tag);
        }
    }

    /**
     * Removes the download callbacks registered for the main app in registerAppDownloads and for
     * each related app in the detail request, before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        if (detailInfo != null) {
            detailInfo.unregisterDownloadCallback(downloadManager);
            if (detailInfo.relatedApp != null && detailInfo.relatedApp.dataList != null) {
                for (ActionAppInfo info : detailInfo.relatedApp.dataList) {
                    info.unregisterDownloadCallback(downloadManager);
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Does nothing until the detail has loaded; after that it re-reads the main app's installed
     * state and refreshes the related apps' states. The key is never inspected, so any message
     * triggers the refresh.
     */
    @Override
    public void onMessage(String key) {
        if (detailInfo != null) {
            AppStatusUpdater.getInstance().updateInstalledState(detailInfo);
            if (detailInfo.relatedApp != null) {
                // 13 is the same value used when the related apps are first updated and as the
                // main app's dataSource.
                AppStatusUpdater.getInstance().updateStates(detailInfo.relatedApp.dataList, 13);
            }
        }
    }

    /**
     * Handles a gift button tap. It shows a progress dialog that cannot be cancelled, reads the
     * gift that GameGiftAdapter stored in the button's tag, and requests an activation code for
     * intentData's app. The same dialog is then turned into an error, success or warning alert
     * rather than a new one being opened.
     */
    @Override
    public void onClick(View view) {
        final BaseActivity activity = getContext();
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(activity.getString(R.string.search_for_gift));
        // Not cancellable, so the user cannot dismiss the dialog before the request settles and
        // the dialog is reused.
        dialog.setCancelable(false);
        dialog.show();
        final GameGiftResponse.GiftBean data = (GameGiftResponse.GiftBean) view.getTag();
        AppContext.service().acquireGift(RequestParams.getRequestParams(),
                intentData.appId, intentData.pkgName, intentData.appCategoryId, data.giftPkgId)
                .compose(bindToLifecycle())
                .compose(SchedulerTransformers.<GiftToken>ioMainTransformer())
                .subscribe(new ApiSubscriber<GiftToken>() {
                    @Override
                    public void onHttpError(Response responseErr) {
                        activity.dismissLoading();
                        dialog.setTitleText(activity.getString(R.string.search_error))
                                .setConfirmText(activity.getString(R.string.dialog_btn_ok))
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }

                    @Override
                    public void onSuccess(final GiftToken token) {
                        activity.dismissLoading();
                        // A tokenSuccess of 0 counts as success; any other value shows the
                        // server's sysMsg as a warning.
                        if (token.tokenSuccess == 0) {
                            dialog.setTitleText(String.format(activity.getString(R.string.activity_code_format), token.activationCode))
                                    .setContentText(activity.getString(R.string.get_gift_success))
                                    .setConfirmText(activity.getString(R.string.copy))
                                    .setCancelText(activity.getString(R.string.close))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Confirm copies the activation code to the clipboard
                                            // and then dismisses the dialog with its animation.
                                            ClipboardUtils.copyToClipboard(activity, token.activationCode);
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            // Marks app-wide that a new gift exists, then reloads this page's gift
                            // list.
                            AppContext.getApp().setNewGift(true);
                            loadGifts(intentData.appId, intentData.pkgName, intentData.appCategoryId);
                        } else {
                            dialog.setTitleText(token.sysMsg)
                                    .setConfirmText(activity.getString(R.string.close))
                                    .changeAlertType(SweetAlertDialog.WARNING_TYPE);
                        }
                    }
                });
    }

    /**
     * Checks shouldPrompt again at click time. If it is set, only a toast appears; otherwise the
     * viewer opens at the index stored on the tapped image, using that image as the shared element
     * and itemWidth as the thumbnail width.
     */
    private View.OnClickListener shotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppSettings.getInstance().shouldPrompt()) {
                getContext().showToastRes(R.string.no_image_mode_can_jump);
            } else {
                int position = (Integer) ViewTags.getData(view);
                AppShotPictureScanActivity.start(getContext(), position, detailInfo.shotPicList, view,
                        "shotCuts", itemWidth);
            }
        }
    };

    /**
     * Runs the first time the page becomes visible. It fills intentData from the arguments, then
     * starts the detail request and the gift request. The two are independent, so the gifts may
     * appear before or after the detail.
     */
    @Override
    public void onShowToUserFirst() {
        showOnLoading(false);
        Bundle bd = getArguments();
        long appId = bd.getLong("appId");
        String appPkg = bd.getString("pkg_name");
        int categoryId = bd.getInt("category_id");
        // intentData has to be filled before either request returns, because onClick and the gift
        // success path read it.
        intentData.pkgName = appPkg;
        intentData.appId = appId;
        intentData.appCategoryId = categoryId;

        AppContext.service().getAppDetail(RequestParams.getRequestParams(), appId, appPkg, categoryId)
                .doOnNext(new Action1<ServerAppDetailInfo>() {
                    @Override
                    public void call(ServerAppDetailInfo appDetailInfo) {
                        if (appDetailInfo.relatedApp != null) {
                            List<ActionAppInfo> appGrid = appDetailInfo.relatedApp.dataList;
                            if (appGrid != null) {
                                AppStatusUpdater.getInstance().updateStates(appGrid, 13);
                                for (ActionAppInfo info : appGrid) {
                                    info.initCallback(new AppInfoStateListener(info));
                                    info.registerDownloadCallback(downloadManager);
                                }
                            }
                        }
                    }
                })
                .compose(bindToLifecycle())
                .compose(SchedulerTransformers.<ServerAppDetailInfo>ioMainTransformer())
                .subscribe(new ApiSubscriber<ServerAppDetailInfo>() {
                    @Override
                    public void onHttpError(Response responseErr) {
                        // Switches the page to its load-failure view.
                        showOnLoadFail(0, true);
                    }

                    @Override
                    public void onSuccess(ServerAppDetailInfo result) {
                        detailInfo = result;
                        intentData.setTag(detailInfo);
                        // A plain AppInfo holding the name, size, category, intro, icon and
                        // developer is set on intentData after the full detail object.
                        AppInfo tagInfo = new AppInfo();
                        tagInfo.appName = detailInfo.appName;
                        tagInfo.fileSize = detailInfo.fileSize;
                        tagInfo.appCategory = detailInfo.appCategory;
                        tagInfo.briefIntro = detailInfo.briefIntro;
                        tagInfo.iconUrl = detailInfo.iconUrl;
                        tagInfo.developer = detailInfo.developer;
                        intentData.setTag(tagInfo);
                        intentData.setActionTitle(detailInfo.appName);
                        AppDetailInfoBinding binding = (AppDetailInfoBinding)
                                getReferenceDataBinding();
                        binding.setApp(detailInfo);
                        // Screenshots are skipped when shouldPrompt is true; shotClickListener
                        // checks the same setting.
                        if (!AppSettings.getInstance().shouldPrompt()) {
                            addShotImages(getContext(), binding.shotCuts, detailInfo.shotPicList);
                        }
                        addTags(getContext(), binding.tagsFlow, detailInfo.appLabelList);
                        if (detailInfo.relatedApp != null) {
                            List<ActionAppInfo> appGrid = detailInfo.relatedApp.dataList;
                            if (appGrid != null) {
                                // Related apps are laid out four per row.
                                binding.multiGrid.setNumColumns(4);
                                AppGridAdapter adapter = new AppGridAdapter(getContext(), appGrid);
                                binding.multiGrid.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The download button's tag carries the detail object, so a handler that
                        // reads the tag acts on this app.
                        ViewTags.setTag(binding.downloadButton, detailInfo);
                        registerAppDownloads(result);
                        showOnBindData(false);
                    }
                });
        // Gifts are requested straight away, not after the detail arrives.
        loadGifts(appId, appPkg, categoryId);
    }

    /**
     * Refreshes the installed state and sets dataSource to 13, the same value passed for the
     * related apps. It then attaches a state listener and registers it with the download manager,
     * in the same initCallback-then-register order as the related-app loop; onDestroy unregisters
     * it.
     */
    private void registerAppDownloads(ServerAppDetailInfo detailInfo) {
        AppStatusUpdater.getInstance().updateInstalledState(detailInfo);
        detailInfo.remoteState.dataSource = 13;
        detailInfo.initCallback(new AppInfoStateListener(detailInfo));
        detailInfo.registerDownloadCallback(downloadManager);
    }

    /**
     * Request data shared across this page: filled in onShowToUserFirst and read by the gift
     * requests, the report button tag and the gift claim.
     */
    final IntentData.AppDetailIntentData intentData = new IntentData.AppDetailIntentData();

    @Override
    public void onStart() {
        super.onStart();
        // Page start here and page end in onStop are reported under the same app_detail title, so
        // each visible span is paired.
        PageStatistics.onPageStart(getContext(), getString(R.string.app_detail));

    }

    @Override
    public void onStop() {
        super.onStop();
        PageStatistics.onPageEnd(getContext(), getString(R.string.app_detail));
    }
}
