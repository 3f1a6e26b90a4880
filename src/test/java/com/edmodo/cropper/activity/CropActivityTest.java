/*
 * Runs the crop screen under Robolectric with native graphics, so pictures are really encoded and
 * decoded. The first test writes a green 400x300 PNG and opens the screen on it with an output
 * path. It waits for a crop rect, taps crop, and checks that the result intent carries that path
 * and that the saved file matches the crop window in size and colour. The second test feeds an
 * 800x600 picture and checks that the crop rect stays within 400 pixels.
 */
package com.edmodo.cropper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cropSavesTheCropWindowAndReturnsItsPath() throws Exception {
        File in = tmp.newFile("in.png");
        // The out directory is not created by the test itself.
        File out = new File(tmp.getRoot(), "out/crop.png");
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        try (FileOutputStream os = new FileOutputStream(in)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, os);
        }

        Intent intent = new Intent().putExtra(CropActivity.CROP_FILE_PATH, in.getPath())
                .putExtra(CropActivity.CROP_EXTRA_OUTPUT, out.getPath());
        // The picture is decoded as soon as the screen asks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup();
        CropActivity activity = controller.get();
        CropImageView cropView = (CropImageView) activity.findViewById(R.id.CropImageView);
        // until the decoded picture is set the view has no crop rect
        for (int i = 0; i < 400 && !loaded(cropView); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        RectF crop = cropView.getActualCropRect();
        // A window narrower than the 400-pixel picture shows that the crop rect sits inside the
        // image rather than covering it.
        assertTrue("crop window inside the image", crop.width() > 0 && crop.width() < 400);

        activity.findViewById(R.id.tv_crop).performClick();
        // Up to 100 rounds, about 4 s, for the crop to be saved and the screen to finish.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(out.getPath(), shadowOf(activity).getResultIntent().getStringExtra(CropActivity.CROP_EXTRA_OUTPUT));
        Bitmap saved;
        try (FileInputStream is = new FileInputStream(out)) {
            saved = BitmapFactory.decodeStream(is);
        }
        // A delta of 1 allows for rounding the float window to whole pixels: a width of 319.6
        // truncates to 319, and a saved width of 320 still passes.
        assertEquals((int) crop.width(), saved.getWidth(), 1);
        assertEquals((int) crop.height(), saved.getHeight(), 1);
        // The whole source is green, so any pixel of a correct crop is green; the centre one is
        // checked.
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void largePictureIsSampledDownToTheScreen() throws Exception {
        File in = tmp.newFile("big.png");
        try (FileOutputStream os = new FileOutputStream(in)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class,
                new Intent().putExtra(CropActivity.CROP_FILE_PATH, in.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The 320x470 test screen asks for at least 160x156, so the picture is decoded at 400x300.
        RectF crop = ((CropImageView) activity.findViewById(R.id.CropImageView)).getActualCropRect();
        // A right edge past 400 would mean the picture kept more than half of its 800-pixel width.
        assertTrue("crop rect " + crop, crop.right > 0 && crop.right <= 400);
    }

    private static boolean loaded(CropImageView cropView) {
        try {
            return cropView.getActualCropRect().width() > 0;
        } catch (NullPointerException notYetSet) {
            return false;
        }
    }
}
