package com.melvenix.android.service.permission;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;

import com.galvonex.accessibilitysdk.client.AccessibilityClient;
import com.galvonex.accessibilitysdk.coverView.AccessibilityActivity;
import com.galvonex.accessibilitysdk.coverView.BasePermissionActivity;
import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The declared accessibility service, once the user switches it on in the system settings, is seen
 * by the accessibility guide, which then moves on to the permission page.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionAccessibilityServiceTest {

    @Test
    public void switchingTheServiceOnMovesTheGuideOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Only services in this app's own package that answer the accessibility service interface
        // are counted. Exactly one must be declared, and it must require
        // BIND_ACCESSIBILITY_SERVICE.
        List<ResolveInfo> found = app.getPackageManager()
                .queryIntentServices(new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        ServiceInfo service = found.get(0).serviceInfo;
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, service.permission);

        // With this type extra, the guide first sends the user to the system accessibility
        // settings, as the next line checks.
        Intent guide = new Intent(app, AccessibilityActivity.class).putExtra(AccessibilityClient.EXTRA_TYPE, 4);
        AccessibilityActivity activity = Robolectric.buildActivity(AccessibilityActivity.class, guide).setup().get();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Nothing is switched on yet, so any later move of the guide comes from the settings
        // change below.
        assertFalse(AccessibilityUtil.isAccessibilitySettingsOn(app));

        // What the system's accessibility settings write when the user switches the service on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The entry is the flattened "package/class" name. It has to name the declared service
        // exactly, or the check stays false.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(service.packageName, service.name).flattenToString());
        assertTrue(AccessibilityUtil.isAccessibilitySettingsOn(app));

        // The guide's reaction is expected within 1 s of looper time. idleFor runs everything due
        // in that span without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccessibilityActivity.class.getName(), next.getComponent().getClassName());
        // The guide restarts itself with the open-state action.
        assertEquals(AccessibilityActivity.ACTION_ACCESSIBILITY_STATE_OPEN, next.getStringExtra(BasePermissionActivity.EXTRA_ACTION));
    }

    @Test
    public void autoPermissionIsOfferedOnASimplifiedChinesePhone() {
        // Phones set to simplified Chinese report the script too: zh_CN_#Hans.
        Locale before = Locale.getDefault();
        // The default locale is process-wide, so it is restored in finally, or later tests would
        // run under it.
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        try {
            assertTrue(AccessibilityUtil.isAllowAutoOpenPermission(RuntimeEnvironment.getApplication()));
        } finally {
            Locale.setDefault(before);
        }
    }
}
