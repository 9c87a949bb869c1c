/*
 * Runs as one Robolectric test method with native graphics, so the views really draw. The launcher
 * activity is found through the package manager rather than named in code. The method waits for
 * the grid and the promo list to fill from StubServer, then prints a status summary and copies the
 * window into a PNG. The finally block stops the server even when a wait or the copy fails.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import static android.os.Looper.getMainLooper;
import static com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.TestUtils.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.StubServer;

/**
 * The start command (README): starts the stand-in server, launches the manifest's launcher
 * activity under Robolectric, prints what the screen shows and writes target/screenshot.png.
 * Not part of the test suite: its name matches none of Surefire's test patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer.start(StubServer.FILES);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class is loaded by name and narrowed with asSubclass, which throws if
            // that class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

            GridView grid = activity.findViewById(R.id.grvAnimeWallpaper);
            ViewGroup inAdsView = activity.findViewById(R.id.inAdsView);
            // Thumbnails load in the background, so the wait is on the last attached cell having a
            // drawable, not just on cells existing.
            waitFor("the grid's thumbnails", () -> grid.getChildCount() > 0
                    && ((ImageView) grid.getChildAt(grid.getChildCount() - 1)).getDrawable() != null);
            waitFor("the promo list", () -> inAdsView.getChildCount() > 0);
            // Gives background loads a second to post their results; idle then runs what they
            // queued on the main looper before anything is read.
            Thread.sleep(1000);
            shadowOf(getMainLooper()).idle();

            System.out.println("Launched " + launcher.getName());
            System.out.println("tab: " + ((TextView) activity.findViewById(R.id.tvNameTab)).getText());
            System.out.println("grid items: " + grid.getAdapter().getCount());
            // Prints each of these views as visible or hidden under its resource entry name, in
            // the form adView: visible.
            for (int id : new int[]{R.id.imgMoreApps, R.id.adView, R.id.inAdsView, R.id.rltAnimeGif, R.id.tvInternet}) {
                System.out.println(app.getResources().getResourceEntryName(id) + ": "
                        + (activity.findViewById(id).getVisibility() == View.VISIBLE ? "visible" : "hidden"));
            }

            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // The result callback is left empty; idling the main looper afterwards runs whatever
            // the copy request posted to that handler before the bitmap is encoded.
            PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(getMainLooper()));
            shadowOf(getMainLooper()).idle();
            // The path is relative to the working directory, and PNG is lossless, so the quality
            // value of 100 has no effect.
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            StubServer.stop();
        }
    }
}
