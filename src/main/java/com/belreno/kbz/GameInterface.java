/*
 * Shared sprite fields plus a lookup of per-frame attack or body boxes from one packed short
 * array, mirrored for sprites facing left.
 */
package com.belreno.kbz;

/**
 * Base of the game's sprites (GameData, GameRole): frame, status and box fields.
 */
public class GameInterface {
	public int type;
	public short[][] motion;
	public short[][] data;
	public int index;
	public int curIndex;
	public int nextStatus;
	public byte dir;
	public byte faceDir;
	public int sx, sy;
	public int rx, lx, w, h, bh, by, ty;
	public boolean isLeft;
	public int[] attackBox = new int[4];
	public int[] coxBox = new int[4];

	/**
	 * Each frame holds 8 shorts: the attack box x,y,w,h then the body box x,y,w,h. Facing left
	 * mirrors x to -x-w.
	 */
	public int[] hitArea(short[] boxes, int frame, boolean attack, boolean left) {
		int n = frame * 8 + (attack ? 0 : 4);
		int[] box = { boxes[n], boxes[n + 1], boxes[n + 2], boxes[n + 3] };
		if (left) {
			// Mirroring about x=0: a box at x=5, w=10 (5..15) becomes x=-15, spanning -15..-5.
			box[0] = -box[0] - box[2];
		}
		return box;
	}
}
