/*
 * Handles touches on the play screen and the JiaoXue screens, and keeps the per-level counters,
 * flags and effect queues in static fields shared with GameEngine and MyGameCanvas. Buttons are
 * matched by MyGameCanvas.getPoint against {x, y, width, height} tables, and scene items by
 * GameHit.hit4 at their DBdate x shifted by MyGameView.PlayX, with a per-type extent from HitArea.
 * A press only highlights (item state 2) and a move keeps or drops that highlight. A release
 * spends items, scores or penalises the touched item, changes time and money, and checks for a
 * cleared level, saving progress through mySql when it is cleared. The instance methods also step
 * a frame animation from a motion table and draw its boxes.
 */
package com.belreno.znm;

import com.belreno.kbz.GameDraw;
import com.belreno.kbz.GameHit;
import com.belreno.kbz.GameInterface;
import com.belreno.kbz.GameRandom;

import java.util.Vector;

/**
 * Instances carry the animation fields from GameInterface, but all touch and level state is
 * static, so every GameRole shares one copy of the counters, effect queues and flags.
 */
public final class GameRole extends GameInterface {
	/**
	 * Set by the GameEngine constructor; each new GameRole(ge) replaces the shared reference.
	 */
	public static GameEngine engine;
	/**
	 * BXmoney, BXdabian, DaBian and ZDdabian get entries through GameEngine.addToVector keyed by
	 * the touched item's index, and BXyanwu and ZDyanwu hold effect objects built from that index;
	 * the 一扫周天 button empties all of them except BXmoney.
	 */
	static Vector<int[]> BXmoney = new Vector<int[]>();// 宝箱数组
	static Vector<texiao> BXyanwu = new Vector<texiao>();// 宝箱炸弹烟雾数组
	static Vector<int[]> BXdabian = new Vector<int[]>();// 宝箱打变数组
	static Vector<int[]> DaBian = new Vector<int[]>();// 打变数组
	static Vector<zhadanyanwu> ZDyanwu = new Vector<zhadanyanwu>();// 炸弹烟雾数组
	static Vector<int[]> ZDdabian = new Vector<int[]>();// 炸弹打变数组
	static Vector<int[]> Egg = new Vector<int[]>();// 彩蛋数组
	static Vector<zhuandongxiaoshi> ZDXS = new Vector<zhuandongxiaoshi>();// 转动消逝
	public static boolean isqu2ge = false;//有没有取2个东西
	public static boolean isFour = false;// 是否出现粉红娃娃 棍棒
	public static boolean isSelectItem = false;// 是否出现粉红娃娃 选择框
	public static final int Role_骑马叔 = 0;
	public static final int Role_坑爹鸡 = 1;
	public static final int Role_叫兽 = 2;
	public static final int Role_泥马叔 = 3;

	/**
	 * The first four positions match the top-left corners of the pause menu rectangles in
	 * pointerReleased_JiaoXue2.
	 */
	static int[][] midMenuBtn = { { 530, 46 }, { 530, 121 }, { 530, 197 },
			{ 530, 273 }, { 530, 348 }, { 4, 4 } };// 暂停菜单

	/**
	 * Row t-1 holds the two extents passed to GameHit.hit4 for an item of type t from 1 to 7, so
	 * type 1 uses {60,-60} and type 7 uses {170,-170}; other types have no row and the touch loops
	 * skip them.
	 */
	static int[][] HitArea = { { 60, -60 }, { 70, -70 }, { 90, -90 },
			{ 110, -110 }, { 130, -130 }, { 150, -150 }, { 170, -170 }, };// 平底鞋系列

	/**
	 * Recomputed as TotalNum minus RightNum after each release over an item; it picks the clear
	 * bonus and the stored rating.
	 */
	static int WrongNum=0;//失误次数
	/**
	 * Counts only releases over an item that stay within 30 pixels of MyGameView.TouchX and TouchY
	 * on both axes.
	 */
	static int TotalNum=0;//本关点击总数
	static int RightNum=0;//正确数量
	/**
	 * Drops by 1 per finished target, or by 2 or 3 when several finish together; the level ends
	 * only when it is at or below zero and the first three GameEngine.num entries are all at or
	 * below zero.
	 */
	static int Target;//目标个数
	/**
	 * Set by each successful find and read per item to choose the right sound or the miss penalty;
	 * it is cleared right after the right sound plays, so the next item starts from false.
	 */
	static boolean isFind = false;// 是否正确
	static int useTiShi2j=0;
	static int FindImage = 0;
	static int FindX = 0;
	static int[] Texiao = new int[200];// 炸弹烟雾、宝箱的透明度
	static boolean isMoney = false;
	static boolean isHalfSpeed = false;
	static boolean useTiShi = false;
	static boolean useTiShi2 = false;
	static boolean useTime = false;
	static boolean useSaoZhou = false;
	/**
	 * Holds the last 0–99 roll for a box at image 721; the branches that compare it split that
	 * range.
	 */
	static int BaoXiangGaiLv;// 100%概率出现哪个宝箱
	static int ZhaDanGaiLv;// 100%概率出现炸弹
	static int openBaoXiang=0;//宝箱总数
	/**
	 * Incremented once per find that does not end the level.
	 */
	static int CurWuXianJilu;
	static int MaxWuXianJilu;
	static boolean isGameOver=false;
	static int RunPressingX, RunPressingY;
	/**
	 * Extra vertical offset added to both boxes in drawHitArea.
	 */
	private int RoadLine;
	/**
	 * Copied from nextStatus at the start of SkillMove, so it follows setStatus one call later.
	 */
	private int Status;

	/**
	 * Only records the engine; init is not called, so type and animation data keep their defaults.
	 */
	public GameRole(GameEngine ge) {
		engine=ge;
	}
	void initData(int type) {
		switch (type) {
		case Role_叫兽:
			break;
		}
	}

	public GameRole(byte type, int x, int y, int curStatus, int speed, int Slev) {
		init(type);
	}

	public void DaoDanMove() {
	}

