/*
 * Feeds a list of MessageInfo into a ListView with one MessageItemView row per message, showing
 * its subject, sender and start date, and tints alternate rows.
 */
package com.mirono.epg.accountlib.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mirono.epg.corelib.model.account.MessageInfo;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<MessageInfo> data = null;

	/**
	 * Row count taken when the adapter is built; later changes to the list do not change getCount.
	 */
	private int len = 0;

	/**
	 * data must not be null, because its size is read at once.
	 */
	public MessageAdapter(List<MessageInfo> data) {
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
		if (convertView != null) {
			// Each row's tag holds the row view itself, set when the row was created, so a
			// recycled view is reused as it is.
			convertView = (MessageItemView) convertView.getTag();
		} else {
			convertView = new MessageItemView(parent.getContext());
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			((MessageItemView) convertView).setTag(convertView);
		}

		// 偶数行使用半透明背景
		if (position % 2 == 0) {
			((MessageItemView) convertView).setBg(Color.parseColor("#26ffffff"));
		} else {
			((MessageItemView) convertView).setBg(Color.TRANSPARENT);
		}
		String theme = data.get(position).getSubject();
		String sender = data.get(position).getFrom();
		String date = data.get(position).getStartdate();

		((MessageItemView) convertView).setData(theme, sender, date);
		return convertView;
	}

}
