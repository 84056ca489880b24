/*
 * A screen state machine on gameStatus: paint scales the canvas from the
 * SCREEN_WIDTH×SCREEN_HEIGHT layout to the view and calls the paint method of the current state,
 * and touches go through a press that records the button under the finger in pointMenu and a
 * release that acts only on that same button. The skill and role shops have their own press and
 * release entry points because their buttons scroll. Progress lives in static fields that loadData
 * reads once from row 1 of mySql and that each change writes back at once. Billing needs MeiM to
 * run before order or the money shop is used.
 */
package com.belreno.znm;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.belreno.kbz.GameDraw;
import com.belreno.kbz.GameRandom;

import mm.purchasesdk.Purchase;

/**
 * The game's screens: each state paints itself and takes the touches that MyGameView hands on.
 */
public class MyGameCanvas extends MyGameCanvasInterface {
	static Context context;
	static MyGameCanvas me;
	static MySQL mySql;
	static SoundPlayerUtil sound;
	static byte gameStatus;
	/**
	 * The state that Back returns to from the skill, role and money shops.
	 */
	static byte lastStatus;
	static int selectDaguanka;// 章节 0-3
	static int selectXiaoguanka;// 关卡 4-13
	static int LimitTime;
	static int PackageTime;// 礼包倒计时(秒)
	static boolean isSound = true;
	static boolean isSoundXiao = true;
	static boolean isSAVing;
	static boolean isunlimited;// 无限模式
	/**
	 * 0 shows the level 4 hint; level 5 turns 1 into 2, which shows the pause hint.
	 */
	static int isJiaoXue1;
	static int isJiaoXue2;
	/**
	 * Shop tutorial step 0-9; 10 or more means the tutorial is done.
	 */
	static int JiaoXueTouch;
	/**
	 * Starting at 60 keeps the "商店未开启" message hidden until the count is lowered.
	 */
	static int shopweikaiqiTime2 = 60;
	static int SkillShopSeclect = 1;
	/**
	 * Index of the pressed button in the current table, -1 when none.
	 */
	static int pointMenu = -1;
	/**
	 * Item number 1-4; the buy screen uses buyNO-1 as the item index.
	 */
	static int buyNO;
	static int rotaTime;
	static boolean shijiankuaidao;
	static int rewarditem;
	static int rewarditemnum;
	static int UpTeXiaoTime;
	static int MidTishiScare;
	static int ImageWidthHalf;
	/**
	 * Holds 0, 15, 30 … 345.
	 */
	static int[] YanwuRota = new int[24];
	static int[] BaoXiangTeXiao = new int[15];
	static short[][] data_baoxiang = new short[15][];
	static {
		for (int i = 0; i < 24; i++) {
			YanwuRota[i] = i * 15;
		}
		for (int i = 0; i < 15; i++) {
			BaoXiangTeXiao[i] = i;
			// Frame i is a 100×100 cell in a horizontal strip, e.g. frame 3 starts at sx 300.
			data_baoxiang[i] = new short[] { (short) (i * 100), 0, 100, 100 };
		}
	}

	static final int COLOR_BG = 0xff203040;
	static final int COLOR_BTN = 0xff3a6ea5;
	static final int COLOR_PRESSED = 0xffe0a030;
	static final int COLOR_TEXT = 0xffffffff;

	/**
	 * The order must match the cases of released_Menu.
	 */
	static final int[][] BTN_MENU = { { 300, 60, 200, 50 }, { 300, 118, 200, 50 },
			{ 300, 176, 200, 50 }, { 300, 234, 200, 50 }, { 300, 292, 200, 50 },
			{ 300, 350, 200, 50 }, { 300, 408, 200, 50 } };
	static final int[][] BTN_BACK = { { 4, 4, 90, 40 } };
	// 返回, 4 个章节, 10 个关卡 (第 x 关 = 格子 x-4)
	static final int[][] BTN_GUANKA = { { 4, 4, 90, 40 }, { 130, 60, 130, 50 }, { 270, 60, 130, 50 },
			{ 410, 60, 130, 50 }, { 550, 60, 130, 50 }, { 110, 150, 100, 100 },
			{ 230, 150, 100, 100 }, { 350, 150, 100, 100 }, { 470, 150, 100, 100 },
			{ 590, 150, 100, 100 }, { 110, 280, 100, 100 }, { 230, 280, 100, 100 },
			{ 350, 280, 100, 100 }, { 470, 280, 100, 100 }, { 590, 280, 100, 100 } };
	/**
	 * The same array object as BTN_BACK.
	 */
	static int[][] BTN_TEACH = BTN_BACK;
	static final int[][] BTN_WIN = { { 4, 4, 90, 40 }, { 300, 320, 200, 60 } };// 返回, 下一关
	/**
	 * The reward screen shares the win buttons because it uses the win handler.
	 */
	static final int[][] BTN_REWARD = BTN_WIN;
	static final int[][] BTN_LOSE = { { 4, 4, 90, 40 }, { 300, 220, 200, 60 }, { 300, 300, 200, 60 } };
	static final String[] REWARD_NAME = { "", "一扫周天", "提示", "加时", "生命" };// rewarditem 1-4
	/**
	 * Index 0 back, 1-5 the menu column, 6-9 the item cards; skillButtons and JIAOXUE_RECT reuse
	 * these entries.
	 */
	static int[][] BTN_ITEMSHOP = { { 4, 4, 90, 40 }, { 530, 46, 270, 66 }, { 530, 121, 270, 66 },
			{ 530, 197, 270, 66 }, { 530, 273, 270, 66 }, { 530, 348, 270, 66 },
			{ 65, 150, 94, 186 }, { 165, 150, 94, 186 }, { 265, 150, 94, 186 }, { 365, 150, 94, 186 } };
	static int[][] BTN_BUYSHOP = { { 4, 4, 90, 40 }, { 300, 340, 200, 60 } };
	/**
	 * The second rect covers the whole screen, so any tap outside the back button counts.
	 */
	static int[][] BTN_GOLDEGG = { { 4, 4, 90, 40 }, { 0, 0, 800, 480 } };
	static int[][] BTN_MONEYSHOP = { { 4, 4, 90, 40 }, { 150, 180, 220, 100 }, { 430, 180, 220, 100 } };
	static int[][] BTN_JIHUO = { { 4, 4, 90, 40 }, { 300, 200, 200, 70 } };
	// 计费代码: 占位, 依 smsIndex (正版激活, 宝石礼包小, 宝石礼包大)
	static final String[] PAYCODE = { "PAYCODE_0", "PAYCODE_1", "PAYCODE_2" };

