/*
 * Drives AnimeWallpaperActivity under Robolectric through the open helper, which passes the link
 * and offline extras and waits until the loading spinner is gone, so each test starts with the
 * image settled. Images come from bundled assets when isOffline is true and from StubServer
 * otherwise. tearDown stops the server and tears down Glide so that no loaded image or request
 * state carries into the next test. Results are read back from the shown bitmap, the shadow
 * WallpaperManager, files on external storage, started intents and the latest toast.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import static android.os.Looper.getMainLooper;
import static com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.activitys.AnimeWallpaperActivity;
import com.bumptech.glide.Glide;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubs.StubServer;

/**
 * The wallpaper screen as MainActivity starts it: show, set as wallpaper, download and share.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimeWallpaperActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StubServer.stop();
        Glide.tearDown();
    }

    private AnimeWallpaperActivity open(String link, boolean isOffline) {
        Intent intent = new Intent(app, AnimeWallpaperActivity.class)
                .putExtra("LinkAnimeImage", link)
                .putExtra("isOffline", isOffline);
        AnimeWallpaperActivity activity = Robolectric.buildActivity(AnimeWallpaperActivity.class, intent).setup().get();
        waitFor("the spinner to hide", () -> activity.findViewById(R.id.imgLoading).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Assumes the image view holds a BitmapDrawable; after a failed load it holds none, so that
     * test checks the drawable directly instead.
     */
    private Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgAnimeWallpaper)).getDrawable()).getBitmap();
    }

    /**
     * The folder that downloads land in: the external storage root plus the app's name_wallpaper
     * string.
     */
    private File wallpaperFolder() {
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.name_wallpaper));
    }

    @Test
    public void showsAssetOfflineAndUrlOnline() throws Exception {
        // An offline link is an asset path, and a width of 90 shows that the bundled image itself
        // was decoded.
        assertEquals(90, shown(open("wallpapers/wallpapers_2.png", true)).getWidth());

        StubServer.start(StubServer.FILES);
        Bitmap online = shown(open("https://api-wallpaper.wallpapers.example/images/bts2_v/1.png", false));
        // The mask drops the alpha byte, so only the red, green and blue of the served image are
        // compared.
        assertEquals(0xBA68C8, online.getPixel(5, 5) & 0xFFFFFF);
    }

    @Test
    public void linkThatDoesNotLoadShowsError() {
        Activity activity = open("wallpapers/missing.png", true);
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) activity.findViewById(R.id.imgAnimeWallpaper)).getDrawable());
    }

    @Test
    public void setAsWallpaperHandsTheBitmapOver() {
        Activity activity = open("jin/jin_1.png", true);
        activity.findViewById(R.id.imgSetWallpaper).performClick();
        // The shadow WallpaperManager keeps the bitmap set for the system flag; a pixel that
        // matches the shown image shows that this very image was handed over.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(shown(activity).getPixel(1, 1), wallpaper.getPixel(1, 1));
        assertEquals("Completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSavesImageWhenPermitted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // every name of the random pick is already taken by an earlier download, which must stay
        wallpaperFolder().mkdirs();
        // Names Image-0 to Image-9999 are created as empty files, so the saved image is the only
        // file with content.
        for (int n = 0; n < 10000; n++) {
            new File(wallpaperFolder(), "Image-" + n + ".jpg").createNewFile();
        }
        Activity activity = open("suga/suga_1.png", true);
        activity.findViewById(R.id.imgDownload).performClick();
        // Lets a second of queued main-looper work run, so the save and its toast finish before
        // the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // 10000 empty files plus one new file: the download added a name and replaced none.
        assertEquals(10001, wallpaperFolder().list().length);
        File[] saved = wallpaperFolder().listFiles(file -> file.length() > 0);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadRefusedWritesNothing() {
        Activity activity = open("suga/suga_2.png", true);
        activity.findViewById(R.id.imgDownload).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // Robolectric shows no system prompt, so Dexter's activity is built from the intent it
        // sent and is handed a denial directly.
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(app.getString(R.string.permission_photo_access), ShadowToast.getTextOfLatestToast());
        File[] saved = wallpaperFolder().listFiles();
        // The folder may not exist at all, and listFiles then returns null.
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void shareSendsCachedPng() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = open("v/v_1.png", true);
        activity.findViewById(R.id.imgShare).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Sharing writes the image as a PNG into the cache's images folder under a fixed name.
        File png = new File(app.getCacheDir(), "images/shared_image.png");
        assertTrue(png.length() > 0);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The URI must come from a content provider whose authority is the package name plus
        // .provider, and the read-grant flag lets the receiving app open it.
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
