/*
 * Hosts the game's single view. On creation it goes fullscreen, records the screen size, publishes
 * itself through instance, builds the MyGameView and disables the keyguard until onDestroy. Pause
 * and resume are forwarded to the view. Yes/no dialogs confirm exiting, returning to the menu,
 * saving and going to the shop, and their handlers change MyGameCanvas static state.
 */
package com.belreno.znm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import dalvik.system.VMRuntime;

public class GameActivity extends Activity {
	public static Activity instance;

	private final float TARGET_HEAP_UTILIZATION = 0.75f;
	private final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
	private MyGameView canvas;
	/**
	 * Set to true in onPause and false in onStop; onResume forwards to the view only while it is
	 * true.
	 */
	private boolean ishome;
	KeyguardLock mLock;
	public static int VMWidth;
	public static int VMHeight;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 不显示状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 

					WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must run before setContentView below, because Android rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display display = getWindowManager().getDefaultDisplay();

		VMWidth = display.getWidth();

		VMHeight = display.getHeight();
	

		GameActivity.instance = this;

		canvas = new MyGameView(this);
		
		setContentView(canvas);
		canvas.gameCanvas.MeiM();

		// Tunes the heap through VMRuntime: a target utilization of 0.75 and a minimum heap of 6
		// MB (6 * 1024 * 1024 bytes).
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);

		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);

		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

		// The lock object is kept, so onDestroy can re-enable the keyguard.
		mLock = km.newKeyguardLock("LogoActivity");

		mLock.disableKeyguard();
		
		
		

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the disableKeyguard call from onCreate through the same lock object.
		mLock.reenableKeyguard();
		MyGameCanvas.sound.quit();
	}

	public void everExit() {
		new AlertDialog.Builder(this).setMessage("你确定要退出游戏吗？")

		.setIcon(R.drawable.icon).setPositiveButton("YES",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				 // Saves PackageTime to row 1 before System.exit ends the process, since nothing
				 // after exit runs.
				 MyGameCanvas.mySql.updateData(1,"PackageTime",""+MyGameCanvas.PackageTime);

				System.exit(0);

			}

		}).setNegativeButton("NO",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {


			}

		}).show();
	}

	public void everMenu() {
		new AlertDialog.Builder(this)


		.setMessage("你确定要返回主菜单吗？")

		.setIcon(R.drawable.icon).setPositiveButton("YES",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Stops all tracks before starting the menu music, then switches the game state to
				// the menu.
				MyGameCanvas.sound.stopAllMusic();
				MyGameCanvas.sound.playmusic(SoundPlayerUtil.menu);
				MyGameCanvas.setST(MyGameCanvasInterface.ST_MENU);
			}

		}).setNegativeButton("NO",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}

		}).show();
	}
	public void everMenuSave() {
		new AlertDialog.Builder(this)


		.setMessage("你确定要保存并返回主菜单吗？")

		.setIcon(R.drawable.icon).setPositiveButton("YES",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Nothing is saved here: it only sets state ST_SAVING and the isSAVing flag for
				// MyGameCanvas to act on.
				MyGameCanvas.setST(MyGameCanvasInterface.ST_SAVING);
				MyGameCanvas.isSAVing=true;
			}

		}).setNegativeButton("NO",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}

		}).show();
	}

	public void everShop() {
		new AlertDialog.Builder(this)

		.setMessage("道具已用完,你要去商城吗？")

		.setIcon(R.drawable.icon).setPositiveButton("YES",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			// lastStatus becomes ST_PLAY either way. Only a JiaoXueTouch of 10 or more switches to
			// ST_ITEMSHOP; otherwise just shopweikaiqiTime2 is reset.
			MyGameCanvas.lastStatus= MyGameCanvasInterface.ST_PLAY;
				if (MyGameCanvas.JiaoXueTouch>=10) {
					MyGameCanvas.setST(MyGameCanvasInterface.ST_ITEMSHOP);
				}else {
					MyGameCanvas.shopweikaiqiTime2=0;

					}
				// Menu music replaces the current tracks only when LimitTime is below 10,
				// whichever branch above ran.
				if(MyGameCanvas.LimitTime<10){
					MyGameCanvas.sound.stopAllMusic();
					MyGameCanvas.sound.playmusic(SoundPlayerUtil.menu);
				}
				
			}

		}).setNegativeButton("NO",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}

		}).show();
	}

	

	/**
	 * 按键被按下
	 * */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isreturn;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// If me exists and its handler returns false, super.onKeyDown is skipped and false is
			// returned. If me is null or the handler returns true, the key gets the Activity's
			// default handling.
			if (MyGameCanvas.me != null && !MyGameCanvas.me.onBackKeyPressed()) {
				isreturn = false;
				break;
			}
			// otherwise fall through to the default handling
		default:
			isreturn = super.onKeyDown(keyCode, event);
		}
		return isreturn;
	}

	/**
	 * 重新开始
	 * */


	@Override
	public void onResume() {
		super.onResume();

		// For example, pause then resume calls canvas.onresume, but pause, stop, then resume does
		// not, because onStop cleared ishome.
		if (ishome) {
			canvas.onresume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ishome = false;
	}

	/**
	 * 暂停
	 * */

	@Override
	public void onPause() {
		super.onPause();
		canvas.onpause();
		ishome = true;
	}
	public static final boolean isScreenLocked() {
		// Reads MyGameView.context rather than this Activity, so that context must already be set.
		KeyguardManager mKeyguardManager = (KeyguardManager) MyGameView.context.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	public static void openUrl(Context context, String url) {
		try {
			// A null context does nothing, and a failed start, such as no app able to open the
			// URL, is printed rather than thrown.
			if (context != null) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
}
