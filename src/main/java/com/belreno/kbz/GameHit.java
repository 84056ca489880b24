/*
 * Point-in-rectangle test that takes the smaller corner first, so x=10, w=-4 covers 6..10, with
 * both edges included.
 */
package com.belreno.kbz;

public class GameHit {

	/**
	 * The point lies in the rectangle from (x,y) spanning w and h; either may be negative, so
	 * goods pass h < 0 and stand on their y.
	 */
	public static boolean hit4(int px, int py, int x, int y, int w, int h) {
		int left = Math.min(x, x + w);
		int top = Math.min(y, y + h);
		return px >= left && px <= left + Math.abs(w) && py >= top
				&& py <= top + Math.abs(h);
	}
}
