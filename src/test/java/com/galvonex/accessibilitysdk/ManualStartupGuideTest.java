package com.galvonex.accessibilitysdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;

import com.galvonex.accessibilitysdk.client.AccessibilityClient;
import com.galvonex.accessibilitysdk.common.AccessibilityCommon;
import com.galvonex.accessibilitysdk.coverView.ManualStartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManualStartupGuideTest {

    @Test
    public void startupGuideOpensThePageOfTheMatchingRom() throws Exception {
        // The brand is lowercase while the config lists "HUAWEI", and the test expects the hw
        // entry to match all the same.
        ShadowSystemProperties.override("ro.product.brand", "huawei");
        // The guide reads permission_guide.json from the public Downloads directory, so the file
        // is written there.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        FileWriter w = new FileWriter(new File(dir, "permission_guide.json"));
        // The mi entry comes first and must be passed over, because its brand value differs.
        w.write("{\"version\":\"1\",\"permission\":["
                + "{\"rom_config\":[{\"phone_name\":\"mi\",\"version_config\":[{\"key\":\"ro.product.brand\",\"value\":\"xiaomi\"}]}],"
                + "\"startup_intent\":{\"package_name\":\"com.miui.sec\",\"activity_name\":\"com.miui.sec.Auto\"}},"
                + "{\"rom_config\":[{\"phone_name\":\"hw\",\"version_config\":[{\"key\":\"ro.product.brand\",\"value\":\"HUAWEI\"}]}],"
                + "\"startup_intent\":{\"package_name\":\"com.hw.mgr\",\"activity_name\":\"com.hw.mgr.Startup\"}}]}");
        w.close();
        Application app = RuntimeEnvironment.getApplication();
        // Registers the hw entry's startup page as an installed, exported activity, which the
        // guide is expected to open.
        ActivityInfo page = new ActivityInfo();
        page.packageName = "com.hw.mgr";
        page.name = "com.hw.mgr.Startup";
        page.exported = true;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(page);

        new AccessibilityClient.Builder().setContext(app)
                .setPermissionType(AccessibilityCommon.ACCESSIBILITY_TYPE_ID_MANUAL_STARTUP).build()
                .startManualStartup();
        // startManualStartup first opens ManualStartupActivity. The ROM's page is started only
        // once that activity is set up.
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(ManualStartupActivity.class.getName(), guide.getComponent().getClassName());

        ManualStartupActivity activity = Robolectric.buildActivity(ManualStartupActivity.class, guide).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.hw.mgr", "com.hw.mgr.Startup"), opened.getComponent());
    }
}
