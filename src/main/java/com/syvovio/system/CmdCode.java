/*
 * Carries one daemon command result across Binder: the output lines and an exec code. The Parcel
 * constructor reads fields in the same order writeToParcel writes them, list first and then int,
 * and CmdDaemonManager reads the last line as a status line.
 */
package com.syvovio.system;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CmdCode implements Parcelable
{
  public List<String> arrList = new ArrayList<String>();
  /**
   * An empty-constructed instance holds 500 here. getExecCode treats only -1 in this field as a
   * failure on its own.
   */
  public int execCode = 500;

  public static final Parcelable.Creator<CmdCode> CREATOR = new Parcelable.Creator<CmdCode>()
  {
    public CmdCode createFromParcel(Parcel source)
    {
      return new CmdCode(source);
    }

    public CmdCode[] newArray(int size)
    {
      return new CmdCode[size];
    }
  };

  public CmdCode()
  {
  }

  public CmdCode(Parcel source)
  {
    source.readStringList(this.arrList);
    this.execCode = source.readInt();
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeStringList(this.arrList);
    dest.writeInt(this.execCode);
  }
}