	ProgressDialog progressDialog;
	IAPHandler iapHandler;
	IAPListener mListener;
	Purchase purchase;

	public MyGameCanvas(MyGameView view, Context context) {
		me = this;
		MyGameCanvas.context = context;
		sound = new SoundPlayerUtil(context);
		DBdate.initItem();
		// loadData reads mySql, so mySql must be set before this constructor runs.
		loadData();
		new GameEngine();
		setST(ST_MENU);
		sound.playmusic(SoundPlayerUtil.menu);
	}

	static int load(String name, int value) {
		String s = mySql.getData(1, name);
		// A stored value must parse as an int; a missing key gives the default.
		return s == null ? value : Integer.parseInt(s);
	}

	/**
	 * Reads row 1; what was never saved keeps its starting value.
	 */
	static void loadData() {
		// Chapters, items and roles all have four entries, so they share the outer loop.
		for (int m = 0; m < 4; m++) {
			for (int n = 0; n < 11; n++) {
				Guanka[m][n] = load("Guanka" + m + n, Guanka[m][n]);
			}
			ItemAmount[m] = load("ItemAmount" + m, ItemAmount[m]);
			RoleStatus[m][1] = load("RoleStatus" + m, RoleStatus[m][1]);
		}
		for (int i = 0; i < Skill_Lv.length; i++) {
			Skill_Lv[i][1] = load("Skill_Lv" + i, Skill_Lv[i][1]);
		}
		Money = load("money", Money);
		CurMoney = load("CurMoney", CurMoney);
		TotalMoney = load("TotalMoney", TotalMoney);
		GameEngine.CurExp = load("curexp", GameEngine.CurExp);
		PackageTime = load("PackageTime", PackageTime);
		isJiaoXue1 = load("isJiaoXue1", isJiaoXue1);
		isJiaoXue2 = load("isJiaoXue2", isJiaoXue2);
		JiaoXueTouch = load("JiaoXueTouch", JiaoXueTouch);
		// Stored as "1"/"0"; with no saved value sound is on.
		isSound = load("isSound", 1) == 1;
		isSoundXiao = isSound;
		GameRole.MaxWuXianJilu = load("MaxWuXianJilu", GameRole.MaxWuXianJilu);
	}

	public static void setST(byte st) {
		gameStatus = st;
		// Clearing the press stops a finger that went down on the old screen from firing a button
		// on the new one.
		pointMenu = -1;
		if (st == ST_TEACH) {
			// paint_Teach waits for TouchX to become 0 or more, so the old touch must not count.
			MyGameView.TouchX = -1;
		}
	}

