/*
 * Only stores the GameEngine passed to its constructor in engine.
 */
package com.belreno.znm;

public class GameMenuItem {

	GameEngine engine;

	/**
	 * 构造
	 */
	public GameMenuItem(GameEngine eg) {

		this.engine = eg;

	}
	
}
