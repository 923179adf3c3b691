/*
 * Shows a list of ads in a ViewPager that seems to loop without end. getCount reports
 * Integer.MAX_VALUE whenever there is at least one ad, and instantiateItem maps each pager
 * position onto the list with a modulo. Each page is a full-size ImageView that loads the ad's
 * picture URL, carries the ad as its tag and uses one shared click listener. A click is throttled
 * through RxViews and then opens the ad's intent data through AppClickHandler.
 */
package com.garrolia.market.app_business.home.pager;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrolia.market.R;
import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.entries.AppRecommendAdInfo;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.rx.RxViews;

import java.util.List;

import rx.functions.Action1;

public class AdPagerAdapter extends PagerAdapter {
    private List<AppRecommendAdInfo.AdInfo> ads;
    private Activity activity;

    public AdPagerAdapter(Activity activity, List<AppRecommendAdInfo.AdInfo> data) {
        this.ads = data;
        this.activity = activity;
    }

    /**
     * Number of actual ads; a null list counts as zero.
     */
    public int getRealCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Returning 0 for an empty list keeps instantiateItem from running, since its modulo by
        // getRealCount would then divide by zero. Otherwise the huge count lets the user keep
        // swiping; with 3 ads, position 7 shows ad 7 % 3 = 1.
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // replaced ad data is shown.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position % getRealCount();
        AppRecommendAdInfo.AdInfo model = ads.get(realPosition);
        ImageView img = new ImageView(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        img.setLayoutParams(lp);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setBackgroundResource(R.drawable.shape_with_board);
        ImageLoader.loadImage(activity, model.picUrl, img);
        container.addView(img);
        // The tag carries the ad to the click listener, which reads it back instead of tracking
        // pager positions.
        img.setTag(model);
        img.setOnClickListener(clickListener);
        return img;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * One listener is shared by all pages; it reads the ad from the clicked view's tag and does
     * nothing for views that have no tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if(tag != null) {
                RxViews.throttleClick(view, (AppRecommendAdInfo.AdInfo)tag, new Action1<AppRecommendAdInfo.AdInfo>() {
                    @Override
                    public void call(AppRecommendAdInfo.AdInfo ad) {
                        AppClickHandler.openIntent(activity, ad.intentData);
                    }
                });
            }
        }
    };
}
