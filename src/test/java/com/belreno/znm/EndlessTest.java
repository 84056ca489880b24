/*
 * Taps through the menu's gift and sound buttons, the activity lifecycle, the back key and endless
 * mode, then checks the game's statics and the saved row. The lifecycle test builds its own
 * activity and reads the view's private threads by reflection. The endless tests seed GameRandom
 * through startEndless and score with findOne, which taps a goods that matches a live target.
 */
package com.belreno.znm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.belreno.kbz.GameRandom;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The menu's 礼包 and 声音, leaving the app and the back key, the endless run. */
public class EndlessTest extends GameTest {

	@Test
	public void giftOnlyWhenPackageTimeIsZero() {
		int[] before = MyGameCanvas.ItemAmount.clone();
		tap(400, 375);// 礼包
		// One gift adds one to items 0, 1 and 2 (item 1 is checked through its saved column) and
		// leaves item 3 alone.
		assertEquals(before[0] + 1, MyGameCanvas.ItemAmount[0]);
		assertEquals(before[2] + 1, MyGameCanvas.ItemAmount[2]);
		assertEquals(before[3], MyGameCanvas.ItemAmount[3]);
		assertEquals("1800", MyGameCanvas.mySql.getData(1, "PackageTime"));
		assertEquals("" + (before[1] + 1), MyGameCanvas.mySql.getData(1, "ItemAmount1"));
		// PackageTime counts down from 1800. After 1799 seconds, 1 is left and the gift stays
		// closed; one more second brings it to 0 and the gift opens again.
		view.subtractTime(1799);
		tap(400, 375);
		assertEquals(before[0] + 1, MyGameCanvas.ItemAmount[0]);
		view.subtractTime(1);
		tap(400, 375);
		assertEquals(before[0] + 2, MyGameCanvas.ItemAmount[0]);
	}

	@Test
	public void soundOffStopsMusicAndEffects() {
		tap(400, 433);// 声音 关
		assertNull(SoundPlayerUtil.mediaplayer);
		assertEquals("0", MyGameCanvas.mySql.getData(1, "isSound"));
		// Cleared so that the check below sees only effects played after sound was turned off.
		shadowOf(MyGameCanvas.sound.soundPool).clearPlayed();
		tap(400, 317);// 商城
		assertFalse(shadowOf(MyGameCanvas.sound.soundPool).wasResourcePlayed(R.raw.btn1));
		MyGameCanvas.Guanka[1][1] = 1;
		tap(10, 10);
		tap(400, 85);
		tap(335, 85);
		tap(160, 200);// 第2章第1关: 正版激活
		tap(400, 235);// 未付费: 回主菜单, 原码在此放菜单音乐
		assertNull(SoundPlayerUtil.mediaplayer);
		tap(400, 433);// 声音 开
		assertTrue(SoundPlayerUtil.mediaplayer.isPlaying());
		assertEquals("1", MyGameCanvas.mySql.getData(1, "isSound"));
	}

	@Test
	public void leavingMidLevelPausesAndResumePlaysTheTrack() throws Exception {
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
		// The lock starts disabled and must be enabled once the activity is destroyed, as checked
		// at the end.
		assertFalse(shadowOf(c.get().mLock).isEnabled());
		// The view comes from this activity, so taps and thread() act on it and not on the one
		// launch made.
		view = (MyGameView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
		tap(400, 85);
		tap(160, 200);
		tap(400, 240);
		assertEquals(MyGameCanvasInterface.ST_PLAY, MyGameCanvas.gameStatus);
		c.pause();
		// Pausing mid-level moves play to ST_ITEMSHOP and releases the music player.
		assertEquals(MyGameCanvasInterface.ST_ITEMSHOP, MyGameCanvas.gameStatus);
		assertNull(SoundPlayerUtil.mediaplayer);
		c.resume();
		assertTrue(SoundPlayerUtil.mediaplayer.isPlaying());
		// The two threads of the first resume are read before the next pause. This lets the loop
		// check that they still end even though the next resume starts new ones.
		Thread[] old = { thread("thread"), thread("threadTime") };
		c.pause();// 停下 onresume 起的两个线程
		c.resume();// 旧的还在睡就回来: 旧的照样停
		for (Thread t : old) {
			t.join(3000);
			assertFalse(t.isAlive());
		}
		c.pause();
		// Both threads are joined before destroy, so neither is still running when the activity
		// goes.
		thread("thread").join();
		thread("threadTime").join();
		MyGameView.canvas = new Canvas(screen);
		c.destroy();
		assertTrue(shadowOf(c.get().mLock).isEnabled());
	}

	Thread thread(String name) throws Exception {
		// Reads the named private Thread field of the current view.
		Field f = MyGameView.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Thread) f.get(view);
	}

