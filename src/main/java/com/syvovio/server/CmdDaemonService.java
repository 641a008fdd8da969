/*
 * Runs command lines on a native daemon for system or root callers and returns its reply lines and
 * a result code in a CmdCode. The constructor starts the NativeDaemonConnector on its own thread.
 * That connector later calls onDaemonConnected, and doCommand refuses to reach the daemon until
 * then. Unsolicited daemon events are ignored.
 */
package com.syvovio.server;

import android.content.Context;
import android.os.Binder;
import android.os.Process;

import com.syvovio.system.CmdCode;
import com.syvovio.system.ICmdDaemonService;

public class CmdDaemonService extends ICmdDaemonService.Stub
    implements INativeDaemonConnectorCallbacks {

    static final String VOLD_TAG = "cmdTag";
    static final int MAX_CONTAINERS = 500;
    private Context mContext = null;
    /** Control connection to CMD. */
    private NativeDaemonConnector mConnector;
    /** Set when connection to CMD is ready. */
    private boolean mReady;

    /**
     * Constructs a new CmdDaemonService instance
     * @param context  Binder context for this CmdDaemonService.
     */
    public CmdDaemonService(Context context) {
        mContext = context;
        mConnector = new NativeDaemonConnector(
                    this, "cmddaemon", 1000, VOLD_TAG);
        // Stays false until the connector thread calls onDaemonConnected, so commands sent right
        // after construction get code 500.
        mReady = false;
        Thread thread = new Thread(mConnector, VOLD_TAG);
        thread.start();
    }

    /**
    * send command to the cmd daemon
    * @param command command line passed to the daemon
    */
    @Override
    public CmdCode doCommand(String command)
    {
        // Callers other than system or root get this object back with its fields never set.
        CmdCode resp = new CmdCode();

        /* only system and root callers may run commands */
        if (Binder.getCallingUid() == Process.SYSTEM_UID || Binder.getCallingUid() == 0) {
            if (mReady == true) {
                try {
                    // Blocks the binder thread until the daemon replies; the reply lines become
                    // arrList.
                    resp.arrList = mConnector.doCommand(command);
                    resp.execCode = 0;
                } catch (NativeDaemonConnectorException e) {
                    // The daemon's failure code is passed through, and arrList is left unset.
                    resp.execCode = e.getCode();
                }
            } else {
                /* cmd connect is not ready */
                resp.execCode = 500;
            }
        }
        return resp;
    }

    @Override
    public boolean onEvent(int code, String raw, String[] cooked)
    {
        // Every unsolicited daemon event is dropped without any action.
        return true;
    }

    @Override
    public void onDaemonConnected()
    {
        mReady = true;
    }
}
