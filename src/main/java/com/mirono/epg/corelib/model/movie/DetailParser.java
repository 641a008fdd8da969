package com.mirono.epg.corelib.model.movie;

import com.mirono.tvutils.BaseParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the detail of one title:
 * 
 * <pre>
 * &lt;Detail status="1" message="" mid="" mType="" stype="" filmName="" contentUrl="" ...&gt;
 *   &lt;UnEnable&gt;3&lt;/UnEnable&gt;
 * &lt;/Detail&gt;
 * </pre>
 * 
 * Each attribute is stored in the Detail field of the same name; each UnEnable names an episode
 * that is not online.
 */
public class DetailParser extends BaseParser {

    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    @Override
    public void parse(XmlPullParser xpp) throws Exception {
        int event = xpp.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if ("Detail".equals(xpp.getName())) {
                    detail = new Detail();
                    detail.unEnableList = new ArrayList<String>();
                    FilmListParser.setFields(detail, xpp);
                } else if ("UnEnable".equals(xpp.getName()) && detail != null) {
                    detail.unEnableList.add(xpp.nextText());
                }
            }
            event = xpp.next();
        }
    }
}
