package com.mirono.epg.cooperation.haier;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetFilmParserTest {

	@Test
	public void readsFilmsAndKeepsThoseFinishedBeforeATruncation() {
		WidgetFilmParser parser = new WidgetFilmParser("<Films>"
				+ "<Film FilmID=\"7\" Mid=\"m7\" ContentCount=\"12\"><FilmName>A</FilmName><Actor>B</Actor></Film>"
				+ "<Film FilmID=\"8\"><FilmName>C</FilmName>");
		parser.parser();
		List<WidgetFilm> films = parser.getList();
		assertEquals(1, films.size());
		assertEquals("7", films.get(0).getFilmID());
		assertEquals("m7", films.get(0).getMid());
		assertEquals("12", films.get(0).getContentCount());
		assertEquals("A", films.get(0).getFilmName());
		assertEquals("B", films.get(0).getActor());
	}
}
