/*
 * Full-screen image pager fed entirely by intent extras. onCreate reads the arrays, replaces a
 * missing url array with an empty one, and sets up a ViewPager whose adapter builds a fit-center
 * ImageView per page, preferring the full-size url at that index. The title line is refreshed from
 * onCreate and on every page change, so it always matches the visible page.
 */
package com.common.tool.wallpaper;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.tool.glide.ImageLoader2;
import com.smart.edge_screen_song.R;

/**
 * Pages through images. Extras: "IMAGE_ARRAY" (urls), "IMAGE_CATNAME" (one title per image),
 * optional "IMAGE_UHD" (full-size urls, shown instead of IMAGE_ARRAY where given) and
 * "POSITION_ID" (the first image shown).
 */
public class SlideImageActivityJustForEntertainment extends AppCompatActivity {
    private String[] images;
    private String[] names;
    private String[] uhdImages;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_image);
        images = getIntent().getStringArrayExtra("IMAGE_ARRAY");
        names = getIntent().getStringArrayExtra("IMAGE_CATNAME");
        uhdImages = getIntent().getStringArrayExtra("IMAGE_UHD");
        // Without this, getCount and showTitle would dereference null; an empty array gives a
        // pager with no pages.
        if (images == null) {
            images = new String[0];
        }
        titleView = (TextView) findViewById(R.id.slide_title);
        ViewPager pager = (ViewPager) findViewById(R.id.slide_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        int position = getIntent().getIntExtra("POSITION_ID", 0);
        // An out-of-range start index falls back to the first image; for example, 7 with 5 images
        // becomes 0.
        if (position < 0 || position >= images.length) {
            position = 0;
        }
        // false skips the scroll animation, so the pager opens directly on the chosen page.
        pager.setCurrentItem(position, false);
        showTitle(position);
    }

    private void showTitle(int position) {
        // A missing or too-short names array gives no title, and the counter is then hidden too,
        // because the whole text is blank.
        String title = names != null && position < names.length ? names[position] : null;
        // The counter is one-based: position 2 of 5 images shows the title, two spaces, then 3/5.
        titleView.setText(title == null ? "" : title + "  " + (position + 1) + "/" + images.length);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The full-size url is used only when the array exists, reaches this index and holds a
            // non-null entry there; otherwise the regular url is used.
            String url = uhdImages != null && position < uhdImages.length && uhdImages[position] != null
                    ? uhdImages[position] : images[position];
            ImageLoader2.getInstance().load(url, imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view returned by instantiateItem; isViewFromObject compares them by
            // identity, which is why the view itself serves as the key object.
            container.removeView((View) object);
        }
    }
}
