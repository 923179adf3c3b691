package com.garrolia.market.finding;

import static com.garrolia.market.finding.FindingTest.clickText;
import static com.garrolia.market.testing.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.market.R;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.app_business.search.ui.SearchActivity;
import com.garrolia.market.testing.AppRun;
import com.garrolia.market.view.ItemGridView;
import com.garrolia.market.view.ItemListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Suggestions, change page, tags, related apps, my gifts, package-added. */
@RunWith(RobolectricTestRunner.class)
public class MoreFindingTest {
    @Test
    public void typingGivesSuggestionsAndChangePageShowsTheNextRecommendations() {
        SearchActivity search = openSearch();
        View recommend = search.findViewById(R.id.recommendUI);
        AppRun.waitFor("the recommendations", 15000, () -> recommend.isShown() && AppRun.texts(recommend).size() > 4);
        List<String> first = AppRun.texts(recommend);
        search.findViewById(R.id.tv_change_page).performClick();
        AppRun.waitFor("the next page", 15000, () -> recommend.isShown() && !AppRun.texts(recommend).equals(first));
        List<String> next = AppRun.texts(recommend);
        for (String name : next.subList(next.size() - 3, next.size())) {
            assertFalse(name + " in " + first, first.contains(name));
        }

        ((EditText) search.findViewById(R.id.search_bar)).setText("dri");
        ListView list = search.findViewById(R.id.recycleView);
        AppRun.waitFor("the suggestions", 15000, () -> list.isShown() && list.getAdapter().getCount() > 0);
        assertEquals("Drift King", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Activity results = AppRun.follow(search);
        RecyclerView found = find(results.getWindow().getDecorView(), RecyclerView.class);
        AppRun.waitFor("the results", 15000, () -> AppRun.texts(found).contains("Drift King"));
    }

    @Test
    public void detailTagOpensItsSearchAndRelatedAppsShow() {
        Activity detail = openTurboStreets();
        View root = detail.getWindow().getDecorView();
        ItemGridView related = find(root, ItemGridView.class);
        AppRun.waitFor("the related apps", 15000, () -> AppRun.texts(related).contains("Drift King"));
        assertTrue(AppRun.texts(related).toString(), AppRun.texts(related).contains("Neon Rally"));
        assertFalse(AppRun.texts(related).contains("Turbo Streets"));
        clickText(root, "racing");
        Activity results = AppRun.follow(detail);
        RecyclerView found = find(results.getWindow().getDecorView(), RecyclerView.class);
        AppRun.waitFor("the tag's results", 15000, () -> AppRun.texts(found).containsAll(List.of("Moto Hills", "Drift King", "Turbo Streets")));
        assertFalse(AppRun.texts(found).contains("Star Blaster"));
    }

    @Test
    public void myGiftsListAClaimedCodeToCopyAndAnExhaustedGiftSaysSo() {
        Activity detail = openTurboStreets();
        ItemListView gifts = detail.findViewById(R.id.giftList);
        AppRun.waitFor("the gifts", 15000, () -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 2);
        AppRun.idle();
        SweetAlertDialog dialog = claim(gifts, 1, SweetAlertDialog.WARNING_TYPE);
        assertEquals("All codes of this gift have been handed out", dialog.getTitleText());
        dialog.findViewById(R.id.confirm_button).performClick();
        String title = claim(gifts, 0, SweetAlertDialog.SUCCESS_TYPE).getTitleText();
        String code = title.substring(title.indexOf(": ") + 2);
        assertTrue(code, code.startsWith("TS-CAR-"));
        ShadowDialog.getLatestDialog().dismiss();

        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.download_manager).getActionView().performClick();
        Activity manager = AppRun.follow(home);
        manager.findViewById(R.id.ic_game_gift_management).performClick();
        Activity mine = AppRun.follow(manager);
        RecyclerView list = find(mine.getWindow().getDecorView(), RecyclerView.class);
        AppRun.waitFor("my gifts", 15000, () -> AppRun.texts(list).contains("Turbo Streets garage"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            row = AppRun.texts(list.getChildAt(i)).contains("Turbo Streets garage") ? list.getChildAt(i) : row;
        }
        find(row, Button.class).performClick();
        ClipboardManager cm = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void packageAddedTurnsTheButtonToOpenAndRemovedBackToInstall() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        Button button = AppRun.buttonBeside(home.getWindow().getDecorView(), "Star Blaster");
        assertEquals("Install", button.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(AppRun.pkg("com.example.game1", "Star Blaster", 7, 0));
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        AppRun.waitFor("Open", 5000, () -> "Open".equals(button.getText().toString()));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.game1");
        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        AppRun.waitFor("Install", 5000, () -> "Install".equals(button.getText().toString()));
    }

    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:com.example.game1")));
        AppRun.idle();
    }

    private static SearchActivity openSearch() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        home.findViewById(R.id.hotWord).performClick();
        return AppRun.follow(home);
    }

    /** Home -> search the app's name -> its row in the results -> its detail with its gifts. */
    private static Activity openTurboStreets() {
        String name = "Turbo Streets";
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_bar)).setText(name);
        search.findViewById(R.id.search).performClick();
        Activity results = AppRun.follow(search);
        RecyclerView found = find(results.getWindow().getDecorView(), RecyclerView.class);
        AppRun.waitFor(name + " in the results", 15000, () -> AppRun.texts(found).contains(name));
        clickText(found, name);
        Activity detail = AppRun.follow(results);
        AppRun.waitFor("the detail", 15000, () -> AppRun.texts(detail.getWindow().getDecorView()).contains("Turbo Streets garage"));
        return detail;
    }

    private static SweetAlertDialog claim(ItemListView gifts, int position, int type) {
        find(gifts.getChildAt(position), Button.class).performClick();
        AppRun.waitFor("the answer", 15000, () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == type);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }
}
