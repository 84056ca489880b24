package com.belreno.znm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belreno.kbz.GameRandom;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** J3-J8: level select, guide, play, win, lose and the in-play items. */
public class PlayTest extends GameTest {

	/** Chapter 0 level x (4-13) through the menu, the level select and the guide. */
	void start(int x) {
		GameRandom.rnd = new Random(x);
		MyGameCanvas.Guanka[0][x - 3] = Math.max(1, MyGameCanvas.Guanka[0][x - 3]);
		tap(400, 85);
		tap(160 + (x - 4) % 5 * 120, 200 + (x - 4) / 5 * 130);
		tap(400, 240);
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
		back();
		assertEquals(MyGameCanvas.ST_PLAY, MyGameCanvas.gameStatus);
		MyGameCanvas.Guanka[1][1] = 1;// 第 2 章要正版激活
		MyGameCanvas.setST(MyGameCanvas.ST_GUANKAUI);
		tap(335, 85);
		tap(160, 200);
		assertEquals(MyGameCanvas.ST_JIHUO, MyGameCanvas.gameStatus);
	}
}
