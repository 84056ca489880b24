/*
 * Holds shared constants and static game data for the canvas: byte state codes passed to setST,
 * screen size and scale factors, and the starting values for money, item counts, roles, skills,
 * levels and targets. The static fields are visible to the package, so the purchase code and any
 * subclass read and change the same single copies.
 */
package com.belreno.znm;

public abstract class MyGameCanvasInterface {
	/**
	 * Each state needs its own value because setST selects screens by it; the run continues at 33
	 * and 34 further down, and -4 to -1 form a separate group.
	 */
	protected static final byte ST_LOGO=0;
	protected static final byte ST_LOAD=1;
	protected static final byte ST_MENU=2;
	protected static final byte ST_MIDMENU=3;
	protected static final byte ST_SETUP=4;
	protected static final byte ST_HELP=5;
	protected static final byte ST_ABOUT=6;
	protected static final byte ST_PLAY=7;
	protected static final byte ST_OVER=8;
	protected static final byte ST_PAUSE=9;
	protected static final byte ST_ROLESHOP=10;//解锁角色
	protected static final byte ST_WIN=11;
	protected static final byte ST_LOSE=12;
	protected static final byte ST_GUANKAUI=13;
	protected static final byte ST_SAVE=14;
	protected static final byte ST_SOUND=15;
	protected static final byte ST_STARTLOAD=16;
	protected static final byte ST_TEACH=17;
	protected static final byte ST_QIANDAO=18;
	protected static final byte ST_SHOPTAECH=19;//购买教学
	protected static final byte ST_TISHI=20;
	protected static final byte ST_MIDTISHI=21;//中级提示
	protected static final byte ST_SKILLSHOP=22;//购买特殊技能
	protected static final byte ST_ITEMSHOP=23;//购买道具
	protected static final byte ST_ROLE=24;//角色
	protected static final byte ST_TASK=25;//每日任务
	protected static final byte ST_MONEYSHOP=26;//购买游戏币
	protected static final byte ST_BUYSHOP=27;//直购商店
	protected static final byte ST_RANTASK=28;
	protected static final byte ST_FAILBUY=29;//购买失败
	protected static final byte ST_SAVING=30;//保存
	protected static final byte ST_REWARD=31;//等级奖励
	protected static final byte ST_TISHIPLAY=32;

	protected static final byte ST_KAIJI=-4;//开机图
	protected static final byte ST_M=-3;
	protected static final byte ST_CP=-1;
	protected static final byte ST_SP=-2;

	protected static final byte ST_JIHUO=34;

//	进入黄金蛋界面
	protected static final byte ST_GOLDEGG=33;

	public static float zooming=0.5f;//缩放
	public static float zoomingX=0.6f;
	public static float zoomingY=0.67f;
	/**
	 * Fixed 800 by 480 design size, unlike the zoom factors above, which can be changed at run
	 * time.
	 */
	public static final int SCREEN_HEIGHT=480;
	public static final int SCREEN_WIDTH=800;

	public static byte startRank=0;

	int [][] RightOrWrong={
			{3,0,74,79},
			{0,81,79,86},
			{83,1,72,77},
			{79,83,80,84}
	};
		
	/**
	 * All three start at 10000, and a gem pack raises each by the same amount, for example 10000
	 * to 15000 for the small pack.
	 */
	static int Money =10000;//现在钱数
	static int CurMoney =10000;//原有钱数
	static int TotalMoney = 10000;
	static int AllTime=0;//总共时间
	static int Amount_提示=50;
	static int Amount_加时间=50;
	static int Amount_扫帚=50;
	static int Amount_生命=30;
	/**
	 * Filled by value when the class loads, so later changes to Amount_提示 and the others do not
	 * reach ItemAmount, which starts as 50, 50, 50, 30 and is what purchases raise.
	 */
	static int [] ItemAmount={Amount_提示,Amount_加时间,Amount_扫帚,Amount_生命};

	static int[][]RoleStatus={
			{0,0},
			{1,0},
			{2,0},
			{3,0}
	};

	//技能等级
	static int[][]Skill_Lv={
			{1+638,0},
			{3+638,0},
			{4+638,0},
			{5+638,0},
			{6+638,0},
			{7+638,0},
			{8+638,0},
			{9+638,0},
			{10+638,0},
			{2+638,0}
	};
	static int WuXianTime;

	static int[][]Guanka={
			{1,1,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0}
	};

//	引导界面中目标 数量数组
	static int[][]TargetNum={
			{1,1,1,1,1,2,2,1,1,2},
			{2,2,2,2,2,2,2,2,2,2},
			{2,2,2,2,3,2,2,2,3,3},
			{4,3,2,2,3,2,3,3,3,5},
	};
	/**
	 * Starts with the same numbers as TargetNum; final fixes only the reference, so its elements
	 * can still be changed.
	 */
	static final int [][]TargetFinalNum={
			{1,1,1,1,1,2,2,1,1,2},
			{2,2,2,2,2,2,2,2,2,2},
			{2,2,2,2,3,2,2,2,3,3},
			{4,3,2,2,3,2,3,3,3,5},
	};

	/**
	 * Fixed-size arrays that start zero-filled, with valid indices 0 to 254 and 0 to 2.
	 */
	static int[] WuXianImageCount=new int[255];
	static int[] WuXiannum=new int[3];
	static int[] ChangeWuXiannum=new int[3];
	static String[] WuXianmubiao={"","",""};
}
