/*
 * Singleton that reads and writes settings values, choosing the backing store from each key's
 * prefix. UNDEFINE keys are ignored. PREF keys and keys with any unmatched prefix go to
 * LocalDataPreference. PROV keys go to Settings.Secure through the context's ContentResolver. The
 * int and string paths use the same prefix tests in the same order. Because of that, the UNDEFINE
 * check must stay first.
 */
package com.syvovio.inface.net;

import android.content.Context;
import android.provider.Settings;

/**
 * 系统数据读取,同时维持本地数据持久化
 * 
 */
public class DataPreference
{
  private final String             TAG = "AllDataAcceser";
  private static DataPreference   dataSave;
  private Context                  mContext;
  private LocalDataPreference     localDataSave;

  private DataPreference(Context context)
  {
    mContext = context;
    // Takes the local store from the same first context, so both stores are bound when the
    // singleton is built.
    localDataSave = LocalDataPreference.getInstance(mContext);
  }

  /**
   * Only the first caller's context is kept. Later context arguments are ignored.
   */
  public static synchronized DataPreference getInstance(Context context)
  {
    if (dataSave == null)
    {
      dataSave = new DataPreference(context);
    }
    return dataSave;
  }

  public void saveIntValue(String itemID, int value)
  {
    if (itemID.startsWith("UNDEFINE"))
    {
      return;
    }
    else if (itemID.startsWith("PREF"))
    {
      localDataSave.saveIntValue(itemID, value);
    }
    else if (itemID.startsWith("PROV"))
    {
      // Writing Settings.Secure requires the secure-settings permission. Without it, putInt throws
      // SecurityException, which is not caught here.
      Settings.Secure.putInt(mContext.getContentResolver(), itemID, value);
    }
    else
    {
      localDataSave.saveIntValue(itemID, value);
    }
  }

  public int readIntValue(String itemID, int defValue)
  {
    // UNDEFINE keys return -1 rather than defValue. defValue is used only on the PROV branch,
    // because the local reads take no default.
    int ret = -1;
    if (itemID.startsWith("UNDEFINE"))
    {
      return ret;
    }
    else if (itemID.startsWith("PREF"))
    {
      ret = localDataSave.readIntValue(itemID);
    }
    else if (itemID.startsWith("PROV"))
    {
      // Returns defValue when the setting is absent or not a valid integer.
      ret = Settings.Secure.getInt(mContext.getContentResolver(), itemID, defValue);
    }
    else
    {
      ret = localDataSave.readIntValue(itemID);
    }
    return ret;
  }

  public void saveStrValue(String itemID, String value)
  {
    if (itemID.startsWith("UNDEFINE"))
    {
      return;
    }
    else if (itemID.startsWith("PREF"))
    {
      localDataSave.saveStrValue(itemID, value);
    }
    else if (itemID.startsWith("PROV"))
    {
      Settings.Secure.putString(mContext.getContentResolver(), itemID, value);
    }
    else
    {
      localDataSave.saveStrValue(itemID, value);
    }
  }

  public String readStrValue(String itemID, String defValue)
  {
    // UNDEFINE returns defValue. A missing PROV setting, however, makes getString return null, not
    // defValue.
    String ret = defValue;
    if (itemID.startsWith("UNDEFINE"))
    {
      return ret;
    }
    else if (itemID.startsWith("PREF"))
    {
      ret = localDataSave.readStrValue(itemID);
    }
    else if (itemID.startsWith("PROV"))
    {
      ret = Settings.Secure.getString(mContext.getContentResolver(), itemID);
    }
    else
    {
      ret = localDataSave.readStrValue(itemID);
    }
    return ret;
  }

}
