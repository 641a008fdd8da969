/*
 * Parses an ad service XML reply into this object in one pass. Each constructor builds an
 * XmlPullParser over its input and walks the events, copying the text of top-level tags into
 * fields and building ADPos and ADMediaInfo objects from nested adpos and mediainfo elements.
 * Local variables hold the current position and media item, so child tags attach to the most
 * recent ones. Element order matters: status must come before adinfo, adinfo before adpos, and
 * mediainfo must sit inside adpos.
 */
package com.mirono.epg.player.ad.vo;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 广告服务返回xml数据
 */
public class ADResponse implements Serializable {

    private static final long serialVersionUID = 8709617107416582989L;

    /**
     * 请求序列号
     */
    public String reqno;

    /**
     * 节目播放URL
     */
    public String play_url;

    /**
     * 节目ID
     */
    public String pid;

    public String delaytime;

    public String delaydeduct;

    /**
     * 状态码
     */
    public String status;

    /**
     * 描述
     */
    public String resultdesc;

    public String priview;

    public String reporturl;

    public String usercache;

    /**
     * CDN类型
     */
    public String cdntype;

    /**
     * 广告位列表
     */
    public List<ADPos> adPoses;

    /**
     * 广告信息更新时间
     */
    public String etime;

    public String adversion = null;

    /**
     * Parsing happens inside the constructor, so malformed XML or a read failure propagates and no
     * object is returned.
     */
    public ADResponse(String xml) throws XmlPullParserException, IOException {
        parserResponse(xml);
    }

    public ADResponse(InputStream in) throws XmlPullParserException,
            IOException {
        parserResponse(in);
    }

    @Override
    public String toString() {
        return "ADResponse [reqno=" + reqno + ", play_url=" + play_url
                + ", pid=" + pid + ", delaytime=" + delaytime
                + ", delaydeduct=" + delaydeduct + ", status=" + status
                + ", resultdesc=" + resultdesc + ", adPoses=" + adPoses
                + ", etime=" + etime + "]";
    }

    private ADResponse parserResponse(InputStream in)
            throws XmlPullParserException, IOException {
        XmlPullParser xpp = getPullParser(in);
        return parserResponse(xpp);
    }

    private ADResponse parserResponse(String xml)
            throws XmlPullParserException, IOException {
        XmlPullParser xpp = getPullParser(xml);
        return parserResponse(xpp);
    }

