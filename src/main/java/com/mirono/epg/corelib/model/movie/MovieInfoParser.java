/*
 * Parses a paged film listing from an XML pull stream. The attributes of a resource element give
 * the total count, the page index and the page size. Each movieinfo element becomes a Film filled
 * from its child elements, with a detail URL looked up from its mid. The films collect in a list
 * that is attached to the result only when the resource end tag arrives. getFilmAndPageInfo is
 * meant to be called after parse and derives the page count from the count and page size kept in
 * fields.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.UrlList;
import com.mirono.tvutils.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MovieInfoParser extends BaseParser {

    /**
     * This stays null until parse reaches the start of a document.
     */
    private FilmAndPageInfo filmAndPageInfo = null;
    private List<Film> list;
    /**
     * count and pageSize are kept here instead of in the result, because the page count is
     * recomputed from them on every getFilmAndPageInfo call.
     */
    private int count = 0;
    private int pageSize = 0;

    public FilmAndPageInfo getFilmAndPageInfo() {
        if (filmAndPageInfo != null) {
            // If either value is zero or negative, no page count is set on the result.
            if (count > 0 && pageSize > 0) {
                int pageCount = 0;
                // The count is rounded up. A count of 45 with a pageSize of 20 gives 45/20 = 2,
                // plus 1, so 3 pages. A count of 40 gives exactly 2 pages.
                if (count % pageSize == 0) {
                    pageCount = count / pageSize;
                } else {
                    pageCount = count / pageSize + 1;
                }
                filmAndPageInfo.setPageCount(pageCount);
            }
        }
        return filmAndPageInfo;
    }

    /**
     * Holds the film being filled between a movieinfo start tag and its end tag; child tags are
     * read only while this is non-null.
     */
    private Film film;

    @Override
    public void parse(XmlPullParser xpp) throws Exception {
        int event = xpp.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {

                case XmlPullParser.START_DOCUMENT:
                    filmAndPageInfo = new FilmAndPageInfo();

                    list = new ArrayList<Film>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("resource".equals(xpp.getName())) {
                        int attrCount = xpp.getAttributeCount();
                        for (int i = 0; i < attrCount; i++) {
                            if ("count".equals(xpp.getAttributeName(i))) {
                                // A non-numeric value makes parseInt throw NumberFormatException,
                                // which propagates out of parse.
                                count = Integer.parseInt(xpp.getAttributeValue(i));
                            } else if ("page".equals(xpp.getAttributeName(i))) {
                                filmAndPageInfo.setPageIndex(Integer
                                        .parseInt(xpp.getAttributeValue(i)));
                            } else if ("pagesize".equals(xpp.getAttributeName(i))) {
                                pageSize = Integer.parseInt(xpp.getAttributeValue(i));
                            }
                        }
                    } else if ("movieinfo".equals(xpp.getName())) {
                        film = new Film();
                    } else if (film != null) {
                        if ("mid".equals(xpp.getName())) {
                            String mid = xpp.nextText();
                            film.setMid(mid);
                            // The detail URL is set only when AuthManager holds a URL list;
                            // otherwise this parser leaves sourceUrl unset.
                            UrlList urlList = AuthManager.GetInstance().getUrlList();
                            if (urlList != null) {
                                String sourceUrl = MovieManager.GetInstance().getDetailUrlFromMid(
                                        mid);
                                film.setSourceUrl(sourceUrl);
                            }
                        }
                        // Each nextText call moves the parser to the child's end tag and the
                        // loop's next call steps past it, so child end tags never reach the
                        // END_TAG case.
                        if ("mtype".equals(xpp.getName())) {
                            film.setMType(xpp.nextText());
                        }
                        if ("cnname".equals(xpp.getName())) {
                            String cnname = xpp.nextText();
                            film.setFilmName(cnname);
                        }
                        if ("stype".equals(xpp.getName())) {
                            film.setStype(xpp.nextText());
                        }
                        if ("watchfocus".equals(xpp.getName())) {
                            film.setWatchFocus(xpp.nextText());
                        }
                        if ("smallposterurl".equals(xpp.getName())) {
                            film.setImgUrl(xpp.nextText());
                        }
                        if ("mname".equals(xpp.getName())) {
                            film.setMname(xpp.nextText());
                        }
                        if ("subject".equals(xpp.getName())) {
                            film.setSubject(xpp.nextText());
                        }
                        if ("mshowtime".equals(xpp.getName())) {
                            film.setMshowtime(xpp.nextText());
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("movieinfo".equals(xpp.getName())) {
                        if (film != null) {
                            list.add(film);
                            film = null;
                        }
                    }
                    // If no resource end tag arrives, the parsed films are never attached to the
                    // result.
                    if ("resource".equals(xpp.getName())) {
                        if (list != null) {
                            filmAndPageInfo.setFilmList(list);
                        }
                    }
                    break;
            }
            event = xpp.next();
        }
    }
}
