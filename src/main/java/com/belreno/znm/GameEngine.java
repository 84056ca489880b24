/*
 * Runs one level of play: initGame fills the per-goods image and direction tables from
 * DBdate.goodsData, resets the level's flags and effect lists and picks up to three targets; paint
 * then draws and advances the level once per frame, and must only run after initGame has filled
 * those tables. The goods state lives in goodsData[i][3]: 2 lit on press, 3 flashing for a hint, 4
 * spinning away. Everything is static and shared with GameRole and MyGameCanvas, which read and
 * change the targets, the clock and the effect vectors between frames.
 */
package com.belreno.znm;

import android.graphics.Bitmap;

import com.belreno.kbz.GameDraw;
import com.belreno.kbz.GameRandom;
import com.belreno.kbz.Tools;
import com.belreno.pak.PAK_BIN;

import java.util.Arrays;
import java.util.Vector;

/**
 * The play: level start, the scene and its per-frame rules, the play screen.
 */
public class GameEngine {
	/**
	 * Set by the constructor; MyGameCanvas reaches the engine through it.
	 */
	static GameEngine me;
	static GameRole role;
	public static int gameRank;
	/**
	 * Indexed by goods number, the same index as the DBdate.goodsData rows.
	 */
	static int[] ImageCount = new int[255];// 每个物品的图片
	static int[] Itemfangxiang = new int[255];// 每个物品的方向
	static byte[] fangxiang = { 0, 1 };
	/**
	 * mubiao, num and isNumChange are parallel slots; an empty name marks an unused slot.
	 */
	static String[] mubiao = { "", "", "" };// 目标
	static int[] num = new int[3];// 目标剩余数量
	/**
	 * A copy of num taken at level start and again at the end of each frame.
	 */
	static int[] isNumChange = new int[3];
	static int CurExp;
	static int TaskTime;
	/**
	 * One table per chapter (selectDaguanka), one row per goods type.
	 */
	static final short[][][] ImageSizes = { GameData.ImageSize, GameData.ImageSize1,
			GameData.ImageSize2, GameData.ImageSize3 };// 每章的图片表
	// GameRole.pointerReleased_Role 的按钮: 提示, 加时, 一扫周天, 暂停
	static final int[][] BTN_PLAY = { { 0, 420, 133, 60 }, { 136, 420, 117, 60 },
			{ 255, 420, 120, 60 }, { 730, 0, 70, 50 } };

	public GameEngine() {
		me = this;
		role = new GameRole(this);
	}

	/**
	 * Packs an id and three ints into one 4-int record for the effect vectors.
	 */
	static void addToVector(int id, int a, int b, int c, Vector<int[]> vector) {
		vector.add(new int[] { id, a, b, c });
	}

	void finishTask() {
		GameRole.isGameOver = true;
		// The level's TaskTime is added to the running total when the task ends.
		MyGameCanvas.AllTime += TaskTime;
	}

