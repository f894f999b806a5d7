/*
 * Treats any isDoubleClick call within 500 ms of the previous one as a repeat; initLastClickTime
 * resets the timer so the next call passes.
 */
package com.quarito.app.util;

public class NoDoubleClickUtils {
	private static long lastClickTime = 0;
	private final static int SPACE_TIME = 500;

	public static void initLastClickTime() {
		lastClickTime = 0;
	}

	public synchronized static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		boolean mReturn = (time - lastClickTime) <= SPACE_TIME ? true : false;
		lastClickTime = time;
		return mReturn;
	}
}
