/*
 * Turns a list of RechargeInfo records into RechargeRecordItemView rows. Each record becomes four
 * strings: card number, date, amount in whole yuan, and success or failure.
 */
package com.mirono.epg.accountlib.myaccount;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mirono.epg.corelib.model.account.RechargeInfo;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {

	private List<RechargeInfo> data = null;
	/**
	 * The size is read once at construction, so items added to the same list later do not change
	 * getCount.
	 */
	private int len = 0;

	public RechargeRecordAdapter(List<RechargeInfo> data) {
		this.data = data;
		this.len = this.data.size();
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
		RechargeRecordItemView itemView = null;
		// A recycled row stores itself as its own tag, so the tag is the item view to refill.
		if (convertView != null) {
			itemView = (RechargeRecordItemView) convertView.getTag();
		} else {
			convertView = new RechargeRecordItemView(parent.getContext());
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			itemView = (RechargeRecordItemView) convertView;
			convertView.setTag(itemView);
		}
		String id = data.get(position).getCardno();
		String date = data.get(position).getCreatetime();
		// Keeps only the text before the first "/", e.g. "abc/def" becomes "abc".
		date = date.substring(0, date.indexOf("/"));
		// Integer division by 100 drops the remainder, e.g. a money value of "1999" is shown as
		// 19元.
		String money = Integer.parseInt(data.get(position).getMoney()) / 100
				+ "元";
		String status = null;
		// Only the status "1" counts as success; any other value, null included, shows 失败.
		if ("1".equals(data.get(position).getStatus())) {
			status = "成功";
		} else {
			status = "失败";
		}
		itemView.setData(id, date, money, status);

		return convertView;

	}

}
