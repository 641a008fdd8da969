/*
 * Picks which detail view to build for a Detail. Its stype and template decide the class, and in
 * one case the template on the Detail is rewritten.
 */
package com.mirono.epg.view.movies.detail;

import android.content.Context;

import com.mirono.epg.corelib.model.movie.Detail;

public class DetailViewFactory {

    public static BaseDetailView getIDetailView(Context context, com.mirono.epg.corelib.model.movie.Detail movieDetail) {
        BaseDetailView view;
        // 是否为电视剧
        if ("1".equals(movieDetail.getStype())) {
            if ("7".equals(movieDetail.getTemplate())) {
                view = new DetailVarietyView(context);
            } else if ("9".equals(movieDetail.getTemplate())) {
                view = new DetailVarietyView(context);
            } else if ("15".equals(movieDetail.getTemplate())) {
                view = new SeriesTempletView(context);
            } else if ("0".equals(movieDetail.getTemplate())) {
                view = new SingleDetailsView(context);
            } else if ("1".equals(movieDetail.getTemplate())) {
                view = new SeriesTempletView(context);
            } else {
                // An unknown or null template is rewritten to "1" before building, so later code
                // that reads the template sees the standard series value.
                movieDetail.setTemplate("1");
                view = new SeriesTempletView(context);
            }
        } else {
            view = new DetailNormalView(context);
        }
        return view;
    }
}
