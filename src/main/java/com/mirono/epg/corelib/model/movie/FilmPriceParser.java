/*
 * Walks an XML pull stream and builds one FilmPrice per FilmPrice start tag from its Mid and Price
 * attributes. Entries collect in a list that is created at the start of the document and returned
 * by getList after parse finishes.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.tvutils.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FilmPriceParser extends BaseParser {

    private List<FilmPrice> filmPriceList;

    /**
     * Returns null until parse has reached the start of a document.
     */
    public List<FilmPrice> getList() {
        return filmPriceList;
    }

    public class FilmPrice {
        public String mid;
        public String price;
    }

    /**
     * Holds the entry being filled, from a FilmPrice start tag until the next end tag.
     */
    private FilmPrice filmPrice;

    @Override
    public void parse(XmlPullParser xpp) throws Exception {
        int event = xpp.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {

                case XmlPullParser.START_DOCUMENT:
                    filmPriceList = new ArrayList<FilmPrice>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("FilmPrice".equals(xpp.getName())) {
                        filmPrice = new FilmPrice();
                        int attrCount = xpp.getAttributeCount();
                        for (int i = 0; i < attrCount; i++) {
                            // Attributes with other names are ignored, and a missing attribute
                            // leaves its field null.
                            if ("Mid".equals(xpp.getAttributeName(i))) {
                                filmPrice.mid = xpp.getAttributeValue(i);
                            } else if ("Price".equals(xpp.getAttributeName(i))) {
                                filmPrice.price = xpp.getAttributeValue(i);
                            }
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The first end tag of any name after a FilmPrice start tag adds the entry, so
                    // only attribute data is collected.
                    if (filmPrice != null) {
                        filmPriceList.add(filmPrice);
                        filmPrice = null;
                    }
                    break;
            }
            event = xpp.next();
        }
    }
}
