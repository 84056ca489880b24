/*
 * Covers the shops and lessons by setting MyGameCanvas statics directly and tapping screen
 * positions. Each test checks both the in-memory values and what was written to row 1 of mySql.
 * startLevel skips level select and guide: it sets chapter and level, lets GameEngine.me.initGame
 * build the scene, switches to ST_PLAY and runs one frame so taps land on a drawn screen. Money,
 * ItemAmount, Skill_Lv and RoleStatus are static, so each test sets the amounts it needs before
 * buying. (10, 10) serves as the back button on the shop screens.
 */
package com.belreno.znm;

import static com.belreno.znm.MyGameCanvas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Pause/item shop, buy screen, skill and role shops, the lessons, the gold egg. */
public class ShopTest extends GameTest {

	void startLevel(int level) {
		selectDaguanka = 0;
		selectXiaoguanka = level;
		GameEngine.me.initGame();
		setST(ST_PLAY);
		frames(1);
	}

	/**
	 * Values come back from row 1 as strings, so numbers are compared as text.
	 */
	String saved(String name) {
		return mySql.getData(1, name);
	}

	@Test
	public void buyItemOnBuyScreenOnlyWithEnoughMoney() {
		// JiaoXueTouch at 10 skips the shop lesson, which ends at 10 in
		// pauseLessonAndShopLessonReachTen.
		JiaoXueTouch = 10;
		startLevel(6);
		tap(765, 25);// 暂停
		tap(312, 240);// 扫帚
		assertEquals(ST_BUYSHOP, gameStatus);
		// 250 pays for one broom at 200 but not two. Money becomes 50, and the second tap changes
		// nothing.
		Money = 250;
		int n = ItemAmount[2];
		tap(400, 370);// 购买
		assertEquals(50, Money);
		assertEquals(n + 1, ItemAmount[2]);
		assertEquals("50", saved("money"));
		assertEquals("" + (n + 1), saved("ItemAmount2"));
		tap(400, 370);// 金币不足
		assertEquals(50, Money);
		assertEquals(n + 1, ItemAmount[2]);
		// Counts strongly red pixels on row 305 between x 340 and 459 to show the not-enough-money
		// notice is drawn.
		int red = 0;
		for (int x = 340; x < 460; x++) {
			int p = screen.getPixel(x, 305);
			red += Color.red(p) > 200 && Color.green(p) < 100 ? 1 : 0;
		}
		assertTrue(red > 0);
		tap(10, 10);
		assertEquals(ST_ITEMSHOP, gameStatus);
	}

	@Test
	public void skillLevelsUpToTheLastPrice() {
		tap(400, 259);// 技能
		int money = Money;
		tap(610, 150);// 技能一 升级
		assertEquals(1, Skill_Lv[0][1]);
		assertTrue(shadowOf(sound.soundPool).wasResourcePlayed(R.raw.buyskill));
		// The first level of skill one costs 800.
		assertEquals(money - 800, Money);
		assertEquals("1", saved("Skill_Lv0"));
		assertEquals("" + Money, saved("money"));
		// Starting skill two at level 5: the first tap buys level 6 for 25600, and the second
		// finds it full and charges nothing.
		Skill_Lv[1][1] = 5;
		Money = 100000;
		tap(610, 283);
		tap(610, 283);// 已满级
		assertEquals(6, Skill_Lv[1][1]);
		assertEquals(100000 - 25600, Money);
		Money = 0;
		tap(610, 150);
		assertEquals(1, Skill_Lv[0][1]);
		tap(320, 40);// 道具
		tap(112, 240);// 提示
		assertEquals(ST_BUYSHOP, gameStatus);
		// The hint item opens the buy screen with buyNO 1. Back from it returns to the skill shop,
		// where it came from.
		assertEquals(1, buyNO);
		tap(10, 10);
		assertEquals(ST_SKILLSHOP, gameStatus);
		back();
		assertEquals(ST_MENU, gameStatus);
	}

	@Test
	public void skillAndRoleListsScrollWithinBounds() {
		tap(400, 259);// 技能
		for (int i = 0; i < 3; i++) {
			drag(610, 470, 610, 0);
		}
		// Three full drags overshoot, so SkillShopY stops at -940, and RoleShopY below stops at
		// -190. Dragging back stops at 0, and scrolling must buy nothing.
		assertEquals(-940, MyGameView.SkillShopY);
		for (int i = 0; i < 3; i++) {
			drag(610, 0, 610, 470);
		}
		assertEquals(0, MyGameView.SkillShopY);
		assertEquals(0, Skill_Lv[0][1] + Skill_Lv[1][1] + Skill_Lv[2][1]);
		tap(10, 10);
		tap(400, 201);// 角色
		drag(620, 400, 620, 0);
		assertEquals(-190, MyGameView.RoleShopY);
		drag(620, 0, 620, 400);
		assertEquals(0, MyGameView.RoleShopY);
		assertEquals(0, RoleStatus[0][1]);
	}

