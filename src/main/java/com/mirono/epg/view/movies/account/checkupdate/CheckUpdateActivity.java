/*
 * Shows version details and offers a manual upgrade check. onCreate binds every label and value
 * view and fills the fixed values. getInfo then reads the app, proxy and auth versions and the OEM
 * id on a worker thread into string fields and sends GET_INFO_SUCCESS, whose handler copies them
 * into the value views. The check button passes the upgrade-check URL from AuthManager, the app's
 * version code and its app id to an Upgrade.
 */
package com.mirono.epg.view.movies.account.checkupdate;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mirono.android.client.UpAndAu.constants.VersionConstants;
import com.mirono.epg.Config;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.upgrade.Upgrade;
import com.mirono.haierstore.R;

public class CheckUpdateActivity extends BaseActivity {

    /**
     * Message code from the getInfo worker to doHandleMessage, meaning the four fetched strings
     * are ready to show.
     */
    private final int GET_INFO_SUCCESS = 1;

    private TextView title_tv = null;

    private TextView app_version_label = null;
    private TextView auth_version_label = null;
    private TextView proxy_version_label = null;
    private TextView ome_info_label = null;
    private TextView log_info_label = null;
    private TextView terminal_info_label = null;
    private TextView upgrade_info_label = null;

    private TextView app_version_text = null;
    private TextView auth_version_text = null;
    private TextView proxy_version_text = null;
    private TextView ome_info_text = null;
    private TextView log_info_text = null;
    private TextView terminal_info_text = null;
    private TextView upgrade_info_text = null;
    private EpgButton checkBtn = null;

    /**
     * Written by the getInfo worker and read by doHandleMessage; they start empty, so a value that
     * cannot be read shows as blank.
     */
    private String appVesion = "";
    private String authVersion = "";
    private String proxyVersion = "";
    private String oemInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_movies_checkupdate);
        // init runs first so the value views exist by the time the GET_INFO_SUCCESS message is
        // handled.
        init();
        getData();
    }

    private void getData() {
        getInfo();
    }

    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());

        app_version_label = (TextView) findViewById(R.id.app_version_label);
        setContentTextSize(app_version_label);

        auth_version_label = (TextView) findViewById(R.id.auth_version_label);
        setContentTextSize(auth_version_label);

        proxy_version_label = (TextView) findViewById(R.id.proxy_version_label);
        setContentTextSize(proxy_version_label);

        ome_info_label = (TextView) findViewById(R.id.ome_info_label);
        setContentTextSize(ome_info_label);

        log_info_label = (TextView) findViewById(R.id.log_info_label);
        setContentTextSize(log_info_label);

        terminal_info_label = (TextView) findViewById(R.id.terminal_info_label);
        setContentTextSize(terminal_info_label);

        upgrade_info_label = (TextView) findViewById(R.id.upgrade_info_label);
        setContentTextSize(upgrade_info_label);

        app_version_text = (TextView) findViewById(R.id.app_version_text);
        setContentTextSize(app_version_text);

        auth_version_text = (TextView) findViewById(R.id.auth_version_text);
        setContentTextSize(auth_version_text);

        proxy_version_text = (TextView) findViewById(R.id.proxy_version_text);
        setContentTextSize(proxy_version_text);

        ome_info_text = (TextView) findViewById(R.id.ome_info_text);
        setContentTextSize(ome_info_text);

        log_info_text = (TextView) findViewById(R.id.log_info_text);
        setContentTextSize(log_info_text);
        // The log and terminal values are fixed strings and the upgrade value comes from
        // VersionConstants, so only the four remaining values wait on getInfo.
        log_info_text.setText("1.1");

        terminal_info_text = (TextView) findViewById(R.id.terminal_info_text);
        setContentTextSize(terminal_info_text);
        terminal_info_text.setText("2.5");

        upgrade_info_text = (TextView) findViewById(R.id.upgrade_info_text);
        setContentTextSize(upgrade_info_text);
        upgrade_info_text.setText(VersionConstants.currentVersion);

        checkBtn = (EpgButton) findViewById(R.id.checkBtn);
        checkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });
    }

    /**
     * Every label and value uses the button font size, not the title or update size.
     */
    private void setContentTextSize(TextView tv) {
        tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
    }

    private void getInfo() {
        showDialog();
        new Thread() {
            public void run() {
                appVesion = Config.GetInstance().getVersionCode();

                // Proxy info is fetched twice; if it is null, proxyVersion keeps its empty
                // default. The same holds below for the auth user, which supplies both the auth
                // version and the OEM id.
                if (ProxyManager.GetInstance().getProxyInfo() != null) {
                    proxyVersion = ProxyManager.GetInstance().getProxyInfo().getVersion();
                }

                if (AuthManager.GetInstance().getUser() != null) {
                    authVersion = AuthManager.GetInstance().getUser().getVersion();
                    oemInfo = AuthManager.GetInstance().getUser().getOemid();
                }
                // Sent on every path, so the views are filled even when proxy or user info is
                // missing.
                sendMessage(GET_INFO_SUCCESS);
            }
        }.start();
    }

    private void checkVersion() {
        // Reads the URL at click time; getUrlList must return non-null here, or this line throws.
        String checkVersionUrl = AuthManager.GetInstance().getUrlList().getUpgradeCheck();
        Upgrade upgrade = new Upgrade(this);
        // Hands the URL, the current version code, the app id and a true flag to an Upgrade
        // created with this activity.
        upgrade.checkVersion(checkVersionUrl, Config.GetInstance().getVersionCode(), Config.GetInstance()
                .getAppId(), true);
    }

    @Override
    protected void doHandleMessage(Message msg) {
        // Only GET_INFO_SUCCESS is handled, and its block sets all four fetched strings together.
        switch (msg.what) {
            case GET_INFO_SUCCESS: {
                app_version_text.setText(appVesion);
                auth_version_text.setText(authVersion);
                proxy_version_text.setText(proxyVersion);
                ome_info_text.setText(oemInfo);
            }
            break;
        }
    }

    @Override
    protected void execGC() {
    }

}
