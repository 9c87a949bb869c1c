/*
 * Drives MainActivity and MoreApplicationActivity under Robolectric against StubServer, which
 * serves wallpaper lists, the config file, promo lists and images from a root folder that each
 * test picks. Each test first starts the server (through start or StubServer.start), then builds
 * an activity, clicks views and calls waitFor, which idles the main looper until the background
 * result shows. The tests cut the network in two ways. StubServer.stop makes requests fail, while
 * TestUtils.setOffline makes the app see no active network. tearDown stops the server and Glide
 * after every test, so the next test begins without either.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import static com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.TestUtils.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.activitys.AnimeWallpaperActivity;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.activitys.MoreApplicationActivity;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.models.AnimeWallpaperModel;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import stubs.StubServer;

/**
 * The jobs that talk to the servers, answered by the stand-in server in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    private MainActivity activity;
    private GridView grid;

    /**
     * StubServer.start calls stop first, so calling start a second time in one test replaces both
     * the server and the activity. The wait ends as soon as the grid has any adapter, before any
     * tab has been chosen.
     */
    private void start(String root) throws Exception {
        StubServer.start(root);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.grvAnimeWallpaper);
        waitFor("bundled grid", () -> grid.getAdapter() != null);
    }

    /**
     * The wait needs exactly two items and a first large link under /images/<folder>/, so a list
     * left over from the previous tab cannot end it. For example, showTab(R.id.lnlRM, "bts2_rm")
     * waits for a link that contains /images/bts2_rm/.
     */
    private void showTab(int row, String folder) {
        activity.findViewById(row).performClick();
        waitFor(folder + " list", () -> grid.getAdapter().getCount() == 2
                && ((AnimeWallpaperModel) grid.getAdapter().getItem(0)).getLinkLarge().contains("/images/" + folder + "/"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // Glide keeps a process-wide singleton, and tearDown clears it so that the next test's
        // application gets a new one.
        Glide.tearDown();
    }

    @Test
    public void memberTabShowsServerListAndKeepsIt() throws Exception {
        start(StubServer.FILES);
        showTab(R.id.lnlRM, "bts2_rm");
        // The RM list has arrived before the server goes down, so any later RM request has nothing
        // to answer it.
        StubServer.stop();
        activity.findViewById(R.id.lnlOffline).performClick();
        waitFor("bundled list", () -> grid.getAdapter().getCount() == 3);
        activity.findViewById(R.id.lnlRM).performClick();
        // StubServer builds this URL from BASE, /images/bts2_rm/ and the first file name after
        // sorting. The assertion runs with no wait, so the RM tab must show the list it fetched
        // earlier.
        assertEquals("https://api-wallpaper.wallpapers.example/images/bts2_rm/1.png",
                ((AnimeWallpaperModel) grid.getAdapter().getItem(0)).getLinkLarge());
    }

    @Test
    public void allMembersAndFanArtNeedTheServer() throws Exception {
        start(StubServer.FILES);
        showTab(R.id.lnlAllMember, "bts2_all");
        showTab(R.id.lnlFanart, "bts2_fanart");

        // Both lists were loaded while online, and fan art was loaded last, so the grid now holds
        // the fan art list.
        TestUtils.setOffline();
        for (int row : new int[]{R.id.lnlAllMember, R.id.lnlFanart}) {
            // The reset means getTextOfLatestToast reads only the toast raised by this click.
            ShadowToast.reset();
            activity.findViewById(row).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().contains("only be used when there is an internet connection"));
            // The grid still shows fan art for both rows, so a refused click leaves the current
            // list in place.
            assertTrue(((AnimeWallpaperModel) grid.getAdapter().getItem(0)).getLinkLarge().contains("bts2_fanart"));
        }
    }

    @Test
    public void configShowsMoreAppsAndHidesFanArt() throws Exception {
        start(StubServer.FILES);
        waitFor("config", () -> activity.findViewById(R.id.imgMoreApps).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnlFanart).getVisibility());

        File root = Files.createTempDirectory("config").toFile();
        // The new root holds only yes-no.txt. The assertions below show that "show": "yes" keeps
        // the more-apps button visible and "fanart": "no" hides the fan art row.
        Files.write(new File(root, "yes-no.txt").toPath(), "{\"fanart\": \"no\", \"show\": \"yes\"}".getBytes());
        start(root.getPath());
        waitFor("config", () -> activity.findViewById(R.id.imgMoreApps).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.lnlFanart).getVisibility());
    }

    @Test
    public void failingRequestShowsNoConnection() throws Exception {
        // the temporary root has no image folders: every folder is unknown (404)
        start(Files.createTempDirectory("empty").toString());
        activity.findViewById(R.id.lnlJin).performClick();
        waitFor("no connection", () -> activity.findViewById(R.id.tvInternet).getVisibility() == View.VISIBLE);
        // A failed request hides the grid and shows tvInternet in its place.
        assertEquals(View.GONE, grid.getVisibility());

        StubServer.stop();
        // The bundled tab brings the grid back at once, with no wait, even though the server is
        // gone.
        activity.findViewById(R.id.lnlOffline).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // With the server stopped, the request fails on its connection rather than with a 404, and
        // it ends in the same no-connection state.
        activity.findViewById(R.id.lnlSuga).performClick();
        waitFor("no connection", () -> activity.findViewById(R.id.tvInternet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());

        // a tab chosen offline after the failure shows its wallpapers again
        TestUtils.setOffline();
        activity.findViewById(R.id.lnlRM).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void gridClickOnOnlineListOpensLargeUrl() throws Exception {
        start(StubServer.FILES);
        showTab(R.id.lnlJimin, "bts2_jimin");
        // performItemClick needs a real child view, so the wait holds until both cells have been
        // laid out.
        waitFor("grid cells", () -> grid.getChildCount() == 2);
        // Position 1 is the second item, so the expected link ends in 2.png. The intent's
        // isOffline extra defaults to true when read below, so the app must put false there on
        // purpose.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnimeWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://api-wallpaper.wallpapers.example/images/bts2_jimin/2.png", intent.getStringExtra("LinkAnimeImage"));
        assertFalse(intent.getBooleanExtra("isOffline", true));
    }

    @Test
    public void moreAppsShowsSixPromoListsThatOpenTheStore() throws Exception {
        start(StubServer.FILES);
        waitFor("config", () -> activity.findViewById(R.id.imgMoreApps).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.imgMoreApps).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreApplicationActivity.class.getName(), intent.getComponent().getClassName());
        MoreApplicationActivity more = Robolectric.buildActivity(MoreApplicationActivity.class, intent).setup().get();

        int[] lists = {R.id.ads1, R.id.ads2, R.id.ads3, R.id.ads4, R.id.ads5, R.id.ads6};
        // These are the expected item counts of the six promo lists, given in the same order as
        // lists.
        int[] entries = {2, 1, 3, 2, 1, 2};
        for (int i = 0; i < lists.length; i++) {
            ViewGroup ads = more.findViewById(lists[i]);
            // The list adds its RecyclerView only after its download, so the wait holds until it
            // has a child.
            waitFor("promo list " + (i + 1), () -> ads.getChildCount() > 0);
            RecyclerView recyclerView = (RecyclerView) ads.getChildAt(0);
            assertEquals(entries[i], recyclerView.getAdapter().getItemCount());
            // The cell's image is looked up by view id 1, and the wait lasts until its thumbnail
            // drawable has loaded.
            waitFor("promo thumb " + (i + 1), () -> recyclerView.getChildCount() > 0
                    && ((ImageView) recyclerView.getChildAt(0).findViewById(1)).getDrawable() != null);
        }

        RecyclerView third = (RecyclerView) ((ViewGroup) more.findViewById(R.id.ads3)).getChildAt(0);
        third.getChildAt(0).findViewById(1).performClick();
        // The store intent is read from the application's shadow, not the activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.promo.games", store.getDataString());
    }

    @Test
    public void truncatedPromoListsShowNothingAndDoNotCrash() throws Exception {
        // Each promo list under FILES/s is copied into a temporary root, cut to half its length
        // with integer division. For example, a body of 101 bytes keeps 50.
        File root = Files.createTempDirectory("truncated").toFile();
        Path files = Paths.get(StubServer.FILES);
        try (Stream<Path> lists = Files.walk(files.resolve("s"))) {
            for (Path list : (Iterable<Path>) lists.filter(Files::isRegularFile)::iterator) {
                byte[] body = Files.readAllBytes(list);
                File copy = new File(root, files.relativize(list).toString());
                copy.getParentFile().mkdirs();
                Files.write(copy.toPath(), Arrays.copyOf(body, body.length / 2));
            }
        }
        // The server starts directly here, because this test builds only MoreApplicationActivity.
        StubServer.start(root.getPath());
        // an exception that no one catches on a download thread ends the app's process
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is replaced, so any exception a download thread throws is collected
        // here and the test can check for it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        // A snapshot of the threads taken before the activity is built lets the loop below join
        // only the threads the activity started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        MoreApplicationActivity more = Robolectric.buildActivity(MoreApplicationActivity.class).setup().get();
        try {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // the promo views' download threads keep the default names
                if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(10000);
            }
        } finally {
            // The previous handler is put back even if a join is interrupted.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Results that the threads posted to the main looper run now, before the assertions.
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.emptyList(), uncaught);
        for (int list : new int[]{R.id.ads1, R.id.ads2, R.id.ads3, R.id.ads4, R.id.ads5, R.id.ads6}) {
            // A list that could not be read adds no RecyclerView to its container.
            assertEquals(0, ((ViewGroup) more.findViewById(list)).getChildCount());
        }
    }

    @Test
    public void bannerFailureShowsPromoListAndAdRulesHold() throws Exception {
        start(StubServer.FILES);
        ViewGroup inAdsView = activity.findViewById(R.id.inAdsView);
        // AdView.loadAd here always posts onAdFailedToLoad, so the app falls back to the promo
        // list in inAdsView.
        waitFor("promo list", () -> inAdsView.getVisibility() == View.VISIBLE && inAdsView.getChildCount() > 0);
        assertEquals(2, ((RecyclerView) inAdsView.getChildAt(0)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rltAnimeGif).getVisibility());

        // six ad clicks saved today: no ad is requested
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("pre_NorleVan", Context.MODE_PRIVATE);
        // The date is saved in the ddMMyyyy form that the assertion below also expects back from
        // the app, so a count of 6 saved with today's date stands as today's clicks.
        String today = new SimpleDateFormat("ddMMyyyy").format(new Date());
        preferences.edit().putString("date_save", today).putInt("number_click_ads", 6).commit();
        // The assertions that follow run right after setup, with no wait, so the six-click limit
        // takes effect during activity creation.
        start(StubServer.FILES);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rltAnimeGif).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.inAdsView).getVisibility());

        // a new day resets the count
        preferences.edit().putString("date_save", "01011999").commit();
        start(StubServer.FILES);
        assertEquals(0, preferences.getInt("number_click_ads", -1));
        assertEquals(today, preferences.getString("date_save", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.rltAnimeGif).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inAdsView).getVisibility());
    }
}
