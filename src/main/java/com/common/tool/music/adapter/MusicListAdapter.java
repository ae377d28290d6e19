/*
 * Binds catalogue song rows straight from the list it was given, so changes to that list show
 * after notifyDataSetChanged. Each bind fills the texts and starts a Glide cover load. It also
 * installs a fresh click handler on the more button, which reports the row's position to the
 * action listener.
 */
package com.common.tool.music.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.tool.music.model.MusicItem;
import com.smart.edge_screen_song.R;

import java.util.List;

/**
 * Song rows (cover, title, artist, "more" button) of a catalogue list. A song without its own
 * cover shows the playlist's cover.
 */
public class MusicListAdapter extends BaseAdapter {
    private final List<MusicItem> items;
    private MusicActionListener actionListener;
    /**
     * Fallback cover for songs whose own cover URL is empty. Set it before rows are bound, or call
     * notifyDataSetChanged afterwards.
     */
    private String coverUrl;

    public MusicListAdapter(List<MusicItem> items) {
        this.items = items;
    }

    public void setActionListener(MusicActionListener listener) {
        this.actionListener = listener;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_song, parent, false);
        }
        MusicItem item = items.get(position);
        ImageView cover = convertView.findViewById(R.id.iv_song_cover);
        ((TextView) convertView.findViewById(R.id.tv_song_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_song_artist)).setText(item.getArtist());
        String url = TextUtils.isEmpty(item.getCoverUrl()) ? coverUrl : item.getCoverUrl();
        // The default cover shows while loading and on failure. Calling into() on a recycled row's
        // image replaces its earlier request, so a late cover does not land in the wrong row.
        Glide.with(cover).load(url).apply(new RequestOptions().placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)).into(cover);
        // Rebuilt on every bind so a recycled row reports its current position. With no listener,
        // the tap does nothing.
        convertView.findViewById(R.id.iv_song_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.showItemMenu(position);
                }
            }
        });
        return convertView;
    }
}
