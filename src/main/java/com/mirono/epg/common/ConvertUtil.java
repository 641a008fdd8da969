/*
 * Maps catalogue models to the MovieItem view objects shown in lists. Films are mapped by their
 * type code, and film classes by their name and large image. Both methods keep the input order and
 * produce one item per element.
 */
package com.mirono.epg.common;

import android.text.TextUtils;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtil {
	
	public static List<MovieItem> changeFilmListToItemList(
			List<Film> filmList,boolean isHor) {
		List<MovieItem> list = new ArrayList<MovieItem>();

		for (int i = 0; i < filmList.size(); i++) {
			MovieItem item = new MovieItem();
			Film film = filmList.get(i);
			
			// Types "7" and "9" use the short name and the subject, and "7" also shows the show
			// time. Each text field gets a two-space prefix.
			if ("7".equals(film.getMType())) {
				item.id = film.getMid();
				item.imgUrl = film.getImgUrl();
				item.movieName ="  "+ film.getMname();
				item.hint = "  "+film.getSubject();
				item.hint1 = "  "+film.getMshowtime();
				LogUtil.d("film.getMshowtime()----》"+film.getMshowtime());
			}else if ("9".equals(film.getMType())) {
				item.id = film.getMid();
				item.imgUrl = film.getImgUrl();
				item.movieName ="  "+ film.getMname();
				item.hint = "  "+film.getSubject();
			}else if ("24".equals(film.getMType())&&isHor) {
				item.id = film.getMid();
				item.imgUrl = film.getImgUrlB();
				item.movieName ="  "+ film.getMname();
			}else if ("25".equals(film.getMType())&&isHor) {
				item.id = film.getMid();
				item.imgUrl = film.getImgUrlB();
				item.movieName ="  "+ film.getMname();
			}else {
				item.id = film.getMid();
				item.imgUrl = film.getImgUrl();
				item.movieName = film.getFilmName();
				String count=film.getContentCount();
				String currentCount=film.getContentTrueCount();
				// 当前content总数大于1，说明有多集
				if(!TextUtils.isEmpty(count)&&!TextUtils.isEmpty(currentCount)){
					int countInt=Integer.parseInt(count);
					if(countInt>1)
					{   
						//当前实际总数
						
						int currentInt=Integer.parseInt(currentCount);

						if(countInt!=currentInt){
							item.hint = "更新至"+currentCount+"集";
						}
					}
				}
			}
			list.add(item);
		}
		return list;
	}

	public static List<MovieItem> changeFilmClassListToItemList(
			List<FilmClass> filmClassList) {
		List<MovieItem> list = new ArrayList<MovieItem>();

		for (int i = 0; i < filmClassList.size(); i++) {
			MovieItem item = new MovieItem();
			item.movieName = filmClassList.get(i).getFilmClassName();
			item.imgUrl = filmClassList.get(i).getBigImgUrl();
			list.add(item);
		}
		return list;
	}
}
