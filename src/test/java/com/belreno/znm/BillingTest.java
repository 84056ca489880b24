/*
 * Drives the money shop and the 正版激活 prompt by taps, with Purchase.payNextOrder deciding whether
 * an order is paid. An unpaid order must leave Money and the status alone and keep the chapter
 * locked. Paid orders add 16000 over the two packs and write it to the saved "money" column. A
 * paid activation is recorded in IAPListener.YDMM_RMS in a form that loadRMS reads back.
 */
package com.belreno.znm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mm.purchasesdk.Purchase;

/** The money shop and 正版激活 through the billing stand-in. */
public class BillingTest extends GameTest {

	/** From the menu: 开始游戏, 第2章, its first level (opened). */
	void openChapter1Level() {
		MyGameCanvas.Guanka[1][1] = 1;
		tap(400, 85);
		tap(335, 85);
		tap(160, 200);
	}

	@Test
	public void unpaidOrdersChangeNothingAndChaptersStayLocked() {
		tap(400, 317);// 商城
		int money = MyGameCanvas.Money;
		for (int x : new int[] { 260, 540 }) {// 宝石礼包小, 宝石礼包大
			tap(x, 230);
			assertEquals(MyGameCanvasInterface.ST_MONEYSHOP, MyGameCanvas.gameStatus);
			assertEquals(money, MyGameCanvas.Money);
			assertTrue(view.gameCanvas.mListener.resultString.contains("未付费"));
			// After a failed order no waiting dialog may stay on screen.
			assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		}
		tap(10, 10);
		openChapter1Level();
		tap(400, 235);// 正版激活
		assertEquals(MyGameCanvasInterface.ST_MENU, MyGameCanvas.gameStatus);
		assertEquals(IAPListener.SMS_FALSE, IAPListener.YDMM_RMS[IAPListener.SMS_正版激活]);
		assertTrue(SoundPlayerUtil.mediaplayer.isPlaying());
		openChapter1Level();
		// Activation failed, so entering the level again shows the ST_JIHUO prompt again.
		assertEquals(MyGameCanvasInterface.ST_JIHUO, MyGameCanvas.gameStatus);
	}

	@Test
	public void paidOrdersAddMoneyAndActivationIsRemembered() {
		tap(400, 317);// 商城
		int money = MyGameCanvas.Money;
		Purchase.payNextOrder = true;
		tap(260, 230);
		// The flag is set again before the second pack, once for each order that should be paid.
		Purchase.payNextOrder = true;
		tap(540, 230);
		assertEquals(MyGameCanvasInterface.ST_MONEYSHOP, MyGameCanvas.gameStatus);
		assertEquals(money + 16000, MyGameCanvas.Money);
		assertEquals("" + (money + 16000), MyGameCanvas.mySql.getData(1, "money"));
		tap(10, 10);
		openChapter1Level();
		Purchase.payNextOrder = true;
		tap(400, 235);
		assertEquals(MyGameCanvasInterface.ST_PLAY, MyGameCanvas.gameStatus);
		// Clearing the entry in memory before loadRMS shows that SMS_SUCCESS comes back from
		// storage.
		IAPListener.YDMM_RMS[IAPListener.SMS_正版激活] = IAPListener.SMS_NULL;
		IAPListener.loadRMS();
		assertEquals(IAPListener.SMS_SUCCESS, IAPListener.YDMM_RMS[IAPListener.SMS_正版激活]);
		MyGameCanvas.setST(MyGameCanvasInterface.ST_MENU);
		openChapter1Level();
		// With activation remembered, the level opens at ST_TEACH instead of the prompt.
		assertEquals(MyGameCanvasInterface.ST_TEACH, MyGameCanvas.gameStatus);
	}
}
