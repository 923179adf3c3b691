package com.garrolia.market.run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.garrolia.market.R;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.app_business.splash.ui.DeviceRecommendActivity;
import com.garrolia.market.app_business.splash.ui.SplashActivity;
import com.garrolia.market.testing.AppRun;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Not part of the test suite (its name does not end in Test): RunApp runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppScenario {
    @Test
    public void startToHome() throws Exception {
        System.out.println("== market server at " + System.getProperty("market.server.url"));
        SplashActivity splash = AppRun.launch(SplashActivity.class, null);
        System.out.println("== splash: " + AppRun.texts(splash.getWindow().getDecorView()));
        // the splash counts down 6 s, then moves on (to the device recommendation on a first run)
        Activity next = AppRun.follow(splash);
        if (next instanceof DeviceRecommendActivity) {
            // first run: the must-have apps, then "skip" as a user would
            Activity recommend = next;
            RecyclerView grid = recommend.findViewById(R.id.recycleView);
            AppRun.waitFor("the must-have apps", 20000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
            AppRun.idle();
            System.out.println("== " + recommend.getClass().getSimpleName() + ": " + AppRun.texts(recommend.getWindow().getDecorView()));
            recommend.findViewById(R.id.skipBtn).performClick();
            next = AppRun.follow(recommend);
        }
        Activity home = next;
        AppRun.waitFor("the home feed", 20000, () -> AppRun.texts(home.getWindow().getDecorView()).size() > 5);
        System.out.println("== " + home.getClass().getSimpleName() + ":");
        for (String t : AppRun.texts(home.getWindow().getDecorView())) {
            System.out.println("   " + t);
        }
        File png = screenshot(home, new File("target/screenshots/home.png"));
        System.out.println("== screenshot written to " + png.getAbsolutePath());
        assertTrue(home instanceof HomeActivity);
    }

    static File screenshot(Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
