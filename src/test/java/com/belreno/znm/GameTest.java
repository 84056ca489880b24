/*
 * Base class for every test. Before each test, resetStatics restores the game's static fields;
 * launch then builds GameActivity, takes its MyGameView and points MyGameView.canvas at the screen
 * bitmap. The input helpers send MotionEvents or key presses to that view and then call frames.
 * frames paints and drains the main looper, so each assertion sees the state after a drawn frame.
 */
package com.belreno.znm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Vector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start: Robolectric runs GameActivity, and this does what
 * the device would: the screen (an 800x480 bitmap), the clock, touches, the back key, dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	GameActivity activity;
	MyGameView view;
	Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

	/** The game's statics as they start; Robolectric keeps statics from test to test. */
	static HashMap<Field, Object> start;

	/**
	 * Copies deeply enough that the game writing into a live array cannot change the recorded
	 * start values. Object arrays are copied element by element, primitive arrays are cloned, and
	 * a Vector gets a new Vector with the same elements. Any other value is shared.
	 */
	static Object copy(Object v) {
		if (v instanceof Object[]) {
			Object[] a = ((Object[]) v).clone();
			for (int i = 0; i < a.length; i++) {
				a[i] = copy(a[i]);
			}
			return a;
		}
		if (v instanceof int[]) {
			return ((int[]) v).clone();
		}
		if (v instanceof byte[]) {
			return ((byte[]) v).clone();
		}
		if (v instanceof short[]) {
			return ((short[]) v).clone();
		}
		if (v instanceof Vector) {
			return new Vector<Object>((Vector<?>) v);
		}
		return v;
	}

	static void resetStatics() throws Exception {
		// The first call only records the values. Every later call writes back a fresh copy, so
		// the record itself never changes.
		boolean first = start == null;
		if (first) {
			start = new HashMap<Field, Object>();
		}
		for (Class<?> c : new Class<?>[] { MyGameCanvasInterface.class, MyGameCanvas.class, GameEngine.class,
				GameRole.class, MyGameView.class, IAPListener.class, DBdate.class }) {
			for (Field f : c.getDeclaredFields()) {
				// Final fields are left out, because Field.set cannot change a static final field.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					if (first) {
						start.put(f, copy(f.get(null)));
					} else {
						f.set(null, copy(start.get(f)));
					}
				}
			}
		}
	}

	@Before
	public void launch() throws Exception {
		resetStatics();
		// Gives every media source a 1000 ms duration, which ShadowMediaPlayer needs before the
		// game's MediaPlayer can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		view = (MyGameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Set after setup, so that paint draws into the test bitmap.
		MyGameView.canvas = new Canvas(screen);
		frames(1);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			view.gameCanvas.paint();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** n seconds: 30 frames and one tick each. */
	void seconds(int n) {
		// For example, seconds(3) gives 90 paints and 3 ticks.
		for (int i = 0; i < n; i++) {
			frames(30);
			view.subtractTime(1);
		}
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	void drag(int x, int y, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			// Ten moves at tenths of the way: from (300,410) to (500,410) they land at x = 320,
			// 340 and so on up to 500.
			touch(MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 10, y + (y2 - y) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	/** Drags goods i into view, then taps it (goods stand on their y). */
	void tapGoods(int i) {
		short[] g = DBdate.goodsData[i];
		int s = GameRole.HitArea[g[0] - 1][0], c;
		// c is the goods' centre on screen. While c lies outside 60 to 740, it is dragged around x
		// = 400 by at most 350 toward 400. For example, at c = 900, dx = -350 and the drag runs
		// from x = 575 to x = 225.
		while ((c = g[1] + MyGameView.PlayX + s / 2) < 60 || c > 740) {
			int dx = Math.max(-350, Math.min(350, 400 - c));
			drag(400 - dx / 2, 410, 400 + dx / 2, 410);
		}
		tap(c, g[2] - s / 2);
	}

	void back() {
		// Calls onKeyDown on the activity directly instead of dispatching the key to the view.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** Presses YES or NO on the dialog that is showing. */
	void dialog(boolean yes) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		frames(1);
	}
}
