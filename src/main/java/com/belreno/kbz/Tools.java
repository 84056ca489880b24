/*
 * Loads numbered PNG bitmaps from the app assets on first use and keeps them in one static map
 * shared by every caller, so each image is decoded once.
 */
package com.belreno.kbz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belreno.znm.MyGameView;

import java.io.InputStream;
import java.util.HashMap;

public class Tools {
	public static int setOffX = 0;
	public static int setOffY = 0;
	static HashMap<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();

	/**
	 * Loads assets img/<index>.png once and keeps it; a missing image gives null.
	 */
	public static Bitmap getImage(int index) {
		Bitmap img = images.get(index);
		if (img == null) {
			try {
				InputStream is = MyGameView.context.getAssets().open("img/" + index + ".png");
				img = BitmapFactory.decodeStream(is);
				is.close();
				images.put(index, img);
			} catch (Exception e) {
				System.out.println("getImage " + index);
			}
		}
		return img;
	}
}
