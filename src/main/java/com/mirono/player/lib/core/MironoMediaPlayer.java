/*
 * Wraps a swappable player inside a RelativeLayout and drives playback through it. Each prepare
 * variant first picks a player type, which may swap the play report. Request variants then store
 * the request parameters in fields and start a background GetUrlTask. That task asks AuthManager
 * for an Ad and hands the result, on the UI thread, to prepare(Ad), which either reports an error
 * to the listener or builds the player for the chosen type and passes it the ad XML. Variants that
 * already have a URL or ad XML skip the request and go straight to the player, while the playback
 * controls and getters forward to the current player and return neutral values when none exists.
 */
package com.mirono.player.lib.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.RelativeLayout;

import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.tvutils.LogUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Children of this layout belong to the current player: initPlayer removes all views before it
 * hands this layout to a newly built player.
 */
public class MironoMediaPlayer extends RelativeLayout {

    /**
     * Passed as both the error code and the HTTP status code in onError when the play URL request
     * returns null or a failed Ad.
     */
    private static final int PLAY_AUTH_ERROR = -1001;
    /**
     * When cdnType equals this value, the full on-demand prepare picks the EPG_SOHU player type
     * instead of EPG_MIRONO.
     */
    private static final String CP_TYPE_SOHU = "2";
    /**
     * Play URL and interface versions sent by the short prepareLive overload and by time-shift and
     * playback requests; the on-demand prepare sends empty strings instead.
     */
    private static final String PLAY_URL_VERSION = "2.0";
    private static final String AUTH_INTERFACE_VERSION = "3.0";
    /**
     * ChargePlay makes GetUrlTask append a charge flag to the Base64 downUrl before each request;
     * Preview sends downUrl as stored.
     */
    public enum PlayType {
        Preview, ChargePlay
    }

    public static final String ERROR_PLAYER = "0194100001";// 播放器内部出现异常
    public static final String ERROR_PLAY_AUTH_FAIL = "0191100007";// 鉴权接口未请求到数据
    public static final String ERROR_PLAY_AUTH_ERROR = "0191100008";// 鉴权接口失败

    /**
     * Request parameters for the next play URL request. setPlayData writes all of them together on
     * the caller's thread, and GetUrlTask reads them from its background thread on each loop pass,
     * so a newer prepare call can replace them while a request is running.
     */
    private String mMid = null;
    private String mSid = null;
    private String mFid = null;
    private String mPid = null;
    private String mPtype = null;
    private String mDownUrl = null;
    private String mMtype = null;
    private String mAdCache = null;
    private String mIspid = null;
    private String mCoderate = null;
    private String mMediumtype = null;
    private String mEpgid = null;
    private String mCpid = null;
    private String mCdnType = null;
    private String mAdversion = null;
    private String mStoreType = null;
    private String mAdurl = null;

    /**
     * Mostly live request fields: prepareLive fills them from its arguments, the on-demand path
     * sets them all to empty strings, and time-shift and playback set only the two versions to
     * non-empty values.
     */
    private String mPlayUrlVersion = null;
    private String mAuthInterfaceVersion = null;
    private String mIs3rd = null;
    private String mTracker = null;
    private String mBkeUrl = null;
    private String mDataType = null;
    private String mProto = null;
    private String mResourceId = null;

    /**
     * Only the full on-demand prepare can store ChargePlay; every other path stores Preview.
     */
    private PlayType mChargeType = PlayType.Preview;
    /**
     * Both values go to initReport only when setPlayerType creates a report, so they must be set
     * before the prepare call that creates that report to reach it.
     */
    private String apkVersionCode = "0";
    private String appid = "-1";
    private Context mContext = null;
    /**
     * mPlayerType is the type requested by the latest prepare, and mCurrentPlayerType is the type
     * of the player actually built. They differ between setPlayerType and initPlayer, and release
     * clears mCurrentPlayerType so the next prepare builds a new player.
     */
    private MironoPlayerFactory.PlayerType mCurrentPlayerType = null;
    private MironoPlayerFactory.PlayerType mPlayerType = null;
    private GetUrlTask mGetUrlTask = null;
    private IPlayer mPlayer = null;
    private IPlayReport mReport = null;
    private MironoMediaPlayerListener mMironoMediaPlayerListener = null;
    /**
     * Set in onPreExecute and cleared when the request ends, is cancelled or delivers its result.
     * While it is true, startGetUrlTask starts nothing and relies on the running task's loop to
     * pick up the newly stored fields.
     */
    private boolean isGetUrlTaskRunning = false;

