/*
 * Static helpers used by the server: they report the foreground activity and TV state, filter
 * strings, write debug logs gated by one flag, and append timestamped command records to a log
 * file. send maps a command name to the sendCommand enum, and only TVMSGSEND leads to write. write
 * creates the file through creatFile when it is missing, which also runs a chmod through
 * doCommand, and then appends one record. ipToLong and longToIP convert between dotted IPv4 text
 * and a long with the first octet in the lowest byte.
 */
package com.syvovio.dmt.server.misc;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Slog;

import com.syvovio.tvos.common.TVManager;
import com.syvovio.tvos.common.exception.TVManagerNotInitException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Global switch for LogD, LogW and LogE; it is public and mutable, so any caller can turn
     * logging off.
     */
    public static boolean bDebug = true;
    public static final String RECEIVE_FILE = "/tmp/myReceiveLog.log";
    public static String TAG = "WG_Utils";

    /**
     * Takes the top activity of the most recent running task; any exception, including an empty
     * task list, gives an empty string.
     */
    public static String getActivePackageName(Context context) {
        if (context != null) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> lists = activityManager.getRunningTasks(1);
                ActivityManager.RunningTaskInfo info = lists.get(0);
                ComponentName cn = info.topActivity;
                if (cn != null) {
                    return cn.getPackageName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * True only when the foreground class matches one of three fixed class names, ignoring case;
     * an unknown foreground gives an empty name and so false.
     */
    public static boolean IsInTVView(Context mContext) {
        String className = getActiveClassName(mContext);
        if(className.equalsIgnoreCase("com.mediatek.syvovio.menu.activity.MainActivity")
           ||className.equalsIgnoreCase("com.ellismarkov.irrlicht.IrrlichtTest")
           ||className.equalsIgnoreCase("com.syvovio.system.eyeshield.EyeShieldActivity")){
            return true;
        }else{
            return false;
        }
    }

    public static boolean IsInScreenSaverView(Context mContext) {
        String className = getActiveClassName(mContext);
        //要把护眼模式算进去 。
        if(className.equalsIgnoreCase("com.ellismarkov.irrlicht.IrrlichtTest")
           ||className.equalsIgnoreCase("com.syvovio.system.eyeshield.EyeShieldActivity")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * When TVManager is not initialised, this method assumes the main activity is running and
     * returns true.
     */
    public static boolean IsInTView_Main(Context mContext){
        boolean ret;
        try {
            ret=TVManager.getInstance(mContext).getSystemManager().isAtvDtvMainActivityRunning();
        } catch (TVManagerNotInitException e) {
            e.printStackTrace();
            ret=true;
        }
        return ret;
    }

    /**
     * Same lookup as getActivePackageName but returns the class name, with extra null checks; any
     * failure gives an empty string.
     */
    public static String getActiveClassName(Context context){
        if (context != null) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> lists = activityManager.getRunningTasks(1);
                if(lists!=null){
                    ActivityManager.RunningTaskInfo info = lists.get(0);
                    if(info!=null){
                        ComponentName cn = info.topActivity;
                        if (cn != null) {
                            return cn.getClassName();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    /**
     * Any exception from TVManager is treated as not scanning.
     */
    public static boolean scanIsRunning(Context mContext){
        boolean isRun;
        try {
            isRun=TVManager.getInstance(mContext).getTVPlayer().isScanning();
        } catch (Exception e) {
            e.printStackTrace();
            isRun=false;
        }
        return isRun;
    }
    /**
     * 返回截取到有效字符之前的字符串
     * @param str 			原字符串
     * @param patten		特定的字符 以此为分隔点
     * @return String 		字符串(null 不处理直接返回)
     */
    public static String getValidString(String str,String patten){
        if(str==null||str.length()==0)return str;

        if(patten==null)return str;
        int pos=str.indexOf(patten);
        if(pos>=0){
            return str.substring(0,pos);
        }
        return str;
    }
    public static String getCharAndNum(String teststr) {
        if (teststr==null||teststr.length()==0)return teststr;

        // Removes every character except ASCII letters, digits, parentheses and whitespace, for
        // example "A-1(b)!" becomes "A1(b)".
        String testreg = "[^a-zA-Z0-9()\\s]";
        Pattern matchsip = Pattern.compile(testreg);
        teststr = matchsip.matcher(teststr).replaceAll("");

        return teststr;
    }

    /**
     * Output goes through Slog only while bDebug is true.
     */
    public static void LogD(String TAG,String msg){
        if(bDebug)
            Slog.d(TAG,msg);
    }
    public static void LogW(String TAG,String msg){
        if(bDebug)
            Slog.w(TAG,msg);
    }
    public static void LogE(String TAG,String msg){
        if(bDebug)
            Slog.e(TAG,msg);
    }

    /**
     * Appends the fixed content "01|01" to RECEIVE_FILE through send; the context is not read.
     */
    public static void sendNTPCmd(final Context mContext){
        send("TVMSGSEND","01|01");
    }

    public enum sendCommand {
        TVMSGSEND,POST,POSTHUAN,POSTACTIVE,DEMOINIT,DEMOPOST,NOVALUE;

        /**
         * valueOf throws for names that are not constants, and that case maps to NOVALUE.
         */
        public static sendCommand toCommand(String str) {
            try {
                return valueOf(str);
            } catch (Exception ex) {
                return NOVALUE;
            }
        }
    }

    /**
     * The command name is upper-cased first, so "tvmsgsend" also matches TVMSGSEND; other commands
     * do nothing and return 0, while TVMSGSEND returns the result of write.
     */
    public static int send(String strCommand, String content) {
        int nRet = 0;
        LogD(TAG,"-------Input command is-------- " + strCommand);
        switch (sendCommand.toCommand(strCommand.toUpperCase())) {
            case TVMSGSEND:
                nRet=write(RECEIVE_FILE, content, true);
                break;
            default:
                break;

        }
        return nRet;
    }

    private static boolean checkFileExists(String path) {
        boolean bRet = false;
        File f = new File(path);
        if (f.exists() == true) {
            LogD(TAG,"--file---exists----------");
            bRet = true;
        }
        return bRet;
    }

    /**
     * Opens the file in append mode and writes one empty line, so an existing file is not
     * truncated, and then makes it world-writable through doCommand.
     */
    public static void creatFile(String fileName) {
        try {

            FileWriter fw = new FileWriter(fileName, true);
            fw.write("");
            fw.write('\n');
            fw.close();

        } catch (IOException e) {
            LogD(TAG,"--------------error---------------- ");
            e.printStackTrace();
        }
        doCommand("chmod 777 " + fileName);
    }


    /**
     * Runs the command up to 10 times and stops at the first exit code 0, returning 0 on success
     * and -1 after 10 failures; Runtime.exec splits the string on whitespace without a shell.
     */
    public static int doCommand(String chmodCommand) {
        Runtime runtime = Runtime.getRuntime();
        int nProcess = -1;
        Process proc;
        int i = 0;
        for (i = 0; i < 10; i++) {
            try {
                LogD(chmodCommand, "Hi I set command " + chmodCommand);
                proc = runtime.exec(chmodCommand);

                try {
                    nProcess = proc.waitFor();
                } catch (InterruptedException te) {
                    LogD(chmodCommand, "Hi failed--------------");
                }

                if (nProcess == 0) {
                    break;
                } else {
                    // Reset to -1 so that a later interrupted wait does not report success.
                    nProcess = -1;
                    LogD(chmodCommand, "Hi I set chmod failed");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (nProcess == 0) {
            LogD(chmodCommand, "Hi I set chmod succeed" + i);
        }
        return nProcess;
    }

    /**
     * Builds text of the form YYYY-MM-DD:hh:mm:ss| in the default time zone, with each field
     * padded to two digits.
     */
    public static StringBuffer getCurrentTime() {
        Calendar c = null;
        c = Calendar.getInstance(TimeZone.getDefault());

        int mYear = c.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added.
        int mMonth = c.get(Calendar.MONTH)+1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        int mSecond = c.get(Calendar.SECOND);
        StringBuffer mCurTime = new StringBuffer(pad(mYear)).append('-')
                .append(pad(mMonth)).append('-').append(pad(mDay))
                .append(':').append(pad(mHour)).append(':')
                .append(pad(mMinute)).append(':').append(pad(mSecond)).append('|');

        return mCurTime;
    }


    /**
     * Pads single-digit values with a leading zero, for example 7 becomes "07"; values of 10 or
     * more are returned unchanged.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }


    /**
     * Each record is the timestamp, the content and ';', followed by a newline; isAdd chooses
     * between appending and overwriting, and an IOException returns -1.
     */
    public static int write(String fileName, String content, boolean isAdd) {
        int nRet = 0;
        if (checkFileExists(fileName) == false) {
            creatFile(fileName);
        }
        try {
            StringBuffer msChkLog = new StringBuffer(getCurrentTime());
            msChkLog.append(content);
            msChkLog.append(';');

            String wString = msChkLog.toString();
            FileWriter fw = new FileWriter(fileName, isAdd);
            LogD(TAG,"I will write " + msChkLog);
            fw.write(wString);
            fw.write('\n');
            fw.close();
        } catch (IOException e) {
            LogD(TAG,"--------------error---------------- ");
            e.printStackTrace();
            nRet = -1;
        }
        return nRet;
    }

    public  static  long ipToLong(String strIp){
        long[] ip = new long[4];
        int position1 = strIp.indexOf(".");
        int position2 = strIp.indexOf(".", position1 + 1);
        int position3 = strIp.indexOf(".", position2 + 1);
        ip[0] = Long.parseLong(strIp.substring(0, position1));
        ip[1] = Long.parseLong(strIp.substring(position1 + 1, position2));
        ip[2] = Long.parseLong(strIp.substring(position2 + 1, position3));
        ip[3] = Long.parseLong(strIp.substring(position3 + 1));
        return (ip[3] << 24) + (ip[2] << 16) + (ip[1] << 8) + ip[0];
    }


    public static String longToIP(long longIp){
        StringBuffer sb = new StringBuffer("");
        sb.append(String.valueOf((longIp & 0x000000FF)));
        sb.append(".");
        sb.append(String.valueOf((longIp & 0x0000FFFF) >>> 8));
        sb.append(".");
        sb.append(String.valueOf((longIp & 0x00FFFFFF) >>> 16));
        sb.append(".");
        sb.append(String.valueOf(longIp >>> 24));
        return sb.toString();
    }
}
