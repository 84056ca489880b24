/*
 * Immediate-mode drawing of images, rectangles and text onto the shared MyGameView.canvas with the
 * shared MyGameView.paint. Image calls move the canvas origin to the image centre, so that
 * mirroring and rotation turn about that centre, and wrap the draw in save/restore so the canvas
 * matrix is left as it was. Rect and text calls change the shared paint: style and alignment are
 * reset afterwards, but colour and text size stay as last set, so every caller sets its own.
 */
package com.belreno.kbz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.belreno.znm.MyGameView;

/**
 * Draws at once onto MyGameView.canvas with MyGameView.paint. The layer argument is kept from the
 * callers and not used. Anchor 0 and 1: x,y is the top-left; 2: x,y is the centre. trans 1
 * mirrors x, 2 mirrors y, 3 both.
 */
public class GameDraw {

	/**
	 * Translates first and scales second, so a flip turns about the point x,y and not the canvas
	 * origin; trans 3 gives scale(-1,-1), a half-turn about x,y.
	 */
	static void transform(Canvas c, int x, int y, int trans) {
		c.translate(x, y);
		c.scale((trans & 1) != 0 ? -1 : 1, (trans & 2) != 0 ? -1 : 1);
	}

	public static void add_Image(int img, int x, int y, int sx, int sy, int w, int h, int anchor,
			int trans, int layer) {
		Canvas c = MyGameView.canvas;
		Bitmap b = Tools.getImage(img);
		if (c == null || b == null) {
			return;
		}
		c.save();
		// For non-centred anchors the origin moves by half the size, e.g. x=100, w=50 puts it at
		// 125; the destination from -w/2 to w-w/2 keeps the full width for odd sizes, e.g. w=5
		// spans -2..3.
		transform(c, anchor == 2 ? x : x + w / 2, anchor == 2 ? y : y + h / 2, trans);
		c.drawBitmap(b, new Rect(sx, sy, sx + w, sy + h), new Rect(-w / 2, -h / 2, w - w / 2,
				h - h / 2), MyGameView.paint);
		c.restore();
	}

	public static void add_ImageScaleAlphaRota(int img, int x, int y, int anchor, int trans,
			int layer, float scaleX, float scaleY, int alpha, int rota) {
		Canvas c = MyGameView.canvas;
		Bitmap b = Tools.getImage(img);
		if (c == null || b == null) {
			return;
		}
		// The whole bitmap is drawn here, so its own size sets the centre.
		int w = b.getWidth(), h = b.getHeight();
		c.save();
		transform(c, anchor == 2 ? x : x + w / 2, anchor == 2 ? y : y + h / 2, trans);
		// Rotation is applied before scaling, so scaleX and scaleY stretch along the rotated axes.
		c.rotate(rota);
		c.scale(scaleX, scaleY);
		Paint p = MyGameView.paint;
		// The previous alpha is put back after the draw so later draws on the shared paint are not
		// faded.
		int old = p.getAlpha();
		p.setAlpha(alpha);
		c.drawBitmap(b, -w / 2, -h / 2, p);
		p.setAlpha(old);
		c.restore();
	}

	public static void add_Rect(int x, int y, int w, int h, boolean fill, int anchor, int color,
			int layer) {
		Canvas c = MyGameView.canvas;
		if (c == null) {
			return;
		}
		if (anchor == 2) {
			x -= w / 2;
			y -= h / 2;
		}
		Paint p = MyGameView.paint;
		p.setColor(color);
		p.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		c.drawRect(x, y, x + w, y + h, p);
		// Only the style is put back to FILL; the colour stays as set here.
		p.setStyle(Paint.Style.FILL);
	}

	public static void add_String(String str, int x, int y, int anchor, int color, int size,
			int layer) {
		Canvas c = MyGameView.canvas;
		if (c == null) {
			return;
		}
		Paint p = MyGameView.paint;
		p.setColor(color);
		p.setTextSize(size);
		p.setTextAlign(anchor == 2 ? Paint.Align.CENTER : Paint.Align.LEFT);
		// Centred text sits on baseline y+size/3 so it is roughly centred on y (size 30 gives
		// y+10); left text uses y+size so y acts as its top.
		c.drawText(str, x, anchor == 2 ? y + size / 3 : y + size, p);
		p.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * Draws the frame rectangle data[frame] = {sx,sy,w,h} of the image centred on x,y.
	 */
	public static void renderAnimPic2(int img, int frame, int x, int y, short[][] data,
			boolean flipX, boolean flipY, int layer, int a, int b, int c) {
		short[] f = data[frame];
		// Flip flags become trans bits: flipX alone gives 1, flipY alone gives 2, both give 3.
		add_Image(img, x, y, f[0], f[1], f[2], f[3], 2, (flipX ? 1 : 0) | (flipY ? 2 : 0), layer);
	}
}
