package com.mirono.epg.corelib.model.movie;

import com.mirono.tvutils.BaseParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of films of the EPG server (category pages, recommendations, topics, series):
 * 
 * <pre>
 * &lt;FilmList status="1" message="" count="25" page="1" pagesize="10"&gt;
 *   &lt;Film mid="" mType="" stype="" filmName="" imgUrl="" sourceUrl="" ... /&gt;
 * &lt;/FilmList&gt;
 * </pre>
 * 
 * Each attribute of Film is stored in the Film field of the same name. Page count is count
 * divided by pagesize, rounded up.
 */
public class FilmListParser extends BaseParser {

    private FilmAndPageInfo filmAndPageInfo;

    public FilmAndPageInfo getFilmAndPageInfo() {
        return filmAndPageInfo;
    }

    @Override
    public void parse(XmlPullParser xpp) throws Exception {
        int event = xpp.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if ("FilmList".equals(xpp.getName())) {
                    filmAndPageInfo = new FilmAndPageInfo();
                    filmAndPageInfo.setFilmList(new ArrayList<Film>());
                    filmAndPageInfo.status = xpp.getAttributeValue(null, "status");
                    filmAndPageInfo.message = xpp.getAttributeValue(null, "message");
                    int count = toInt(xpp.getAttributeValue(null, "count"));
                    int pageSize = toInt(xpp.getAttributeValue(null, "pagesize"));
                    filmAndPageInfo.setPageIndex(toInt(xpp.getAttributeValue(null, "page")));
                    if (count > 0 && pageSize > 0) {
                        filmAndPageInfo.setPageCount((count + pageSize - 1) / pageSize);
                    }
                } else if ("Film".equals(xpp.getName()) && filmAndPageInfo != null) {
                    Film film = new Film();
                    setFields(film, xpp);
                    filmAndPageInfo.getFilmList().add(film);
                }
            }
            event = xpp.next();
        }
    }

    static int toInt(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    /**
     * Stores each attribute of the current start tag in the String field of the same name of
     * bean (or of its super classes); attributes without such a field are skipped.
     */
    public static void setFields(Object bean, XmlPullParser xpp) throws Exception {
        int attrCount = xpp.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            Field field = findField(bean.getClass(), xpp.getAttributeName(i));
            if (field != null && field.getType() == String.class) {
                field.setAccessible(true);
                field.set(bean, xpp.getAttributeValue(i));
            }
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        return null;
    }

    /** Reads a list of Mtype from &lt;MtypeList&gt;&lt;Mtype type="" name=""/&gt;..&lt;/MtypeList&gt;. */
    public static class MtypeParser extends BaseParser {
        private List<Mtype> list;

        public List<Mtype> getList() {
            return list;
        }

        @Override
        public void parse(XmlPullParser xpp) throws Exception {
            int event = xpp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("MtypeList".equals(xpp.getName())) {
                        list = new ArrayList<Mtype>();
                    } else if ("Mtype".equals(xpp.getName()) && list != null) {
                        Mtype mtype = new Mtype();
                        setFields(mtype, xpp);
                        list.add(mtype);
                    }
                }
                event = xpp.next();
            }
        }
    }
}
