/*
 * Adapts a list of consume records into rows of OrderRecordItemView, turning each record's type,
 * price, order time and service start and end times into display strings. The row count is taken
 * once from the list's size at construction.
 */
package com.mirono.epg.accountlib.myaccount;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mirono.epg.corelib.model.account.ConsumeInfo;

import java.util.List;

public class OrderRecordAdapter extends BaseAdapter {

	private List<ConsumeInfo> data = null;
	/**
	 * Cached size, so later changes to the list do not change what getCount reports.
	 */
	private int len = 0;
	
	public OrderRecordAdapter(List<ConsumeInfo> data) {
		this.data = data;
		len = this.data.size();
	}
	
	
	@Override
	public int getCount() {
		return len;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OrderRecordItemView itemView = null;
		// A recycled row carries itself as its tag, so the cast gives back the same view that was
		// created below.
		if (convertView != null) {
			itemView = (OrderRecordItemView) convertView.getTag();
		} else {
			convertView = new OrderRecordItemView(parent.getContext());
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			itemView = (OrderRecordItemView) convertView;
			convertView.setTag(itemView);
		}
		String type = data.get(position).getType();
		// The price string is parsed as an integer and divided by 100 with integer division, so
		// "1999" gives "19元"; a non-numeric price throws NumberFormatException.
		String price = Integer.parseInt(data.get(position).getPrice()) / 100+ "元";
		String orderTime = data.get(position).getOrderTime();
		// Keeps the text before the last '/', e.g. "a/b/c" becomes "a/b"; the string must contain
		// a '/'.
		orderTime = orderTime.substring(0, orderTime.lastIndexOf("/"));
		String tvstartTime= data.get(position).getServiceStartTime();
		String tvStopTime = data.get(position).getServiceEndTime();
		// This placeholder is shown unless both service times are non-empty; each time is then cut
		// at its last '/' in the same way as orderTime.
		String servicePeriod = "未获取到服务时间";
		if (!TextUtils.isEmpty(tvstartTime)&& !TextUtils.isEmpty(tvStopTime)) {
			tvstartTime = tvstartTime.substring(0,
					tvstartTime.lastIndexOf("/"));
			tvStopTime = tvStopTime.substring(0,
					tvStopTime.lastIndexOf("/"));
			servicePeriod = tvstartTime + "——" + tvStopTime;
		}
		itemView.setData(type,price,orderTime,servicePeriod);
		return convertView;
	}

}
