/*
 * Random helpers share one static Random and turn its output into non-negative values by an
 * unsigned shift before taking a remainder.
 */
package com.belreno.kbz;

import java.util.Random;

public class GameRandom {
	public static Random rnd = new Random();

	/**
	 * r is a percent chance, clamped to 1..99, so no call is sure to succeed or fail.
	 */
	public static final boolean isSuccess(int r) {
		if (r > 99) {
			r = 99;
		}
		if (r < 1) {
			r = 1;
		}
		if (((rnd.nextInt()) >>> 1) % 100 < r) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * n must be positive, or the remainder throws.
	 */
	public static final int result(int n) {// 产生0~n的随机数不包括n
		return ((rnd.nextInt()) >>> 1) % n;
	}

	public static final int result(int val1,int val2){//产生val1-val2的随机数 不包括val2
		if (val1==val2) {
			return val1;
		}
		if (val1>val2) {
			int s=val1;
			val1=val2;
			val2=s;
		}
		return val1+result(val2-val1);
	}
	
	/**
	 * Partial Fisher–Yates shuffle. Each step swaps array[i] with a random later-or-equal slot and
	 * records it. The input array is reordered in place, and n may not exceed its length.
	 */
	public static final int[] shuffle(int n,int[] array){
		int r[]=new int[n];
		for (int i = 0; i < r.length; i++) {
			int k=result(i, array.length);
			r[i]=array[i];
			array[i]=array[k];
			array[k]=r[i];
			r[i]=array[i];
		}
		return r;
	}
	public static final int pick(int[] array) {
		return array[((rnd.nextInt()) >>> 1) % array.length];
	}
	public static final int pick(short[] array) {
		return array[((rnd.nextInt()) >>> 1) % array.length];
	}
	public static final int pick(byte[] array) {
		return array[((rnd.nextInt()) >>> 1) % array.length];
	}
}
