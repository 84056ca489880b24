/*
 * Runs the game under the test runner as a scripted session. It seeds GameRandom.rnd from -Dseed,
 * splits -Dplay on spaces or semicolons and feeds each step to the inherited input helpers. After
 * every step shot paints the canvas into screen before saving it, so each image shows the state
 * after that step.
 */
package com.belreno.znm;

import com.belreno.kbz.GameRandom;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * The start: mvn -q test -Dtest=StartGame -Dplay="400,85 s2 back no". Steps: "x,y" a tap,
 * "x,y>x2,y2" a drag, "sN" N seconds, "back" the back key, "yes"/"no" a dialog button. After each
 * step it writes target/screens/NN.png and prints step, gameStatus, Money, LimitTime. -Dseed=N
 * picks other random scenes (default 1).
 */
public class StartGame extends GameTest {

	@Test
	public void play() throws Exception {
		GameRandom.rnd = new Random(Long.getLong("seed", 1));// the same scenes each run
		new File("target/screens").mkdirs();
		shot(0, "start");
		String play = System.getProperty("play", "").trim();
		int n = 0;
		// An empty play gives no steps, so only 00.png is written.
		for (String step : play.isEmpty() ? new String[0] : play.split("[ ;]+")) {
			// Any step starting with s is read as seconds, so "s" without a number throws.
			if (step.startsWith("s")) {
				seconds(Integer.parseInt(step.substring(1)));
			} else if (step.equals("back")) {
				back();
			} else if (step.equals("yes") || step.equals("no")) {
				dialog(step.equals("yes"));
			} else {
				// Splitting on "," and ">" gives four numbers for a drag and two for a tap.
				String[] p = step.split("[,>]");
				if (p.length == 4) {
					drag(i(p[0]), i(p[1]), i(p[2]), i(p[3]));
				} else {
					tap(i(p[0]), i(p[1]));
				}
			}
			shot(++n, step);
		}
	}

	static int i(String s) {
		return Integer.parseInt(s.trim());
	}

	void shot(int n, String step) throws Exception {
		view.gameCanvas.paint();
		// %02d names the files 00, 01 and so on. Past 99 the names grow to three digits.
		FileOutputStream out = new FileOutputStream(String.format("target/screens/%02d.png", n));
		screen.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(step + " gameStatus=" + MyGameCanvas.gameStatus + " Money=" + MyGameCanvas.Money
				+ " LimitTime=" + MyGameCanvas.LimitTime);
	}
}