	/**
	 * The index of the first rect {x,y,w,h} that holds the point, else -1.
	 */
	public static int getPoint(int[][] rects, int x, int y) {
		for (int i = 0; i < rects.length; i++) {
			// Right and bottom edges are excluded, and where rects overlap the earlier one wins,
			// so the back button beats the full-screen rect of BTN_GOLDEGG.
			if (x >= rects[i][0] && x < rects[i][0] + rects[i][2] && y >= rects[i][1]
					&& y < rects[i][1] + rects[i][3]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The button released where it was pressed (pointMenu), else -1; the press is then over.
	 */
	static int releasedPoint(int[][] rects, int x, int y) {
		int point = getPoint(rects, x, y);
		int pressed = pointMenu;
		// The press is used up whether or not the release matches.
		pointMenu = -1;
		return point == pressed ? point : -1;
	}

	static void drawString(String str, int x, int y, int size) {
		GameDraw.add_String(str, x, y, 2, COLOR_TEXT, size, 200);
	}

	/**
	 * Each button a rectangle with its word; the pressed one (pointMenu) in another colour.
	 */
	static void drawButtons(int[][] rects, String[] words) {
		for (int i = 0; i < rects.length; i++) {
			int[] r = rects[i];
			GameDraw.add_Rect(r[0], r[1], r[2], r[3], true, 0, pointMenu == i ? COLOR_PRESSED
					: COLOR_BTN, 200);
			// Each button is filled, then outlined in the text colour.
			GameDraw.add_Rect(r[0], r[1], r[2], r[3], false, 0, COLOR_TEXT, 200);
			if (i < words.length) {
				GameDraw.add_String(words[i], r[0] + r[2] / 2, r[1] + r[3] / 2, 2,
						pointMenu == i ? 0xff000000 : COLOR_TEXT, Math.min(24, r[3] * 2 / 3), 200);
			}
		}
	}

	int[][] buttons() {
		switch (gameStatus) {
		case ST_MENU:
			return BTN_MENU;
		case ST_GUANKAUI:
			return BTN_GUANKA;
		case ST_TEACH:
			return BTN_TEACH;
		case ST_WIN:
			return BTN_WIN;
		case ST_REWARD:
			return BTN_REWARD;
		case ST_LOSE:
			return BTN_LOSE;
		case ST_ITEMSHOP:
			return BTN_ITEMSHOP;
		case ST_BUYSHOP:
			return BTN_BUYSHOP;
		case ST_GOLDEGG:
			return BTN_GOLDEGG;
		case ST_MONEYSHOP:
			return BTN_MONEYSHOP;
		case ST_JIHUO:
			return BTN_JIHUO;
		}
		// States without a table, such as play and the scrolling shops, get no buttons here.
		return new int[0][];
	}

	public void paint() {
		Canvas c = MyGameView.canvas;
		if (c == null) {
			return;
		}
		c.save();
		// All later coordinates are in layout units; the restore at the end removes this scale.
		c.scale(GameActivity.VMWidth / (float) SCREEN_WIDTH, GameActivity.VMHeight / (float) SCREEN_HEIGHT);
		GameDraw.add_Rect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, 0, COLOR_BG, 0);
		switch (gameStatus) {
		case ST_MENU:
			paint_Menu();
			break;
		case ST_GUANKAUI:
			paint_GuanKa();
			break;
		case ST_TEACH:
			paint_Teach();
			break;
		case ST_PLAY:
			GameEngine.me.paint();
			break;
		case ST_WIN:
			paint_Win();
			break;
		case ST_REWARD:
			paint_Reward();
			break;
		case ST_LOSE:
			paint_Lose();
			break;
		case ST_ITEMSHOP:
			paint_ItemShop();
			break;
		case ST_BUYSHOP:
			paint_BuyShop();
			break;
		case ST_SKILLSHOP:
			paint_SkillShop();
			break;
		case ST_ROLESHOP:
			paint_RoleShop();
			break;
		case ST_GOLDEGG:
			paint_GoldEgg();
			break;
		case ST_MONEYSHOP:
			paint_MoneyShop();
			break;
		case ST_JIHUO:
			paint_JiHuo();
			break;
		case ST_SAVING:
			paint_Saving();
			break;
		}
		c.restore();
	}

	public void pointerPressed(int x, int y, MotionEvent event) {
		pointMenu = getPoint(buttons(), x, y);
	}

	/**
	 * A button acts when it is released where it was pressed.
	 */
	public void pointerReleased(int x, int y) {
		// While the shop tutorial runs, the buttons are bypassed and GameRole handles the release.
		if (gameStatus == ST_ITEMSHOP && JiaoXueTouch < 10) {// 商店教学
			released_JiaoXue(x, y);
			return;
		}
		int point = releasedPoint(buttons(), x, y);
		if (point < 0) {
			return;
		}
		// The click sound plays only for a release that hits the pressed button.
		sound.play_soundPool(SoundPlayerUtil.btn1);
		switch (gameStatus) {
		case ST_MENU:
			released_Menu(point);
			break;
		case ST_GUANKAUI:
			released_GuanKa(point);
			break;
		case ST_TEACH:
			released_Teach(point);
			break;
		case ST_WIN:
			released_Win(point);
			break;
		case ST_REWARD:
			released_Reward(point);
			break;
		case ST_LOSE:
			released_Lose(point);
			break;
		case ST_ITEMSHOP:
			released_ItemShop(point);
			break;
		case ST_BUYSHOP:
			released_BuyShop(point);
			break;
		case ST_GOLDEGG:
			released_GoldEgg(point);
			break;
		case ST_MONEYSHOP:
			released_MoneyShop(point);
			break;
		case ST_JIHUO:
			released_JiHuo(point);
			break;
		}
	}

	/**
	 * The back key: false means the game took it.
	 */
	public boolean onBackKeyPressed() {
		switch (gameStatus) {
		case ST_MENU:
			((GameActivity) GameActivity.instance).everExit();
			break;
		case ST_PLAY:
			GameEngine.role.pauseGame();
			break;
		case ST_ITEMSHOP:// 继续游戏
			// 665,230 lies inside BTN_ITEMSHOP[3], the continue button.
			pointerPressed(665, 230, null);
			pointerReleased(665, 230);
			break;
		case ST_SKILLSHOP:
			pointerPressed_SkillShop(10, 10);
			pointerReleased_SkillShop(10, 10);
			break;
		case ST_ROLESHOP:
			pointerPressed_RoleShop(10, 10);
			pointerReleased_RoleShop(10, 10);
			break;
		default:
			// 10,10 lies in the back button, entry 0 of every table; in states with no buttons
			// nothing happens.
			pointerPressed(10, 10, null);
			pointerReleased(10, 10);
		}
		// Always false, whatever the state.
		return false;
	}

	/********** 主菜单 **********/
	void paint_Menu() {
		drawString("金币 " + Money, 120, 30, 22);
		drawButtons(BTN_MENU, new String[] { "开始游戏", "无限模式", "角色", "技能", "商城",
				PackageTime > 0 ? "礼包 " + PackageTime + "秒" : "礼包", isSound ? "声音 开" : "声音 关" });
	}

	void released_Menu(int point) {
		switch (point) {
		case 0:// 开始游戏
			setST(ST_GUANKAUI);
			break;
		case 1:// 无限模式
			startWuXian();
			break;
		case 2:// 角色
			lastStatus = ST_MENU;
			setST(ST_ROLESHOP);
			break;
		case 3:// 技能
			lastStatus = ST_MENU;
			SkillShopSeclect = 1;
			setST(ST_SKILLSHOP);
			break;
		case 4:// 商城
			lastStatus = ST_MENU;
			setST(ST_MONEYSHOP);
			break;
		case 5:// 礼包
			// The gift works only once PackageTime has reached 0: one each of items 0-2, then the
			// count restarts at 1800.
			if (PackageTime == 0) {
				for (int i = 0; i < 3; i++) {
					ItemAmount[i]++;
					mySql.updateData(1, "ItemAmount" + i, ItemAmount[i] + "");
				}
				PackageTime = 1800;
				mySql.updateData(1, "PackageTime", PackageTime + "");
			}
			break;
		case 6:// 声音
			isSound = !isSound;
			isSoundXiao = isSound;
			if (isSound) {
				sound.playmusic(SoundPlayerUtil.menu);
			} else {
				sound.stopAllMusic();
			}
			mySql.updateData(1, "isSound", isSound ? "1" : "0");
			break;
		}
	}

	/********** 选关 **********/
	void paint_GuanKa() {
		String[] words = new String[15];
		words[0] = "返回";
		for (int i = 0; i < 4; i++) {
			words[1 + i] = "第" + (i + 1) + "章";
		}
		for (int n = 0; n < 10; n++) {// Guanka: 0 未开启, 1 开启, 2-5 评级
			// Level button n shows cell n+1, which is the cell that startLevel(d, n+4) checks.
			int g = Guanka[selectDaguanka][n + 1];
			words[5 + n] = g == 0 ? "锁" : g == 1 ? "" + (n + 1) : (n + 1) + " " + g + "星";
		}
		drawButtons(BTN_GUANKA, words);
		int[] r = BTN_GUANKA[1 + selectDaguanka];
		// The selected chapter gets an extra frame 3 outside its button.
		GameDraw.add_Rect(r[0] - 3, r[1] - 3, r[2] + 6, r[3] + 6, false, 0, COLOR_PRESSED, 200);
	}

	void released_GuanKa(int point) {
		if (point == 0) {
			setST(ST_MENU);
		} else if (point <= 4) {
			// Chapter buttons only switch the page shown.
			selectDaguanka = point - 1;
		} else {
			// Point 5 starts level 4, which is cell 1.
			startLevel(selectDaguanka, point - 1);
		}
	}

	/**
	 * Level x of chapter d, when open: level start, then the guide; chapters 1-3 need 正版激活 first.
	 */
	void startLevel(int d, int x) {
		// A locked cell (0) does nothing.
		if (Guanka[d][x - 3] < 1) {
			return;
		}
		isunlimited = false;
		selectDaguanka = d;
		selectXiaoguanka = x;
		// The level is built before the activation check, so it is ready when play reaches
		// ST_TEACH.
		GameEngine.me.initGame();
		if (d > 0 && IAPListener.YDMM_RMS[IAPListener.SMS_正版激活] != IAPListener.SMS_SUCCESS) {
			lastStatus = ST_GUANKAUI;
			setST(ST_JIHUO);
		} else {
			setST(ST_TEACH);
		}
	}

	/********** 引导界面 **********/
	void paint_Teach() {
		// Levels 4-13 are shown as 1-10.
		drawString("第" + (selectDaguanka + 1) + "章  第" + (selectXiaoguanka - 3) + "关", 400, 80, 34);
		drawString(GameEngine.isBonus() ? "奖励关: 点开宝物" : "找出:", 400, 150, 28);
		for (int k = 0; k < 3; k++) {
			if (!GameEngine.mubiao[k].equals("")) {
				drawString(GameEngine.mubiao[k] + " × " + GameEngine.num[k], 400, 200 + k * 45, 28);
			}
		}
		drawString("点击屏幕开始", 400, 400, 22);
		if (MyGameView.TouchX >= 0) {// MyGameView 记下了按下
			sound.stopAllMusic();
			sound.playmusic(SoundPlayerUtil.rank1 + selectDaguanka);
			sound.play_soundPool(SoundPlayerUtil.startplay);
			setST(ST_PLAY);
		}
	}

	void released_Teach(int point) {// 只有返回键到这里
		setST(ST_GUANKAUI);
	}

	void toGuanka() {
		sound.stopAllMusic();
		sound.playmusic(SoundPlayerUtil.menu);
		setST(ST_GUANKAUI);
	}

	/********** 过关 **********/
	void paint_Win() {
		drawString("过关!", 400, 110, 44);
		int g = Guanka[selectDaguanka][selectXiaoguanka - 3];
		// A rating is shown only for 2 or more.
		drawString((g >= 2 ? "评级 " + g + "星   " : "") + "失误 " + GameRole.WrongNum + "   金币 " + Money,
				400, 180, 26);
		drawButtons(BTN_WIN, new String[] { "返回", "下一关" });
	}

	void released_Win(int point) {
		if (point == 0) {
			toGuanka();
		} else if (selectXiaoguanka < 13) {
			startLevel(selectDaguanka, selectXiaoguanka + 1);
		} else if (selectDaguanka < 3) {
			startLevel(selectDaguanka + 1, 4);
		}
	}

	/********** 等级奖励 **********/
	void paint_Reward() {
		paint_Win();
		// rewarditem must lie in 0-4 to index REWARD_NAME.
		drawString("奖励: " + REWARD_NAME[rewarditem] + " ×" + rewarditemnum, 400, 250, 28);
	}

	void released_Reward(int point) {
		released_Win(point);
	}

	/********** 失败 **********/
	void paint_Lose() {
		drawString("时间到!", 400, 120, 44);
		drawButtons(BTN_LOSE, new String[] { "返回", "用生命 " + ItemAmount[3], "重来" });
	}

	void released_Lose(int point) {
		switch (point) {
		case 0:
			toGuanka();
			break;
		case 1:// 用生命: 加 30 秒, 继续玩
			if (ItemAmount[3] > 0) {
				ItemAmount[3]--;
				// From 0 the clock goes to 30; shijiankuaidao stays set, so the warning music does
				// not start again.
				LimitTime += 30;
				sound.stopAllMusic();
				sound.playmusic(SoundPlayerUtil.rank1 + selectDaguanka);
				setST(ST_PLAY);
			}
			break;
		case 2:// 重来 (无限模式: 新的一局)
			if (isunlimited) {
				startWuXian();
			} else {
				startLevel(selectDaguanka, selectXiaoguanka);
			}
			break;
		}
	}

	/********** 暂停/道具商店 **********/
	static final String[] ITEM_NAME = { "提示", "加时间", "扫帚", "生命" };
	/**
	 * Indexed like ITEM_NAME and ItemAmount.
	 */
	static final int[] ITEM_PRICE = { 100, 100, 200, 300 };
	/**
	 * Where Back on the buy screen goes: the item shop or the skill shop.
	 */
	static byte buyBack = ST_ITEMSHOP;// 直购商店返回到哪里

	// 商店教学 JiaoXueTouch 0-9: 说明和要点的地方 (0-4, 6 在 23; 5 在 27; 7-9 在 22)
	static final String[] JIAOXUE_WORD = { "重新开始: 从头再玩本关 (点击继续)",
			"选择技能: 升级技能 (点击继续)", "继续游戏: 回到本关 (点击继续)", "主菜单: 回到主菜单 (点击继续)",
			"道具用完了? 点击提示去购买", "点击购买", "点击选择技能", "点击升级技能",
			"拖动可查看更多技能 (点击继续)", "点击返回" };
	/**
	 * One box per tutorial step, aligned with JIAOXUE_WORD; most are the button arrays themselves,
	 * so they move with them.
	 */
	static final int[][] JIAOXUE_RECT = { BTN_ITEMSHOP[1], BTN_ITEMSHOP[2], BTN_ITEMSHOP[3],
			BTN_ITEMSHOP[4], BTN_ITEMSHOP[6], BTN_BUYSHOP[1], BTN_ITEMSHOP[2], { 540, 120, 140, 60 },
			{ 100, 90, 600, 300 }, BTN_BACK[0] };

	/**
	 * 教学提示: 一句话, 和要点的地方的框.
	 */
	static void drawJiaoXue(String word, int[] r) {
		// Three outlines 1 apart make a 3-wide frame.
		for (int i = 0; i < 3; i++) {
			GameDraw.add_Rect(r[0] + i, r[1] + i, r[2] - 2 * i, r[3] - 2 * i, false, 0, 0xffffff00, 200);
		}
		// The banner goes at the bottom unless the box reaches row 420 or lower, then at the top,
		// so it never covers the box.
		int y = r[1] + r[3] < 420 ? 450 : 20;
		GameDraw.add_Rect(400, y, 640, 40, true, 2, 0xc0000000, 200);
		GameDraw.add_String(word, 400, y, 2, 0xffffff00, 24, 200);
	}

	static void paint_JiaoXueTouch(int from, int to) {
		if (JiaoXueTouch >= from && JiaoXueTouch <= to) {
			drawJiaoXue(JIAOXUE_WORD[JiaoXueTouch], JIAOXUE_RECT[JiaoXueTouch]);
		}
	}

	static void setJiaoXueTouch(int step) {
		JiaoXueTouch = step;
		// Each step is saved at once, so the tutorial resumes from it.
		mySql.updateData(1, "JiaoXueTouch", JiaoXueTouch + "");
	}

	/**
	 * 关卡中的教学 (第4关第一次点击, 第5关暂停, 第7关粉红娃娃): 由游戏画面每帧最后调用.
	 */
	static void paint_JiaoXue() {
		// Only chapter 0 has these hints.
		if (selectDaguanka != 0) {
			return;
		}
		if (selectXiaoguanka == 4 && isJiaoXue1 == 0) {
			drawJiaoXue("拖动画面, 找出下方列出的目标物品 (点击开始)", new int[] { 0, 50, 800, 430 });
		} else if (selectXiaoguanka == 5 && isJiaoXue1 == 2) {
			drawJiaoXue("点击暂停, 打开商店", new int[] { 700, 0, 100, 100 });
		} else if (selectXiaoguanka == 7 && isJiaoXue2 == 0) {
			drawJiaoXue("点击粉红娃娃, 砸金蛋", new int[] { 570, 230, 100, 100 });
		}
	}

	/**
	 * 道具卡片上的数量和价格.
	 */
	static void drawItemCards(int[][] rects, int from) {
		for (int i = 0; i < 4; i++) {
			// rects[from..from+3] are the four cards; card i shows item i.
			int[] r = rects[from + i];
			drawString("x" + ItemAmount[i], r[0] + r[2] / 2, r[1] + 40, 20);
			drawString(ITEM_PRICE[i] + "金币", r[0] + r[2] / 2, r[1] + r[3] - 30, 16);
		}
	}

	void paint_ItemShop() {
		drawString("暂停", 262, 60, 32);
		drawString("金币 " + Money, 262, 110, 22);
		drawButtons(BTN_ITEMSHOP, new String[] { "返回", "重新开始", "选择技能", "继续游戏", "主菜单", "商城",
				ITEM_NAME[0], ITEM_NAME[1], ITEM_NAME[2], ITEM_NAME[3] });
		drawItemCards(BTN_ITEMSHOP, 6);
		paint_JiaoXueTouch(0, 6);
	}

	/**
	 * 商店教学中的点击交给 GameRole (0-3 任意点击, 4 提示卡片, 6 选择技能).
	 */
	void released_JiaoXue(int x, int y) {
		// GameRole may move the step or the state; the step is saved only if it changed, and a
		// move to the skill shop is set up to return to the item shop.
		int step = JiaoXueTouch;
		GameEngine.role.pointerReleased_JiaoXue2(x, y);
		if (gameStatus == ST_SKILLSHOP) {
			lastStatus = ST_ITEMSHOP;
			SkillShopSeclect = 1;
			MyGameView.SkillShopY = MyGameView.SkillShopYss = 0;
		}
		if (JiaoXueTouch != step) {
			setJiaoXueTouch(JiaoXueTouch);
		}
	}

	void released_ItemShop(int point) {
		switch (point) {
		case 0:// 返回
		case 3:// 继续游戏
			setST(ST_PLAY);
			sound.stopAllMusic();
			sound.playmusic(SoundPlayerUtil.rank1 + selectDaguanka);
			break;
		case 1:// 重新开始 (无限模式: 新的一局)
			if (isunlimited) {
				startWuXian();
			} else {
				GameEngine.me.initGame();
				setST(ST_TEACH);
			}
			break;
		case 2:// 选择技能
			lastStatus = ST_ITEMSHOP;
			SkillShopSeclect = 1;
			setST(ST_SKILLSHOP);
			break;
		case 4:// 主菜单
			if (isunlimited) {
				((GameActivity) GameActivity.instance).everMenuSave();
			} else {
				((GameActivity) GameActivity.instance).everMenu();
			}
			break;
		case 5:// 商城
			lastStatus = ST_ITEMSHOP;
			setST(ST_MONEYSHOP);
			break;
		default:// 道具卡片
			// Cards 6-9 give buyNO 1-4, so card 6 buys item 0.
			buyNO = point - 5;
			buyBack = ST_ITEMSHOP;
			setST(ST_BUYSHOP);
		}
	}

	/********** 直购商店 **********/
	void paint_BuyShop() {
		int i = buyNO - 1;
		drawString(ITEM_NAME[i], 400, 100, 40);
		drawString("拥有 " + ItemAmount[i], 400, 170, 24);
		drawString("价格 " + ITEM_PRICE[i] + " 金币", 400, 215, 24);
		drawString("金币 " + Money, 400, 260, 24);
		if (Money < ITEM_PRICE[i]) {
			GameDraw.add_String("金币不足", 400, 305, 2, 0xffff4040, 26, 200);
		}
		drawButtons(BTN_BUYSHOP, new String[] { "返回", "购买" });
		paint_JiaoXueTouch(5, 5);
	}

	void released_BuyShop(int point) {
		int i = buyNO - 1;
		// At step 5 Back is blocked so the tutorial goes on through the buy button.
		if (point == 0 && JiaoXueTouch != 5) {
			setST(buyBack);
		} else if (point == 1) {
			// Without enough money nothing is bought, but the tutorial still moves on.
			if (Money >= ITEM_PRICE[i]) {
				Money -= ITEM_PRICE[i];
				ItemAmount[i]++;
				mySql.updateData(1, "money", Money + "");
				mySql.updateData(1, "ItemAmount" + i, ItemAmount[i] + "");
			}
			if (JiaoXueTouch == 5) {// 教学: 买好了回暂停菜单
				setJiaoXueTouch(6);
				setST(ST_ITEMSHOP);
			}
		}
	}

	/********** 技能商店 **********/
	static final String[] SKILL_NAME = { "技能一", "过关加时", "找到加时", "减少罚时", "技能五", "找到加金币",
			"宝箱出金币", "宝箱金币加倍", "过关奖金", "技能十" };
	static final int[][] BTN_SKILLTAB = { { 4, 4, 90, 40 }, { 250, 14, 140, 52 }, { 410, 14, 140, 52 } };

	/**
	 * 返回, 道具, 技能, 然后 技能页: 10 个升级按钮 (随 SkillShopY 滚动), 道具页: 4 张卡片.
	 */
	static int[][] skillButtons() {
		// Skill page: 3 tabs and 10 skill buttons; item page: 3 tabs and the four cards
		// BTN_ITEMSHOP[6..9].
		int[][] r = new int[SkillShopSeclect == 1 ? 13 : 7][];
		for (int i = 0; i < r.length; i++) {
			// Skill button n sits 30 below the top of its card (card 90+n*133, button 120+n*133).
			r[i] = i < 3 ? BTN_SKILLTAB[i] : SkillShopSeclect == 1 ? new int[] { 540,
					120 + (i - 3) * 133 + MyGameView.SkillShopY, 140, 60 } : BTN_ITEMSHOP[i + 3];
		}
		return r;
	}

	void paint_SkillShop() {
		int[][] r = skillButtons();
		String[] words = new String[r.length];
		words[0] = "返回";
		words[1] = SkillShopSeclect == 0 ? "[道具]" : "道具";
		words[2] = SkillShopSeclect == 1 ? "[技能]" : "技能";
		for (int i = 3; i < r.length; i++) {
			if (SkillShopSeclect == 0) {
				words[i] = ITEM_NAME[i - 3];
				continue;
			}
			int n = i - 3, y = 90 + n * 133 + MyGameView.SkillShopY;
			// The current level indexes the price row; price 0 means the top level.
			int price = GameData.SKillPrice[n][Skill_Lv[n][1]];
			GameDraw.add_Rect(100, y, 600, 123, false, 0, COLOR_TEXT, 200);
			GameDraw.add_String(SKILL_NAME[n] + "  Lv " + Skill_Lv[n][1], 120, y + 20, 0, COLOR_TEXT, 26, 200);
			GameDraw.add_String(price > 0 ? "价格 " + price + " 金币" : "已满级", 120, y + 70, 0, COLOR_TEXT, 22, 200);
			words[i] = price > 0 ? "升级" : "满级";
		}
		drawButtons(r, words);
		if (SkillShopSeclect == 0) {
			drawItemCards(r, 3);
		}
		// The header strip hides rows scrolled under the top 80, and the tabs are drawn again
		// above it.
		GameDraw.add_Rect(0, 0, SCREEN_WIDTH, 80, true, 0, COLOR_BG, 200);
		drawString("金币 " + Money, 680, 40, 22);
		drawButtons(BTN_SKILLTAB, words);
		paint_JiaoXueTouch(7, 9);
	}

	public void pointerPressed_SkillShop(int x, int y) {
		pointMenu = getPoint(skillButtons(), x, y);
	}

	/**
	 * 一个按钮在按下处放开才算 (列表拖动过的不算); 教学 7 只能升级第一个技能, 8 任意点击, 9 只能返回.
	 */
	public void pointerReleased_SkillShop(int x, int y) {
		int point = releasedPoint(skillButtons(), x, y);
		// At step 8 any release, even after a drag, moves to step 9 and takes the current scroll
		// as the new start.
		if (JiaoXueTouch == 8) {
			MyGameView.SkillShopYss = MyGameView.SkillShopY;
			setJiaoXueTouch(9);
			return;
		}
		// List buttons are ignored after a drag of more than 10 from SkillShopYss (a 15 drag does
		// nothing); tabs are not. Step 7 accepts only the first skill, step 9 only Back.
		if (point < 0 || JiaoXueTouch == 7 && point != 3 || JiaoXueTouch == 9
				&& point != 0 || point >= 3 && Math.abs(MyGameView.SkillShopY - MyGameView.SkillShopYss) > 10) {
			return;
		}
		if (JiaoXueTouch == 7 || JiaoXueTouch == 9) {
			setJiaoXueTouch(JiaoXueTouch + 1);
		}
		sound.play_soundPool(SoundPlayerUtil.btn1);
		if (point == 0) {
			setST(lastStatus);
		} else if (point < 3) {
			SkillShopSeclect = point - 1;
		} else if (SkillShopSeclect == 0) {
			// Item page buttons 3-6 give buyNO 1-4, the same numbering as the item shop.
			buyNO = point - 2;
			buyBack = ST_SKILLSHOP;
			setST(ST_BUYSHOP);
		} else {
			int i = point - 3, price = GameData.SKillPrice[i][Skill_Lv[i][1]];
			if (price > 0 && Money >= price) {// 价格 0 即满级
				Money -= price;
				Skill_Lv[i][1]++;
				sound.play_soundPool(SoundPlayerUtil.buyskill);
				mySql.updateData(1, "Skill_Lv" + i, Skill_Lv[i][1] + "");
				mySql.updateData(1, "money", Money + "");
			}
		}
	}

	/********** 角色商店 **********/
	static final String[] ROLE_NAME = { "骑马叔", "坑爹鸡", "叫兽", "泥马叔" };
	static final String[] ROLE_WORD = { "宝箱金币 +1", "加时 +20%", "", "" };
	static final int[] ROLE_PRICE = { 3000, 5000, 8000, 12000 };

	/**
	 * 返回, 然后 4 个角色的按钮 (随 RoleShopY 滚动).
	 */
	static int[][] roleButtons() {
		int[][] r = new int[5][];
		r[0] = BTN_BACK[0];
		for (int i = 1; i < 5; i++) {
			r[i] = new int[] { 540, 110 + (i - 1) * 150 + MyGameView.RoleShopY, 160, 60 };
		}
		return r;
	}

	void paint_RoleShop() {
		String[] words = new String[5];
		words[0] = "返回";
		for (int i = 0; i < 4; i++) {
			int y = 70 + i * 150 + MyGameView.RoleShopY;
			GameDraw.add_Rect(100, y, 620, 140, false, 0, COLOR_TEXT, 200);
			GameDraw.add_String(ROLE_NAME[i], 120, y + 25, 0, COLOR_TEXT, 30, 200);
			GameDraw.add_String(ROLE_WORD[i], 120, y + 85, 0, COLOR_TEXT, 22, 200);
			// RoleStatus 0 shows the price, 1 "使用", 2 "使用中".
			words[i + 1] = RoleStatus[i][1] == 0 ? ROLE_PRICE[i] + "金币" : RoleStatus[i][1] == 1 ? "使用" : "使用中";
		}
		drawButtons(roleButtons(), words);
		GameDraw.add_Rect(0, 0, SCREEN_WIDTH, 60, true, 0, COLOR_BG, 200);
		drawString("金币 " + Money, 680, 30, 22);
		// Back is drawn again above the header strip.
		drawButtons(BTN_BACK, words);
	}

	public void pointerPressed_RoleShop(int x, int y) {
		pointMenu = getPoint(roleButtons(), x, y);
	}

	/**
	 * 未解锁 (0) 的用金币买下 (1); 已有的 (1) 选用 (2), 原来选用的回到 1.
	 */
	public void pointerReleased_RoleShop(int x, int y) {
		int point = releasedPoint(roleButtons(), x, y);
		// Role buttons are ignored after a drag of more than 10; Back is not.
		if (point < 0 || point > 0
				&& Math.abs(MyGameView.RoleShopY - MyGameView.RoleShopYss) > 10) {
			return;
		}
		sound.play_soundPool(SoundPlayerUtil.btn1);
		if (point == 0) {
			setST(lastStatus);
			return;
		}
		int i = point - 1;
		if (RoleStatus[i][1] == 0) {
			if (Money >= ROLE_PRICE[i]) {
				Money -= ROLE_PRICE[i];
				RoleStatus[i][1] = 1;
				mySql.updateData(1, "money", Money + "");
			}
		} else {
			// The old choice drops to 1, so only one role is ever at 2.
			for (int m = 0; m < 4; m++) {
				if (RoleStatus[m][1] == 2) {
					RoleStatus[m][1] = 1;
				}
			}
			RoleStatus[i][1] = 2;
		}
		// All four are written because a choice changes two entries.
		for (int m = 0; m < 4; m++) {
			mySql.updateData(1, "RoleStatus" + m, RoleStatus[m][1] + "");
		}
	}

	/********** 黄金蛋 **********/
	static int goldEggMoney;// 砸开得到的金币, 0 = 还没砸

	void paint_GoldEgg() {
		if (goldEggMoney == 0) {
			GameDraw.add_Rect(400, 220, 160, 200, true, 2, 0xffffd700, 200);
			drawString("金蛋", 400, 220, 36);
			drawString("点击砸开金蛋", 400, 380, 26);
		} else {
			drawString("获得 " + goldEggMoney + " 金币", 400, 220, 36);
			drawString("点击继续", 400, 380, 26);
		}
	}

	void released_GoldEgg(int point) {
		if (goldEggMoney == 0) {
			goldEggMoney = GameRandom.result(20, 100);
			// Money, CurMoney and TotalMoney all grow, but only Money is saved here.
			Money += goldEggMoney;
			CurMoney += goldEggMoney;
			TotalMoney += goldEggMoney;
			sound.play_soundPool(SoundPlayerUtil.reward);
			mySql.updateData(1, "money", Money + "");
		} else {
			// The next egg starts unopened again.
			goldEggMoney = 0;
			mySql.updateData(1, "isJiaoXue2", isJiaoXue2 + "");
			setST(ST_PLAY);
		}
	}

	/********** 游戏币商店 **********/
	void paint_MoneyShop() {
		drawString("金币 " + Money, 400, 100, 26);
		drawButtons(BTN_MONEYSHOP, new String[] { "返回", "宝石礼包小 5000", "宝石礼包大 11000" });
		// mListener is set by MeiM, which must run before this screen.
		if (mListener.resultString != null) {
			drawString(mListener.resultString, 400, 360, 20);
		}
	}

	void released_MoneyShop(int point) {
		if (point == 0) {
			setST(lastStatus);
		} else {
			// The point equals the PAYCODE index.
			order(point);// 1 宝石礼包小, 2 宝石礼包大
		}
	}

	/********** 正版激活 **********/
	void paint_JiHuo() {
		drawString("第二章起需正版激活", 400, 140, 26);
		drawButtons(BTN_JIHUO, new String[] { "返回", "正版激活" });
	}

	void released_JiHuo(int point) {
		if (point == 0) {
			// Back from here goes to the menu, not to lastStatus.
			setST(ST_MENU);
		} else {
			order(IAPListener.SMS_正版激活);
		}
	}

	/********** 保存 **********/
	void paint_Saving() {
		drawString("保存中...", 400, 240, 30);
		// The save runs on the first frame that finds isSAVing set; then both modes end and the
		// menu opens.
		if (isSAVing) {
			WuXianTime = LimitTime;
			// Copies, so later play does not change the saved arrays.
			WuXianImageCount = GameEngine.ImageCount.clone();
			WuXiannum = GameEngine.num.clone();
			WuXianmubiao = GameEngine.mubiao.clone();
			mySql.updateData(1, "WuXianTime", WuXianTime + "");
			mySql.updateData(1, "WuXianImageCount", join(WuXianImageCount));
			mySql.updateData(1, "WuXiannum", join(WuXiannum));
			// Empty slots give adjacent commas, e.g. {"A","",""} becomes "A,,"; startWuXian reads
			// it with split(",", -1), which keeps the trailing empties so three slots come back.
			mySql.updateData(1, "WuXianmubiao", TextUtils.join(",", WuXianmubiao));
			mySql.updateData(1, "CurWuXianJilu", GameRole.CurWuXianJilu + "");
			isSAVing = false;
			isunlimited = false;
			sound.stopAllMusic();
			sound.playmusic(SoundPlayerUtil.menu);
			setST(ST_MENU);
		}
	}

	static String join(int[] a) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			// {3,0,7} becomes "3,0,7".
			b.append(i > 0 ? "," : "").append(a[i]);
		}
		return b.toString();
	}

