/*
 * Checks what holds right after start, then the save store and the hit test that screen taps go
 * through. The save test expects no money saved yet, writes values, reopens the store and reloads
 * them into the statics.
 */
package com.belreno.znm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start, and the save and touch rules that every screen rests on. */
public class StartTest extends GameTest {

	@Test
	public void startShowsMenuWithSaveBillingAndMusic() {
		assertEquals(MyGameCanvasInterface.ST_MENU, MyGameCanvas.gameStatus);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNotNull(MyGameCanvas.mySql.getData(1, "id"));
		assertTrue(DBdate.spriteData.length > 0);
		assertTrue(SoundPlayerUtil.mediaplayer.isPlaying());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("初始化结果"));
		assertTrue(screen.getPixel(400, 85) != MyGameCanvas.COLOR_BG);
	}

	@Test
	public void saveKeepsValuesAcrossStarts() {
		MySQL sql = MyGameCanvas.mySql;
		assertNull(sql.getData(1, "money"));
		sql.updateData(1, "money", "1234");
		sql.updateData(1, "Guanka010", "3");
		sql.open();
		assertEquals("1234", sql.getData(1, "money"));
		// loadData maps stored keys back into arrays: Guanka010 becomes Guanka[0][10].
		MyGameCanvas.loadData();
		assertEquals(1234, MyGameCanvas.Money);
		assertEquals(3, MyGameCanvas.Guanka[0][10]);
	}

	@Test
	public void getPointFindsFirstHoldingRect() {
		// The checks show each rect is x, y, width, height with exclusive ends. The second spans x
		// 50 to 149, so (60, 10) lies in both and the first listed wins. (100, 49) lies only in
		// the second, and y 50 is past the bottom edge.
		int[][] rects = { { 0, 0, 100, 50 }, { 50, 0, 100, 50 } };
		assertEquals(0, MyGameCanvas.getPoint(rects, 60, 10));
		assertEquals(1, MyGameCanvas.getPoint(rects, 100, 49));
		assertEquals(-1, MyGameCanvas.getPoint(rects, 150, 10));
		assertEquals(-1, MyGameCanvas.getPoint(rects, 10, 50));
	}
}
