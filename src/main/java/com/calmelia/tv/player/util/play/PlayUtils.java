/*
 * Bundles static helpers for a video player with a small stopwatch kept in instance fields. Config
 * readers take ints from the private "config" preferences and strings from the default
 * preferences. HTTP helpers send GET and form POST requests. Request outcomes travel as maps whose
 * "REQ_result_type" entry of 0 marks success. fillPlayData copies an AlbumVideo into a PlayData,
 * and sendLog hands a LogItem to LogService by starting it with an intent. The stopwatch methods
 * share running, startTime and elapsed, and call start before stop so a span is recorded.
 */
package com.calmelia.tv.player.util.play;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.util.app.AppContextHolder;
import com.calmelia.tv.logger.util.SessionTimer;
import com.calmelia.tv.logger.util.logsystem.LogService;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.player.entity.AlbumVideo;
import com.calmelia.tv.player.util.TextToast;
import com.calmelia.tv.player.util.network.HttpHelper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PlayUtils {

    /**
     * A null context or a null or empty key returns -1 instead of defaultValue, so that case looks
     * the same as a stored -1.
     */
    public static int getConfigInt(Context context, String param, int defaultValue) {
        if (context == null || param == null || param.equals("")) {
            return -1;
        }
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return preferences.getInt(param, defaultValue);
    }
    
    

    /**
     * Parses yyyy-MM-dd to local midnight and compares it with the current instant. It returns 1
     * when later and 0 only on an exact millisecond match. Otherwise it returns -1, as it does on
     * parse failure or null input. Today's date usually gives -1, because its midnight is already
     * past.
     */
    public static int compareDateWithToday(String compareDate) {
        int result = -1; //1 > ;0 =  ;-1 <
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = df.parse(compareDate); 
            Date today = new Date();
            
            if (d1.getTime() > today.getTime()) {
                result = 1;
            } else if (d1.getTime() >= today.getTime()) {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * preferenceName is null here, so this returns the default shared preferences, not the
     * "config" file that getConfigInt reads.
     */
    public static SharedPreferences getPreferences(Context context) {
        SharedPreferences perferences;
        String preferenceName = null;
        if (TextUtils.isEmpty(preferenceName)) {
            perferences = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            perferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        }
        return perferences;
    }
    
    /**
     * A null map or an empty key returns null without touching the map, the same result as an
     * absent key.
     */
    public static Object getMapValue(Map<String, Object> map, String key) {
        if(map ==  null || TextUtils.isEmpty(key)) {
            return null;
        }
        
        return map.get(key);
    }
    
    /**
     * Goes through getPreferences, so it reads the default preferences and falls back to deval
     * when the key is absent.
     */
    public static String getConfigString(Context context, String param, String deval) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(param, deval);
    }
    
    /**
     * Decodes the body as GBK only for HTTP 200. A null response, another status or a read error
     * yields null.
     */
    public static String postRequest(Context context,String posturl, List<NameValuePair> params){
        HttpResponse  response = httpPost(posturl, params, 30000);
        String strResult = null;
        if (null != response) {

            try {
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    strResult = EntityUtils.toString(response.getEntity(), "GBK");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strResult;
    }
    
    /**
     * Applies connTimeout to both the connect and socket waits. Any exception returns the empty
     * string rather than null.
     */
    public static String httpGet(String url, int connTimeout, PlayUtils callback) {
        String strResult = "";
        try {
            HttpGet httpGet = new HttpGet(url);

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, connTimeout);
            HttpConnectionParams.setSoTimeout(params, connTimeout);

            HttpHelper.getHttpClient(params);

            strResult = HttpHelper.fetch(httpGet, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strResult;
    }
    
    /**
     * getResultType reads these keys back, and a result_type of 0 is what isResultOk treats as
     * success.
     */
    public static Map<String, Object> buildResultMap(int result_type, Object data) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("REQ_result_type", result_type);
        resultMap.put("REQ_result_data", data);
        return resultMap;
    }

    /**
     * Returns the raw response, or null if building or executing the request throws. Connect and
     * socket timeouts are fixed at 30000 ms, and null params sends no body.
     */
    public static  HttpResponse  httpPost(String posturl,List<NameValuePair> params,int connTimeout){
        HttpResponse response = null;
        try { 
            HttpPost httpPost = new HttpPost(posturl); 
            if (params != null) {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,HTTP.UTF_8); 
                httpPost.setEntity(entity); 
            }

            HttpParams httpParams = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);

            DefaultHttpClient httpClient = HttpHelper.getHttpClient(httpParams);

            response = httpClient.execute(httpPost); 
        } catch (Exception e) {
            e.toString();
        }
        return response;

    }
    
    public static void showNotice(Context context, String notice) {
        TextToast.makeText(context, notice, Toast.LENGTH_LONG).show();
    }
    
    
    /**
     * Clears the existing URLs first so none from a previous video remain. Both arguments must be
     * non-null.
     */
    public static void fillPlayData(PlayData playData, AlbumVideo album) {
        playData.clearUrls();
        playData.putUrl(UrlType.URL_FLUENCY_MPEG4_SINGLE_NET, album.getDownloadurl());
        playData.putUrl(UrlType.URL_FLUENCY_M3U_NET, album.getUrl_nor());
        playData.putUrl(UrlType.URL_HIGH_M3U_NET, album.getUrl_high());
        playData.putUrl(UrlType.URL_SUPER_M3U_NET, album.getUrl_super());
        playData.putUrl(UrlType.URL_ORIGINAL_M3U_NET, album.getUrl_ori());
        playData.setVid(album.getVid());
        playData.setDuration(album.getTime_length());
        playData.setVideoTitle(album.getTv_name());
        playData.setSubjectTitle(album.getSubject_name());
        playData.setVideoOrder(album.getVideo_order());
        playData.seteP(album.geteP());
        
        // An empty time leaves the PlayData field unchanged. A non-numeric time becomes 0 through
        // parseIntSafe: "90" gives 90, but "1:30" gives 0.
        if(!TextUtils.isEmpty(album.getStart_time())) {
            try {
                playData.setTvStatTime(parseIntSafe(album.getStart_time()));
            } catch (NumberFormatException e) {
            } 
        }
        
        if(!TextUtils.isEmpty(album.getEnd_time())) {
            try {
                playData.setTvEndTime(parseIntSafe(album.getEnd_time()));
            } catch (NumberFormatException e) {
            }
        }
        
        // Only the value 1 turns the mobile limit on.
        if(album.getMobileLimit() == 1) {
            playData.setMobileLimit(true);
        } else {
            playData.setMobileLimit(false);
        }
        
        playData.setUrlHtml5(album.getUrl_html5());

    }
    
    /**
     * Fills the item's global and real-time parameters, then passes it as an intent extra to
     * LogService, which does the sending. A null item is ignored.
     */
    public static void sendLog(LogItem log_item) {
        if (log_item != null) {
            log_item.fillGlobleAppParams();
            log_item.fillRealTimeRarams();
            Context context = AppContextHolder.getInstance().getContext();
            Intent mIntent = new Intent();
            mIntent.setClass(context, LogService.class);
            mIntent.setAction("com.sohu.app.logsystem.cmd.log_received");
            mIntent.putExtra("com.sohu.app.logsystem.param.log_item", log_item);
            context.startService(mIntent);
            Log.i("Sohulogsender", "try to send");
            log_item.toString();
        }
        
    }
    
    public static boolean isResultOk(Map<String, Object> resultMap) {
        if (getResultType(resultMap) == 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns 0 for null, non-numeric or out-of-range text: "42" gives 42, while "4x2" and
     * "3000000000" both give 0.
     */
    public static int parseIntSafe(String intStr) {
        int perInt = 0;
        try {
            perInt = Integer.parseInt(intStr);
        } catch (Exception e) {
        }
        
        return perInt;
    }
    
    /**
     * Defaults to 1, so a null map, a missing key or a non-Integer value all count as failure.
     */
    public static int getResultType(Map<String, Object> resultMap) {
        int result_type = 1;
        Object intObj = getMapValue(resultMap, "REQ_result_type");
        if (intObj != null && intObj instanceof Integer) {
            result_type = ((Integer)intObj).intValue();
        } 
        
        return result_type;
    }
    
    /**
     * Plain GET with a 30000 ms timeout and no callback. Failure returns the empty string.
     */
    public static String fetchUrlContent(Context context, String str_url) {

        return httpGet(str_url, 30000, null);
    }
    
    


    /**
     * Turns text shaped yyyy-MM-dd HH:mm:ss followed by a literal ".0" into yyyyMMdd. Null or
     * empty input gives "", and text the pattern rejects comes back unchanged.
     */
    public static String formatDateCompact(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        } else {
            // falls back to the input when it cannot be parsed
            String compactDate = dateString;
            try {
                DateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss'.0'");
                Date date = df.parse(dateString);
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
                compactDate = sf.format(date);
            } catch (java.text.ParseException exception) {
                exception.printStackTrace();
            }

            return compactDate;
        }

    }
    
    /**
     * Null and whitespace-only strings such as "  " both count as blank.
     */
    public static boolean isBlank(String p) {
        return (p == null || p.trim().equals(""));
    }
    
    // ========= 时间统计工具 ========== 
    private boolean running  =false;
    /**
     * running marks an interval that opened at startTime on the SessionTimer clock. elapsed sums
     * the closed intervals, and pauseCount counts effective stop calls and is not cleared by
     * reset.
     */
    private long startTime;
    private long elapsed;
    private int pauseCount  = 0;
    
    private long elapsedSinceStart(){
        return SessionTimer.getElapsedRealtime() - startTime;
    }
    
    /**
     * Drops the accumulated time and opens a new interval at once, so the stopwatch is running
     * afterward.
     */
    public void reset() {
        running = false;
        startTime = 0;
        elapsed = 0;
        start();
        return;
    }
    
    /**
     * Has no effect while already running, so the open interval keeps its start.
     */
    public void start() {
        if(!running){
            running = true;
            startTime = SessionTimer.getElapsedRealtime();
        }
    }
    
    /**
     * Example: starting at clock 1000 and stopping at 1500 adds 500, and a second stop does
     * nothing.
     */
    public void stop(){
        if(running){
            running = false;
            pauseCount++;
            elapsed += elapsedSinceStart();
            SessionTimer.getElapsedRealtime();
        }
    }
    
    /**
     * Returns closed plus open time, then zeroes elapsed and stops, so the next measurement needs
     * start. Continuing the example, a start at 2000 followed by a take at 2300 returns 800.
     */
    public long takeElapsed(){
        long elapsed_millis = elapsed;
        if(running){
            elapsed_millis+=elapsedSinceStart();
            running = false;
        }
        elapsed = 0;
        return elapsed_millis;
    }
    
    /**
     * Gives the same total as takeElapsed but changes no state, so repeated calls keep growing
     * while running.
     */
    public long getElapsed(){
        long elapsed_millis =elapsed;
        if(running){
            elapsed_millis+=elapsedSinceStart();
        }
        return elapsed_millis;
    }

}
