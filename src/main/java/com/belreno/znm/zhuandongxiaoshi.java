/*
 * Shrinks and spins the item's current image, its scale falling 0.01 a frame from 1, and at frame
 * 100 rerolls the image and direction and marks the item used in goodsData column 3. The offset is
 * written to the shared static MyGameCanvas.ImageWidthHalf, so other code reading that field sees
 * the last value set here.
 */
package com.belreno.znm;

import com.belreno.kbz.GameDraw;
import com.belreno.kbz.GameRandom;
import com.belreno.kbz.Tools;

public class zhuandongxiaoshi {
	int id;
	int time ;
	float scale = 1;
	int rota = 0;
	
	public zhuandongxiaoshi(int id ) {
		this.id = id; 
		time = 0;
	}

	public void paint() {
		time++;
		rota++;
		/**
		 	烟雾
		 */
		if(scale > 0)
			scale=scale-0.01f;
		
			// Kinds 1 to 7 map to 30, 35, then 45 up to 85 in steps of 10; any other kind leaves
			// the previous value in place.
			if(DBdate.goodsData[id][0] == 1){
				MyGameCanvas.ImageWidthHalf = 30;
			}
			if(DBdate.goodsData[id][0] == 2){
				MyGameCanvas.ImageWidthHalf = 35;
			}
			if(DBdate.goodsData[id][0] == 3){
				MyGameCanvas.ImageWidthHalf = 45;
			}
			if(DBdate.goodsData[id][0] == 4){
				MyGameCanvas.ImageWidthHalf = 55;
			}
			if(DBdate.goodsData[id][0] == 5){
				MyGameCanvas.ImageWidthHalf = 65;
			}
			if(DBdate.goodsData[id][0] == 6){
				MyGameCanvas.ImageWidthHalf = 75;
			}
			if(DBdate.goodsData[id][0] == 7){
				MyGameCanvas.ImageWidthHalf = 85;
			}
			GameDraw.add_ImageScaleAlphaRota(GameEngine.ImageCount[id],Tools.setOffX+DBdate.goodsData[id][1]+MyGameView.PlayX+MyGameCanvas.ImageWidthHalf,Tools.setOffY+DBdate.goodsData[id][2]-MyGameCanvas.ImageWidthHalf, 2, 0,140, scale, scale, 255,MyGameCanvas.YanwuRota[rota%24]);
			// By frame 100 the scale has fallen about 0.99 from 1, so the image has shrunk to
			// almost nothing.
			if(time == 100){
			/**
			 随机生成新种类的图形
			 */
			if(MyGameCanvas.selectXiaoguanka == 11 || MyGameCanvas.selectXiaoguanka == 7 ){
				GameEngine.ImageCount[id] = 738;
			}else{
			for(int m = 0; m < GameData.ImageSize.length;m++){
				if (DBdate.goodsData[id][0] == GameData.ImageSize[m][0]){
					if(MyGameCanvas.selectDaguanka == 0 && MyGameCanvas.selectXiaoguanka == 4 
							|| MyGameCanvas.selectDaguanka == 0 && MyGameCanvas.selectXiaoguanka == 5
							){
						GameEngine.Itemfangxiang[id] = 0;
					}else{
					GameEngine.Itemfangxiang[id] = GameRandom.pick(GameEngine.fangxiang);
					}
					GameEngine.ImageCount[id] = GameData.ImageSize[m][GameRandom.result(1, GameData.ImageSize[m].length)];
					// Column 3 is set only in the reroll branch, never for selectXiaoguanka 7 or
					// 11.
					DBdate.goodsData[id][3] = 1;//如果使用过，标记为1
				}
			}
			}
		}
	}
}
