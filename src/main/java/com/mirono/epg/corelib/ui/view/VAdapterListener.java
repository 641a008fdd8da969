/*
 * Declares a single callback, addNewItem, that receives an int index.
 */
package com.mirono.epg.corelib.ui.view;

public interface VAdapterListener {

	
	void addNewItem(int currentIndex);
}
