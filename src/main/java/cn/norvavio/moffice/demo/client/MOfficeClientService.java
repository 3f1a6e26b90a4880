package cn.norvavio.moffice.demo.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the office app binds to when it opens one of this app's files: it answers with the
 * office callback, which opens and saves the file and says which actions are allowed.
 */
public class MOfficeClientService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new callback object, built with this service.
        return new OfficeEventListenerImpl(this);
    }
}
