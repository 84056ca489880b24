/*
 * Calls engine classes directly, outside any screen: AStar path search, GameMapTile lookups and
 * drawing, GameRole frame stepping and hit boxes, GameRandom ranges and shuffle, and
 * GameActivity's URL and screen-lock helpers. The drawing checks paint into the shared screen
 * bitmap and compare pixels.
 */
package com.belreno.znm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.belreno.kbz.*;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** The engine library calls that no screen uses. */
public class EngineTest extends GameTest {

	@Test
	public void aStarGoesAroundWallOrKeepsOldPath() {
		// map is indexed [y][x]. Column x = 2 is a wall in rows 0 to 3, so the only way from (0,0)
		// to (4,0) runs through row 4.
		int[][] map = { { 0, 0, 1, 0, 0 }, { 0, 0, 1, 0, 0 }, { 0, 0, 1, 0, 0 }, { 0, 0, 1, 0, 0 }, { 0, 0, 0, 0, 0 } };
		AStar a = new AStar();
		a.setMap(map);
		a.searchPath(0, 0, 4, 0);
		int[][] p = a.getPath();
		// The detour is 4 steps down, 4 across and 4 up, which makes 12 cells. The path stores
		// them as {x, y}, goal first, without the start.
		assertEquals(12, p.length);
		assertTrue(p[0][0] == 4 && p[0][1] == 0);
		int x = 0, y = 0;
		// Walking from the cell next to the start back to the goal, each cell must be open and one
		// step from the previous one.
		for (int i = p.length - 1; i >= 0; i--) {
			assertEquals(0, map[p[i][1]][p[i][0]]);
			assertEquals(1, Math.abs(p[i][0] - x) + Math.abs(p[i][1] - y));
			x = p[i][0];
			y = p[i][1];
		}
		a.searchPath(4, 0, 0, 0);// 同一张图再找, 不再 setMap
		p = a.getPath();
		assertEquals(12, p.length);
		assertTrue(p[0][0] == 0 && p[0][1] == 0);
		// Closing (2,4) leaves no way through, and the search keeps the old path array, with or
		// without setMap.
		map[4][2] = 1;
		a.searchPath(0, 0, 4, 0);
		assertSame(p, a.getPath());
		a.setMap(map);
		a.searchPath(0, 0, 4, 0);
		assertSame(p, a.getPath());
	}

	@Test
	public void mapAnswersByPropertiesAndFlipsAndDraws() {
		GameEngine.gameRank = 0;
		GameMapTile m = new GameMapTile();
		m.initMapTile();
		assertEquals(0, m.propData[59]);
		assertFalse(m.canRun(56, 24));
		assertFalse(m.canRun(104, 40));
		assertFalse(m.canRun(8, 72));
		assertTrue(m.canRun(8, 8));
		assertTrue(m.canRun(152, 24));
		// Points outside the map give true from canRun and -1 from inMapData.
		assertTrue(m.canRun(-20, 8));
		assertTrue(m.canRun(200, 8));
		assertEquals(4, m.inMapData(0, 88, 56));
		assertEquals(5, m.inMapData(0, 120, 40));
		assertEquals(3, m.inMapData(0, 152, 72));
		assertEquals(1, m.inMapData(0, 8, 8));
		assertEquals(7, m.inMapData(1, 136, 8));
		assertEquals(-1, m.inMapData(0, -16, 8));
		assertEquals(-1, m.inMapData(0, 8, 96));
		MyGameView.canvas.drawColor(Color.BLACK);
		m.setTile(0);
		m.setTile(1);
		assertEquals(Tools.getImage(0).getPixel(24, 8), screen.getPixel(8, 8));
		assertEquals(Tools.getImage(0).getPixel(24, 24), screen.getPixel(120, 40));
	}

	@Test
	public void roleSpriteStepsFramesAndMirrorsBoxes() {
		GameRole r = new GameRole((byte) 0, 0, 0, 0, 0, 0);
		r.motion = new short[][] { { 0, 0, 5, 6, 7 } };
		int[] seen = new int[4];
		for (int i = 0; i < 4; i++) {
			r.SkillMove();
			seen[i] = r.curIndex;
		}
		// With the row {0, 0, 5, 6, 7}, curIndex runs 5, 6, 7 and then wraps to 5.
		assertArrayEquals(new int[] { 5, 6, 7, 5 }, seen);
		r.motion = new short[][] { { 3, 3, 9 }, { 0, 2, 5, 6 } };
		r.index = 0;
		r.SkillMove();
		assertEquals(0, r.nextStatus);
		r.SkillMove();
		assertEquals(6, r.curIndex);
		assertEquals(2, r.nextStatus);
		assertEquals(0, r.index);
		r.data = new short[][] { {}, { 0, 0, 0, 0, 0, 0, 0, 0, 10, -20, 30, 40, 2, -5, 6, 8 } };
		r.curIndex = 1;
		r.isLeft = true;
		// Facing left mirrors the attack box: -(10 + 30) = -40. Facing right mirrors the coxBox
		// instead: -(2 + 6) = -8.
		r.getBox();
		assertArrayEquals(new int[] { -40, -20, 30, 40 }, r.attackBox);
		assertArrayEquals(new int[] { 2, -5, 6, 8 }, r.coxBox);
		r.isLeft = false;
		r.getBox();
		assertArrayEquals(new int[] { 10, -20, 30, 40 }, r.attackBox);
		assertArrayEquals(new int[] { -8, -5, 6, 8 }, r.coxBox);
		MyGameView.canvas.drawColor(Color.BLACK);
		r.sx = 100;
		r.sy = 100;
		r.drawHitArea();
		int red = screen.getPixel(125, 80);
		assertTrue(Color.red(red) > 100 && Color.green(red) == 0);
	}

	@Test
	public void randomStaysInRangeAndShufflesPrefix() {
		GameRandom.rnd = new Random(7);
		for (int i = 0; i < 500; i++) {
			int v = GameRandom.result(20, 100);
			assertTrue(v >= 20 && v < 100);
			// The bounds may come in either order; the value runs from the smaller bound up to,
			// but not including, the larger. Equal bounds give that value.
			v = GameRandom.result(9, 3);
			assertTrue(v >= 3 && v < 9);
		}
		assertEquals(5, GameRandom.result(5, 5));
		int[] a = { 0, 1, 2, 3, 4, 5, 6, 7 };
		// The result equals the first 3 entries of a as it stands after the call, and a still
		// holds 0 to 7 once each.
		int[] r = GameRandom.shuffle(3, a);
		assertArrayEquals(Arrays.copyOf(a, 3), r);
		int[] s = a.clone();
		Arrays.sort(s);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, s);
	}

	@Test
	public void openUrlAndScreenLock() {
		GameActivity.openUrl(activity, "http://example.com/");
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://example.com/", i.getDataString());
		// With a null context, no activity is started.
		GameActivity.openUrl(null, "http://example.com/");
		assertNull(shadowOf(activity).getNextStartedActivity());
		KeyguardManager k = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		// isScreenLocked follows the KeyguardManager's restricted input mode.
		shadowOf(k).setinRestrictedInputMode(true);
		assertTrue(GameActivity.isScreenLocked());
		shadowOf(k).setinRestrictedInputMode(false);
		assertFalse(GameActivity.isScreenLocked());
	}
}
