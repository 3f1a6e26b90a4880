package com.melvenix.android.service.defendservice;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.provider.Settings;

import com.galvonex.accessibilitysdk.client.AccessibilityClient;
import com.galvonex.accessibilitysdk.coverView.AccessibilityActivity;
import com.galvonex.accessibilitysdk.coverView.PermissionActivity;
import com.melvenix.android.service.PermissionManagerImpl;
import com.melvenix.android.service.permission.IPermissionManager;
import com.melvenix.android.util.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bound DefendService hands out the permission manager, which drives the permission guide; the
 * app's start sets the service going, and a guide then opens this ROM's settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class DefendServiceTest {

    @Test
    public void boundServiceGivesThePermissionManagerThatStartsTheGuide() throws Exception {
        // In the same process, asInterface returns the local object, which lets assertSame compare
        // it with the singleton.
        IBinder binder = Robolectric.buildService(DefendService.class).create().get().onBind(new Intent());
        IPermissionManager manager = IDefendService.Stub.asInterface(binder).getPermissionManager();
        assertSame(PermissionManagerImpl.getInstance(), manager);

        // The manager is set before the guide is started.
        PermissionManager.getInstance().init(manager);
        PermissionManager.getInstance().startAutoPermission();

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AccessibilityActivity.class.getName(), started.getComponent().getClassName());
        // The guide type travels as EXTRA_TYPE. The 0 is only what getIntExtra returns when the
        // extra is absent.
        assertEquals(4, started.getIntExtra(AccessibilityClient.EXTRA_TYPE, 0));
    }

    @Test
    public void appStartRunsTheServiceAndAGuideOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing in this test starts the service. Creating the application has already queued the
        // start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DefendService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DefendService.class, started).create();
        // This ROM's app-management page, as the phone's settings app has it.
        ActivityInfo page = new ActivityInfo();
        page.packageName = "com.android.settings";
        page.name = "com.android.settings.Settings$ManageApplicationsActivity";
        page.exported = true;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(page);

        // The user has switched the app's accessibility service on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The enabled service is given in the form package name, slash, service class.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.melvenix.android.service.permission.PermissionAccessibilityService");

        // With accessibility enabled, the guide is PermissionActivity rather than the
        // AccessibilityActivity seen in the first test.
        PermissionManager.getInstance().startAutoPermission();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), guide.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, guide).setup().get();
        // The page the guide opens is the one registered above.
        assertEquals(new ComponentName(page.packageName, page.name), shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
