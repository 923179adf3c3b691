package com.garrolia.market.finding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.market.R;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.app_business.search.ui.SearchActivity;
import com.garrolia.market.view.ItemListView;
import com.garrolia.market.testing.AppRun;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Search, app detail, gifts: from the home screen against the market server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class FindingTest {
    @Test
    public void searchFindsBothAppsWithTheKeywordHighlighted() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        home.findViewById(R.id.hotWord).performClick();
        SearchActivity search = AppRun.follow(home);
        ((EditText) search.findViewById(R.id.search_bar)).setText("tower defense");
        search.findViewById(R.id.search).performClick();
        Activity results = AppRun.follow(search);
        RecyclerView list = AppRun.find(results.getWindow().getDecorView(), RecyclerView.class);
        AppRun.waitFor("the search results", 15000, () -> AppRun.texts(list).contains("No more items"));
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.contains("Tower Keep") && texts.contains("Castle Line"));
        assertEquals(texts.toString(), 2, texts.stream().filter(t -> t.equals("Install")).count());
        // the highlighter marks the keyword's non-letters found in the name: here the space
        TextView name = list.getChildAt(0).findViewById(R.id.appName);
        Spanned spanned = (Spanned) name.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(" ", spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void emptyKeywordIsRefusedWithItsMessage() {
        // before any hot word has arrived there is no hint to fall back to
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> io);
        SearchActivity search;
        try {
            search = AppRun.launch(SearchActivity.class, null);
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        search.findViewById(R.id.search).performClick();
        assertEquals(search.getString(R.string.please_input_key_words), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).peekNextStartedActivity());
        // nor is a keyword of spaces
        ShadowToast.reset();
        ((EditText) search.findViewById(R.id.search_bar)).setText("   ");
        search.findViewById(R.id.search).performClick();
        assertEquals(search.getString(R.string.please_input_key_words), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).peekNextStartedActivity());
    }

    @Test
    public void detailShowsScreenshotsAndGiftsAndGiftsAreClaimedWithCodesToCopy() {
        HomeActivity home = AppRun.launch(HomeActivity.class, null);
        AppRun.waitFor("Star Blaster on the home feed", 20000, () -> AppRun.texts(home.getWindow().getDecorView()).contains("Star Blaster"));
        clickText(home.getWindow().getDecorView(), "Star Blaster");
        Activity detail = AppRun.follow(home);
        View root = detail.getWindow().getDecorView();
        ItemListView gifts = detail.findViewById(R.id.giftList);
        AppRun.waitFor("the detail and its gifts", 15000, () -> AppRun.texts(root).contains("Star Blaster")
                && gifts.getAdapter() != null && gifts.getAdapter().getCount() == 2);
        AppRun.idle();
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.shotCuts)).getChildCount());
        assertTrue(AppRun.texts(root).contains("Star Blaster starter pack"));
        assertTrue(AppRun.texts(root).contains("Star Blaster VIP pack"));

        String first = claim(gifts, 0);
        assertTrue(first, first.startsWith("SB-START-"));
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first, cm.getPrimaryClip().getItemAt(0).getText().toString());
        // the list reloads: the claimed gift can't be claimed again
        AppRun.waitFor("the claimed gift", 15000, () -> !actionButton(gifts, 0).isEnabled());
        String second = claim(gifts, 1);
        assertTrue(second, second.startsWith("SB-VIP-"));
        assertNotEquals(first, second);
    }

    /** Taps a gift's button, waits for the code dialog, taps copy; returns the code shown. */
    private static String claim(ItemListView gifts, int position) {
        actionButton(gifts, position).performClick();
        AppRun.waitFor("the code dialog", 15000, () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        String title = dialog.getTitleText();
        dialog.findViewById(R.id.confirm_button).performClick();
        AppRun.idle();
        return title.substring(title.indexOf(": ") + 2);
    }

    private static View actionButton(ItemListView list, int position) {
        return AppRun.find(list.getChildAt(position), Button.class);
    }

    static void clickText(View root, String text) {
        for (View v : AppRun.all(root)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
                for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                    if (p.hasOnClickListeners()) {
                        p.performClick();
                        AppRun.idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("nothing to click for " + text);
    }
}