    public MironoMediaPlayer(Context context) {
        super(context);
        init(context);
    }

    public MironoMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MironoMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * 设置VooleMediaPlayer监听器
     * 
     * @param l
     */
    public void setMediaPlayerListener(MironoMediaPlayerListener l) {
        // The listener reaches a player only when initPlayer builds one, so replacing it later
        // does not change the listener held by the existing player, although prepare(Ad) uses the
        // new one for errors.
        mMironoMediaPlayerListener = l;
    }

    /**
     * 设置apk版本号
     * 
     * @param apkVersionCode
     */
    public void setApkVersionCode(String apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
    }

    /**
     * 设置appid
     * 
     * @param appid
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * 准备普通播放
     * 
     * @param url
     *            播放URL
     */
    public void prepareNormal(String url) {
        // Hands the URL straight to the player without a play URL request; the report is set
        // before prepare so that initPlayer passes the matching report to a new player.
        setPlayerType(MironoPlayerFactory.PlayerType.NORMAL);
        prepare(url);
    }

    /**
     * 准备EPG点播播放
     * 
     * @param adxml
     *            广告
     * @param mid
     * @param fid
     * @param epgid
     * @param cpid
     * @param cdnType
     */
    public void prepareEpgXml(String adxml, String mid, String fid,
            String epgid, String cpid, String cdnType) {
        setPlayerType(MironoPlayerFactory.PlayerType.EPG_MIRONO);
        // The ad XML is already known here, so only the auth start is reported; this path fetches
        // no Ad, so this class reports no auth end for it.
        if (mReport != null) {
            mReport.notifyPlayAuthStart(mid, fid, epgid, cpid, cdnType, null,
                    null, null);
        }
        prepare(adxml);
    }

    /**
     * 准备直播（XML模式）
     * 
     * @param adxml
     * @param channelCode
     */
    public void prepareLiveXml(String adxml, String channelCode) {
        // Live counterpart of prepareEpgXml: the auth start carries only the channel code.
        setPlayerType(MironoPlayerFactory.PlayerType.LIVE_MIRONO);
        if (mReport != null) {
            mReport.notifyPlayAuthStart(null, null, null, null, null,
                    channelCode, null, null);
        }
        prepare(adxml);
    }

    /**
     * 设置播放器需要的数据
     * 
     * @param mid
     * @param sid
     * @param fid
     * @param pid
     * @param playtype
     * @param downUrl
     * @param mtype
     * @param adCache
     * @param ispid
     * @param coderate
     * @param mediumtype
     * @param epgid
     * @param cpid
     * @param cdnType
     * @param adversion
     * @param storeType
     * @param adurl
     * @param chargeType
     */
    private void setPlayData(String mid, String sid, String fid, String pid,
            String playtype, String downUrl, String mtype, String adCache,
            String ispid, String coderate, String mediumtype, String epgid,
            String cpid, String cdnType, String adversion, String storeType,
            String adurl, String playUrlVersion, String authInterfaceVersion,
            String is3rd, String tracker, String bkeUrl, String dataType,
            String proto, String resourceId, PlayType chargeType) {
        // Overwrites every request field at once, nulls included, so no value from an earlier
        // request carries over into the next one.
        this.mMid = mid;
        this.mSid = sid;
        this.mFid = fid;
        this.mPid = pid;
        this.mPtype = playtype;
        this.mDownUrl = downUrl;
        this.mMtype = mtype;
        this.mAdCache = adCache;
        this.mIspid = ispid;
        this.mCoderate = coderate;
        this.mMediumtype = mediumtype;
        this.mEpgid = epgid;
        this.mCpid = cpid;
        this.mCdnType = cdnType;
        this.mAdversion = adversion;
        this.mStoreType = storeType;
        this.mAdurl = adurl;

        this.mPlayUrlVersion = playUrlVersion;
        this.mAuthInterfaceVersion = authInterfaceVersion;
        this.mIs3rd = is3rd;
        this.mTracker = tracker;
        this.mBkeUrl = bkeUrl;
        this.mDataType = dataType;
        this.mProto = proto;
        this.mResourceId = resourceId;
        this.mChargeType = chargeType;
    }

