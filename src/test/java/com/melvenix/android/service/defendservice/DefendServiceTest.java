package com.melvenix.android.service.defendservice;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.galvonex.accessibilitysdk.client.AccessibilityClient;
import com.galvonex.accessibilitysdk.coverView.AccessibilityActivity;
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

/** The bound DefendService hands out the permission manager, which drives the permission guide. */
@RunWith(RobolectricTestRunner.class)
public class DefendServiceTest {

    @Test
    public void boundServiceGivesThePermissionManagerThatStartsTheGuide() throws Exception {
        IBinder binder = Robolectric.buildService(DefendService.class).create().get().onBind(new Intent());
        IPermissionManager manager = IDefendService.Stub.asInterface(binder).getPermissionManager();
        assertSame(PermissionManagerImpl.getInstance(), manager);

        PermissionManager.getInstance().init(manager);
        PermissionManager.getInstance().startAutoPermission();

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AccessibilityActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra(AccessibilityClient.EXTRA_TYPE, 0));
    }
}
