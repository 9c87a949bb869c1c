package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import static com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;


import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void startShowsBundledWallpapers() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grvAnimeWallpaper);
        waitFor("grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(activity.getAssets().list("wallpapers").length, grid.getAdapter().getCount());
    }
}
