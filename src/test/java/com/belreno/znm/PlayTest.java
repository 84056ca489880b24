/*
 * Drives whole levels through the inherited tap, drag, frames and seconds helpers, then asserts on
 * the static game state in MyGameCanvas, GameEngine, GameRole and DBdate. start seeds
 * GameRandom.rnd, marks the level open in Guanka and taps through menu, chapter, level grid and
 * guide, so each playing test begins in ST_PLAY with a repeatable scene. goods and two choose a
 * goods index by the types of its image and by which mubiao entries still have num above zero.
 * findAll keeps tapping such picks until play ends. Results depend on tap order and on the frame
 * counts between taps.
 */
package com.belreno.znm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belreno.kbz.GameRandom;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** Level select, guide, play, win, lose and the in-play items. */
public class PlayTest extends GameTest {

	/** Level x (4-13) of chapter d, opened, through the menu, the level select and the guide. */
	void start(int d, int x) {
		// Uses the level number as the seed, so each level always builds the same scene.
		start(d, x, x);
	}

	/**
	 * The seed is set before any tap so the scene built on entering the level is fixed.
	 * Guanka[d][x - 3] opens the level: level 9 of chapter 0 sets Guanka[0][6]. The grid tap puts
	 * five levels per row: x = 9 gives column (9 - 4) % 5 = 0 and row (9 - 4) / 5 = 1, so it taps
	 * (160, 330). The last tap leaves the guide (ST_TEACH) for ST_PLAY.
	 */
	void start(int d, int x, long seed) {
		GameRandom.rnd = new Random(seed);
		MyGameCanvas.Guanka[d][x - 3] = 1;
		tap(400, 85);
		tap(195 + d * 140, 85);
		tap(160 + (x - 4) % 5 * 120, 200 + (x - 4) / 5 * 130);
		tap(400, 240);
	}