	/**
	 * Ends the running hint: goods still flashing (state 3) go back to 0.
	 */
	void initTiShi1() {
		GameRole.useTiShi = false;
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			if (DBdate.goodsData[i][3] == 3) {
				DBdate.goodsData[i][3] = 0;
			}
		}
	}

	static boolean isBonus() {// 奖励关
		return MyGameCanvas.selectXiaoguanka == 7 || MyGameCanvas.selectXiaoguanka == 11;
	}

	/**
	 * Goods i gets a random image of its type's row in the chapter's table (738 in levels 7, 11).
	 */
	static void newImage(int i) {
		// Goods types start at 1, so type t uses row t-1.
		short[] row = ImageSizes[MyGameCanvas.selectDaguanka][DBdate.goodsData[i][0] - 1];
		// In chapter 0, levels 4 and 5 always use direction 0; elsewhere one of fangxiang is
		// picked.
		Itemfangxiang[i] = MyGameCanvas.selectDaguanka == 0
				&& (MyGameCanvas.selectXiaoguanka == 4 || MyGameCanvas.selectXiaoguanka == 5) ? 0
				: GameRandom.pick(fangxiang);
		ImageCount[i] = isBonus() ? 738 : row[GameRandom.result(1, row.length)];
	}

	/**
	 * The categories of image id (spriteData columns 2-7), or null for images without a sprite.
	 */
	static String[] types(int id) {
		// Compares against column 0 parsed as an int on every call, one row at a time.
		for (int n = 0; n < DBdate.spriteData.length; n++) {
			if (id == Integer.parseInt(DBdate.spriteData[n][0])) {
				return Arrays.copyOfRange(DBdate.spriteData[n], 2, 8);
			}
		}
		return null;
	}

	/**
	 * While the level has targets left (TargetNum), slot k shows a new one: a category of an image
	 * in the scene that no slot shows, num = min(3, goods showing it); it takes 1 from TargetNum.
	 */
	static void newTarget(int k) {
		int[] left = MyGameCanvas.TargetNum[MyGameCanvas.selectDaguanka];
		// Levels 4-13 map to TargetNum indexes 0-9.
		int x = MyGameCanvas.selectXiaoguanka - 4;
		if (left[x] <= 0 && !MyGameCanvas.isunlimited) {// 无限模式: 总有目标
			return;
		}
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			String[] t = DBdate.goodsData[i][3] == 4 ? null : types(ImageCount[i]);// 转走的不算
			for (int n = 0; t != null && n < 6; n++) {
				// Names already in any slot are skipped, including slot k's own current name, so a
				// refilled slot always gets a different category.
				if (!t[n].equals("空") && !t[n].equals("") && !names.contains(t[n])
						&& !Arrays.asList(mubiao).contains(t[n])) {
					names.add(t[n]);
				}
			}
		}
		// With no candidate the slot keeps its old name and count, and TargetNum is not reduced.
		if (names.isEmpty()) {
			return;
		}
		mubiao[k] = names.get(GameRandom.result(names.size()));
		num[k] = 0;
		// The count stops at 3: if five goods show the category, num is 3.
		for (int i = 0; i < DBdate.goodsData.length && num[k] < 3; i++) {
			String[] t = types(ImageCount[i]);
			if (t != null && DBdate.goodsData[i][3] != 4 && Arrays.asList(t).contains(mubiao[k])) {
				num[k]++;
			}
		}
		// In unlimited mode this goes on below zero, which the check at the top ignores.
		left[x]--;
	}

	/**
	 * Starts level selectXiaoguanka of chapter selectDaguanka: the scene of bin/N.bin, its images,
	 * the targets and the clock.
	 */
	void initGame() {
		int d = MyGameCanvas.selectDaguanka, x = MyGameCanvas.selectXiaoguanka;
		// The scene file depends only on the level number, not on the chapter.
		DBdate.initGoodsData(PAK_BIN.FILESNAME[x - 4]);
		short[] row = GameData.ImageSize[2];
		int first = 0;// 第 3 行末尾的特殊物品 (670 起)
		// Finds the first entry of that row that is 670 or more; the row must hold such an entry
		// or the loop runs past its end.
		while (row[first] < 670) {
			first++;
		}
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			newImage(i);
			if (isBonus()) {
				// On bonus levels this replaces the image that newImage chose with one from that
				// tail of the row; newImage still sets the direction.
				ImageCount[i] = row[GameRandom.result(first, row.length)];
			}
		}
		if (d == 0 && x == 7 && MyGameCanvas.isJiaoXue2 == 0) {
			// Goods 16 is forced to this image, so the scene must hold at least 17 goods here.
			ImageCount[16] = 743;// 粉红娃娃教学
		}
		if (d == 0 && x == 5 && MyGameCanvas.isJiaoXue1 == 1) {
			// Moving from 1 to 2 switches on the pause hint that paint_JiaoXue shows in level 5.
			MyGameCanvas.isJiaoXue1 = 2;
		}
		// Bonus levels get no targets, so newTarget picks none there.
		MyGameCanvas.TargetNum[d][x - 4] = isBonus() ? 0 : MyGameCanvas.TargetFinalNum[d][x - 4];
		GameRole.Target = MyGameCanvas.TargetFinalNum[d][x - 4] - 1;
		// Slots are cleared first and filled in order 0, 1, 2, so each new pick is checked only
		// against the earlier picks of this level.
		Arrays.fill(mubiao, "");
		Arrays.fill(num, 0);
		for (int k = 0; k < 3; k++) {
			newTarget(k);
			isNumChange[k] = num[k];
		}
		// Bonus levels get 20 on the clock, the others 90.
		MyGameCanvas.LimitTime = isBonus() ? 20 : 90;
		MyGameCanvas.shijiankuaidao = false;
		MyGameView.PlayX = MyGameView.ss = 0;
		TaskTime = 0;
		GameRole.isGameOver = false;
		GameRole.WrongNum = GameRole.TotalNum = GameRole.RightNum = GameRole.openBaoXiang = 0;
		GameRole.FindImage = 0;
		GameRole.isFind = GameRole.isMoney = GameRole.isHalfSpeed = GameRole.isFour = false;
		GameRole.useTiShi = GameRole.useTiShi2 = GameRole.useTime = GameRole.useSaoZhou = false;
		GameRole.isSelectItem = false;
		// Effects of the previous level are dropped so none carries over.
		for (Vector<?> v : new Vector<?>[] { GameRole.BXmoney, GameRole.BXyanwu, GameRole.BXdabian,
				GameRole.DaBian, GameRole.ZDyanwu, GameRole.ZDdabian, GameRole.Egg, GameRole.ZDXS }) {
			v.removeAllElements();
		}
	}

	/**
	 * Writes each of the 4×11 cells under its own key, e.g. chapter 1, cell 10 is stored as
	 * "Guanka110".
	 */
	static void saveGuanka() {
		for (int m = 0; m < 4; m++) {
			for (int n = 0; n < 11; n++) {
				MyGameCanvas.mySql.updateData(1, "Guanka" + m + n, MyGameCanvas.Guanka[m][n] + "");
			}
		}
	}

	/**
	 * One frame of play: the scene, the effects, the HUD, then the rules of the frame.
	 */
	@SuppressWarnings("unchecked")
	void paint() {
		// rotaTime/5%2 below makes the hint flash 5 frames on and 5 off.
		MyGameCanvas.rotaTime++;
		// 场景: 物品站在自己的 y 上
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			short[] g = DBdate.goodsData[i];
			if (ImageCount[i] == 738 || g[3] == 4) {// 消失 / 正在转走
				continue;
			}
			Bitmap b = Tools.getImage(ImageCount[i]);
			// PlayX scrolls the scene sideways; each image is drawn with its bottom edge on g[2].
			int w = b.getWidth(), h = b.getHeight(), x = g[1] + MyGameView.PlayX;
			GameDraw.add_Image(ImageCount[i], x, g[2] - h, 0, 0, w, h, 0, Itemfangxiang[i], 10);
			// && binds tighter than ||, so state 2 always lights and state 3 lights only on
			// alternate blocks of 5 frames.
			if (g[3] == 2 || g[3] == 3 && MyGameCanvas.rotaTime / 5 % 2 == 0) {// 按下点亮 / 提示闪光
				GameDraw.add_Rect(x, g[2] - h, w, h, true, 0, 0x60ffff00, 20);
			}
		}
		// 找到的物品 (状态 4) 转着消失; 都转完才能再点
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			boolean spin = DBdate.goodsData[i][3] == 4;
			// A spinning goods gets one effect only: it is added when no effect in ZDXS already
			// has its id.
			for (zhuandongxiaoshi z : GameRole.ZDXS) {
				spin &= z.id != i;
			}
			if (spin) {
				GameRole.ZDXS.add(new zhuandongxiaoshi(i));
			}
		}
		// Walking backwards lets items be removed without skipping the next one; a spin ends when
		// its time reaches 100.
		for (int j = GameRole.ZDXS.size() - 1; j >= 0; j--) {
			GameRole.ZDXS.get(j).paint();
			if (GameRole.ZDXS.get(j).time >= 100) {
				GameRole.ZDXS.remove(j);
			}
		}
		if (GameRole.ZDXS.isEmpty()) {
			GameRole.isSelectItem = false;
		}
		// Smoke effects end at time 90 here and at 70 in ZDyanwu.
		for (int j = GameRole.BXyanwu.size() - 1; j >= 0; j--) {
			GameRole.BXyanwu.get(j).paint();
			if (GameRole.BXyanwu.get(j).time >= 90) {
				GameRole.BXyanwu.remove(j);
			}
		}
		for (int j = GameRole.ZDyanwu.size() - 1; j >= 0; j--) {
			GameRole.ZDyanwu.get(j).paint();
			if (GameRole.ZDyanwu.get(j).time >= 70) {
				GameRole.ZDyanwu.remove(j);
			}
		}
		// 打变 / 宝箱打变 / 炸弹打变 / 宝箱的钱: 显示 30 帧, 然后物品换图
		Vector<int[]>[] bian = new Vector[] { GameRole.DaBian, GameRole.BXdabian, GameRole.ZDdabian,
				GameRole.BXmoney };
		for (int v = 0; v < bian.length; v++) {
			for (int j = bian[v].size() - 1; j >= 0; j--) {
				// Each record holds the goods id in e[0] and a frame counter in e[1]; after 30
				// frames the goods is given a new image.
				int[] e = bian[v].get(j);
				short[] g = DBdate.goodsData[e[0]];
				MyGameCanvas.drawString(v == 3 ? "+钱" : "变!", g[1] + MyGameView.PlayX + 45, g[2] - 45, 30);
				if (++e[1] >= 30) {
					newImage(e[0]);
					bian[v].remove(j);
				}
			}
		}
		// HUD
		GameDraw.add_Rect(0, 420, 800, 60, true, 0, 0xff101820, 150);
		MyGameCanvas.drawButtons(BTN_PLAY, new String[] { "提示 " + MyGameCanvas.ItemAmount[0],
				"加时 " + MyGameCanvas.ItemAmount[1], "一扫周天 " + MyGameCanvas.ItemAmount[2], "暂停" });
		for (int k = 0; k < 3; k++) {
			if (!mubiao[k].equals("")) {
				// Slots are drawn 120 apart starting at x 450.
				MyGameCanvas.drawString(mubiao[k] + "×" + num[k], 450 + k * 120, 450, 20);
			}
		}
		MyGameCanvas.drawString("时间 " + MyGameCanvas.LimitTime, 400, 25, 26);
		if (MyGameCanvas.isunlimited) {
			MyGameCanvas.drawString("记录 " + GameRole.CurWuXianJilu + "  最高 " + GameRole.MaxWuXianJilu, 600, 25, 22);
		}
		// Counting up to 60 keeps the message on screen for 60 frames after the count is set below
		// 60.
		if (MyGameCanvas.shopweikaiqiTime2 < 60) {
			MyGameCanvas.shopweikaiqiTime2++;
			MyGameCanvas.drawString("商店未开启", 400, 240, 32);
		}
		MyGameCanvas.paint_JiaoXue();// 教学提示, 画在最上面
		// 数到 0 的目标在本关还有目标时补上, 再记下本帧的数量
		for (int k = 0; k < 3; k++) {
			if (num[k] <= 0) {
				newTarget(k);
			}
			isNumChange[k] = num[k];
		}
		// shijiankuaidao latches so the warning music starts once per level; initGame clears it.
		if (MyGameCanvas.LimitTime <= 10 && !MyGameCanvas.shijiankuaidao) {// 时间快到
			MyGameCanvas.shijiankuaidao = true;
			MyGameCanvas.sound.stopAllMusic();
			MyGameCanvas.sound.playmusic(SoundPlayerUtil.timeout);
		}
		if (MyGameCanvas.LimitTime <= 0) {
			if (MyGameCanvas.isunlimited) {// 无限模式: 记下最高记录, 这局不再接着玩
				GameRole.MaxWuXianJilu = Math.max(GameRole.MaxWuXianJilu, GameRole.CurWuXianJilu);
				MyGameCanvas.mySql.updateData(1, "MaxWuXianJilu", GameRole.MaxWuXianJilu + "");
				// Clearing WuXianTime stops startWuXian from resuming this finished run.
				MyGameCanvas.mySql.updateData(1, "WuXianTime", "0");
			}
			MyGameCanvas.sound.stopAllMusic();
			if (isBonus()) {// 奖励关时间到算过关, 开启下一关
				// Level x sits in cell x-3, so cell x-2 is the next level: bonus level 7 unlocks
				// cell 5; a cell already above 0 keeps its rating.
				if (MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka - 2] == 0) {
					MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka - 2] = 1;
				}
				saveGuanka();
				MyGameCanvas.sound.play_soundPool(SoundPlayerUtil.win);
				MyGameCanvas.setST(MyGameCanvasInterface.ST_WIN);
			} else {
				MyGameCanvas.sound.play_soundPool(SoundPlayerUtil.lose);
				MyGameCanvas.setST(MyGameCanvasInterface.ST_LOSE);
			}
		}
	}
}
