package com.mirono.epg.corelib.ui.view;

/**
 * Callbacks from MovieView. Positions are cell indices on the current page, and page numbers are
 * 1-based.
 */
public interface MovieViewListener {

	/**
	 * 选中项
	 * 
	 * @param item
	 * @param position
	 */
	public void onItemSelected(MovieItem item, int position);

	/**
	 * 跳到页码页
	 * 
	 * @param pageNo
	 */
	public void onGotoPage(int pageNo);

	/**
	 * 播放
	 * 
	 * @param item
	 */
	public void onPlay(MovieItem item);

}
