package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor, opened as the forward dialog opens it, draws a stroke, adds a text and saves to extra_output. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    /**
     * Exact ARGB match over every pixel: blended edge pixels do not count, a solid core does.
     */
    private static boolean has(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsAddsTextAndSaves() throws Exception {
        // A plain white source so drawn colours stand out; its 200 px width is checked again on
        // the saved file.
        Bitmap white = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        File in = File.createTempFile("edit", ".png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A nanoTime name so no earlier file sits at the output path; same folder as the input.
        File saved = new File(in.getParent(), "edited" + System.nanoTime() + ".png");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The editor is built from the intent start sent for a result, so it gets the extras
        // exactly as start set them.
        EditImageActivity.start(caller, in.getAbsolutePath(), saved.getAbsolutePath(), 8215);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, started.intent).setup().get();

        // A red stroke across the upper part of the picture.
        editor.findViewById(R.id.edit_image_draw).performClick();
        CustomPaintView paint = (CustomPaintView) editor.findViewById(R.id.edit_image_paint);
        Rect image = paint.getmImageRect();
        // One fifth down the shown image; the saved picture is checked at row 20, one fifth of its
        // 100 rows.
        float y = image.top + image.height() / 5f;
        long t = SystemClock.uptimeMillis();
        // A 5 px inset keeps the stroke's ends inside the picture.
        paint.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, image.left + 5, y, 0));
        paint.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, image.right - 5, y, 0));
        paint.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, image.right - 5, y, 0));

        // A blue text typed in the text screen.
        editor.findViewById(R.id.edit_image_text).performClick();
        ShadowActivity.IntentForResult textIntent = shadowOf(editor).getNextStartedActivityForResult();
        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, textIntent.intent).setup().get();
        ((EditText) text.findViewById(R.id.text_input)).setText("OK");
        text.onColorSelected(4, Color.BLUE);
        text.findViewById(R.id.tv_confirm).performClick();
        // The text screen's result is handed to the editor by hand; the built activities are not
        // linked.
        shadowOf(editor).receiveResult(textIntent.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertEquals("OK", paint.getText());

        editor.findViewById(R.id.edit_image_save).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String path = shadowOf(editor).getResultIntent().getStringExtra("extra_output");
        assertEquals(saved.getAbsolutePath(), path);
        Bitmap result = BitmapFactory.decodeFile(path);
        assertEquals(200, result.getWidth());
        assertEquals(Color.RED, result.getPixel(100, 20));
        assertTrue(has(result, Color.BLUE));
        // Row 95 stays white: neither the stroke nor the text may reach the bottom.
        assertEquals(Color.WHITE, result.getPixel(100, 95));
    }
}
