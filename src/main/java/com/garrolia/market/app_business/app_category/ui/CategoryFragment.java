/*
 * Builds the category home page from a single getCategories request made the first time the page
 * is shown. Recommended categories become icon-over-label tiles in a FlexboxLayout, with four
 * fitting per line. Each regular category becomes an inflated card in categoryRoot with an icon, a
 * coloured label and two rows for sub-entry labels. Tiles, card headers and sub-entries each open
 * AppCategoryListActivity through a different starter (startWithLabel, startWithCategory and
 * startWithCategoryAndLabel), so each opens the list with different extras. Pixel sizes are
 * computed once in a static block, and onStart and onStop report the page under the game_category
 * string.
 */
package com.garrolia.market.app_business.app_category.ui;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.databinding.FragmentAppCategoryBinding;
import com.garrolia.market.entries.CategoryModel;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.helper.RecommendHelper;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.utils.DensityUtils;

import java.util.List;

import retrofit2.Response;

import rx.functions.Action1;

public class CategoryFragment extends BaseLifecycleFragment {
    static final int iconSize;
    static final int itemMargin;
    static final int labelGap;
    static {
        Application app = AppContext2.getApplication();
        iconSize = DensityUtils.dpToPx(app, 56);
        itemMargin=DensityUtils.dpToPx(app,10);
        labelGap=DensityUtils.dpToPx(app,10);
    }
    public CategoryFragment() {
    }
    @Override
    protected void initComponents(View view, Bundle savedInstanceState) {
        super.initComponents(view, savedInstanceState);
    }
    /**
     * Builds a vertical, centred column: a square iconSize image loaded from categoryIconUrl, then
     * the label at 14 sp, itemMargin below it.
     */
    private View createRecommendView(CategoryModel.RecommendCategory recommendCategory){
        LinearLayout  layout=new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        ImageView image=new ImageView(getContext());
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(iconSize,iconSize);
        image.setLayoutParams(layoutParams);
        ImageLoader.loadDefault(image,recommendCategory.categoryIconUrl);
        TextView textView=new TextView(getContext());
        LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin=itemMargin;
        textView.setLayoutParams(layoutParams1);
        textView.setText(recommendCategory.categoryLabel);
        textView.setTextSize(14);
        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.app_text_primary_color));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(image);
        layout.addView(textView);
        return layout;
    }
    private FlexboxLayout.LayoutParams createItemLayoutParams(int index){
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A basis of 25% gives each tile a quarter of the line width, so four fit on a line.
        layoutParams.flexBasisPercent = 0.25f;
        // order equals the list index, so tiles keep the order of recommendCategory.
        layoutParams.order=index;
        layoutParams.topMargin=itemMargin;
        layoutParams.bottomMargin=itemMargin;
        return layoutParams;
    }

    @Override
    protected ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_app_category, container, false);
    }

    @Override
    public void onShowToUserFirst() {
        showOnLoading(false);
        AppContext.service().getCategories(RequestParams.getRequestParams()).compose(bindToLifecycle()).compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ApiSubscriber<CategoryModel>() {
                    @Override
                    public void onSuccess(final CategoryModel  categoryModel) {
                        showOnBindData(false);
                        final FragmentAppCategoryBinding fragmentAppCategoryBinding= (FragmentAppCategoryBinding) getReferenceDataBinding();
                        //推荐类目
                        List<CategoryModel.RecommendCategory> recommendCategory= categoryModel.recommendCategory;
                        // A null list skips the tiles. Each tile opens the list by label, which
                        // sets type 3 and shows no chip grid.
                        if(recommendCategory!=null){
                            for (int i = 0; i < recommendCategory.size(); i++) {
                                final CategoryModel.RecommendCategory category=recommendCategory.get(i);
                                View view=createRecommendView(category);
                                view.setLayoutParams(createItemLayoutParams(i));
                                RxViews.subscribeWithData(view, category, new Action1<CategoryModel.RecommendCategory>() {
                                    @Override
                                    public void call(CategoryModel.RecommendCategory categoryBean) {
                                        AppCategoryListActivity.startWithLabel(getActivity(),categoryBean.categoryLabel,categoryBean.categoryId);
                                    }
                                });
                                fragmentAppCategoryBinding.recommendCategory.addView(view);
                            }
                        }
                        //普通类目
                        List<CategoryModel.Category> category=categoryModel.category;
                        if (category != null && !category.isEmpty()) {
                            LayoutInflater inflater = getContext().getLayoutInflater();
                            for (final CategoryModel.Category categoryItem : category) {
                                // Inflated against categoryRoot to get its layout params but not
                                // attached, so the card is added only after it is filled, at the
                                // end of this loop body.
                                View view = inflater.inflate(R.layout.item_category_local,
                                        fragmentAppCategoryBinding.categoryRoot, false);
                                //类目图标
                                ImageLoader.loadDefault((ImageView) view.findViewById(R.id.guide_image), categoryItem.categoryIconUrl);
                                //类目名
                                TextView categoryName = (TextView) view.findViewById(R.id.guide_text);
                                //点击进入类目详情
                                RxViews.subscribeWithData((View) categoryName.getParent(), categoryItem, new Action1<CategoryModel.Category>() {
                                    @Override
                                    public void call(CategoryModel.Category category) {
                                        // category.categoryId is passed as the selected id,
                                        // matching the leading 全部 chip that CategoryListAdapter
                                        // prepends.
                                        AppCategoryListActivity.startWithCategory(getActivity(), category.categoryId, category);
                                    }
                                });
                                categoryName.setTextColor(RecommendHelper.parseColor(categoryItem.categoryLabelColor));
                                categoryName.setText(categoryItem.categoryLabel);
                                //子类目,一行置三个
                                List<CategoryModel.Entry> subEntry=categoryItem.subEntry;
                                if (subEntry != null && !subEntry.isEmpty()) {
                                    LinearLayout subEntryTop = (LinearLayout) view.findViewById(R.id.sub_top_line);
                                    LinearLayout subEntryBottom = (LinearLayout) view.findViewById(R.id.sub_bottom_line);
                                    for (int i = 0; i < subEntry.size(); i++) {
                                        final CategoryModel.Entry entry = subEntry.get(i);
                                        // Indices 0 to 2 fill the top row and index 3 onward fills
                                        // the bottom row; entry 4, for example, goes to bottom
                                        // child 1. The card layout must have a TextView at every
                                        // index reached, so a category can list only as many
                                        // entries as the two rows hold.
                                        TextView textView = (TextView) (i<3?subEntryTop.getChildAt(i):subEntryBottom.getChildAt(i-3));
                                        textView.setText(entry.entryLabel);
                                        RxViews.subscribeWithData(textView, entry, new Action1<CategoryModel.Entry>() {
                                            @Override
                                            public void call(CategoryModel.Entry entry1) {
                                                // The parent categoryItem travels with the entry id,
                                                // so the list screen shows the chip grid with this
                                                // entry already checked.
                                                AppCategoryListActivity.startWithCategoryAndLabel(getActivity(),entry1.entryLabel,entry1.entryId,categoryItem);
                                            }
                                        });
                                    }
                                }
                                fragmentAppCategoryBinding.categoryRoot.addView(view);
                            }
                        }
                    }
                    @Override
                    public void onHttpError(Response response) {
                        // An HTTP error switches to the load-failure state and adds nothing to
                        // either container.
                        showOnLoadFail(0,false);
                    }
                });
    }
    @Override
    public void onStart() {
        super.onStart();
        // The page name is the game_category string resource, looked up again on each start and
        // stop so both calls report the same name.
        PageStatistics.onPageStart(getContext(),getString(R.string.game_category));
    }
    @Override
    public void onStop() {
        super.onStop();
        PageStatistics.onPageEnd(getContext(),getString(R.string.game_category));
    }
}
