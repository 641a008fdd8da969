package com.mirono.epg.corelib.model.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Push-message service started and stopped by the launch and Home screens. The code shows no
 * push server, message or receiver of its messages, so it only runs while started.
 */
public class XmppService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
