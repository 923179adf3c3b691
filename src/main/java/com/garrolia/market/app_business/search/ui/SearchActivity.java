/*
 * Search screen that switches between two modes. With an empty search bar it shows
 * recommendations: three featured apps and coloured hot-word tags, fetched a page at a time. While
 * the user types it shows a suggestion list from a quick-complete request, which is delayed and
 * cancelled when the user keeps typing. Submitting the text, or tapping a tag or a suggestion,
 * opens AppListFragment with that keyword. The helper methods toggle the progress bar, the
 * load-failure view, contentRoot, listParent and recommendUI, and each one changes a view only
 * when its visibility differs.
 */
package com.garrolia.market.app_business.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.market.R;
import com.garrolia.market.app_business.applist.ui.AppListFragment;
import com.garrolia.market.app_business.search.adapter.SearchResultAdapter;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.view2.ViewTags;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseRxActivity;
import com.garrolia.market.component.ItemArrayAdapter;
import com.garrolia.market.databinding.ActivitySearchDataBinding;
import com.garrolia.market.entries.QuickCompleteResponse;
import com.garrolia.market.entries.SearchApp;
import com.garrolia.market.entries.SearchRecommendInfo;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.garrolia.market.view.NoScrollGridView;
import com.quanevik.appshelf.components.activities.ActivityHelper;
import com.quanevik.appshelf.components.utils.DensityUtils;
import com.quanevik.appshelf.components.util.InputHelper;
import com.quanevik.appshelf.ui.config.ActivityConfig;
import com.quanevik.appshelf.util.adapter.BaseArrayAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Subscription;
import rx.functions.Action1;

public class SearchActivity extends BaseRxActivity {

    /**
     * Inflated in onCreate, and every visibility helper and listener goes through it, so it must
     * be set before any of them runs.
     */
    private ActivitySearchDataBinding binding;
    private SearchResultAdapter adapter;
    /**
     * Holds the in-flight quick-complete request so that the next keystroke can unsubscribe it
     * before starting a new one.
     */
    Subscription searchSubscription;

    /**
     * The extra is added only when the word is non-empty; initViews reads the same "hot_word" key
     * and uses it as the search bar hint.
     */
    public static void start(Context context,String hotSerch){
        Intent intent = new Intent(context,SearchActivity.class);
        if (!TextUtils.isEmpty(hotSerch))intent.putExtra("hot_word",hotSerch);
        context.startActivity(intent);
    }

    private void showHotWords(String[] keyList) {
        // Minimum tag size is given in dp and converted to pixels for the current screen density.
        final int minWidth = DensityUtils.dpToPx(this, 60);
        final int minHeight = DensityUtils.dpToPx(this, 30);
        NoScrollGridView view = binding.flowKeywords;
        final int[] tagDrawables = {R.drawable.tag_drawable_pink, R.drawable.tag_drawable_soft_blue,
                R.drawable.tag_drawable_purple, R.drawable.tag_drawable_green,
                R.drawable.tag_drawable_dark_purple};

        view.setAdapter(new ItemArrayAdapter<String>(this, keyList) {
            @Override
            protected void bindData(BaseArrayAdapter.ViewHolder holder, String obj) {
                TextView v = (TextView) holder.itemView;
                v.setText(obj);
                // backgrounds cycle by item position
                int pos = holder.getPosition();
                // With five drawables, the item at position 7 uses index 7 % 5 = 2, the purple
                // tag.
                holder.itemView.setBackgroundResource(tagDrawables[pos % tagDrawables.length]);
            }

            @Override
            protected View createView(Context context) {
                TextView view = new TextView(SearchActivity.this);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                view.setMinHeight(minHeight);
                view.setMinWidth(minWidth);
                view.setTextSize(16);
                view.setSingleLine(true);
                // Resolves to TruncateAt.END, so a long word on its single line ends with an
                // ellipsis.
                view.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                return view;
            }
        });
    }

