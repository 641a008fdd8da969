/*
 * Builds the account hub from one of four layouts chosen by OEM type, then wires entry tiles that
 * each open a detail activity. The account, child-lock and update tiles use EntryView listeners
 * that first send an "enter" report. Help, download and, on Anli layouts only, message go through
 * this class's onClick. On Anli, the message tile starts a worker thread that fetches consume
 * records and passes the result back as a message code to doHandleMessage. That handler either
 * shows a toast or places an order on another thread.
 */
package com.mirono.epg.view.movies.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.epg.Config;
import com.mirono.epg.accountlib.message.MessageCenterActivity;
import com.mirono.epg.accountlib.myaccount.MyAccountActivity;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.EntryView;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.epg.download.DownManagerActivity;
import com.mirono.epg.download.VDownloader;
import com.mirono.epg.view.movies.account.checkupdate.CheckUpdateActivity;
import com.mirono.epg.view.movies.account.childlock.ChildLockActivity;
import com.mirono.epg.view.movies.account.help.HelpActivity;
import com.mirono.haierstore.R;
import com.mirono.tvutils.CollectionUtil;
import com.mirono.tvutils.LogUtil;

/**
 * Account hub screen: entry tiles open the account, child-lock, update-check, download and help pages,
 * and each tile click is reported under page type "Myvoole".
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes passed from the order-record worker thread to doHandleMessage: 1 means the
     * consume list had entries, 2 means it was empty.
     */
    private final int HAS_ORDER_RECORD = 1;
    private final int NO_ORDER_RECORD = 2;

    private LinearLayout mainLayout = null;
    private View menuView = null;
    private TextView title_tv = null;
    private EntryView entryView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the Anli layout has its message view wired to this listener, so R.id.message clicks
        // arrive only there; any OEM type other than TCL_New_Desktop, Anli or cctvzq falls through
        // to the default layout.
        if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.TCL_New_Desktop) {
            setContentView(R.layout.cs_movies_account_tcl);
        } else if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.Anli) {
            setContentView(R.layout.cs_movies_account_anli);
            findViewById(R.id.message).setOnClickListener(this);
        } else if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.cctvzq) {
            setContentView(R.layout.cs_movies_account_cctvzq);
        } else {
            setContentView(R.layout.cs_movies_account);
        }

        // Assigns the inherited report info for this page under page type "Myvoole".
        userActionReportInfo = new UserActionReportInfo("Myvoole");
        init();
    }

    /**
     * Looks up views in whichever layout onCreate set, so every layout must define mainLayout,
     * menuView, title_tv, myaccount, childlock, update, help and download; otherwise a lookup
     * returns null and the next call on it throws.
     */
    private void init() {
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        menuView = findViewById(R.id.menuView);
        // A low-memory value of "1" swaps the background drawables for flat colors; any other
        // value, including null, keeps the drawables.
        if ("1".equals(Config.GetInstance().getIsLowMemory())) {
            mainLayout.setBackgroundColor(EpgColor.mainBg);
            menuView.setBackgroundColor(EpgColor.menuBg);
        } else {
            mainLayout.setBackgroundResource(R.drawable.cs_uicore_movies_bg);
            menuView.setBackgroundResource(R.drawable.cs_uicore_menu_bg);
        }
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());

        ((EntryView) findViewById(R.id.myaccount)).setEntryViewListener(new EntryView.EntryViewListener() {

            @Override
            public void onClick() {
                // Each tile builds a fresh report with its own id, module type "utility" and page
                // type "Myvoole", reports it with action "enter", then starts its target activity;
                // the childlock and update tiles below follow the same steps.
                UserActionReportInfo userActionReportInfo = new UserActionReportInfo();
                userActionReportInfo.id = "Accountnum";
                userActionReportInfo.moduleType = "utility";
                userActionReportInfo.pageType = "Myvoole";

                UserActionReportManager.GetInstance().report(
                        userActionReportInfo, "enter");

                Intent intent = new Intent();
                intent.setClass(AccountActivity.this, MyAccountActivity.class);
                startActivity(intent);
            }

        });
      ((EntryView) findViewById(R.id.childlock)).setEntryViewListener(new EntryView.EntryViewListener() {

		@Override
		public void onClick() {
			  UserActionReportInfo userActionReportInfo = new UserActionReportInfo();
              userActionReportInfo.id = "childLock";
              userActionReportInfo.moduleType = "utility";
              userActionReportInfo.pageType = "Myvoole";

              UserActionReportManager.GetInstance().report(
                      userActionReportInfo, "enter");
			Intent intent = new Intent();
			intent.setClass(AccountActivity.this, ChildLockActivity.class);
			startActivity(intent);
		}
    	  
      });
            ((EntryView) findViewById(R.id.update)).setEntryViewListener(new EntryView.EntryViewListener() {

                @Override
                public void onClick() {
                    UserActionReportInfo userActionReportInfo = new UserActionReportInfo();
                    userActionReportInfo.id = "UpdateDetect";
                    userActionReportInfo.moduleType = "utility";
                    userActionReportInfo.pageType = "Myvoole";

                    UserActionReportManager.GetInstance().report(
                            userActionReportInfo, "enter");
                    Intent intent = new Intent();
                    intent.setClass(AccountActivity.this, CheckUpdateActivity.class);
                    startActivity(intent);
                }

            });
        // Help is handled by onClick rather than by an EntryView listener like the three tiles
        // above.
        findViewById(R.id.help).setOnClickListener(this);


        entryView = (EntryView) findViewById(R.id.download);

        // When downloads are off, the tile is closed and relabelled with the language text and
        // icon; onClick rechecks the same flag and returns early, so a click on this tile then
        // opens nothing.
        if ("1".equals(Config.GetInstance().getNotSupportDownload())) {
            // 不支持下载
            entryView.setClose(true);
            entryView
                    .setImageText(R.string.cs_movies_account_language,
                            R.drawable.cs_movies_account_language);
        } else {
            entryView.setClose(false);
            entryView.setImageText(R.string.cs_movies_account_download,
                    R.drawable.cs_movies_account_download);
        }
        entryView.setOnClickListener(this);
    }

    @Override
    protected void doHandleMessage(Message msg) {
        switch (msg.what) {
            case HAS_ORDER_RECORD:
                Toast.makeText(this, "已经订购", 3000).show();
                break;
            case NO_ORDER_RECORD:
                orderAnli();
                break;
        }
    }

    @Override
    protected void execGC() {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int ID = v.getId();

        if (ID == R.id.myaccount) {
            intent.setClass(this, MyAccountActivity.class);
            startActivity(intent);
        } else if (ID == R.id.childlock) {
            intent.setClass(this, ChildLockActivity.class);
            startActivity(intent);
        } else if (ID == R.id.message) {
            // On Anli the message view checks order records instead of opening the message center.
            if (Config.OemType.getOemType(Config.GetInstance().getOemType()) == Config.OemType.Anli) {
                getOrderRecord();
            } else {
                intent.setClass(this, MessageCenterActivity.class);
                startActivity(intent);
            }

        } else if (ID == R.id.help) {
            intent.setClass(this, HelpActivity.class);
            startActivity(intent);
        } else if (ID == R.id.update) {
            intent.setClass(this, CheckUpdateActivity.class);
            startActivity(intent);

        } else if (ID == R.id.download) {
            if ("1".equals(Config.GetInstance().getNotSupportDownload())) {
                return;
            }
            intent.setClass(this, DownManagerActivity.class);
            startActivity(intent);
            // After opening the download manager, starts the download service only when it is not
            // already running, so a running service is left as it is.
            if (VDownloader.GetInstance().isRunningServices(AccountActivity.this)) {
                LogUtil.d("AccountActivity--------------------->downloadService is run ");
            } else {
                LogUtil.d("AccountActivity--------------------->downloadService not run");
                VDownloader.GetInstance().startDownloadService(AccountActivity.this);
            }
        }
    }

    /**
     * Shows the inherited dialog, then fetches consume info on a new thread. A null result counts
     * as a failed fetch and goes to sendNetFailMessage, an empty list sends NO_ORDER_RECORD, and a
     * non-empty one sends HAS_ORDER_RECORD. The fetch stays off the calling thread, and results
     * come back only as message codes.
     */
    private void getOrderRecord() {
        showDialog();
        new Thread() {
            @Override
            public void run() {
                ConsumeListInfo consumeListInfo = AccountManager.GetInstance().getConsumeInfo();
                if (consumeListInfo == null) {
                    sendNetFailMessage();
                    return;
                }

                // no consume record yet: place the order
                if (CollectionUtil.isEmpty(consumeListInfo.getConsumeList())) {
                    sendMessage(NO_ORDER_RECORD);
                    return;
                }

                sendMessage(HAS_ORDER_RECORD);

            }
        }.start();
    }

    /**
     * Places the order on a new thread with fixed arguments; the outcome is not passed back to
     * this screen.
     */
    private void orderAnli() {
        new Thread() {
            @Override
            public void run() {
                AccountManager.GetInstance().order("70000101_", "414215011601");
            }
        }.start();
    }
}
