package com.garrolia.market.slice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.garrolia.market.R;
import com.garrolia.market.databinding.ViewTypeR1C2Binding;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.testing.AppRun;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home-feed row inflated through DataBindingUtil: its model reaches the included title and item bindings. */
@RunWith(RobolectricTestRunner.class)
public class BindingIncludesTest {

    @Test
    public void aModelSetOnTheRowReachesTheViewsOfItsIncludes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ViewTypeR1C2Binding row = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.view_type_r1_c2, null, false);
        RecommendEntry.Model model = new RecommendEntry.Model();
        model.title = new RecommendEntry.Title();
        model.title.label = "Hot games";
        model.title.isShow = 1;
        model.dataList = new ArrayList<>();
        for (String name : new String[]{"Alpha", "Beta"}) {
            RecommendEntry.ListEntity item = new RecommendEntry.ListEntity();
            item.entry = new AppInfo();
            item.entry.appName = name;
            model.dataList.add(item);
        }
        row.setModel(model);
        row.setMoreVisible(true);
        row.executePendingBindings();
        assertEquals("Hot games", row.titleBinding.titleText.getText().toString());
        assertEquals(View.VISIBLE, row.titleBinding.moreButton.getVisibility());
        assertTrue(AppRun.texts(row.firstItem.getRoot()).contains("Alpha"));
        assertTrue(AppRun.texts(row.secondItem.getRoot()).contains("Beta"));
    }
}
