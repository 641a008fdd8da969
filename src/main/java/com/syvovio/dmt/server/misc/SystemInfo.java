/*
 * Gathers device facts: the CPU name and kernel version parsed from the first line of the kernel's
 * proc files, RAM figures from /proc/meminfo, the sizes of /data and /system via StatFs, and the
 * Android release. It also reads the model and firmware-tag system properties, and writes the
 * model together with two logo properties. Most read failures are caught and logged, and the
 * method then returns a default such as 0 or "Unavailable". Callers share one instance from
 * getInstance.
 */
package com.syvovio.dmt.server.misc;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemInfo {

  public static final String SYSMODEL_PROP_NAME = "persist.sys.model";
  public static final String FRAMETAG_PROP_NAME = "ro.build.firmwaretag";
  public static final String SYS_LOGO_SET_USERSEL = "sys.logo.set.usersel";
  public static final String SYS_LOGO_SET_STATUS = "sys.logo.set.status";
  public static final String MOD_SYVOVIO = "syvovio";
  public static final String MOD_OBONI = "oboni";
  public static final String MOD_CHIQ = "chiq";
  public static final String TAG_CN5502ICS = "CN5502ICS";
  
  private final String TAG = "WG_SystemInfo";
  private static SystemInfo sysInfo = null;
  private static final String FILENAME_PROC_VERSION = "/proc/version";
  private static final String FILENAME_MEM_INFO = "/proc/meminfo";
  private static final String FILENAME_CPU_INFO = "/proc/cpuinfo";
  private static final String FILENAME_DATA = "/data";
  private static final String FILENAME_SYSTEM = "/system";

  private Context mContext;

  private SystemInfo(Context context){
    mContext = context;
    init();
  }

  private void init(){
    
  }

  /**
   * Created lazily under the class lock; the context from the first call is kept and later
   * contexts are ignored.
   */
  public synchronized static SystemInfo getInstance(Context context){
    if(sysInfo == null){
      sysInfo = new SystemInfo(context);
    }
    return sysInfo;
  }

  /**
   * Reads linenum lines and returns the last one read, so 1 gives the first line and 0 or less
   * returns "" without reading. The reader is closed in finally, and IOException goes to the
   * caller.
   */
  private String readLine(String filename, int linenum) throws IOException {
    BufferedReader reader = new BufferedReader(new FileReader(filename), 256);
    try {
      String line = "";
      for(int i = linenum; i > 0; i --){
            line = reader.readLine();
      }
      return line;
    } finally {
      reader.close();
    }
  }

  private String getFormattedCpuInfo(){
    String cpuInfo = "ArmV7";
    try{
      cpuInfo  = readLine(FILENAME_CPU_INFO,1);
      // Captures the first word after a "key : " separator, e.g. "Processor : ARMv7 Processor rev
      // 0" gives "ARMv7". With no match the whole first line is returned; "ArmV7" survives only if
      // reading throws first.
      Pattern p = Pattern.compile("\\w+\\s+:\\s+(\\w+)\\s+");
      Matcher m = p.matcher(cpuInfo);
      if(m.find()){
        cpuInfo = m.group(1);
      }
    }catch(Exception e){
      e.printStackTrace();
    }
    return cpuInfo;
  }

  private String getFormattedKernelVersion() {
      String procVersionStr;

      try{
        procVersionStr = readLine(FILENAME_PROC_VERSION,1);
        final String PROC_VERSION_REGEX = "\\w+\\s+" + /* ignore: Linux */
                    "\\w+\\s+" + /* ignore: version */
                    "([^\\s]+)\\s+" + /* group 1: 2.6.22-omap1 */
                    "\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+" + /* group 2: (xxxxxx@xxxxx.constant) */
                  "\\((?:[^(]*\\([^)]*\\))?[^)]*\\)\\s+" + /* ignore: (gcc ..) */
                    "([^\\s]+)\\s+" + /* group 3: #26 */
                    "(?:PREEMPT\\s+)?" + /* ignore: PREEMPT (optional) */
                    "(.+)"; /* group 4: date */

        Pattern p = Pattern.compile(PROC_VERSION_REGEX);
        Matcher m = p.matcher(procVersionStr);

        if (!m.matches()) {
          Log.e(TAG, "Regex did not match on /proc/version: " + procVersionStr);
          return "Unavailable";
        } else if (m.groupCount() < 4) {
          Log.e(TAG, "Regex match on /proc/version only returned " + m.groupCount()
                  + " groups");
          return "Unavailable";
        } else {
          // Joins the groups into three lines, e.g. "3.0.8\nuser@host #1\nTue ...".
          return (new StringBuilder(m.group(1)).append("\n").
              append(m.group(2)).append(" ").append(m.group(3)).append("\n")
              .append(m.group(4))).toString();
        }
      } catch (IOException e) {
        Log.e(TAG,
            "IO Exception when getting kernel version for Device Info screen",
            e);

        return "Unavailable";
      }
  }

  /**
   * Returns the first digit run with whitespace on both sides, e.g. "MemTotal:      2048000 kB"
   * gives 2048000. Null, empty or number-free text gives 0, and so does a number too large for
   * int, after its parse error is logged.
   */
  private int getIntegerValue(String text){
    String strGet = "0";
    int ret = 0;
    if(text == null || text.equals("")){
      return ret;
    }

    try{
      final String regex = "\\s+(\\d+)\\s+";
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(text);
      if(m.find()){
        strGet = m.group(1);
      }
      ret = Integer.parseInt(strGet);
    }catch(Exception e){
      e.printStackTrace();
    }
    return ret;
  }

  public String getCpuInfo(){
    return getFormattedCpuInfo();
  }

  /**
   * On Linux the first meminfo line is MemTotal, in kB. If reading fails, "0" has no surrounding
   * whitespace, so the fallback in getIntegerValue yields 0.
   */
  public int getRamTotal(){
    String strRamTotal = "0";
    try{
      strRamTotal  = readLine(FILENAME_MEM_INFO,1);
    }catch(Exception e){
      e.printStackTrace();
    }
    return getIntegerValue(strRamTotal);
  }

  public int getRamFree(){
    String strRamFree = "0";
    try{
      strRamFree  = readLine(FILENAME_MEM_INFO,2);
    }catch(Exception e){
      e.printStackTrace();
    }
    return getIntegerValue(strRamFree);
  }

  public String getKernelVersion(){
    return getFormattedKernelVersion();
  }

  /**
   * Byte counts from the StatFs helpers are divided by 1024 and cast to int. For example,
   * 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, returned as 4,000,000.
   */
  public int getUserDataTotal(){
    return (int)(fetch_disk_info(FILENAME_DATA) / 1024);
  }

  public int getUserDataFree(){
    return (int)(fetch_disk_free_info(FILENAME_DATA) / 1024);
  }
  public int getSysDataTotal(){
    return (int)(fetch_disk_info(FILENAME_SYSTEM) / 1024);
  }

  /**
   * Block size times total block count for the file system holding disk_name; any exception is
   * logged and gives 0.
   */
  private long fetch_disk_info(String disk_name){
    long ret = 0;
    try{
      StatFs stat = new StatFs(disk_name);
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getBlockCount();
      ret = blockSize * availableBlocks; 
    }catch(Exception e){
      e.printStackTrace();
    }
    return ret;
  }
  
  /**
   * Uses available blocks, the ones usable by apps, so the result can be lower than total minus
   * used.
   */
  private long fetch_disk_free_info(String disk_name){
    long ret = 0;
    try{
      StatFs stat = new StatFs(disk_name);
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();
      ret = blockSize * availableBlocks; 
    }catch(Exception e){
      e.printStackTrace();
    }
    return ret;
  }

  public int getSysDataFree(){
    return (int)(fetch_disk_free_info(FILENAME_SYSTEM) / 1024);
  }

  public String getAndroidVersion(){
    return Build.VERSION.RELEASE;
  }

  /**
   * Returns 1 only when the model property is exactly "oboni". An unset property defaults to
   * "syvovio" and gives 0.
   */
  public int getOboniType(){
    String sysModel = SystemProperties.get(SYSMODEL_PROP_NAME, MOD_SYVOVIO);
    return sysModel.equals(MOD_OBONI) ? 1:0;
  }

  public String getSysModelString(){
    return SystemProperties.get(SYSMODEL_PROP_NAME, MOD_SYVOVIO);
  }

  /**
   * Only "syvovio", "oboni" and "chiq" are accepted. Each writes the model, a model-specific logo
   * user-selection value and status "4", then returns 1. Any other string writes nothing and
   * returns 0. value must be non-null because equals is called on it.
   */
  public int setSysModelString(String value){
    int ret = 0;
    Log.d(TAG, "setSysModelString " + value);
    if(value.equals(MOD_SYVOVIO)){
      SystemProperties.set(SYSMODEL_PROP_NAME, value);
      SystemProperties.set(SYS_LOGO_SET_USERSEL, "0");
      SystemProperties.set(SYS_LOGO_SET_STATUS, "4");
      ret = 1;
    }else if(value.equals(MOD_OBONI)){
      SystemProperties.set(SYSMODEL_PROP_NAME, value);
      SystemProperties.set(SYS_LOGO_SET_USERSEL, "1");
      SystemProperties.set(SYS_LOGO_SET_STATUS, "4");
      ret = 1;
    }else if(value.equals(MOD_CHIQ)){
      SystemProperties.set(SYSMODEL_PROP_NAME, value);
      SystemProperties.set(SYS_LOGO_SET_USERSEL, "9");
      SystemProperties.set(SYS_LOGO_SET_STATUS, "4");
      ret = 1;
    }
    return ret;
  }

  /**
   * Gives TAG_CN5502ICS when the property is unset or empty.
   */
  public String getFrameTagString(){
    return SystemProperties.get(FRAMETAG_PROP_NAME, TAG_CN5502ICS);
  }
  
}
