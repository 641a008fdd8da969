package com.mirono.playerlib.view;

import java.util.List;

/** Supplies MironoVideoView with the play data of an item and with further pages of items. */
public interface IPlayItemListener {
	PlayMessageInfo getPlayItemData(List<PlayItem> playItemList, int index);

	List<PlayItem> getCurrentPlayItems(int pageNo, int pageSize);
}
