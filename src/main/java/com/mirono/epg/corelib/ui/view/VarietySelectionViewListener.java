/*
 * Callbacks from VarietySelectionView for page changes and playing an entry.
 */
package com.mirono.epg.corelib.ui.view;

public interface VarietySelectionViewListener {

	public void onGotoPage(int pageNo);

	public void onPlay(MovieItem movie, int itemIndex);
}
