/*
 * Fetches Haier desk films in two network steps. The fixed service URL returns a widget
 * description parsed by WidgetParser, and the first widget's list URL returns film XML parsed by
 * WidgetFilmParser. Both public methods run the same chain and differ only in which ShowType they
 * keep: "0" for recommendations and "1" for favorites. Each call makes both requests again, with
 * nothing cached between calls.
 */
package com.mirono.epg.cooperation.haier;

import com.mirono.tvutils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class HaierManager {

	private static HaierManager instance = null;
	private final String URL = "http://interface.tvservice.example/b2c/desk/service.php?deskcode=haier";

	private HaierManager() {

	}

	/**
	 * Created lazily on the first call.
	 */
	public static HaierManager GetInstance() {
		if (instance == null) {
			instance = new HaierManager();
		}
		return instance;
	}

	/**
	 * Returns null when either request fails or no widget is parsed, and an empty list when the
	 * film page loads but holds no matching film. Example: films with ShowType 0, 1, 0 give two
	 * entries here and one from getFavoriteMovies, and a film with no ShowType is dropped by both.
	 */
	public List<WidgetFilm> getRecommendMovies() {
		StringBuffer sb = new StringBuffer();
		boolean ret = NetUtil.connectServer(URL, sb);
		if (ret) {
			String httpMessage = sb.toString();
			WidgetParser widgetParser = new WidgetParser();
			widgetParser.setHttpMessage(httpMessage);
			widgetParser.parse();

			ArrayList<Widget> widgets = widgetParser.getWidgetList();
			if (widgets != null && widgets.size() > 0) {

				// Only the first widget's list URL is followed, and any other widgets are ignored.
				String listUrl = widgets.get(0).getListUrl();
				StringBuffer sb1 = new StringBuffer();
				if (NetUtil.connectServer(listUrl, sb1)) {
					httpMessage = sb1.toString();
					WidgetFilmParser filmParser = new WidgetFilmParser(
							httpMessage);
					filmParser.parser();
					List<WidgetFilm> films = filmParser.getList();
					ArrayList<WidgetFilm> mFilms = new ArrayList<WidgetFilm>();
					if (films != null && films.size() > 0) {
						for (int i = 0; i < films.size(); i++) {
							if ("0".equals(films.get(i).getShowType())) {
								mFilms.add(films.get(i));
							}
						}
					}
					return mFilms;
				}
			}
		}
		return null;
	}

	/**
	 * Same flow as getRecommendMovies, but keeps films whose ShowType is "1".
	 */
	public List<WidgetFilm> getFavoriteMovies() {
		StringBuffer sb = new StringBuffer();
		boolean ret = NetUtil.connectServer(URL, sb);
		if (ret) {
			String httpMessage = sb.toString();
			WidgetParser widgetParser = new WidgetParser();
			widgetParser.setHttpMessage(httpMessage);
			widgetParser.parse();

			ArrayList<Widget> widgets = widgetParser.getWidgetList();
			if (widgets != null && widgets.size() > 0) {

				String listUrl = widgets.get(0).getListUrl();
				StringBuffer sb1 = new StringBuffer();
				if (NetUtil.connectServer(listUrl, sb1)) {
					httpMessage = sb1.toString();
					WidgetFilmParser filmParser = new WidgetFilmParser(
							httpMessage);
					filmParser.parser();
					List<WidgetFilm> films = filmParser.getList();
					ArrayList<WidgetFilm> mFilms = new ArrayList<WidgetFilm>();
					if (films != null && films.size() > 0) {
						for (int i = 0; i < films.size(); i++) {
							if ("1".equals(films.get(i).getShowType())) {
								mFilms.add(films.get(i));
							}
						}
					}
					return mFilms;
				}
			}
		}
		return null;
	}

}
