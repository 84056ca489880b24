/*
 * Hosts the game on a SurfaceView and ties its three drivers together: a draw loop that calls
 * MyGameCanvas.paint about every 30 ms, a one-second timer that counts down package and level
 * time, and touch handling that routes each event by MyGameCanvas.gameStatus. Touch positions are
 * scaled from the device size in GameActivity to the logical screen size in MyGameCanvasInterface
 * before any handler sees them. Surface creation calls onresume, which starts both threads and the
 * music. Surface destruction calls onpause, which stops both threads through volatile flags and
 * moves a running level to the item shop status. Drag origins, scroll offsets and the play offset
 * are kept in static fields.
 */
package com.belreno.znm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belreno.kbz.GameHit;

public class MyGameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener, GestureDetector.OnGestureListener {
	/**
	 * Set only by initSetting, from the logical screen constants, and 0 until then.
	 */
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	public static float dw;
	public static float dh;

	private SurfaceHolder surfaceHolder;
	/**
	 * Volatile so that the draw thread sees onpause clear it and leaves its loop.
	 */
	private volatile boolean isThread;
	/**
	 * Holds the canvas locked for the current frame, and is reset to null at the start of each
	 * frame.
	 */
	public static Canvas canvas;
	public static Paint paint;
	/**
	 * The draw loop also requires this to be its own thread, so an older loop exits once onresume
	 * assigns a new one.
	 */
	private volatile Thread thread;
	static int JiShiTime = 30;
	private volatile Thread threadTime;

	int gameTime;
	/**
	 * Target frame period in milliseconds; see run for how it is applied.
	 */
	int sleepTime = 30;
	public static Context context;
	/**
	 * Last down position in logical coordinates, used as the origin of the next drag.
	 */
	static int TouchX = 0, TouchY = 0;
	static int UpX = 0, UpY = 0;
	static boolean isMove = false;
	static boolean isTouchUp = false;
	static int totalTime = 360;
	static int leftSecond = totalTime;
	MyGameCanvas gameCanvas = null;
	PaintFlagsDrawFilter paintFlagsDrawFilternew = null;

	/**
	 * Horizontal offset added to every goods x while dragging; ss keeps the value from the last
	 * release and is the base for the next drag.
	 */
	static int PlayX;
	static int ss;

	/**
	 * RoleShopY is the live scroll offset, kept within -190..0; RoleShopYss keeps the offset from
	 * the last release. The SkillShop pair works the same way.
	 */
	static int RoleShopY;
	static int RoleShopYss;
	static int SkillShopY;
	static int SkillShopYss;

