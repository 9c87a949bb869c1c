package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The in-house promo list that MainActivity shows in place of a banner that failed: the Ads1
 * list.
 */
public class AdsViewInMain extends Ads1 {

    public AdsViewInMain(Context context) {
        super(context);
    }

    public AdsViewInMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsViewInMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
