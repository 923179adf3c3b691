package com.garrolia.market.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app_business.app_category.ui.AppCategoryListActivity;
import com.garrolia.market.app_business.app_detail.ui.AppDetailInfoFragment;
import com.garrolia.market.app_business.applist.ui.AppListFragment;
import com.garrolia.market.app_business.applist.ui.HotAppListActivity;
import com.garrolia.market.app_business.applist.ui.TopicFragment;
import com.garrolia.market.app_business.home.pager.HomeTabsAdapter;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.component.PagedRefreshFragment;
import com.garrolia.market.component.RecyclerFragment;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.component.WebViewActivity;
import com.garrolia.market.databinding.AppC1r3Binding;
import com.garrolia.market.databinding.RankItemBinding;
import com.garrolia.market.databinding.ModelIconR1c4Binding;
import com.garrolia.market.databinding.TitleLayoutForModeBinding;
import com.garrolia.market.databinding.ViewTypeAppC1r1Binding;
import com.garrolia.market.databinding.ViewTypeMediaSingleBinding;
import com.garrolia.market.databinding.ViewTypeR1C2Binding;
import com.garrolia.market.entries.GameRankResponse;
import com.garrolia.market.entries.HotTitleBean;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.testing.AppRun;
import com.garrolia.market.view2.ViewHolders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

