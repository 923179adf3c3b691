/*
 * Shows one app's gift packs in a paged list, with an app-info header, and lets the user claim a
 * gift. start packs the app identifiers, plus the app's AppInfo as JSON when the caller has one,
 * into the arguments, and onCreate reads them back. The first time the page is shown, loading
 * starts through onRefresh, and loadData fetches each page by offset and limit. Tapping a gift
 * reaches onClick through the delegate, which requests a code and turns one dialog into a success,
 * warning or error state. A successful claim reloads the list.
 */
package com.garrolia.market.app_business.gift;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.app_business.adapter.GameGiftDelegate;
import com.garrolia.market.app_business.app_detail.GiftClickListener;
import com.garrolia.market.app_business.clipboard.ClipboardUtils;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseActivity;
import com.garrolia.market.component.HeaderRecyclerFragment;
import com.garrolia.market.component.RecyclerAdapter;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.databinding.ItemGiftHeaderBinding;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.GameGiftResponse;
import com.garrolia.market.entries.GiftToken;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.v7.SpaceItemDecoration;

import java.io.IOException;

import retrofit2.Response;

/**
 * @title 游戏礼包列表Fragment
 */
public class AppGiftFragment extends HeaderRecyclerFragment<RecyclerAdapter<GameGiftResponse.GiftBean>, GameGiftResponse.GiftBean>
        implements GiftClickListener {
    /**
     * These four fields are filled from the arguments in onCreate, and the three identifiers are
     * sent with every list request and claim request.
     */
    String pkgName;
    long appId;
    int categoryId;
    /**
     * Stays null when no "tag" argument was passed or the JSON failed to parse; the header is then
     * inflated without bound data.
     */
    AppInfo appInfo;


    /**
     * When JSON serialization fails, the error is printed and "tag" is left out, so the page still
     * opens, only without header info.
     */
    public static void start(Context context, String giftTitle,IntentData.AppDetailIntentData detailData) {
        Bundle bundle = new Bundle();
        bundle.putLong("appId", detailData.appId);
        bundle.putString("pkgName", detailData.pkgName);
        bundle.putInt("categoryId", detailData.appCategoryId);

        String actionTitle = context.getString(R.string.game_gift_all);

        AppInfo extra = (AppInfo) detailData.getTag();
        if(extra != null){
            try {
                bundle.putString("tag",AppContext.getApp().getObjectMapper().writeValueAsString(extra));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        SingleFragmentActivity.start(context, bundle, actionTitle, AppGiftFragment.class.getName(),
                AppGiftFragment.class.getName());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The gap between gift items uses the same size as the activity's horizontal padding.
        int largePadding = getContext().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_padding);
        return new SpaceItemDecoration.Builder().setSpace(largePadding).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle that start builds; a fragment with no arguments would fail
        // on the next line.
        Bundle arguments = getArguments();
        pkgName = arguments.getString("pkgName");
        appId =  arguments.getLong("appId");
        categoryId = arguments.getInt("categoryId");
        // the app info is only passed when the caller had one
        String tagJson = arguments.getString("tag");
        if (tagJson != null) {
            try {
                appInfo = AppContext.getApp().getObjectMapper()
                        .readValue(tagJson, AppInfo.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShowToUserFirst() {
        // Shows the loading state first, then triggers the first load through onRefresh.
        showOnLoading(false);
        onRefresh();
    }

    @Override
    protected void loadData(int limit, int offset, final boolean refresh) {
        // The refresh flag passes unchanged to handleLoadResult on success and to onLoadFailed on
        // an HTTP error.
        AppContext.service().getAppGifts(RequestParams.getRequestParams(),
                appId, pkgName, categoryId, offset, limit)
                .compose(this.<GameGiftResponse>bindToLifecycle())
                .compose(SchedulerTransformers.<GameGiftResponse>ioMainTransformer())
                .subscribe(new ApiSubscriber<GameGiftResponse>() {
                    @Override
                    public void onSuccess(GameGiftResponse data) {
                        handleLoadResult(data.dataList, refresh);
                    }

                    @Override
                    public void onHttpError(Response httpResponse) {
                        onLoadFailed(refresh);
                    }
                });
    }

    @Override
    public void inflateHeader(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToParent set to false and then added explicitly, so the header root
        // is added to the container exactly once.
        ItemGiftHeaderBinding binding = (ItemGiftHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.item_gift_header, container, false);
        if(appInfo != null)
            binding.setItem(appInfo);

        container.addView(binding.getRoot());
    }

    @Override
    protected void initComponentsData(Bundle savedInstanceState) {
        RecyclerAdapter<GameGiftResponse.GiftBean> adapter = new RecyclerAdapter<GameGiftResponse.GiftBean>();
        IntentData.AppDetailIntentData tag = new IntentData.AppDetailIntentData();
        tag.pkgName = pkgName;
        tag.appCategoryId = categoryId;
        tag.appId = appId;

        // The delegate gets this fragment as its GiftClickListener, which routes gift taps to
        // onClick.
        adapter.addDelegate(new GameGiftDelegate(LayoutInflater.from(getContext()), this));
        setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        final BaseActivity ctx = getContext();
        final SweetAlertDialog alertDialog = new SweetAlertDialog(ctx, 5)
                .setTitleText(ctx.getString(R.string.search_for_gift));
        // The dialog cannot be cancelled, so it stays up until the request result changes it into
        // a final state.
        alertDialog.setCancelable(false);
        alertDialog.show();

        // The gift being claimed is read from the tapped view's tag.
        GameGiftResponse.GiftBean giftBean = (GameGiftResponse.GiftBean) v.getTag();
        AppContext.service().acquireGift(RequestParams.getRequestParams(), appId, pkgName,
                categoryId, giftBean.giftPkgId)
                .compose(this.<GiftToken>bindToLifecycle())
                .compose(SchedulerTransformers.<GiftToken>ioMainTransformer())
                .subscribe(new ApiSubscriber<GiftToken>() {
                    @Override
                    public void onSuccess(final GiftToken data) {
                        ctx.dismissLoading();
                        // Only a tokenSuccess of 0 takes the success path. The title shows the
                        // formatted activation code, Copy puts the code on the clipboard and
                        // closes the dialog, the app-wide new-gift flag is set, and the list
                        // reloads. Any other value shows sysMsg as a warning with only a close
                        // button.
                        if (data.tokenSuccess == 0) {
                            alertDialog.setTitleText(String.format(ctx.getString(R.string.activity_code_format), data.activationCode))
                                    .setContentText(ctx.getString(R.string.get_gift_success))
                                    .setConfirmText(ctx.getString(R.string.copy))
                                    .setCancelText(ctx.getString(R.string.close))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            ClipboardUtils.copyToClipboard(ctx, data.activationCode);
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            AppContext.getApp().setNewGift(true);
                            AppGiftFragment.this.onRefresh();
                        } else {
                            alertDialog.setTitleText(data.sysMsg)
                                    .setConfirmText(ctx.getString(R.string.close))
                                    .changeAlertType(SweetAlertDialog.WARNING_TYPE);
                        }
                    }

                    @Override
                    public void onHttpError(Response httpResponse) {
                        ctx.dismissLoading();
                        // An HTTP failure reuses the same dialog and switches it to the error
                        // type.
                        alertDialog.setTitleText(ctx.getString(R.string.search_error))
                                .setConfirmText(ctx.getString(R.string.dialog_btn_ok))
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page timing starts here and ends in onStop, both under the app_gift_list title.
        PageStatistics.onPageStart(getContext(), getString(R.string.app_gift_list));
    }

    @Override
    public void onStop() {
        super.onStop();
        PageStatistics.onPageEnd(getContext(), getString(R.string.app_gift_list));
    }
}
