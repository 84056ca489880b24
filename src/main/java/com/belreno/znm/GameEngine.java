package com.belreno.znm;

import com.belreno.kbz.GameRandom;
import com.belreno.pak.PAK_BIN;

import java.util.Arrays;
import java.util.Vector;

/**
 * The play: level start, the scene and its per-frame rules, the play screen.
 */
public class GameEngine {
	static GameEngine me;
	static GameRole role;
	public static int gameRank;
	static int[] ImageCount = new int[255];// 每个物品的图片
	static int[] Itemfangxiang = new int[255];// 每个物品的方向
	static byte[] fangxiang = { 0, 1 };
	static String[] mubiao = { "", "", "" };// 目标
	static int[] num = new int[3];// 目标剩余数量
	static int[] isNumChange = new int[3];
	static int CurExp;
	static int TaskTime;
	static final short[][][] ImageSizes = { GameData.ImageSize, GameData.ImageSize1,
			GameData.ImageSize2, GameData.ImageSize3 };// 每章的图片表

	public GameEngine() {
		me = this;
		role = new GameRole(this);
	}

	static void addToVector(int id, int a, int b, int c, Vector<int[]> vector) {
		vector.add(new int[] { id, a, b, c });
	}

	void finishTask() {
		GameRole.isGameOver = true;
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
		short[] row = ImageSizes[MyGameCanvas.selectDaguanka][DBdate.goodsData[i][0] - 1];
		Itemfangxiang[i] = MyGameCanvas.selectDaguanka == 0
				&& (MyGameCanvas.selectXiaoguanka == 4 || MyGameCanvas.selectXiaoguanka == 5) ? 0
				: GameRandom.restlt_3(fangxiang);
		ImageCount[i] = isBonus() ? 738 : row[GameRandom.result(1, row.length)];
	}

	/**
	 * The categories of image id (spriteData columns 2-7), or null for images without a sprite.
	 */
	static String[] types(int id) {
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
		int x = MyGameCanvas.selectXiaoguanka - 4;
		if (left[x] <= 0) {
			return;
		}
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			String[] t = types(ImageCount[i]);
			for (int n = 0; t != null && n < 6; n++) {
				if (!t[n].equals("空") && !t[n].equals("") && !names.contains(t[n])
						&& !Arrays.asList(mubiao).contains(t[n])) {
					names.add(t[n]);
				}
			}
		}
		if (names.isEmpty()) {
			return;
		}
		mubiao[k] = names.get(GameRandom.result(names.size()));
		num[k] = 0;
		for (int i = 0; i < DBdate.goodsData.length && num[k] < 3; i++) {
			String[] t = types(ImageCount[i]);
			if (t != null && DBdate.goodsData[i][3] != 4 && Arrays.asList(t).contains(mubiao[k])) {
				num[k]++;
			}
		}
		left[x]--;
	}

	/**
	 * Starts level selectXiaoguanka of chapter selectDaguanka: the scene of bin/N.bin, its images,
	 * the targets and the clock.
	 */
	void initGame() {
		int d = MyGameCanvas.selectDaguanka, x = MyGameCanvas.selectXiaoguanka;
		DBdate.initGoodsData(PAK_BIN.FILESNAME[x - 4]);
		short[] row = GameData.ImageSize[2];
		int first = 0;// 第 3 行末尾的特殊物品 (670 起)
		while (row[first] < 670) {
			first++;
		}
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			newImage(i);
			if (isBonus()) {
				ImageCount[i] = row[GameRandom.result(first, row.length)];
			}
		}
		if (d == 0 && x == 7 && MyGameCanvas.isJiaoXue2 == 0) {
			ImageCount[16] = 743;// 粉红娃娃教学
		}
		if (d == 0 && x == 5 && MyGameCanvas.isJiaoXue1 == 1) {
			MyGameCanvas.isJiaoXue1 = 2;
		}
		MyGameCanvas.TargetNum[d][x - 4] = isBonus() ? 0 : MyGameCanvas.TargetFinalNum[d][x - 4];
		GameRole.Target = MyGameCanvas.TargetFinalNum[d][x - 4] - 1;
		Arrays.fill(mubiao, "");
		Arrays.fill(num, 0);
		for (int k = 0; k < 3; k++) {
			newTarget(k);
			isNumChange[k] = num[k];
		}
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
		for (Vector<?> v : new Vector<?>[] { GameRole.BXmoney, GameRole.BXyanwu, GameRole.BXdabian,
				GameRole.DaBian, GameRole.ZDyanwu, GameRole.ZDdabian, GameRole.Egg, GameRole.ZDXS }) {
			v.removeAllElements();
		}
	}

	/**
	 * One frame of play.
	 */
	void paint() {
	}
}
