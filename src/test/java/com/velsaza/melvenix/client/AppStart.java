package com.velsaza.melvenix.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's start, as `am start` would do it, under Robolectric: the Application is created from the
 * manifest, the backend stand-in (stubs/) is started and the app's server setting points at it, then the launcher screen (or -Dactivity=class with -Dextras=key=value,key=value) is started, the main looper
 * runs, each screen it opens in turn is started the same way, the screen's visible text is printed and a PNG of it is written to target/start.png. Asserts nothing; not part of
 * the test run (README: mvn test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // the app's server is the loopback stand-in from stubs/
        MelvenixConfiguration.setServer(StubServer.start());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // -Dactivity names the screen class; empty means the manifest's launcher.
        String activity = System.getProperty("activity", "");
        if (activity.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // With no launcher entry in the manifest, the home screen class is started instead.
            if (intent == null) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                        "com.melvenix.android.ui.fragment.HomeMainFragmentActivity"));
            }
            // Kept so the header printed below names the screen actually started.
            activity = intent.getComponent().getClassName();
        }
        // Split at commas, then at the first '=': a value may hold '=' but not ','. An entry
        // without a key, such as the empty string from no -Dextras, is skipped.
        for (String kv : System.getProperty("extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        Activity act = startScreen(activity, intent);
        // the screens it opens in turn (the launcher opens home, login or registration; the login
        // screen given a phone and password signs in and opens home) are started as the system would
        for (Intent next = nextStarted(act); next != null; next = nextStarted(act)) {
            activity = next.getComponent().getClassName();
            act = startScreen(activity, next);
        }
        View root = act.getWindow().getDecorView();
        System.out.println("== " + activity);
        printText(root);
        // Fixed 480×800 exact measure and layout, so the PNG has that size whatever the emulated
        // display.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Relative to the working directory; FileOutputStream fails if target/ does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== PNG: " + png.getAbsolutePath());
    }

    /**
     * Class.forName fails on an unknown name; the cast is unchecked, so a non-Activity class fails
     * only when built.
     */
    private static Activity startScreen(String activity, Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activity);
        // the started screen is the top of its task, as on a device
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), cls);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Activity act = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs what the screen posted during its setup before it is examined.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return act;
    }

    /** The next screen the activity opened within a few seconds (its requests answered), resolved by the manifest; null if none. */
    private static Intent nextStarted(Activity act) throws InterruptedException {
        // Up to 120 × 25 ms = 3 s, running the main looper between tries so answered requests can
        // open the next screen.
        for (int i = 0; i < 120; i++) {
            Intent next = shadowOf(act).getNextStartedActivity();
            if (next != null) {
                // An implicit intent is resolved through the manifest and given a class name,
                // which startScreen needs.
                if (next.getComponent() == null) {
                    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                    if (info == null) {
                        System.out.println("== no screen answers " + next);
                        return null;
                    }
                    next.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
                }
                return next;
            }
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return null;
    }

    private static void printText(View v) {
        // GONE and INVISIBLE views are skipped with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printText(g.getChildAt(i));
        }
    }
}
