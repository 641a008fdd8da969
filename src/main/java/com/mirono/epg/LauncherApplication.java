package com.mirono.epg;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.LevelManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.auth.ConfigAuth;
import com.mirono.epg.cooperation.cibn.CIBNManager;
import com.mirono.epg.corelib.model.cooperation.CooperationManager;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.transscreen.DBManager;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.download.DownloadListeners;
import com.mirono.epg.model.play.ProxyPlay;
import com.mirono.epg.proxy.ConfigProxy;
import com.mirono.tvutils.BaseApplication;
import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.ImageManager;
import com.mirono.tvutils.LocalManager;

/**
 * The application: the app's singletons get their start here.
 */
public class LauncherApplication extends BaseApplication {
    private static LauncherApplication instance;

    public LauncherApplication() {
        instance = this;
    }

    public static LauncherApplication GetInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalManager.GetInstance().init(this);
        DisplayManager.GetInstance().init(this);
        EpgFontManager.GetInstance().init();
        ImageManager.GetInstance().init(this);
        AuthManager.GetInstance().init(new ConfigAuth(), this);
        ProxyManager.GetInstance().init(new ConfigProxy(), this);
        LevelManager.GetInstance().setCurrentLevel("1".equals(LocalManager.GetInstance().getLocal("islock", "0"))
                ? LevelManager.Level.LEVEL_CHILDREN : LevelManager.Level.LEVEL_NORMAL);
        DBManager.getInstance().init(this);
        CooperationManager.GetInstance().init();
        DownloadListeners.join(this);
        // the licence check also runs for channels and details opened from outside, without the
        // launch screen (which sets this too)
        CIBNManager.GetInstance().init(this);
        // ProxyPlay builds a Handler when made, so it is made here on the main thread.
        PlayManager.GetInstance().init(new ProxyPlay());
    }

    /** Folder of the files the app downloads (APKs to install). */
    public String getFilePath() {
        return getFilesDir().getAbsolutePath();
    }
}
