package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.TouchView.KDUrlTouchImageView;
import ru.truba.touchgallery.bean.ImageInfo;

/**
 * Full-screen gallery of a set of pictures, one KDUrlTouchImageView page each, opened at the chosen one.
 * A tap on a picture closes it.
 */
public class MultiImagesFrameActivity extends Activity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_CURRENT = "current";

    /**
     * current is the index of the page to open at.
     */
    public static void actionShowImageGallery(Activity activity, String title, ArrayList<ImageInfo> images, int current) {
        Intent intent = new Intent(activity, MultiImagesFrameActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_CURRENT, current);
        activity.startActivity(intent);
    }

    /**
     * The most recently created gallery, or null once it is destroyed.
     */
    private static MultiImagesFrameActivity instance;

    public static MultiImagesFrameActivity getMultiImagesFrameActivity() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so an older gallery closing after a newer one
        // opened does not drop the newer.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        final List<ImageInfo> images = (List<ImageInfo>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        // With nothing to show the screen closes before any view is set.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        ViewPager pager = new ViewPager(this);
        // Opaque black behind the pictures.
        pager.setBackgroundColor(0xff000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageInfo image = images.get(position);
                // The resolved address is written back, so a page rebuilt for the same position
                // takes it as is from urlOf.
                image.mUrl = urlOf(image);
                // The page view loads the picture itself and closes the gallery when tapped.
                KDUrlTouchImageView page = new KDUrlTouchImageView(MultiImagesFrameActivity.this, image, container);
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                page.loadImage();
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Set after the adapter. ViewPager clamps an index outside the list to the first or last
        // page.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT, 0));
    }

    /**
     * The picture's own address, or else its file on the server at screen size.
     */
    private String urlOf(ImageInfo image) {
        if (!TextUtils.isEmpty(image.mUrl)) {
            return image.mUrl;
        }
        // Screen size in pixels, so the server copy is asked for at display size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return ImageUtils.makeImageUrl(image.fromServer, image.isGifType, null, image.idOnServer,
                metrics.widthPixels, metrics.heightPixels);
    }
}