	static int[] split(String s) {
		String[] t = s.split(",");
		int[] a = new int[t.length];
		for (int i = 0; i < t.length; i++) {
			// Every part must be an int; a blank part makes parseInt throw.
			a[i] = Integer.parseInt(t[i]);
		}
		return a;
	}

	/**
	 * 无限模式: 第一章第 10 关的场景, 目标补个不停 (Target 永不到 0); 有存档 (WuXianTime > 0) 就接着玩.
	 */
	void startWuXian() {
		isunlimited = true;
		selectDaguanka = 0;
		selectXiaoguanka = 13;
		// Unlimited mode uses chapter 0, level 13, and then replaces the target count set by
		// initGame.
		GameEngine.me.initGame();
		GameRole.Target = Integer.MAX_VALUE;
		GameRole.CurWuXianJilu = 0;
		WuXianTime = load("WuXianTime", 0);
		// A saved time above 0 marks a run to resume: the clock, record, scene images and targets
		// are restored over the fresh level.
		if (WuXianTime > 0) {
			LimitTime = WuXianTime;
			GameRole.CurWuXianJilu = load("CurWuXianJilu", 0);
			WuXianImageCount = split(mySql.getData(1, "WuXianImageCount"));
			WuXiannum = split(mySql.getData(1, "WuXiannum"));
			WuXianmubiao = mySql.getData(1, "WuXianmubiao").split(",", -1);
			// Copies keep the live arrays apart from the WuXian ones.
			GameEngine.ImageCount = WuXianImageCount.clone();
			GameEngine.num = WuXiannum.clone();
			// isNumChange starts equal to num.
			GameEngine.isNumChange = WuXiannum.clone();
			GameEngine.mubiao = WuXianmubiao.clone();
		}
		setST(ST_TEACH);
	}

	/********** 计费 **********/
	public void MeiM() {
		// The handler and listener must exist before init, and all three before order runs.
		iapHandler = new IAPHandler(context);
		mListener = new IAPListener(context, iapHandler);
		purchase = Purchase.getInstance();
		purchase.setAppInfo("", "");
		purchase.init(context, mListener);
	}

	/**
	 * 订购第 index 个短代; IAPListener 收到结果后关掉进度框.
	 */
	void order(int index) {
		// smsIndex is set before ordering so the listener knows which item the result is for.
		IAPListener.smsIndex = index;
		// The dialog cannot be cancelled; only dismissProgressDialog closes it.
		progressDialog = ProgressDialog.show(context, null, "正在订购...", true, false);
		purchase.order(context, PAYCODE[index], mListener);
	}

	public void dismissProgressDialog() {
		// The null check makes a second call harmless.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
