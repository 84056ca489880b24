package com.belreno.znm;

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

	/**
	 * Starts level selectXiaoguanka of chapter selectDaguanka.
	 */
	void initGame() {
	}

	/**
	 * One frame of play.
	 */
	void paint() {
	}
}