	/** The first goods not spinning away whose image shows category m (null: none of the targets). */
	int goods(String m) {
		// Scans goodsData in order, so the lowest matching index wins. Entries whose column 3 is 4
		// are skipped, and images whose types are null never match.
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			String[] t = GameEngine.types(GameEngine.ImageCount[i]);
			boolean target = false;
			// target turns true when the image shows any mubiao entry that still has num above
			// zero. With m null, only goods where it stays false qualify, which is what a wrong
			// tap needs.
			for (int k = 0; t != null && k < 3; k++) {
				target |= GameEngine.num[k] > 0 && Arrays.asList(t).contains(GameEngine.mubiao[k]);
			}
			if (DBdate.goodsData[i][3] != 4 && t != null && (m == null ? !target : Arrays.asList(t).contains(m))) {
				return i;
			}
		}
		// -1 when nothing matches, and callers pass it straight to tapGoods.
		return -1;
	}

	/** A goods not spinning away that finishes two targets at once, else -1. */
	int two() {
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			String[] t = GameEngine.types(GameEngine.ImageCount[i]);
			int n = 0;
			for (int k = 0; t != null && k < 3; k++) {
				// Counts only entries with exactly one left (num == 1), so one tap on such goods
				// ends two mubiao entries at once.
				n += GameEngine.num[k] == 1 && Arrays.asList(t).contains(GameEngine.mubiao[k]) ? 1 : 0;
			}
			if (n >= 2 && DBdate.goodsData[i][3] != 4) {
				return i;
			}
		}
		return -1;
	}

	/** Finds every target, two at once where one goods can; returns the taps that found two. */
	int findAll() {
		int twice = 0;
		// Capped at 40 taps so a level that never ends cannot loop forever. It also stops as soon
		// as gameStatus leaves ST_PLAY, e.g. on ST_REWARD.
		for (int n = 0; n < 40 && MyGameCanvas.gameStatus == MyGameCanvas.ST_PLAY; n++) {
			// The copy taken before the tap lets the check below tell a replaced entry from an
			// unchanged one.
			String[] m = GameEngine.mubiao.clone();
			int g = two();
			twice += g >= 0 ? 1 : 0;
			// Without a double hit it takes the first mubiao slot with num above zero: num = {0,
			// 2, 1} picks mubiao[1].
			tapGoods(g >= 0 ? g : goods(m[GameEngine.num[0] > 0 ? 0 : GameEngine.num[1] > 0 ? 1 : 2]));
			for (int k = 0; k < 3; k++) {// 补上的目标总还有东西可找
				assertTrue(GameEngine.mubiao[k].equals(m[k]) || GameEngine.num[k] > 0);
			}
			// 100 frames let the tapped goods finish turning away before the next pick.
			frames(100);
		}
		return twice;
	}

	@Test
	public void selectLevelThenGuideStartsPlay() {
		tap(400, 85);
		assertEquals(MyGameCanvas.ST_GUANKAUI, MyGameCanvas.gameStatus);
		tap(400, 200);// 第 6 关未开启
		assertEquals(MyGameCanvas.ST_GUANKAUI, MyGameCanvas.gameStatus);
		tap(160, 200);
		assertEquals(MyGameCanvas.ST_TEACH, MyGameCanvas.gameStatus);
		assertEquals(4, MyGameCanvas.selectXiaoguanka);
		assertEquals(0, MyGameCanvas.TargetNum[0][0]);
		assertEquals(0, GameRole.Target);
		assertTrue(GameEngine.num[0] > 0 && !GameEngine.mubiao[0].equals(""));
		assertEquals(90, MyGameCanvas.LimitTime);
		tap(400, 240);
		assertEquals(MyGameCanvas.ST_PLAY, MyGameCanvas.gameStatus);
		assertTrue(SoundPlayerUtil.mediaplayer.isPlaying());
		MyGameCanvas.Guanka[1][1] = 1;// 第 2 章要正版激活
		MyGameCanvas.setST(MyGameCanvas.ST_GUANKAUI);
		// 335 is start's chapter tap with d = 1. Level 4 there leads to ST_JIHUO instead of the
		// guide.
		tap(335, 85);
		tap(160, 200);
		assertEquals(MyGameCanvas.ST_JIHUO, MyGameCanvas.gameStatus);
	}

	@Test
	public void rightTapCountsAndWrongTapCostsTime() {
		start(0, 9);
		int n = GameEngine.num[0], money = MyGameCanvas.Money, i = goods(GameEngine.mubiao[0]);
		tapGoods(i);
		assertEquals(n - 1, GameEngine.num[0]);
		// A right tap gives 1 coin. The tap that finishes the target (n == 1) gives 2 coins and 2
		// extra seconds instead.
		assertEquals(money + (n == 1 ? 2 : 1), MyGameCanvas.Money);
		assertEquals(90 + (n == 1 ? 2 : 0), MyGameCanvas.LimitTime);
		assertTrue(GameRole.isSelectItem);
		frames(100);// 转走, 换图
		// After 100 frames column 3 of the tapped entry reads 1, and the item is no longer
		// selected.
		assertEquals(1, DBdate.goodsData[i][3]);
		assertFalse(GameRole.isSelectItem);
		int time = MyGameCanvas.LimitTime;
		tapGoods(goods(null));
		// A wrong tap costs 7 seconds and counts once in WrongNum.
		assertEquals(time - 7, MyGameCanvas.LimitTime);
		assertEquals(1, GameRole.WrongNum);
	}

	@Test
	public void findingAllTargetsWinsRatesAndUnlocks() {
		start(0, 9);
		assertEquals(1, GameRole.Target);
		int money = MyGameCanvas.Money, total = MyGameCanvas.TotalMoney;
		findAll();
		assertEquals(MyGameCanvas.ST_REWARD, MyGameCanvas.gameStatus);
		// TotalMoney rises 12 more than Money does over the whole level.
		assertEquals(MyGameCanvas.Money - money + 12, MyGameCanvas.TotalMoney - total);// 无失误只加 12
		// Level 9 stores 5 in Guanka[0][6] and opens level 10 in Guanka[0][7]. Both are written to
		// row 1 of mySql as strings.
		assertEquals(5, MyGameCanvas.Guanka[0][6]);
		assertEquals(1, MyGameCanvas.Guanka[0][7]);
		assertEquals("5", MyGameCanvas.mySql.getData(1, "Guanka06"));
		assertEquals("1", MyGameCanvas.mySql.getData(1, "Guanka07"));
		tap(400, 350);// 下一关
		assertEquals(MyGameCanvas.ST_TEACH, MyGameCanvas.gameStatus);
		assertEquals(10, MyGameCanvas.selectXiaoguanka);
	}

	@Test
	public void targetsRefillUntilAFourTargetLevelIsWon() {
		// Marks the IAPListener activation entry as paid so that a chapter-3 level can be started.
		IAPListener.YDMM_RMS[IAPListener.SMS_正版激活] = IAPListener.SMS_SUCCESS;
		start(3, 4);
		assertEquals(1, MyGameCanvas.TargetNum[3][0]);
		assertEquals(3, GameRole.Target);
		String first = GameEngine.mubiao[0];
		// Taps the first target until mubiao[0] is replaced. That refill drops TargetNum[3][0]
		// from 1 to 0 and Target from 3 to 2.
		while (GameEngine.mubiao[0].equals(first)) {
			tapGoods(goods(first));
			frames(100);
		}
		assertEquals(0, MyGameCanvas.TargetNum[3][0]);
		assertTrue(GameEngine.num[0] > 0);
		assertEquals(2, GameRole.Target);
		findAll();
		assertEquals(MyGameCanvas.ST_REWARD, MyGameCanvas.gameStatus);
	}

	@Test
	public void aTapThatFindsTwoTargetsWinsThisAndTheNextLevel() {
		IAPListener.YDMM_RMS[IAPListener.SMS_正版激活] = IAPListener.SMS_SUCCESS;
		// Seed 195 gives the scene the assertion below depends on, where exactly one findAll tap
		// ends two targets.
		start(3, 4, 195);// 这一局: 补目标时正转走的物品, 后来一下找到两个目标
		assertEquals(1, findAll());
		assertEquals(MyGameCanvas.ST_REWARD, MyGameCanvas.gameStatus);
		// On the reward screen (400, 350) opens the next level's guide, and (400, 240) starts it
		// as in start.
		tap(400, 350);// 下一关
		tap(400, 240);
		findAll();
		assertEquals(MyGameCanvas.ST_REWARD, MyGameCanvas.gameStatus);
	}

	@Test
	public void timeOutLosesThenLifeAddsTimeAndRestart() {
		start(0, 6);
		// After 80 of the 90 seconds shijiankuaidao is set. The remaining 10 end the level in
		// ST_LOSE.
		seconds(80);
		frames(1);
		assertTrue(MyGameCanvas.shijiankuaidao);
		seconds(10);
		frames(1);
		assertEquals(MyGameCanvas.ST_LOSE, MyGameCanvas.gameStatus);
		tap(400, 250);// 用生命
		assertEquals(MyGameCanvas.ST_PLAY, MyGameCanvas.gameStatus);
		// Using a life resumes play with 30 seconds and takes one from ItemAmount[3].
		assertEquals(30, MyGameCanvas.LimitTime);
		assertEquals(29, MyGameCanvas.ItemAmount[3]);
		seconds(30);
		frames(1);
		tap(400, 330);// 重来
		// Retry resets LimitTime to 90 and returns to the guide.
		assertEquals(MyGameCanvas.ST_TEACH, MyGameCanvas.gameStatus);
		assertEquals(90, MyGameCanvas.LimitTime);
		back();
		assertEquals(MyGameCanvas.ST_GUANKAUI, MyGameCanvas.gameStatus);
	}

	@Test
	public void itemsHintAddTimeSweepAndShopWhenUsedUp() {
		start(0, 9);
		tap(60, 450);// 提示
		int j = 0;
		// Finds the first entry whose column 3 reads 3 after the hint, and it must show mubiao[0].
		// The loop assumes such an entry exists.
		while (DBdate.goodsData[j][3] != 3) {
			j++;
		}
		assertEquals(49, MyGameCanvas.ItemAmount[0]);
		assertTrue(Arrays.asList(GameEngine.types(GameEngine.ImageCount[j])).contains(GameEngine.mubiao[0]));
		// The sampled pixel sits 20 right of and 20 above the goods position, shifted by the
		// scroll offset PlayX, so the same spot is compared before and after 5 frames.
		int x = DBdate.goodsData[j][1] + MyGameView.PlayX + 20, y = DBdate.goodsData[j][2] - 20;
		int lit = screen.getPixel(x, y);
		frames(5);// 闪光
		assertNotEquals(lit, screen.getPixel(x, y));
		tap(190, 450);// 加时
		// Add time gives 30 seconds: 90 becomes 120.
		assertEquals(120, MyGameCanvas.LimitTime);
		// A smoke effect and half speed are planted so the sweep has something to clear.
		GameRole.BXyanwu.add(new texiao(0));
		GameRole.isHalfSpeed = true;
		tap(310, 450);// 一扫周天
		assertTrue(GameRole.BXyanwu.isEmpty());
		assertFalse(GameRole.isHalfSpeed);
		assertEquals(49, MyGameCanvas.ItemAmount[2]);
		MyGameCanvas.ItemAmount[1] = 0;
		tap(190, 450);
		dialog(true);// 去商城: 商店未开启
		assertTrue(MyGameCanvas.shopweikaiqiTime2 < 60);
		// 10 is the value the shop lesson ends at (see ShopTest), so back opens ST_ITEMSHOP as
		// pause does.
		MyGameCanvas.JiaoXueTouch = 10;
		back();// 同暂停
		assertEquals(MyGameCanvas.ST_ITEMSHOP, MyGameCanvas.gameStatus);
	}

	@Test
	public void dragScrollsWithinTheLevelEdges() {
		start(0, 9);
		// min and max are the smallest and largest goods x positions in this scene.
		int min = 9999, max = 0;
		for (short[] g : DBdate.goodsData) {
			min = Math.min(min, g[1]);
			max = Math.max(max, g[1]);
		}
		drag(100, 410, 700, 410);
		// One 600-pixel drag to the right moves PlayX by 600, unless the right limit 3050 - max is
		// smaller.
		assertEquals(Math.min(600, 3050 - max), MyGameView.PlayX);
		for (int n = 0; n < 5; n++) {
			drag(700, 410, 100, 410);
		}
		// Five drags to the left overshoot, so PlayX stops at the left limit -2350 - min. ss must
		// follow it.
		assertEquals(-2350 - min, MyGameView.PlayX);
		assertEquals(MyGameView.PlayX, MyGameView.ss);
	}

	@Test
	public void bonusLevelOpensNextLevelWhenTimeRunsOut() {
		// isJiaoXue2 at 1 is what the gold egg lesson saves when done (see ShopTest), so level 7
		// starts without it.
		MyGameCanvas.isJiaoXue2 = 1;
		start(0, 7);
		assertEquals(20, MyGameCanvas.LimitTime);
		assertEquals("", GameEngine.mubiao[0]);
		int i = 0;
		while (GameEngine.ImageCount[i] != 671) {
			assertTrue(GameEngine.ImageCount[i++] >= 670);
		}
		int money = MyGameCanvas.Money;
		tapGoods(i);
		// The tap gives 4 coins and already opens the next level in Guanka[0][5], which is index x
		// - 3 for level 8. mySql gets it only after the 20 seconds run out and the level is won.
		assertEquals(money + 4, MyGameCanvas.Money);
		assertEquals(1, MyGameCanvas.Guanka[0][5]);
		seconds(20);
		frames(1);
		assertEquals(MyGameCanvas.ST_WIN, MyGameCanvas.gameStatus);
		assertEquals("1", MyGameCanvas.mySql.getData(1, "Guanka05"));
	}
}
