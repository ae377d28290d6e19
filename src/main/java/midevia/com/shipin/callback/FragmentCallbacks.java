package midevia.com.shipin.callback;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Hooks the media pages (CoverFragments, ItemFragments) call for each item of their category.
 */
public class FragmentCallbacks {

    public interface ItemCallback {
        /** Thumbnail url of the item, loaded when loadImage leaves the image to the page. */
        String getThumbUrl(int position, String value);

        void onItemClick(View itemView, List<String> dataset, int itemPosition, String value);

        /** Returns true when it filled the image itself. */
        boolean loadImage(String value, ImageView imageView);

        void bindTitle(TextView titleTextView, int position, String value);

        /** Height of an item for the given column width. */
        int itemWidth(float screenWidth);
    }

    /** An item with its own layout, bound by the caller. */
    public interface ItemViewCallback extends ItemCallback {
        @LayoutRes
        int layoutRes();

        void onBindView(View itemView, List<String> dataset, int itemPosition, String value);
    }
}
