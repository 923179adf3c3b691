/*
 * Shows the signed-in user's claimed gifts as one unpaged list. start opens the page with an empty
 * bundle. initComponents installs an adapter with a single delegate. The first time the page is
 * shown, one request fetches all gifts, and the result selects the empty, data or load-failed
 * state.
 */
package com.garrolia.market.app_business.gift;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.app_business.adapter.MyGameGiftDelegate;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.RecyclerAdapter;
import com.garrolia.market.component.RecyclerFragment;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.entries.GameGiftResponse;
import com.garrolia.market.rx.SchedulerTransformers;

import retrofit2.Response;

/**
 * @title 游戏礼包列表Fragment
 */
public class GameGiftFragment extends RecyclerFragment<RecyclerAdapter> {
    public static void start(Context context) {
        Bundle bundle = new Bundle();
        String actionTitle = context.getString(R.string.game_gift_management);
        // No arguments are needed because the gift request sends only the common request
        // parameters.
        SingleFragmentActivity.start(context, bundle, actionTitle, GameGiftFragment.class.getName(), GameGiftFragment.class.getName());
    }

    @Override
    protected void initComponents(View View, Bundle bundle) {
        super.initComponents(View, bundle);
        RecyclerAdapter<GameGiftResponse.GiftBean> adapter = new RecyclerAdapter<GameGiftResponse.GiftBean>();
        // Rows are rendered only by MyGameGiftDelegate; unlike AppGiftFragment, no click listener
        // is passed in.
        adapter.addDelegate(new MyGameGiftDelegate(LayoutInflater.from(getContext())));
        setAdapter(adapter);
    }

    @Override
    protected ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater,
                                                      ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_my_game_gift, container, false);
    }

    @Override
    public void onShowToUserFirst() {
        // The loading state is shown before the one request; nothing in this class fetches again
        // after that.
        showOnLoading(false);
        loadGifts();
    }

    private void loadGifts() {
        AppContext.service().getMyGameGifts(RequestParams.getRequestParams())
                .compose(this.<GameGiftResponse>bindToLifecycle())
                .compose(SchedulerTransformers.<GameGiftResponse>ioMainTransformer())
                .subscribe(new ApiSubscriber<GameGiftResponse>() {
                    @Override
                    public void onSuccess(GameGiftResponse data) {
                        // A null response, a null list and an empty list all lead to the empty
                        // state. Otherwise the data state is shown first, and the whole list is
                        // appended to the adapter in a single call.
                        if (data == null || data.dataList == null || data.dataList.isEmpty()) {
                            showOnEmpty(false);
                        }else {
                            showOnBindData(false);
                            getAdapter().appendData(data.dataList);
                        }
                    }

                    @Override
                    public void onHttpError(Response httpResponse) {
                        // An HTTP error switches the page to the load-failed state; no list data
                        // is appended.
                        showOnLoadFail(0, false);
                    }
                });
    }

    /**
     * Page timing starts in onResume and ends in onPause, both under the game_gift_management
     * title.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(getContext(), getString(R.string.game_gift_management));
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(getContext(), getString(R.string.game_gift_management));
    }
}
