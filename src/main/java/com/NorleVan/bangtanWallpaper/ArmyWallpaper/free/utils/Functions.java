/*
 * Helpers for the wallpaper screens: an ad-click counter and other values in SharedPreferences,
 * listing and decoding image assets, setting the system wallpaper from an asset, bitmap or URL,
 * writing bitmaps to files to share or save, and starting store, email and share intents. Methods
 * stand alone except where one calls another, as setWallpaper calls getBitmapFromAsset. Only
 * saveImage uses the constructor's Context; the rest take their own. Most I/O failures end in a
 * Toast or log line, not a thrown exception.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.utils;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.R;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.models.AnimeWallpaperModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class Functions {

    /**
     * Read only by saveImage.
     */
    private Context mContext;

    public Functions(Context mContext) {
        this.mContext = mContext;
    }

    //open app in Google Play
    public static void openPkg(Context context, String pkg) {
        // A store app handles the market scheme; if none does, the exception is only printed.
        // NEW_TASK lets a non-Activity Context start it.
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int getNumberClickedAds(SharedPreferences sharedPreferences) {
        // Reads 0 until first written, so a fresh install and a reset read the same.
        return sharedPreferences.getInt(Contanst.NUMBER_CLICK_ADS, 0);
    }

    //save number click ads
    public void saveNumberClickedAds(SharedPreferences sharedPreferences) {
        // Read, then write back plus one: 2 becomes 3. apply() updates memory at once and disk
        // later, so an immediate read already sees 3.
        int nLanCurrent = getNumberClickedAds(sharedPreferences);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Contanst.NUMBER_CLICK_ADS, nLanCurrent + 1);
        editor.apply();
    }

    public void saveDate(SharedPreferences sharedPreferences, String s) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Contanst.DATE_SAVE, s);
        editor.apply();
    }

    public void resetNumberClick(SharedPreferences sharedPreferences){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes 0 instead of removing the key; the getter returns 0 either way.
        editor.putInt(Contanst.NUMBER_CLICK_ADS, 0);
        editor.apply();
    }

    public static float dp2Px(Context context, int dp) {
        // 7 dp at density 3.0 gives 21.0 px; callers cast to int, dropping any fraction.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, hence false; connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void setWallpaperWithBitmap(final Context context, Bitmap bitmap){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            wallpaperManager.setBitmap(bitmap);
            Toast.makeText(context,"Completed",Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            System.out.println(e);
            Toast.makeText(context,"Error! Please try again!",Toast.LENGTH_SHORT).show();
        }
    }


    // set to wallpaper
    public void setWallpapersWithLink(final Context context ,String strLink){
        // Sets a permit-all StrictMode policy on the calling thread so the URL read below may run
        // even on the main thread; it stays in force after return.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            URL image = new URL(strLink);
            InputStream in = image.openStream();
            wallpaperManager.setStream(in);
            in.close();
            Toast.makeText(context, "Completed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // A malformed link lands here too, since MalformedURLException is an IOException.
            Toast.makeText(context, "Network Error, Please try later!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // share image via chooser
    public void shareMore(Context context, Bitmap bitmap) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Fixed name at the external storage root, so each share overwrites the previous file.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "bts_share.jpg");
        try {
            f.createNewFile();
            FileOutputStream outs = new FileOutputStream(f);
            outs.write(bytes.toByteArray());
            outs.close();
            // The authority must match a FileProvider of this app whose paths cover this file, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, "com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.provider", f);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(shareIntent, "Share this photo"));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Share failed - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the bitmap as PNG to images/shared_image.png in the cache, overwriting it each call,
     * then hands it to an ACTION_SEND handler without a chooser.
     */
    public void saveImage(Bitmap bitmap) {
        File cachePath = new File(mContext.getCacheDir(), "images");
        try {
            cachePath.mkdirs(); // don't forget to make the directory
            File mFile = new File(cachePath, "shared_image.png");
            FileOutputStream stream = new FileOutputStream(mFile);
            // PNG is lossless, so quality 90 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.flush();
            stream.close();
            Uri uri = FileProvider.getUriForFile(mContext,
                    "com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.provider",
                    mFile);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI; without it the cache file is not
            // readable to them.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
            // No NEW_TASK flag is set, so mContext should be an Activity.
            mContext.startActivity(intent);
        } catch (IOException e) {
            Log.d("t", "IOException while trying to write file for sharing: " + e.getMessage());
        }
    }

    /**
     * Saves a JPEG into a folder named by the name_wallpaper string at the external storage root
     * and asks the media scanner to index it.
     */
    public void saveImageToExternalStorage(Context context, Bitmap imageToSave) {
        String fullPath = Environment.getExternalStorageDirectory().toString();
        File dir = new File(fullPath + "/" + context.getString(R.string.name_wallpaper));
        dir.mkdirs();
        // Picks a random name in 0..9999. On a collision the number is raised until the name is
        // free, so no earlier file is replaced.
        Random generator = new Random();
        int n = generator.nextInt(10000);
        String fileName = "Image-" + n + ".jpg";
        File file = new File(dir, fileName);
        // Example: n is 42, Image-42.jpg and Image-43.jpg exist, so the loop settles on
        // Image-44.jpg; n may pass 9999.
        while (file.exists()) {
            file = new File(dir, "Image-" + ++n + ".jpg");
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // compress returns success instead of throwing; the stream is closed either way and
            // isSaved only selects the Toast.
            boolean isSaved = imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            Uri uri = Uri.fromFile(file);
            // This broadcast and scanFile both ask for indexing so galleries list the file; the
            // empty listener means nothing waits for it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            if (isSaved){
                Toast.makeText(context,"Saved", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(context,"Save failed. Please try again!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception without a message shows the word null.
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void saveBoolean(boolean bool, SharedPreferences sharedPreferences, String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, bool);
        editor.apply();
    }

    public void changeShowImgArrow(ArrayList<ImageView> arrayList, ImageView imageView) {
        for (int i = 0; i < arrayList.size(); i++) {
            // Compares by reference: only the very view passed is shown, the rest GONE; a view not
            // in the list hides them all.
            if (arrayList.get(i) == imageView) {
                arrayList.get(i).setVisibility(View.VISIBLE);
            } else {
                arrayList.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one model per file directly inside asset folder strType, using the same path as large
     * and thumbnail link.
     */
    public ArrayList<AnimeWallpaperModel> getAllNameImageByType(Context context, String strType, SharedPreferences sharedPreferences) {
        ArrayList<AnimeWallpaperModel> animeWallpaperModels = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        String[] files = new String[0];
        try {
            // If listing throws, files stays empty and so does the result.
            files = assetManager.list(strType);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // prefix each asset name with its folder path
        for (int i = 0; i < files.length; i++) {
            // Example: strType wallpapers and entry a.jpg give wallpapers/a.jpg, which
            // getBitmapFromAsset opens as is.
            files[i] = strType + "/" + files[i];
            animeWallpaperModels.add(new AnimeWallpaperModel(files[i], files[i]));
        }
        return animeWallpaperModels;
    }

    /**
     * Returns null when the asset cannot be opened or does not decode as an image.
     */
    public Bitmap getBitmapFromAsset(Context context ,String strName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Tries strLink as an asset path; since getBitmapFromAsset swallows its IOException, the
     * fallback runs only if something else in the try throws.
     */
    public void setWallpaper(final Context context ,String strLink){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            Bitmap bitmap=getBitmapFromAsset(context ,strLink);
            wallpaperManager.setBitmap(bitmap);
            Toast.makeText(context,"Completed",Toast.LENGTH_SHORT).show();
        }
        catch (Exception e){
            e.printStackTrace();
            // Retries strLink as a file path; this branch shows no Toast either way.
            Bitmap bitmap = BitmapFactory.decodeFile(strLink);
            try {
                wallpaperManager.setBitmap(bitmap);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void sendFeedback(Context context){
        String[] recipients = {"feedback@app.example"};
        Intent intentEmail = new Intent(Intent.ACTION_SEND);
        intentEmail.setType("text/email");
        intentEmail.putExtra(Intent.EXTRA_EMAIL,recipients);
        intentEmail.putExtra(Intent.EXTRA_SUBJECT,"Feedback BTS Wallpapers");
        try {
            context.startActivity(Intent.createChooser(intentEmail,"Send Feedback: "));
        }
        catch (ActivityNotFoundException e){
            // Reached only if even the chooser cannot start.
            Toast.makeText(context,"No email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    public void shareApp(Context context){
        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "BTS Wallpapers for You");
            // Plain-text greeting plus the app's store link, sent through a chooser.
            String shareMessage = "\nLet me recommend you this application\n";
            shareMessage = shareMessage + "Download now!\n\n"
                    + "https://play.google.com/store/apps/details?id=com.NorleVan.bangtanWallpaper.ArmyWallpaper.free";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(Intent.createChooser(shareIntent, "choose one"));
        }
        catch(Exception e)
        {
            Toast.makeText(context,"Error: " +  e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }





}
