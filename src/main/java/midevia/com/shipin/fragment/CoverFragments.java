package midevia.com.shipin.fragment;

import com.smart.edge_screen_song.R;

import midevia.com.shipin.bean.Category;
import midevia.com.shipin.callback.FragmentCallbacks;

/**
 * The first page of the media browser: one cover per category (the category holds their icons),
 * each with its name over the image; a tap opens that category's page.
 */
public class CoverFragments extends ItemFragments {

    public static CoverFragments create(String type, Category category, String server, int span,
                                        FragmentCallbacks.ItemCallback callback) {
        CoverFragments fragment = new CoverFragments();
        fragment.setup(type, category, server, span, callback);
        return fragment;
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_media_cover;
    }
}
