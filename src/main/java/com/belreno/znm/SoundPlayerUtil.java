/*
 * Plays short effects through a SoundPool and one looping background track through a static
 * MediaPlayer. The constructor loads every effect, overwriting each resource id in SoundID with
 * the pool's sample id, so constants such as se1 and levelcompleted index SoundID while menu and
 * rank1 index music. Effects play only while MyGameCanvas.isSoundXiao is set and music only while
 * MyGameCanvas.isSound is set; stopAllMusic frees the player and quit releases the pool.
 */
package com.belreno.znm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public final class SoundPlayerUtil {
	private Context context = null; 
	// 这里是音效Id的数组
	int[] SoundID = new int[] {
			R.raw.se1,R.raw.se2,R.raw.se3,R.raw.startplay,R.raw.btn1,R.raw.buyskill,R.raw.ink,R.raw.useitem,
			R.raw.right,R.raw.wrong,R.raw.timeitem,R.raw.reward,R.raw.win,R.raw.lose,R.raw.collectstar,R.raw.levelcompleted
			};

	int[] music = new int[] {//背景音乐的编号
			R.raw.menu,R.raw.win,R.raw.lose,R.raw.timeout,R.raw.rank1,R.raw.rank2,
			R.raw.rank3,R.raw.rank4,R.raw.buyskill
			};

	/**
	 * The pool created here is released and replaced in the constructor; its stream limit equals
	 * the number of effects, 16.
	 */
	public SoundPool soundPool = new SoundPool(SoundID.length, AudioManager.STREAM_MUSIC,100);
	// 循环音效的流Id, stop_soundPool 用它停
	int[] StreamID = new int[SoundID.length];

	// 下面是声音编号
	static final int se1 = 0;
	static final int se2 = 1;
	static final int se3 = 2;
	static final int startplay = 3;
	static final int btn1 = 4;
	static final int buyskill = 5;
	static final int ink = 6;
	static final int useitem = 7;
	static final int right = 8;
	static final int wrong = 9;
	static final int timeitem = 10;
	static final int reward = 11;
	static final int win = 12;
	static final int lose = 13;
	static final int collectstar = 14;
	static final int levelcompleted = 15;
	
	/**
	 * Being static, one player is shared by every instance, and playmusic creates it only while it
	 * is null.
	 */
	static MediaPlayer mediaplayer;
	
	float leftVolume = 1f;
	float rightVolume = 1f;
	public AudioManager audiomanager;
	
	// Constructor
	public SoundPlayerUtil(Context context){
		this.context = context;
		audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);  
		soundPool.release();
		soundPool = new SoundPool(SoundID.length, AudioManager.STREAM_MUSIC,100);
		// After this loop SoundID holds sample ids rather than resource ids; SoundPool loads
		// asynchronously, so a play issued at once may be silent.
		for(int i = 0 ; i < SoundID.length ; ++i){
			initSound(i);
		}
	}
	static final int timeout = 3;
	static final int rank1 = 4;
	static final int rank2 = 5;
	static final int rank3 = 6;
	static final int rank4 = 7;
	static final int menu = 0;
	
	
	public int musicId;

	/**
	 * Replaces the resource id at this index with the sample id from soundPool.load. play then uses
	 * that sample id; stop uses the stream id that play_soundPool_loop keeps.
	 */
	public void initSound(int musicID){
		SoundID[musicID] = soundPool.load(context, SoundID[musicID], 0);
	}
	
	public void play_soundPool(int musicID) {
		if(MyGameCanvas.isSoundXiao){
			soundPool.play(SoundID[musicID], leftVolume, rightVolume, 1, // 优先级，0为最低
				0, // 循环次数，0表示不循环 -1表示一直循环
				1.0f);
		}
	}
	
	public void play_soundPool_loop(int musicID,int num) {
		// Without braces the check guards only the assignment, so when sound is off StreamID keeps
		// its earlier stream id or its initial 0.
		if(MyGameCanvas.isSoundXiao)
			StreamID[musicID] = soundPool.play(SoundID[musicID], leftVolume, rightVolume, 1, // 优先级，0为最低
				num, // 循环次数，0表示不循环 -1表示一直循环
				1.0f);
	}
	
	/**
	 * Only streams started by play_soundPool_loop can be stopped, because play_soundPool does not
	 * record its stream id.
	 */
	public void stop_soundPool(int musicID){
		soundPool.stop(StreamID[musicID]);
	}

	public void initMusic( int currentPlay) {
		
	}
	public void playmusic(int currentPlay) {
		if (!MyGameCanvas.isSound) return;
		// An existing player is resumed as it is, so currentPlay has no effect until stopAllMusic
		// clears the field.
		if (mediaplayer == null) {
			mediaplayer = MediaPlayer.create(context,music[currentPlay]);
			mediaplayer.setLooping(true);
		}
		mediaplayer.start();
	}
	/**
	 * Releasing and nulling the static field lets the next playmusic create a player for a new track.
	 */
	public final void stopAllMusic() {
		// If stop throws, the exception is printed and the field stays assigned, so the next
		// playmusic resumes that player.
		try {
			if (mediaplayer != null) {
				mediaplayer.stop();
				mediaplayer.release();
				mediaplayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Once released, the pool cannot play; a new SoundPlayerUtil is needed to load the effects
	 * again.
	 */
	public final void quit(){
		soundPool.release();
	}




}
