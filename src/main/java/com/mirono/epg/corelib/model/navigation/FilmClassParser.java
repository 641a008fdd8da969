package com.mirono.epg.corelib.model.navigation;

import com.mirono.epg.corelib.model.movie.FilmListParser;
import com.mirono.tvutils.BaseParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of categories or topics:
 * 
 * <pre>
 * &lt;FilmClassList status="1" message="" count="12" page="1" pagesize="8"&gt;
 *   &lt;FilmClass channelId="" channelCode="" filmClassName="" filmClassUrl="" template="" mtype=""
 *     smallImgUrl="" bigImgUrl=""/&gt;
 * &lt;/FilmClassList&gt;
 * </pre>
 * 
 * Each attribute of FilmClass is stored in the field of the same name.
 */
public class FilmClassParser extends BaseParser {

    private FilmClassAndPageInfo info;

    public FilmClassAndPageInfo getInfo() {
        return info;
    }

    @Override
    public void parse(XmlPullParser xpp) throws Exception {
        int event = xpp.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if ("FilmClassList".equals(xpp.getName())) {
                    info = new FilmClassAndPageInfo();
                    info.filmList = new ArrayList<FilmClass>();
                    info.status = xpp.getAttributeValue(null, "status");
                    info.message = xpp.getAttributeValue(null, "message");
                    int count = toInt(xpp.getAttributeValue(null, "count"));
                    int pageSize = toInt(xpp.getAttributeValue(null, "pagesize"));
                    info.pageIndex = toInt(xpp.getAttributeValue(null, "page"));
                    if (count > 0 && pageSize > 0) {
                        info.pageCount = (count + pageSize - 1) / pageSize;
                    }
                } else if ("FilmClass".equals(xpp.getName()) && info != null) {
                    FilmClass filmClass = new FilmClass();
                    FilmListParser.setFields(filmClass, xpp);
                    info.filmList.add(filmClass);
                }
            }
            event = xpp.next();
        }
    }

    private static int toInt(String value) {
        return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
    }
}