/** The home screen's four tabs and where their blocks lead, against the market server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    // the server's recommend feed (catalogue "recommend"): block titles and their view types, in order
    static final List<String> FEED = Arrays.asList("Quick picks", "Game of the day", "Popular now", "Space week",
            "New games", "Editor's picks", "Top tools", "Weekend", "Hot games", "Top rated tools", "Download picks");
    static final List<Integer> FEED_TYPES = Arrays.asList(11, 1, 2, 9, 3, 4, 5, 10, 6, 7, 8);
    // the binding (layout) each view type's delegate draws
    static final List<String> BINDINGS = Arrays.asList("ViewTypeAppC1r1Binding", "ViewTypeR1C2Binding",
            "ViewTypeScrollR1C4Binding", "ViewTypeAppC1r2Binding", "AppC1r3Binding", "AppC1r4Binding", "AppC1r5Binding",
            "ViewTypeR2C2Binding", "ViewTypeMediaSingleBinding", "ViewTypeMediaDoubleBinding", "ModelIconR1c4Binding");

    @Test
    public void recommendTabDrawsEveryBlockWithItsViewTypesLayout() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        RecyclerFragment<?> feed = tab(home, 0, 11);
        List<?> models = ((PagedRefreshFragment<?, ?>) feed).getAdapter().getData();
        for (int i = 0; i < FEED.size(); i++) {
            RecommendEntry.Model model = (RecommendEntry.Model) models.get(i);
            ViewHolders.BaseViewHolder row = row(feed.getRecyclerView(), i);
            int type = FEED_TYPES.get(i);
            assertEquals(FEED.get(i), (int) type, row.getItemViewType());
            assertEquals(FEED.get(i), BINDINGS.get(type - 1), row.getBinding().getClass().getSimpleName());
            List<String> texts = AppRun.texts(row.itemView);
            assertTrue(texts.toString(), texts.contains(FEED.get(i)));
            RecommendEntry.ListEntity first = model.dataList.get(0);
            String shown = first.entry != null ? first.entry.appName : first.label;
            assertTrue(FEED.get(i) + " " + texts, type == 3 || texts.contains(shown));
        }
        // the banner pages through the server's ads
        assertTrue(banner(feed).getAdapter().getCount() > 0);
    }

    @Test
    public void categoriesRanksAndToolsTabsShowWhatTheServerHolds() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        Fragment categories = fragment(home, 1);
        AppRun.waitFor("the categories", 15000, () -> AppRun.texts(categories.getView()).contains("Strategy"));
        List<String> texts = AppRun.texts(categories.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Shooter", "Match-3", "Cleaner", "Media",
                "Action", "Puzzle", "Racing", "Strategy", "Tools", "Tower defense", "Bikes")));

        RecyclerFragment<?> ranks = tab(home, 2, 5);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            GameRankResponse.RankModel rank = (GameRankResponse.RankModel) ((PagedRefreshFragment<?, ?>) ranks).getAdapter().getData().get(i);
            titles.add(rank.title.label);
            // each rank draws its top three apps
            List<String> drawn = AppRun.texts(row(ranks.getRecyclerView(), i).itemView);
            for (int k = 0; k < 3; k++) {
                assertTrue(rank.title.label + " " + drawn, drawn.contains(rank.dataList.get(k).appName));
            }
        }
        assertEquals(Arrays.asList("Hot", "New", "Top rated", "Games", "Tools"), titles);

        RecyclerFragment<?> tools = tab(home, 3, 5);
        titles.clear();
        for (int i = 0; i < 5; i++) {
            titles.addAll(AppRun.texts(row(tools.getRecyclerView(), i).itemView));
        }
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Tool kit", "Top tools", "Cleaner picks",
                "Tidy up", "Top rated tools", "Phone Cleaner")));
    }

    @Test
    public void changeBatchLoadsTheNextBatch() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        RecyclerFragment<?> feed = tab(home, 0, 11);
        // "Popular now": two games by installs per batch
        RecommendEntry.Model model = (RecommendEntry.Model) ((PagedRefreshFragment<?, ?>) feed).getAdapter().getData().get(2);
        // a user taps "Change" three times (a tap reaches only an enabled button) and sees three batches
        for (int batch = 0; batch < 3; batch++) {
            List<String> before = appNames(model);
            ViewTypeR1C2Binding block = row(feed.getRecyclerView(), 2).getBinding();
            assertTrue(AppRun.texts(block.getRoot()).containsAll(before));
            TitleLayoutForModeBinding title = block.titleBinding;
            assertEquals(home.getString(R.string.title_change), title.moreButton.getText().toString());
            ShadowView.clickOn(title.moreButton);
            AppRun.waitFor("the next batch", 10000, () -> !appNames(model).equals(before));
            List<String> after = appNames(model);
            assertEquals(2, after.size());
            List<String> drawn = AppRun.texts(row(feed.getRecyclerView(), 2).itemView);
            assertTrue(after + " in " + drawn, drawn.containsAll(after) && drawn.contains("Popular now"));
            assertFalse(before + " in " + drawn, drawn.contains(before.get(0)) || drawn.contains(before.get(1)));
        }
    }

    @Test
    public void itemClicksRouteToDetailListTopicAndWeb() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        RecyclerFragment<?> feed = tab(home, 0, 11);
        List<String> opened = new ArrayList<>();
        // the banner's pages (AppClickHandler): topic 1, app 1013, list 4, a web page
        ViewPager banner = banner(feed);
        List<Object> ads = new ArrayList<>();
        for (int k = 0; k < 8 && ads.size() < 4; k++) {
            banner.setCurrentItem(banner.getCurrentItem() + 1, false);
            layout(feed.getRecyclerView());
            for (int c = 0; c < banner.getChildCount(); c++) {
                View page = banner.getChildAt(c);
                if (!ads.contains(page.getTag())) {
                    ads.add(page.getTag());
                    page.performClick();
                    opened.add(target(home));
                }
            }
        }
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList(TopicFragment.class.getName(),
                AppDetailInfoFragment.class.getName(), AppListFragment.class.getName(), WebViewActivity.class.getName())));
        // "Quick picks" (IntentRouter): a category and a rank open lists, "Space week" a topic
        ModelIconR1c4Binding picks = row(feed.getRecyclerView(), 0).getBinding();
        picks.item1.getRoot().performClick();
        assertEquals(AppListFragment.class.getName(), target(home));
        picks.item4.getRoot().performClick();
        assertEquals(TopicFragment.class.getName(), target(home));
        // the float ad (topic 2) shows once its picture has loaded
        View floatAd = home.findViewById(R.id.float_root);
        AppRun.waitFor("the float ad", 10000, () -> floatAd.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.fab).performClick();
        assertEquals(TopicFragment.class.getName(), target(home));
    }

    @Test
    public void anInstalledAppsButtonLaunchesIt() {
        // Star Blaster, the feed's "Game of the day", installed at the catalogue's version
        AppRun.install("com.example.game1", "Star Blaster", 7);
        ComponentName main = AppRun.launcherActivity("com.example.game1");
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        RecyclerFragment<?> feed = tab(home, 0, 11);
        ViewTypeAppC1r1Binding day = row(feed.getRecyclerView(), 1).getBinding();
        assertEquals("Star Blaster", day.appItem.appNameText.getText().toString());
        day.appItem.actionButton.performClick();
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(main, launched.getComponent());
    }

    @Test
    public void aCategoryOpensItsListAndAChipSwitchesIt() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        Fragment categories = fragment(home, 1);
        AppRun.waitFor("the categories", 15000, () -> AppRun.texts(categories.getView()).contains("Racing"));
        ((View) text(categories.getView(), "Racing").getParent()).performClick();
        AppCategoryListActivity list = AppRun.follow(home);
        RecyclerView apps = list.findViewById(R.id.recycleView);
        AppRun.waitFor("the racing games", 15000, () -> rowTexts(apps).contains("Moto Hills"));
        assertTrue(rowTexts(apps).toString(), rowTexts(apps).containsAll(Arrays.asList("Turbo Streets", "Drift King", "Moto Hills")));
        // the chips run the list's full width, above it
        View chips = list.findViewById(R.id.rv_category);
        int[] chipsAt = new int[2];
        int[] appsAt = new int[2];
        chips.getLocationInWindow(chipsAt);
        apps.getLocationInWindow(appsAt);
        assertEquals(apps.getWidth(), chips.getWidth());
        assertTrue(chipsAt[1] + " + " + chips.getHeight() + " above " + appsAt[1], chips.getHeight() > 0 && chipsAt[1] + chips.getHeight() <= appsAt[1]);
        ((CompoundButton) text(list.getWindow().getDecorView(), "Bikes")).performClick();
        AppRun.waitFor("the bikes", 15000, () -> !rowTexts(apps).contains("Drift King"));
        assertTrue(rowTexts(apps).containsAll(Arrays.asList("Moto Hills", "Trial Rider")));
        assertFalse(rowTexts(apps).contains("Turbo Streets"));
        assertEquals("Racing | Bikes", list.getSupportActionBar().getTitle());
        // a row opens its app's detail (IntentRouter)
        row(apps, 0).itemView.performClick();
        assertEquals(AppDetailInfoFragment.class.getName(), target(list));
    }

    @Test
    public void aRankBlockOpensTheHotListAndItsPopupSwitchesIt() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        RecyclerFragment<?> ranks = tab(home, 2, 5);
        RankItemBinding hot = row(ranks.getRecyclerView(), 0).getBinding();
        hot.moreText.performClick();
        HotAppListActivity list = AppRun.follow(home);
        RecyclerView apps = list.findViewById(R.id.recycleView);
        // the first page: 20 apps and the footer
        AppRun.waitFor("the hot list", 15000, () -> apps.getAdapter() != null && apps.getAdapter().getItemCount() > 20);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        AppRun.waitFor("the rank names", 15000, () -> {
            toolbar.getMenu().findItem(R.id.menu).getActionView().performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView names = popup.getContentView().findViewById(R.id.lv);
        assertEquals("Tools", ((HotTitleBean.TitleBean) names.getItemAtPosition(4)).title);
        names.performItemClick(null, 4, 4);
        assertFalse(popup.isShowing());
        assertEquals("Tools", list.getSupportActionBar().getTitle());
        AppRun.waitFor("the tools rank", 15000, () -> rowTexts(apps).contains("Phone Cleaner") && !rowTexts(apps).contains("Star Blaster"));
    }

    @Test
    public void aTopicShowsItsBlocksEvenOneShorterThanItsLayout() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        RecyclerFragment<?> feed = tab(home, 0, 11);
        ViewTypeMediaSingleBinding spaceWeek = row(feed.getRecyclerView(), 3).getBinding();
        spaceWeek.imageView.performClick();
        SingleFragmentActivity page = AppRun.follow(home);
        RecyclerFragment<?> topic = (RecyclerFragment<?>) page.getSupportFragmentManager().getFragments().get(0);
        AppRun.waitFor("the topic", 15000, () -> topic.getAdapter() != null && topic.getAdapter().getItemCount() == 3);
        // "Space games" is a three-row block (view type 5) with the only two space games
        AppC1r3Binding spaceGames = row(topic.getRecyclerView(), 2).getBinding();
        List<String> texts = AppRun.texts(spaceGames.getRoot());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Space games", "Star Blaster", "Space Trader")));
        // its third row holds no app: hidden, not drawn empty
        assertEquals(View.GONE, spaceGames.appItem3.getRoot().getVisibility());
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.contains("null")));
    }

    @Test
    public void anAppListPagesFurtherOnScroll() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        RecyclerFragment<?> feed = tab(home, 0, 11);
        // "Quick picks" -> "Ranks": the server's "Hot" rank, all 36 apps
        ModelIconR1c4Binding picks = row(feed.getRecyclerView(), 0).getBinding();
        picks.item3.getRoot().performClick();
        SingleFragmentActivity page = AppRun.follow(home);
        RecyclerFragment<?> list = (RecyclerFragment<?>) page.getSupportFragmentManager().getFragments().get(0);
        AppRun.waitFor("the first page", 15000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        RecyclerView rv = list.getRecyclerView();
        LinearLayoutManager rows = (LinearLayoutManager) rv.getLayoutManager();
        // down to the footer, which asks for the second page, and back up before the page has come
        for (int i = 0; i < 20 && rows.findLastVisibleItemPosition() < 20; i++) {
            rv.scrollBy(0, 2000);
        }
        rv.scrollBy(0, -100000);
        AppRun.waitFor("the second page", 15000, () -> list.getAdapter().getItemCount() == 36);
        // down again: through the second page to the footer at the list's end, where it asks for the next page
        for (int i = 0; i < 40 && rv.canScrollVertically(1); i++) {
            rv.scrollBy(0, 2000);
            AppRun.idle();
        }
        assertEquals(rv.getAdapter().getItemCount() - 1, rows.findLastVisibleItemPosition());
    }

    @Test
    public void anEmptyServerAnswerShowsTheEmptyView() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        TextView hotWord = home.findViewById(R.id.hotWord);
        AppRun.waitFor("the hot word", 10000, () -> hotWord.length() > 0);
        // a hot word that no app matches: the search answers an empty list
        hotWord.setText("zzzz");
        home.findViewById(R.id.search).performClick();
        SingleFragmentActivity page = AppRun.follow(home);
        View root = page.getWindow().getDecorView();
        AppRun.waitFor("the empty view", 15000, () -> AppRun.texts(root).contains(page.getString(R.string.core_empty_text)));
    }

    /** Selects a home tab and waits until its list holds the given number of blocks. */
    static RecyclerFragment<?> tab(HomeActivity home, int index, int blocks) {
        RecyclerFragment<?> f = (RecyclerFragment<?>) fragment(home, index);
        AppRun.waitFor("tab " + index, 15000, () -> f.getAdapter() != null && f.getAdapter().getItemCount() == blocks);
        AppRun.idle();
        return f;
    }

    static ViewPager banner(RecyclerFragment<?> feed) {
        RecyclerView rv = feed.getRecyclerView();
        rv.scrollToPosition(0);
        layout(rv);
        return (ViewPager) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ad_viewpager);
    }

    static Fragment fragment(HomeActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.homeContent);
        pager.setCurrentItem(index, false);
        AppRun.idle();
        return ((HomeTabsAdapter) pager.getAdapter()).getFragment(index);
    }

    /** The drawn row of the list's index-th item, scrolled into view. */
    static ViewHolders.BaseViewHolder row(RecyclerView rv, int index) {
        int position = index + (rv.getAdapter().getItemViewType(0) == Integer.MIN_VALUE ? 1 : 0);
        rv.scrollToPosition(position);
        layout(rv);
        return (ViewHolders.BaseViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    static void layout(View v) {
        AppRun.idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** The texts drawn in a list's rows, all rows. */
    static List<String> rowTexts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        if (rv.getAdapter() == null) {
            return out;
        }
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            layout(rv);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            if (h instanceof ViewHolders.BaseViewHolder) {
                out.addAll(AppRun.texts(h.itemView));
            }
        }
        return out;
    }

    static List<String> appNames(RecommendEntry.Model model) {
        List<String> out = new ArrayList<>();
        for (RecommendEntry.ListEntity e : model.dataList) {
            out.add(e.entry.appName);
        }
        return out;
    }

    static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Where the last started activity goes: the page class of a SingleFragmentActivity, else the activity. */
    static String target(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        String page = next.getStringExtra("pageClassName");
        return page != null ? page : next.getComponent().getClassName();
    }
}
