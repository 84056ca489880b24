package com.belreno.znm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J2's 礼包 and 声音, J16 leaving and the back key, J15 the endless run. */
public class EndlessTest extends GameTest {

	@Test
	public void giftOnlyWhenPackageTimeIsZero() {
		int[] before = MyGameCanvas.ItemAmount.clone();
		tap(400, 375);// 礼包
		assertEquals(before[0] + 1, MyGameCanvas.ItemAmount[0]);
		assertEquals(before[2] + 1, MyGameCanvas.ItemAmount[2]);
		assertEquals(before[3], MyGameCanvas.ItemAmount[3]);
		assertEquals("1800", MyGameCanvas.mySql.getData(1, "PackageTime"));
		assertEquals("" + (before[1] + 1), MyGameCanvas.mySql.getData(1, "ItemAmount1"));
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
		shadowOf(MyGameCanvas.sound.soundPool).clearPlayed();
		tap(400, 317);// 商城
		assertFalse(shadowOf(MyGameCanvas.sound.soundPool).wasResourcePlayed(R.raw.btn1));
		MyGameCanvas.selectDaguanka = 1;
		MyGameCanvas.setST(MyGameCanvasInterface.ST_JIHUO);
		tap(400, 235);// 未付费: 回主菜单, 原码在此放菜单音乐
		assertNull(SoundPlayerUtil.mediaplayer);
		tap(400, 433);// 声音 开
		assertTrue(SoundPlayerUtil.mediaplayer.isPlaying());
		assertEquals("1", MyGameCanvas.mySql.getData(1, "isSound"));
	}

	@Test
	public void leavingMidLevelPausesAndResumePlaysTheTrack() throws Exception {
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
		view = (MyGameView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
		MyGameCanvas.setST(MyGameCanvasInterface.ST_PLAY);
		c.pause();
		assertEquals(MyGameCanvasInterface.ST_ITEMSHOP, MyGameCanvas.gameStatus);
		assertNull(SoundPlayerUtil.mediaplayer);
		c.resume();
		assertTrue(SoundPlayerUtil.mediaplayer.isPlaying());
		c.pause();// 停下 onresume 起的两个线程
		for (String name : new String[] { "thread", "threadTime" }) {
			Field f = MyGameView.class.getDeclaredField(name);
			f.setAccessible(true);
			((Thread) f.get(view)).join();
		}
		MyGameView.canvas = new Canvas(screen);
	}

	@Test
	public void backKeyOnMenuAsksToExit() {
		back();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("你确定要退出游戏吗？", shadowOf(d).getMessage());
		dialog(false);
		assertEquals(MyGameCanvasInterface.ST_MENU, MyGameCanvas.gameStatus);
	}
}
