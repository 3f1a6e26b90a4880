package com.almetix.iapprevision;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.almetix.kinggridsign.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class iAppRevisionViewTest {

    @Test
    public void handwritingStaysClosedWhenTheLicenceIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        iAppRevisionView view = new iAppRevisionView(activity);
        view.setCopyRight(activity, "licence");
        view.setSignEnabled(true);
        view.useWriteSign();
        // Measure and lay out to 400×400, so the touch coordinates below fall inside the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);

        long t = SystemClock.uptimeMillis();
        // Down, move and up together form one complete stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));

        assertTrue(view.isEmpty());
    }

    @Test
    public void savedStrokesBecomeAnSvgFileAndUploadData() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        iAppRevisionView view = new iAppRevisionView(activity);
        LinkedList<Point> points = new LinkedList<Point>();
        points.add(new Point(20, 30, 3, 0xFF112233, 0));
        points.add(new Point(40, 35, 3, 0xFF112233, 1));
        points.add(new Point(60, 50, 3, 0xFF112233, -1));
        view.drawHandwritePoints(points);

        assertNotNull(save(view, false));
        // Saving the strokes must produce exactly one file in iAppRevision_V4 under the app's
        // files directory.
        File[] svgs = new File(activity.getFilesDir(), "iAppRevision_V4").listFiles();
        assertEquals(1, svgs.length);
        String svg = new String(Files.readAllBytes(svgs[0].toPath()), StandardCharsets.UTF_8);
        // Points after the first become circles, relative to the strokes' bounds widened by 2 (left 15, top 25).
        assertTrue(svg, svg.contains("<circle cx=\"25.0\" cy=\"10.0\" r=\"3.0\" fill=\"#112233\" />"));
        // The user passed to createSignSVGFile is written into the kg element's user attribute.
        assertTrue(svg, svg.contains("<kg user=\"zhang\""));
        // The closing tag at the end shows the file was written in full.
        assertTrue(svg.endsWith("</svg>"));
    }

    @Test
    public void savedTextKeepsItsCharactersAndLineBreaksWhenReadBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        iAppRevisionView view = new iAppRevisionView(activity);
        view.useWordSign();
        // The ampersand and angle brackets must be escaped for the file to parse. The newline is
        // read back as CRLF.
        view.setCommonText("Tom & Jerry\n<ok>");
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);

        save(view, true);
        File[] svgs = new File(activity.getFilesDir(), "iAppRevision_V4").listFiles();
        assertEquals(1, svgs.length);
        org.w3c.dom.Element kg = (org.w3c.dom.Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(svgs[0]).getElementsByTagName("kg").item(0);
        assertEquals("Tom & Jerry\r\n<ok>", kg.getAttribute("text"));
    }

    @Test
    public void textSaveWithOnlyStrokesOnThePadWritesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        iAppRevisionView view = new iAppRevisionView(activity);
        LinkedList<Point> points = new LinkedList<Point>();
        points.add(new Point(20, 30, 3, 0xFF112233, 0));
        points.add(new Point(40, 35, 3, 0xFF112233, 1));
        points.add(new Point(60, 50, 3, 0xFF112233, -1));
        view.drawHandwritePoints(points);
        view.useWordSign();

        // In word mode, a pad holding only strokes writes no file and does not even create the
        // directory. A null callback is accepted here.
        view.createTextSVGFile("zhang", "fieldC", false, false, null);

        assertFalse(new File(activity.getFilesDir(), "iAppRevision_V4").exists());
    }

    /** Saves the pad (as text or as strokes) and waits for the upload data it hands on. */
    private static SavingRevisionEntity save(iAppRevisionView view, boolean text) throws Exception {
        // A one-element array lets the anonymous callback hand the entity out.
        final SavingRevisionEntity[] upload = new SavingRevisionEntity[1];
        CreateFinishCallBack callBack = new CreateFinishCallBack() {
            @Override
            public void getTotalSign(Drawable drawable) {
            }

            @Override
            public void getCurrentSign(Bitmap bitmap) {
            }

            @Override
            public void getUploadData(SavingRevisionEntity entity) {
                upload[0] = entity;
            }
        };
        if (text) {
            view.createTextSVGFile("zhang", "fieldB", false, false, callBack);
        } else {
            view.createSignSVGFile("zhang", "fieldA", false, false, callBack);
        }
        // Polls for up to 250 × 20 ms = 5 s, idling the main looper so posted callbacks run.
        // Returns null if none arrives.
        for (int i = 0; i < 250 && upload[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return upload[0];
    }
}
