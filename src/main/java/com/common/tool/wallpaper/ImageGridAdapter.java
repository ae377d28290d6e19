/*
 * RecyclerView adapter that builds each cell in code as a square, center-cropped ImageView and
 * loads its url through ImageLoader2 on bind. One shared click listener serves every cell. The
 * listener tells cells apart by the position stored in the view tag, which is refreshed on each
 * bind so recycled views report their current position.
 */
package com.common.tool.wallpaper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.tool.glide.ImageLoader2;

import java.util.List;

/**
 * Square image cells of the given width, one per url; a tap hands the cell (its position as an
 * Integer tag) to the click listener.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {
    private final Activity activity;
    private final List<String> images;
    private final int itemWidth;
    private final View.OnClickListener onClickListener;

    public ImageGridAdapter(Activity activity, List<String> images, int itemWidth, View.OnClickListener onClickListener) {
        this.activity = activity;
        this.images = images;
        this.itemWidth = itemWidth;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height are both itemWidth, so every cell is square whatever the image's aspect
        // ratio.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // The tag is set on every bind because holders are recycled; a listener can read it to map
        // the view back to its index in images.
        holder.itemView.setTag(position);
        ImageLoader2.getInstance().load(images.get(position), holder.image);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. The list is kept by reference, so when callers change it
        // they must notify the adapter.
        return images == null ? 0 : images.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