    /**
     * Runs on every non-empty text change. It clears the old rows, shows the loading state,
     * cancels any earlier request and subscribes to a new one tied to the activity lifecycle, with
     * work on an IO thread and results on the main thread. Success binds the rows with this
     * keyword. An HTTP error still switches to the suggestion list, which is then empty.
     */
    private void requestQuickComplete(final String keyword){
        // ignore input that is no longer in the search bar
        if(!keyword.trim().equals(binding.searchBar.getText().toString().trim())){
            return;
        }
        // Clearing the rows first means stale suggestions for an older keyword are never shown
        // under the new text, and the empty view appears until results arrive.
        adapter.setItems(false,(String[]) null);
        showLoading();
        // The delay below holds each response back by one second, so a keystroke within that
        // second unsubscribes the older request and only the latest keyword's results reach the
        // list.
        if(searchSubscription!=null){
            searchSubscription.unsubscribe();
        }
        searchSubscription=AppContext.service()
            .getQuickComplete(RequestParams.getRequestParams(),keyword)
            .delay(1,TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .compose(SchedulerTransformers.ioMainTransformer())
            .subscribe(new ApiSubscriber<QuickCompleteResponse>() {
                @Override
                public void onSuccess(QuickCompleteResponse result) {
                    String[] data = result.keyList;
                    adapter.setDataWithKeyword(data,keyword);
                    hideLoading();
                    showSuggestions();
                }

                @Override
                public void onHttpError(Response response) {
                    hideLoading();
                    showSuggestions();
                }
        });
    }

    /**
     * Next recommendation page to request; it starts at 1 and is only advanced by a successful
     * load.
     */
    private int page = 1;

    private void loadRecommendations() {
        showLoading();
        // Requests 10 recommendations per page; tvChangePage and the retry view both call this to
        // fetch the next page.
        AppContext.service().getSearchRecommend(RequestParams.getRequestParams(),10,page)
            .compose(bindToLifecycle())
            .compose(SchedulerTransformers.ioMainTransformer())
            .subscribe(new ApiSubscriber<SearchRecommendInfo>() {
                @Override
                public void onSuccess(SearchRecommendInfo result) {
                    // The hint is filled only when empty, so a hot word passed through start() is
                    // kept.
                    if (TextUtils.isEmpty(binding.searchBar.getHint())) {
                        binding.searchBar.setHint(result.hotWord);
                    }
                    List<SearchApp> apps = result.dataList;
                    // The layout has three fixed app slots; with fewer than three apps the
                    // previously bound apps and tags stay as they were.
                    if (apps != null && apps.size() >= 3) {
                        binding.setApps(apps);
                        ViewTags.setTag(binding.appLayout0, apps.get(0).intentData);
                        ViewTags.setTag(binding.appLayout1, apps.get(1).intentData);
                        ViewTags.setTag(binding.appLayout2, apps.get(2).intentData);
                    }
                    showHotWords(result.keyList);
                    hideLoading();
                    showSearchResults();
                    // The server's page number plus one becomes the next request, e.g. a response
                    // with pageNum 3 makes the next tap ask for page 4.
                    page = result.pageNum;
                    page += 1;
                }

                @Override
                public void onHttpError(Response response) {
                    // The page counter is left unchanged, so tapping the failure view retries the
                    // same page.
                    showErrorView();
                    showToast(getString(R.string.load_failed));
                }

        });
    }

    /**
     * Suggestion mode: shows the list and hides the whole recommendation content.
     */
    private void showSuggestions() {
        hideErrorView();
        if(binding.listParent.getVisibility()!= View.VISIBLE)binding.listParent.setVisibility(View.VISIBLE);
        if(binding.contentRoot.getVisibility()!=View.GONE)binding.contentRoot.setVisibility(View.GONE);
    }

    /**
     * Recommendation mode: the reverse of showSuggestions, and it also clears the progress bar and
     * the error view.
     */
    private void showSearchResults(){
        hideLoading();
        hideErrorView();
        if(binding.contentRoot.getVisibility()!= View.VISIBLE)binding.contentRoot.setVisibility(View.VISIBLE);
        if(binding.listParent.getVisibility()!=View.GONE)binding.listParent.setVisibility(View.GONE);
        if(binding.recommendUI.getVisibility()!=View.VISIBLE)binding.recommendUI.setVisibility(View.VISIBLE);

    }

    /**
     * Hides recommendUI and listParent but leaves contentRoot as it is, so only the progress bar
     * shows while a request runs.
     */
    private void showLoading(){
        if(binding.progressBar.getVisibility()!=View.VISIBLE)binding.progressBar.setVisibility(View.VISIBLE);
        if(binding.recommendUI.getVisibility()!=View.GONE)binding.recommendUI.setVisibility(View.GONE);
        if(binding.listParent.getVisibility()!=View.GONE)binding.listParent.setVisibility(View.GONE);
        hideErrorView();
    }

    private void hideLoading(){
        if(binding.progressBar.getVisibility()!=View.GONE)binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        // Uses the same key that start() writes.
        String hotSearch=getIntent().getStringExtra("hot_word");
        if (!TextUtils.isEmpty(hotSearch)) binding.searchBar.setHint(hotSearch);
        binding.tvChangePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRecommendations();
            }
        });
        adapter=new SearchResultAdapter(this);
        binding.recycleView.setAdapter(adapter);
        // The list shows binding.empty whenever the adapter has no rows, such as right after
        // requestQuickComplete clears it.
        binding.recycleView.setEmptyView(binding.empty);

        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });

        binding.searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean handle = false;
                // Only the keyboard's search action is consumed; any other action returns false so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handle = true;
                    performSearch();
                }
                return handle;
            }
        });

        binding.loadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRecommendations();
            }
        });

        binding.searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Deleting all text returns to the recommendations. Any other text switches to
                // suggestions and requests completions; the call is synchronous, so the
                // stale-input check in requestQuickComplete compares against this same text.
                final String keyword = editable.toString();
                if(TextUtils.isEmpty(keyword)){
                    showSearchResults();
                }else {
                    showSuggestions();
                    requestQuickComplete(keyword);
                }
            }
        });

        // Tapping a hot-word tag opens the app list for that word with the same -1 and 175
        // arguments used by performSearch.
        RxViews.subscribeItemClicks(binding.flowKeywords, new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                String keyword = (String) binding.flowKeywords.getItemAtPosition(integer);
                AppListFragment.start(SearchActivity.this,keyword
                    , -1, 175);
            }
        });
        RxViews.subscribeItemClicks(binding.recycleView, new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The adapter's items are the suggestion strings, so the tapped row's keyword is
                // read back from the list itself.
                String keyword = (String) binding.recycleView.getItemAtPosition(integer);
                AppListFragment.start(SearchActivity.this,keyword, -1, 175);
            }
        });

    }

    @Override
    public void initEvents() {
        // Loads the first recommendation page, with page still 1.
        loadRecommendations();
    }

    @Override
    public void initParams() {
        // Uses the binding's toolbar as the action bar, with a back arrow and no title.
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.mipmap.black_back);
    }

    /**
     * The typed text and the hint are both trimmed. For example, typing only spaces with hint
     * "maps" searches for "maps". When both are empty, a toast is shown and nothing opens. The
     * keyboard is hidden before the app list starts.
     */
    void performSearch() {
        // falls back to the hint when nothing was typed
        CharSequence keyword=binding.searchBar.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            keyword=binding.searchBar.getHint();
            if (TextUtils.isEmpty(keyword)) {
                showToast(getString(R.string.please_input_key_words));
                return;
            }
        }
        InputHelper.hideKeyboard(binding.searchBar,this);
        AppListFragment.start(this,keyword.toString().trim(), -1, 175);
    }

    @Override
    protected ActivityConfig getBarConfig() {
        return null;
    }

    /**
     * Hides contentRoot and the progress bar but leaves listParent untouched.
     */
    public void showErrorView(){
        if(binding.loadFail.getVisibility()!= View.VISIBLE)binding.loadFail.setVisibility(View.VISIBLE);
        if(binding.contentRoot.getVisibility()!=View.GONE)binding.contentRoot.setVisibility(View.GONE);
        hideLoading();
    }

    public void hideErrorView(){
        if (binding.loadFail.getVisibility()!=View.GONE)binding.loadFail.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any helper that reads binding.
        binding = (ActivitySearchDataBinding) inflateBinding(R.layout.activity_search_data);
        setContentBinding(binding);
        ActivityHelper.applyWindowStyle(this,1,false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page-start and page-end events are paired in onStart and onStop under the same page
        // name.
        PageStatistics.onPageStart(this,getString(R.string.page_search));
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageStatistics.onPageEnd(this,getString(R.string.page_search));
    }
}