    private void startGetUrlTask() {
        // At most one task runs at a time. A prepare made while a request is in flight only stores
        // new fields, and the loop in doInBackground repeats the request if fid changed, so the
        // newest data is requested without a second task.
        if (!isGetUrlTaskRunning) {
            mGetUrlTask = new GetUrlTask();
            mGetUrlTask.execute();
        }
    }

    /**
     * 准备EPG点播播放
     * 
     * @param mid
     * @param sid
     * @param fid
     * @param downUrl
     * @param mtype
     */
    public void prepare(String mid, String sid, String fid, String downUrl,
            String mtype) {
        // Defaults to Preview and nulls for all the extra fields. The cdnType is therefore null,
        // so the EPG_MIRONO player is chosen.
        prepare(mid, sid, fid, null, null, downUrl, mtype, null, null, null,
                null, null, null, PlayType.Preview);
    }

    /**
     * 准备EPG点播播放
     * 
     * @param mid
     * @param sid
     * @param fid
     * @param pid
     * @param ptype
     * @param downUrl
     * @param mtype
     */
    public void prepare(String mid, String sid, String fid, String pid,
            String ptype, String downUrl, String mtype) {
        // Same as the full overload with Preview and null ispid, coderate, mediumtype, epgid, cpid
        // and cdnType, so EPG_MIRONO is chosen.
        prepare(mid, sid, fid, pid, ptype, downUrl, mtype, null, null, null,
                null, null, null, PlayType.Preview);
    }

