/*
 * Hosts the main wallpaper grid and a side drawer of tabs. The tabs are a local set, a fan-art set
 * and an all-members set that need a connection, and seven per-member sets that come from the
 * server when online and from local storage otherwise. A drawer tap writes the shared fields
 * linkWallpaper and key, then selectAlbum reuses a cached list, reads local images, or starts
 * getDataOnline, which downloads a JSON reply, decrypts its token with an md5-derived key and
 * fills the cache picked by the tab title. The title in tvNameTab is the shared state that
 * onItemClick, selectAlbum and getDataOnline all read to decide which list they mean. Ads load
 * only while today's ad-click count is under six, and item taps open AnimeWallpaperActivity,
 * sometimes followed by an interstitial.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.activitys.AnimeWallpaperActivity;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.activitys.MoreApplicationActivity;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.adapters.AnimeWallpaperAdapter;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.models.AnimeWallpaperModel;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.utils.Contanst;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.utils.Functions;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.views.AdsViewInMain;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.views.RatingDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the drawer, the bottom bar and the grid, so every tap is
 * routed through onClick or onItemClick by view id or position.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //-------------------DrawerLayout-----------------------/
    private DrawerLayout drawerLayout;
    //-------------------ArrayList--------------------/
    private ArrayList<AnimeWallpaperModel> arrWallpapersOnline;
    /**
     * Per-tab caches of server results; each starts empty in findViewId and is filled once by
     * getDataOnline, after which selectAlbum shows it again without another request.
     */
    private ArrayList<AnimeWallpaperModel> arrFanart;
    private ArrayList<AnimeWallpaperModel> arrAllMember;
    private ArrayList<AnimeWallpaperModel> arrRM;
    private ArrayList<AnimeWallpaperModel> arrJin;
    private ArrayList<AnimeWallpaperModel> arrSuga;
    private ArrayList<AnimeWallpaperModel> arrJhope;
    private ArrayList<AnimeWallpaperModel> arrJimin;
    private ArrayList<AnimeWallpaperModel> arrTaehyung;
    private ArrayList<AnimeWallpaperModel> arrJungkook;

    /**
     * Replaced on every getAnimeWallpaper run; it backs the offline tab and is also the last
     * fallback in both chains of onItemClick for any title that names no member.
     */
    private ArrayList<AnimeWallpaperModel> arrWallpaperOffline;
    /**
     * Local per-member lists that selectAlbum fills the first time a tab is opened without a
     * connection; once filled, later offline visits reuse them instead of reading storage again.
     */
    private ArrayList<AnimeWallpaperModel> arrFanartOffline;
    private ArrayList<AnimeWallpaperModel> arrRMOffline;
    private ArrayList<AnimeWallpaperModel> arrJinOffline;
    private ArrayList<AnimeWallpaperModel> arrSugaOffline;
    private ArrayList<AnimeWallpaperModel> arrJhopeOffline;
    private ArrayList<AnimeWallpaperModel> arrJiminOffline;
    private ArrayList<AnimeWallpaperModel> arrTaehyungOffline;
    private ArrayList<AnimeWallpaperModel> arrJungkookOffline;

    /**
     * Holds the arrow indicators of all ten drawer entries, in drawer order, and is handed to
     * functions.changeShowImgArrow together with the one arrow that should be highlighted.
     */
    private ArrayList<ImageView> arrImageView;

    private GridView grvAnimeWallpaper;
    private ImageView imgGif;

    private AnimeWallpaperAdapter animeWallpaperAdapter;
    private SharedPreferences sharedPreferences;
    private TextView tvInternet;
    private Functions functions;
    //-------------------ImageView-----------------------/
    private ImageView imgMoreApps;
    private ImageView imgLoading;

    private ImageView imgArrowOffline, imgFanartArrow;
    private ImageView imgAllMemberArrow, imgRMArrow, imgJinArrow, imgSugaArrow;
    private ImageView imgJhopeArrow, imgJiminArrow, imgTaehyungArrow, imgJungkookArrow;
    private TextView tvNameTab;
    private LinearLayout lnlFanart, lnlAllMember;

    private AdView mAdView;
    private RatingDialog ratingDialog;
    private InterstitialAd mInterstitialAd;
    private AdsViewInMain inAdsView;
    private RelativeLayout rltAnimeGif;

    /**
     * True while the grid shows local images; starts true, is set true by the offline tab and by
     * offline selectAlbum, false by online selectAlbum, and is passed on to the detail screen with
     * each tap.
     */
    private boolean isOffline = true;
    /**
     * countAds counts interstitial reloads after a close and stops them at five. countOpenImage
     * and countClickImg pace interstitials in onItemClick: both start at 4, so the first tap
     * already qualifies, and every ad shown resets countOpenImage to 0 and raises countClickImg by
     * 2.
     */
    private int countAds = 0, countClickImg = 4, countOpenImage = 4;
    /**
     * key and linkWallpaper are written by onClick just before selectAlbum and read later by
     * getDataOnline on its worker thread, so both must be set before a fetch starts. imgLarge and
     * imgThum are the JSON field names read from each decrypted entry, and speCharater separates
     * parts of the md5 input.
     */
    private String key = "", linkWallpaper = "", speCharater = "@", imgLarge = "large", imgThum = "thumb";
    /**
     * Filled from the remote config by getMoreApps; it stays empty if the fetch or parse fails,
     * which still leaves the fan-art entry visible, since only "no" hides it.
     */
    private String fanArt = "";

    // -----Server---------/
    private String api = "api-wallpaper", api2 = ".wallpapers.example";
    /**
     * api and api2 are joined right after the scheme to form the host; skip, limit and folder are
     * query prefixes that onClick joins with their values into linkWallpaper.
     */
    private String skip = "?skip=", limit = "&limit=", folder = "&folder=";

    /**
     * findViewId wires the views, starts the loads and sets up ads; showDialogRate then creates
     * ratingDialog, which both the rate button and onBackPressed call show() on.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewId();
        showDialogRate();

        HomeLaunch.setData(this);

    }

    /**
     * Besides looking up views, creates every cache list, starts the offline load unconditionally
     * and the remote config fetch only when online, highlights the offline arrow and finally sets
     * up ads.
     */
    private void findViewId() {

        sharedPreferences = getSharedPreferences(Contanst.PRE_ANIMEWALLPAPER, MODE_PRIVATE);

        imgGif = findViewById(R.id.imgGif);
        rltAnimeGif = findViewById(R.id.rltAnimeGif);

        drawerLayout = findViewById(R.id.drawerLayout);
        arrFanart = new ArrayList<>();
        arrAllMember = new ArrayList<>();
        arrRM = new ArrayList<>();
        arrJin = new ArrayList<>();
        arrSuga = new ArrayList<>();
        arrJhope = new ArrayList<>();
        arrJimin = new ArrayList<>();
        arrTaehyung = new ArrayList<>();
        arrJungkook = new ArrayList<>();

        arrFanartOffline = new ArrayList<>();
        arrRMOffline = new ArrayList<>();
        arrJinOffline = new ArrayList<>();
        arrSugaOffline = new ArrayList<>();
        arrJhopeOffline = new ArrayList<>();
        arrJiminOffline = new ArrayList<>();
        arrTaehyungOffline = new ArrayList<>();
        arrJungkookOffline = new ArrayList<>();

        functions = new Functions(this);
        //---------------TextView-------------/
        tvInternet = findViewById(R.id.tvInternet);
        //---------------ImageView-------------/
        imgLoading = findViewById(R.id.imgLoading);
        imgMoreApps = findViewById(R.id.imgMoreApps);
        //---------------Menu-------------/
        findViewById(R.id.imgDrawer).setOnClickListener(this);
        imgMoreApps.setOnClickListener(this);
        lnlAllMember = findViewById(R.id.lnlAllMember);
        lnlAllMember.setOnClickListener(this);
        // The local set is always loaded first, and its onPostExecute creates
        // animeWallpaperAdapter, which selectAlbum and later loads update through dataChanges
        // instead of replacing it.
        new getAnimeWallpaper().execute();// load offline wallpapers
        // The config fetch and showing the all-members entry both depend on a connection at
        // start-up; offline, lnlAllMember keeps whatever visibility the layout gives it.
        if (functions.isOnline(this)) {
            new getMoreApps().execute();
            lnlAllMember.setVisibility(View.VISIBLE);
        }
        //-----------------GridView----------------------/
        grvAnimeWallpaper = findViewById(R.id.grvAnimeWallpaper);
        grvAnimeWallpaper.setOnItemClickListener(this);
        //--------------------Bottom---------------/
        findViewById(R.id.imgRateApp).setOnClickListener(this);
        findViewById(R.id.imgShareApp).setOnClickListener(this);
        findViewById(R.id.lnlOffline).setOnClickListener(this);
        findViewById(R.id.lnlRM).setOnClickListener(this);
        findViewById(R.id.lnlJin).setOnClickListener(this);
        findViewById(R.id.lnlSuga).setOnClickListener(this);
        findViewById(R.id.lnlJhope).setOnClickListener(this);
        findViewById(R.id.lnlJimin).setOnClickListener(this);
        findViewById(R.id.lnlTaehyung).setOnClickListener(this);
        findViewById(R.id.lnlJungkook).setOnClickListener(this);
        findViewById(R.id.lnlFeedback).setOnClickListener(this);
        lnlFanart = findViewById(R.id.lnlFanart);
        lnlFanart.setOnClickListener(this);
        //----------------------ImageView-----------------*/
        imgArrowOffline = findViewById(R.id.imgArrowOffline);
        imgFanartArrow = findViewById(R.id.imgFanartArrow);
        imgAllMemberArrow = findViewById(R.id.imgAllMemberArrow);
        imgRMArrow = findViewById(R.id.imgRMArrow);
        imgJinArrow = findViewById(R.id.imgJinArrow);
        imgSugaArrow = findViewById(R.id.imgSugaArrow);
        imgJhopeArrow = findViewById(R.id.imgJhopeArrow);
        imgJiminArrow = findViewById(R.id.imgJiminArrow);
        imgTaehyungArrow = findViewById(R.id.imgTaehyungArrow);
        imgJungkookArrow = findViewById(R.id.imgJungkookArrow);

        arrImageView = new ArrayList<>();
        arrImageView.add(imgArrowOffline);
        arrImageView.add(imgFanartArrow);
        arrImageView.add(imgAllMemberArrow);
        arrImageView.add(imgRMArrow);
        arrImageView.add(imgJinArrow);
        arrImageView.add(imgSugaArrow);
        arrImageView.add(imgJhopeArrow);
        arrImageView.add(imgJiminArrow);
        arrImageView.add(imgTaehyungArrow);
        arrImageView.add(imgJungkookArrow);
        //-------------TextView---------------
        tvNameTab = findViewById(R.id.tvNameTab);
        // Marks the offline entry as the current tab at start, matching the local set that the
        // grid shows first.
        functions.changeShowImgArrow(arrImageView, imgArrowOffline);
        // Glide plays the loading icon in imgLoading; the offline and online loads hide this view
        // when they finish.
        Glide.with(this).load(R.drawable.icon_load).into(imgLoading);
        //----------Ads------------*/
        setUpads();
    }

    @SuppressLint("SimpleDateFormat")
    private void setUpads() {
        // The day is formatted as day, month and four-digit year with no separators; when it
        // differs from the stored one, the daily ad-click count is reset and the new day saved, so
        // the limit of six below applies per calendar day.
        String dayCurrent = new SimpleDateFormat("ddMMyyyy").format(new Date());
        if (!sharedPreferences.getString(Contanst.DATE_SAVE, "").equalsIgnoreCase(dayCurrent)) {
                functions.resetNumberClick(sharedPreferences);
                functions.saveDate(sharedPreferences, dayCurrent);
        }

        mAdView = findViewById(R.id.adView);
        inAdsView = findViewById(R.id.inAdsView);

        // The banner is requested only while fewer than six ad clicks are recorded for today; at
        // six or more neither the request nor the listener is set up.
        if (sharedPreferences.getInt(Contanst.NUMBER_CLICK_ADS, 0) < 6) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // On load the banner replaces the in-app ad view; on failure inAdsView is
                    // shown instead, and in both cases the animation container is hidden.
                    inAdsView.setVisibility(View.GONE);
                    mAdView.setVisibility(View.VISIBLE);
                    rltAnimeGif.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    inAdsView.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.GONE);
                    rltAnimeGif.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked() {
                    // Records the click in preferences, which counts toward the daily cap of six
                    // checked before every ad request.
                    functions.saveNumberClickedAds(sharedPreferences);
                    super.onAdClicked();
                }
            });
        }

        // The interstitial object is created even when the cap is reached, so onItemClick can
        // always call isLoaded, which then stays false because nothing was requested.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.id_fullscreen));

        if (sharedPreferences.getInt(Contanst.NUMBER_CLICK_ADS, 0) < 6) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                // After each close the next interstitial is requested while the daily cap holds
                // and countAds is below five, so one activity instance makes at most five reloads
                // beyond the first load.
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    if (sharedPreferences.getInt(Contanst.NUMBER_CLICK_ADS, 0) < 6 && countAds < 5) {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        countAds++;
                    }
                }

                @Override
                public void onAdClicked() {
                    functions.saveNumberClickedAds(sharedPreferences);
                    super.onAdClicked();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each drawer entry updates the arrow highlight and the tab title before loading, because
        // the title is what later code reads to pick the list.
        switch (v.getId()) {
            case R.id.imgDrawer:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.imgRateApp:
                ratingDialog.show();
                break;
            case R.id.imgShareApp:
                functions.shareApp(this);
                break;
            // Reruns getAnimeWallpaper, which rebuilds arrWallpaperOffline from local storage and
            // pushes it into the existing adapter.
            case R.id.lnlOffline:
                functions.changeShowImgArrow(arrImageView, imgArrowOffline);
                tvNameTab.setText("Wallpaper offline");
                isOffline = true;
                drawerLayout.closeDrawer(Gravity.START);
                new getAnimeWallpaper().execute();
                grvAnimeWallpaper.setVisibility(View.VISIBLE);
                break;
            case R.id.lnlFanart:
                // Fan art is available only with a connection; offline, the tab, title and grid
                // stay unchanged and only a toast is shown.
                if (functions.isOnline(this)) {

                    functions.changeShowImgArrow(arrImageView, imgFanartArrow);
                    tvNameTab.setText("BTS Fan Art");
                    drawerLayout.closeDrawer(Gravity.START);
                    // Asks for 200 items from offset 0 in folder bts2_fanart; key is the md5 of
                    // the same values in the form skip!limit@folder#, and the server's token must
                    // be encrypted with that key for decrypt to succeed.
                    linkWallpaper = skip + "0" + limit + "200" + folder + "bts2_fanart";
                    key = md5("0" + "!" + "200" + speCharater + "bts2_fanart" + "#");
                    selectAlbum(linkWallpaper, arrFanart, "");

                } else
                    Toast.makeText(MainActivity.this, "This folder can only be used when there is an internet connection. Please check your connection!", Toast.LENGTH_LONG).show();

                break;

            case R.id.lnlAllMember:
                // Like fan art, the all-members tab needs a connection and has no local list.
                if (functions.isOnline(this)) {

                    functions.changeShowImgArrow(arrImageView, imgAllMemberArrow);
                    tvNameTab.setText("All members");
                    drawerLayout.closeDrawer(Gravity.START);
                    linkWallpaper = skip + "0" + limit + "200" + folder + "bts2_all";
                    key = md5("0" + "!" + "200" + speCharater + "bts2_all" + "#");
                    selectAlbum(linkWallpaper, arrAllMember, "");

                } else
                    Toast.makeText(MainActivity.this, "This folder can only be used when there is an internet connection. Please check your connection!", Toast.LENGTH_LONG).show();

                break;

            case R.id.lnlRM:
                functions.changeShowImgArrow(arrImageView, imgRMArrow);
                tvNameTab.setText("RM wallpapers");
                drawerLayout.closeDrawer(Gravity.START);
                linkWallpaper = skip + "0" + limit + "200" + folder + "bts2_rm";
                // Member tabs set link and key even when offline; the string passed to selectAlbum
                // is the type handed to getAllNameImageByType when reading local images.
                key = md5("0" + "!" + "200" + speCharater + "bts2_rm" + "#");
                if (functions.isOnline(this))
                    selectAlbum(linkWallpaper, arrRM, "rm");
                else
                    selectAlbum(linkWallpaper, arrRMOffline, "rm");
                break;
            case R.id.lnlJin:
                functions.changeShowImgArrow(arrImageView, imgJinArrow);
                tvNameTab.setText("Jin wallpapers");
                drawerLayout.closeDrawer(Gravity.START);
                linkWallpaper = skip + "0" + limit + "200" + folder + "bts2_jin";
                key = md5("0" + "!" + "200" + speCharater + "bts2_jin" + "#");
                if (functions.isOnline(this))
                    selectAlbum(linkWallpaper, arrJin, "jin");
                else
                    selectAlbum(linkWallpaper, arrJinOffline, "jin");
                break;

            case R.id.lnlSuga:
                functions.changeShowImgArrow(arrImageView, imgSugaArrow);
                tvNameTab.setText("Suga wallpapers");
                drawerLayout.closeDrawer(Gravity.START);
                linkWallpaper = skip + "0" + limit + "200" + folder + "bts2_suga";
                key = md5("0" + "!" + "200" + speCharater + "bts2_suga" + "#");
                if (functions.isOnline(this))
                    selectAlbum(linkWallpaper, arrSuga, "suga");
                else
                    selectAlbum(linkWallpaper, arrSugaOffline, "suga");
                break;
            case R.id.lnlJhope:
                functions.changeShowImgArrow(arrImageView, imgJhopeArrow);
                tvNameTab.setText("Jhope wallpapers");
                drawerLayout.closeDrawer(Gravity.START);
                linkWallpaper = skip + "0" + limit + "200" + folder + "bts2_jhope";
                key = md5("0" + "!" + "200" + speCharater + "bts2_jhope" + "#");
                if (functions.isOnline(this))
                    selectAlbum(linkWallpaper, arrJhope, "jhope");
                else
                    selectAlbum(linkWallpaper, arrJhopeOffline, "jhope");
                break;
            case R.id.lnlJimin:
                functions.changeShowImgArrow(arrImageView, imgJiminArrow);
                tvNameTab.setText("Jimin wallpapers");
                drawerLayout.closeDrawer(Gravity.START);
                linkWallpaper = skip + "0" + limit + "200" + folder + "bts2_jimin";
                key = md5("0" + "!" + "200" + speCharater + "bts2_jimin" + "#");
                if (functions.isOnline(this))
                    selectAlbum(linkWallpaper, arrJimin, "jimin");
                else
                    selectAlbum(linkWallpaper, arrJiminOffline, "jimin");
                break;
            case R.id.lnlTaehyung:
                functions.changeShowImgArrow(arrImageView, imgTaehyungArrow);
                tvNameTab.setText("Taehyung wallpapers");
                drawerLayout.closeDrawer(Gravity.START);
                // This tab's folder and type use "v", while its title says "Taehyung", which is
                // what onItemClick and the caching code match on.
                linkWallpaper = skip + "0" + limit + "200" + folder + "bts2_v";
                key = md5("0" + "!" + "200" + speCharater + "bts2_v" + "#");
                if (functions.isOnline(this))
                    selectAlbum(linkWallpaper, arrTaehyung, "v");
                else
                    selectAlbum(linkWallpaper, arrTaehyungOffline, "v");
                break;
            case R.id.lnlJungkook:
                functions.changeShowImgArrow(arrImageView, imgJungkookArrow);
                tvNameTab.setText("Jungkook wallpapers");
                drawerLayout.closeDrawer(Gravity.START);
                linkWallpaper = skip + "0" + limit + "200" + folder + "bts2_jung";
                key = md5("0" + "!" + "200" + speCharater + "bts2_jung" + "#");
                if (functions.isOnline(this))
                    selectAlbum(linkWallpaper, arrJungkook, "jungkook");
                else
                    selectAlbum(linkWallpaper, arrJungkookOffline, "jungkook");
                break;
            case R.id.lnlFeedback:
                drawerLayout.closeDrawer(Gravity.START);
                functions.sendFeedback(MainActivity.this);
                break;
            // Opens the other-apps screen; its button is shown or hidden by getMoreApps.
            case R.id.imgMoreApps:
                startActivity(new Intent(MainActivity.this, MoreApplicationActivity.class));
                break;
        }
    }

    /**
     * Picks the list by matching the tab title, so titles set in onClick and these chains must
     * stay in step. The online and offline chains use different caches for the same titles, and
     * both fall back to arrWallpaperOffline, which covers the offline tab's title.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(this, AnimeWallpaperActivity.class);
            if (functions.isOnline(this)) {
                // Fan Art is checked only in the online chain; offline, its title matches no
                // member name and falls to arrWallpaperOffline.
                if (tvNameTab.getText().toString().contains("Fan Art")) {
                    intent.putExtra("LinkAnimeImage", arrFanart.get(position).getLinkLarge());
                    intent.putExtra("isOffline", isOffline);
                } else if (tvNameTab.getText().toString().contains("All members"))
                    passIntent(intent, arrAllMember, position);

                else if (tvNameTab.getText().toString().contains("RM"))
                    passIntent(intent, arrRM, position);
                else if (tvNameTab.getText().toString().contains("Jin"))
                    passIntent(intent, arrJin, position);
                else if (tvNameTab.getText().toString().contains("Suga"))
                    passIntent(intent, arrSuga, position);
                else if (tvNameTab.getText().toString().contains("Jhope"))
                    passIntent(intent, arrJhope, position);
                else if (tvNameTab.getText().toString().contains("Jimin"))
                    passIntent(intent, arrJimin, position);
                else if (tvNameTab.getText().toString().contains("Taehyung"))
                    passIntent(intent, arrTaehyung, position);
                else if (tvNameTab.getText().toString().contains("Jungkook"))
                    passIntent(intent, arrJungkook, position);
                else
                    passIntent(intent, arrWallpaperOffline, position);
            } else {
                // Order matters only where one title contains another's key; with the current
                // titles each one matches exactly one branch.
                if (tvNameTab.getText().toString().contains("RM"))
                    passIntent(intent, arrRMOffline, position);
                else if (tvNameTab.getText().toString().contains("Jin"))
                    passIntent(intent, arrJinOffline, position);
                else if (tvNameTab.getText().toString().contains("Suga"))
                    passIntent(intent, arrSugaOffline, position);
                else if (tvNameTab.getText().toString().contains("Jhope"))
                    passIntent(intent, arrJhopeOffline, position);
                else if (tvNameTab.getText().toString().contains("Jimin"))
                    passIntent(intent, arrJiminOffline, position);
                else if (tvNameTab.getText().toString().contains("Taehyung"))
                    passIntent(intent, arrTaehyungOffline, position);
                else if (tvNameTab.getText().toString().contains("Jungkook"))
                    passIntent(intent, arrJungkookOffline, position);
                else
                    passIntent(intent, arrWallpaperOffline, position);
            }

            // The shared-element name "animation_to_anime" must match the transition name in the
            // target screen for the tapped cell to animate into it.
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "animation_to_anime").toBundle());

            // Trace: after an ad, countOpenImage is 0 and countClickImg 6; the next six taps raise
            // the counter to 6, and the seventh shows the next ad and raises the goal to 8. If no
            // ad is loaded when they are equal, the counter stays put, so every following tap
            // retries.
            if (countOpenImage == countClickImg) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    countOpenImage = 0;
                    countClickImg = countClickImg + 2;
                }
            } else {
                countOpenImage = countOpenImage + 1;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "Error, Please try again", Toast.LENGTH_LONG).show();
        }
    }

    // Rate App
    private void showDialogRate() {
        // Builds the dialog once per activity; it is shown from the rate button and from
        // onBackPressed until the rating preference is set.
        Drawable icon = getResources().getDrawable(R.drawable.ic_144);
        ratingDialog = new RatingDialog.Builder(this)
                .icon(icon)
                .threshold(3)
                .title("How was your experience with us?")
                .titleTextColor(R.color.black)
                .positiveButtonText("Not Now")
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.grey_500)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.colorAccent)
                .playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName())
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    // The body is empty, so text submitted through the feedback form isn't stored
                    // or sent from here.
                    @Override
                    public void onFormSubmitted(String feedback) {

                    }
                }).build();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only after RATE_APP is true in preferences; until then every back
        // press shows the rating dialog instead.
        if (sharedPreferences.getBoolean(Contanst.RATE_APP, false)) {
            super.onBackPressed();
        } else ratingDialog.show();

    }

    // ----------Function-------/
    private void passIntent(Intent i, ArrayList<AnimeWallpaperModel> list, int pos) {
        // Passes only the large link and the current isOffline flag; the list must hold an item at
        // pos, otherwise IndexOutOfBoundsException reaches onItemClick's catch.
        i.putExtra("LinkAnimeImage", list.get(pos).getLinkLarge());
        i.putExtra("isOffline",isOffline);
    }

    /**
     * params isn't used inside; an online fetch reads linkWallpaper and key from the fields, which
     * onClick sets just before calling this. It relies on animeWallpaperAdapter already existing
     * from the first offline load.
     */
    private void selectAlbum(String params, ArrayList<AnimeWallpaperModel> list, String type) {
        if (functions.isOnline(this)) {
            tvInternet.setVisibility(View.GONE);
            isOffline = false;
            // A null or empty cache starts a download; otherwise the cached items are shown right
            // away without a request.
            if (list == null || list.size() == 0) new getDataOnline().execute();
            else {
                grvAnimeWallpaper.setVisibility(View.VISIBLE);
                animeWallpaperAdapter.dataChanges(false, list);
                grvAnimeWallpaper.smoothScrollToPosition(0);
            }
        } else {
            isOffline = true;
            // A null list leaves the grid as it was; an empty one is read from local storage once.
            if (list != null) {
                if (list.size() == 0) {
                    // Reassigning the local list doesn't touch the field passed in, so the result
                    // is copied into the offline cache that matches the title; the next offline
                    // visit to that tab finds it filled and skips the read.
                    list = functions.getAllNameImageByType(this, type, sharedPreferences);
                    if (tvNameTab.getText().toString().contains("RM")) arrRMOffline.addAll(list);
                    else if (tvNameTab.getText().toString().contains("Jin"))
                        arrJinOffline.addAll(list);
                    else if (tvNameTab.getText().toString().contains("Suga"))
                        arrSugaOffline.addAll(list);
                    else if (tvNameTab.getText().toString().contains("Jhope"))
                        arrJhopeOffline.addAll(list);
                    else if (tvNameTab.getText().toString().contains("Jimin"))
                        arrJiminOffline.addAll(list);
                    else if (tvNameTab.getText().toString().contains("Taehyung"))
                        arrTaehyungOffline.addAll(list);
                    else if (tvNameTab.getText().toString().contains("Jungkook"))
                        arrJungkookOffline.addAll(list);
                }
                grvAnimeWallpaper.setVisibility(View.VISIBLE);
                // true marks local images, as in getAnimeWallpaper, while server lists pass false.
                animeWallpaperAdapter.dataChanges(true, list);
                grvAnimeWallpaper.smoothScrollToPosition(0);
            }
        }
    }

    //============Class get Anim wallpaper online===================/
    private class getDataOnline extends AsyncTask<Void, Void, ArrayList<AnimeWallpaperModel>> {
        @Override
        protected void onPreExecute() {
            // A fresh list for every run, because onPostExecute checks this field rather than its
            // argument; a failed download therefore leaves it empty and shows tvInternet.
            arrWallpapersOnline = new ArrayList<>();
            imgLoading.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<AnimeWallpaperModel> doInBackground(Void... voids) {
            try {
                // The address is the host from api and api2 followed by the query in
                // linkWallpaper, as written by onClick.
                URL url = new URL("https://" + api + api2 + linkWallpaper);
                try {
                    // Reads the whole reply into one string line by line; dropping the line breaks
                    // doesn't affect JSON parsing.
                    BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                    String s = "";
                    String line;
                    do {
                        line = br.readLine();
                        if (line != null)
                            s += line;
                    } while (line != null);
                    br.close();

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String token = jsonObject.getString("token");
                        // token holds Base64 ciphertext whose plaintext is a JSON array; decrypt
                        // returns "" on any failure, and new JSONArray("") throws JSONException,
                        // which is caught below so the method returns null.
                        JSONArray res = new JSONArray(decrypt(token, key));

                        for (int i = 0; i < res.length(); i++) {
                            jsonObject = res.getJSONObject(i);
                            // Each entry must have both the "large" and "thumb" fields; a missing
                            // one throws and stops the loop, but the items added before it stay in
                            // arrWallpapersOnline, and onPostExecute still shows them.
                            arrWallpapersOnline.add(new AnimeWallpaperModel(
                                    jsonObject.getString(imgLarge),
                                    jsonObject.getString(imgThum)
                            ));
                        }

                        return arrWallpapersOnline;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<AnimeWallpaperModel> arrAnimeWallpapers) {
            if (arrWallpapersOnline == null || arrWallpapersOnline.size() == 0) {
                tvInternet.setVisibility(View.VISIBLE);
                grvAnimeWallpaper.setVisibility(View.GONE);
            } else {
                grvAnimeWallpaper.setVisibility(View.VISIBLE);
                tvInternet.setVisibility(View.GONE);
                animeWallpaperAdapter.dataChanges(false, arrWallpapersOnline);
                grvAnimeWallpaper.smoothScrollToPosition(0);
                // The cache is chosen by the title when the result arrives, so the items go to
                // whichever tab is current at that moment.
                if (tvNameTab.getText().toString().contains("Fan Art"))
                    arrFanart.addAll(arrWallpapersOnline);
                else if (tvNameTab.getText().toString().contains("All members"))
                    arrAllMember.addAll(arrWallpapersOnline);
                else if (tvNameTab.getText().toString().contains("RM"))
                    arrRM.addAll(arrWallpapersOnline);
                else if (tvNameTab.getText().toString().contains("Jin"))
                    arrJin.addAll(arrWallpapersOnline);
                else if (tvNameTab.getText().toString().contains("Suga"))
                    arrSuga.addAll(arrWallpapersOnline);
                else if (tvNameTab.getText().toString().contains("Jhope"))
                    arrJhope.addAll(arrWallpapersOnline);
                else if (tvNameTab.getText().toString().contains("Jimin"))
                    arrJimin.addAll(arrWallpapersOnline);
                else if (tvNameTab.getText().toString().contains("Taehyung"))
                    arrTaehyung.addAll(arrWallpapersOnline);
                else if (tvNameTab.getText().toString().contains("Jungkook"))
                    arrJungkook.addAll(arrWallpapersOnline);
            }
            // The loading icon is hidden after 1000 ms whether or not any data arrived.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgLoading.setVisibility(View.GONE);
                }
            }, 1000);

            super.onPostExecute(arrAnimeWallpapers);
        }
    }

    /**
     * Reads the local wallpaper set off the main thread and either creates the grid adapter or
     * refreshes the existing one with it.
     */
    private class getAnimeWallpaper extends AsyncTask<Void, Void, ArrayList<AnimeWallpaperModel>> {
        @Override
        protected void onPreExecute() {
            arrWallpaperOffline = new ArrayList<>();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<AnimeWallpaperModel> doInBackground(Void... voids) {
            // The worker thread only reads storage; all view changes wait for onPostExecute on the
            // main thread.
            arrWallpaperOffline = functions.getAllNameImageByType(MainActivity.this, Contanst.FOLDER_ANIME_ASSETS, sharedPreferences);
            return arrWallpaperOffline;
        }

        @Override
        protected void onPostExecute(ArrayList<AnimeWallpaperModel> arrayList) {
            // The first completion creates the adapter and attaches it to the grid; later runs
            // from the offline tab reuse it and scroll back to the top.
            if (animeWallpaperAdapter != null) {
                animeWallpaperAdapter.dataChanges(true, arrayList);
                tvInternet.setVisibility(View.GONE);
                imgLoading.setVisibility(View.GONE);
                grvAnimeWallpaper.smoothScrollToPosition(0);
            } else {
                animeWallpaperAdapter = new AnimeWallpaperAdapter(MainActivity.this, arrWallpaperOffline, true);
                grvAnimeWallpaper.setAdapter(animeWallpaperAdapter);
                tvInternet.setVisibility(View.GONE);
                imgLoading.setVisibility(View.GONE);
            }
            super.onPostExecute(arrayList);
        }
    }

    //=============Class get Link More Applications===================/
    private class getMoreApps extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Fetches a small remote config that decides whether the fan-art entry and the
                // other-apps button are shown; findViewId starts it only when online.
                URL url = new URL("https://config.example/yes-no.txt");
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                    String s = "";
                    String line;
                    do {
                        line = br.readLine();
                        if (line != null)
                            s += line;
                    } while (line != null);
                    br.close();

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // fanart is read before show, so a reply missing show still sets fanArt
                        // before the JSONException makes the method return null.
                        fanArt = jsonObject.getString("fanart");
                        // more app
                        String isShowMoreApps = jsonObject.getString("show");
                        return isShowMoreApps;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String isShowMoreApps) {
            try {
                // null means the fetch or parse failed, and the other-apps button then keeps its
                // layout visibility.
                if (isShowMoreApps != null) {
                    if (isShowMoreApps.equalsIgnoreCase("Yes"))
                        imgMoreApps.setVisibility(View.VISIBLE);//more apps
                    else
                        imgMoreApps.setVisibility(View.GONE);//more apps

                }
                // Trace: "no" in any case hides the fan-art entry, any other value shows it, and
                // the initial "" after a failed fetch also shows it.
                if (fanArt != null) {
                    if (fanArt.equalsIgnoreCase("no"))
                        lnlFanart.setVisibility(View.GONE);
                    else lnlFanart.setVisibility(View.VISIBLE);
                } else lnlFanart.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            super.onPostExecute(isShowMoreApps);
        }
    }

    /**
     * Returns the decrypted text, or "" when data is null or anything fails; getDataOnline passes
     * the md5 key chosen by the tab.
     */
    private String decrypt(String data, String key) {
        if (data == null) return "";
        byte[] res = null;
        try {
            // The key string's bytes are used directly; an md5 hex string is 32 ASCII characters,
            // so 32 bytes, which selects AES-256. ECB needs no IV, and doFinal removes the PKCS5
            // padding.
            SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            // NO_WRAP matches a token without line breaks.
            res = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        } catch (Exception ignored) {
        }

        try {
            // If decryption failed, res is still null and new String(null) throws, so the catch
            // returns ""; a successful result is decoded with the platform default charset.
            return new String(res);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Returns the lowercase hex MD5 digest of s's bytes, which onClick uses as the per-folder
     * decryption key.
     */
    private String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // 0xFF & widens the signed byte to 0–255 before formatting, so -1 becomes 255 and
                // prints as "ff"; values below 16 print one digit, such as 10 as "a", and get a
                // leading zero, so the result is always 32 characters.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 isn't available and the exception above was caught.
        return "";
    }
}
