/*
 * Shows one wallpaper image full screen and lets the user set it as the device wallpaper, save it,
 * or hand it to a share step. The image path and an offline flag come from the launching intent.
 * Offline paths are asset-relative, so they get the android_asset URI prefix before Glide decodes
 * them into a bitmap. That bitmap is kept in a field and reused by the three buttons, which fall
 * back to reading the asset again or snapshotting the image view when no bitmap is held. Saving
 * and sharing first request the storage write permission through Dexter, then run after a short
 * delay on the main thread.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.R;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.utils.Functions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class AnimeWallpaperActivity extends Activity implements View.OnClickListener {
    private ImageView imgAnimeWallpaper, imgLoading;
    private Functions functions;
    private String linkAnime = "";
    /**
     * Defaults to true, matching the intent default, so a launch without the extra is treated as
     * an asset path.
     */
    private boolean isOffline = true;
    /**
     * Stays null until Glide delivers the decoded image, so every button handler checks it before
     * use.
     */
    private Bitmap bmSource = null;
    /**
     * Set only in onResourceReady and read by onResume to keep the spinner hidden after a
     * successful load.
     */
    private boolean isLoadingDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.layout_anime_wallpaper_activity);

        // Besides wiring the views, this starts the image load, so it must run after
        // setContentView.
        findViewId();
    }

    private void findViewId() {
        imgLoading = findViewById(R.id.imgLoading);

        Intent intent = getIntent();
        // Holds an asset-relative path when offline, otherwise a location Glide loads directly.
        this.linkAnime = intent.getStringExtra("LinkAnimeImage");
        this.isOffline = intent.getBooleanExtra("isOffline", true);

        // The animated spinner stays visible until the load succeeds or fails.
        Glide.with(this).asGif().load(R.drawable.icon_load).into(imgLoading);

        functions = new Functions(this);

        findViewById(R.id.imgDownload).setOnClickListener(this);
        findViewById(R.id.imgSetWallpaper).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);

        imgAnimeWallpaper = findViewById(R.id.imgAnimeWallpaper);

        // With an empty link no load starts: the spinner stays up and bmSource stays null, so the
        // buttons use their fallbacks.
        if (!linkAnime.equalsIgnoreCase("")) {
            if (isOffline) {
                linkAnime = "file:///android_asset/" + linkAnime;
            }

            // A CustomTarget is used instead of loading straight into the view, so the decoded
            // Bitmap can also be kept for set, save and share.
            Glide.with(this).asBitmap().load(linkAnime).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imgAnimeWallpaper.setImageBitmap(resource);
                    bmSource = resource;
                    isLoadingDone = true;
                    imgLoading.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Toast.makeText(AnimeWallpaperActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    imgLoading.setVisibility(View.GONE);
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Hides the spinner again when the activity returns to the foreground, but only once a
        // load has finished.
        if (isLoadingDone) {
            imgLoading.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgSetWallpaper:
                if (isOffline) {
                    if (bmSource != null) {
                        functions.setWallpaperWithBitmap(AnimeWallpaperActivity.this, bmSource);
                    } else {
                        functions.setWallpaper(AnimeWallpaperActivity.this, linkAnime.replace("file:///android_asset/", ""));
                    }
                } else {
                    if (bmSource != null) {
                        functions.setWallpaperWithBitmap(AnimeWallpaperActivity.this, bmSource);
                    } else {
                        // Fall back to whatever the image view currently shows
                        imgAnimeWallpaper.setDrawingCacheEnabled(true);
                        // The drawing cache must be built before getDrawingCache can return the
                        // view's rendered pixels.
                        imgAnimeWallpaper.buildDrawingCache();
                        functions.setWallpaperWithBitmap(AnimeWallpaperActivity.this, imgAnimeWallpaper.getDrawingCache());
                    }
                }
                break;
            case R.id.imgDownload:
                // Saving happens only after WRITE_EXTERNAL_STORAGE is granted. A denial shows a
                // toast and saves nothing.
                Dexter.withActivity(this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The Handler is created on the main thread, so the save runs there one
                        // second after the grant.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isOffline) {
                                    if (bmSource != null) {
                                        functions.saveImageToExternalStorage(AnimeWallpaperActivity.this, bmSource);
                                    } else {
                                        // Decodes the image from assets through Functions, using
                                        // the prefix-stripped path, and saves that bitmap.
                                        functions.saveImageToExternalStorage(AnimeWallpaperActivity.this, functions.getBitmapFromAsset(AnimeWallpaperActivity.this, linkAnime.replace("file:///android_asset/", "")));
                                    }
                                } else {
                                    if (bmSource != null) {
                                        functions.saveImageToExternalStorage(AnimeWallpaperActivity.this, bmSource);
                                    } else {
                                        // Snapshots whatever the view currently shows. Before the
                                        // load finishes, that may be nothing or a partial image.
                                        imgAnimeWallpaper.setDrawingCacheEnabled(true);
                                        imgAnimeWallpaper.buildDrawingCache();
                                        functions.saveImageToExternalStorage(AnimeWallpaperActivity.this, imgAnimeWallpaper.getDrawingCache());
                                    }
                                }
                            }
                        }, 1000);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(AnimeWallpaperActivity.this, R.string.permission_photo_access, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Skips any custom rationale and lets the system permission dialog
                        // continue.
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
            case R.id.imgShare:
                // Uses the same permission flow as download, but passes the bitmap to
                // functions.saveImage after a 500 ms delay.
                Dexter.withActivity(this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isOffline) {
                                    if (bmSource != null) {
                                        functions.saveImage(bmSource);
                                    } else {
                                        // Same asset fallback as download: strips the URI prefix
                                        // and decodes the image from assets.
                                        functions.saveImage(functions.getBitmapFromAsset(AnimeWallpaperActivity.this, linkAnime.replace("file:///android_asset/", "")));
                                    }
                                } else {
                                    if (bmSource != null) {
                                        functions.saveImage(bmSource);
                                    } else {
                                        imgAnimeWallpaper.setDrawingCacheEnabled(true);
                                        imgAnimeWallpaper.buildDrawingCache();
                                        functions.saveImage(imgAnimeWallpaper.getDrawingCache());
                                    }
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(AnimeWallpaperActivity.this, R.string.permission_photo_access, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
        }
    }
}