    /**
     * 准备EPG点播播放
     * 
     * @param mid
     * @param sid
     * @param fid
     * @param pid
     * @param playtype
     * @param downUrl
     * @param mtype
     * @param ispid
     * @param coderate
     * @param mediumtype
     * @param epgid
     * @param cpid
     * @param cdnType
     * @param chargeType
     */
    public void prepare(String mid, String sid, String fid, String pid,
            String playtype, String downUrl, String mtype, String ispid,
            String coderate, String mediumtype, String epgid, String cpid,
            String cdnType, PlayType chargeType) {
        // The type is chosen first so that setPlayerType can replace mReport before
        // notifyPlayAuthStart uses it. Example: cdnType "2" selects EPG_SOHU, while null or any
        // other value selects EPG_MIRONO.
        if (CP_TYPE_SOHU.equals(cdnType)) {
            setPlayerType(MironoPlayerFactory.PlayerType.EPG_SOHU);
        } else {
            setPlayerType(MironoPlayerFactory.PlayerType.EPG_MIRONO);
        }
        // The ad version and EPG ad request URL come from the ad SDK singleton and are stored with
        // the request, then passed to getPlayUrl with the other fields.
        String adversion = VAdSDK.getInstance().getAdVersion();
        LogUtil.d("prepare-->adversion-->"+adversion);
        String adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid, fid, "", mtype);
        LogUtil.d("prepare-->adurl-->"+adurl);
        if (mReport != null) {
            mReport.notifyPlayAuthStart(mid, fid, epgid, cpid, cdnType, null,
                    null, null);
        }
        // The mtype argument is used for both the ad request URL and the play URL request. The
        // version and live fields are empty strings, not nulls.
        setPlayData(mid, sid, fid, pid, playtype, downUrl, mtype, "",
                ispid, coderate, mediumtype, epgid, cpid, cdnType, adversion,
                null, adurl, "", "", "", "", "", "", "", "", chargeType);
        startGetUrlTask();
    }

    /**
     * 准备直播
     * 
     * @param channelCode
     * @param channelName
     * @param is3rd
     * @param tracker
     * @param bkeUrl
     * @param dataType
     * @param proto
     */
    public void prepareLive(String channelCode, String channelName,
            String is3rd, String tracker, String bkeUrl, String dataType,
            String proto) {
        // Fills in the ad version, the live ad request URL and the two fixed interface versions,
        // then delegates to the full overload.
        String adversion = VAdSDK.getInstance().getAdVersion();
        LogUtil.d("prepareLive-->adversion-->"+adversion);
        String adurl = VAdSDK.getInstance().getLiveAdRequestUrl("", "", "", "");
        LogUtil.d("prepareLive-->adurl-->"+adurl);
        prepareLive(channelCode, channelName, adversion, adurl,
                PLAY_URL_VERSION, AUTH_INTERFACE_VERSION, is3rd, tracker,
                bkeUrl, dataType, proto);
    }

    /**
     * 准备直播
     * 
     * @param channelCode
     * @param channelName
     * @param adversion
     * @param adurl
     * @param playUrlVersion
     * @param authInterfaceVersion
     * @param is3rd
     * @param tracker
     * @param bkeUrl
     * @param dataType
     * @param proto
     */
    public void prepareLive(String channelCode, String channelName,
            String adversion, String adurl, String playUrlVersion,
            String authInterfaceVersion, String is3rd, String tracker,
            String bkeUrl, String dataType, String proto) {
        // Live requests send a fixed mid, sid and pid of "1" and identify the channel through fid
        // instead.
        setPlayerType(MironoPlayerFactory.PlayerType.LIVE_MIRONO);
        String mid = "1";
        String sid = "1";
        String fid = "";
        try {
            // fid is the URL-encoded channel code and name joined by an underscore. For example,
            // code "A1" and name "News Live" give "A1_News+Live"; if encoding throws, fid stays
            // empty.
            fid = URLEncoder.encode(channelCode + "_" + channelName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String pid = "1";
        // doInBackground compares ptype with "1000" to decide whether to pre-download the returned
        // play URL.
        String playtype = "1000";
        String downUrl = null;
        String mtype = null;
        String adCache = null;
        String ispid = null;
        String coderate = null;
        String mediumtype = null;
        String epgid = null;
        String cpid = null;
        String cdnType = null;
        String storeType = null;
        if (mReport != null) {
            // Reports a stop for whatever was playing before it reports the new auth start.
            mReport.notifyStop(0);
            mReport.notifyPlayAuthStart(null, null, null, null, null,
                    channelCode, null, null);
        }
        // channelName is stored as resourceId, and the ad version and ad URL come from the
        // arguments.
        setPlayData(mid, sid, fid, pid, playtype, downUrl, mtype, adCache,
                ispid, coderate, mediumtype, epgid, cpid, cdnType, adversion,
                storeType, adurl, playUrlVersion, authInterfaceVersion, is3rd,
                tracker, bkeUrl, dataType, proto, channelName, PlayType.Preview);
        startGetUrlTask();
    }

    /**
     * 准备时移
     * @param channelCode 频道编码
     * @param channelName 频道名称
     * @param stime  时移开始时间
     */
    public void prepareTimeShift(String channelCode,String channelName,String stime){
        // Time-shift reuses the live player type and the live fid encoding but sends its own
        // playtype and no ad data, and it reports no auth start to mReport.
        setPlayerType(MironoPlayerFactory.PlayerType.LIVE_MIRONO);
        String mid = "1";
        String sid = "1";
        String fid = "";
        try {
            fid = URLEncoder.encode(channelCode + "_" + channelName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String pid = "1";
        String playtype = "1100";
        String downUrl = null;
        String mtype = null;
        String adCache = null;
        String ispid = null;
        String coderate = null;
        String mediumtype = null;
        String epgid = null;
        String cpid = null;
        String cdnType = null;
        String adversion = null;
        String storeType = null;
        String adurl = null;
        String tracker = "";
        // downUrl is a query string of the start time and the user's oemid, Base64-encoded without
        // line breaks. For example, stime "100" and oemid "7" become the Base64 of
        // "stime=100&ext=oid:7".
        downUrl = "stime="+stime + "&ext=oid:" + AuthManager.GetInstance().getUser().getOemid();
        downUrl = Base64.encodeToString(downUrl.getBytes(), Base64.NO_WRAP);
        setPlayData(mid, sid, fid, pid, playtype, downUrl, mtype, adCache,
                ispid, coderate, mediumtype, epgid, cpid, cdnType, adversion,
                storeType, adurl, PLAY_URL_VERSION, AUTH_INTERFACE_VERSION, "", tracker,
                "", "", "", "", PlayType.Preview);
        startGetUrlTask();
    }
    
    /**
     * 准备回看
     * @param channelCode 频道编码
     * @param channelName 频道名称
     * @param stime 回看开始时间
     * @param etime 回看结束时间
     */
    public void preparePlayBack(String channelCode,String channelName,String stime,String etime){
        // Playback has its own player type, so switching to it from live or time-shift replaces
        // the report here and the player in initPlayer.
        setPlayerType(MironoPlayerFactory.PlayerType.PLAYBACK_MIRONO);
        String mid = "1";
        String sid = "1";
        String fid = "";
        try {
            fid = URLEncoder.encode(channelCode + "_" + channelName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String pid = "1";
        String playtype = "1500";
        String downUrl = null;
        String mtype = null;
        String adCache = null;
        String ispid = null;
        String coderate = null;
        String mediumtype = null;
        String epgid = null;
        String cpid = null;
        String cdnType = null;
        String adversion = null;
        String storeType = null;
        String adurl = null;
        String tracker = "";
        // The auth start for playback also carries the requested time range.
        if (mReport != null) {
            mReport.notifyPlayAuthStart(null, null, null, null, null,
                    channelCode, stime, etime);
        }
        
        // Same encoding as time-shift with an etime part added. For example, stime "100", etime
        // "200" and oemid "7" encode "stime=100&etime=200&ext=oid:7".
        downUrl = "stime="+stime +"&etime="+etime+ "&ext=oid:" + AuthManager.GetInstance().getUser().getOemid();
        downUrl = Base64.encodeToString(downUrl.getBytes(), Base64.NO_WRAP);
        setPlayData(mid, sid, fid, pid, playtype, downUrl, mtype, adCache,
                ispid, coderate, mediumtype, epgid, cpid, cdnType, adversion,
                storeType, adurl, PLAY_URL_VERSION, AUTH_INTERFACE_VERSION, "", tracker,
                "", "", "", "", PlayType.Preview);
        startGetUrlTask();
    }

    /**
     * Runs the play URL request off the UI thread and delivers the resulting Ad, or null, to
     * prepare(Ad) on the UI thread.
     */
    private class GetUrlTask extends AsyncTask<String, Integer, Ad> {

        @Override
        protected void onPreExecute() {
            LogUtil.d("GetUrlTask-->onPreExecute");
            isGetUrlTaskRunning = true;
        }

        @Override
        protected Ad doInBackground(String... params) {
            LogUtil.d("GetUrlTask-->doInBackground");
            isGetUrlTaskRunning = true;
            Ad ad = null;
            // The loop overwrites these first reads before they are used, so only the values from
            // the last pass reach the request.
            String mid = MironoMediaPlayer.this.mMid;
            String sid = MironoMediaPlayer.this.mSid;
            String fid = MironoMediaPlayer.this.mFid;
            String pid = MironoMediaPlayer.this.mPid;
            String ptype = MironoMediaPlayer.this.mPtype;
            String downUrl = MironoMediaPlayer.this.mDownUrl;
            String mtype = MironoMediaPlayer.this.mMtype;
            String adCache = MironoMediaPlayer.this.mAdCache;
            String ispid = MironoMediaPlayer.this.mIspid;
            String coderate = MironoMediaPlayer.this.mCoderate;
            String mediumtype = MironoMediaPlayer.this.mMediumtype;
            String epgid = MironoMediaPlayer.this.mEpgid;
            String cpid = MironoMediaPlayer.this.mCpid;
            String cdnType = MironoMediaPlayer.this.mCdnType;
            String adversion = MironoMediaPlayer.this.mAdversion;
            String storeType = MironoMediaPlayer.this.mStoreType;
            String adurl = MironoMediaPlayer.this.mAdurl;

            String playUrlVersion = MironoMediaPlayer.this.mPlayUrlVersion;
            String authInterfaceVersion = MironoMediaPlayer.this.mAuthInterfaceVersion;
            String is3rd = MironoMediaPlayer.this.mIs3rd;
            String tracker = MironoMediaPlayer.this.mTracker;
            String bkeUrl = MironoMediaPlayer.this.mBkeUrl;
            String dataType = MironoMediaPlayer.this.mDataType;
            String proto = MironoMediaPlayer.this.mProto;
            String resourceId = MironoMediaPlayer.this.mResourceId;

            PlayType chargeType = MironoMediaPlayer.this.mChargeType;
            // 请求期间播放数据被改动时，用最新的数据重新请求
            do {
                mid = MironoMediaPlayer.this.mMid;
                sid = MironoMediaPlayer.this.mSid;
                fid = MironoMediaPlayer.this.mFid;
                pid = MironoMediaPlayer.this.mPid;
                ptype = MironoMediaPlayer.this.mPtype;

                downUrl = MironoMediaPlayer.this.mDownUrl;

                mtype = MironoMediaPlayer.this.mMtype;
                adCache = MironoMediaPlayer.this.mAdCache;
                ispid = MironoMediaPlayer.this.mIspid;
                coderate = MironoMediaPlayer.this.mCoderate;
                mediumtype = MironoMediaPlayer.this.mMediumtype;
                epgid = MironoMediaPlayer.this.mEpgid;
                cpid = MironoMediaPlayer.this.mCpid;
                cdnType = MironoMediaPlayer.this.mCdnType;
                adversion = MironoMediaPlayer.this.mAdversion;
                storeType = MironoMediaPlayer.this.mStoreType;
                adurl = MironoMediaPlayer.this.mAdurl;
                playUrlVersion = MironoMediaPlayer.this.mPlayUrlVersion;
                authInterfaceVersion = MironoMediaPlayer.this.mAuthInterfaceVersion;
                is3rd = MironoMediaPlayer.this.mIs3rd;
                tracker = MironoMediaPlayer.this.mTracker;
                bkeUrl = MironoMediaPlayer.this.mBkeUrl;
                dataType = MironoMediaPlayer.this.mDataType;
                proto = MironoMediaPlayer.this.mProto;
                resourceId = MironoMediaPlayer.this.mResourceId;

                chargeType = MironoMediaPlayer.this.mChargeType;
                // The charge flag is applied to the local copy on each pass, so the stored
                // mDownUrl keeps its original form and is never flagged twice.
                if (chargeType == PlayType.ChargePlay) {
                    downUrl = changeDownUrlToCharge(downUrl);
                }
                LogUtil.d("GetUrlTask--->start getplayurl");
                // Synchronous call on the background thread; its Ad supplies the status, play URL,
                // auth code, result text and ad XML that prepare(Ad) uses, or it returns null.
                ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid,
                        ptype, downUrl, mtype, adCache, ispid, coderate,
                        mediumtype, epgid, cpid, cdnType, adversion,
                        storeType, adurl, playUrlVersion, authInterfaceVersion,
                        is3rd, tracker, bkeUrl, dataType, proto, resourceId);
                // Only a changed fid triggers another pass. If a newer prepare stored the same fid
                // with other fields changed, the Ad for the older fields is returned.
                LogUtil.d("GetUrlTask-->fid-->"+fid);
                LogUtil.d("GetUrlTask-->mFid-->"+MironoMediaPlayer.this.mFid);
            } while (!fid.equals(MironoMediaPlayer.this.mFid));
            
            isGetUrlTaskRunning = false;
            // For a live request with status "0", the play URL goes to the proxy for pre-download
            // on a separate thread, so the Ad is returned without waiting for it.
            if ("1000".equals(ptype)) {
                // 直播加速
                if (ad != null && "0".equals(ad.getStatus())) {
                    final String url = ad.getPlayUrl();
                    new Thread() {
                        public void run() {
                            ProxyManager.GetInstance().preDownloadUrl(url);
                        }
                    }.start();
                }
            }
            return ad;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            LogUtil.d("GetUrlTask-->onProgressUpdate");
        }

        @Override
        protected void onPostExecute(Ad result) {
            LogUtil.d("GetUrlTask-->onPostExecute");
            isGetUrlTaskRunning = false;
            // release cancels the task with interruption, and a cancelled task drops its result
            // here so no player is built after release.
            if (this.isCancelled()) {
                LogUtil.d("GetUrlTask-->onPostExecute--->isCancelled"
                        + "-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                return;
            }

            // Runs on the UI thread, so prepare(Ad) can build views and call the listener.
            prepare(result);
        }

        @Override
        protected void onCancelled() {
            // Clearing the flag lets the next prepare start a new task after a cancel.
            isGetUrlTaskRunning = false;
            LogUtil.d("GetUrlTask-->onCancelled"
                    + "-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        }
    }

    private String changeDownUrlToCharge(String downUrl) {
        // Decodes the Base64 query, appends "&time=1" and re-encodes without line breaks. For
        // example, the Base64 of "stime=100" becomes the Base64 of "stime=100&time=1".
        byte[] decoded = Base64.decode(downUrl, Base64.DEFAULT);
        String query = new String(decoded);
        String chargeQuery = query + "&time=1";
        return Base64.encodeToString(chargeQuery.getBytes(), Base64.NO_WRAP);
    }

    private void setPlayerType(MironoPlayerFactory.PlayerType type) {
        mPlayerType = type;
        // A new report is created when none exists, when no player has been built yet, or when the
        // type changes; repeated prepares of the same type keep the existing report.
        if (mReport == null || mCurrentPlayerType == null
                || mCurrentPlayerType != mPlayerType) {
            mReport = MironoPlayerFactory.getPlayReport(mPlayerType);
            mReport.initReport(mContext, apkVersionCode, appid);
        }

    }

    /**
     * Fails only when the status is not "0" and the play URL is empty; an Ad with a URL but a
     * non-zero status still goes on to the player.
     */
    private void prepare(Ad ad) {
        if (ad != null) {
            if (!"0".equals(ad.getStatus())
                    && TextUtils.isEmpty(ad.getPlayUrl())) {
                if (mMironoMediaPlayerListener != null) {
                    // Errors reach the listener only when no player exists or it is IDLE; a failed
                    // request made while a player is past IDLE produces no callback.
                    if (mPlayer == null
                            || mPlayer.getCurrentStatus() == IPlayer.Status.IDLE) {// 处于IDLE状态下才抛出异常
                        mMironoMediaPlayerListener.onError(PLAY_AUTH_ERROR,
                                PLAY_AUTH_ERROR, ERROR_PLAY_AUTH_ERROR,
                                ad.getStatus(), ad.getResultdesc());
                    }
                }
            } else {
                // The auth end is reported before the player is prepared with the ad XML.
                if (mReport != null) {
                    mReport.notifyPlayAuthEnd(ad.getPlayUrl(),
                            ad.getAuthCode());
                }
                prepare(ad.getAdxml());
            }
        } else {
            LogUtil.d("prepare-->ad==null");
            // A null Ad is reported as ERROR_PLAY_AUTH_FAIL with status "0000000000" and an empty
            // description, under the same IDLE rule.
            if (mMironoMediaPlayerListener != null) {
                if (mPlayer == null
                        || mPlayer.getCurrentStatus() == IPlayer.Status.IDLE) {// 处于IDLE状态下才抛出异常
                    mMironoMediaPlayerListener.onError(PLAY_AUTH_ERROR,
                            PLAY_AUTH_ERROR, ERROR_PLAY_AUTH_FAIL, "0000000000",
                            "");
                }
            }
        }
    }

    private void prepare(String param) {
        // initPlayer runs first so that mPlayer matches the type chosen by the latest
        // setPlayerType.
        initPlayer();
        if (mPlayer != null) {
            mPlayer.prepare(param);
        }
    }

    private void initPlayer() {
        // Builds a player only when the type changed or after release. The old player is recycled
        // and its views are removed before the new one is initialised with this layout, the
        // listener and the current report.
        if (mCurrentPlayerType == null || mCurrentPlayerType != mPlayerType) {
            if (mPlayer != null) {
                mPlayer.recycle();
            }
            removeAllViews();
            mPlayer = MironoPlayerFactory.getPlayer(mPlayerType);
            mPlayer.initPlayer(this, mContext, mMironoMediaPlayerListener,
                    mReport);
            mCurrentPlayerType = mPlayerType;
        }
    }

    /**
     * 开始播放
     * 
     * @param startTime
     */
    public void start(int startTime) {
        if (mPlayer != null) {
            mPlayer.start(startTime);
        }
    }

    /**
     * 跳转播放
     * 
     * @param startTime
     */
    public void seekTo(int startTime) {
        if (mPlayer != null) {
            mPlayer.seekTo(startTime);
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * 设置循环
     * 
     * @param loop
     */
    public void setLooping(boolean loop) {
        if (mPlayer != null) {
            mPlayer.setLooping(loop);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        // Cancelling keeps a pending request from building a player after release.
        if (mGetUrlTask != null) {
            mGetUrlTask.cancel(true);
        }
        // mReport is dropped together with the player so the next setPlayerType creates a fresh
        // report, and clearing mCurrentPlayerType forces initPlayer to build a new player.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mReport = null;
        }
        mCurrentPlayerType = null;
    }

    /**
     * 获取当前播放的播放位置
     * 
     * @return
     */
    public int getCurrentPosition() {
        // Returns 0 when no player exists; getDuration, getVideoHeight and getVideoWidth do the
        // same.
        int pos = 0;
        if (mPlayer != null) {
            pos = mPlayer.getCurrentPosition();
        }
        return pos;
    }

    /**
     * 获取视频的时长
     * 
     * @return
     */
    public int getDuration() {
        int dur = 0;
        if (mPlayer != null) {
            dur = mPlayer.getDuration();
        }
        return dur;
    }

    /**
     * 获取当前状态
     * 
     * @return
     */
    public IPlayer.Status getCurrentStatus() {
        // Returns IDLE when no player exists, which is also the state in which prepare(Ad) reports
        // errors.
        IPlayer.Status status = IPlayer.Status.IDLE;
        if (mPlayer != null) {
            status = mPlayer.getCurrentStatus();
        }
        return status;
    }

    /**
     * 按键
     * 
     * @param keyCode
     * @return
     */
    public boolean onKeyDown(int keyCode) {
        // Returns false when no player exists; otherwise the player's own result is returned.
        boolean result = false;
        if (mPlayer != null) {
            result = mPlayer.onKeyDown(keyCode);
        }
        return result;
    }

    /**
     * 获取视频高度
     * @return
     */
    public int getVideoHeight() {
        int result = 0;
        if (mPlayer != null) {
            result = mPlayer.getVideoHeight();
        }
        return result;
    }

    /**
     * 获取视频宽度
     * @return
     */
    public int getVideoWidth() {
        int result = 0;
        if (mPlayer != null) {
            result = mPlayer.getVideoWidth();
        }
        return result;
    }
    
    /**
     * 设置音量
     * @param L
     * @param R
     */
    public void setVolume(float L, float R) {
        if (mPlayer != null) {
            mPlayer.setVolume(L,R);
        }
    }
}
