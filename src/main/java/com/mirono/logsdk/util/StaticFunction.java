/*
 * Sleeps the current thread, printing and swallowing any interruption instead of throwing it.
 */
package com.mirono.logsdk.util;

public class StaticFunction {

	public static void sleepIgnoreInterrupt(long l) {
		try {
			Thread.sleep(l);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	

}
