/*
 * Turns film-list XML text into WidgetFilm objects using a pull parser. Each <Film> start tag
 * opens a new film in the shared film field and copies its recognised attributes. Child elements
 * inside that film fill its text fields, and the matching end tag appends the film to list and
 * clears the field. Call parser() after setting the text, then read getList(); the list is rebuilt
 * on every run, and any error ends the run silently while keeping the films finished so far.
 */
package com.mirono.epg.cooperation.haier;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WidgetFilmParser {

	private String httpMessage;

	/**
	 * Result of the last parser() run. It keeps its previous value, null at first, if a run fails
	 * before the start of the document, for example when the text is null.
	 */
	private List<WidgetFilm> list;
	/**
	 * The film being built; it is non-null only between a <Film> start tag and its end tag.
	 */
	private WidgetFilm film;

	public WidgetFilmParser(String httpMessage) {
		this.httpMessage = httpMessage;
	}

	public void setHttpMessage(String httpMessage) {
		this.httpMessage = httpMessage;
	}

	public List<WidgetFilm> getList() {
		return list;
	}

	public void parser() {
		try {
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory
					.newInstance();
			xmlPullParserFactory.setNamespaceAware(true);
			XmlPullParser xpp = xmlPullParserFactory.newPullParser();
			xpp.setInput(new StringReader(httpMessage));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The first event after setInput is START_DOCUMENT, so a fresh list exists
					// before any film is added.
					list = new ArrayList<WidgetFilm>();
					break;
				case XmlPullParser.START_TAG:
					if ("Film".equals(xpp.getName())) {
						// If a <Film> start tag arrives before the previous one has ended, it
						// replaces that film and the unfinished one is lost.
						film = new WidgetFilm();
						int count = xpp.getAttributeCount();
						for (int i = 0; i < count; i++) {
							if ("FilmID".equals(xpp.getAttributeName(i))) {
								film.setFilmID(xpp.getAttributeValue(i));
							} else if ("FilmSize"
									.equals(xpp.getAttributeName(i))) {
								film.setFilmSize(xpp.getAttributeValue(i));
							} else if ("ContentCount".equals(xpp
									.getAttributeName(i))) {
								film.setContentCount(xpp.getAttributeValue(i));
							} else if ("SourceID".equals(xpp
									.getAttributeName(i))) {
								film.setSourceID(xpp.getAttributeValue(i));
							} else if ("Area".equals(xpp.getAttributeName(i))) {
								film.setArea(xpp.getAttributeValue(i));
							} else if ("FilmFormat".equals(xpp
									.getAttributeName(i))) {
								film.setFilmFormat(xpp.getAttributeValue(i));
							} else if ("ImgUrl"
									.equals(xpp.getAttributeName(i))) {
								film.setImgUrl(xpp.getAttributeValue(i));
							} else if ("ImgUrlB".equals(xpp
									.getAttributeName(i))) {
								film.setImgUrlB(xpp.getAttributeValue(i));
							} else if ("Language".equals(xpp
									.getAttributeName(i))) {
								film.setLanguage(xpp.getAttributeValue(i));
							} else if ("SourceName".equals(xpp
									.getAttributeName(i))) {
								film.setSourceName(xpp.getAttributeValue(i));
							} else if ("SourceUrl".equals(xpp
									.getAttributeName(i))) {
								film.setSourceUrl(xpp.getAttributeValue(i));
							} else if ("LongTime".equals(xpp
									.getAttributeName(i))) {
								film.setLongTime(xpp.getAttributeValue(i));
							} else if ("Mark"
									.equals(xpp.getAttributeName(i))) {
								film.setMark(xpp.getAttributeValue(i));
							} else if ("FilmType".equals(xpp
									.getAttributeName(i))) {
								film.setFilmType(xpp.getAttributeValue(i));
							} else if ("Hd".equals(xpp.getAttributeName(i))) {
								film.setHd(xpp.getAttributeValue(i));
							} else if ("Year".equals(xpp.getAttributeName(i))) {
								film.setYear(xpp.getAttributeValue(i));
							} else if ("Mtype"
									.equals(xpp.getAttributeName(i))) {
								film.setMType(xpp.getAttributeValue(i));
							} else if ("Mid".equals(xpp.getAttributeName(i))) {
								film.setMid(xpp.getAttributeValue(i));
							} else if ("DeskType".equals(xpp
									.getAttributeName(i))) {
								film.setDeskType(xpp.getAttributeValue(i));
							} else if ("ShowType".equals(xpp
									.getAttributeName(i))) {
								film.setShowType(xpp.getAttributeValue(i));
							} else if ("Interval".equals(xpp
									.getAttributeName(i))) {
								film.setInterval(xpp.getAttributeValue(i));
							}
						}
					} else if (film != null) {
						if ("ClassName".equals(xpp.getName())) {
							// nextText leaves the parser on this child's end tag, so the checks
							// below see the child's name and fail, and the END_TAG case is never
							// reached for it. A child holding nested markup makes nextText throw,
							// which ends the whole parse.
							film.setClassName(xpp.nextText());
						}
						if ("FilmName".equals(xpp.getName())) {
							film.setFilmName(xpp.nextText());
						}
						if ("Actor".equals(xpp.getName())) {
							film.setActor(xpp.nextText());
						}
						if ("Description".equals(xpp.getName())) {
							film.setDescription(xpp.nextText());
						}
						if ("Director".equals(xpp.getName())) {
							film.setDirector(xpp.nextText());
						}
						if ("WatchFocus".equals(xpp.getName())) {
							film.setWatchFocus(xpp.nextText());
						}
						if ("Introduction".equals(xpp.getName())) {
							film.setIntroduction(xpp.nextText());
						}
					}

					break;
				case XmlPullParser.END_TAG:
					// The null check ignores a stray closing Film tag.
					if ("Film".equals(xpp.getName()) && film != null) {
						list.add(film);
						// Clearing the field keeps later child tags from being written into a film
						// that is already in the list.
						film = null;
					}
					break;
				}

				// Moves past the current event, including a child's end tag left by nextText.
				eventType = xpp.next();
			}
		} catch (Exception e) {
		}
	}

}
