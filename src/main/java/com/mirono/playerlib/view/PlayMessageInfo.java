package com.mirono.playerlib.view;

/** The answer to a play item's data request: status "1" = the item may play, else message. */
public class PlayMessageInfo {
	public String status;
	public String message;
}
