/*
 * Supplies wallpaper thumbnails to an adapter view, one AnimeWallpaperModel per cell. Glide loads
 * each cell's image from the model's thumbnail path. The path is prefixed as an asset URI when the
 * offline flag is set and used as-is otherwise. dataChanges replaces the flag and the list
 * together and redraws, so the prefix rule stays in step with the list it applies to.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.R;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.models.AnimeWallpaperModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AnimeWallpaperAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AnimeWallpaperModel> arrWallpaperAnime;
    private boolean isOffline;
    private LayoutInflater layoutInflater;

    public AnimeWallpaperAdapter(Context context, ArrayList<AnimeWallpaperModel> arrWallpaperAnime, boolean isOffline) {
        this.mContext = context;
        this.arrWallpaperAnime = arrWallpaperAnime;
        this.isOffline = isOffline;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, because every count and lookup reads it directly.
        return this.arrWallpaperAnime.size();
    }

    @Override
    public Object getItem(int position) {
        return this.arrWallpaperAnime.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across dataChanges.
        return position;
    }

    public void dataChanges(boolean isOffline, ArrayList<AnimeWallpaperModel> arrWallpaperAnime) {
        this.isOffline = isOffline;
        // The caller's list is stored as given, not copied, so later changes to it show up on the
        // next redraw.
        this.arrWallpaperAnime = arrWallpaperAnime;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A cell is inflated only when no recycled view is offered. Its ImageView is cached in the
        // tag so recycled cells skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_anime_wallpaper_adapter, parent, false);
            holder.imgAnimeAdapter = convertView.findViewById(R.id.imgItemAnimeAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String linkThums = arrWallpaperAnime.get(position).getLinkThums();

        if (isOffline) {
            Glide.with(mContext)
                    .load("file:///android_asset/" + linkThums)
                    .into(holder.imgAnimeAdapter);
        } else {
            Glide.with(mContext)
                    .load(linkThums)
                    .into(holder.imgAnimeAdapter);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView imgAnimeAdapter, imgLock;
    }
}
