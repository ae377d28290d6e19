/*
 * Binds EntertainmentData entries to RecyclerView rows of an image and a title, loading images
 * through ImageLoader2. The list is used as given, not copied. One click listener serves every row
 * and finds the clicked entry from the row's tag.
 */
package com.common.tool.recycleview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.tool.glide.ImageLoader2;
import com.smart.edge_screen_song.R;

import java.util.List;

import midevia.com.shipin.bean.EntertainmentData;

/**
 * Rows of the entertainment edge: a picture and the entry's key as title. The picture is the
 * entry's "main" image, else its first value turned into an image url by the UrlResolver. Each
 * row carries its position as an Integer tag for the click listener.
 */
public class EntertainmentAdapter extends RecyclerView.Adapter<EntertainmentAdapter.EntertainmentHolder> {

    /**
     * Turns an entry's first value into a picture URL; with no resolver, the value is used as the
     * URL itself.
     */
    public interface UrlResolver {
        String resolve(String url);
    }

    private final Context context;
    private final List<EntertainmentData> entertainments;
    private final View.OnClickListener onClickListener;
    private final UrlResolver urlResolver;

    public EntertainmentAdapter(Context context, List<EntertainmentData> entertainments,
                                View.OnClickListener onClickListener, UrlResolver urlResolver) {
        this.context = context;
        // May be null, in which case getItemCount reports zero rows.
        this.entertainments = entertainments;
        this.onClickListener = onClickListener;
        this.urlResolver = urlResolver;
    }

    @NonNull
    @Override
    public EntertainmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_entertainment, parent, false);
        return new EntertainmentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EntertainmentHolder holder, int position) {
        EntertainmentData data = entertainments.get(position);
        holder.title.setText(data.getKey());
        // The main image wins. The first value is consulted only when main is null or empty, and
        // an empty first value leaves no image.
        String image = data.getMain();
        if (TextUtils.isEmpty(image)) {
            String[] values = data.getVideoString();
            if (values != null && values.length > 0 && !TextUtils.isEmpty(values[0])) {
                image = urlResolver == null ? values[0] : urlResolver.resolve(values[0]);
            }
        }
        // No load is started when neither source gives a URL.
        if (!TextUtils.isEmpty(image)) {
            ImageLoader2.getInstance().load(image, holder.image);
        }
        // The click listener reads this Integer to index the same list.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return entertainments == null ? 0 : entertainments.size();
    }

    static class EntertainmentHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        EntertainmentHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.entertainment_image);
            title = (TextView) itemView.findViewById(R.id.entertainment_title);
        }
    }
}
