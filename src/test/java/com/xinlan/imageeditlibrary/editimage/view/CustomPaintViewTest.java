/*
 * Robolectric tests that feed synthetic touches to CustomPaintView and read back its bitmaps: pen
 * strokes and their undo on the paint bitmap, the mosaic and the eraser on the mosaic layer, and
 * text hit testing and wrapping. Each view must get its picture through setResource before it is
 * measured and laid out at 200x200, and its mode must be set before any stroke. The shown and
 * stroke helpers keep that order for every test after the first.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes drawing on a Bitmap really set pixels, which every pixel assertion
 * here needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomPaintViewTest {

    @Test
    public void penStrokeIsDrawnAndUndone() {
        CustomPaintView view = new CustomPaintView(RuntimeEnvironment.getApplication());
        view.setResource(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.setCurrentModel(CustomPaintView.EditModel.DRAW_LINE);
        view.setLineColor(Color.BLUE);

        long t = SystemClock.uptimeMillis();
        // A horizontal stroke along y 100 from x 20 to x 180, with all three events sharing the
        // same down time.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 180, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180, 100, 0));

        // The midpoint of the line gets exactly the line colour, while a point 80 px above it
        // stays fully transparent (0).
        assertEquals(Color.BLUE, view.getPaintBit().getPixel(100, 100));
        assertEquals(0, view.getPaintBit().getPixel(100, 20));

        // Undoing the only stroke leaves the paint bitmap empty again at the midpoint.
        view.retreatLastStep();
        assertEquals(0, view.getPaintBit().getPixel(100, 100));
    }

    /**
     * Repeats the first test's setup, so every picture is fitted into the same 200x200 view and
     * the view-to-picture mappings in the tests hold.
     */
    private static CustomPaintView shown(Bitmap image) {
        CustomPaintView view = new CustomPaintView(RuntimeEnvironment.getApplication());
        view.setResource(image);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        return view;
    }

    /**
     * A single MOVE event makes the path one straight segment from the first point to the second.
     */
    private static void stroke(CustomPaintView view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void mosaicStrokeStartingOutsideThePictureIsIgnored() {
        // A 200x100 picture sits in the middle band of the view, from y 50 to 150.
        CustomPaintView view = shown(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.setCurrentModel(CustomPaintView.EditModel.DRAW_MOSAIC);
        // The stroke starts at y 10, above the picture band, and ends at y 100, inside it.
        stroke(view, 100, 10, 100, 100);
        // View (100, 100) is picture (100, 50), since the picture has scale 1 and is offset by 50,
        // so the layer stays empty even where the stroke crosses the picture.
        assertEquals(0, Color.alpha(view.getBmMosaicLayer().getPixel(100, 50)));
    }

    @Test
    public void eraserRemovesTheMosaicUnderTheFinger() {
        // A 400x400 picture is shown at half size, so view (100, 100) is picture (200, 200).
        Bitmap image = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // A picture of a single solid colour makes its mosaic that colour everywhere, so the check
        // does not depend on how blocks are averaged.
        image.eraseColor(Color.RED);
        CustomPaintView view = shown(image);
        view.setCurrentModel(CustomPaintView.EditModel.DRAW_MOSAIC);
        stroke(view, 20, 100, 180, 100);
        assertEquals(Color.RED, view.getBmMosaicLayer().getPixel(200, 200));

        view.setCurrentModel(CustomPaintView.EditModel.DRAW_ERASER);
        // The same path in eraser mode clears the mosaic layer at the same picture pixel.
        stroke(view, 20, 100, 180, 100);
        assertEquals(0, Color.alpha(view.getBmMosaicLayer().getPixel(200, 200)));
    }

    @Test
    public void undoInEraserModeKeepsPenStrokes() {
        CustomPaintView view = shown(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.setCurrentModel(CustomPaintView.EditModel.DRAW_LINE);
        view.setLineColor(Color.BLUE);
        stroke(view, 20, 100, 180, 100);
        view.setCurrentModel(CustomPaintView.EditModel.DRAW_ERASER);
        // This vertical erase from y 20 to 60 never reaches the pen line at y 100.
        stroke(view, 100, 20, 100, 60);

        // Undoing the erase must not also take back the earlier pen stroke.
        view.retreatLastStep();
        assertEquals(Color.BLUE, view.getPaintBit().getPixel(100, 100));
    }

    @Test
    public void tapBesideTheTextKeepsItWhileItsHandlesAreHidden() {
        CustomPaintView view = shown(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.setCurrentModel(CustomPaintView.EditModel.DRAW_TEXT);
        view.setText("W");
        // The view is drawn once before the tap, so the tap is tested against text that has
        // already been drawn.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // "W" centred on (100, 100) has its box's top-left corner near (67, 40); (50, 30) is just outside.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 30, 0));
        assertEquals("W", view.getText());
    }

    @Test
    public void textWiderThanThePictureStillWraps() throws Exception {
        // An 80x200 picture leaves 80 - 2 * 32 = 16 px for a line, narrower than one letter.
        final CustomPaintView view = shown(Bitmap.createBitmap(80, 200, Bitmap.Config.ARGB_8888));
        view.setCurrentModel(CustomPaintView.EditModel.DRAW_TEXT);
        view.setText("WW");
        final Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Drawing runs on a daemon thread joined for at most 20 s, so a wrap loop that never ends
        // fails the assertion instead of hanging the run.
        Thread drawing = new Thread(() -> view.draw(new Canvas(screen)));
        drawing.setDaemon(true);
        drawing.start();
        drawing.join(20000);
        assertFalse(drawing.isAlive());
        // The count only includes pixels that are exactly white, and at least one means some text
        // reached the screen.
        int white = 0;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (screen.getPixel(x, y) == Color.WHITE) white++;
            }
        }
        assertTrue(white > 0);
    }
}