	@Test
	public void buyAndChooseRoleAndItsBonus() {
		tap(400, 201);// 角色
		// 4000 buys the first role at 3000 and leaves 1000, too little for the second at 5000.
		Money = 4000;
		tap(620, 140);// 骑马叔 3000
		assertEquals(1, RoleStatus[0][1]);
		assertEquals(1000, Money);
		tap(620, 290);// 坑爹鸡 5000: 金币不足
		assertEquals(0, RoleStatus[1][1]);
		assertEquals(1000, Money);
		// Tapping an owned role sets it to 2, in use. Choosing the second later puts the first
		// back to 1, so only one role is in use.
		tap(620, 140);// 使用
		assertEquals(2, RoleStatus[0][1]);
		Money = 5000;
		tap(620, 290);
		tap(620, 290);
		assertEquals(1, RoleStatus[0][1]);
		assertEquals(2, RoleStatus[1][1]);
		assertEquals("1", saved("RoleStatus0"));
		assertEquals("2", saved("RoleStatus1"));
		assertEquals("0", saved("money"));
		startLevel(6);
		int t = LimitTime;
		// With the second role in use, add time gives 36 seconds. With no role in use (both at 1)
		// it gives 30.
		tap(190, 450);// 加时: 坑爹鸡 +36
		assertEquals(t + 36, LimitTime);
		RoleStatus[1][1] = 1;
		tap(190, 450);
		assertEquals(t + 36 + 30, LimitTime);
	}

	@Test
	public void pauseMenuRestartsContinuesAndLeaves() {
		JiaoXueTouch = 10;
		startLevel(6);
		tap(765, 25);// 暂停
		assertEquals(ST_ITEMSHOP, gameStatus);
		tap(665, 150);// 选择技能
		assertEquals(ST_SKILLSHOP, gameStatus);
		tap(10, 10);
		tap(665, 381);// 商城
		assertEquals(ST_MONEYSHOP, gameStatus);
		tap(10, 10);
		tap(665, 230);// 继续游戏
		assertEquals(ST_PLAY, gameStatus);
		assertTrue(SoundPlayerUtil.mediaplayer.isPlaying());
		tap(765, 25);
		// Back while paused returns to play, as continue does.
		back();
		assertEquals(ST_PLAY, gameStatus);
		LimitTime = 5;
		tap(765, 25);
		tap(665, 79);// 重新开始
		assertEquals(ST_TEACH, gameStatus);
		// Restart resets LimitTime from 5 to 90 and goes to the guide.
		assertEquals(90, LimitTime);
		// With isunlimited set, the main menu prompt asks to save. Confirming it leaves isSAVing
		// set, checked after the loop.
		for (boolean endless : new boolean[] { false, true }) {
			isunlimited = endless;
			setST(ST_PLAY);
			tap(765, 25);
			tap(665, 306);// 主菜单
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(endless ? "你确定要保存并返回主菜单吗？" : "你确定要返回主菜单吗？", shadowOf(d).getMessage());
			dialog(true);
		}
		assertTrue(isSAVing);
	}

	@Test
	public void pauseLessonAndShopLessonReachTen() {
		// isJiaoXue1 at 1 starts the pause lesson, and pausing moves it to 3.
		isJiaoXue1 = 1;
		startLevel(5);
		tap(750, 20);// 暂停 (教学)
		assertEquals(ST_ITEMSHOP, gameStatus);
		assertEquals(3, isJiaoXue1);
		// Four taps bring JiaoXueTouch to 4. Taps the current step does not allow, like the skill
		// button here or back below, leave it unchanged.
		for (int i = 0; i < 4; i++) {
			tap(300, 420);
		}
		tap(665, 150);// 选择技能: 还不行
		assertEquals(4, JiaoXueTouch);
		tap(112, 240);// 提示
		assertEquals(ST_BUYSHOP, gameStatus);
		tap(10, 10);// 返回: 还不行
		assertEquals(5, JiaoXueTouch);
		int n = ItemAmount[0];
		tap(400, 370);// 购买
		assertEquals(n + 1, ItemAmount[0]);
		assertEquals(ST_ITEMSHOP, gameStatus);
		tap(665, 150);// 选择技能
		assertEquals(ST_SKILLSHOP, gameStatus);
		assertEquals(7, JiaoXueTouch);
		drag(300, 400, 300, 100);
		// Drags during the lesson do not scroll the skill list.
		assertEquals(0, MyGameView.SkillShopY);
		tap(610, 150);// 升级
		assertEquals(1, Skill_Lv[0][1]);
		drag(300, 400, 300, 100);
		assertEquals(9, JiaoXueTouch);
		tap(10, 10);
		assertEquals(ST_ITEMSHOP, gameStatus);
		// The lesson's end value 10 is saved, which is why other tests set 10 to skip it.
		assertEquals("10", saved("JiaoXueTouch"));
		tap(665, 230);// 继续游戏
		assertEquals(ST_PLAY, gameStatus);
	}

	@Test
	public void pinkDollLessonBreaksGoldEggForMoney() {
		startLevel(7);
		int money = Money;
		tap(620, 280);// 粉红娃娃
		assertEquals(ST_GOLDEGG, gameStatus);
		tap(400, 240);// 砸开
		// The egg adds at least 20 and under 100 coins, so only the range is checked.
		assertTrue(Money - money >= 20 && Money - money < 100);
		assertEquals("" + Money, saved("money"));
		assertEquals(ST_GOLDEGG, gameStatus);
		// A second tap leaves the egg for play and saves isJiaoXue2 as 1.
		tap(400, 240);
		assertEquals(ST_PLAY, gameStatus);
		assertEquals("1", saved("isJiaoXue2"));
		seconds(21);// 时间到: 过关, 下一关也开
		assertEquals("1", saved("Guanka05"));
	}
}