	/** Drags a goods that shows a target into view, taps it and lets it spin away. */
	void findOne() {
		// Goods are scanned in order, and only the first one carrying a target whose count is
		// above 0 is tapped. If none matches, nothing happens, which is why callers loop with a
		// limit.
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			String[] t = GameEngine.types(GameEngine.ImageCount[i]);
			for (int k = 0; t != null && k < 3; k++) {
				if (GameEngine.num[k] > 0 && Arrays.asList(t).contains(GameEngine.mubiao[k])) {
					tapGoods(i);
					frames(100);
					return;
				}
			}
		}
	}

	void startEndless(long seed) {
		// A fixed seed makes the scene and targets repeat for that seed.
		GameRandom.rnd = new Random(seed);
		tap(400, 143);// 无限模式
		tap(400, 240);// 引导: 开始
		assertEquals(MyGameCanvasInterface.ST_PLAY, MyGameCanvas.gameStatus);
	}

	@Test
	public void endlessRefillsTargetsAndKeepsTheRecord() {
		startEndless(1);
		for (int n = 0; n < 30 && GameRole.CurWuXianJilu < 4; n++) {// 第10关只有 2 个目标
			findOne();
		}
		assertEquals(4, GameRole.CurWuXianJilu);
		assertEquals(MyGameCanvasInterface.ST_PLAY, MyGameCanvas.gameStatus);
		// After 4 finds at least one target count is still above 0, so the targets were refilled.
		assertTrue(GameEngine.num[0] + GameEngine.num[1] + GameEngine.num[2] > 0);
		// Running out all of LimitTime plus one frame ends the run at ST_LOSE. The record of 4
		// then becomes MaxWuXianJilu, both in memory and in the saved row.
		seconds(MyGameCanvas.LimitTime);
		frames(1);
		assertEquals(MyGameCanvasInterface.ST_LOSE, MyGameCanvas.gameStatus);
		assertEquals(4, GameRole.MaxWuXianJilu);
		assertEquals("4", MyGameCanvas.mySql.getData(1, "MaxWuXianJilu"));
		tap(400, 330);// 重来: 新的一局
		assertEquals(0, GameRole.CurWuXianJilu);
		assertEquals(90, MyGameCanvas.LimitTime);
		tap(400, 240);
		MyGameCanvas.JiaoXueTouch = 10;
		tap(765, 25);
		tap(665, 79);// 暂停 - 重新开始: 也是新的一局
		// Restarting from the pause menu also begins fresh, which leaves Target at
		// Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, GameRole.Target);
	}

	@Test
	public void savedRunResumesSameSceneTargetsAndTime() {
		startEndless(2);
		findOne();
		seconds(3);
		int[] images = GameEngine.ImageCount.clone(), num = GameEngine.num.clone();
		String[] mubiao = GameEngine.mubiao.clone();
		int time = MyGameCanvas.LimitTime, jilu = GameRole.CurWuXianJilu;
		MyGameCanvas.JiaoXueTouch = 10;
		tap(765, 25);// 暂停
		tap(665, 306);// 主菜单: 无限模式要保存
		dialog(true);
		assertEquals(MyGameCanvasInterface.ST_SAVING, MyGameCanvas.gameStatus);
		frames(1);
		assertEquals(MyGameCanvasInterface.ST_MENU, MyGameCanvas.gameStatus);
		assertFalse(MyGameCanvas.isSAVing || MyGameCanvas.isunlimited);
		assertTrue(SoundPlayerUtil.mediaplayer.isPlaying());
		// A different seed here shows that the images, targets, time and record come from the save
		// and are not drawn again from GameRandom.
		startEndless(3);
		assertArrayEquals(images, GameEngine.ImageCount);
		assertArrayEquals(num, GameEngine.num);
		assertArrayEquals(mubiao, GameEngine.mubiao);
		assertEquals(time, MyGameCanvas.LimitTime);
		assertEquals(jilu, GameRole.CurWuXianJilu);
	}

	@Test
	public void backKeyOnMenuAsksToExit() {
		back();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("你确定要退出游戏吗？", shadowOf(d).getMessage());
		// Pressing NO keeps the game on the menu.
		dialog(false);
		assertEquals(MyGameCanvasInterface.ST_MENU, MyGameCanvas.gameStatus);
	}
}