	/**
	 * Advances one frame. Each motion row holds the status id in column 0, the status to go to in
	 * column 1 and frame numbers from column 2 on, and index walks those frames. When index
	 * reaches length-2, a row whose next status equals its own loops to frame 0, otherwise
	 * setStatus queues the next status for the following call. Example: row {3,3,10,11,12} gives
	 * curIndex 10, 11, 12 and then 10 again.
	 */
	public void SkillMove() {
		Status = nextStatus;
		int n = getStatusNum(Status, motion);
		// A status with no row leaves curIndex and index unchanged.
		if (n != -1) {

			curIndex = motion[n][index + 2];

			index++;
			if (index == motion[n].length - 2) {
				if (motion[n][0] == motion[n][1]) {
					index = 0;
				} else {
					setStatus(motion[n][1]);
				}
			}
		}
	}

	public void drawskill() {
	}

	public void move() {
	}



	public GameRole(short type, int x, int y, int curStatus, short Attck,
			short Hp, short speed) {
		initJiangShi(type);

	}

	public void initJiangShi(short type) {
		this.type = type;
	}

	void init(byte type) {
		this.type = type;
		initData(type);
	}

	/**
	 * Outlines the attack box in red and the collision box in yellow; each box is {x, y, width,
	 * height} relative to sx and sy, so getBox must have filled them first.
	 */
	public void drawHitArea() {
		GameDraw.add_Rect(sx + attackBox[0], sy + attackBox[1] + RoadLine,
				attackBox[2], attackBox[3], false, 1, 0xffff0000, 100);
		GameDraw.add_Rect(sx + coxBox[0], sy + coxBox[1] + RoadLine, coxBox[2],
				coxBox[3], false, 1, 0xffffff00, 100);
	}




	/**
	 * Sets fixed body extents, then asks hitArea for the current frame's boxes, taking the
	 * collision box for the facing opposite to the attack box.
	 */
	public void getBox() {
		rx = 18;
		lx = 18;
		w = 30;
		bh = 8;
		by = 0;
		ty = 0;
		h = 40;
		try {
			attackBox = hitArea(data[1], curIndex, true, isLeft);
			coxBox = hitArea(data[1], curIndex, false, !isLeft);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("getBox type:" + type + "   " + curIndex);
		}

	}
	/**
	 * Linear search for the first row whose column 0 equals curS; -1 when none matches or motion
	 * is null, which SkillMove treats as nothing to do.
	 */
	public int getStatusNum(int curS, short[][] motion) {
		if (motion != null) {
			for (int i = 0; i < motion.length; i++) {
				if (motion[i][0] == curS) {
					return i;
				}
			}
		} else {
			System.out.println("type:" + type);
			return -1;
		}
		return -1;

	}

	/**
	 * Does not switch at once: SkillMove copies nextStatus into Status on its next call, and index
	 * restarts at the first frame.
	 */
	public void setStatus(int status) {
		nextStatus = status;
		index = 0;
	}

	public void setDir(byte dir) {
		this.dir = dir;

	}

	public void setFaceDir(byte dir) {
		this.faceDir = dir;
	}

