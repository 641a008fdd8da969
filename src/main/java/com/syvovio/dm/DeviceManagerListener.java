package com.syvovio.dm;

/**
 *@hide
 *
 *Device Manager EventListener Class.
 */
public interface DeviceManagerListener {
	    /**
	     * Called when an event occurs.
	     * 
	     * @param event
	     *            the event that occurred
	     */
	    void onEvent(DeviceManagerEvent event);
}