    /**
     * Each start tag is compared against every known name; nextText reads a text-only element and
     * leaves the parser on its end tag, which next() then moves past.
     */
    private ADResponse parserResponse(XmlPullParser xpp)
            throws XmlPullParserException, IOException {
        // response always refers to this, so the returned value is the object being filled, and
        // the constructors ignore it.
        ADResponse response = this;
        ADPos pos = null;
        ADMediaInfo media = null;
        // True while the current adpos is position 701; it decides where source text goes and
        // whether media is also kept in adMediaInfos.
        boolean isStartPos = false;
        int eventType = xpp.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                System.out.println("Start document");
            } else if (eventType == XmlPullParser.START_TAG) {
                System.out.println("Start tag " + xpp.getName());
                String tagname = xpp.getName();

                if ("priview".equals(xpp.getName())) {
                    response.priview = xpp.nextText();
                }

                if ("response".equals(tagname)) {
                    response = this;
                }

                if ("reqno".equals(tagname)) {
                    response.reqno = xpp.nextText();
                }

                if ("play_url".equals(tagname)) {
                    response.play_url = xpp.nextText();
                    Log.d("sj", "------response.play_url------------->>"
                            + response.play_url);
                }

                if ("delaytime".equals(tagname)) {
                    response.delaytime = xpp.nextText();
                }

                if ("delaydeduct".equals(tagname)) {
                    response.delaydeduct = xpp.nextText();
                }

                if ("usercache".equals(tagname)) {
                    response.usercache = xpp.nextText();
                }

                if ("reporturl".equals(tagname)) {
                    response.reporturl = xpp.nextText();
                }

                if ("status".equals(tagname)) {
                    response.status = xpp.nextText();
                }

                if ("pid".equals(tagname)) {
                    response.pid = xpp.nextText();
                }

                if ("resultdesc".equals(tagname)) {
                    response.resultdesc = xpp.nextText();
                }

                if ("etime".equals(tagname)) {
                    response.etime = xpp.nextText();
                }

                // Only status 0 or 4 creates the position list; any other status, or a status not
                // yet read, stops parsing here, leaves adPoses null and leaves later tags unread.
                if ("adinfo".equals(tagname)) {
                    response.adversion = xpp.getAttributeValue(null, "version");
                    if (response.status != null
                            && ("0".equals(response.status) || "4"
                                    .equals(response.status))) {
                        response.adPoses = new ArrayList<ADPos>();
                        response.cdntype = xpp.getAttributeValue(null,
                                "cdntype");
                    } else {
                        return response;
                    }
                }

                // Appends to adPoses, so an accepted adinfo must come first; the pos attribute
                // must be present because it is compared directly.
                if ("adpos".equals(tagname)) {
                    pos = new ADPos();
                    pos.adcount = xpp.getAttributeValue(null, "adcount");
                    pos.pos = xpp.getAttributeValue(null, "pos");
                    pos.alllength = xpp.getAttributeValue(null, "alllength");

                    // Example: with cdntype 3, pos 701 and alllength 30, alllength becomes 0,
                    // adMediaInfos is created and isStartPos is set; pos 702 keeps alllength 30
                    // and gets no adMediaInfos.
                    if (pos.pos.equals("701")) {
                        isStartPos = true;
                        if (response.cdntype != null
                                && "3".equals(response.cdntype)) {
                            pos.alllength = "0";
                        }
                        pos.adMediaInfos = new ArrayList<ADMediaInfo>();
                    } else {
                        isStartPos = false;
                    }
                    pos.starttime = xpp.getAttributeValue(null, "starttime");

                    pos.mediaInfos = new ArrayList<ADMediaInfo>();
                    response.adPoses.add(pos);

                }

                // Attaches to the current pos, so mediainfo must sit inside an adpos.
                if ("mediainfo".equals(tagname)) {
                    media = new ADMediaInfo();
                    media.amid = xpp.getAttributeValue(null, "amid");
                    media.content = xpp.getAttributeValue(null, "content");
                    media.format = xpp.getAttributeValue(null, "format");
                    media.length = xpp.getAttributeValue(null, "length");
                    media.type = xpp.getAttributeValue(null, "type");
                    media.serialNo = xpp.getAttributeValue(null, "serialNo");
                    media.hreflink = xpp.getAttributeValue(null, "hreflink");
                    media.name = xpp.getAttributeValue(null, "name");
                    // With cdntype 3 or no cdntype the element's text is not read, leaving data
                    // for a source child; otherwise nextText expects text only, so child tags
                    // there would raise an XmlPullParserException.
                    if (response.cdntype != null
                            && !"3".equals(response.cdntype)) {
                        media.data = xpp.nextText();
                        Log.d("sj", "------ mediaInfo.data------->>"
                                + media.data);
                    }

                    // Under position 701 one object goes into both lists, so a change shows
                    // through either list.
                    if (isStartPos)
                        pos.adMediaInfos.add(media);
                    pos.mediaInfos.add(media);

                }

                // Writes into the media item last opened, so it must sit inside mediainfo; at
                // position 701 the text becomes source, elsewhere it replaces data.
                if ("source".equals(tagname)) {
                    if (isStartPos) {
                        media.source = xpp.nextText();
                    } else {
                        media.data = xpp.nextText();
                    }
                }

                // Also writes into the current media item, so it must sit inside mediainfo.
                if ("reportvalue".equals(tagname)) {
                    media.reportvalue = xpp.nextText();
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                String tagname = xpp.getName();
                System.out.println("End tag " + xpp.getName());
                // Clearing these at end tags detaches later child tags; when nextText has consumed
                // a mediainfo end tag, media stays set until the next mediainfo replaces it.
                if ("mediainfo".equals(tagname)) {
                    media = null;
                }
                if ("adpos".equals(tagname)) {
                    pos = null;
                }

            }

            eventType = xpp.next();
        }
        return response;
    }

    /**
     * A Reader is supplied, so the InputStreamReader's charset, the platform default (UTF-8 on
     * Android), decides decoding rather than any encoding in the XML declaration.
     */
    private XmlPullParser getPullParser(InputStream in)
            throws XmlPullParserException {
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = parserFactory.newPullParser();
        xpp.setInput(new InputStreamReader(in));
        return xpp;
    }

    private XmlPullParser getPullParser(String xml)
            throws XmlPullParserException {
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = parserFactory.newPullParser();
        // The string is encoded with the default charset and declared to the parser as UTF-8; on
        // Android the two are the same.
        xpp.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
        return xpp;
    }

}