	public MyGameView(Context context) {
		super(context);
		this.context = context;
		this.setKeepScreenOn(true);
		// Neither thread is started in this class; onresume and runThread assign fresh threads
		// before starting them.
		thread = new Thread(this);
		threadTime = new Thread(this);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		paint = new Paint();
		this.setFocusable(true);
		// The MySQL instance is stored on MyGameCanvas and opened before MyGameCanvas is built.
		MyGameCanvas.mySql = new MySQL(context);
		MyGameCanvas.mySql.open();

		this.gestureDetector = new GestureDetector(this);
		this.gestureDetector.setIsLongpressEnabled(true);
		this.setOnTouchListener(this);
		this.setLongClickable(true);
		this.setKeepScreenOn(true);
		gameCanvas = new MyGameCanvas(this, context);

		paintFlagsDrawFilternew = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Repeats the constructor's setup, but also copies the logical screen size and swaps the
	 * static paint for a new one with anti-aliasing on.
	 */
	public void initSetting() {
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		paint = new Paint();
		ScreenWidth = MyGameCanvasInterface.SCREEN_WIDTH;
		ScreenHeight = MyGameCanvasInterface.SCREEN_HEIGHT;
		this.setFocusable(true);
		this.setOnTouchListener(this);
		this.setLongClickable(true);
		this.gestureDetector = new GestureDetector(this);
		this.gestureDetector.setIsLongpressEnabled(true);
		paint.setAntiAlias(true);
		this.setKeepScreenOn(true);
	}

	/**
	 * Called by the draw loop while it holds the surfaceHolder lock.
	 */
	private void Ondraw() {
		gameCanvas.paint();
	}

	private GestureDetector gestureDetector;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		e1.getX();
		e2.getX();
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every gesture callback here returns false, so the event is reported as unhandled and the
		// view's onTouchEvent still runs.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Scale factors from device to logical pixels; for example, if VMWidth is 960 and
		// SCREEN_WIDTH is 480, then w_x is 2 and a touch at x 600 becomes pX 300.
		float w_x = GameActivity.VMWidth / (float) MyGameCanvasInterface.SCREEN_WIDTH;
		float w_y = GameActivity.VMHeight / (float) MyGameCanvasInterface.SCREEN_HEIGHT;
		int pX = (int) (event.getX() / w_x);
		int pY = (int) (event.getY() / w_y);
		switch (MyGameCanvas.gameStatus) {
		// 角色商店
		case MyGameCanvasInterface.ST_ROLESHOP:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				gameCanvas.me.pointerReleased_RoleShop(pX, pY);
				// Saving the offset on release makes the next drag continue from where this one
				// stopped. Example: a drag from y 400 to 300 gives -100 plus 0, so -100 is saved;
				// a later drag of +50 gives -50.
				RoleShopYss = RoleShopY;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				gameCanvas.me.pointerPressed_RoleShop(pX, pY);
				TouchX = pX;
				TouchY = pY;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				RoleShopY = pY - TouchY;
				RoleShopY += RoleShopYss;
				if (RoleShopY <= -190) {
					RoleShopY = -190;
				}
				if (RoleShopY >= 0) {
					RoleShopY = 0;
				}
			}

			break;
		// 技能商店
		case MyGameCanvasInterface.ST_SKILLSHOP:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				gameCanvas.me.pointerReleased_SkillShop(pX, pY);
				// At JiaoXueTouch 7 or 9, a release does not save the offset and a move does not
				// scroll, so the list stays where it is.
				if (MyGameCanvas.JiaoXueTouch != 7
						&& MyGameCanvas.JiaoXueTouch != 9) {
					SkillShopYss = SkillShopY;
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				gameCanvas.me.pointerPressed_SkillShop(pX, pY);
				TouchX = pX;
				TouchY = pY;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (MyGameCanvas.JiaoXueTouch != 7
						&& MyGameCanvas.JiaoXueTouch != 9) {
					// Scrolls only when SkillShopSeclect is 1, within -940..0.
					if (MyGameCanvas.SkillShopSeclect == 1) {
						SkillShopY = pY - TouchY;
						SkillShopY += SkillShopYss;
						if (SkillShopY <= -940) {
							SkillShopY = -940;
						}
						if (SkillShopY >= 0) {
							SkillShopY = 0;
						}
					}
				}
			}
			break;
		case MyGameCanvasInterface.ST_TEACH:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				TouchX = pX;
				TouchY = pY;
			}
			break;
		// 游戏中
		case MyGameCanvasInterface.ST_PLAY:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// On Daguanka 0, stages 4 and 5 accept normal role input only in some isJiaoXue1
				// states. The JiaoXue1 calls below take the other states.
				if ((MyGameCanvas.selectDaguanka == 0
						&& MyGameCanvas.selectXiaoguanka == 4
						&& MyGameCanvas.isJiaoXue1 != 0)
						|| (MyGameCanvas.selectDaguanka == 0
								&& MyGameCanvas.selectXiaoguanka == 5 && (MyGameCanvas.isJiaoXue1 == 1 || MyGameCanvas.isJiaoXue1 == 3))
						|| (MyGameCanvas.selectDaguanka == 0
								&& MyGameCanvas.selectXiaoguanka != 5 && MyGameCanvas.selectXiaoguanka != 4)
						|| (MyGameCanvas.selectDaguanka != 0)) {
					// Stage 7 with isJiaoXue2 at 0 sends touches to the JiaoXue3 handler instead
					// of the role.
					if (MyGameCanvas.selectDaguanka == 0
							&& MyGameCanvas.selectXiaoguanka == 7
							&& MyGameCanvas.isJiaoXue2 == 0) {
						GameEngine.role.pointerPressed_JiaoXue3(pX, pY);
					} else if (!GameRole.isGameOver) {
						// The drag origin is recorded only while the game is not over. After that,
						// move and release use the last recorded origin.
						TouchX = pX;
						TouchY = pY;
						GameEngine.role.pointerPressed_Role(TouchX, TouchY);
					}
				}
				if (MyGameCanvas.isJiaoXue1 == 0
						&& MyGameCanvas.selectDaguanka == 0
						&& MyGameCanvas.selectXiaoguanka == 4) {
					GameEngine.role.pointerPressed_JiaoXue1(pX, pY);
				}
				if (MyGameCanvas.isJiaoXue1 == 2
						&& MyGameCanvas.selectDaguanka == 0
						&& MyGameCanvas.selectXiaoguanka == 5) {
					GameEngine.role.pointerPressed_JiaoXue1(pX, pY);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if ((MyGameCanvas.selectDaguanka == 0
						&& MyGameCanvas.selectXiaoguanka == 4
						&& MyGameCanvas.isJiaoXue1 != 0)
						|| (MyGameCanvas.selectDaguanka == 0
								&& MyGameCanvas.selectXiaoguanka == 5 && (MyGameCanvas.isJiaoXue1 == 1 || MyGameCanvas.isJiaoXue1 == 3))
						|| (MyGameCanvas.selectDaguanka == 0
								&& MyGameCanvas.selectXiaoguanka != 5 && MyGameCanvas.selectXiaoguanka != 4)
						|| (MyGameCanvas.selectDaguanka != 0)) {
					if (MyGameCanvas.selectDaguanka == 0
							&& MyGameCanvas.selectXiaoguanka == 7
							&& MyGameCanvas.isJiaoXue2 == 0) {
						GameEngine.role.pointerReleased_JiaoXue3(pX, pY);
					} else {
						if (!GameRole.isGameOver
								&& GameRole.isSelectItem == false) {
							UpX = pX;
							UpY = pY;
							// Only on devices at least 480 pixels wide: a release clears isMove,
							// and it sets isTouchUp when horizontal travel exceeds 10 logical
							// pixels either way. This method never clears isTouchUp.
							if (GameActivity.VMWidth >= 480) {
								isMove = false;
								if (UpX - TouchX < -10 || UpX - TouchX > 10) {
									isTouchUp = true;
								}
							}

							GameEngine.role.pointerReleased_Role(UpX, UpY);
							// Clamps PlayX so that each goods x plus the offset stays within the
							// stage's bounds: -800..1550 on stage 4, -1600..2300 on stage 5, and
							// -2350..3050 otherwise. The items are checked in order, so a later
							// item can move PlayX past the bound of an earlier one. Example: x
							// 1000 with PlayX 700 gives 1700, which is over 1550, so PlayX becomes
							// 550.
							for (int a = 0; a < DBdate.goodsData.length; a++) {
								if (MyGameCanvas.selectXiaoguanka == 4
										&& MyGameCanvas.selectDaguanka == 0) {
									if (DBdate.goodsData[a][1] + PlayX > 1550) {
										PlayX = 1550 - DBdate.goodsData[a][1];
									}
									if (DBdate.goodsData[a][1] + PlayX < -800) {
										PlayX = -800 - DBdate.goodsData[a][1];
									}
								} else if (MyGameCanvas.selectXiaoguanka == 5
										&& MyGameCanvas.selectDaguanka == 0) {
									if (DBdate.goodsData[a][1] + PlayX > 2300) {
										PlayX = 2300 - DBdate.goodsData[a][1];
									}
									if (DBdate.goodsData[a][1] + PlayX < -1600) {
										PlayX = -1600 - DBdate.goodsData[a][1];
									}
								} else {
									if (DBdate.goodsData[a][1] + PlayX > 3050) {
										PlayX = 3050 - DBdate.goodsData[a][1];
									}
									if (DBdate.goodsData[a][1] + PlayX < -2350) {
										PlayX = -2350 - DBdate.goodsData[a][1];
									}
								}
							}
							// The clamped offset becomes the base that the next drag adds to.
							ss = PlayX;
						}
					}
				}
				if (MyGameCanvas.isJiaoXue1 == 0
						&& MyGameCanvas.selectDaguanka == 0
						&& MyGameCanvas.selectXiaoguanka == 4) {
					GameEngine.role.pointerReleased_JiaoXue1(pX, pY);
				}
				if (MyGameCanvas.isJiaoXue1 == 2
						&& MyGameCanvas.selectDaguanka == 0
						&& MyGameCanvas.selectXiaoguanka == 5) {
					GameEngine.role.pointerReleased_JiaoXue1(pX, pY);
				}

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Runs on every move, before and regardless of the tutorial gate below.
				GameEngine.role.pointerMove_Role(pX, pY);
				if ((MyGameCanvas.selectDaguanka == 0
						&& MyGameCanvas.selectXiaoguanka == 4
						&& MyGameCanvas.isJiaoXue1 != 0)
						|| (MyGameCanvas.selectDaguanka == 0
								&& MyGameCanvas.selectXiaoguanka == 5 && (MyGameCanvas.isJiaoXue1 == 1 || MyGameCanvas.isJiaoXue1 == 3))
						|| (MyGameCanvas.selectDaguanka == 0
								&& MyGameCanvas.selectXiaoguanka != 5 && MyGameCanvas.selectXiaoguanka != 4)
						|| (MyGameCanvas.selectDaguanka != 0)) {
					if ((MyGameCanvas.selectDaguanka == 0
							&& MyGameCanvas.selectXiaoguanka == 7 && MyGameCanvas.isJiaoXue2 == 0)
							|| GameRole.isGameOver) {
					} else {
						// Drag distance, cut to a third at half speed with integer division
						// truncating toward zero, plus the saved base. Example: TouchX 100, pX 160
						// and half speed give 20 + ss. PlayX is not clamped here, only on release.
						PlayX = (GameRole.isHalfSpeed ? (pX - TouchX) / 3
								: (pX - TouchX));
						PlayX += ss;
						if (GameActivity.VMWidth >= 480) {
							isMove = true;
						}
						for (int a = 0; a < DBdate.goodsData.length; a++) {
							// Tests the down point against each item at its shifted x, using the
							// hit size from HitArea. goodsData[a][0] is used as a 1-based type
							// index. If the item is hit and the vertical drag exceeds 30 either
							// way, the item's column 3 is set to 0.
							if (GameHit.hit4(
									TouchX,
									TouchY,
									DBdate.goodsData[a][1] + PlayX,
									DBdate.goodsData[a][2],
									GameRole.HitArea[DBdate.goodsData[a][0] - 1][0],
									GameRole.HitArea[DBdate.goodsData[a][0] - 1][1])) {

								if ((pY - TouchY > 30) || (pY - TouchY < -30)) {
									DBdate.goodsData[a][3] = 0;

								}
							}
						}
					}
				}
			}
			break;
		default:
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				gameCanvas.pointerPressed(pX, pY, event);
			else if (event.getAction() == MotionEvent.ACTION_UP)
				gameCanvas.pointerReleased(pX, pY);
			break;
		}
		// The return value of the base view decides whether this view keeps receiving the gesture.
		return super.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		onresume();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		onpause();
	}

	@Override
	public void run() {

		// Frame pacing example: a frame that takes 12 ms is followed by an 18 ms sleep. A frame
		// that takes 30 ms or more is followed by no sleep.
		while (isThread && thread == Thread.currentThread()) {
			canvas = null;
			long t1 = System.currentTimeMillis();
			try {
				// lockCanvas can return null while the surface is not ready. Any exception in the
				// frame is dropped, and finally posts only a canvas that was actually locked.
				canvas = surfaceHolder.lockCanvas();
				// Drawing and the gameTime count happen under the holder lock.
				synchronized (surfaceHolder) {
					Ondraw();
					gameTime++;
				}
			} catch (Exception e) {
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			long atime = System.currentTimeMillis() - t1;
			if (atime < sleepTime) {
				try {
					Thread.sleep(sleepTime - atime);
				} catch (Exception e) {
					Log.i("run", "线程出错");
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Volatile flag that keeps the timer loop running; onresume sets it and onpause clears it.
	 */
	private volatile boolean flag;

	public void runThread() {
		// 初始化线程，并将它指向自己定义的run()方法
		threadTime = new Thread() {
			public void run() {
				// Ticks once a second. After flag is cleared, or a newer timer thread replaces this
				// one, the current sleep finishes and one more subtractTime runs before it exits.
				while (flag && threadTime == this) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					subtractTime(1);
				}
			}
		};
		threadTime.start();
	}

	/**
	 * PackageTime is reduced in any status while positive. With steps of 1 it stops at 0.
	 * LimitTime is reduced only in ST_PLAY, while positive and under this tutorial gate. The gate
	 * is narrower than the touch gate: stage 4 needs isJiaoXue1 at 1, and stage 7 needs isJiaoXue2
	 * not 0. TaskTime grows by the same amount.
	 */
	public void subtractTime(int _nTime) {
		if (MyGameCanvas.PackageTime > 0) {
			MyGameCanvas.PackageTime -= _nTime;
		}
		if (MyGameCanvas.gameStatus == MyGameCanvasInterface.ST_PLAY) {
			if (MyGameCanvas.LimitTime > 0
					&& ((MyGameCanvas.selectDaguanka == 0
							&& MyGameCanvas.selectXiaoguanka == 4
							&& MyGameCanvas.isJiaoXue1 == 1)
							|| (MyGameCanvas.selectDaguanka == 0
									&& MyGameCanvas.selectXiaoguanka == 5 && (MyGameCanvas.isJiaoXue1 == 1 || MyGameCanvas.isJiaoXue1 == 3))
							|| (MyGameCanvas.selectDaguanka == 0
									&& MyGameCanvas.selectXiaoguanka == 7 && MyGameCanvas.isJiaoXue2 != 0)
							|| (MyGameCanvas.selectDaguanka == 0
									&& MyGameCanvas.selectXiaoguanka != 5
									&& MyGameCanvas.selectXiaoguanka != 4 && MyGameCanvas.selectXiaoguanka != 7) || (MyGameCanvas.selectDaguanka != 0))) {
				MyGameCanvas.LimitTime -= _nTime;
				GameEngine.TaskTime += _nTime;
			}
		}
	}

	/**
	 * Clears both loop flags first, so neither thread starts another iteration.
	 */
	public void onpause() {
		isThread = false;
		flag = false;
		MyGameCanvas.sound.stopAllMusic();
		// Leaving mid-game saves ST_PLAY in lastStatus and switches to ST_ITEMSHOP. onresume reads
		// this to pick the music.
		if (MyGameCanvas.gameStatus == MyGameCanvasInterface.ST_PLAY) {
			MyGameCanvas.lastStatus = MyGameCanvasInterface.ST_PLAY;
			MyGameCanvas.setST(MyGameCanvasInterface.ST_ITEMSHOP);
		}

	}

	/**
	 * Sets both flags before starting the threads, because each loop checks its flag on entry and
	 * would exit at once otherwise.
	 */
	public void onresume() {
		isThread = true;

		flag = true;
		// Each surface creation starts a new draw thread and a new timer thread. onpause stops
		// both through isThread and flag; an older pair still sleeping stops as it is replaced.
		thread = new Thread(this, "kbz");
		thread.start();
		runThread();

		if (MyGameCanvas.isSound == true) {
			if (MyGameCanvas.gameStatus == MyGameCanvasInterface.ST_ITEMSHOP
					&& MyGameCanvas.lastStatus == MyGameCanvasInterface.ST_PLAY) {
				// Resuming a paused level plays the chapter's track. Every other case plays the menu
				// track.
				MyGameCanvas.sound.playmusic(SoundPlayerUtil.rank1 + MyGameCanvas.selectDaguanka);
			} else {
				MyGameCanvas.sound.playmusic(SoundPlayerUtil.menu);
			}
		}
	}
}
