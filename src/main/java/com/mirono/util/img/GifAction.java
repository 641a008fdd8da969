/*
 * Callback reporting whether parsing succeeded and which frame index the report concerns.
 */
package com.mirono.util.img;

public interface GifAction {
	 public void parseOk(boolean parseStatus,int frameIndex);
}
