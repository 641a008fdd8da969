package com.mirono.epg.corelib.model.movie;

import com.mirono.tvutils.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads one episode of a title:
 * 
 * <pre>
 * &lt;ContentInfo status="1" message=""&gt;
 *   &lt;Content contentIndex="1" fid="" downUrl="(Base64)" is3dvideo="0"/&gt;
 * &lt;/ContentInfo&gt;
 * </pre>
 */
public class ContentInfoParser extends BaseParser {

    private ContentInfo contentInfo;

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    @Override
    public void parse(XmlPullParser xpp) throws Exception {
        int event = xpp.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if ("ContentInfo".equals(xpp.getName())) {
                    contentInfo = new ContentInfo();
                    FilmListParser.setFields(contentInfo, xpp);
                } else if ("Content".equals(xpp.getName()) && contentInfo != null) {
                    contentInfo.content = new Content();
                    FilmListParser.setFields(contentInfo.content, xpp);
                }
            }
            event = xpp.next();
        }
    }
}
