/*
 * Reads a device identifier from the first line of /yyDigital/.sn, returning a fixed default when
 * the file is missing or cannot be read.
 */
package com.mirono.util.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class LetongUtil {

	public static String getLetongHid() {
		String hid = "1234";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					new File("/yyDigital/.sn"))));
			// An empty file makes readLine return null, so callers can get null rather than the
			// default.
			hid = br.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hid;

	}
}
