/*
 * Shows a remotely fetched list of entries, each with a package name and a thumbnail address, as
 * vertically stacked rounded image cards inside this LinearLayout. Each constructor calls init,
 * which first creates a Handler on the current thread and then starts a thread that reads the JSON
 * text and parses it with Gson into the list field. That thread always finishes by messaging the
 * Handler, which attaches a RecyclerView only when the field is non-null. The adapter builds every
 * card in code, loads thumbnails with Glide, and a tap on an image sends the entry's package name
 * to Functions.openPkg.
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

public class Ads5 extends LinearLayout {

    /**
     * Created without a Looper argument, so it uses the constructing thread's Looper; messages are
     * handled back on that thread, normally the UI thread.
     */
    private Handler handler;

    /**
     * Shared between the download thread, the handler and Holder clicks; null after any read or
     * parse failure.
     */
    private ArrayList<Ads5.ItemJsonAdsView> arrAds;


    public Ads5(Context context) {
        super(context);
        init();
    }

    public Ads5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Ads5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Handler setup comes before starting the thread because the thread's final step posts to it.
     */
    private void init(){
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // A null field means nothing was loaded, so the layout gets no child and stays
                // empty.
                if (arrAds!=null){
                    RecyclerView recyclerView = new RecyclerView(getContext());
                    Ads5.this.addView(recyclerView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
                    recyclerView.setAdapter(new AdsAdapter(arrAds));
                }
                return true;
            }
        });

        // Network I/O is not allowed on Android's main thread, so this anonymous thread does the
        // fetch and reports back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder jsonText = new StringBuilder();
                try {
                    URL url = new URL("https://ads.example/s/a5/ad4.txt?dl=0");
                    BufferedReader rd = new BufferedReader(new InputStreamReader(url.openStream()));
                    String line;
                    // readLine removes line breaks, so lines are joined directly; JSON parses fine
                    // because token separators may be absent.
                    while ((line = rd.readLine()) != null) {
                        jsonText.append(line);
                    }
                    rd.close();
                }
                catch (Exception e) {arrAds = null;}

                // With an empty buffer nothing is parsed. Text gathered before an exception is
                // still given to Gson. A JsonParseException sets the list to null.
                if (jsonText.length()>0) {
                    Type type = new TypeToken<ArrayList<Ads5.ItemJsonAdsView>>(){}.getType();
                    try {
                        arrAds = new Gson().fromJson(jsonText.toString(), type);
                    } catch (JsonParseException e) {arrAds = null;}
                }

                // Posted on success and on failure alike, so the handler runs exactly once per
                // instance.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }




    /**
     * Gson maps each array element onto this class using the "pkg" and "thumb" keys; an absent key
     * leaves that field null.
     */
    public class ItemJsonAdsView{
        @SerializedName("pkg")
        String pkg;
        @SerializedName("thumb")
        String thumb;
    }

    /**
     * Holds the image found in the card, used both for clicks and as Glide's target.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView im;

        @SuppressLint("ResourceType")
        Holder(View itemView) {
            super(itemView);
            // The plain id 1 is the one assigned to the image in onCreateViewHolder; the
            // ResourceType suppression permits an int literal as an id.
            im = itemView.findViewById(1);
            im.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the outer list, identical to the adapter's, indexed by the current layout
            // position; a null element means no package is opened.
            if (arrAds.get(getLayoutPosition()) != null)
                Functions.openPkg(Ads5.this.getContext(),arrAds.get(getLayoutPosition()).pkg);
        }
    }


    /**
     * The list reference given at construction drives both the row count and binding.
     */
    class AdsAdapter extends RecyclerView.Adapter<Ads5.Holder>{
        private ArrayList<Ads5.ItemJsonAdsView> arrAds;

        AdsAdapter(ArrayList<Ads5.ItemJsonAdsView> _arrAds) {
            arrAds = _arrAds;
        }

        @SuppressLint("ResourceType")
        @Override
        public Ads5.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The float from Functions.dp2Px for 7 is cast to int, so a result like 17.5 becomes
            // 17, giving one margin for every side.
            int v = (int) Functions.dp2Px(Ads5.this.getContext(),7);

            CardView cardView = new CardView(parent.getContext());
            LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            cardViewParams.setMargins(v,v,v,v);
            cardView.setLayoutParams(cardViewParams);
            cardView.setCardElevation(Functions.dp2Px(Ads5.this.getContext(), 3));
            cardView.setRadius(Functions.dp2Px(Ads5.this.getContext(),5));
            // Compat padding keeps card padding uniform across API levels so the shadow fits
            // inside the bounds.
            cardView.setUseCompatPadding(true);

            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            cardView.addView(linearLayout,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

            SelectableRoundedImageView im = new SelectableRoundedImageView(parent.getContext());
            // A radius of 5 on all four corners matches the card corners; setOval(false) avoids an
            // elliptical crop.
            im.setCornerRadiiDP(5,5,5,5);
            im.setOval(false);

            // Holder looks the image up by this fixed id
            im.setId(1);
            // FIT_CENTER shows the entire thumbnail scaled inside the view and centred, with no
            // cropping.
            im.setScaleType(ImageView.ScaleType.FIT_CENTER);

            linearLayout.addView(im,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

            // Passing the card as item view lets the Holder locate the image by id among the
            // card's children.
            return new Ads5.Holder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull Ads5.Holder holder, int position) {
            // An element that is null, as from a JSON null in the array, gets no image request.
            Ads5.ItemJsonAdsView itemJsonAdsView = arrAds.get(position);

            if (itemJsonAdsView != null){
                Glide.with(holder.im.getContext())
                        .load(itemJsonAdsView.thumb)
                        .into(holder.im);
            }
        }

        @Override
        public int getItemCount() {
            // Equals the parsed list size; an empty JSON array produces zero cards.
            return arrAds.size();
        }

    }



}
