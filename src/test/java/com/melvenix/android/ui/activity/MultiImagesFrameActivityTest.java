package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import ru.truba.touchgallery.TouchView.KDUrlTouchImageView;
import ru.truba.touchgallery.bean.ImageInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery opened with two pictures pages through them with KDUrlTouchImageView; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiImagesFrameActivityTest {

    private static ImageInfo picture(int color) throws Exception {
        // The class's NATIVE graphics mode makes this a real 40×30 bitmap, so compress writes a
        // PNG that can be decoded again.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Each call writes a new temp file, and ImageInfo points at its absolute path.
        File file = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageInfo info = new ImageInfo();
        info.mUrl = file.getAbsolutePath();
        return info;
    }

    /**
     * Counts the pages the pager has actually created as children, which is not the adapter's
     * count.
     */
    private static int touchPages(ViewPager pager) {
        int pages = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages += pager.getChildAt(i) instanceof KDUrlTouchImageView ? 1 : 0;
        }
        return pages;
    }

    @Test
    public void twoPicturesArePagedAndATapCloses() throws Exception {
        ArrayList<ImageInfo> images = new ArrayList<>();
        images.add(picture(Color.RED));
        images.add(picture(Color.BLUE));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The gallery is opened through its own launcher and the intent it started is replayed, so
        // the test uses the same extras.
        MultiImagesFrameActivity.actionShowImageGallery(caller, "", images, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        MultiImagesFrameActivity gallery = Robolectric.buildActivity(MultiImagesFrameActivity.class, intent).setup().get();
        // The pager is the content view's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // With two pictures, the pager's default offscreen limit of 1 keeps both pages alive, so
        // the count is still 2 after paging.
        assertEquals(2, touchPages(pager));

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, touchPages(pager));

        KDUrlTouchImageView page = (KDUrlTouchImageView) pager.getChildAt(1);
        // The page's progress overlay (its last child) goes once the picture is loaded.
        View progress = page.getChildAt(page.getChildCount() - 1);
        // Loading runs off the main thread. The loop polls up to 5 s for the progress overlay to
        // go.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        SubsamplingScaleImageView picture = (SubsamplingScaleImageView) page.getChildAt(0);
        // The source width reads 0 until the picture has been decoded.
        for (int i = 0; i < 200 && picture.getSWidth() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 40 is the width picture() wrote.
        assertEquals(40, picture.getSWidth());
        // A tap on the picture closes the gallery.
        page.onClick(page.getImageView());
        assertTrue(gallery.isFinishing());
    }

    /**
     * Pictures on the server, as My files (a file on the file server) and a message (a picture by
     * id) name them, come from the app's one server.
     */
    @Test
    public void serverPicturesAreShown() throws Exception {
        // This test starts its own server; finally stops it even when an assertion fails.
        MelvenixConfiguration.setServer(StubServer.start());
        try {
            ArrayList<ImageInfo> images = new ArrayList<>();
            for (String id : new String[]{"d4", "pic1"}) {
                ImageInfo info = new ImageInfo();
                info.idOnServer = id;
                // d4 is marked fromServer = 1, a file on the file server, and pic1 is 0, a picture
                // by id. Both must load from the configured server.
                info.fromServer = "d4".equals(id) ? 1 : 0;
                images.add(info);
            }
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MultiImagesFrameActivity.actionShowImageGallery(caller, "", images, 0);
            MultiImagesFrameActivity gallery = Robolectric.buildActivity(MultiImagesFrameActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
            // These are the widths of the pictures the server returns for d4 and pic1, in that
            // order.
            int[] widths = {64, 8};
            for (int p = 0; p < 2; p++) {
                // Both pages exist from the start, so no paging is needed to reach the second.
                SubsamplingScaleImageView picture = (SubsamplingScaleImageView) ((KDUrlTouchImageView) pager.getChildAt(p)).getChildAt(0);
                for (int i = 0; i < 200 && picture.getSWidth() == 0; i++) {
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals(widths[p], picture.getSWidth());
            }
        } finally {
            StubServer.stop();
        }
    }
}
