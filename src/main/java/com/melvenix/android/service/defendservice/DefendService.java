/*
 * Android service that exposes the shared DefendServiceImpl as its binder. On creation it gives
 * the shared PermissionManagerImpl the app's logger and registers it with the app-side
 * PermissionManager. startService can launch it from anywhere using the application context.
 */
package com.melvenix.android.service.defendservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.service.PermissionManagerImpl;
import com.melvenix.android.util.PermissionManager;
import com.galvonex.logsdk.LogManager;

public class DefendService extends Service
{

    /**
     * Initialised when the service object is constructed, so the first service start also runs
     * DefendServiceImpl's constructor.
     */
    private DefendServiceImpl mDefendServiceImpl = DefendServiceImpl.getInstance();

    @Override
    public IBinder onBind(Intent paramIntent)
    {
        return mDefendServiceImpl;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onCreate()
    {
        PermissionManagerImpl.getInstance().setLog(LogManager.getInstance());
        // The service runs in the app's process: the app's PermissionManager uses its binder.
        PermissionManager.getInstance().init(PermissionManagerImpl.getInstance());
    }

    public static void startService()
    {
        // Does nothing until the application context exists. Any exception from startService is
        // swallowed, so callers get no sign that the launch failed.
        if (MelvenixApplication.getContext() != null)
        {
            try
            {
                Intent service = new Intent(MelvenixApplication.getContext(), DefendService.class);
                MelvenixApplication.getContext().startService(service);
            } catch (Exception e)
            {
            }
        }
    }
}
