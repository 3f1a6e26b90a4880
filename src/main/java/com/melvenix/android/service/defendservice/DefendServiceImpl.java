/*
 * Singleton binder that DefendService.onBind returns. Its only remote method hands out the shared
 * PermissionManagerImpl, so bound clients reach the permission operations through it. Creating the
 * instance sets the accessibility SDK's application context and registers its home-key receiver.
 */
package com.melvenix.android.service.defendservice;

import android.os.RemoteException;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.service.PermissionManagerImpl;
import com.melvenix.android.service.permission.IPermissionManager;
import com.galvonex.accessibilitysdk.AccessibilityManager;

public class DefendServiceImpl extends IDefendService.Stub
{
    private static DefendServiceImpl instance = null;

    /**
     * Private, so these SDK setup steps run once per process, on the first getInstance call.
     */
    private DefendServiceImpl()
    {
        AccessibilityManager.getInstance().setAppContext(MelvenixApplication.getInstance().getApplicationContext());
        AccessibilityManager.getInstance().registerHomeKeyReceiver();
    }

    public static DefendServiceImpl getInstance()
    {
        if (instance == null)
        {
            synchronized (DefendServiceImpl.class)
            {
                if (instance == null)
                {
                    instance = new DefendServiceImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public IPermissionManager getPermissionManager() throws RemoteException
    {
        // Returns the same singleton each time; a caller in another process receives it as a proxy
        // built by IDefendService.Stub.
        return PermissionManagerImpl.getInstance();
    }


}
