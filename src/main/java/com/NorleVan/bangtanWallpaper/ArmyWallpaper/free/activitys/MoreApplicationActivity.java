package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.R;

/**
 * Shows the six promo lists, Ads1 to Ads6, in one scrolling column.
 */
public class MoreApplicationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_application);
    }
}
