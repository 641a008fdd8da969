/*
 * Provides one process-wide client for the daemon service registered as "DmtCmd". doCommand keeps
 * the returned CmdCode in a field, and getExecCode and getCmdString read that stored result. They
 * must therefore follow the matching doCommand with no other doCommand in between, which
 * CHPackageCmdService ensures by synchronizing.
 */
package com.syvovio.system;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Slog;

import java.util.ArrayList;

public class CmdDaemonManager
{
  static final String TAG = "cmdManager";
  static final Object sInstanceSync = new Object();
  private static CmdDaemonManager sInstance = null;
  private CmdCode cmdcode = null;
  private Context mContext;
  private ICmdDaemonService mService = null;

  public CmdDaemonManager(Context context, ICmdDaemonService service)
  {
    this.mContext = context;
    this.mService = service;
    Slog.e("cmdManager", "cmd daemon manager");
  }

  public static CmdDaemonManager getInstance(Context context)
  {
    synchronized (sInstanceSync)
    {
      // The binder is looked up only on the first call, and the context from that call is the one
      // kept.
      if (sInstance == null)
      {
        IBinder binder = ServiceManager.getService("DmtCmd");
        ICmdDaemonService service = ICmdDaemonService.Stub.asInterface(binder);
        sInstance = new CmdDaemonManager(context, service);
      }
      CmdDaemonManager manager = sInstance;
      return manager;
    }
  }

  public CmdCode doCommand(String cmd)
  {
    try
    {
      this.cmdcode = this.mService.doCommand(cmd);
    }
    catch (RemoteException e)
    {
      Slog.e("cmdManager", "RemoteException in getAccessoryList", e);
      // Clearing the stored result makes getExecCode report -1 for this failure instead of a
      // status left over from an earlier command.
      this.cmdcode = null;
    }
    return this.cmdcode;
  }

  /**
   * Returns -1 when there is no result or execCode is -1. Otherwise the status comes from the
   * second word of the last line. For example, a last line of "s 0" gives 0, "s 2" gives -1, and
   * "s x" hits NumberFormatException and gives -1.
   */
  public int getExecCode()
  {
    if (this.cmdcode == null)
      return -1;
    if (this.cmdcode.execCode == -1)
      return -1;
    if (this.cmdcode.arrList != null)
    {
      int len = this.cmdcode.arrList.size();
      try
      {
        // the last output line holds the exit status as its second word
        int code = Integer.parseInt(this.cmdcode.arrList.get(len - 1).split(" ")[1]);
        if (code != 0)
          return -1;
      }
      catch (NumberFormatException e)
      {
        return -1;
      }
    }
    return 0;
  }

  /**
   * Returns null when the result holds only the status line. Otherwise it drops that last line and
   * strips the first word from each remaining line, so ["o abc", "s 0"] becomes ["abc"].
   */
  public ArrayList<String> getCmdString()
  {
    if ((this.cmdcode == null) || (this.cmdcode.arrList == null) || (this.cmdcode.arrList.size() == 1))
      return null;
    int len = this.cmdcode.arrList.size();
    ArrayList<String> lines = new ArrayList<String>();
    // every line but the trailing status line, without its leading word
    for (int i = 0; i < len - 1; i++)
      lines.add(this.cmdcode.arrList.get(i).split(" ", 2)[1]);
    return lines;
  }
}
