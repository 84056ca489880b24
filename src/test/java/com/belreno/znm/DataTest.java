/*
 * Checks the data through DBdate's own loaders. Every sprite row must have a size, and every
 * ImageSize entry below 670 must name a sprite with a category. Each level's goods list must have
 * at least 30 entries, each with a type from 1 to 7 and an x inside that level's bound.
 */
package com.belreno.znm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belreno.pak.PAK_BIN;

import java.util.HashMap;

import org.junit.Test;

/** The data files load whole through the game's own loaders and fit the play rules. */
public class DataTest extends GameTest {

	@Test
	public void itemsAndLevelsLoadWholeAndFitThePlay() {
		// Cleared first, so the checks can only pass on data that this call fills in.
		DBdate.spriteData = null;
		DBdate.initItem();
		HashMap<Integer, String[]> sprites = new HashMap<Integer, String[]>();
		for (String[] s : DBdate.spriteData) {
			assertNotNull(s[DBdate.I_size]);
			sprites.put(Integer.parseInt(s[DBdate.I_id]), s);
		}
		for (short[][] sizes : new short[][][] { GameData.ImageSize, GameData.ImageSize1, GameData.ImageSize2,
				GameData.ImageSize3 }) {
			for (short[] row : sizes) {
				// Entries are looked up from index 1 on, and only values below 670 are looked up.
				for (int i = 1; i < row.length; i++) {
					if (row[i] < 670) {
						String[] s = sprites.get((int) row[i]);
						assertNotNull("sprite " + row[i], s);
						assertTrue("category of " + row[i], !s[DBdate.I_type1].equals("空") && !s[DBdate.I_type1].equals(""));
					}
				}
			}
		}
		int[] maxX = { 1550, 2300, 3050, 3050, 3050, 3050, 3050, 3050, 3050, 3050 };
		// Level n reads FILESNAME[n - 4] and is bounded by maxX[n - 4]: level 4 reads FILESNAME[0]
		// with x at most 1550, and level 6 reads FILESNAME[2] with x at most 3050.
		for (int level = 4; level <= 13; level++) {
			DBdate.goodsData = null;
			DBdate.initGoodsData(PAK_BIN.FILESNAME[level - 4]);
			assertTrue(DBdate.goodsData.length >= 30);
			for (short[] g : DBdate.goodsData) {
				assertTrue("level " + level + " type " + g[0], g[0] >= 1 && g[0] <= 7);
				assertTrue("level " + level + " x " + g[1], g[1] >= 0 && g[1] <= maxX[level - 4]);
			}
			if (level == 7) {
				assertEquals(575, DBdate.goodsData[16][1]);
			}
		}
	}
}
