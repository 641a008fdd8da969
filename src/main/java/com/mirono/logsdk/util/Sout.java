/*
 * Prints one line to standard output, and prints an empty line when given null.
 */
package com.mirono.logsdk.util;

public class Sout {
	public static void print(String pr) {
		if (pr == null) {
			System.out.println("");
		} else {
			System.out.println(pr);
		}
	}
}
