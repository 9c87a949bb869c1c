/*
 * A LinearLayout that starts a download of a JSON array of ad entries from a fixed remote text
 * file as soon as it is built, parses it with Gson on a worker thread, and, on success, adds a
 * vertical RecyclerView of image cards. arrAds carries the result from the worker to the Handler
 * callback, which runs on the thread that constructed the view. AdsAdapter loads each thumb with
 * Glide, and tapping a card passes that entry's pkg to Functions.openPkg. On any failure no list
 * is added.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.utils.Functions;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.joooonho.SelectableRoundedImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;

public class Ads2 extends LinearLayout {
    /**
     * Built in init on the constructing thread's Looper, so its callback may add views.
     */
    private Handler handler;
    /**
     * Set by the worker thread and read by the Handler callback and Holder clicks; null until
     * parsing succeeds.
     */
    private ArrayList<ItemJsonAdsView> arrAds;

    /**
     * Every constructor calls this, so each instance runs its own download.
     */
    private void init() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // arrAds is null when the download failed, the body was empty or did not parse;
                // then no list is added.
                if (arrAds != null){
                    RecyclerView recyclerView = new RecyclerView(getContext());
                    addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(new AdsAdapter(arrAds));
                }
                return true;
            }
        });

        // The download runs here, off the thread that owns the view.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder strJson = new StringBuilder();
                try {
                    URL url = new URL("https://dl.dropboxusercontent.com/s/weiixc3in9hekkb/ad2.txt?dl=0");

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
                    String strLine = null;
                    // readLine strips line breaks, so lines join with no separator; JSON split
                    // between tokens still parses.
                    while ((strLine = bufferedReader.readLine()) != null){
                        strJson.append(strLine);
                    }
                    bufferedReader.close();

                }catch (Exception e){
                    // A failure midway leaves the lines already read in strJson, which are still
                    // parsed below; a truncated array fails to parse.
                    arrAds = null;
                }

                // No body means no parse, so arrAds stays null.
                if (strJson.length() > 0) {
                    // The anonymous TypeToken subclass preserves the generic list type at runtime
                    // for Gson.
                    Type listType = new TypeToken<ArrayList<ItemJsonAdsView>>() {
                    }.getType();
                    Gson gson = new Gson();
                    try {
                        arrAds = gson.fromJson(strJson.toString(), listType);
                    } catch (JsonParseException e) {
                        arrAds = null;
                    }
                }
                // Sent whether or not loading worked; the callback does not check the what value
                // 1.
                handler.sendEmptyMessage(1);
            }
        });
        thread.start();

    }

    public Ads2(Context context) {
        super(context);
        init();
    }

    public Ads2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Ads2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * One JSON array element: thumb goes to Glide as the image source, pkg to openPkg.
     */
    public class ItemJsonAdsView {
        @SerializedName("thumb")
        String thumb;
        @SerializedName("pkg")
        String pkg;

    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView im;

        @SuppressLint("ResourceType")
        Holder(@NonNull View itemView) {
            super(itemView);
            // Id 1 matches the id onCreateViewHolder sets on the image view; change both together.
            im = itemView.findViewById(1);
            im.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Indexes the outer arrAds, the same list the adapter holds; a null element makes a
            // tap do nothing.
            if (arrAds.get(getLayoutPosition()) != null)
                Functions.openPkg(getContext(), arrAds.get(getLayoutPosition()).pkg);
        }
    }

    class AdsAdapter extends RecyclerView.Adapter<Holder> {
        /**
         * Same list as the outer arrAds; its size gives the item count.
         */
        private ArrayList<ItemJsonAdsView> arrAds;

        AdsAdapter(ArrayList<ItemJsonAdsView> arrAds) {
            this.arrAds = arrAds;
        }

        @SuppressLint("ResourceType")
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Card margin 7 dp, elevation 3 dp, radius 5 dp; at density 3.0 the margin is 21 px.
            int margin = (int) Functions.dp2Px(getContext(), 7);
            CardView cardView = new CardView(parent.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, margin, margin, margin);
            cardView.setLayoutParams(layoutParams);
            cardView.setCardElevation(Functions.dp2Px(getContext(), 3));
            cardView.setRadius(Functions.dp2Px(getContext(), 5));
            cardView.setUseCompatPadding(true);

            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            cardView.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            SelectableRoundedImageView imageView = new SelectableRoundedImageView(parent.getContext());
            imageView.setCornerRadiiDP(5,5,5,5);
            imageView.setOval(false);
            imageView.setId(1);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new Holder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ItemJsonAdsView adsView = arrAds.get(position);
            // A null entry is skipped and its image left unset.
            if (adsView != null) {
                Glide.with(holder.im.getContext()).load(adsView.thumb).into(holder.im);
            }

        }

        @Override
        public int getItemCount() {
            return arrAds.size();
        }
    }

}
