/*
 * Checks the jobs of the home screen that work without a server, under Robolectric. setUp builds a
 * fresh MainActivity for each test, keeps its grid and the pre_NorleVan preferences file, and
 * waits for the grid's adapter, so every test starts from the bundled list. Tests act by clicking
 * views and then read the grid's adapter, the arrow visibility, started intents, the latest dialog
 * or the rate_app flag. settle steps the drawer's slide by hand, assertOnlyArrowShown checks that
 * one menu arrow marks the current list, and tearDown releases Glide between tests.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import static android.os.Looper.getMainLooper;
import static com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.TestUtils.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.activitys.AnimeWallpaperActivity;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.models.AnimeWallpaperModel;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.views.RatingDialog;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The jobs of the home screen that need no server: the bundled lists, the drawer, the grid, the
 * rate dialog, back press, share and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private GridView grid;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.grvAnimeWallpaper);
        // The tests read rate_app from this file, so the dialog's writes are expected to land
        // here.
        preferences = activity.getSharedPreferences("pre_NorleVan", Context.MODE_PRIVATE);
        waitFor("grid", () -> grid.getAdapter() != null);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Reads the asset path or URL that an adapter item will open, as stored by the list that
     * filled the grid.
     */
    private String link(int position) {
        return ((AnimeWallpaperModel) grid.getAdapter().getItem(position)).getLinkLarge();
    }

    /** Steps the drawer's slide, which the paused looper alone does not run. */
    private void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames, just under a second, each followed by computeScroll to move the
        // drawer's scroller one step.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * Exactly one of the ten arrows must be VISIBLE and the other nine GONE, matching the row
     * whose list is shown.
     */
    private void assertOnlyArrowShown(int arrow) {
        int[] arrows = {R.id.imgArrowOffline, R.id.imgFanartArrow, R.id.imgAllMemberArrow, R.id.imgRMArrow, R.id.imgJinArrow,
                R.id.imgSugaArrow, R.id.imgJhopeArrow, R.id.imgJiminArrow, R.id.imgTaehyungArrow, R.id.imgJungkookArrow};
        for (int id : arrows) {
            assertEquals(id == arrow ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void startShowsBundledWallpapers() throws Exception {
        // The grid holds one item per file in assets/wallpapers, and the offline arrow marks that
        // list.
        assertEquals(activity.getAssets().list("wallpapers").length, grid.getAdapter().getCount());
        assertEquals("wallpapers/wallpapers_1.png", link(0));
        assertOnlyArrowShown(R.id.imgArrowOffline);
    }

    /** A start whose bundled wallpaper folder is empty. */
    public static class NoAssetsMainActivity extends MainActivity {
        @Override
        public AssetManager getAssets() {
            // An AssetManager with no asset paths, so every folder lists as empty.
            return new AssetManager();
        }
    }

    @Test
    public void startWithNoBundledWallpapersShowsEmptyGrid() {
        MainActivity empty = Robolectric.buildActivity(NoAssetsMainActivity.class).setup().get();
        GridView emptyGrid = empty.findViewById(R.id.grvAnimeWallpaper);
        waitFor("grid", () -> emptyGrid.getAdapter() != null);
        // No bundled files gives an adapter with no items rather than no adapter at all.
        assertEquals(0, emptyGrid.getAdapter().getCount());
    }

    @Test
    public void drawerOpensAndOfflineRowReloadsBundledList() {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // Opening the drawer animates, so settle runs the slide before the open state is checked.
        activity.findViewById(R.id.imgDrawer).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // With the network marked offline, member rows fall back to bundled folders; the Jungkook
        // list has two items and the bundled list has three.
        TestUtils.setOffline();
        activity.findViewById(R.id.lnlJungkook).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        activity.findViewById(R.id.lnlOffline).performClick();
        // The reload is awaited until both the count of three and an asset-path first link show
        // that the bundled list is back.
        waitFor("bundled list", () -> grid.getAdapter().getCount() == 3 && link(0).startsWith("wallpapers/"));
        assertOnlyArrowShown(R.id.imgArrowOffline);
        assertEquals("Wallpaper offline", ((TextView) activity.findViewById(R.id.tvNameTab)).getText().toString());
    }

    @Test
    public void memberRowOfflineShowsBundledFolder() throws Exception {
        TestUtils.setOffline();
        activity.findViewById(R.id.lnlRM).performClick();
        String[] files = activity.getAssets().list("rm");
        assertEquals(files.length, grid.getAdapter().getCount());
        // Links keep the folder prefix and the order that AssetManager.list returns.
        for (int i = 0; i < files.length; i++) {
            assertEquals("rm/" + files[i], link(i));
        }
        assertOnlyArrowShown(R.id.imgRMArrow);
    }

    @Test
    public void gridClickOpensWallpaperScreen() {
        // Three cells must be laid out before the third can be clicked; position 2 maps to
        // wallpapers_3.png.
        waitFor("grid cells", () -> grid.getChildCount() == 3);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnimeWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("wallpapers/wallpapers_3.png", intent.getStringExtra("LinkAnimeImage"));
        // The offline flag travels with the link, so the wallpaper screen reads the asset instead
        // of fetching a URL.
        assertTrue(intent.getBooleanExtra("isOffline", false));
    }

    @Test
    public void rateDialogHighRatingOpensStore() {
        activity.findViewById(R.id.imgRateApp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3); // at the threshold
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link uses http and the app's own package name; a rating at the threshold also
        // saves rate_app and closes the dialog.
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(preferences.getBoolean("rate_app", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateDialogButtonsCloseAndNeverSetsRateApp() {
        activity.findViewById(R.id.imgRateApp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button only closes the dialog, so rate_app stays false and the dialog will
        // be asked again.
        dialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(preferences.getBoolean("rate_app", false));

        activity.findViewById(R.id.imgRateApp).performClick();
        // Never saves rate_app before closing.
        dialog.findViewById(R.id.btnNegative).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(preferences.getBoolean("rate_app", false));
    }

    @Test
    public void rateDialogLowRatingAsksForFeedback() {
        String[] submitted = new String[1];
        // Only the four colors, the threshold and the hint are set: the colors must be resolvable,
        // and the hint doubles as the error for empty input.
        RatingDialog dialog = new RatingDialog.Builder(activity)
                .threshold(3)
                .titleTextColor(R.color.black)
                .positiveButtonTextColor(R.color.grey_500)
                .negativeButtonTextColor(R.color.grey_500)
                .ratingBarColor(R.color.colorAccent)
                .formHint("Tell us where we can improve")
                .onRatingBarFormSumbit(feedback -> submitted[0] = feedback).build();
        dialog.show();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lnlForm).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lnlRating).getVisibility());
        // A low rating starts no activity; peek leaves the queue of started intents untouched.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        EditText feedback = dialog.findViewById(R.id.edtFeedback);
        // Submitting an empty field sets the error and keeps the dialog open without saving.
        dialog.findViewById(R.id.btnFormSubmit).performClick();
        assertNotNull(feedback.getError());
        assertTrue(dialog.isShowing());
        assertFalse(preferences.getBoolean("rate_app", false));

        feedback.setText("More wallpapers please");
        dialog.findViewById(R.id.btnFormSubmit).performClick();
        assertEquals("More wallpapers please", submitted[0]);
        assertTrue(preferences.getBoolean("rate_app", false));
        assertFalse(dialog.isShowing());

        // Showing the dialog again reuses the views built at first show, so the form is still up
        // and its cancel button only closes it.
        dialog.show();
        dialog.findViewById(R.id.btnFormCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backPressAsksForRatingUntilRated() {
        // A back press with rate_app unset shows the rating dialog instead of finishing.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // commit writes synchronously, so the next back press already sees the flag and lets the
        // activity finish.
        preferences.edit().putBoolean("rate_app", true).commit();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAppAndFeedbackSendChoosers() {
        activity.findViewById(R.id.imgShareApp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must carry the https store link, unlike the http link that the rating
        // dialog opens.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));

        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // The drawer is opened without animation so the row can be clicked at once; settle then
        // runs the closing slide that the click starts.
        drawer.openDrawer(Gravity.START, false);
        activity.findViewById(R.id.lnlFeedback).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent email = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The email chooser wraps a SEND intent with a single recipient and a fixed subject.
        assertArrayEquals(new String[]{"feedback@app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback BTS Wallpapers", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
