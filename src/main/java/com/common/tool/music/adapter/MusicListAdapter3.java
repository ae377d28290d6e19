/*
 * Binds playlist rows from the list it holds, deciding for each row from its type whether the
 * cover and song lines take part. Inflation and Glide loads use the context passed in, not the
 * parent's, so Glide ties the requests to that context.
 */
package com.common.tool.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.tool.music.model.MusicListType;
import com.smart.edge_screen_song.R;

import java.util.List;

/**
 * Playlist rows: cover, title and the first three song titles. The fixed first row (type "#")
 * shows its title only.
 */
public class MusicListAdapter3 extends BaseAdapter {
    private final Context context;
    private final List<MusicListType> items;

    public MusicListAdapter3(Context context, List<MusicListType> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_playlist, parent, false);
        }
        MusicListType item = items.get(position);
        ImageView cover = convertView.findViewById(R.id.iv_playlist_cover);
        ((TextView) convertView.findViewById(R.id.tv_playlist_title)).setText(item.getTitle());
        // Only the exact type "#" hides the extras; a null or any other type counts as a row with
        // songs.
        boolean hasSongs = !"#".equals(item.getType());
        // Visibility is set both ways on every bind because rows are recycled between the "#" row
        // and normal rows.
        cover.setVisibility(hasSongs ? View.VISIBLE : View.GONE);
        TextView music1 = convertView.findViewById(R.id.tv_playlist_music_1);
        TextView music2 = convertView.findViewById(R.id.tv_playlist_music_2);
        TextView music3 = convertView.findViewById(R.id.tv_playlist_music_3);
        // The texts are filled even on the "#" row, so a recycled view never keeps another
        // playlist's titles.
        music1.setText(item.getMusic1());
        music2.setText(item.getMusic2());
        music3.setText(item.getMusic3());
        music1.setVisibility(hasSongs ? View.VISIBLE : View.GONE);
        music2.setVisibility(hasSongs ? View.VISIBLE : View.GONE);
        music3.setVisibility(hasSongs ? View.VISIBLE : View.GONE);
        // The "#" row starts no load, so its hidden cover may still hold a recycled image that
        // stays out of sight.
        if (hasSongs) {
            Glide.with(context).load(item.getCoverUrl()).apply(new RequestOptions().placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover)).into(cover);
        }
        return convertView;
    }
}
