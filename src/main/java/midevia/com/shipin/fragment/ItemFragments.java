package midevia.com.shipin.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.tool.glide.ImageLoader2;
import com.smart.edge_screen_song.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midevia.com.shipin.bean.Category;
import midevia.com.shipin.callback.FragmentCallbacks;
import midevia.com.shipin.ui.SpacingDecoration;

/**
 * One page of the media browser: the items of one category (its space-separated item string) in
 * a grid of span columns. The callback gives thumbnails, titles, the item size and the taps; an
 * ItemViewCallback brings its own item layout and binds it.
 */
public class ItemFragments extends Fragment {
    protected static final String ARG_TYPE = "type";
    protected static final String ARG_CATEGORY = "category";
    protected static final String ARG_SERVER = "server";
    protected static final String ARG_SPAN = "span";

    protected String type;
    protected Category category;
    protected String server;
    protected int span = 3;
    protected FragmentCallbacks.ItemCallback callback;
    protected final List<String> dataset = new ArrayList<>();

    public static ItemFragments create(String type, Category category, String server, int span,
                                       FragmentCallbacks.ItemCallback callback) {
        ItemFragments fragment = new ItemFragments();
        fragment.setup(type, category, server, span, callback);
        return fragment;
    }

    protected void setup(String type, Category category, String server, int span,
                         FragmentCallbacks.ItemCallback callback) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putSerializable(ARG_CATEGORY, category);
        args.putString(ARG_SERVER, server);
        args.putInt(ARG_SPAN, span);
        setArguments(args);
        this.category = category;
        this.callback = callback;
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString(ARG_TYPE);
            category = (Category) args.getSerializable(ARG_CATEGORY);
            server = args.getString(ARG_SERVER);
            span = Math.max(1, args.getInt(ARG_SPAN, 3));
        }
        dataset.clear();
        if (category != null && !TextUtils.isEmpty(category.getItems())) {
            for (String value : Arrays.asList(category.getItems().trim().split(" "))) {
                if (!TextUtils.isEmpty(value)) {
                    dataset.add(value);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_media_items, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), span));
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_item_spacing);
        recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, spacing, spacing));
        recyclerView.setAdapter(new ItemAdapter());
        return recyclerView;
    }

    protected int itemLayout() {
        return R.layout.item_media_grid;
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = callback instanceof FragmentCallbacks.ItemViewCallback
                    ? ((FragmentCallbacks.ItemViewCallback) callback).layoutRes() : itemLayout();
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            if (callback != null) {
                int columnWidth = parent.getResources().getDisplayMetrics().widthPixels / span;
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = callback.itemWidth(columnWidth);
                view.setLayoutParams(params);
            }
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final String value = dataset.get(position);
            if (callback == null) {
                return;
            }
            if (callback instanceof FragmentCallbacks.ItemViewCallback) {
                ((FragmentCallbacks.ItemViewCallback) callback).onBindView(holder.itemView, dataset, position, value);
            }
            if (holder.image != null && !callback.loadImage(value, holder.image)) {
                ImageLoader2.getInstance().load(callback.getThumbUrl(position, value), holder.image);
            }
            if (holder.title != null) {
                callback.bindTitle(holder.title, position, value);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && callback != null) {
                        callback.onItemClick(v, dataset, adapterPosition, dataset.get(adapterPosition));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataset.size();
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageView2);
            title = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