	/**
	 * Resets the frame index only on a real change; initData sees the new type before the field is
	 * updated.
	 */
	public void setType(byte type) {
		if (this.type != type) {
			index = 0;
			initData(type);
		}
		this.type = type;

	}
	public void pointerPressed_JiaoXue1(int x, int y) 
	{
		int[][] pointPos = new int[][] 
      {
	       {0,0,800,480 },
      };
	}
	/**
	 * Each pointPos row is {x, y, width, height}, and the switch cases follow the row order of the
	 * value returned by getPoint.
	 */
	public void pointerReleased_JiaoXue1(int x, int y) 
	{
		int[][] pointPos = new int[][] 
      {
			{0,50,800, 430 },
			{700, 0, 100, 100 },
      };

		
		// Clearing pointMenu drops the button highlight set on press.
		MyGameCanvas.pointMenu = -1;
		int point = MyGameCanvas.getPoint(pointPos, x, y);
		switch (point) 
		{
		case 0://战斗界面引导
			// Step 0 ends only with selectDaguanka 0 and selectXiaoguanka 4, and the new step is
			// saved to mySql at once.
			if (MyGameCanvas.isJiaoXue1==0&&MyGameCanvas.selectDaguanka==0&&MyGameCanvas.selectXiaoguanka==4) {
				if (MyGameCanvas.isJiaoXue1==0) {
					MyGameCanvas.isJiaoXue1=1;
					MyGameCanvas.mySql.updateData(1, "isJiaoXue1", MyGameCanvas.isJiaoXue1+"");
				}
			}
			break;
		case 1://返回
			// The back button ends the first tutorial only at step 2 on level 5, opens ST_ITEMSHOP
			// and saves step 3.
			if (MyGameCanvas.isJiaoXue1==2&&MyGameCanvas.selectDaguanka==0&&MyGameCanvas.selectXiaoguanka==5) {
				MyGameCanvas.lastStatus=MyGameCanvasInterface.ST_PLAY;
				MyGameCanvas.setST(MyGameCanvasInterface.ST_ITEMSHOP);
				MyGameCanvas.isJiaoXue1=3;
				MyGameCanvas.mySql.updateData(1, "isJiaoXue1", MyGameCanvas.isJiaoXue1+"");
				// With under 10 seconds left the menu track replaces whatever music is playing
				// before the shop opens.
				if (MyGameCanvas.LimitTime<10) {
					MyGameCanvas.sound.stopAllMusic();
					MyGameCanvas.sound.playmusic(SoundPlayerUtil.menu);
				}
			}
			break;
		}
	}
	public void pointerPressed_JiaoXue2(int x, int y) 
	{
		int[][] pointPos = new int[][] 
        {
  	       {0,0,800,480 },
        };
	}
	/**
	 * JiaoXueTouch is a step counter: steps 0 to 3 advance on rectangles 0 to 3 or 6, step 4
	 * advances only through rectangle 4, which opens ST_BUYSHOP with buyNO 1, and step 6 only
	 * through rectangle 1, which opens ST_SKILLSHOP.
	 */
	public void pointerReleased_JiaoXue2(int x, int y) 
	{
		int[][] pointPos = new int[][] 
	      {
				{530,46,270,66 }, //0  暂停-重新开始本关卡
				{530,121,270,66 },    //1  暂停-选择技能
				{530,197,270,66 },    //2 暂停-继续游戏
				{530,273,270,66 },    //3 暂停-主菜单
				{65,150, 94, 186 },    //4  提示按钮
				{400, 250,128, 50 },  //5 暂停按钮
				{0,0,800,480},    //6 所有区域都可以点击
	      };

			
			MyGameCanvas.pointMenu = -1;
			int point = MyGameCanvas.getPoint(pointPos, x, y);
			switch (point) 
			{
			case 0://重新开始本关卡
			case 2://继续游戏
			case 3://主菜单
			case 6://其他点击部分
				if (MyGameCanvas.JiaoXueTouch==0||MyGameCanvas.JiaoXueTouch==1||MyGameCanvas.JiaoXueTouch==2||MyGameCanvas.JiaoXueTouch==3) {
					MyGameCanvas.JiaoXueTouch++;
				}
				break;
			case 1://选择装备
				if (point==1&&MyGameCanvas.JiaoXueTouch==6) 
				{
					MyGameCanvas.setST(MyGameCanvasInterface.ST_SKILLSHOP);
					MyGameCanvas.JiaoXueTouch++;
				}else {
					if (MyGameCanvas.JiaoXueTouch==0||MyGameCanvas.JiaoXueTouch==1||MyGameCanvas.JiaoXueTouch==2||MyGameCanvas.JiaoXueTouch==3) {
						MyGameCanvas.JiaoXueTouch++;
					}
				}
				break;
			case 4://提示
				// Comparing with point means this fires only at step 4.
				if (MyGameCanvas.JiaoXueTouch==point) {
					MyGameCanvas.buyNO=1;
					MyGameCanvas.setST(MyGameCanvasInterface.ST_BUYSHOP);//游戏商店
					MyGameCanvas.JiaoXueTouch++;
				}
				break;
			}
	}
	public void pointerPressed_JiaoXue3(int x, int y) 
	{
	}
	/**
	 * A tap on the 100 by 100 area at (570, 230) sets isJiaoXue2 to 1, marks item 16 with state 1,
	 * opens ST_GOLDEGG and gives item 16 image 738.
	 */
	public void pointerReleased_JiaoXue3(int x, int y) 
	{
		int[][] pointPos = new int[][] 
	      {
			{ 570, 230, 100, 100},
	      };

			
			MyGameCanvas.pointMenu = -1;
			int point = MyGameCanvas.getPoint(pointPos, x, y);
			switch (point) 
			{
			case 0:
				MyGameCanvas.isJiaoXue2=1;
				DBdate.goodsData[16][3]=1;
				isFind = true;
				MyGameCanvas.setST(MyGameCanvasInterface.ST_GOLDEGG);
				GameEngine.ImageCount[16] = 738;
				break;
			}
	}
	/**
	 * Takes no game action: it stores the touched button in pointMenu for highlighting, keeps the
	 * press point and lights every type 1–7 item under the finger.
	 */
	void pointerPressed_Role(int x, int y) 
	{
		int[][] pointPos = new int[][] 
	      {
				{0, 420, 133, 60 },  //0  提示1按钮
				{136, 420, 117, 60 },    //1  提示2按钮
				{255, 420, 120, 60 },    //2 一扫周天
				{ 730, 0, 70, 50 },     //3  暂停按钮
	      };
		MyGameCanvas.pointMenu = MyGameCanvas.getPoint(pointPos, x, y);
		RunPressingX = x;
		RunPressingY = y;
		//按下 点亮
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			int GoodsX = MyGameView.PlayX + DBdate.goodsData[i][1];// 物品坐标
			int GoodsY = DBdate.goodsData[i][2];// 物品坐标
			int t = DBdate.goodsData[i][0];// 物品类型
			switch (t) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				if (GameHit.hit4(x, y, GoodsX, GoodsY, HitArea[t - 1][0], HitArea[t-1][1])) {
					// State 2 is applied only on screens at least 480 wide and never over state 4,
					// the state a wide-screen find leaves together with isSelectItem.
					if (GameActivity.VMWidth>=480&&DBdate.goodsData[i][3]!=4) {
						DBdate.goodsData[i][3] = 2;
					}
					
					
				}
				break;
			}
		}
		
	}

	void pointerReleased_Role(int x, int y) 
	{
		// After isGameOver is set, releases are ignored entirely.
		if (!isGameOver) 
		{
				int[][] pointPos = new int[][] 
		      {
					{0, 420, 133, 60 },  //0  提示1按钮
					{136, 420, 117, 60 },    //1  提示2按钮
					{255, 420, 120, 60 },    //2 一扫周天
					{ 730, 0, 70, 50 },     //3  暂停按钮
		      };
			
				MyGameCanvas.pointMenu = -1;
				// Cleared on every release so it is true only right after a 提示1 item was spent.
				useTiShi2 = false;
				int point = MyGameCanvas.getPoint(pointPos, x, y);
				switch (point) 
				{
				// Needs Amount_提示 above zero; finds the first target in GameEngine.mubiao with a
				// remaining count, then the first item whose image id matches a spriteData row
				// naming that target in columns 2 to 7, and scrolls so that item sits at x 400.
				// Example: an item at x 1000 gives PlayX -600.
				case 0://提示1
				{
					if (MyGameCanvas.ItemAmount[point] > 0) {// 数量
						for (int i = 0; i < GameEngine.num.length; i++) {// 循环目标剩余数量
							if (GameEngine.num[i] > 0&&MyGameCanvas.Amount_提示>0) {
								for (int j = 0; j < DBdate.goodsData.length; j++) {
									for (int n = 0; n < DBdate.spriteData.length; n++) {
										if (GameEngine.ImageCount[j] == Integer.parseInt(DBdate.spriteData[n][0])) {
											for (int m = 2; m <= 7; m++) {
												if (GameEngine.mubiao[i].equals(DBdate.spriteData[n][m])) {
													MyGameView.PlayX =400 - DBdate.goodsData[j][1];
													// Each item in turn is kept inside the scroll bounds
													// for the level, so a later clamp can override an
													// earlier one and the last item out of bounds
													// decides PlayX. Example with selectXiaoguanka 4: an
													// item at x 2000 with PlayX -300 sits at 1700, above
													// 1550, so PlayX becomes -450.
													for (int r = 0; r < DBdate.goodsData.length; r++) {
														// 判断地图是否越界
														if (MyGameCanvas.selectXiaoguanka==4 && MyGameCanvas.selectDaguanka==0) {
															// 第一关
															if (DBdate.goodsData[r][1]+ MyGameView.PlayX > 1550) {
																MyGameView.PlayX = 1550- DBdate.goodsData[r][1];
															}
															if (DBdate.goodsData[r][1]+ MyGameView.PlayX < -800) {
																MyGameView.PlayX = -800- DBdate.goodsData[r][1];
															}
														} else if (MyGameCanvas.selectXiaoguanka==5 && MyGameCanvas.selectDaguanka==0) {
															// 第二关
															if (DBdate.goodsData[r][1]+ MyGameView.PlayX > 2300) {
																MyGameView.PlayX = 2300- DBdate.goodsData[r][1];
															}
															if (DBdate.goodsData[r][1]+ MyGameView.PlayX < -1600) {
																MyGameView.PlayX = -1600- DBdate.goodsData[r][1];
															}
														} else {
															if (DBdate.goodsData[r][1]+ MyGameView.PlayX > 3050) {
																MyGameView.PlayX = 3050- DBdate.goodsData[r][1];
															}
															if (DBdate.goodsData[r][1]+ MyGameView.PlayX < -2350) {
																MyGameView.PlayX = -2350- DBdate.goodsData[r][1];
															}
														}
													}
													// The found item flashes with state 3; the return
													// skips the item loop, so this release never counts
													// as a find or a miss.
													MyGameCanvas.rotaTime = 0;
													DBdate.goodsData[j][3]=3;//闪光
													MyGameCanvas.ItemAmount[point]--; //使用道具
													useTiShi=true;
													useTiShi2 = true;
													useTiShi2j=j;
													return;
												}
											}
										}
									}
								}
							}
						}
					}
					// everShop opens only when the count is zero; holding the item with no
					// matching target spends nothing.
					if (MyGameCanvas.ItemAmount[point]<=0) {
						((GameActivity) GameActivity.instance).everShop();//游戏商店
					}
				}
				break;
				case 1://提示2
					// selectXiaoguanka 7 and 11 block this button and the next one before anything
					// is spent or everShop opens.
					if (MyGameCanvas.selectXiaoguanka==11||MyGameCanvas.selectXiaoguanka==7) {//这两关不能使用时间提示
						break;
					}
					if (MyGameCanvas.ItemAmount[point] > 0) {// 道具数量
						// With 10 seconds or less left, shijiankuaidao is set and the level track,
						// rank1 plus selectDaguanka, restarts before time is added.
						if (MyGameCanvas.LimitTime<=10) {
									MyGameCanvas.shijiankuaidao=true;
									MyGameCanvas.sound.stopAllMusic();
									MyGameCanvas.sound.playmusic(SoundPlayerUtil.rank1 + MyGameCanvas.selectDaguanka);
								}
							// Adds 30 seconds, or 36 when RoleStatus[1][1] is 2, so LimitTime 8
							// becomes 38.
							MyGameCanvas.LimitTime=MyGameCanvas.LimitTime+(MyGameCanvas.RoleStatus[1][1]==2?36:30);
							MyGameCanvas.ItemAmount[point]--; //使用道具
							useTime=true;
								}
					if (MyGameCanvas.ItemAmount[point]<=0) {
						
						((GameActivity) GameActivity.instance).everShop();//游戏商店
					}
					break;
				case 2://一扫周天
					if (MyGameCanvas.selectXiaoguanka==11||MyGameCanvas.selectXiaoguanka==7) {//这两关不能使用一扫周天
						break;
					}
					if (MyGameCanvas.ItemAmount[point] > 0) {// 道具数量
								// Pending box and bomb effects in these queues are dropped and
								// half speed ends; BXmoney is kept.
								isHalfSpeed=false;
								BXyanwu.removeAllElements();
								BXdabian.removeAllElements();
								DaBian.removeAllElements();
								ZDyanwu.removeAllElements();
								ZDdabian.removeAllElements();
							MyGameCanvas.ItemAmount[point]--; //使用道具
							useSaoZhou=true;
								}

					if (MyGameCanvas.ItemAmount[point]<=0) {
						
						((GameActivity) GameActivity.instance).everShop();//游戏商店
					}
					break;
				case 3://暂停
						pauseGame();
					break;


				}
				// This loop runs after every button case except a successful 提示1, so a button that
				// overlaps an item also resolves that item.
				for (int i = 0; i < DBdate.goodsData.length; i++) {
					int GoodsX = MyGameView.PlayX + DBdate.goodsData[i][1];// 物品坐标
					int GoodsY = DBdate.goodsData[i][2];// 物品坐标
					int t = DBdate.goodsData[i][0];// 物品类型
					switch (t) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
						if (GameHit.hit4(
								x,
								y,
								GoodsX,
								GoodsY,
								HitArea[t - 1][0],
								HitArea[t - 1][1])) {
							
							
							// A release counts as a tap only within 30 pixels of TouchX and TouchY
							// on both axes: for TouchX 100, x 125 counts and x 130 does not. This
							// test gates every reward and penalty below, although several branches
							// change the item's state even on a drag.
							if (x-MyGameView.TouchX>-30&&x-MyGameView.TouchX<30&& y-MyGameView.TouchY>-30&& y-MyGameView.TouchY<30) {
								TotalNum++;//本关点击总数
							}
							// Image 670 adds 15 seconds, or 18 when RoleStatus[1][1] is 2, then
							// the slot gets a new image.
							if (GameEngine.ImageCount[i] == 670) { // 加时
								FindX = i;
								DBdate.goodsData[i][3] = 1;
								if (x-MyGameView.TouchX>-30&&x-MyGameView.TouchX<30&& y-MyGameView.TouchY>-30&& y-MyGameView.TouchY<30) {
									MyGameCanvas.LimitTime=MyGameCanvas.LimitTime+(MyGameCanvas.RoleStatus[1][1]==2?18:15);
									// The level track restarts only when the bonus lifts time from
									// 10 or less to above 10: 5 plus 15 gives 20 and restarts it,
									// 12 plus 15 does not.
									if (MyGameCanvas.LimitTime >10 && MyGameCanvas.LimitTime-(MyGameCanvas.RoleStatus[1][1]==2?18:15)<=10) {
										MyGameCanvas.sound.stopAllMusic();
										MyGameCanvas.sound.playmusic(SoundPlayerUtil.rank1 + MyGameCanvas.selectDaguanka);
									}
									RightNum++;//正确数量
									isFind = true;
									FindImage = 3;
									// The new image is the entry at GameRandom.result(1, row
									// length) in the ImageSize row whose column 0 is the item
									// type; the direction is 0 for selectDaguanka 0 with
									// selectXiaoguanka 4 or 5 and a pick from fangxiang elsewhere.
									for (int m = 0; m < GameData.ImageSize.length; m++) {
										if (t == GameData.ImageSize[m][0]) {
											if ((MyGameCanvas.selectDaguanka==0&&MyGameCanvas.selectXiaoguanka==4)||(MyGameCanvas.selectDaguanka==0&&MyGameCanvas.selectXiaoguanka==5)) {
												GameEngine.Itemfangxiang[i] = 0;
											} else {
												GameEngine.Itemfangxiang[i] = GameRandom.pick(GameEngine.fangxiang);
											}
												GameEngine.ImageCount[i] = GameData.ImageSize[m][GameRandom.result(1,GameData.ImageSize[m].length)];
										}

									}
								}
							} else if (GameEngine.ImageCount[i] == 671) { // 钱
								FindX = i;
								DBdate.goodsData[i][3] = 1;
								if (x-MyGameView.TouchX>-30&&x-MyGameView.TouchX<30&& y-MyGameView.TouchY>-30&& y-MyGameView.TouchY<30) {
									FindImage = 4;
									isFind = true;
										isMoney = true;
									RightNum++;//正确数量
										MyGameCanvas.Money+=4;
										MyGameCanvas.CurMoney+=4;//本关获得的钱
										MyGameCanvas.TotalMoney+=4;//共获得多少钱
										if (MyGameCanvas.selectXiaoguanka==11||MyGameCanvas.selectXiaoguanka==7) {
											GameEngine.ImageCount[i]=738;
										}else {
											for (int m = 0; m < GameData.ImageSize.length; m++) {
												if (t == GameData.ImageSize[m][0]) {
													if ((MyGameCanvas.selectDaguanka==0&&MyGameCanvas.selectXiaoguanka==4)||(MyGameCanvas.selectDaguanka==0&&MyGameCanvas.selectXiaoguanka==5)) {
														GameEngine.Itemfangxiang[i] = 0;
													} else {
														GameEngine.Itemfangxiang[i] = GameRandom.pick(GameEngine.fangxiang);
													}
														GameEngine.ImageCount[i] = GameData.ImageSize[m][GameRandom.result(1,GameData.ImageSize[m].length)];
												}
											}
										}
									}
							}else if (GameEngine.ImageCount[i] == 721) { // 宝箱
								DBdate.goodsData[i][3] = 1;
								// openBaoXiang counts every release over a box, tapped or not.
								openBaoXiang++;
								if (x-MyGameView.TouchX>-30&&x-MyGameView.TouchX<30&& y-MyGameView.TouchY>-30&& y-MyGameView.TouchY<30) {
										isFind = true;
									RightNum++;//正确数量
										BaoXiangGaiLv = GameRandom.rnd
												.nextInt(100);
										// With L as Skill_Lv[6][1], a roll below L*10+30 gives
										// money, the next (70-L*10)/2 values give a texiao effect
										// and the rest go to BXdabian; for L from 0 to 7 these
										// ranges cover 0–99 once. Example L = 2: 0–49 money, 50–74
										// texiao, 75–99 BXdabian. Money is 4, or 5 when
										// RoleStatus[0][1] is 2, plus Skill_Lv[7][1].
										if (BaoXiangGaiLv < MyGameCanvas.Skill_Lv[6][1] * 10 + 30) {// 出现钱
											GameEngine.addToVector(i, 0, 0, 0,
													BXmoney);
											MyGameCanvas.Money+=(MyGameCanvas.RoleStatus[0][1]==2?5:4)+MyGameCanvas.Skill_Lv[7][1] * 1;
											MyGameCanvas.CurMoney+=(MyGameCanvas.RoleStatus[0][1]==2?5:4)+MyGameCanvas.Skill_Lv[7][1] * 1;//本关获得的钱
											MyGameCanvas.TotalMoney+=(MyGameCanvas.RoleStatus[0][1]==2?5:4)+MyGameCanvas.Skill_Lv[7][1] * 1;//共获得多少钱
											GameEngine.ImageCount[i] = 738;// 消失
										}
										if (BaoXiangGaiLv >= MyGameCanvas.Skill_Lv[6][1] * 10 + 30 
												&& BaoXiangGaiLv < MyGameCanvas.Skill_Lv[6][1] * 10 + 30 + ( 70-MyGameCanvas.Skill_Lv[6][1] * 10)/ 2) {// 出现烟雾
											texiao yanwu = new texiao(i);// 炸弹烟雾
											BXyanwu.add(yanwu);
											GameEngine.ImageCount[i] = 738;// 消失
										}
										if (BaoXiangGaiLv >= MyGameCanvas.Skill_Lv[6][1] * 10 + 30 +(70-MyGameCanvas.Skill_Lv[6][1] * 10)/ 2) {// 出现打变
											GameEngine.addToVector(i, 0, 0, 0,
													BXdabian);
											GameEngine.ImageCount[i] = 738;// 消失
										}
									}
							}else if (GameEngine.ImageCount[i] == 672) { // 打变
								DBdate.goodsData[i][3] = 1;
								if (x-MyGameView.TouchX>-30&&x-MyGameView.TouchX<30&& y-MyGameView.TouchY>-30&& y-MyGameView.TouchY<30) {
										isFind = true;
									RightNum++;//正确数量
										GameEngine.addToVector(i, 0, 0, 0,
												DaBian);
										GameEngine.ImageCount[i] = 738;// 消失
									}
							}else if (GameEngine.ImageCount[i] == 673) { // 炸弹烟雾
								DBdate.goodsData[i][3] = 1;
								if (x-MyGameView.TouchX>-30&&x-MyGameView.TouchX<30&& y-MyGameView.TouchY>-30&& y-MyGameView.TouchY<30) {
										isFind = true;
									RightNum++;//正确数量
										ZhaDanGaiLv = GameRandom.rnd.nextInt(100);
										if (ZhaDanGaiLv < 50) {// 50%
											zhadanyanwu yanwu = new zhadanyanwu(i);// 炸弹烟雾
											ZDyanwu.add(yanwu);
											GameEngine.ImageCount[i] = 738;// 消失
										}
										if (ZhaDanGaiLv >= 50 ) {// 50%
											GameEngine.addToVector(i, 0, 0, 0,
													ZDdabian);
											GameEngine.ImageCount[i] = 738;// 消失
										}
									}
							}else if (GameEngine.ImageCount[i] == 743) { // 粉红娃娃
								DBdate.goodsData[i][3] = 1;
								if (x-MyGameView.TouchX>-30&&x-MyGameView.TouchX<30&& y-MyGameView.TouchY>-30&& y-MyGameView.TouchY<30) {
									isFind = true;
									RightNum++;//正确数量
									MyGameCanvas.setST(MyGameCanvasInterface.ST_GOLDEGG);
									if (MyGameCanvas.selectXiaoguanka==11||MyGameCanvas.selectXiaoguanka==7) {
										GameEngine.ImageCount[i]=738;
									}else {
										for (int m = 0; m < GameData.ImageSize.length; m++) {
											if (t == GameData.ImageSize[m][0]) {
												GameEngine.Itemfangxiang[i] = 0;
												GameEngine.ImageCount[i] = GameData.ImageSize[m][GameRandom.result(1,GameData.ImageSize[m].length)];
											}
										}
									}
									
								}
							} else {
								// Any other image is checked against targets: each spriteData row
								// with the same id is scanned in columns 2 to 7, and every column
								// that names a target with a remaining count scores while time is
								// above zero, so one tap can count toward more than one target.
								for (int j = 0; j < DBdate.spriteData.length; j++) {
									if (GameEngine.ImageCount[i] == Integer.parseInt(DBdate.spriteData[j][0])) {
										FindX = i;
										for (int n = 2; n <= 7; n++) {
											for (int k = 0; k < GameEngine.num.length; k++) {
												if (GameEngine.mubiao[k].equals(DBdate.spriteData[j][n]))// 判断是否有此目标()
												{
													if (GameEngine.num[k] > 0
															&& x-MyGameView.TouchX>-30
															&&x-MyGameView.TouchX<30
															&& y-MyGameView.TouchY>-30
															&& y-MyGameView.TouchY<30
															&& MyGameCanvas.LimitTime > 0) {
														// Below 480 wide the item gets a new image at once;
														// wider screens set state 4 and isSelectItem
														// instead.
														if (GameActivity.VMWidth < 480) {// 小于480时插入数组直接打变
															DBdate.goodsData[i][3] = 1;
															if ((MyGameCanvas.selectXiaoguanka==11||MyGameCanvas.selectXiaoguanka==7) ) {
																GameEngine.ImageCount[i]=738;
															}else {
																for (int m = 0; m < GameData.ImageSize.length; m++) {
																	if (t == GameData.ImageSize[m][0]) {
																			GameEngine.Itemfangxiang[i] = 0;
																		GameEngine.ImageCount[i] = GameData.ImageSize[m][GameRandom.result(1,GameData.ImageSize[m].length)];
																	}
																}
															}
														} else {
															DBdate.goodsData[i][3] = 4;
															isSelectItem = true;
														}
														// Each scoring match takes one from that target's
														// count, adds 1 to the three money fields and adds
														// Skill_Lv[2][1] seconds.
														RightNum++;//正确数量
														isFind = true;
														FindImage = 1;
														GameEngine.num[k]--;
														MyGameCanvas.Money+=1;
														MyGameCanvas.CurMoney+=1;//本关获得的钱
														MyGameCanvas.TotalMoney+=1;//共获得多少钱
														MyGameCanvas.LimitTime = MyGameCanvas.LimitTime+ MyGameCanvas.Skill_Lv[2][1] * 1;
													}

												}// 判断结束

											}
										}
									}
								}
							}
							// A tap that found nothing resets the item's state and, except with
							// selectXiaoguanka 7 or 11, costs 7 minus Skill_Lv[3][1] seconds: with
							// Skill_Lv[3][1] at 2 that is 5 seconds.
							if (!isFind) 
							{
								if (x-MyGameView.TouchX>-30&&x-MyGameView.TouchX<30&& y-MyGameView.TouchY>-30&& y-MyGameView.TouchY<30) 
								{
									DBdate.goodsData[i][3] = 0;
									if (MyGameCanvas.selectXiaoguanka!=11&&MyGameCanvas.selectXiaoguanka!=7) 
									{
										MyGameCanvas.sound.play_soundPool(SoundPlayerUtil.wrong);//失误
										MyGameCanvas.LimitTime = MyGameCanvas.LimitTime - (7- MyGameCanvas.Skill_Lv[3][1]);
										FindImage = 2;
									}
									
									
								}

							}
							if (isFind) {
								MyGameCanvas.sound.play_soundPool(SoundPlayerUtil.right);//正确
								isFind = false;
							}
							// For example 10 counted taps with 8 right gives WrongNum 2.
							WrongNum=TotalNum-RightNum;//失误次数
							System.out.println("WrongNum:"+WrongNum);
						
						}
						// 关卡结束
						if ((MyGameCanvas.selectXiaoguanka==11||MyGameCanvas.selectXiaoguanka==7)) {
							if (MyGameCanvas.selectXiaoguanka!=13) {
								if (MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-2]==0) {
									MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-2]=1;
								}
							}else {
								if (MyGameCanvas.selectDaguanka!=3) {
									if (MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka+1][1]==0) {
										MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka+1][0]=1;
										MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka+1][1]=1;
									}
								}
									
								
							}
							
						}else {
							isqu2ge=false;
							// Only a target whose count has moved from isNumChange and is at or
							// below zero is handled, and both outcomes return, so at most one
							// target is processed per release.
							for (int k = 0; k < GameEngine.num.length; k++) {//任务完成改变地图是否完成
								if (GameEngine.num[k] == GameEngine.isNumChange[k] || GameEngine.num[k] > 0) {
								} else {
									// At most one of these group reductions applies, and isqu2ge
									// then blocks the single decrement; e.g. three targets with
									// start counts above zero all at zero take 3 off Target.
									if(GameEngine.num[0]<=0&&GameEngine.num[1]<=0&&GameEngine.num[2]<=0&&GameEngine.isNumChange[0]>0&&GameEngine.isNumChange[1]>0&&GameEngine.isNumChange[2]<=0){//减剩余个数
										Target=Target-2;
										isqu2ge=true;
									}
									if(GameEngine.num[0]>0&&GameEngine.num[1]<=0&&GameEngine.num[2]<=0&&GameEngine.isNumChange[0]>0&&GameEngine.isNumChange[1]>0&&GameEngine.isNumChange[2]>0){//减剩余个数
										Target=Target-2;
										isqu2ge=true;
									}
									if(GameEngine.num[0]<=0&&GameEngine.num[1]<=0&&GameEngine.num[2]<=0&&GameEngine.isNumChange[0]>0&&GameEngine.isNumChange[1]>0&&GameEngine.isNumChange[2]>0){//减剩余个数
										Target=Target-3;
										isqu2ge=true;
									}
									if(!isqu2ge&&(GameEngine.num[0]<=0&&GameEngine.isNumChange[0]>0?1:0)+(GameEngine.num[1]<=0&&GameEngine.isNumChange[1]>0?1:0)+(GameEngine.num[2]<=0&&GameEngine.isNumChange[2]>0?1:0)==2){//其他两个一起完成
										Target=Target-2;
										isqu2ge=true;
									}
									// Level cleared: CurExp gains 112, and CurMoney and TotalMoney
									// gain Skill_Lv[8][1] plus 12, 8 or 4 for 0, 1 or 2–4
									// mistakes; 5 or more mistakes give no bonus.
									if (Target<=0&&GameEngine.num[0]<=0&&GameEngine.num[1]<=0&&GameEngine.num[2]<=0) 
									{
										GameEngine.CurExp+=112;
										MyGameCanvas.sound.stopAllMusic();
										MyGameCanvas.sound.play_soundPool(SoundPlayerUtil.win);
										if (WrongNum == 0) {
											MyGameCanvas.CurMoney += MyGameCanvas.Skill_Lv[8][1] + 12 ;//本关获得的钱
										 MyGameCanvas.TotalMoney += MyGameCanvas.Skill_Lv[8][1] +12 ;//共获得多少钱
										}
										 if (WrongNum == 1) {
												MyGameCanvas.CurMoney += MyGameCanvas.Skill_Lv[8][1] + 8 ;//本关获得的钱
											 MyGameCanvas.TotalMoney += MyGameCanvas.Skill_Lv[8][1] + 8 ;//共获得多少钱
											}
										 if (WrongNum == 2 || WrongNum == 3 || WrongNum == 4) {
												MyGameCanvas.CurMoney += MyGameCanvas.Skill_Lv[8][1] + 4 ;//本关获得的钱
											 MyGameCanvas.TotalMoney += MyGameCanvas.Skill_Lv[8][1] + 4 ;//共获得多少钱
											}
										GameEngine.me.finishTask();
										MyGameCanvas.UpTeXiaoTime=0;
										// The stored rating is read before it is overwritten
										// below, so 1 or less marks a first clear:
										// GameRandom.result(1, 5) picks the reward, cases 1 to 4
										// add one to ItemAmount 2, 0, 1 or 3, and ST_REWARD
										// follows; a repeat clear goes to ST_WIN.
										if (MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-3]<=1) {//第一次完成 概率获得道具
											MyGameCanvas.rewarditem = GameRandom.result(1, 5)  ;     
											MyGameCanvas.rewarditemnum = 1 ;     
											switch (MyGameCanvas.rewarditem ) {
											case 1:
												MyGameCanvas.ItemAmount[2]+=MyGameCanvas.rewarditemnum;
												break;
											case 2:
												MyGameCanvas.ItemAmount[0]+=MyGameCanvas.rewarditemnum;
												break;
											case 3:
												MyGameCanvas.ItemAmount[1]+=MyGameCanvas.rewarditemnum;
												break;
											case 4:
												MyGameCanvas.ItemAmount[3]+=MyGameCanvas.rewarditemnum;
												break;
											}

											MyGameCanvas.setST(MyGameCanvasInterface.ST_REWARD);
											
										}
										
										
										if (MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-3]>1) {
											MyGameCanvas.setST(MyGameCanvasInterface.ST_WIN);
										}

										// With isunlimited set, ratings, unlocks and TargetNum
										// stay unchanged but the save below still runs. The rating
										// is 5, 4, 3 or 2 for 0, 1, 2–4 or 5 or more mistakes, so
										// the unlock test that follows always passes.
										if (!MyGameCanvas.isunlimited) {
										if (WrongNum<=0) {//0个失误
											MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-3]=5;
										}
										if (WrongNum==1) {//1个失误
											MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-3]=4;
										}
										if (WrongNum==2||WrongNum==3||WrongNum==4) {//2-4个失误
											MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-3]=3;
										}
										if (WrongNum>=5) {//5个及以上失误
											MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-3]=2;
										}
										if (MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-3]>=2) {
											// selectXiaoguanka 13 opens columns 0 and 1 of the
											// next selectDaguanka row unless selectDaguanka is 3;
											// other values open the column at selectXiaoguanka
											// minus 2.
											if (MyGameCanvas.selectXiaoguanka!=13) {
												if (MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-2]==0) {
													MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-2]=1;
												}
											}else {
												if (MyGameCanvas.selectDaguanka!=3) {
													if (MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka+1][1]==0) {
														MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka+1][0]=1;
														MyGameCanvas.Guanka[MyGameCanvas.selectDaguanka+1][1]=1;
													}
												}
													
												
											}
											
										}
										
										MyGameCanvas.TargetNum[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-4]=MyGameCanvas.TargetFinalNum[MyGameCanvas.selectDaguanka][MyGameCanvas.selectXiaoguanka-4];
										}
										// Saves all 4 by 11 Guanka entries, money, CurExp, the
										// four ItemAmount counts and RoleStatus column 1 under row
										// 1 of mySql.
										for (int m = 0; m < 4; m++) {
											MyGameCanvas.mySql.updateData(1, "Guanka" + m + "0", MyGameCanvas.Guanka[m][0] + "");
											for (int n = 1; n < 11; n++) {
												MyGameCanvas.mySql.updateData(1, "Guanka" + m + n, MyGameCanvas.Guanka[m][n] + "");
											}
										}
										MyGameCanvas.mySql.updateData(1, "money",MyGameCanvas.Money+"");
										MyGameCanvas.mySql.updateData(1, "CurMoney",MyGameCanvas.CurMoney+"");
										MyGameCanvas.mySql.updateData(1, "TotalMoney",MyGameCanvas.TotalMoney+"");
										MyGameCanvas.mySql.updateData(1, "curexp",GameEngine.CurExp+"");//当前经验值
										for (int m = 0; m < 4; m++) {
											MyGameCanvas.mySql.updateData(1, "ItemAmount"+m, MyGameCanvas.ItemAmount[m]+"");//道具个数
											MyGameCanvas.mySql.updateData(1, "RoleStatus"+m, MyGameCanvas.RoleStatus[m][1]+"");//解锁了多少角色
									}
										return;
									}else 
									{
										
									// Not cleared yet: Target drops by one unless a group
									// reduction applied, time grows by Skill_Lv[1][1] plus 2,
									// money by Skill_Lv[5][1] plus 1, and the current loop item in
									// state 4 sets isFour instead of starting initTiShi1.
									if (!isqu2ge) {
										Target--;
									}
									
									MyGameCanvas.MidTishiScare= 0;
									CurWuXianJilu++;
									MyGameCanvas.LimitTime =  MyGameCanvas.LimitTime +MyGameCanvas.Skill_Lv[1][1] * 1+2;//选择正确加时
									if (DBdate.goodsData[i][3]!=4) {
										GameEngine.me.initTiShi1();//提示
									}
									if (DBdate.goodsData[i][3]==4) {
										isFour=true;
									}

									// Same crossing test as for image 670: the level track
									// restarts only when the bonus lifts time from 10 or less to
									// above 10.
									if (MyGameCanvas.LimitTime >10 && MyGameCanvas.LimitTime-(MyGameCanvas.Skill_Lv[1][1] * 1+2)<=10) {
										MyGameCanvas.sound.stopAllMusic();
										MyGameCanvas.sound.playmusic(SoundPlayerUtil.rank1 + MyGameCanvas.selectDaguanka);
									}
									MyGameCanvas.Money+=MyGameCanvas.Skill_Lv[5][1] * 1+1;
									MyGameCanvas.CurMoney+=MyGameCanvas.Skill_Lv[5][1] * 1+1;//本关获得的钱
									MyGameCanvas.TotalMoney+=MyGameCanvas.Skill_Lv[5][1] * 1+1;//共获得多少钱
									return;
									}
								}
							}
						}
					}
				}
		}

	}

	/**
	 * The pause button and the back key in play.
	 */
	void pauseGame() {
		MyGameCanvas.lastStatus=MyGameCanvasInterface.ST_PLAY;//设置上一级状态 游戏
		// ST_ITEMSHOP opens only once JiaoXueTouch reaches 10; before that only shopweikaiqiTime2
		// is reset and the state stays as it was.
		if (MyGameCanvas.JiaoXueTouch>=10) {
			MyGameCanvas.setST(MyGameCanvasInterface.ST_ITEMSHOP);
		}else {
			MyGameCanvas.shopweikaiqiTime2=0;
		}
		// Below 10 seconds the menu track replaces the level music.
		if (MyGameCanvas.LimitTime<10) {
			MyGameCanvas.sound.stopAllMusic();
			MyGameCanvas.sound.playmusic(SoundPlayerUtil.menu);
		}
	}

	/**
	 * During a drag, an item under the finger keeps the highlight while the finger stays within 30
	 * pixels of TouchX and TouchY, and falls back to state 0, whatever its state, once it moves
	 * farther.
	 */
	void pointerMove_Role(int x, int y) {
		for (int i = 0; i < DBdate.goodsData.length; i++) {
			int GoodsX = MyGameView.PlayX + DBdate.goodsData[i][1];// 物品坐标
			int GoodsY = DBdate.goodsData[i][2];// 物品坐标
			int t = DBdate.goodsData[i][0];// 物品类型
			switch (t) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				if (GameHit.hit4(x, y, GoodsX, GoodsY, HitArea[t - 1][0], HitArea[t-1][1])) {
					if (x-MyGameView.TouchX>-30&&x-MyGameView.TouchX<30&& y-MyGameView.TouchY>-30&& y-MyGameView.TouchY<30) {
						// Same width and state-4 rule as on press.
						if (GameActivity.VMWidth>=480&&DBdate.goodsData[i][3]!=4) {
							DBdate.goodsData[i][3] = 2;
						}
					}else {
						DBdate.goodsData[i][3] = 0;
					}
				}
				break;
			}
		}
	}
}
