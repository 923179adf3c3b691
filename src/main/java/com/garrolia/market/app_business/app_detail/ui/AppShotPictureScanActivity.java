/*
 * Shows an app's screenshots full screen in a pager, opened from a tapped thumbnail with a
 * shared-element transition. start packs the chosen index, the screenshot list, the transition
 * name and the thumbnail width into the intent. onCreate sets the layout and the entry transition,
 * and then loadShots builds one page per screenshot. On API 21 and above the platform scene
 * transition is used; below that a helper drives entry and exit, and onBackPressed picks the
 * matching exit.
 */
package com.garrolia.market.app_business.app_detail.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.garrolia.market.R;
import com.garrolia.market.app_business.app_detail.PagerViewAdapter;
import com.garrolia.market.component.BaseActivity;
import com.garrolia.market.entries.ServerAppDetailInfo;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.view.IndicatorView;
import com.garrolia.c.ActivityTransitionLauncher;
import com.garrolia.c.ExitTransition;
import com.garrolia.c.TransitionIntentBuilder;
import com.quanevik.appshelf.ui.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppShotPictureScanActivity extends BaseActivity {

    @Override
    public void initEvents() {

    }

    /**
     * The array is copied into an ArrayList because putParcelableArrayListExtra takes that type.
     */
    public static void start(Activity context, int selection, ServerAppDetailInfo.ScreenShotInfo[] shotInfo,
                             View targetView, String sharedElementName, int width) {
        Intent intent = new Intent(context, AppShotPictureScanActivity.class);
        intent.putExtra("selection", selection);
        ArrayList<ServerAppDetailInfo.ScreenShotInfo> images = new ArrayList<>();
        Collections.addAll(images, shotInfo);
        intent.putParcelableArrayListExtra("image_list", images);
        intent.putExtra("shareElementName", sharedElementName);
        intent.putExtra("width", width);
        // On newer versions the system animates targetView into the view named sharedElementName;
        // otherwise the launcher is given the source view and starts the intent itself.
        if (supportsSceneTransition()) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(context,
                    targetView, sharedElementName);
            context.startActivity(intent, options.toBundle());
        } else {
            ActivityTransitionLauncher.from(context)
                    .setSourceView(targetView)
                    .launch(intent);
        }

    }

    /**
     * Scene transitions need API 21 (Lollipop); start, onCreate and onBackPressed all branch on
     * this, so entry and exit use the same mechanism.
     */
    public static boolean supportsSceneTransition() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }


    private ViewPager shotPager;
    private IndicatorView indicator;
    /**
     * Set only below API 21, in onCreate; on newer versions onBackPressed never uses it.
     */
    private ExitTransition transitionHelper;

    /**
     * Each page stacks three views in a FrameLayout: a centred thumbnail at the original thumbnail
     * width, the full-size image above it, and a centred spinner on top. When the large image is
     * ready, the spinner and the thumbnail are hidden, so the small picture stands in until then.
     */
    private void loadShots() {
        Intent intent = getIntent();
        List<ServerAppDetailInfo.ScreenShotInfo> shotInfos = intent.getParcelableArrayListExtra("image_list");
        // Both defaults are 0 when the extras are missing; a width of 0 gives a zero-width
        // thumbnail.
        int selection = intent.getIntExtra("selection", 0);
        int width = intent.getIntExtra("width", 0);
        // If the list is missing, no adapter is set, yet setCurrentItem below still runs.
        if (shotInfos != null) {
            List<View> pages = new ArrayList<>();
            for (int i = 0; i < shotInfos.size(); i++) {
                FrameLayout flContainer = new FrameLayout(this);
                flContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView imageView = new ImageView(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(params);
                final ProgressBar progressBar = new ProgressBar(this);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params1.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(params1);
                final ImageView thumbView = new ImageView(this);
                // width comes from the detail page's itemWidth, so the thumbnail here matches the
                // size of the one that was tapped.
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params2.gravity = Gravity.CENTER;
                thumbView.setLayoutParams(params2);

                flContainer.addView(thumbView);
                flContainer.addView(imageView);
                flContainer.addView(progressBar);
                progressBar.setVisibility(View.VISIBLE);
                // The small picture loads into the thumbnail and the large one into imageView,
                // which sits above it.
                ImageLoader.loadCroppedWithPlaceholder(thumbView, shotInfos.get(i).smallShotPicUrl, R.drawable.bg_screen_shot_default);
                ImageLoader.loadImageToTarget(this, shotInfos.get(i).largeShotPicUrl, new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> transition) {
                        super.onResourceReady(drawable, transition);
                        progressBar.setVisibility(View.GONE);
                        ViewUtils.setVisibility(thumbView, View.GONE);
                    }
                });
                // A tap anywhere on a page acts like back and runs the same exit transition.
                flContainer.setOnClickListener(backClickListener);
                pages.add(flContainer);
            }
            PagerViewAdapter adapter = new PagerViewAdapter(pages);
            shotPager.setAdapter(adapter);
            indicator.setViewPager(shotPager);
        }
        // Selecting after the adapter is set opens the pager on the tapped screenshot; for
        // example, a tap on the third thumbnail passes 2.
        shotPager.setCurrentItem(selection);
    }

    @Override
    public void initViews() {
        // onCreate uses shotPager right after setContentView, so these lookups must already have
        // run by then.
        shotPager = (ViewPager) findViewById(R.id.shotCuts);
        indicator = (IndicatorView) findViewById(R.id.indicator);
    }

    @Override
    public void onBackPressed() {
        if(supportsSceneTransition()) {
            ActivityCompat.finishAfterTransition(this);
        } else {
            transitionHelper.exit(this);
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shot_scan);
        if(supportsSceneTransition()) {
            // The pager takes the thumbnail's transition name, so the system pairs the two views
            // as the shared element.
            shotPager.setTransitionName(getIntent().getStringExtra("shareElementName"));
        } else {
            // Below API 21 the helper plays the entry animation on the content view and returns
            // the object that onBackPressed later uses to exit.
            transitionHelper = TransitionIntentBuilder.from(getIntent())
                    .setTargetView(findViewById(android.R.id.content))
                    .start(savedInstanceState);
        }
        loadShots();
    }
}
