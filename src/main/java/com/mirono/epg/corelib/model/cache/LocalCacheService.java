package com.mirono.epg.corelib.model.cache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mirono.epg.corelib.model.xml.XMLService;

/**
 * Cache check started by the launch screen: drops the channel pages the XML cache holds from an
 * earlier run, so the channels are read anew from the EPG server.
 */
public class LocalCacheService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread() {
            @Override
            public void run() {
                XMLService.clearFilms();
                stopSelf();
            }
        }.start();
        return START_NOT_STICKY;
    }
}
